// Stands in for a missing part of the bundled library: TElSSHClass, the transport base of the SSH
// client (its settings, buffers, algorithm tables, channels, tunnels and events). No job of the
// program runs the library's SSH client (it sits behind the licence check); this is a plain base
// that keeps the state the client works on. No event handler can be set on it (nothing calls a
// setter), so its notifications have nothing to call, no data is sent or received, and packet
// obfuscation and the transport ciphers are not available.
package ObnoRix.SSHCommon;

import java.nio.charset.StandardCharsets;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.TElCustomCryptoProviderManager;
import ObnoRix.Base.TElSharedResource;
import ObnoRix.Base.TElSymmetricCrypto;
import ObnoRix.Base.TElSymmetricKeyMaterial;
import ObnoRix.Base.TNotifyEvent;
import ObnoRix.Base.TZlibContext;

import org.freepascal.rtl.TObject;

public abstract class TElSSHClass extends TObject
{
	protected boolean FActive;
	protected short FVersion;
	protected short FVersions = 3;
	protected int FLastError;
	protected String FSoftwareName = "ObnoRix";
	protected String FUserName = "";
	protected String FPassword = "";
	protected String FClientUserName = "";
	protected String FClientHostName = "";
	protected int FAuthenticationTypes;
	protected int FSSH2EnabledAuthTypes;
	protected int FLastAuthMask;
	protected int FCurrentRSAAuth;
	protected int FLastKeyIndex;
	protected int FSSH2LastKeyIndex;
	protected int FSSH2LastUserauthMethod;
	protected boolean FSSH2AuthenticationPassed;
	protected byte[] FSSH2UserauthAlgName;
	protected byte[] FSSH2UserauthKeyBlob;
	protected byte[] FSSH2UserauthServerAlgs;
	protected TElSSHCustomKeyStorage FKeyStorage;
	protected TElSSHKey FServerKey = new TElSSHKey();
	protected TElCustomCryptoProviderManager FCryptoProviderManager;
	protected TElSharedResource FSharedResource = new TElSharedResource();

	// the enabled algorithms, indexed as the SBSSHConstants tables, and their orders of preference
	protected boolean[] FEncryptionAlgorithms = new boolean[SBSSHConstants.SSH2CipherStrings.length];
	protected boolean[] FCompressionAlgorithms = new boolean[SBSSHConstants.SSH2CompStrings.length];
	protected int[] FSortedKexAlgorithms;
	protected int[] FSortedPublicKeyAlgorithms;
	protected int[] FSortedEncryptionAlgorithms;
	protected int[] FSortedRevEncryptionAlgorithms;
	protected int[] FSortedMacAlgorithms;
	protected int[] FSortedRevMacAlgorithms;
	protected short FKexAlgorithm;
	protected int FPublicKeyAlgorithm;
	protected short FEncryptionAlgorithmCS;
	protected short FEncryptionAlgorithmSC;
	protected short FMacAlgorithmCS;
	protected short FMacAlgorithmSC;
	protected short FCompressionAlgorithmCS;
	protected short FCompressionAlgorithmSC;
	protected boolean FUseCompression;
	protected boolean FRequestCompression;
	protected int FCompressionLevel = 6;

	// the packet layer
	protected byte[] FInBuffer;
	protected int FInBufferIndex;
	protected int FInBufferNeeded;
	protected int FInBufferOffset;
	protected int FInBufferDeobfuscatedBytes;
	protected byte[] FInBufferHeader;
	protected byte[] FInSpool;
	protected byte[] FOutBuffer;
	protected int FPaddingSize;
	protected byte[] FServerNewLine;
	protected TSSHReceiveState FReceiveState = TSSHReceiveState.rsRecordHeaderWanted;
	protected TSSH1State FSSH2State = TSSH1State.stNotEncrypted;
	protected TSSH2Params FSSH2Params = new TSSH2Params();
	protected TDHParams FDHParams = new TDHParams();
	protected THandshakeParams FHandshakeParams = new THandshakeParams();
	protected byte[] FClientCookie = new byte[16];
	protected byte[] FServerCookie = new byte[16];
	protected int FSSH2ClientSequenceNumber;
	protected int FSSH2ServerSequenceNumber;
	protected int FSSH2ClientLastMessage;
	protected boolean FKexActive;
	protected TElSymmetricCrypto FInputCrypto;
	protected TElSymmetricCrypto FOutputCrypto;
	protected TElSymmetricKeyMaterial FInputKeyMaterial;
	protected TElSymmetricKeyMaterial FOutputKeyMaterial;
	protected TZlibContext FSSH2CompressionCtx = new TZlibContext();
	protected TZlibContext FSSH2DecompressionCtx = new TZlibContext();
	protected boolean FObfuscateHandshake;
	protected boolean FObfuscatePackets;
	protected byte[] FObfuscationSeed = new byte[16];
	protected long FTotalBytesSent;
	protected long FTotalBytesReceived;

	// channels and tunnels
	protected ArrayList FChannels = new ArrayList();
	protected TElSSHTunnelList FTunnelList;
	protected int FLastChannelIndex;
	protected int FLastTunnelIndex;
	protected boolean FCloseIfNoActiveTunnels;

	protected TNotifyEvent FOnAuthenticationSuccess = new TNotifyEvent();
	protected TSSHBannerEvent FOnBanner = new TSSHBannerEvent();
	protected TSSHAuthenticationKeyboardEvent FOnAuthenticationKeyboard = new TSSHAuthenticationKeyboardEvent();

	protected boolean[] FKexAlgorithms = new boolean[SBSSHConstants.SSH2KexStrings.length];
	protected boolean[] FPublicKeyAlgorithms = new boolean[SBSSHConstants.SSH2PublicStrings.length];
	protected boolean[] FMacAlgorithms = new boolean[SBSSHConstants.SSH2MacStrings.length];
	protected ArrayList FAuthHandlers = new ArrayList();

	static final String NA = "is not available in this SSH transport";

	// the SB_ALGORITHM_MAC_* / UMAC code of each MAC of SBSSHConstants.SSH2MacStrings
	static final int[] HMACConstants = { 0x7301, 0x7301, 0x7306, 0x7306, 0, 0x7303, 0x7305, 0x7307, 0x7307, 0x7303,
		0x7310, 0x7311, 0x7312, 0x7313, 0x7302, 0x7304 };

	public TElSSHClass()
	{
		java.util.Arrays.fill(FKexAlgorithms, true);
		java.util.Arrays.fill(FPublicKeyAlgorithms, true);
		java.util.Arrays.fill(FEncryptionAlgorithms, true);
		java.util.Arrays.fill(FMacAlgorithms, true);
		java.util.Arrays.fill(FCompressionAlgorithms, true);
		FEncryptionAlgorithms[14] = false;
		FMacAlgorithms[4] = false;
	}

	public boolean GetActive()
	{
		return FActive;
	}

	protected final void DoOpenConnection()
	{
		FActive = true;
	}

	protected final void DoError(int ErrorCode)
	{
		FLastError = ErrorCode;
	}

	protected final void DoTunnelError(TElCustomSSHTunnel Tunnel, int Error, TObject Data)
	{
		Tunnel.DoError(Error, Data);
	}

	protected final void DoAuthenticationStart(int SupportedAuths)
	{
	}

	protected final void DoAuthenticationAttempt(int AuthType, TObject AuthParam)
	{
	}

	protected final void DoAuthenticationFailed(int AuthType)
	{
	}

	protected final void DoKeyValidate(TElSSHKey ServerKey, boolean[] Validate)
	{
	}

	protected final void DoCiphersNegotiated()
	{
	}

	protected final void DoDataDebug(byte[] Data)
	{
	}

	protected final void DoSend(byte[] Buffer, int Size)
	{
		FTotalBytesSent += Size;
	}

	protected final void DoReceive(byte[][] Buffer, int MaxSize, int[] Written)
	{
		Written[0] = 0;
	}

	protected final void InitializeObfuscation(boolean IsServer)
	{
		throw new EObnoRixError("Packet obfuscation " + NA);
	}

	protected final void ObfuscateOutput(byte[] Buffer, int Index, int Size)
	{
		throw new EObnoRixError("Packet obfuscation " + NA);
	}

	protected final void DeobfuscateInput(byte[] Buffer, int Index, int Size)
	{
		throw new EObnoRixError("Packet obfuscation " + NA);
	}

	protected final void FinalizeObfuscation()
	{
	}

	protected final TElSymmetricCrypto SSH2GetSymmetricCrypto(int Algorithm)
	{
		throw new EObnoRixError("The cipher " + SBSSHConstants.SSH2CipherStrings[Algorithm] + " " + NA);
	}

	protected final int SSH2GetHMACAlgorithmConstant(int MacAlgorithm)
	{
		return HMACConstants[MacAlgorithm];
	}

	protected final TElSSHAuthHandler GetAuthHandler(int Index)
	{
		return Index < FAuthHandlers.GetCount() ? (TElSSHAuthHandler) FAuthHandlers.GetItem(Index) : null;
	}

	protected final void ClearChannels()
	{
		FChannels.clear();
	}

	protected final byte[] EncodeString(String S)
	{
		return S.getBytes(StandardCharsets.UTF_8);
	}

	protected final String DecodeString(byte[] S)
	{
		return new String(S, StandardCharsets.UTF_8);
	}

	public boolean GetEncryptionAlgorithm(short Index)
	{
		return FEncryptionAlgorithms[Index];
	}

	// an index past a table is ignored
	public void SetEncryptionAlgorithm(short Index, boolean Value)
	{
		if (Index < FEncryptionAlgorithms.length)
			FEncryptionAlgorithms[Index] = Value;
	}

	public void SetKexAlgorithm(short Index, boolean Value)
	{
		if (Index < FKexAlgorithms.length)
			FKexAlgorithms[Index] = Value;
	}

	public void SetMACAlgorithm(short Index, boolean Value)
	{
		if (Index < FMacAlgorithms.length)
			FMacAlgorithms[Index] = Value;
	}

	public void SetPublicKeyAlgorithm(short Index, boolean Value)
	{
		if (Index < FPublicKeyAlgorithms.length)
			FPublicKeyAlgorithms[Index] = Value;
	}

	static final int[] Enabled(boolean[] Algorithms)
	{
		int Count = 0;
		int[] result = new int[Algorithms.length];
		for (int I = 0; I < Algorithms.length; I++)
			if (Algorithms[I])
				result[Count++] = I;
		return java.util.Arrays.copyOf(result, Count);
	}

	// the enabled algorithms of each kind in table order, the same for both directions
	protected final void SortAlgorithmsByPriority()
	{
		FSortedKexAlgorithms = Enabled(FKexAlgorithms);
		FSortedPublicKeyAlgorithms = Enabled(FPublicKeyAlgorithms);
		FSortedEncryptionAlgorithms = Enabled(FEncryptionAlgorithms);
		FSortedRevEncryptionAlgorithms = Enabled(FEncryptionAlgorithms);
		FSortedMacAlgorithms = Enabled(FMacAlgorithms);
		FSortedRevMacAlgorithms = Enabled(FMacAlgorithms);
	}

	protected abstract void SendTunnelData(int RemoteChannel, byte[] Buffer, int Offset, int Size);

	protected abstract void SendTunnelSignal(int RemoteChannel, byte[] Signal);

	protected abstract void SendTunnelEOF(int RemoteChannel);

	protected abstract void SendTerminalResize(int RemoteChannel, int Cols, int Rows, int Width, int Height);

	protected abstract void CloseTunnel(TElSSHTunnelConnection Tunnel, boolean FlushCachedData);

	protected abstract void ConnectTunnel(TElCustomSSHTunnel Tunnel, TObject Data, TElCustomSSHTunnelParams Params);

	protected abstract void CancelTunnel(TElCustomSSHTunnel Tunnel);

	public abstract void RenegotiateCiphers();

	protected void DoTunnelOpen(TElSSHTunnelConnection Connection)
	{
	}

	protected void DoCloseConnection()
	{
	}

	public void Close(boolean Forced)
	{
		FActive = false;
		DoCloseConnection();
	}
}
