package ObnoRix.SSHClient;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.SBZlib;
import ObnoRix.Base.TElSharedResource;
import ObnoRix.Base.TZlibContext;
import ObnoRix.SSHCommon.TElCustomSSHTunnel;
import ObnoRix.SSHCommon.TElCustomSSHTunnelParams;
import ObnoRix.SSHCommon.TElRemotePortForwardSSHTunnel;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHTunnelConnection;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass
{
	protected byte[] FServerSoftwareName;
	protected TSSHClientState FClientState;
	protected TZlibContext FSSH1CompressionCtx;
	protected TZlibContext FSSH1DecompressionCtx;
	protected boolean FSSH1ZlibInitialized;
	protected boolean FSSH2ZlibInitialized;
	protected int[] FAuthPriorities;
	protected boolean FObfuscationSeedSent;
	static String[] AdjustCiphers$$133$LEGACY_SERVERS;
	static String AdjustCiphers$$133$NOS_SERVER;
	static String AdjustCiphers$$133$TECTIA_LEGACY;
	static String AdjustCiphers$$133$OPENSSH_361P2;
	static String AdjustCiphers$$133$TRU64;
	static String AdjustCiphers$$133$MOD_SFTP_097;
	static String SendIdentificationString$$141$SB_EVAL_CONTENT_TPL;
	static String CancelTunnel$$149$DefHost;

	// Restricts the enabled algorithms for server implementations with known interoperability problems
	protected final void AdjustCiphers()
	{
		$SBSSHClient$$_fpc_nestedvars$133 frame = new $SBSSHClient$$_fpc_nestedvars$133();
		frame.$self = this;
		boolean Found = false;
		for (int I = 0; I <= 9; I++)
		{
			if (SBStrUtils.SBPos(AdjustCiphers$$133$LEGACY_SERVERS[I], frame.$self.FServerSoftwareName, 0) >= 0)
			{
				$AdjustCiphers$472$DisableAll(frame);
				frame.$self.SetPublicKeyAlgorithm((short)(1), true);
				frame.$self.SetPublicKeyAlgorithm((short)(0), true);
				frame.$self.SetEncryptionAlgorithm((short)(15), true);
				frame.$self.SetEncryptionAlgorithm((short)(0), true);
				frame.$self.SetKexAlgorithm((short)(2), true);
				frame.$self.SetMACAlgorithm((short)(0), true);
				frame.$self.SetMACAlgorithm((short)(2), true);
				Found = true;
				break;
			}
		}
		// These only switch algorithms on, so they add to the set chosen by a legacy match rather
		// than replacing it.
		if (SBStrUtils.SBPos(AdjustCiphers$$133$TECTIA_LEGACY, frame.$self.FServerSoftwareName, 0) >= 0 || SBStrUtils.SBPos(AdjustCiphers$$133$OPENSSH_361P2, frame.$self.FServerSoftwareName, 0) >= 0)
		{
			frame.$self.SetEncryptionAlgorithm((short)(7), true);
			frame.$self.SetEncryptionAlgorithm((short)(5), true);
		}

		if (SBStrUtils.SBPos(AdjustCiphers$$133$MOD_SFTP_097, frame.$self.FServerSoftwareName, 0) >= 0)
		{
			frame.$self.SetEncryptionAlgorithm((short)(7), true);
			frame.$self.SetEncryptionAlgorithm((short)(5), true);
			frame.$self.SetKexAlgorithm((short)(3), true);
		}

		if (!(Found))
		{
			if (SBStrUtils.SBPos(AdjustCiphers$$133$NOS_SERVER, frame.$self.FServerSoftwareName, 0) >= 0)
			{
				$AdjustCiphers$472$DisableAll(frame);
				frame.$self.SetPublicKeyAlgorithm((short)(1), true);
				frame.$self.SetPublicKeyAlgorithm((short)(0), true);
				frame.$self.SetEncryptionAlgorithm((short)(0), true);
				frame.$self.SetKexAlgorithm((short)(2), true);
				frame.$self.SetMACAlgorithm((short)(0), true);
				Found = true;
			}

			// Not an else: if both NOS and TRU64 match, DisableAll here wipes the NOS choices and
			// the TRU64 set wins.
			if (SBStrUtils.SBPos(AdjustCiphers$$133$TRU64, frame.$self.FServerSoftwareName, 0) >= 0)
			{
				$AdjustCiphers$472$DisableAll(frame);
				frame.$self.SetEncryptionAlgorithm((short)(15), true);
				frame.$self.SetEncryptionAlgorithm((short)(0), true);
				frame.$self.SetKexAlgorithm((short)(2), true);
				frame.$self.SetKexAlgorithm((short)(1), true);
				frame.$self.SetMACAlgorithm((short)(2), true);
				frame.$self.SetMACAlgorithm((short)(0), true);
				frame.$self.SetPublicKeyAlgorithm((short)(1), true);
				frame.$self.SetPublicKeyAlgorithm((short)(0), true);
				Found = true;
			}

			if (!(Found))
			{
				if (frame.$self.FIsFreSSH)
				{
					$AdjustCiphers$472$DisableAll(frame);
					frame.$self.SetPublicKeyAlgorithm((short)(1), true);
					frame.$self.SetPublicKeyAlgorithm((short)(0), true);
					frame.$self.SetEncryptionAlgorithm((short)(0), true);
					frame.$self.SetEncryptionAlgorithm((short)(15), true);
					frame.$self.SetKexAlgorithm((short)(2), true);
					frame.$self.SetKexAlgorithm((short)(1), true);
					frame.$self.SetMACAlgorithm((short)(0), true);
					frame.$self.SetMACAlgorithm((short)(2), true);
					Found = true;
				}

				// Mikrotik and f7u12 adjustments only disable algorithms, so they trim whatever
				// set is current, including the FreSSH set.
				if (frame.$self.FIsMikrotik29)
				{
					frame.$self.SetMACAlgorithm((short)(6), false);
					frame.$self.SetMACAlgorithm((short)(5), false);
					frame.$self.SetMACAlgorithm((short)(7), false);
				}

				if (frame.$self.FIsf7u12)
				{
					for (int I = 16; I <= 28; I++)
						frame.$self.SetEncryptionAlgorithm((short)(I), false);
				}
			}
		}
	}

	public static final void $AdjustCiphers$472$DisableAllSym( $SBSSHClient$$_fpc_nestedvars$133 frame )
	{
		for (int I = 0; I <= 30; I++)
			frame.$self.SetEncryptionAlgorithm((short)(I), false);
	}

	public static final void $AdjustCiphers$472$DisableAllPK( $SBSSHClient$$_fpc_nestedvars$133 frame )
	{
		for (int I = 0; I <= 7; I++)
			frame.$self.SetPublicKeyAlgorithm((short)(I), false);
	}

	/**
	 * Kex index 0 is never disabled here, unlike the other loops, which start at 0.
	 */
	public static final void $AdjustCiphers$472$DisableAllKex( $SBSSHClient$$_fpc_nestedvars$133 frame )
	{
		for (int I = 1; I <= 6; I++)
			frame.$self.SetKexAlgorithm((short)(I), false);
	}

	public static final void $AdjustCiphers$472$DisableAllMac( $SBSSHClient$$_fpc_nestedvars$133 frame )
	{
		for (int I = 0; I <= 15; I++)
			frame.$self.SetMACAlgorithm((short)(I), false);
	}

	/**
	 * Index ranges per kind: symmetric 0..30, public key 0..7, kex 1..6, MAC 0..15.
	 */
	public static final void $AdjustCiphers$472$DisableAll( $SBSSHClient$$_fpc_nestedvars$133 frame )
	{
		$AdjustCiphers$472$DisableAllSym(frame);
		$AdjustCiphers$472$DisableAllPK(frame);
		$AdjustCiphers$472$DisableAllKex(frame);
		$AdjustCiphers$472$DisableAllMac(frame);
	}

	/**
	 * Finalizes both the SSH1 and SSH2 contexts that are flagged as initialized, so a call for one
	 * version also tears down the other.
	 */
	protected final void FinalizeZlib()
	{
		byte[] OutBuf = new byte[0];
		int OutLen = 0;
		if (FSSH1ZlibInitialized)
		{
			{
				try
				{
					// The flushed compressor output is only held in this 64 KiB buffer and then
					// released; nothing is sent.
					OutLen = 64 * 1024;
					OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[(int)(0 + (OutLen))], false, true);
					{
						byte[][] bufBox = new byte[1][];
						system.fpc_initialize_array_dynarr(bufBox, 0);
						byte[][] bufRef = bufBox;
						bufRef[0] = OutBuf;
						int[] lenBox = new int[1];
						lenBox[0] = OutLen;
						SBZlib.FinalizeCompressionEx(
								FSSH1CompressionCtx,
								bufRef,
								lenBox);
						OutBuf = bufRef[0];
						OutLen = lenBox[0];
					}
					SBZlib.FinalizeDecompressionEx(FSSH1DecompressionCtx);
				}
				finally
				{
					{
						byte[][] bufBox = new byte[1][];
						system.fpc_initialize_array_dynarr(bufBox, 0);
						byte[][] bufRef = bufBox;
						bufRef[0] = OutBuf;
						SBUtils.ReleaseArray(bufRef);
						OutBuf = (byte[]) (bufRef[0]);
					}
					// Cleared in finally so a failed finalization is not retried by a later
					// InitZlib or FinalizeZlib.
					FSSH1ZlibInitialized = false;
				}
			}
		}
		if (FSSH2ZlibInitialized)
		{
			{
				try
				{
					OutLen = 64 * 1024;
					OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[(int)(0 + (OutLen))], false, true);
					{
						byte[][] bufBox = new byte[1][];
						system.fpc_initialize_array_dynarr(bufBox, 0);
						byte[][] bufRef = bufBox;
						bufRef[0] = OutBuf;
						int[] lenBox = new int[1];
						lenBox[0] = OutLen;
						SBZlib.FinalizeCompressionEx( 
								FSSH2CompressionCtx, 
								bufRef, 
								lenBox);
						OutBuf = bufRef[0];
						OutLen = lenBox[0];
					}
					SBZlib.FinalizeDecompressionEx(FSSH2DecompressionCtx);
				}
				finally
				{
					{
						byte[][] bufBox = new byte[1][];
						system.fpc_initialize_array_dynarr(bufBox, 0);
						byte[][] bufRef = bufBox;
						bufRef[0] = OutBuf;
						SBUtils.ReleaseArray(bufRef);
						OutBuf = (byte[]) (bufRef[0]);
					}
					FSSH2ZlibInitialized = false;
				}
			}
		}
	}

	public final boolean GetThreadSafe()
	{
		boolean result = false;
		result = GetSharedResource().GetEnabled();
		return result;
	}

	public final void SetThreadSafe(boolean Value)
	{
		GetSharedResource().SetEnabled(Value);
	}

	public final String GetServerSoftwareName()
	{
		String result = "";
		result = SBUtils.StringOfBytes(FServerSoftwareName);
		return result;
	}

	/**
	 * Index is a single-bit auth-type flag mapped to its bit position, e.g. 8 -> 3. Index 0, 1 or
	 * negative maps to 0. A position past the array yields 0.
	 */
	public final int GetAuthTypePriority(int Index)
	{
		int result = 0;
		int Idx = 0;
		while (Index > 1)
		{
			{
				Index = Index >>> 1;
				(Idx)++;
			}
		}
		if ((FAuthPriorities != null ? FAuthPriorities.length: 0) <= Idx)
		{
			result = 0;
		}
		else 
		{
			result = FAuthPriorities[Idx];
		}
		return result;
	}

	/**
	 * Same bit-to-slot mapping as the getter; out-of-range positions are silently ignored.
	 */
	public final void SetAuthTypePriority(int Index, int Value)
	{
		int Idx = 0;
		while (Index > 1)
		{
			{
				Index = Index >>> 1;
				(Idx)++;
			}
		}
		if ((FAuthPriorities != null ? FAuthPriorities.length: 0) > Idx)
		{
			FAuthPriorities[Idx] = Value;
		}
	}

	protected final TElSharedResource GetSharedResource()
	{
		TElSharedResource result = null;
		result = FSharedResource;
		return result;
	}

	protected final void SendIdentificationString()
	{
		byte[] IdString = new byte[0];
		int PS = 0;
		// When this check passes, FSoftwareName is overwritten for good by the template filled
		// with the remaining days, not just for this line.
		if (SBUtils.GetVersion() != 0 || system.fpc_unicodestr_compare_equal(SBUtils.GetUserName(), SBUtils.GetCompanyName()) != 0) 
		  FSoftwareName = String.format(
		    SendIdentificationString$$141$SB_EVAL_CONTENT_TPL,
		    new Object[]{ new Integer(SBUtils.GetRemainingDays()) });
		  
		IdString = SBUtils.BytesOfString(FSoftwareName);
		try
		{
			{
				{
					// The identification line forbids spaces and '-' in the software-version part,
					// so the name is cut at the first of each.
					PS = SBStrUtils.SBPos(AnsistringClass.CreateFromLiteralStringBytes(" ", (short) 0), IdString);
					if (PS >= 0) 
					{
						IdString = SBStrUtils.Copy(IdString, 0, PS);
					}
				}
				{
					PS = SBStrUtils.SBPos(AnsistringClass.CreateFromLiteralStringBytes("-", (short) 0), IdString);
					if (PS >= 0) 
					{
						IdString = SBStrUtils.Copy(IdString, 0, PS);
					}
				}
				do 
				{
					{
						// Any FVersion other than 1 or 2 sends the bare name with no protocol
						// prefix.
						switch (FVersion) 
						{
							case 1 : 
							{
								IdString = SBUtils.SBConcatBuffers(SBUtils.BytesOfString("SSH-1.5-"), IdString);
								break;
							}
							case 2 : 
							{
								IdString = SBUtils.SBConcatBuffers(SBUtils.BytesOfString("SSH-2.0-"), IdString);
								break;
							}
						}
						break;
					}
				}
				while (!(false));
				// Only strings over 253 bytes are cut, and then to 252 bytes, so a 253-byte string
				// is kept as is. This keeps the line near the 255-byte identification limit once
				// the newline is appended.
				if ((IdString != null ? IdString.length: 0) > 253) 
				{
					IdString = SBStrUtils.Copy(IdString, 0, 252);
				}
				// Stored without the newline, the form the SSH2 exchange hash uses; set before the
				// newline is appended below.
				FHandshakeParams.ClientVersionString = IdString;
				IdString = SBUtils.SBConcatBuffers(IdString, FServerNewLine);
				// State advances before DoSend so any reply processed during the send sees the
				// line as sent.
				FClientState = TSSHClientState.csIdentificationLineSent;
				if (FObfuscatePackets)
				{
					ObfuscateOutput(
							IdString, 
							0, 
							(int) (IdString != null ? IdString.length: 0)); 
				}
				DoSend(IdString, (IdString != null ? IdString.length: 0));
			}
		}
		finally
		{
			{
				byte[][] bufBox = new byte[1][];
				system.fpc_initialize_array_dynarr(bufBox, 0);
				byte[][] bufRef = bufBox;
				bufRef[0] = IdString;
				SBUtils.ReleaseBuffer(bufRef);
				IdString = (byte[]) (bufRef[0]);
			}
		}
	}

	protected final void SendObfuscationSeed()
	{
		byte[] SendBuf = new byte[0];
		int PaddingLen = 0;
		InitializeObfuscation(false);
		PaddingLen = SBRandom.SBRndGenerate(8192);
		// Layout: 16-byte seed, 4-byte magic, 4-byte big-endian padding length, padding. E.g.
		// PaddingLen 300 gives bytes 20..23 = 00 00 01 2C and a 324-byte buffer.
		SendBuf = (byte[]) system.fpc_setlength_dynarr_generic(SendBuf, new byte[(int)(+(16) + (8) + PaddingLen)], false, true);
		SBUtils.Move(FObfuscationSeed, 0, SendBuf, 0, 16);
		// seed, then magic value and padding length, then random padding; all but the seed is obfuscated
		{
			SendBuf[16] = 11;
			SendBuf[17] = -11;
			SendBuf[18] = -54;
			SendBuf[19] = 126;
			SendBuf[20] = (byte)(PaddingLen >>> 24 & 255);
			SendBuf[21] = (byte)(PaddingLen >>> 16 & 255 & 255);
			SendBuf[22] = (byte)(PaddingLen >>> 8 & 255 & 255);
			SendBuf[23] = (byte)(PaddingLen & 255 & 255);
			SBRandom.SBRndGenerate(SendBuf, 24, PaddingLen);
			ObfuscateOutput(SendBuf, 16, 8 + PaddingLen); 
		}
		try
		{
			{
				DoSend(SendBuf, (SendBuf != null ? SendBuf.length: 0));
				FObfuscationSeedSent = true;
				FInBufferDeobfuscatedBytes = 0;
			}
		}
		finally
		{
			{
				byte[][] bufBox = new byte[1][];
				system.fpc_initialize_array_dynarr(bufBox, 0);
				byte[][] bufRef = bufBox;
				bufRef[0] = SendBuf;
				SBUtils.ReleaseArray(bufRef);
				SendBuf = (byte[]) (bufRef[0]);
			}
		}
	}

	@Override
	protected void SendTunnelData(int RemoteChannel, byte[] Buffer, int Offset, int Size)
	{
		if (!(FActive)) 
		{
			// Sending on an inactive connection reports the error and sends nothing.
			DoError(222);
		}
		else 
		{
			do 
			{
				{
					// Versions other than 1 and 2 drop the data without error.
					switch (FVersion) 
					{
						case 1 : 
						{
							SSH1SendTunnelData(RemoteChannel, Buffer, Offset, Size);
							break;
						}
						case 2 : 
						{
							SSH2SendTunnelData(RemoteChannel, Buffer, Offset, Size);
							break;
						}
					}
					break;
				}
			}
			while (!(false));
		}
	}

	@Override
	protected void SendTunnelSignal(int RemoteChannel, byte[] Signal)
	{
		do 
		{
			{
				// Signals exist only for SSH2; on SSH1 the call does nothing.
				switch (FVersion) 
				{
					case 2 : 
					{
						SSH2SendChannelRequestSignal(RemoteChannel, Signal);
						break;
					}
				}
				break;
			}
		}
		while (!(false));
	}

	@Override
	protected void SendTunnelEOF(int RemoteChannel)
	{
		do 
		{
			{
				// EOF is sent only for SSH2; on SSH1 the call does nothing.
				switch (FVersion) 
				{
					case 2 : 
					{
						SSH2SendChannelEOF(RemoteChannel);
						break;
					}
				}
				break;
			}
		}
		while (!(false));
	}

	@Override
	protected void SendTerminalResize(int RemoteChannel, int Cols, int Rows, int Width, int Height)
	{
		do 
		{
			{
				switch (FVersion) 
				{
					case 2 : 
					{
						SSH2SendChannelRequestWindowChange(RemoteChannel, Cols, Rows, Width, Height);
						break;
					}
					default : 
					{
						// Every non-2 version, including unset, takes the SSH1 path; note the SSH1
						// call takes Rows before Cols.
						SSH1SendWindowSize(Rows, Cols, Width, Height);
						break;
					}
				}
				break;
			}
		}
		while (!(false));
	}

	@Override
	protected void CloseTunnel(TElSSHTunnelConnection Tunnel, boolean FlushCachedData)
	{
		do 
		{
			{
				switch (FVersion) 
				{
					case 1 : 
					{
						SSH1CloseTunnel((TElSSHClientTunnelConnection) (Tunnel));
						break;
					}
					case 2 : 
					{
						SSH2CloseTunnel((TElSSHClientTunnelConnection) (Tunnel), FlushCachedData);
						break;
					}
				}
				break;
			}
		}
		while (!(false));
	}

	@Override
	protected void ConnectTunnel(TElCustomSSHTunnel Tunnel, TObject Data, TElCustomSSHTunnelParams Params)
	{
		do 
		{
			{
				switch (FVersion) 
				{
					case 1 : 
					{
						SSH1ConnectTunnel(Tunnel, Data);
						break;
					}
					case 2 : 
					{
						SSH2ConnectTunnel(Tunnel, Data, Params);
						break;
					}
				}
				break;
			}
		}
		while (!(false));
	}

	@Override
	protected void CancelTunnel(TElCustomSSHTunnel Tunnel)
	{
		// Only SSH2 remote port forwards are cancelled with a global request; any other tunnel or
		// version is left untouched.
		if (FVersion == 2 && (Tunnel instanceof TElRemotePortForwardSSHTunnel)) 
		{
			{
				String Host = "";
				if (!(((TElRemotePortForwardSSHTunnel)  Tunnel).GetUseDefaultBindAddress())) 
				{
					Host = ((TElRemotePortForwardSSHTunnel)  Tunnel).GetHost();
				}
				else 
				{
					Host = CancelTunnel$$149$DefHost;
				}
				// The port is masked to 16 bits, e.g. 70000 becomes 4464.
				SSH2SendGlobalRequestCancelTcpIpForward(
						SBUtils.BytesOfString(Host), 
						(short) (((TElRemotePortForwardSSHTunnel)  Tunnel).GetPort() & 65535)); 
				{
					String[] hostBox = new String[1];
					system.fpc_initialize_array_unicodestring(hostBox, 0);
					String[] hostRef = hostBox;
					hostRef[0] = Host;
					SBUtils.ReleaseString(hostRef);
					Host = (String) (hostRef[0]);
				}
			}
		}
	}

	protected final void InitZlib(boolean SSHVer2)
	{
		if (!(SSHVer2)) 
		{
			if (FSSH1ZlibInitialized) 
			{
				// FinalizeZlib also finalizes the SSH2 contexts if they are live, so
				// reinitializing SSH1 resets both.
				FinalizeZlib();
			}
			{
				SBZlib.InitializeCompression(FSSH1CompressionCtx, FCompressionLevel);
				SBZlib.InitializeDecompression(FSSH1DecompressionCtx); 
			}
			FSSH1ZlibInitialized = true;
		}
		else 
		{
			if (FSSH2ZlibInitialized) 
			{
				// As above, reinitializing SSH2 also finalizes live SSH1 contexts.
				FinalizeZlib();
			}
			{
				SBZlib.InitializeCompression(FSSH2CompressionCtx, FCompressionLevel);
				SBZlib.InitializeDecompression(FSSH2DecompressionCtx); 
			}
			FSSH2ZlibInitialized = true;
		}
	}


}
