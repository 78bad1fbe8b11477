package ObnoRix.SSHClient;

import ObnoRix.Base.ArrayList ;
import ObnoRix.Base.TElStringList ;
import ObnoRix.Base.TElSymmetricCrypto ;
import ObnoRix.Base.TElSymmetricKeyMaterial ;
import ObnoRix.Base.TZlibContext ;
import ObnoRix.SSHCommon.SBSSHConstants ;
import ObnoRix.SSHCommon.TElSSHClass ;
import ObnoRix.SSHCommon.TRSAParams ;
import ObnoRix.SSHCommon.TSBSSHAuthOrder ;
import ObnoRix.SSHCommon.TSSH1Params ;
import ObnoRix.SSHCommon.TSSH1State ;
import ObnoRix.SSHCommon.TSSHCommandExecutionEvent ;
import ObnoRix.SSHCommon.TSSHPasswordChangeRequestEvent ;
import ObnoRix.SSHCommon.TSSHPrivateKeyNeededEvent ;
import ObnoRix.Base.SBConstants ;
import ObnoRix.Base.SBUtils ;
import ObnoRix.SSHCommon.TSSHReceiveState ;
import org.freepascal.rtl.TObject ;
import org.freepascal.rtl.system ;
import ObnoRix.Base.SBRandom ;
import ObnoRix.Base.SBStrUtils ;
import ObnoRix.Base.SBZlib ;
import ObnoRix.Base.TElSharedResource ;
import ObnoRix.SSHCommon.TElCustomSSHTunnel ;
import ObnoRix.SSHCommon.TElCustomSSHTunnelParams ;
import ObnoRix.SSHCommon.TElRemotePortForwardSSHTunnel ;
import ObnoRix.SSHCommon.TElSSHTunnelConnection ;
import org.freepascal.rtl.AnsistringClass ;
import ObnoRix.Base.SBCRC ;
import ObnoRix.Base.SBMD ;
import ObnoRix.Base.TLInt ;
import ObnoRix.Base.TMessageDigest128 ;
import ObnoRix.SSHCommon.SBSSHUtils ;
import ObnoRix.SSHCommon.TElSSHKey ;
import ObnoRix.SSHCommon.TSSHCloseType ;
import ObnoRix.Base.EObnoRixError ;
import ObnoRix.Base.TElRSAKeyMaterial ;
import ObnoRix.Base.TElRSAPublicKeyCrypto ;
import ObnoRix.Base.TMD5Context ;
import ObnoRix.Base.TSBInteger ;
import ObnoRix.SSHCommon.TElAuthenticationAgentSSHTunnel ;
import ObnoRix.SSHCommon.TElX11ForwardSSHTunnel ;
import ObnoRix.SSHCommon.TSBSSHKeyFormat ;
import ObnoRix.Base.EElLicenseError ;
import ObnoRix.Base.SBMath ;
import ObnoRix.Base.TSBLicenseType ;
import ObnoRix.SSHCommon.TElCommandSSHTunnel ;
import ObnoRix.SSHCommon.TElShellSSHTunnel ;
import ObnoRix.SSHCommon.TElTerminalInfo ;
import ObnoRix.Base.TNotifyEvent ;
import ObnoRix.Base.TElSymmetricCryptoFactory ;
import ObnoRix.Base.TSBSymmetricCipherPadding ;
import ObnoRix.Base.TSBSymmetricCryptoMode ;
import ObnoRix.Base.TSBZLibOutputFunc ;
import ObnoRix.SSHCommon.TElLocalPortForwardSSHTunnel ;
import ObnoRix.Base.TElCPParameters ;
import ObnoRix.Base.TElCustomCryptoProvider ;
import ObnoRix.Base.TElHashFunction ;
import ObnoRix.Base.TElX509Certificate ;
import ObnoRix.Base.TMessageDigest160 ;
import ObnoRix.SSHCommon.EElSSHSilentException ;
import ObnoRix.SSHCommon.TElSSHAuthHandler ;
import ObnoRix.Base.TSBMathProgressFunc ;
import ObnoRix.SSHCommon.TSSH2Params ;
import ObnoRix.Base.TElDSAKeyMaterial ;
import ObnoRix.Base.TElDSAPublicKeyCrypto ;
import ObnoRix.Base.TElPublicKeyMaterial ;
import ObnoRix.Base.TSBRSAPublicKeyCryptoType ;
import ObnoRix.SSHCommon.TSSHAuthenticationKeyboardEvent ;
import ObnoRix.SSHCommon.TSSHBannerEvent ;
import ObnoRix.SSHCommon.TElSubsystemSSHTunnel ;
import ObnoRix.Base.SBSHA ;
import ObnoRix.Base.TSHA1Context ;
import ObnoRix.SSHCommon.TElLocalPortForwardSSHTunnelParams ;
import org.freepascal.rtl.FpcBitSet ;
import ObnoRix.Base.SBDSA ;
import ObnoRix.Base.TElHMACKeyMaterial ;
import ObnoRix.Base.TSBString ;

public class TElSSHClient extends TElSSHClass
{


	protected String FServerCloseReason;

	protected byte[] FServerSoftwareName;

	protected TSSHClientState FClientState;

	protected TSBSSHAuthOrder FAuthOrder;

	protected TRSAParams FSSH1ServerRSAParams;

	protected TRSAParams FSSH1HostRSAParams;

	protected TSSH1State FSSH1State;
 /* for SSH1 */
	protected TSSH1Params FSSH1Params;

	protected TElSymmetricCrypto FSSH1InputCrypto;

	protected TElSymmetricCrypto FSSH1InputCrypto2;

	protected TElSymmetricCrypto FSSH1InputCrypto3;

	protected TElSymmetricCrypto FSSH1OutputCrypto;

	protected TElSymmetricCrypto FSSH1OutputCrypto2;

	protected TElSymmetricCrypto FSSH1OutputCrypto3;

	protected TElSymmetricKeyMaterial FSSH1InputKey;

	protected TElSymmetricKeyMaterial FSSH1InputKey2;

	protected TElSymmetricKeyMaterial FSSH1InputKey3;

	protected TElSymmetricKeyMaterial FSSH1OutputKey;

	protected TElSymmetricKeyMaterial FSSH1OutputKey2;

	protected TElSymmetricKeyMaterial FSSH1OutputKey3;

	protected int FSSH1ClientLastMessage;

	protected int FSSH1ServerLastMessage;

	protected TZlibContext FSSH1CompressionCtx;

	protected TZlibContext FSSH1DecompressionCtx;

	protected int FSSH1ShellTunnelIndex;

	protected int FSSH1SessionType;

	protected byte[] FKexHash;
 /*for SSH2*/
	protected byte[] FKexKey;

	protected byte[] FDecompressionBuffer;

	protected boolean FWrkArdFSecure1;

	protected boolean FClosing;

	protected String FErrorString;

	protected TSBSSHCertAuthMode FCertAuthMode;

	protected boolean FIsTectia;

	protected boolean FIsFreeSSHD;

	protected boolean FIsFreSSH;

	protected boolean FIsTectiaExtremeSwitch;

	protected boolean FIsOpenSSH;

	protected boolean FIsGlobalscapeSSH;

	protected boolean FIsMikrotik29;

	protected boolean FIsWSFTP;

	protected boolean FIsModSftp;

	protected boolean FIsPMPServer;

	protected boolean FIsZServer;

	protected boolean FWrkArdCerts;

	protected boolean FIsf7u12;

	protected int FCurMaxPacketSize;

	protected int FMaxSSHPacketSize;

	protected int[] FPreferredSymCiphers;

	protected TSSHPrivateKeyNeededEvent FOnPrivateKeyNeeded;

	protected TSSHCommandExecutionEvent FOnSendCommandRequest;

	protected TSSHPasswordChangeRequestEvent FOnPasswordChangeRequest;

	protected ArrayList FRequestedRemoteForwardings;


	protected boolean FAutoAdjustCiphers;

	protected boolean FSSH1ZlibInitialized;

	protected boolean FSSH2ZlibInitialized;

	protected boolean FRenegotiating;

	protected boolean FKexInitSent;

	protected String FKbdIntName;

	protected String FKbdIntInstruction;

	protected String FSSH2AuthTypesStr;


	protected boolean FRequestPasswordChange;

	protected boolean FPasswordChangeRequested;

	protected int FAuthAttempts;

	protected int FAuthAttemptsDone;

	protected int[] FAuthPriorities;

	protected int FCurrAuthPriority;


	protected int FDefaultWindowSize;

	protected int FMinWindowSize;

	protected boolean FForwardKexinit;

	protected boolean FObfuscationSeedSent;


	static String[] AdjustCiphers$$133$LEGACY_SERVERS;


	static String AdjustCiphers$$133$NOS_SERVER;

	static String AdjustCiphers$$133$TECTIA_LEGACY;

	static String AdjustCiphers$$133$OPENSSH_361P2;

	static String AdjustCiphers$$133$TRU64;

	static String AdjustCiphers$$133$MOD_SFTP_097;


	static String SendIdentificationString$$141$SB_EVAL_CONTENT_TPL;


	static String CancelTunnel$$149$DefHost;


	static String[] SSH2ParseServerUserauthFailure$$247$AuthTypeNames;

	static int[] SSH2ParseServerUserauthFailure$$247$AuthTypeConsts;

	static String[] SSH2ContinueAuthentication$$266$AuthTypeNames;

	static int[] SSH2ContinueAuthentication$$266$AuthTypeConsts;


	static byte[] SSH2SendUserauthRequestPublickeySignature$$282$ASN_SHA1_ID;


	static byte[] SSH2SendChannelRequestX11$$296$HexAlphabet;


	static String SSH2ConnectTunnel$$323$DefOriginatorIP;

	static int SSH2ConnectTunnel$$323$DefOriginatorPort;


	static int SSH2KexDHPower$$345$E;


	static
	{
		// The all-zero address, like port 0 below, names no specific endpoint.
		CancelTunnel$$149$DefHost = "0.0.0.0";
		SendIdentificationString$$141$SB_EVAL_CONTENT_TPL = "ObnoRix_EVAL_expires_in_%d_days";

		SSH2ParseServerUserauthFailure$$247$AuthTypeNames = new String[] {
			"keyboard-interactive", "publickey", "password", "hostbased" };
		// This array is parallel to AuthTypeNames: the flag at index i belongs to the name at
		// index i, so both arrays must keep the same length and order. Each flag is a distinct
		// single bit, so flags can be OR-ed into a mask.
		SSH2ParseServerUserauthFailure$$247$AuthTypeConsts = new int[] { 16, 2, 4, 8 };

		SSH2ContinueAuthentication$$266$AuthTypeNames = new String[] {
			"keyboard-interactive", "publickey", "password", "hostbased", "publickey" };
		// This array is also parallel to its names. "publickey" appears twice, mapped to 2 and to
		// 128, so a name alone does not pick a unique entry here.
		SSH2ContinueAuthentication$$266$AuthTypeConsts = new int[] { 16, 2, 4, 8, 128 };

		/* DER prefix of a SHA-1 DigestInfo */
		SSH2SendUserauthRequestPublickeySignature$$282$ASN_SHA1_ID = new byte[] {
			48, 33, 48, 9, 6, 5, 43, 14, 3, 2, 26, 5, 0, 4, 20 };

		/* lowercase hex digits "0123456789abcdef" */
		SSH2SendChannelRequestX11$$296$HexAlphabet = new byte[] {
			48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };

		SSH2ConnectTunnel$$323$DefOriginatorIP = "0.0.0.0";
		SSH2ConnectTunnel$$323$DefOriginatorPort = 0;

		// "SSH Secure Shell Windows NT Server" is also TECTIA_LEGACY, and "mod_sftp/0.9" is a
		// prefix of MOD_SFTP_097. Editing one of these strings changes how it relates to the
		// other.
		AdjustCiphers$$133$LEGACY_SERVERS = new String[] {
			"OpenSSH_3.6",
			"OpenSSH_3.5",
			"OpenSSH_3.4",
			"OpenSSH_3.3",
			"OpenSSH_3.2",
			"OpenSSH_3.1",
			"SSH Secure Shell Windows NT Server",
			"mod_sftp/0.9",
			"Internet Server SSHD",
			"3.2.0 SSH OpenVMS V5.5 VMS_sftp_version 3" };
		AdjustCiphers$$133$NOS_SERVER = "NOS-SSH";
		AdjustCiphers$$133$TECTIA_LEGACY = "SSH Secure Shell Windows NT Server";
		AdjustCiphers$$133$OPENSSH_361P2 = "OpenSSH_3.6.1p2";
		AdjustCiphers$$133$TRU64 = "Tru64";
		AdjustCiphers$$133$MOD_SFTP_097 = "mod_sftp/0.9.7";

		SSH2KexDHPower$$345$E = 4369;

		fpc_init_typed_consts_helper();
	}


	/**
	 * Appends eight comma-separated name-lists to KexLines in SSH2 KEXINIT field order: key
	 * exchange, host key, then ciphers, MACs and compression, each as a client-to-server and
	 * server-to-client pair. Adding, dropping or reordering a line shifts every later field.
	 */
	protected final void GenerateKexInit(TElStringList KexLines)
	{
		int i;
		String S;

		S = "";
		
		// The bound must equal the last index of SSH2KexStrings. A larger bound throws
		// ArrayIndexOutOfBoundsException, and a smaller one silently leaves algorithms out. The
		// bounds 7, 30, 15 and 2 below follow the same rule for their arrays.
		for (i = 0; i <= 5; i++)
		{
			S = S + SBSSHConstants.SSH2KexStrings[i];

			// Commas go only between names, so six names give five commas. A trailing comma would
			// add an empty algorithm name to the list.
			if (i < 5)
			{
				S = S + ",";
			}
		}

		KexLines.Add(S);
		S = "";
		
		// Host key algorithms, indices 0 to 7, so eight names.
		for (i = 0; i <= 7; i++)
			{
				S = S + SBSSHConstants.SSH2PublicStrings[i];

				if (i < 7)
				{
					S = S + ",";
				}
			}
		KexLines.Add(S);
		
		/* each of the following lists is emitted twice: client-to-server and server-to-client */
		int ForEnd = 2;
		int n;
		for (n = 1; n <= ForEnd; n ++)
		{
			S = "";

			// Indices 0 to 30 give 31 cipher names per direction.
			for (i = 0; i <= 30; i++)
			{
				S = S + SBSSHConstants.SSH2CipherStrings[i];

				if (i < 30)
				{
					S = S + ",";
				}
			}

			KexLines.Add(S);
		}

		ForEnd = 2;
		for (n = 1; n <= ForEnd; n ++)
		{
			S = "";

			for (i = 0; i <= 15; i++)
			{
				S = S + SBSSHConstants.SSH2MacStrings[i];

				if (i < 15)
				{
					S = S + ",";
				}
			}

			KexLines.Add(S);
		}

		ForEnd = 2;
		for (n = 1; n <= ForEnd; n ++)
		{
			S = "";

			for (i = 0; i <= 2; i++)
			{
				S = S + SBSSHConstants.SSH2CompStrings[i];

				if (i < 2)
				{
					S = S + ",";
				}
			}

			KexLines.Add(S);
		}
	}


	public static final class ArrangeSymmetricCiphersFrame 
	{
		public TElSSHClient self;
	}


	public static class AnalyseBufferFrame 
	{
	}


	protected final void AnalyseBuffer() 
	{
		AnalyseBufferFrame frame = new AnalyseBufferFrame();
        byte[] ServerIdLine = new byte[0];
        byte[] LOrigDigest = new byte[0];
        byte[] DecryptedData = new byte[0];

        // looking for Server Identification Line
        // May also parse the SSH Kex phase
        ServerIdLine = new byte[0];
        try
        {

            // client state 0: server identification not received yet
            if (FClientState.fpcOrdinal() == 0)
                for (int Index = 0, stop = FInBufferIndex - 1; Index <= stop; Index++)
                {
                    if (FObfuscateHandshake && (FInBufferDeobfuscatedBytes <= Index))
                    {
                        DeobfuscateInput(FInBuffer, Index, 1);
                        FInBufferDeobfuscatedBytes = Index + 1;
                    }
                    if ((FInBuffer[Index] & 0xFF) == 0x0A) // terminator
                    {
                    	// Only a line that holds SSH_IDENTIFIER before its LF is taken as the
                    	// server ID. Other lines are passed over and scanning goes on to the next
                    	// LF.
                    	int SshIdIndex = SBSSHClient.MemPos(SBSSHConstants.SSH_IDENTIFIER, 4, FInBuffer, Index);
                        if ((SshIdIndex >= 0) && (SshIdIndex < Index))
                        {
                            if ((Index > 0) && (FInBuffer[Index - 1] & 0xFF) == 0x0D)
                                FServerNewLine = SBConstants.CRLFByteArray;
                            else
                                FServerNewLine = SBConstants.LFByteArray;
                            // Index is the LF position, so only the bytes before the terminator
                            // are searched for the line.
                            ServerIdLine = ExtractServerIdLine(frame, FInBuffer, Index);
                            // we have Server ID string here
                            ParseServerIdentificationString(ServerIdLine, (ServerIdLine != null)? ServerIdLine.length : 0);
                            if (FLastError == 0)
                            {
                                SendIdentificationString(); // version should be parsed by now

                                // if SSH2 and KEXInit forwarding is needed
                                if (FVersion == 2 && FForwardKexinit)
                                {
                                    TElStringList KexLines = new TElStringList();
                                    try
                                    {
                                        GenerateKexInit(KexLines);
                                        SSH2ChooseAlgorithms(KexLines);
                                        SSH2SendKexInit();
                                        FKexInitSent = true;
                                    }
                                    finally
                                    {
                                        { Object[] freeTempObj = { KexLines }; KexLines = null; SBUtils.FreeAndNil(freeTempObj); }
                                    }
                                }
                            }

                            // Bytes after the LF may already hold the server's first packet. They
                            // are moved to FInSpool and fed back through DataAvailable under the
                            // new receive state, so they are not lost.
                            Index++;
                            if (FInBufferIndex > Index)
                            {
                                FInSpool = new byte[FInBufferIndex - Index];
                                SBUtils.Move(FInBuffer, (int) (Index), FInSpool, 0, (int)(FInBufferIndex - Index));
                            }
                            // The buffer is reset before DataAvailable runs, so the spooled bytes
                            // land at offset 0.
                            FInBufferIndex = 0;
                            if (FObfuscateHandshake)
                                FInBufferDeobfuscatedBytes = 0;

                            // SSH1 first reads a 4-byte length field. SSH2 first reads one 8-byte
                            // block.
                            if (FVersion != 2)
                                FInBufferNeeded = 4; // header
                            else
                                FInBufferNeeded = 8 /*SSHBlockAlignment*/;
                            FReceiveState = TSSHReceiveState.rsRecordHeaderWanted;

                            while (((FInSpool != null ? FInSpool.length : 0) > 0))
                                DataAvailable();
                            // The spooled data has been handled, so scanning the old buffer must
                            // stop here.
                            break;
                        }
                    }
                }

            else
                // receive state 0: record header wanted
                if (FReceiveState.fpcOrdinal() == 0)
                {
                    // The state moves to record-wanted before the header is parsed.
                    FReceiveState = TSSHReceiveState.rsRecordWanted;
                    if (FVersion != 2)
                    {
                        // This reads a big-endian 32-bit length. A set top bit makes it negative,
                        // which the range check below rejects.
                        FInBufferNeeded = ((((FInBuffer[1] & 0xFF) << 16) | ((FInBuffer[0] & 0xFF) << 24)) | ((FInBuffer[2] & 0xFF) << 8)) | (FInBuffer[3] & 0xFF);
                        // calculate padding
                        FPaddingSize = 8 - FInBufferNeeded % 8;
                        FInBufferNeeded = FInBufferNeeded + FPaddingSize;
                        // Totals at or above 263168, or negative totals, close the connection
                        // before any buffer is sized from them.
                        if ((FInBufferNeeded >= 263168) || (FInBufferNeeded < 0))
                        {
                            DoError(11);
                            CloseByError("Invalid packet size");
                            return;
                        }
                        // The record body is read from offset 0, over the 4-byte header.
                        FInBufferIndex = 0;
                    }
                    else
                    {
                        if (FObfuscatePackets)
                        {
                        	// Only the bytes that arrived since the last transform are processed.
                        	// After that the mark moves to FInBufferIndex.
                        	DeobfuscateInput(FInBuffer, FInBufferDeobfuscatedBytes, FInBufferIndex - FInBufferDeobfuscatedBytes);
                            FInBufferDeobfuscatedBytes = FInBufferIndex;
                        }
                        // The one-element array lets SSH2ParseTransportLayerHeader replace
                        // FInBuffer. The result is copied back on the next line.
                        byte[][] headerRef = { FInBuffer };
                        SSH2ParseTransportLayerHeader(headerRef, FInBufferIndex);
                        FInBuffer = headerRef[0];
                    }
                }

                else
                    // receive state 1: record wanted
                    if (FReceiveState.fpcOrdinal() == 1)
                    {
                        if (FObfuscatePackets)
                        {
                            DeobfuscateInput(FInBuffer, FInBufferDeobfuscatedBytes, FInBufferIndex - FInBufferDeobfuscatedBytes);
                            FInBufferDeobfuscatedBytes = FInBufferIndex;
                        }

                        if (FVersion != 2)
                        {
                            SSH1ParseOnTransportLayer(FInBuffer, FInBufferIndex);
                            FInBufferNeeded = 4;
                        }
                        else
                        {
                            // SSH2 state 1: packets are decrypted and MAC-checked here
                            if (FSSH2State.fpcOrdinal() == 1)
                            {
                            	// Decryption covers FInBufferOffset up to the start of the
                            	// trailing MAC. The MAC bytes stay as received.
                            	DecryptedData = new byte[FInBufferIndex - FInBufferOffset - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]];
                                SBUtils.Move(FInBuffer, (int)(FInBufferOffset), DecryptedData, 0, (DecryptedData != null ? DecryptedData.length : 0));
                                byte[][] decryptedRef = { DecryptedData };
                                SSH2DecryptPacket(DecryptedData, 0, decryptedRef, 0, (DecryptedData != null ? DecryptedData.length : 0));
                                DecryptedData = decryptedRef[0];
                                // The plaintext is written back in place, so the MAC check and the
                                // parser below see decrypted bytes.
                                SBUtils.Move(DecryptedData, 0, FInBuffer, (int)(FInBufferOffset), (DecryptedData != null ? DecryptedData.length : 0));
                                // MAC algorithm 4 carries no digest
                                if (FSSH2Params.MacAlgorithmSC != 4)
                                {
                                	if (FInBufferIndex - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC] < 0)
                                    {
                                        DoError(105);
                                        CloseByError("Invalid MAC");
                                        return;
                                    }
                                    LOrigDigest = new byte[SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]];
                                    SBUtils.Move(FInBuffer, FInBufferIndex - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC], LOrigDigest, 0, (LOrigDigest != null ? LOrigDigest.length : 0));
                                    // The MAC is checked over FInBufferHeader plus the buffer up
                                    // to where the received digest starts.
                                    if (!SSH2ValidateMAC(FInBufferHeader, (FInBufferHeader != null ? FInBufferHeader.length : 0), FInBuffer, FInBufferIndex - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC], LOrigDigest))
                                    {
                                        DoError(105);
                                        CloseByError("Invalid MAC");
                                        return;
                                    }
                                }
                                // The payload length excludes both the padding and the MAC.
                                SSH2ParseOnTransportLayer(FInBuffer, FInBufferIndex - FPaddingSize - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]);
                            }
                            else
                                SSH2ParseOnTransportLayer(FInBuffer, FInBufferIndex - FPaddingSize);
                            // The next header read is at least one server-to-client cipher block,
                            // and never less than 8 bytes.
                            FInBufferNeeded = SBSSHClient.Max(8, FSSH2Params.EncSCBlockSize);
                        }

                        FInBufferIndex = 0;
                        if (FObfuscatePackets)
                            FInBufferDeobfuscatedBytes = 0;
                        FReceiveState = TSSHReceiveState.rsRecordHeaderWanted;
                    }
        }
        finally
        {
            // The release runs in finally, so the temporary buffers are freed on the early returns
            // after DoError too.
            SBUtils.ReleaseBuffer(new byte[][] { ServerIdLine });
            SBUtils.ReleaseArray(new byte[][] { LOrigDigest });
            SBUtils.ReleaseArray(new byte[][] { DecryptedData });
        }
    }


	/**
	 * Extracts server identification line from the incoming packet.
	 * @param Buffer Buffer from which server identification line should be extracted.
	 * @param Size Size of the buffer.
	 * @return Server identification line.
	 */
	public static final byte[] ExtractServerIdLine(AnalyseBufferFrame parent, byte[] Buffer, int Size) 
	{
		byte[] result = new byte[0];
		int IdxId, IdxEOL, Len;

		// When the identifier is found at 0 and the text is "SSH-2.0-x" followed by CR, then LF at
		// Size 10, IdxEOL is 9 and Len is 9, so the CR is excluded. Without a CR, Len runs up to
		// Size.
		result = SBUtils.EmptyBuffer();
		IdxId = SBSSHClient.MemPos(SBSSHConstants.SSH_IDENTIFIER, 4, Buffer, Size);
		IdxEOL = -1;
		for (int index = IdxId + 1; index <= Size - 1; index++)
		{
			int ch = Buffer[index] & 0xFF;
			if (ch == 10 || ch == 13)
			{
				IdxEOL = index;
				break;
			}
		}
		if (IdxEOL <= 0)
			Len = Size - IdxId;
		else
			Len = IdxEOL - IdxId;
		result = SBUtils.CloneBuffer(Buffer, IdxId, Len);
		return result;
	}


	protected final boolean DecomprFunc(byte[] Buffer, int Size, TObject Param) 
	{
		int OldLen;

		OldLen = (FDecompressionBuffer != null ? FDecompressionBuffer.length : 0);
		// Each call appends one decompressed chunk: 100 bytes held plus Size 30 gives 130. The
		// result is always true.
		FDecompressionBuffer = (byte[])system.fpc_setlength_dynarr_generic(FDecompressionBuffer, new byte[OldLen + Size], false, true);
		SBUtils.Move(Buffer, 0, FDecompressionBuffer, OldLen, Size);
		boolean result = true;
		return result;
	}


	protected final void ArrangeSymmetricCiphers() 
	{
		ArrangeSymmetricCiphersFrame frame = new ArrangeSymmetricCiphersFrame();
		frame.self = this;
		// The list is rebuilt from empty on every call. The order of the calls below is the
		// preference order.
		frame.self.FPreferredSymCiphers = new int[0];
		// preferred cipher order; only enabled algorithms are added
		AddSymmetricCipher(frame, 7);
		AddSymmetricCipher(frame, 6);
		AddSymmetricCipher(frame, 5);
		AddSymmetricCipher(frame, 11);
		AddSymmetricCipher(frame, 13);
		AddSymmetricCipher(frame, 1);
		AddSymmetricCipher(frame, 4);
		AddSymmetricCipher(frame, 3);
		AddSymmetricCipher(frame, 2);
		AddSymmetricCipher(frame, 10);
		AddSymmetricCipher(frame, 9);
		AddSymmetricCipher(frame, 8);
		AddSymmetricCipher(frame, 12);
		AddSymmetricCipher(frame, 0);
		AddSymmetricCipher(frame, 15);
		AddSymmetricCipher(frame, 29);
		AddSymmetricCipher(frame, 30);
		AddSymmetricCipher(frame, 16);
		AddSymmetricCipher(frame, 17);
		AddSymmetricCipher(frame, 18);
		AddSymmetricCipher(frame, 28);
		AddSymmetricCipher(frame, 20);
		AddSymmetricCipher(frame, 21);
		AddSymmetricCipher(frame, 22);
		AddSymmetricCipher(frame, 23);
		AddSymmetricCipher(frame, 24);
		AddSymmetricCipher(frame, 25);
		AddSymmetricCipher(frame, 26);
		AddSymmetricCipher(frame, 27);
		AddSymmetricCipher(frame, 19);
		AddSymmetricCipher(frame, 14);
	}


	public static final void AddSymmetricCipher(ArrangeSymmetricCiphersFrame frame, int Alg) 
	{
		int OldLen;

		// Algorithms that GetEncryptionAlgorithm reports as disabled are skipped. The array grows
		// by one and keeps its earlier entries in order.
		if (frame.self.GetEncryptionAlgorithm((short)Alg))
		{
			OldLen = (frame.self.FPreferredSymCiphers != null ? frame.self.FPreferredSymCiphers.length : 0);
			frame.self.FPreferredSymCiphers = (int[])system.fpc_setlength_dynarr_generic(frame.self.FPreferredSymCiphers, new int[OldLen + 1], false, true);
			frame.self.FPreferredSymCiphers[OldLen] = Alg;
		}
	}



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


    /**
     * This parses "SSH-<version>-<software>", picks the protocol version allowed by FVersions, and
     * sets per-server adjustments from substrings of the software name. Inputs shorter than 8
     * bytes or without a dash raise error 1.
     */
    protected final void ParseServerIdentificationString(byte [] Buffer, int Size) {
        byte [] VersionStr = {};
        byte [] LTmpBuf = {};
        if (Size >= 8) {//check for min. size

            try {
                {
                    LTmpBuf = new byte[Size - 4];
                    SBUtils.Move(Buffer,4, LTmpBuf,0, Size - 4);
                    {
                        int Index;
                        // Index is relative to LTmpBuf, which starts after the 4-byte "SSH-"
                        // prefix. For "SSH-2.0-abc" (Size 11), Index is 3, the version is "2.0",
                        // and the software name starts at offset 8 with length 3.
                        Index = SBSSHClient.MemPos(SBSSHConstants.MINUS,1, LTmpBuf, Size - 4);
                        if (Index < 0) //Invalid SSH server identification string
                            DoError(1);
                        else {
                            {
                                VersionStr = new byte[Index];
                                SBUtils.Move(Buffer,4, VersionStr,0, Index);
                                if ( ! SBUtils.CompareContent(VersionStr, "1.99")) {
                                    if ( ! SBUtils.CompareContent(VersionStr, "1.5")) {
                                        if ( ! SBUtils.CompareContent(VersionStr, "2.0")) {

                                            DoError(2);
                                            return;
                                        } else
                                            if ((FVersions & 2) != 2) {

                                                DoError(2);
                                                return;
                                            } else
                                                FVersion = 2;
                                    } else
                                        if ((FVersions & 1) != 1) {

                                            DoError(2);
                                            return;
                                        } else
                                            FVersion = 1;
                                } else if ((FVersions & 2) != 2) {
                                    if ((FVersions & 1) != 1) {

                                        DoError(2);
                                        return;
                                    } else
                                        FVersion = 1;
                                } else
                                    FVersion = 2;

                                // This always holds because Index is at most Size - 5. A dash as
                                // the last byte yields an empty software name.
                                if (Size - Index - 5 >= 0) {
                                    FServerSoftwareName = new byte[Size - Index - 5];
                                    SBUtils.Move(Buffer, Index + 5, FServerSoftwareName,0, Size - Index - 5);

                                    // This rebuilds the full identification from the parsed parts
                                    // as "SSH-" + version + "-" + software name.
                                    FHandshakeParams.ServerVersionString = SBUtils.SBConcatMultipleBuffers(new byte[][] {SBUtils.BytesOfString("SSH-"),VersionStr,SBUtils.BufferTypeOfChar((byte)'-'),FServerSoftwareName});

                                    FIsTectia = SBStrUtils.SBPos(SBUtils.BytesOfString("SSH Secure Shell"), FServerSoftwareName,0) != -1 ||
                                            SBStrUtils.SBPos(SBUtils.BytesOfString("SSH Tectia Server"), FServerSoftwareName,0) != -1;

                                    FIsFreeSSHD = SBStrUtils.SBPos(SBUtils.BytesOfString("WeOnlyDo"), FServerSoftwareName,0) != -1;

                                    FIsFreSSH = SBStrUtils.SBPos(SBUtils.BytesOfString("FreSSH"), FServerSoftwareName,0) != -1;

                                    // This text also contains "SSH Secure Shell", so such a server
                                    // sets FIsTectia too and gets the 32768 packet cap.
                                    FIsTectiaExtremeSwitch = SBStrUtils.SBPos(SBUtils. BytesOfString("SSH Secure Shell Toolkit"), FServerSoftwareName,0) != -1;

                                    FIsOpenSSH = SBStrUtils.SBPos(SBUtils.BytesOfString("OpenSSH"), FServerSoftwareName,0) != -1;

                                    FIsGlobalscapeSSH = SBStrUtils.SBPos(SBUtils.BytesOfString("GlobalScape"), FServerSoftwareName,0) != -1;

                                    FIsMikrotik29 = SBStrUtils.SBPos(SBUtils.BytesOfString("Mikrotik_v2.9"), FServerSoftwareName,0) != -1;

                                    FIsWSFTP = SBStrUtils.SBPos(SBUtils.BytesOfString("WS_FTP"), FServerSoftwareName,0) != -1;

                                    FIsModSftp = SBStrUtils.SBPos(SBUtils.BytesOfString("mod_sftp/0.9"), FServerSoftwareName,0) != -1;

                                    FIsPMPServer = SBStrUtils.SBPos(SBUtils.BytesOfString("PMP SCP Server"), FServerSoftwareName,0) != -1;

                                    FIsZServer = SBStrUtils.SBPos(SBUtils.BytesOfString("zFTPServer"), FServerSoftwareName,0) != -1;

                                    FIsf7u12 = SBStrUtils.SBPos(SBUtils.BytesOfString("f7u12"), FServerSoftwareName,0) != -1;

                                    if (FIsTectia || FIsWSFTP)
                                        FCurMaxPacketSize = 32768;
                                    else
                                        FCurMaxPacketSize = FMaxSSHPacketSize;
                                    if (FIsFreeSSHD)
                                        FLastChannelIndex = 1;
                                    // This test runs after the FreeSSHD check, so -1 wins if both
                                    // names match.
                                    if (FIsFreSSH || FIsGlobalscapeSSH)
                                        FLastChannelIndex = -1;
                                    // This caps the window at 65536. FMinWindowSize below is only
                                    // raised, to at least 16384.
                                    if (FIsTectiaExtremeSwitch)
                                        FDefaultWindowSize = (int)  SBUtils.Min(  FDefaultWindowSize, 65536L) ;
                                    if (FIsModSftp)
                                        FMinWindowSize = SBSSHClient.Max(FMinWindowSize, 16384);
                                    if (FIsZServer)
                                        FForwardKexinit = true;
                                } else //Invalid server identification string
                                    DoError(1);
                            }
                        }
                    }
                }
            } finally {
                {
                    // This runs on the early returns after DoError(2) as well. The write-back
                    // picks up whatever value the release call leaves in the wrapper.
                    byte[][] reference = new byte[][] {VersionStr};
                    SBUtils.ReleaseBuffer(reference);
                    VersionStr =  reference[0] ;
                }
                {
                    byte[][] reference = new byte[][] {LTmpBuf};
                    SBUtils.ReleaseArray(reference);
                    LTmpBuf =  reference[0] ;
                }
            }
        } else //Invalid server identification string
            DoError(1);
    }


    /**
     * This checks, decodes and dispatches one SSH1 packet laid out as padding, payload and CRC32.
     * When FSSH1State has ordinal 1, the packet is decrypted in place first.
     */
    protected final void SSH1ParseOnTransportLayer(byte [] Buffer, int Size) {
        byte [] LTmpBuf = {};
        try {
            if (FSSH1State.fpcOrdinal() == 1) {//decrypt packet
                {
                    {
                        // The array wrapper lets SSH1DecryptPacket replace Buffer with its output.
                        byte[][] reference = new byte[][] {Buffer};
                        SSH1DecryptPacket( Buffer, reference,Size);
                        Buffer =  reference[0] ;
                    }
                }
            }

            int Checksum, ActualChecksum;
            //check checksum
            if (Size <= 4) {
                // These values are unequal placeholders so both variables are definitely assigned.
                // A packet of 4 bytes or fewer is rejected by the Size test below, so no CRC bytes
                // are read.
                Checksum = 1;
                ActualChecksum = 2;
            } else {
                // The trailer is a big-endian CRC32 over every byte before the last four. The
                // padding is included in that range.
                Checksum = SBCRC.CRC32( Buffer, 0, Size - 4);
                ActualChecksum = (((int) (0xff & Buffer[Size - 4])) << 24 |
                        ((int) (0xff & Buffer[Size - 3])) << 16 |
                        ((int) (0xff & Buffer[Size - 2])) << 8 |
                        ((int) (0xff & Buffer[Size - 1])));

            }

            if ((Size <= 4) || (ActualChecksum != Checksum)) {
                DoError( 4);
                CloseByError("Invalid CRC checksum");
            } else {
                //decompress

                if (FUseCompression) {
                    try {
                        {
                            // If padding plus trailer exceed Size, the negative length throws here
                            // and is reported through the catch as error 106.
                            LTmpBuf = new byte[Size - FPaddingSize - 4];
                            SBUtils.Move(Buffer,FPaddingSize, LTmpBuf,0, Size - FPaddingSize - 4);
                            SSH1DecompressPacket(LTmpBuf);
                            LTmpBuf = SBUtils.CloneBuffer(FDecompressionBuffer)  ;
                            // Size is rebuilt so that Size - FPaddingSize - 4 below equals the
                            // decompressed payload length. With padding 8 and 20 decompressed
                            // bytes, Size becomes 32 and the payload length is 20.
                            Size = FPaddingSize + 4 + (LTmpBuf != null? LTmpBuf.length : 0);
                        }
                    }
                    catch (Exception e) {
                        DoError( 106);
                        CloseByError(e.getMessage());
                        return;
                    }
                }


                // A payload of at least one byte is required, because its first byte is read as
                // the message type.
                if (Size - FPaddingSize - 4 <= 0) {
                    DoError( 5);
                    CloseByError("Invalid packet type");
                    return;
                }

                // In the compressed path LTmpBuf already holds the decompressed payload. Here the
                // payload lies between the leading padding and the 4-byte CRC.
                if (!FUseCompression) {
                    LTmpBuf = new byte[Size - 4 - FPaddingSize];
                    SBUtils.Move(Buffer,FPaddingSize,LTmpBuf,0,Size - 4 - FPaddingSize);
            /*
            With FUseCompression we have already been here
            */
                }

                FSSH1ServerLastMessage = 0xff & LTmpBuf[0];

                // Type 0 is rejected here. Types with no case are rejected by the default branch,
                // and type 32 is accepted and ignored.
                if (FSSH1ServerLastMessage >= 1) {

                    switch (FSSH1ServerLastMessage) {
                        case 1: {
                            SSH1ParseServerDisconnect( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 2: {
                            SSH1ParseServerPublicKey( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 7: {
                            SSH1ParseServerAuthRSAChallenge( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 14: {
                            SSH1ParseServerSuccess();
                            break;
                        }
                        case 15: {
                            SSH1ParseServerFailure();
                            break;
                        }
                        case 17: {
                            SSH1ParseServerStdout( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 18: {
                            SSH1ParseServerStderr( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 20: {
                            SSH1ParseServerCommandExitStatus( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 21: {
                            SSH1ParseServerChannelOpenConfirmation( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 22: {
                            SSH1ParseServerChannelOpenFailure( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 23: {
                            SSH1ParseServerChannelData( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 24: {
                            SSH1ParseServerChannelClose( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 25: {
                            SSH1ParseServerChannelCloseConfirmation( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 27: {
                            SSH1ParseServerX11Open(  LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 29: {
                            SSH1ParseServerPortOpen( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 31: {
                            SSH1ParseServerAgentOpen( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 32: {
                            // ignored message
                            break;
                        }
                        case 36: {
                            SSH1ParseServerDebug( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        default: {
                            DoError( 5);
                            CloseByError("Invalid packet type");
                            break;
                        }
                    }
                } else {
                    DoError ( 5);
                    CloseByError("Invalid packet type");
                }

            }
        } finally {
            {
                // This releases the payload copy on every path, including the early returns.
                byte[][] reference = new byte[][] {LTmpBuf};
                SBUtils.ReleaseArray(reference);
                LTmpBuf =  reference[0] ;
            }
        }
    }


  
  protected final void SSH1ParseServerPublicKey( byte[] Buffer, int Size )
  {
      int Index;

      TMessageDigest128 NewSessionID = new TMessageDigest128();
      byte[] SPubExp; byte[] SMod; byte[] HPubExp; byte[] HMod; byte[] Tmp; int Len;
      TLInt[] pint_a = new TLInt[1];
      SPubExp = new byte[0]; SMod = new byte[0]; HPubExp = new byte[0]; HMod = new byte[0]; Tmp = new byte[0];

      if (!((FSSH1ClientLastMessage == -1) && (Size >= 12)))
      {
        DoError(6);
        CloseByError("Invalid packet");
        return;

      }
      try 
      {
         SBUtils.Move(Buffer, 1, FServerCookie, 0, 8);
         Len = SBSSHUtils.ReadLength(Buffer, 9, Size);
         int SupportedCiphers; int SupportedAuths;
         Index = 13;

         // reading server RSA parameters
         try 
         {
            SPubExp = SBSSHUtils.ReadSSH1MPInt(Buffer, Index, Size);
            Index += (SPubExp != null ? SPubExp.length : 0) + 2;

            SMod = SBSSHUtils.ReadSSH1MPInt(Buffer, Index, Size);
            Index += (SMod != null ? SMod.length : 0) + 2;

            Len = SBSSHUtils.ReadLength(Buffer, Index, Size);
            Index += 4;

            HPubExp = SBSSHUtils.ReadSSH1MPInt(Buffer, Index, Size);
            Index += (HPubExp != null ? HPubExp.length : 0) + 2;

            HMod = SBSSHUtils.ReadSSH1MPInt(Buffer, Index, Size);
            Index += (HMod != null ? HMod.length : 0) + 2;

            Len = SBSSHUtils.ReadLength(Buffer, Index, Size);
            Index += 4;

            SupportedCiphers = SBSSHUtils.ReadLength(Buffer, Index, Size);
            Index += 4;

            SupportedAuths = SBSSHUtils.ReadLength(Buffer, Index, Size);

         }
         catch ( Throwable E)
         {
            DoError(6);
            CloseByError("Invalid packet");
            return;

         }

         // verifying host RSA parameters
         boolean Verified;
         
         TElSSHKey Key = new TElSSHKey();
         try 
         {
            // accessing Key Validation
            Key.SetAlgorithm(0);
            Key.SetRSAPublicExponent(HPubExp);
            Key.SetRSAPublicModulus(HMod);
            Verified = true;
            boolean[] pBoolean_0 = new boolean[1];
            pBoolean_0[0] = Verified;
            DoKeyValidate(Key, pBoolean_0);
            Verified = pBoolean_0[0];

         }
         finally
         {
            Object[] pObject_0 = new Object[1];
            pObject_0[0] = Key;
            SBUtils.FreeAndNil(pObject_0);
            Key = (TElSSHKey)(pObject_0[0]);

         }

         if (!Verified)
         {
           DoError(109);
           CloseByError("Host key not verifiable");
           return;

         }

         // computing SessionID
         NewSessionID.A = 39 + SupportedCiphers + SupportedAuths;
         Len = (0 + (SMod != null ? SMod.length : 0));
         Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[Len + (HMod != null ? HMod.length : 0) + 8], false, true);
         SBUtils.Move(HMod, 0, Tmp, 0, (HMod != null ? HMod.length : 0));
         SBUtils.Move(SMod, 0, Tmp, (HMod != null ? HMod.length : 0), (SMod != null ? SMod.length : 0));
         SBUtils.Move(FServerCookie, 0, Tmp, (Tmp != null ? Tmp.length : 0) - 8, 8);

         SBMD.HashMD5(Tmp, Tmp != null ? Tmp.length : 0).fpcDeepCopy(NewSessionID);
         SBUtils.Move(SBUtils.DigestToByteArray128(NewSessionID), 0, FSSH1Params.SessionID, 0, 16);

         try 
         {
            int pint_0 = SSH1ChooseCipher(SupportedCiphers);
            FSSH1Params.Cipher = pint_0;

         }
         catch ( Throwable e)
         {
             DoError(7);
             CloseByError("Unsupported cipher");
             return;

         }

         try 
         {
            int pint_0 = SSH1ChooseAuth(SupportedAuths);
            FSSH1Params.Auth = pint_0;

         }
         catch ( Throwable e)
         {
             DoError(8);
             CloseByError("Unsupported AUTH type");
             return;

         }

         SSH1GenerateSessionKey();

         // computing server RSA parameters
         pint_a[0] = FSSH1ServerRSAParams.Modulus;
         SBUtils.PointerToLInt(pint_a, SMod, (SMod != null ? SMod.length : 0));
         FSSH1ServerRSAParams.Modulus = pint_a[0];

         pint_a[0] = FSSH1ServerRSAParams.PublicExponent;
         SBUtils.PointerToLInt(pint_a, SPubExp, (SPubExp != null ? SPubExp.length : 0));
         FSSH1ServerRSAParams.PublicExponent = pint_a[0];

         // computing host RSA parameters
         pint_a[0] = FSSH1HostRSAParams.Modulus;
         SBUtils.PointerToLInt(pint_a, HMod, (HMod != null ? HMod.length : 0));
         FSSH1HostRSAParams.Modulus = pint_a[0];

         pint_a[0] = FSSH1HostRSAParams.PublicExponent;
         SBUtils.PointerToLInt(pint_a, HPubExp, (HPubExp != null ? HPubExp.length : 0));
         FSSH1HostRSAParams.PublicExponent = pint_a[0];

         SSH1SendSessionKey();

      }
      finally
      {
         byte[][] pBuf = new byte[1][];
         pBuf[0] = SPubExp;
         SBUtils.ReleaseBuffer(pBuf);
         SPubExp = pBuf[0];
         pBuf[0] = SMod;
         SBUtils.ReleaseBuffer(pBuf);
         SMod = pBuf[0];
         pBuf[0] = HPubExp;
         SBUtils.ReleaseBuffer(pBuf);
         HPubExp = pBuf[0];
         pBuf[0] = HMod;
         SBUtils.ReleaseBuffer(pBuf);
         HMod = pBuf[0];
         pBuf[0] = Tmp;
         SBUtils.ReleaseBuffer(pBuf);
         Tmp = pBuf[0];

      }

  }


  protected final void SSH1ParseServerSuccess(  )
  {
    if (FSSH1ClientLastMessage >= 3)
    {
      switch (FSSH1ClientLastMessage - 3)
      {
        case 0:
            SSH1SendUser();
            break;

        case 1:
            SSH1LoginCompleted();
            break;

        case 2:
            SSH1LoginCompleted();
            break;

        case 5:
            SSH1LoginCompleted();
            break;

        case 6:
            SSH1LoginCompleted();
            break;

        case 7:
            SSH1PtyAllocated();
            break;

        case 9:
            SSH1ShellAllocated();
            break;

        case 25:
            SSH1PortForwardAllowed(true);
            break;

        case 27:
            SSH1AgentForwardAllowed(true);
            break;

        case 31:
            SSH1X11ForwardAllowed(true);
            break;

        case 34:
            SSH1CompressionAllowed(true);
            break;

        default:
            DoError(6);

            CloseByError("Invalid packet");
            return;

      }

      return;

    }
    DoError(6);
    CloseByError("Invalid packet");

  }


  protected final void SSH1ParseServerFailure(  )
  {
    if (FSSH1ClientLastMessage >= 4)
    {
      switch (FSSH1ClientLastMessage - 4)
      {
        case 0:
            SSH1StartClientAuthentication();
            break;

        case 1:
            SSH1AuthRhostsAllowed(false);
            break;

        case 2:
            SSH1AuthRSAAllowed(false);
            break;

        case 4:
            switch (FCurrentRSAAuth)
            {
              case 2:
                  SSH1AuthRSAAllowed(false);
                  break;

              case 8:
                  SSH1AuthRhostsRSAAllowed(false);
                  break;

              default:
                  DoError(6);

                  CloseByError("Invalid packet");
                  return;

            }
            break;

        case 5:
            SSH1AuthPasswordAllowed(false);
            break;

        case 6:
            SSH1EstablishTunneling(0);
            break;

        case 24:
            SSH1PortForwardAllowed(false);
            break;

        case 26:
            SSH1AgentForwardAllowed(false);
            break;

        case 30:
            SSH1X11ForwardAllowed(false);
            break;

        case 31:
            SSH1AuthRhostsRSAAllowed(false);
            break;

        case 33:
            SSH1CompressionAllowed(false);
            break;

        case 35:
            SSH1AuthTISAllowed(false);
            break;

        default:
            DoError(6);

            CloseByError("Invalid packet");
            return;

      }

      return;

    }
    DoError(6);
    CloseByError("Invalid packet");

  }


  protected final void SSH1ParseServerCommandExitStatus( byte[] Buffer, int Size )
  {
    int ExitStatus;
    if (Size >= 4)
    {
      ExitStatus = (Buffer[2] & 0xFF) << 16 | ((Buffer[1] & 0xFF) << 24) | ((Buffer[3] & 0xFF) << 8) | (Buffer[4] & 0xFF);
      SSH1SendExitConfirmation();
      for (int i = 0, stop_a = FChannels.GetCount() - 1; i <= stop_a; i++)
        if ((((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).GetInternalType() == 3) || (((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).GetInternalType() == 2))
        {
          ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).SetExitStatus(ExitStatus);
          ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).SetExitMessage("");
          ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).DoClose( TSSHCloseType.ctReturn );
          DoCloseConnection();
          return;

        }

    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");

    }

  }


  protected final void SSH1ParseServerStdout( byte[] Buffer, int Size )
  {
    byte[] LTmpBuf;

    LTmpBuf = new byte[0];

    if (FSSH1ShellTunnelIndex == -1)
    {
      return;

    }
    for (int i = 0, stop_a = FChannels.GetCount() - 1; i <= stop_a; i++)
      if ((((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).GetInternalType() == 3) || (((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).GetInternalType() == 2))
      {
        if (Size <= 5)
        {
          return;

        }
        LTmpBuf = (byte[])system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[Size - 5], false, true);
        SBUtils.Move(Buffer, 5, LTmpBuf, 0, Size - 5);
        ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).DoData(LTmpBuf);
        byte[][] pBuf = new byte[1][];
        pBuf[0] = LTmpBuf;
        SBUtils.ReleaseArray(pBuf);
        LTmpBuf = pBuf[0];
        return;

      }

  }


  protected final void SSH1ParseServerStderr( byte[] Buffer, int Size )
  {
    byte[] LTmpBuf;

    LTmpBuf = new byte[0];

    if (FSSH1ShellTunnelIndex == -1)
    {
      return;

    }
    for (int i = 0, stop_a = FChannels.GetCount() - 1; i <= stop_a; i++)
      if (((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).GetInternalType() == 3)
      {
        if (Size <= 5)
        {
          return;

        }
        LTmpBuf = (byte[])system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[Size - 5], false, true);
        SBUtils.Move(Buffer, 5, LTmpBuf, 0, Size - 5);
        ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).DoExtendedData(LTmpBuf);
        byte[][] pBuf = new byte[1][];
        pBuf[0] = LTmpBuf;
        SBUtils.ReleaseArray(pBuf);
        LTmpBuf = pBuf[0];
        return;

      }

  }


  protected final void SSH1ParseServerDisconnect( byte[] Buffer, int Size )
  {
    int Len;

    Len = (Buffer[2] & 0xFF) << 16 | ((Buffer[1] & 0xFF) << 24) | ((Buffer[3] & 0xFF) << 8) | (Buffer[4] & 0xFF);

    if (Size - 5 < Len)
    {
      DoError(6);
      CloseByError("Invalid packet");
      return;

    }
    String[] pString_0 = new String[1];
    pString_0[0] = FServerCloseReason;
    system.fpc_unicodestr_setlength(pString_0, Len);
    FServerCloseReason = pString_0[0];
    FServerCloseReason = SBUtils.StringOfBytes(Buffer, 5, Len);

    for (int i = 0, stop_a = FChannels.GetCount() - 1; i <= stop_a; i++)
      if (FChannels.GetItem(i) != null)
        ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).DoClose( TSSHCloseType.ctError);

    DoCloseConnection();

  }



  // Protected
  protected final void SSH1ParseServerAuthRSAChallenge(byte[] Buffer, int Size)
  {
    int Sz;
    TMD5Context Ctx = new TMD5Context();
    TMessageDigest128 M128 = new TMessageDigest128();
    TSBInteger BlobSize = new TSBInteger();
    byte[] Challenge = new byte[0];
    byte[] DecChallenge = new byte[0];
    byte[] Blob = new byte[0];
    TElRSAPublicKeyCrypto Crypto;
    TElRSAKeyMaterial KeyMaterial;
    TElSSHKey Key;
    TSBSSHKeyFormat OldKeyFormat;
    boolean Fail;
    try {
    try {
    Challenge = SBSSHUtils.ReadSSH1MPInt(Buffer, 1, Size);
    } catch (Throwable e) {
    DoError(6);
    CloseByError("Invalid packet");
    return;
    }
    // Fail stays true unless every step through the decryption succeeds. Any exception therefore
    // ends in the "Invalid RSA challenge" close.
    Fail = true;
    try {
    Crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
    try {
    KeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, null);
    try {
    Key = FKeyStorage.GetKey(FLastKeyIndex);
    if (Key == null)
    throw new EObnoRixError("");
    OldKeyFormat = Key.GetKeyFormat();
    try {
    Key.SetKeyFormat(TSBSSHKeyFormat.kfBinary);
    TSBInteger.assign(0).fpcDeepCopy(BlobSize);
    Key.SavePrivateKey(Blob, BlobSize, "");
    // The first SavePrivateKey call runs with BlobSize 0 only to learn the needed size. The second
    // call fills the buffer that was sized from it.
    Blob = (byte[])system.fpc_setlength_dynarr_generic(Blob, new byte[TSBInteger.assign(BlobSize)], false, true);
    Key.SavePrivateKey(Blob, BlobSize, "");
    } finally {
    // The caller's key format is restored even when saving fails, because the binary format is
    // needed only for this export.
    Key.SetKeyFormat(OldKeyFormat);
    }
    KeyMaterial.LoadSecret(Blob, 0, TSBInteger.assign(BlobSize));
    Crypto.SetKeyMaterial(KeyMaterial);
    // first call yields the required output size
    Sz = 0;
    Sz = Crypto.Decrypt(Challenge, 0, (Challenge != null ? Challenge.length : 0), DecChallenge, 0, Sz);
    DecChallenge = (byte[])system.fpc_setlength_dynarr_generic(DecChallenge, new byte[Sz], false, true);
    Sz = Crypto.Decrypt(Challenge, 0, (Challenge != null ? Challenge.length : 0), DecChallenge, 0, Sz);
    // The second resize trims DecChallenge to the byte count the decryption actually produced.
    DecChallenge = (byte[])system.fpc_setlength_dynarr_generic(DecChallenge, new byte[Sz], false, true);
    Challenge = DecChallenge;
    Fail = false;
    } finally {
    Object[] KeyMaterialWrapper = new Object[] { KeyMaterial };
    SBUtils.FreeAndNil(KeyMaterialWrapper);
    KeyMaterial = (TElRSAKeyMaterial)KeyMaterialWrapper[0];
    }
    } finally {
    Object[] CryptoWrapper = new Object[] { Crypto };
    SBUtils.FreeAndNil(CryptoWrapper);
    Crypto = (TElRSAPublicKeyCrypto)CryptoWrapper[0];
    }
    } catch (Throwable e) {
    Fail = true;
    }
    // The response is the MD5 of the 32-byte decrypted challenge followed by the 16-byte session
    // ID. A challenge of any other length is rejected.
    if ((!Fail) && ((Challenge != null ? Challenge.length : 0) == 32))
    {
      SBMD.InitializeMD5(Ctx);
      SBMD.HashMD5(Ctx, Challenge, (Challenge != null ? Challenge.length : 0));
      SBMD.HashMD5(Ctx, FSSH1Params.SessionID, 16);
      SBMD.FinalizeMD5(Ctx).fpcDeepCopy(M128);
      SSH1SendAuthRSAResponse(SBUtils.DigestToByteArray128(M128), 16);
    }
    else
    {
      DoError(9);
      CloseByError("Invalid RSA challenge");
    }
    } finally {
      byte[][] ChallengeWrapper = new byte[][] { Challenge };
      SBUtils.ReleaseBuffer(ChallengeWrapper);
      Challenge = ChallengeWrapper[0];
      byte[][] DecChallengeWrapper = new byte[][] { DecChallenge };
      SBUtils.ReleaseBuffer(DecChallengeWrapper);
      DecChallenge = DecChallengeWrapper[0];
      byte[][] BlobWrapper = new byte[][] { Blob };
      // The finally releases the private key blob and both challenge buffers on every path,
      // including the early return.
      SBUtils.ReleaseBuffer(BlobWrapper);
      Blob = BlobWrapper[0];
    }
  }

  protected final void SSH1ParseServerPortOpen(byte[] Buffer, int Size)
  {
    TElRemotePortForwardSSHTunnel PFTunnel;
    int i, HostPort, ClientChannel, ServerChannel;
    String HostName = "";
    String OrigString = "";
    TElSSHClientTunnelConnection Conn = null;
    boolean Found;
    try {
    try {
    ServerChannel = SBSSHUtils.ReadLength(Buffer, 1, Size);
    HostName = SBSSHUtils.ReadString(Buffer, 5, Size);
    // Layout: type byte, 4-byte server channel, a length-prefixed host name, a 4-byte port, then
    // the originator string. The port keeps only its low 16 bits.
    HostPort = (SBSSHUtils.ReadLength(Buffer, 1 + 4 + (HostName == null ? 0 : HostName.length()) + 4, Size)) & 65535;
    OrigString = SBSSHUtils.ReadString(Buffer, 1 + 4 + (HostName == null ? 0 : HostName.length()) + 4 + 4, Size);
    } catch (Throwable e) {
    DoError(6);
    CloseByError("Invalid packet");
    return;
    }
    Found = false;
    if (FTunnelList != null)
    {
    for (i = 0; i <= FTunnelList.GetCount() - 1; i++)
    {
    // Only the first remote-forward tunnel whose target host and port both match takes the
    // request.
    if ((FTunnelList.GetTunnel(i) instanceof TElRemotePortForwardSSHTunnel) && (((TElRemotePortForwardSSHTunnel)(FTunnelList.GetTunnel(i))).GetToPort() == HostPort) && (SBUtils.CompareStr(((TElRemotePortForwardSSHTunnel)(FTunnelList.GetTunnel(i))).GetToHost(), HostName) == 0))
    {
      Found = true;
      PFTunnel = (TElRemotePortForwardSSHTunnel)(FTunnelList.GetTunnel(i));
      TElSSHClientTunnelConnection[] ConnWrapper = new TElSSHClientTunnelConnection[] { Conn };
      ClientChannel = SSH1CreateServerClientChannel(ServerChannel, i, ConnWrapper);
      Conn = ConnWrapper[0];
      SSH1SendChannelOpenConfirmation(ServerChannel, ClientChannel);
      PFTunnel.DoOpen(Conn);
      break;
    }
    }
    }
    } finally {
      String[] HostNameWrapper = new String[] { HostName };
      SBUtils.ReleaseString(HostNameWrapper);
      HostName = HostNameWrapper[0];
      String[] OrigStringWrapper = new String[] { OrigString };
      SBUtils.ReleaseString(OrigStringWrapper);
      OrigString = OrigStringWrapper[0];
    }
    // This runs after the strings are released. A request without a matching tunnel, or with no
    // tunnel list, is refused instead of closing the session.
    if (!Found)
    SSH1SendChannelOpenFailure(ServerChannel);
  }

  protected final void SSH1ParseServerChannelData(byte[] Buffer, int Size)
  {
    int ClientChannel;
    byte[] Data = new byte[0];
    TElSSHClientTunnelConnection Conn;
    try {
    try {
    ClientChannel = SBSSHUtils.ReadLength(Buffer, 1, Size);
    Data = SBSSHUtils.ReadBuffer(Buffer, 5, Size);
    } catch (Throwable e) {
    DoError(6);
    CloseByError("Invalid packet");
    return;
    }
    Conn = SSH1GetTunnelConnectionByLocalChannel(ClientChannel);
    // Data for an unknown local channel is a protocol error and closes the whole session.
    if (Conn == null)
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
    else
    Conn.DoData(Data);
    } finally {
      byte[][] DataWrapper = new byte[][] { Data };
      SBUtils.ReleaseBuffer(DataWrapper);
      Data = DataWrapper[0];
    }
  }

  protected final void SSH1ParseServerChannelOpenConfirmation(byte[] Buffer, int Size)
  {
    TElSSHClientTunnelConnection Conn;
    int ClientCh, ServerCh;
    // Needs the type byte plus two 4-byte channel numbers.
    if (Size >= 9)
    {
      ClientCh = SBSSHUtils.ReadLength(Buffer, 1, Size);
      ServerCh = SBSSHUtils.ReadLength(Buffer, 5, Size);
      Conn = SSH1GetTunnelConnectionByLocalChannel(ClientCh);
      if (Conn == null)
      {
      DoError(6);
      CloseByError("Invalid packet");
      }
      else
      {
      // The remote channel is stored before DoOpen, so the tunnel's open handler can already send
      // on it.
      Conn.SetRemoteChannel(ServerCh);
      Conn.GetTunnel().DoOpen(Conn);
      }
    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
  }

  protected final void SSH1ParseServerChannelOpenFailure(byte[] Buffer, int Size)
  {
    TElSSHClientTunnelConnection Conn;
    int Ch;
    if (Size >= 5)
    {
      Ch = SBSSHUtils.ReadLength(Buffer, 1, Size);
      Conn = SSH1GetTunnelConnectionByLocalChannel(Ch);
      if (Conn == null)
      {
      DoError(6);
      CloseByError("Invalid packet");
      }
      else
      {
      // The connection is detached from the channel list and from its tunnel before it is freed.
      // The tunnel gets error 2 while the connection's data is still valid.
      FChannels.remove(Conn);
      Conn.GetTunnel().GetConnectionsList().remove(Conn);
      Conn.GetTunnel().DoError(2, Conn.GetData());
      Object[] ConnWrapper = new Object[] { Conn };
      SBUtils.FreeAndNil(ConnWrapper);
      Conn = (TElSSHClientTunnelConnection)ConnWrapper[0];
      }
    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
  }

  protected final void SSH1ParseServerChannelClose(byte[] Buffer, int Size)
  {
    TElSSHClientTunnelConnection Conn;
    int Ch;
    if (Size >= 5)
    {
      Ch = SBSSHUtils.ReadLength(Buffer, 1, 4);
      Conn = SSH1GetTunnelConnectionByLocalChannel(Ch);
      if (Conn != null)
      {
      // The close confirmation goes out before local teardown. A close of our own is sent
      // afterwards only if the local side has not already closed.
      SSH1SendChannelCloseConfirmation(Conn.GetRemoteChannel());
      Conn.DoClose(TSSHCloseType.ctReturn);
      SSH1CloseChannel(Conn.GetRemoteChannel(), false);
      if (Conn != null)
      if (!Conn.GetLocalChannelClosed())
      SSH1SendChannelClose(Conn.GetRemoteChannel());
      }
      else
      {
      DoError(6);
      CloseByError("Invalid packet");
      }
    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
  }

  protected final void SSH1ParseServerChannelCloseConfirmation(byte[] Buffer, int Size)
  {
    int Ch;
    if (Size >= 5)
    {
      Ch = SBSSHUtils.ReadLength(Buffer, 1, 4);
      // Confirms a close that this side started. No reply is sent here.
      SSH1CloseChannel(Ch, true);
    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
  }

  protected final void SSH1ParseServerAgentOpen(byte[] Buffer, int Size)
  {
    TElAuthenticationAgentSSHTunnel AGTunnel;
    TElSSHClientTunnelConnection Conn = null;
    int i, ServerChannel, ClientChannel;
    boolean Found;
    if (Size >= 5)
    {
      ServerChannel = SBSSHUtils.ReadLength(Buffer, 1, Size);
      Found = false;
      if (FTunnelList != null)
      for (i = 0; i <= FTunnelList.GetCount() - 1; i++)
      {
        // Any agent tunnel accepts the request, and only the first one in the list is used.
        if (FTunnelList.GetTunnel(i) instanceof TElAuthenticationAgentSSHTunnel)
        {
        Found = true;
        AGTunnel = (TElAuthenticationAgentSSHTunnel)(FTunnelList.GetTunnel(i));
        TElSSHClientTunnelConnection[] ConnWrapper1 = new TElSSHClientTunnelConnection[] { Conn };
        ClientChannel = SSH1CreateServerClientChannel(ServerChannel, i, ConnWrapper1);
        Conn = ConnWrapper1[0];
        SSH1SendChannelOpenConfirmation(ServerChannel, ClientChannel);
        AGTunnel.DoOpen(Conn);
        break;
        }
      }
      if (!Found)
      SSH1SendChannelOpenFailure(ServerChannel);
    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
  }

  protected final void SSH1ParseServerX11Open(byte[] Buffer, int Size)
  {
    TElX11ForwardSSHTunnel XTunnel;
    TElSSHClientTunnelConnection Conn = null;
    int i, ServerChannel, ClientChannel;
    boolean Found;
    byte[] Orig = new byte[0];
    try {
    try {
    ServerChannel = SBSSHUtils.ReadLength(Buffer, 1, Size);
    Orig = SBSSHUtils.ReadBuffer(Buffer, 5, Size);
    } catch (Throwable e) {
    DoError(6);
    CloseByError("Invalid packet");
    return;
    }
    Found = false;
    if (FTunnelList != null)
    for (i = 0; i <= FTunnelList.GetCount() - 1; i++)
    {
      // The first X11 tunnel in the list takes every X11 open request.
      if (FTunnelList.GetTunnel(i) instanceof TElX11ForwardSSHTunnel)
      {
      Found = true;
      XTunnel = (TElX11ForwardSSHTunnel)(FTunnelList.GetTunnel(i));
      TElSSHClientTunnelConnection[] ConnWrapper2 = new TElSSHClientTunnelConnection[] { Conn };
      ClientChannel = SSH1CreateServerClientChannel(ServerChannel, i, ConnWrapper2);
      Conn = ConnWrapper2[0];
      SSH1SendChannelOpenConfirmation(ServerChannel, ClientChannel);
      XTunnel.DoOpen(Conn);
      break;
      }
    }
    if (!Found)
    SSH1SendChannelOpenFailure(ServerChannel);
    } finally {
      byte[][] OrigWrapper = new byte[][] { Orig };
      SBUtils.ReleaseBuffer(OrigWrapper);
      Orig = OrigWrapper[0];
    }
  }

  protected final void SSH1ParseServerDebug(byte[] Buffer, int Size)
  {
    byte[] DebugStr = new byte[0];
    try {
    try {
    DebugStr = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
    } catch (Throwable e) {
    DoError(6);
    CloseByError("Invalid packet");
    return;
    }
    DoDataDebug(DebugStr);
    } finally {
      byte[][] DebugStrWrapper = new byte[][] { DebugStr };
      SBUtils.ReleaseBuffer(DebugStrWrapper);
      DebugStr = DebugStrWrapper[0];
    }
  }

  protected final void SSH1SendOnTransportLayer(int Size)
  {
    int i, TotalLen, PaddingLen, CheckSum;
    byte[] LTmpBuf = new byte[0];
  // The message type byte at offset 16 is recorded before compression, because compression
  // rewrites the buffer from offset 16.
  FSSH1ClientLastMessage = FOutBuffer[16] & 0xff;
    if (FUseCompression)
    {
      i = Size;
      try {
      LTmpBuf = (byte[])system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[i], false, true);
      SBUtils.Move(FOutBuffer, 16, LTmpBuf, 0, i);
      byte[][] FOutBufferWrapper = new byte[][] { FOutBuffer };
      int[] iWrapper = new int[] { i };
      SSH1CompressPacket(LTmpBuf, FOutBufferWrapper, 16, iWrapper);
      FOutBuffer = FOutBufferWrapper[0];
      i = iWrapper[0];
      // From here on Size is the compressed length, so padding, CRC and length are all computed on
      // the compressed payload.
      Size = i;
      } catch (Exception e) {
      DoError(106);
      CloseByError(e.getMessage());
      return;
      }
    }
    TotalLen = Size + 4;
    // PaddingLen is always 1..8, never 0, so TotalLen + PaddingLen is a multiple of 8. Example:
    // Size 10 gives TotalLen 14 and PaddingLen 2, so 16 bytes are padded, checksummed and
    // encrypted.
    PaddingLen = 8 - TotalLen % 8;
    // padding is placed right before the payload at offset 16
    if (FSSH1State.fpcOrdinal() != 1)
    {
      for (i = 0; i < PaddingLen; i++)
      FOutBuffer[15 - i] = 0;
    }
    else
    for (i = 0; i < PaddingLen; i++)
    FOutBuffer[15 - i] = (byte)(SBRandom.SBRndGenerate(256));
    // The CRC covers padding plus payload and is stored right after the payload, at offset Size +
    // 16.
    CheckSum = SBCRC.CRC32(FOutBuffer, 16 - PaddingLen, Size + PaddingLen);
    // checksum and length are written big-endian
    CheckSum = Integer.reverseBytes(CheckSum);
    SBUtils.Move(SBUtils.GetBytes32(CheckSum), 0, FOutBuffer, Size + 16, 4);
    if (FSSH1State.fpcOrdinal() == 1)
    {
      LTmpBuf = (byte[])system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[TotalLen + PaddingLen], false, true);
      SBUtils.Move(FOutBuffer, 16 - PaddingLen, LTmpBuf, 0, TotalLen + PaddingLen);
      byte[][] LTmpBufWrapper = new byte[][] { LTmpBuf };
      // Encryption covers padding, payload and checksum but not the length prefix. That prefix is
      // written afterwards, at 16 - PaddingLen - 4.
      SSH1EncryptPacket(LTmpBuf, LTmpBufWrapper, TotalLen + PaddingLen);
      LTmpBuf = LTmpBufWrapper[0];
      SBUtils.Move(LTmpBuf, 0, FOutBuffer, 16 - PaddingLen, TotalLen + PaddingLen);
    }
    // The length field holds TotalLen without the padding. It is written just before the padding,
    // so FOutBuffer needs at least 12 free bytes (8 padding plus 4 length) before offset 16.
    SBUtils.Move(SBUtils.GetBytes32(Integer.reverseBytes(TotalLen)), 0, FOutBuffer, 16 - PaddingLen - 4, 4);
    LTmpBuf = (byte[])system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[TotalLen + PaddingLen + 4], false, true);
    SBUtils.Move(FOutBuffer, 16 - PaddingLen - 4, LTmpBuf, 0, TotalLen + PaddingLen + 4);
    if (FObfuscatePackets)
    ObfuscateOutput(LTmpBuf, 4, TotalLen + PaddingLen);
    DoSend(LTmpBuf, TotalLen + PaddingLen + 4);
    byte[][] LTmpBufWrapper = new byte[][] { LTmpBuf };
    SBUtils.ReleaseArray(LTmpBufWrapper);
    LTmpBuf = LTmpBufWrapper[0];
  }


	
	protected final void SSH1SendSessionKey()
	{
		try
		{
		byte[] SessionKey, Buffer, NextBuffer;
		int I, MaxLen, LTmp0;

		Buffer = new byte[0];
		NextBuffer = new byte[0];
		// 32 bytes: the first 16 are XORed with the session ID, and the last 16 are copied
		// unchanged.
		SessionKey = new byte[32];
		// The license is checked before any key material is built, so an unlicensed call sends
		// nothing.
		SBUtils.CheckLicenseKey();
		if (!((SBUtils.GetLicense().contains(TSBLicenseType.ltSSHC)) || 
			(SBUtils.GetLicense().contains(TSBLicenseType.ltSSHS))))
		{
			throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
		}
		// the first 16 bytes of the session key are XORed with the session ID
		for (I = 0; I < 16; I++)
		{
			SessionKey[I] = (byte)(((int)FSSH1Params.SessionID[I] & 0xff) ^ ((int)FSSH1Params.SessionKey[I] & 0xff));
		}
		SBUtils.Move(FSSH1Params.SessionKey,16,SessionKey,16,16);
		try
		{
			// The session key is encrypted twice, with the smaller modulus first. The inner result
			// then stays below the larger modulus and can still be encrypted by the outer key. The
			// host key goes first when its modulus is not greater than the server's.
			if (!SBMath.LGreater(FSSH1HostRSAParams.Modulus, FSSH1ServerRSAParams.Modulus))
			{
				MaxLen = 4096;
				// 4096 bytes is only the capacity handed to the encrypt call. That call returns
				// the real output length in MaxLen, and the buffer is cut to that length right
				// after.
				Buffer = (byte [])system.fpc_setlength_dynarr_generic(Buffer, new byte[MaxLen], false, true);
				byte [][] Buffer__ref = new byte[1][];
system.fpc_initialize_array_dynarr(Buffer__ref,0);
Buffer__ref[0] = Buffer;
				int [] MaxLen__ref = new int[1];
MaxLen__ref[0] = MaxLen;
				SSH1EncryptWithHostRSAKey(SessionKey, Buffer__ref, MaxLen__ref);
Buffer = Buffer__ref[0];
MaxLen = MaxLen__ref[0];
				Buffer = (byte [])system.fpc_setlength_dynarr_generic(Buffer, new byte[MaxLen], false, true);
				MaxLen = 4096;
				NextBuffer = (byte [])system.fpc_setlength_dynarr_generic(NextBuffer, new byte[MaxLen], false, true);
				byte [][] NextBuffer__ref = new byte[1][];
system.fpc_initialize_array_dynarr(NextBuffer__ref,0);
NextBuffer__ref[0] = NextBuffer;
				int [] MaxLen__ref3 = new int[1];
MaxLen__ref3[0] = MaxLen;
				SSH1EncryptWithServerRSAKey(Buffer, NextBuffer__ref, MaxLen__ref3);
NextBuffer = NextBuffer__ref[0];
MaxLen = MaxLen__ref3[0];
				NextBuffer = (byte [])system.fpc_setlength_dynarr_generic(NextBuffer, new byte[MaxLen], false, true);
			}
			else
			{
				MaxLen = 4096;
				Buffer = (byte [])system.fpc_setlength_dynarr_generic(Buffer, new byte[MaxLen], false, true);
				byte [][] Buffer__ref2 = new byte[1][];
system.fpc_initialize_array_dynarr(Buffer__ref2,0);
Buffer__ref2[0] = Buffer;
				int [] MaxLen__ref4 = new int[1];
MaxLen__ref4[0] = MaxLen;
				SSH1EncryptWithServerRSAKey(SessionKey, Buffer__ref2, MaxLen__ref4);
Buffer = Buffer__ref2[0];
MaxLen = MaxLen__ref4[0];
				Buffer = (byte [])system.fpc_setlength_dynarr_generic(Buffer, new byte[MaxLen], false, true);
				MaxLen = 4096;
				NextBuffer = (byte [])system.fpc_setlength_dynarr_generic(NextBuffer, new byte[MaxLen], false, true);
				byte [][] NextBuffer__ref2 = new byte[1][];
system.fpc_initialize_array_dynarr(NextBuffer__ref2,0);
NextBuffer__ref2[0] = NextBuffer;
				int [] MaxLen__ref5 = new int[1];
MaxLen__ref5[0] = MaxLen;
				SSH1EncryptWithHostRSAKey(Buffer, NextBuffer__ref2, MaxLen__ref5);
NextBuffer = NextBuffer__ref2[0];
MaxLen = MaxLen__ref5[0];
				NextBuffer = (byte [])system.fpc_setlength_dynarr_generic(NextBuffer, new byte[MaxLen], false, true);
			}
			// The payload starts at offset 16. It holds type 3, the cipher byte, the 8-byte server
			// cookie, a 2-byte bit count, the encrypted key and a 4-byte flags word. The sent
			// length 10+n+6 equals 16+n.
			LTmp0 = 16;
			FOutBuffer[LTmp0] = (byte)(3);
			LTmp0 = LTmp0 + 1;
			FOutBuffer[LTmp0+0] = (byte)((int)FSSH1Params.Cipher & 0xff);
			SBUtils.Move(FServerCookie,0,FOutBuffer,LTmp0+1,8);
			// The bit count is the encrypted length times 8, written high byte first. For example,
			// 128 bytes gives 1024 bits, written as 0x04 0x00.
			FOutBuffer[LTmp0+9] = (byte)(((((NextBuffer!= null)?NextBuffer.length:0)<<3)>>>8)&0xff);
			FOutBuffer[LTmp0+10] = (byte)(((((NextBuffer!= null)?NextBuffer.length:0)<<3)&0xff)&0xff);
			SBUtils.Move(NextBuffer,0,FOutBuffer,LTmp0+11,(NextBuffer!= null)?NextBuffer.length:0);
			FOutBuffer[LTmp0+9+((NextBuffer!= null)?NextBuffer.length:0)+2] = 0;
			FOutBuffer[LTmp0+9+((NextBuffer!= null)?NextBuffer.length:0)+3] = 0;
			FOutBuffer[LTmp0+9+((NextBuffer!= null)?NextBuffer.length:0)+4] = 0;
			FOutBuffer[LTmp0+9+((NextBuffer!= null)?NextBuffer.length:0)+5] = (byte)(3);
			SSH1SendOnTransportLayer(10+((NextBuffer!= null)?NextBuffer.length:0)+6);
			// The state changes only after the message is sent, so the session key message itself
			// goes out under the previous state.
			FSSH1State =TSSH1State.stEncrypted;
			if (FObfuscatePackets)
			{
				FinalizeObfuscation();
			}
		}
		finally
		{
			// Both intermediate buffers are released here even when encryption or sending throws.
			byte [][] Buffer__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(Buffer__ref1,0);
Buffer__ref1[0] = Buffer;
			SBUtils.ReleaseArray(Buffer__ref1);
Buffer = Buffer__ref1[0];
			byte [][] NextBuffer__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(NextBuffer__ref1,0);
NextBuffer__ref1[0] = NextBuffer;
			SBUtils.ReleaseArray(NextBuffer__ref1);
NextBuffer = NextBuffer__ref1[0];
		}
		}
		catch (Throwable e)
		{
			throw rethrow$(e);
		}
	}

	
	protected final void SSH1SendUser()
	{
		int J;
		byte[] UN;

		UN = new byte[0];
		// The message type goes at offset 16 and the payload from 17 on. The length passed to
		// SSH1SendOnTransportLayer counts the type byte, so here it is 4 + name length + 1.
		FOutBuffer[16] = (byte)(4);
		UN = SBUtils.BytesOfString(FUserName);
		J = ((UN!= null)?UN.length:0);
		// This reverses the byte order of J. For example, a length of 5 (0x00000005) becomes
		// 0x05000000. It is the same swap used for the lengths in the other senders.
		J = (J << 24) & (int)0xffffff00 | 
			((J << 8) & 0xff0000 | 
			((J >>> 24) & 0xff | 
			((J >>> 8) & 0xff00)));
		SBUtils.Move(SBUtils.GetBytes32(J),0,FOutBuffer,17,4);
		SBUtils.Move(UN,0,FOutBuffer,21,(UN!= null)?UN.length:0);
		try
		{
			// The name buffer is released even if sending fails.
			SSH1SendOnTransportLayer(4+((UN!= null)?UN.length:0)+1);
		}
		finally
		{
			byte [][] UN__ref0 = new byte[1][];
system.fpc_initialize_array_dynarr(UN__ref0,0);
UN__ref0[0] = UN;
			SBUtils.ReleaseBuffer(UN__ref0);
UN = UN__ref0[0];
		}
	}

	
	protected final void SSH1SendAuthPassword()
	{
		int J;
		byte[] Pass;

		Pass = new byte[0];
		// Type 9 carries the password as a 4-byte length followed by its bytes.
		FOutBuffer[16] = (byte)(9);
		Pass = SBUtils.BytesOfString(FPassword);
		J = ((Pass!= null)?Pass.length:0);
		J = (J << 24) & (int)0xffffff00 | 
			((J << 8) & 0xff0000 | 
			((J >>> 24) & 0xff | 
			((J >>> 8) & 0xff00)));
		SBUtils.Move(SBUtils.GetBytes32(J),0,FOutBuffer,17,4);
		SBUtils.Move(Pass,0,FOutBuffer,21,((Pass!= null)?Pass.length:0));
		try
		{
			SSH1SendOnTransportLayer(4+((Pass!= null)?Pass.length:0)+1);
		}
		finally
		{
			// The password bytes are released even if sending fails.
			byte [][] Pass__ref0 = new byte[1][];
system.fpc_initialize_array_dynarr(Pass__ref0,0);
Pass__ref0[0] = Pass;
			SBUtils.ReleaseBuffer(Pass__ref0);
Pass = Pass__ref0[0];
		}
	}

	
	protected final void SSH1SendAuthRSA(byte[] Modulus, int ModulusSize)
	{
		byte[] S1;

		S1 = new byte[0];
		FOutBuffer[16] = (byte)(6);
		S1 = (byte [])system.fpc_setlength_dynarr_generic(S1, new byte[2], false, true);
		// ModulusSize is a byte count. Shifting right by 5 equals (ModulusSize*8)>>8, the high
		// byte of the bit count. For example, 128 bytes gives 1024 bits, written as 0x04 0x00.
		// Sizes of 8192 bytes or more lose their upper bits.
		S1[0] = (byte)((ModulusSize >>> 5) & 0xff);
		S1[1] = (byte)(((ModulusSize << 3) & 0xff)&0xff);
		SBUtils.Move(S1,0,FOutBuffer,17,2);
		SBUtils.Move(Modulus,0,FOutBuffer,19,ModulusSize);
		try
		{
			SSH1SendOnTransportLayer(2+ModulusSize+1);
		}
		finally
		{
			byte [][] S1__ref0 = new byte[1][];
system.fpc_initialize_array_dynarr(S1__ref0,0);
S1__ref0[0] = S1;
			SBUtils.ReleaseBuffer(S1__ref0);
S1 = S1__ref0[0];
		}
	}

	
	protected final void SSH1SendAuthRSAResponse(byte[] Buffer, int Size)
	{
		// Exactly 16 bytes are taken from Buffer whatever Size is, so Buffer must hold at least 16
		// bytes.
		FOutBuffer[16] = (byte)(8);
		SBUtils.Move(Buffer,0,FOutBuffer,17,16);
		SSH1SendOnTransportLayer(16+1);
	}

	
	protected final void SSH1SendAuthRhosts()
	{
		byte[] S, UN;

		S = new byte[0];
		UN = new byte[0];
		FOutBuffer[16] = (byte)(5);
		UN = SBUtils.BytesOfString(FUserName);
		// This sends the name with a WriteUINT32 prefix, where the other senders use the manual
		// byte swap.
		S=SBUtils.SBConcatBuffers(SBSSHUtils.WriteUINT32(((UN!= null)?UN.length:0)), UN);
		SBUtils.Move(S,0,FOutBuffer,17,((S!= null)?S.length:0));
		try
		{
			SSH1SendOnTransportLayer(((S!= null)?S.length:0)+1);
		}
		finally
		{
			byte [][] S__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(S__ref1,0);
S__ref1[0] = S;
			SBUtils.ReleaseBuffer(S__ref1);
S = S__ref1[0];
			byte [][] UN__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(UN__ref1,0);
UN__ref1[0] = UN;
			SBUtils.ReleaseBuffer(UN__ref1);
UN = UN__ref1[0];
		}
	}

	
	/**
	 * Type 39 has no payload, so only the type byte is sent.
	 */
	protected final void SSH1SendAuthTIS()
	{
		FOutBuffer[16] = (byte)(39);
		SSH1SendOnTransportLayer(1);
	}

	
	protected final void SSH1SendAuthRhostsRSA(byte[] Modulus, int ModulusSize, byte[] Exponent, int ExponentSize)
	{
		byte[] S, Tmp, LTmp0, LTmp1, LTmp2, UN;
		int I;

		S = new byte[0];
		Tmp = new byte[0];
		LTmp0 = new byte[0];
		LTmp1 = new byte[0];
		LTmp2 = new byte[0];
		UN = new byte[0];
		// This uses FClientUserName, not FUserName as the other user senders do.
		FOutBuffer[16] = (byte)(35);
		UN = SBUtils.BytesOfString(FClientUserName);
		Tmp = SBSSHUtils.WriteUINT32(((UN!= null)?UN.length:0));
		S = SBSSHUtils.WriteBitCount(Modulus,ModulusSize);
		I = (((int)S[0] & 0xff) << 8) | ((int)S[1] & 0xff);
		LTmp0 = UN;
		LTmp1 = SBSSHUtils.WriteUINT32(I);
		LTmp2 = SBSSHUtils.WriteBitCount(Exponent,ExponentSize);
		SBUtils.Move(Tmp,0,FOutBuffer,17,((Tmp!= null)?Tmp.length:0));
		SBUtils.Move(LTmp0,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0),((LTmp0!= null)?LTmp0.length:0));
		SBUtils.Move(LTmp1,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0)+((LTmp0!= null)?LTmp0.length:0),((LTmp1!= null)?LTmp1.length:0));
		SBUtils.Move(LTmp2,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0)+((LTmp0!= null)?LTmp0.length:0)+((LTmp1!= null)?LTmp1.length:0),((LTmp2!= null)?LTmp2.length:0));
		SBUtils.Move(Exponent,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0),ExponentSize);
		SBUtils.Move(S,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0)+ExponentSize,((S!= null)?S.length:0));
		SBUtils.Move(Modulus,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0)+ExponentSize+2,ModulusSize);
		try
		{
			SSH1SendOnTransportLayer(1+((Tmp!= null)?Tmp.length:0)+ModulusSize+2+ExponentSize);
		}
		finally
		{
			byte [][] S__ref2 = new byte[1][];
system.fpc_initialize_array_dynarr(S__ref2,0);
S__ref2[0] = S;
			SBUtils.ReleaseBuffer(S__ref2);
S = S__ref2[0];
			byte [][] Tmp__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(Tmp__ref1,0);
Tmp__ref1[0] = Tmp;
			SBUtils.ReleaseBuffer(Tmp__ref1);
Tmp = Tmp__ref1[0];
			byte [][] LTmp0__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(LTmp0__ref1,0);
LTmp0__ref1[0] = LTmp0;
			byte [][] LTmp1__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(LTmp1__ref1,0);
LTmp1__ref1[0] = LTmp1;
			byte [][] LTmp2__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(LTmp2__ref1,0);
LTmp2__ref1[0] = LTmp2;
			byte [][] UN__ref2 = new byte[1][];
system.fpc_initialize_array_dynarr(UN__ref2,0);
UN__ref2[0] = UN;
			SBUtils.ReleaseArrays(LTmp0__ref1, LTmp1__ref1, LTmp2__ref1, UN__ref2);
LTmp0 = LTmp0__ref1[0];
LTmp1 = LTmp1__ref1[0];
LTmp2 = LTmp2__ref1[0];
UN = UN__ref2[0];
		}
	}

	
	protected final void SSH1SendRequestPty()
	{
		byte[] PtyName, S1, LTmp;
		int HR, WC, WP, HP, OldLen;
		TElTerminalInfo TermInfo;

		PtyName = new byte[0];
		S1 = new byte[0];
		LTmp = new byte[0];
		TermInfo = null;
		// session type 1 is a shell, 2 is a command
		if ((FSSH1SessionType == 1) && (FSSH1ShellTunnelIndex >= 0))
		{
			TermInfo = ((TElShellSSHTunnel)(FTunnelList.GetTunnel(FSSH1ShellTunnelIndex))).GetTerminalInfo();
		}
		else
		{
			if ((FSSH1SessionType == 2) && (FSSH1ShellTunnelIndex >= 0))
			{
				TermInfo = ((TElCommandSSHTunnel)(FTunnelList.GetTunnel(FSSH1ShellTunnelIndex))).GetTerminalInfo();
			}
		}
		// Without terminal info, "vt100" is sent as the terminal type and null is passed to
		// SSH1EncodePtyModes.
		if (TermInfo == null)
		{
			PtyName = SBUtils.BytesOfString("vt100");
		}
		else
		{
			PtyName = SBUtils.BytesOfString(TermInfo.GetTerminalType());
		}
		// This builds the length-prefixed terminal name and copies it back into PtyName. From here
		// on, PtyName includes its 4-byte prefix.
		LTmp = SBSSHUtils.WriteUINT32((PtyName!= null)?PtyName.length:0);
		OldLen = (LTmp!= null)?LTmp.length:0;
		LTmp = (byte [])system.fpc_setlength_dynarr_generic(LTmp, new byte[OldLen + ((PtyName!= null)?PtyName.length:0)], false, true);
		SBUtils.Move(PtyName,0,LTmp,OldLen,(PtyName!= null)?PtyName.length:0);
		PtyName = (byte [])system.fpc_setlength_dynarr_generic(PtyName, new byte[(LTmp!= null)?LTmp.length:0], false, true);
		SBUtils.Move(LTmp,0,PtyName,0,(PtyName!= null)?PtyName.length:0);
		// 24 rows and 80 columns, byte-swapped like the lengths above
		HR = 402653184;
		WC = 1342177280;
		// The pixel width and height are sent as zero.
		WP = 0;
		HP = 0;
		S1 = SSH1EncodePtyModes(TermInfo);
		FOutBuffer[16] = (byte)(10);
		SBUtils.Move(PtyName,0,FOutBuffer,17,(PtyName!= null)?PtyName.length:0);
		SBUtils.Move(SBUtils.GetBytes32(HR),0,FOutBuffer,17+((PtyName!= null)?PtyName.length:0),4);
		SBUtils.Move(SBUtils.GetBytes32(WC),0,FOutBuffer,17+((PtyName!= null)?PtyName.length:0)+4,4);
		SBUtils.Move(SBUtils.GetBytes32(WP),0,FOutBuffer,17+((PtyName!= null)?PtyName.length:0)+8,4);
		SBUtils.Move(SBUtils.GetBytes32(HP),0,FOutBuffer,17+((PtyName!= null)?PtyName.length:0)+12,4);
		SBUtils.Move(S1,0,FOutBuffer,17+((PtyName!= null)?PtyName.length:0)+16,(S1!= null)?S1.length:0);
		try
		{
			// 1 type byte plus the prefixed name, 16 bytes of dimensions and the encoded modes: 17
			// + name + modes.
			SSH1SendOnTransportLayer(17+((PtyName!= null)?PtyName.length:0)+((S1!= null)?S1.length:0));
		}
		finally
		{
			byte [][] PtyName__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(PtyName__ref1,0);
PtyName__ref1[0] = PtyName;
			SBUtils.ReleaseBuffer(PtyName__ref1);
PtyName = PtyName__ref1[0];
			byte [][] S1__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(S1__ref1,0);
S1__ref1[0] = S1;
			SBUtils.ReleaseBuffer(S1__ref1);
S1 = S1__ref1[0];
			byte [][] LTmp__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(LTmp__ref1,0);
LTmp__ref1[0] = LTmp;
			SBUtils.ReleaseArray(LTmp__ref1);
LTmp = LTmp__ref1[0];
		}
	}

	
	protected final void SSH1SendExecShell()
	{
		// Type 12 has no payload.
		FOutBuffer[16] = (byte)(12);
		SSH1SendOnTransportLayer(1);
	}

	
	protected final void SSH1SendRequestCompression()
	{
		byte[] S;

		S = new byte[0];
		// The compression level is sent as a 4-byte value after type 37.
		S = SBSSHUtils.WriteUINT32(FCompressionLevel);
		FOutBuffer[16] = (byte)(37);
		SBUtils.Move(S,0,FOutBuffer,17,4);
		try
		{
			SSH1SendOnTransportLayer(1+4);
		}
		finally
		{
			byte [][] S__ref2 = new byte[1][];
system.fpc_initialize_array_dynarr(S__ref2,0);
S__ref2[0] = S;
			SBUtils.ReleaseBuffer(S__ref2);
S = S__ref2[0];
		}
	}

	
	protected final void SSH1SendExitConfirmation()
	{
		// Type 33 has no payload.
		FOutBuffer[16] = (byte)(33);
		SSH1SendOnTransportLayer(1);
	}

	
	protected final void SSH1SendExecCmd(byte[] Cmd)
	{
		int J;

		FOutBuffer[16] = (byte)(13);
		J = ((Cmd!= null)?Cmd.length:0);
		J = (J << 24) & (int)0xffffff00 | 
			((J << 8) & 0xff0000 | 
			((J >>> 24) & 0xff | 
			((J >>> 8) & 0xff00)));
		SBUtils.Move(SBUtils.GetBytes32(J),0,FOutBuffer,17,4);
		SBUtils.Move(Cmd,0,FOutBuffer,21,(Cmd!= null)?Cmd.length:0);
		// Unlike the other senders, there is no try/finally here because Cmd belongs to the caller
		// and nothing is released.
		SSH1SendOnTransportLayer(4+((Cmd!= null)?Cmd.length:0)+1);
	}

	
	protected final void SSH1SendStdinData(byte[] Buffer, int Offset, int Size)
	{
		int J;

		FOutBuffer[16] = (byte)(16);
		J = Size;
		J = (J << 24) & (int)0xffffff00 | 
			((J << 8) & 0xff0000 | 
			((J >>> 24) & 0xff | 
			((J >>> 8) & 0xff00)));
		SBUtils.Move(SBUtils.GetBytes32(J),0,FOutBuffer,17,4);
		// Size bytes are copied from Buffer starting at Offset. The sent length is 4 + Size + 1.
		SBUtils.Move(Buffer,Offset,FOutBuffer,21,Size);
		SSH1SendOnTransportLayer(4+Size+1);
	}


  
  protected final void SSH1SendDisconnect(byte[] ReasonLine)
  {
    FOutBuffer[16] = 1;
    int x = ReasonLine != null ? ReasonLine.length : 0;
    // Reverses the byte order of x before GetBytes32 writes it at offset 17; for example a length
    // of 0x0000000C becomes 0x0C000000.
    x = (x << 24 & 0xFFFFFFFF & 0xFF000000 | x << 8 & 0xFFFFFFFF & 0xFF0000 | x >>> 24 & 0xFFFFFFFF & 0xFF | x >>> 8 & 0xFFFFFFFF & 0xFF00);
    SBUtils.Move(SBUtils.GetBytes32(x), 0, FOutBuffer, 17, 4);
    SBUtils.Move(ReasonLine, 0, FOutBuffer, 21, ReasonLine != null ? ReasonLine.length : 0);
    // Payload length counts the type byte and the 4-byte length field, so a 10-byte reason gives 1
    // + 4 + 10 = 15.
    SSH1SendOnTransportLayer((ReasonLine != null ? ReasonLine.length : 0) + 5);
  }

  
  protected final void SSH1SendPortForwardRequest(short RemotePort, String Host, short Port)
  {
    // Widens the short port as unsigned, so (short)-1 becomes 65535 instead of a negative value.
    int nRemotePort = RemotePort & 0xFFFF;
    int nPort = Port & 0xFFFF;
    byte[] Res1 = new byte[0];
    byte[] Res2 = new byte[0];
    byte[] Res3 = new byte[0];
    
    FOutBuffer[16] = 28;
    Res1 = SBSSHUtils.WriteUINT32(nRemotePort);
    Res2 = SBSSHUtils.WriteString(SBUtils.BytesOfString(Host), false);
    Res3 = SBSSHUtils.WriteUINT32(nPort);
    SBUtils.Move(Res1, 0, FOutBuffer, 17, Res1 != null ? Res1.length : 0);
    SBUtils.Move(Res2, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0), Res2 != null ? Res2.length : 0);
    SBUtils.Move(Res3, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0), Res3 != null ? Res3.length : 0);
    
    // Length passed on includes the type byte at offset 16 as well as every field written after
    // it.
    int L = 1 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0) + (Res3 != null ? Res3.length : 0);
    try
    {
      SSH1SendOnTransportLayer(L);
    }
    finally
    {
      // These run in finally, so the field buffers are released even when the send throws.
      byte[][] tmpReleaseVarA = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarA, 0);tmpReleaseVarA[0] = Res1;SBUtils.ReleaseBuffer(tmpReleaseVarA);Res1 = tmpReleaseVarA[0];
      byte[][] tmpReleaseVarB = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarB, 0);tmpReleaseVarB[0] = Res2;
      byte[][] tmpReleaseVarC = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarC, 0);tmpReleaseVarC[0] = Res3;SBUtils.ReleaseArrays(tmpReleaseVarB, tmpReleaseVarC);Res2 = tmpReleaseVarB[0];
      Res3 = tmpReleaseVarC[0];
    }
  }

  
  protected final void SSH1SendPortOpen(int LocalChannel, String Host, short Port, byte[] OriginatorString)
  {
    int nPort = Port & 0xFFFF;
    byte[] Res1 = new byte[0];
    byte[] Res2 = new byte[0];
    byte[] Res3 = new byte[0];
    byte[] Res4 = new byte[0];
    
    FOutBuffer[16] = 29;
    Res1 = SBSSHUtils.WriteUINT32(LocalChannel);
    Res2 = SBSSHUtils.WriteString(SBUtils.BytesOfString(Host), false);
    Res3 = SBSSHUtils.WriteUINT32(nPort);
    Res4 = SBSSHUtils.WriteString(OriginatorString, false);
    SBUtils.Move(Res1, 0, FOutBuffer, 17, Res1 != null ? Res1.length : 0);
    SBUtils.Move(Res2, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0), Res2 != null ? Res2.length : 0);
    SBUtils.Move(Res3, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0), Res3 != null ? Res3.length : 0);
    SBUtils.Move(Res4, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0) + (Res3 != null ? Res3.length : 0), Res4 != null ? Res4.length : 0);
    
    int L = 1 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0) + (Res3 != null ? Res3.length : 0) + (Res4 != null ? Res4.length : 0);
    try
    {
      SSH1SendOnTransportLayer(L);
    }
    finally
    {
      byte[][] tmpReleaseVarA = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarA, 0);tmpReleaseVarA[0] = Res1;SBUtils.ReleaseBuffer(tmpReleaseVarA);Res1 = tmpReleaseVarA[0];
      byte[][] tmpReleaseVarB = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarB, 0);tmpReleaseVarB[0] = Res2;
      byte[][] tmpReleaseVarC = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarC, 0);tmpReleaseVarC[0] = Res3;
      byte[][] tmpReleaseVarD = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarD, 0);tmpReleaseVarD[0] = Res4;SBUtils.ReleaseArrays(tmpReleaseVarB, tmpReleaseVarC, tmpReleaseVarD);Res2 = tmpReleaseVarB[0];
      Res3 = tmpReleaseVarC[0];
      Res4 = tmpReleaseVarD[0];
    }
  }

  
  protected final void SSH1SendEOF()
  {
    FOutBuffer[16] = 19;
    SSH1SendOnTransportLayer(1);
  }

  
  protected final void SSH1SendAgentRequestForwarding()
  {
    FOutBuffer[16] = 30;
    SSH1SendOnTransportLayer(1);
  }

  
  protected final void SSH1SendChannelOpenConfirmation(int ServerChannel, int ClientChannel)
  {
    byte[] Res1 = new byte[0];
    byte[] Res2 = new byte[0];
    
    FOutBuffer[16] = 21;
    Res1 = SBSSHUtils.WriteUINT32(ServerChannel);
    Res2 = SBSSHUtils.WriteUINT32(ClientChannel);
    SBUtils.Move(Res1, 0, FOutBuffer, 17, Res1 != null ? Res1.length : 0);
    SBUtils.Move(Res2, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0), Res2 != null ? Res2.length : 0);
    
    int L = 1 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0);
    try
    {
      SSH1SendOnTransportLayer(L);
    }
    finally
    {
      byte[][] tmpReleaseVarA = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarA, 0);tmpReleaseVarA[0] = Res1;SBUtils.ReleaseBuffer(tmpReleaseVarA);Res1 = tmpReleaseVarA[0];
      byte[][] tmpReleaseVarB = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarB, 0);tmpReleaseVarB[0] = Res2;SBUtils.ReleaseArray(tmpReleaseVarB);Res2 = tmpReleaseVarB[0];
    }
  }

  
  /**
   * Payload is the type byte plus one 4-byte channel number, hence 5.
   */
  protected final void SSH1SendChannelOpenFailure(int ServerChannel)
  {
    FOutBuffer[16] = 22;
    int x = ServerChannel;
    x = (x << 24 & 0xFFFFFFFF & 0xFF000000 | x << 8 & 0xFFFFFFFF & 0xFF0000 | x >>> 24 & 0xFFFFFFFF & 0xFF | x >>> 8 & 0xFFFFFFFF & 0xFF00);
    SBUtils.Move(SBUtils.GetBytes32(x), 0, FOutBuffer, 17, 4);
    SSH1SendOnTransportLayer(5);
  }

  
  protected final void SSH1SendChannelData(int ServerChannel, byte[] Buffer, int Offset, int Size)
  {
    byte[] Res1 = new byte[0];
    byte[] Res2 = new byte[0];
    
    FOutBuffer[16] = 23;
    Res1 = SBSSHUtils.WriteUINT32(ServerChannel);
    Res2 = SBSSHUtils.WriteUINT32(Size);
    // Fixed offsets 17, 21 and 25 assume each WriteUINT32 result is 4 bytes. The total is 1 + 4 +
    // 4 + Size = 9 + Size.
    SBUtils.Move(Res1, 0, FOutBuffer, 17, 4);
    SBUtils.Move(Res2, 0, FOutBuffer, 21, 4);
    SBUtils.Move(Buffer, Offset, FOutBuffer, 25, Size);
    try
    {
      SSH1SendOnTransportLayer(9 + Size);
    }
    finally
    {
      byte[][] tmpReleaseVarA = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarA, 0);tmpReleaseVarA[0] = Res1;SBUtils.ReleaseBuffer(tmpReleaseVarA);Res1 = tmpReleaseVarA[0];
      byte[][] tmpReleaseVarB = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarB, 0);tmpReleaseVarB[0] = Res2;SBUtils.ReleaseArray(tmpReleaseVarB);Res2 = tmpReleaseVarB[0];
    }
  }

  
  protected final void SSH1SendChannelClose(int ServerChannel)
  {
    FOutBuffer[16] = 24;
    int x = ServerChannel;
    x = (x << 24 & 0xFFFFFFFF & 0xFF000000 | x << 8 & 0xFFFFFFFF & 0xFF0000 | x >>> 24 & 0xFFFFFFFF & 0xFF | x >>> 8 & 0xFFFFFFFF & 0xFF00);
    SBUtils.Move(SBUtils.GetBytes32(x), 0, FOutBuffer, 17, 4);
    SSH1SendOnTransportLayer(5);
  }

  
  protected final void SSH1SendChannelCloseConfirmation(int ServerChannel)
  {
    FOutBuffer[16] = 25;
    int x = ServerChannel;
    x = (x << 24 & 0xFFFFFFFF & 0xFF000000 | x << 8 & 0xFFFFFFFF & 0xFF0000 | x >>> 24 & 0xFFFFFFFF & 0xFF | x >>> 8 & 0xFFFFFFFF & 0xFF00);
    SBUtils.Move(SBUtils.GetBytes32(x), 0, FOutBuffer, 17, 4);
    SSH1SendOnTransportLayer(5);
  }

  
  /**
   * A remote channel of -1 means the session's stdin, not a numbered channel.
   */
  protected final void SSH1SendTunnelData(int RemoteChannel, byte[] Buffer, int Offset, int Size)
  {
    if (RemoteChannel != -1) {
      SSH1SendChannelData(RemoteChannel, Buffer, Offset, Size);
    } else {
      SSH1SendStdinData(Buffer, Offset, Size);
    }
  }

  
  /**
   * Sends a length-prefixed protocol name, a length-prefixed data string and a trailing uint32 of
   * 150. With the literals here, L = 1 + 4 + 18 + 4 + 4 + 4 = 35.
   */
  protected final void SSH1SendX11RequestForwarding()
  {
    byte[] Cookie = new byte[0];
    byte[] Res1 = new byte[0];
    byte[] Res2 = new byte[0];
    byte[] Res3 = new byte[0];
    byte[] Res4 = new byte[0];
    
    FOutBuffer[16] = 34;
    try
    {
      Cookie = SBUtils.BytesOfString("MIT-MAGIC-COOKIE-1");
      Res1 = SBSSHUtils.WriteUINT32(Cookie != null ? Cookie.length : 0);
      Res3 = SBUtils.BytesOfString("abcd");
      Res2 = SBSSHUtils.WriteUINT32(Res3 != null ? Res3.length : 0);
      Res4 = SBSSHUtils.WriteUINT32(150);
      SBUtils.Move(Res1, 0, FOutBuffer, 17, Res1 != null ? Res1.length : 0);
      SBUtils.Move(Cookie, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0), Cookie != null ? Cookie.length : 0);
      SBUtils.Move(Res2, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Cookie != null ? Cookie.length : 0), Res2 != null ? Res2.length : 0);
      SBUtils.Move(Res3, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Cookie != null ? Cookie.length : 0) + (Res2 != null ? Res2.length : 0), Res3 != null ? Res3.length : 0);
      SBUtils.Move(Res4, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Cookie != null ? Cookie.length : 0) + (Res2 != null ? Res2.length : 0) + (Res3 != null ? Res3.length : 0), Res4 != null ? Res4.length : 0);
      
      int L = 1 + (Res1 != null ? Res1.length : 0) + (Cookie != null ? Cookie.length : 0) + (Res2 != null ? Res2.length : 0) + (Res3 != null ? Res3.length : 0) + (Res4 != null ? Res4.length : 0);
      SSH1SendOnTransportLayer(L);
    }
    finally
    {
      byte[][] tmpReleaseVarA = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarA, 0);tmpReleaseVarA[0] = Cookie;
      byte[][] tmpReleaseVarB = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarB, 0);tmpReleaseVarB[0] = Res1;
      byte[][] tmpReleaseVarC = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarC, 0);tmpReleaseVarC[0] = Res2;
      byte[][] tmpReleaseVarD = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarD, 0);tmpReleaseVarD[0] = Res3;
      byte[][] tmpReleaseVarE = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarE, 0);tmpReleaseVarE[0] = Res4;SBUtils.ReleaseArrays(tmpReleaseVarA, tmpReleaseVarB, tmpReleaseVarC, tmpReleaseVarD, tmpReleaseVarE);Cookie = tmpReleaseVarA[0];
      Res1 = tmpReleaseVarB[0];
      Res2 = tmpReleaseVarC[0];
      Res3 = tmpReleaseVarD[0];
      Res4 = tmpReleaseVarE[0];
    }
  }

  
  /**
   * Writes four big-endian uint32 values by hand, so the payload is 1 + 16 = 17 bytes.
   */
  protected final void SSH1SendWindowSize(int Rows, int Cols, int Width, int Height)
  {
    FOutBuffer[16] = 11;
    FOutBuffer[17] = ((byte)(Rows >>> 24 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[18] = ((byte)(Rows >>> 16 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[19] = ((byte)(Rows >>> 8 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[20] = ((byte)(Rows & 0xFFFFFFFF & 0xFF));
    FOutBuffer[21] = ((byte)(Cols >>> 24 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[22] = ((byte)(Cols >>> 16 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[23] = ((byte)(Cols >>> 8 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[24] = ((byte)(Cols & 0xFFFFFFFF & 0xFF));
    FOutBuffer[25] = ((byte)(Width >>> 24 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[26] = ((byte)(Width >>> 16 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[27] = ((byte)(Width >>> 8 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[28] = ((byte)(Width & 0xFFFFFFFF & 0xFF));
    FOutBuffer[29] = ((byte)(Height >>> 24 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[30] = ((byte)(Height >>> 16 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[31] = ((byte)(Height >>> 8 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[32] = ((byte)(Height & 0xFFFFFFFF & 0xFF));
    SSH1SendOnTransportLayer(17);
  }

  
  protected final void SSH1StartClientAuthentication()
  {
    SSH1ContinueClientAuthentication(FSSH1Params.Auth);
  }

  
  protected final void SSH1ContinueClientAuthentication(int AuthMask)
  {
    // Methods are tried in a fixed order: 0x1, then 0x2, 0x4, 0x8. Each attempt clears its own bit
    // in FLastAuthMask, so a rejection resumes with only the methods still untried. For example,
    // mask 0x6 tries 0x2 with 0x4 left over, then 0x4 with nothing left.
    if ((AuthMask & 0x1) == 0) {
      if ((AuthMask & 0x2) != 0)
      {
        // FCurrentRSAAuth records which RSA variant is in progress, using the same bit value as
        // the mask (2 here, 8 for the rhosts variant).
        FCurrentRSAAuth = 2;
        FLastAuthMask = (AuthMask & 0xFFFFFFFF & 0xFFFFFFFD);
        SSH1EstablishAuthRSA(0);
      }
      else if ((AuthMask & 0x4) != 0)
      {
        FLastAuthMask = (AuthMask & 0xFFFFFFFF & 0xFFFFFFFB);
        SSH1SendAuthPassword();
      }
      else if ((AuthMask & 0x8) != 0)
      {
        FCurrentRSAAuth = 8;
        FLastAuthMask = (AuthMask & 0xFFFFFFFF & 0xFFFFFFF7);
        SSH1EstablishAuthRhostsRSA(0);
      }
      else
      {
        // Every bit in the mask has been tried or cleared, so the connection is closed with error
        // 10.
        DoError(10);CloseByError("Authentication failed");
      }
    } else {
      // Bit 0x1 is handled before all the others; its bit is cleared first, so a rejection in
      // SSH1AuthRhostsAllowed moves on to the remaining bits.
      FLastAuthMask = (AuthMask & 0xFFFFFFFF & 0xFFFFFFFE);SSH1SendAuthRhosts();
    }
  }

  
  protected final void SSH1LoginCompleted()
  {
    if (((TNotifyEvent) FOnAuthenticationSuccess).method.code != null) {
      ((TNotifyEvent) FOnAuthenticationSuccess).invoke(this);
    }
    // Defaults mean no shell or command tunnel: index -1 and session type 3. Otherwise the first
    // shell or command tunnel in list order wins.
    FSSH1ShellTunnelIndex = -1;
    FSSH1SessionType = 3;
    if (FTunnelList != null)
    {
      int L = FTunnelList.GetCount() - 1;
      for (int k = 0; k <= L; k++)
      {
        if ((FTunnelList.GetTunnel(k) instanceof TElShellSSHTunnel))
        {
          FSSH1SessionType = 1;
          FSSH1ShellTunnelIndex = k;
          break;
        }
        if ((FTunnelList.GetTunnel(k) instanceof TElCommandSSHTunnel))
        {
          FSSH1SessionType = 2;
          FSSH1ShellTunnelIndex = k;
          break;
        }
      }
    }
    // When compression is requested, the pty request waits until SSH1CompressionAllowed handles
    // the reply.
    if (!FRequestCompression)
    {
      if ((FSSH1SessionType == 2) || (FSSH1SessionType == 1)) {
        SSH1SendRequestPty();
      } else {
        DoOpenConnection();
      }
    }
    else {
      SSH1SendRequestCompression();
    }
  }

  
  protected final void SSH1PtyAllocated()
  {
    SSH1EstablishTunneling(0);
  }

  
  protected final void SSH1ShellAllocated()
  {
    DoOpenConnection();
  }

  
  protected final void SSH1CompressionAllowed(boolean Allow)
  {
    FUseCompression = Allow;
    if (!Allow)
    {
      FCompressionAlgorithmCS = 0;
      FCompressionAlgorithmSC = 0;
    }
    else
    {
      InitZlib(false);
      FCompressionAlgorithmCS = 1;
      FCompressionAlgorithmSC = 1;
    }
    // Whether compression was granted or refused, the next step is always the pty request.
    SSH1SendRequestPty();
  }

  
  protected final void SSH1AuthRSAAllowed(boolean Allow)
  {
    // A rejected key moves on to the next key index. Acceptance needs no action here.
    if (!Allow) {
      SSH1EstablishAuthRSA(FLastKeyIndex + 1);
    }
  }

  
  protected final void SSH1AuthRhostsRSAAllowed(boolean Allow)
  {
    if (!Allow) {
      SSH1EstablishAuthRhostsRSA(FLastKeyIndex + 1);
    }
  }

  
  protected final void SSH1AuthTISAllowed(boolean Allow) {}

  
  protected final void SSH1AuthRhostsAllowed(boolean Allow)
  {
    // Failure 1 is reported before retrying with the methods left in FLastAuthMask.
    if (!Allow)
    {
      DoAuthenticationFailed(1);
      SSH1ContinueClientAuthentication(FLastAuthMask);
    }
  }

  
  protected final void SSH1AuthPasswordAllowed(boolean Allow)
  {
    if (!Allow)
    {
      DoAuthenticationFailed(4);
      SSH1ContinueClientAuthentication(FLastAuthMask);
    }
  }

  
  protected final void SSH1PortForwardAllowed(boolean Allow)
  {
    // A refused forward is reported on that tunnel only. Setup still continues with the next
    // tunnel index, so one refusal does not stop the remaining tunnels.
    if (!Allow) {
      FTunnelList.GetTunnel(FLastTunnelIndex).DoError(1, null);
    }
    SSH1EstablishTunneling(FLastTunnelIndex + 1);
  }

  
  protected final void SSH1X11ForwardAllowed(boolean Allow)
  {
    if (!Allow) {
      FTunnelList.GetTunnel(FLastTunnelIndex).DoError(1, null);
    }
    SSH1EstablishTunneling(FLastTunnelIndex + 1);
  }

  
  protected final void SSH1AgentForwardAllowed(boolean Allow)
  {
    if (!Allow) {
      FTunnelList.GetTunnel(FLastTunnelIndex).DoError(1, null);
    }
    SSH1EstablishTunneling(FLastTunnelIndex + 1);
  }



  protected final void SSH1EstablishTunneling ( int TunnelIndex )
  {
    TElCustomSSHTunnel Tunnel;
    TElSSHClientTunnelConnection Conn;

    // This is recorded before any request is sent. The three forwarding branches return without
    // advancing, so this field is the only record of which tunnel is pending.
    FLastTunnelIndex = TunnelIndex;

    // When the index passes the last tunnel, forwarding setup is over and the session is opened
    // according to FSSH1SessionType. 1 is a shell, 2 is the command of the tunnel at
    // FSSH1ShellTunnelIndex, and anything else only raises the open event.
    if (FTunnelList == null || FTunnelList.GetCount() <= TunnelIndex)
    {
      switch (FSSH1SessionType)
      {
        case 1:
          SSH1SendExecShell();
          Conn = new TElSSHClientTunnelConnection();
          Conn.SetTunnel(FTunnelList.GetTunnel(FSSH1ShellTunnelIndex));
          Conn.SetParent(this);
          // The session connection gets -1 for both channel numbers instead of real ids.
          Conn.SetLocalChannel(-1);
          Conn.SetRemoteChannel(-1);
          Conn.SetInternalType(3);
          FChannels.Add(Conn);
          Conn.GetTunnel().GetConnectionsList().Add(Conn);
          FTunnelList.GetTunnel(FSSH1ShellTunnelIndex).DoOpen(Conn);
          DoOpenConnection();

          break;
        case 2:
          SSH1SendExecCmd(((TElCommandSSHTunnel)FTunnelList.GetTunnel(FSSH1ShellTunnelIndex)).GetCommandB());
          Conn = new TElSSHClientTunnelConnection();
          Conn.SetTunnel(FTunnelList.GetTunnel(FSSH1ShellTunnelIndex));
          Conn.SetParent(this);
          Conn.SetLocalChannel(-1);
          Conn.SetRemoteChannel(-1);
          Conn.SetInternalType(2);
          FChannels.Add(Conn);
          Conn.GetTunnel().AddConnection(Conn);
          FTunnelList.GetTunnel(FSSH1ShellTunnelIndex).DoOpen(Conn);
          DoOpenConnection();

          break;
        default:
          DoOpenConnection();

          break;
      }
      return;
    }

    Tunnel = FTunnelList.GetTunnel(TunnelIndex);

    if (Tunnel instanceof TElRemotePortForwardSSHTunnel) {
      // Ports are cut to 16 bits and sent as short: 65535 travels as the bit pattern 0xFFFF, i.e.
      // (short)-1, and 65536 would become 0.
      SSH1SendPortForwardRequest((short)(((TElRemotePortForwardSSHTunnel)Tunnel).GetPort() & 0xFFFF),
          ((TElRemotePortForwardSSHTunnel)Tunnel).GetToHost(), (short)(((TElRemotePortForwardSSHTunnel)Tunnel).GetToPort() & 0xFFFF));
    } else if (Tunnel instanceof TElX11ForwardSSHTunnel) {
      SSH1SendX11RequestForwarding();
    } else if (Tunnel instanceof TElAuthenticationAgentSSHTunnel) {
      SSH1SendAgentRequestForwarding();
    } else {
      // Tunnel types with no SSH-1 request are skipped by recursion, one stack frame per skipped
      // tunnel.
      SSH1EstablishTunneling(TunnelIndex + 1);
    }
  }


  protected final void SSH1EstablishAuthRSA ( int KeyIndex )
  {
    TElSSHKey Key;
    FLastKeyIndex = KeyIndex;

    // When keys run out, authentication failure 2 is reported and the other methods in
    // FLastAuthMask are tried.
    if (FKeyStorage == null || FKeyStorage.GetCount() <= KeyIndex)
    {
      DoAuthenticationFailed(2);
      SSH1ContinueClientAuthentication(FLastAuthMask);
      return;
    }

    Key = FKeyStorage.GetKey(KeyIndex);

    // A null slot is skipped, but a non-RSA key below stops this method instead of moving to the
    // next key.
    if (Key == null)
    {
      SSH1EstablishAuthRSA(KeyIndex + 1);
      return;
    }

    if (Key.GetAlgorithm() != 0)
    {
      SSH1AuthRSAAllowed(false);
      return;
    }

    byte[] Modulus = Key.GetRSAPublicModulus();
    // The size comes from a second fetch of the modulus; if that returns null, 0 is sent as the
    // size.
    byte[] ModulusForSize = Key.GetRSAPublicModulus();
    SSH1SendAuthRSA(Modulus, ModulusForSize != null ? ModulusForSize.length : 0);
  }


  protected final void SSH1EstablishAuthRhostsRSA ( int KeyIndex )
  {
    TElSSHKey Key;
    FLastKeyIndex = KeyIndex;

    if (FKeyStorage == null || FKeyStorage.GetCount() <= KeyIndex)
    {
      // Same key walk as SSH1EstablishAuthRSA, but failure is reported as 8 and the exponent is
      // sent too.
      DoAuthenticationFailed(8);
      SSH1ContinueClientAuthentication(FLastAuthMask);
      return;
    }

    Key = FKeyStorage.GetKey(KeyIndex);

    if (Key == null)
    {
      SSH1EstablishAuthRhostsRSA(KeyIndex + 1);
      return;
    }

    if (Key.GetAlgorithm() != 0)
    {
      SSH1AuthRhostsRSAAllowed(false);
      return;
    }

    byte[] Modulus = Key.GetRSAPublicModulus();
    byte[] ModulusForSize = Key.GetRSAPublicModulus();
    int ModulusSize = ModulusForSize != null ? ModulusForSize.length : 0;
    byte[] Exponent = Key.GetRSAPublicExponent();
    byte[] ExponentForSize = Key.GetRSAPublicExponent();
    SSH1SendAuthRhostsRSA(Modulus, ModulusSize,
                          Exponent, ExponentForSize != null ? ExponentForSize.length : 0);

  }


  protected final void SSH1CloseTunnel ( TElSSHClientTunnelConnection Tunnel )
  {
    // The connection is marked closed locally before the close message goes out to the remote
    // channel.
    Tunnel.SetLocalChannelClosed(true);
    SSH1SendChannelClose(Tunnel.GetRemoteChannel());
  }


  protected final void SSH1ExecuteCommand ( String Command )
  {
    // The command text is turned into bytes by SBUtils.BytesOfString before sending.
    SSH1SendExecCmd(SBUtils.BytesOfString(Command));
  }


  protected final void SSH1EncryptWithServerRSAKey(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize)
  {
    byte[] Modulus = new byte[0];
    byte[] Exponent = new byte[0];
    TElRSAPublicKeyCrypto Crypto;
    TElRSAKeyMaterial KeyMaterial;
    int InSize;
    int ModulusSize;
    int ExponentSize;
    InSize = InBuffer != null ? InBuffer.length : 0;

    // output buffer too small: report the required size
    if (FSSH1ServerRSAParams.Modulus.Length << 2 > OutSize[0])
    {
      OutSize[0] = FSSH1ServerRSAParams.Modulus.Length << 2;
      return;
    }

    try
    {
      Crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
      try
      {
        KeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, null);
        try
        {
          ModulusSize = FSSH1ServerRSAParams.Modulus.Length << 2;

          Modulus = (byte[])(system.fpc_setlength_dynarr_generic(Modulus, new byte[ModulusSize], false, true));
          byte[][] ModulusRef = new byte[1][];
          system.fpc_initialize_array_dynarr(ModulusRef, 0);
          ModulusRef[0] = Modulus;
          int[] ModulusSizeRef = new int[1];
          ModulusSizeRef[0] = ModulusSize;
          // The converter can change ModulusSizeRef, so LoadPublic gets the size it returns rather
          // than the 4 * Length estimate.
          SBUtils.LIntToPointer(FSSH1ServerRSAParams.Modulus, ModulusRef, 0, ModulusSizeRef);
          Modulus = ModulusRef[0];
          ModulusSize = ModulusSizeRef[0];
          ExponentSize = FSSH1ServerRSAParams.PublicExponent.Length << 2;

          Exponent = (byte[])(system.fpc_setlength_dynarr_generic(Exponent, new byte[ExponentSize], false, true));
          byte[][] ExponentRef = new byte[1][];
          system.fpc_initialize_array_dynarr(ExponentRef, 0);
          ExponentRef[0] = Exponent;
          int[] ExponentSizeRef = new int[1];
          ExponentSizeRef[0] = ExponentSize;
          SBUtils.LIntToPointer(FSSH1ServerRSAParams.PublicExponent, ExponentRef, 0, ExponentSizeRef);
          Exponent = ExponentRef[0];
          ExponentSize = ExponentSizeRef[0];

          KeyMaterial.LoadPublic(Modulus,0,ModulusSize, Exponent,0,ExponentSize);
          Crypto.SetKeyMaterial(KeyMaterial);
          OutSize[0] = Crypto.Encrypt(InBuffer,0,InSize, OutBuffer[0],0,OutSize[0]);

        }
        finally
        {
          Object[] KeyMaterialRef = new Object[1];
          KeyMaterialRef[0] = KeyMaterial;
          SBUtils.FreeAndNil(KeyMaterialRef);
          KeyMaterial = (TElRSAKeyMaterial)KeyMaterialRef[0];
        }
      }
      finally
      {
        Object[] CryptoRef = new Object[1];
        CryptoRef[0] = Crypto;
        SBUtils.FreeAndNil(CryptoRef);
        Crypto = (TElRSAPublicKeyCrypto)CryptoRef[0];
        byte[][] ModulusRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ModulusRef, 0);
        ModulusRef[0] = Modulus;
        SBUtils.ReleaseArray(ModulusRef);
        Modulus = ModulusRef[0];
        byte[][] ExponentRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ExponentRef, 0);
        ExponentRef[0] = Exponent;
        SBUtils.ReleaseArray(ExponentRef);
        Exponent = ExponentRef[0];
      }

    }
    catch (java.lang.Throwable __e)
    {
      OutSize[0] = 0;
    }
  }


  protected final void SSH1EncryptWithHostRSAKey(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize)
  {
    byte[] Modulus = new byte[0];
    byte[] Exponent = new byte[0];
    TElRSAPublicKeyCrypto Crypto;
    TElRSAKeyMaterial KeyMaterial;
    int InSize;
    int ModulusSize;
    int ExponentSize;
    InSize = InBuffer != null ? InBuffer.length : 0;

    // output buffer too small: report the required size
    if (FSSH1HostRSAParams.Modulus.Length << 2 > OutSize[0])
    {
      OutSize[0] = FSSH1HostRSAParams.Modulus.Length << 2;
      return;
    }

    try
    {
      Crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
      try
      {
        KeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, null);
        try
        {
          ModulusSize = FSSH1HostRSAParams.Modulus.Length << 2;

          Modulus = (byte[])(system.fpc_setlength_dynarr_generic(Modulus, new byte[ModulusSize], false, true));
          byte[][] ModulusRef = new byte[1][];
          system.fpc_initialize_array_dynarr(ModulusRef, 0);
          ModulusRef[0] = Modulus;
          int[] ModulusSizeRef = new int[1];
          ModulusSizeRef[0] = ModulusSize;
          SBUtils.LIntToPointer(FSSH1HostRSAParams.Modulus, ModulusRef, 0, ModulusSizeRef);
          Modulus = ModulusRef[0];
          ModulusSize = ModulusSizeRef[0];
          ExponentSize = FSSH1HostRSAParams.PublicExponent.Length << 2;

          Exponent = (byte[])(system.fpc_setlength_dynarr_generic(Exponent, new byte[ExponentSize], false, true));
          byte[][] ExponentRef = new byte[1][];
          system.fpc_initialize_array_dynarr(ExponentRef, 0);
          ExponentRef[0] = Exponent;
          int[] ExponentSizeRef = new int[1];
          ExponentSizeRef[0] = ExponentSize;
          SBUtils.LIntToPointer(FSSH1HostRSAParams.PublicExponent, ExponentRef, 0, ExponentSizeRef);
          Exponent = ExponentRef[0];
          ExponentSize = ExponentSizeRef[0];

          KeyMaterial.LoadPublic(Modulus,0,ModulusSize, Exponent,0,ExponentSize);
          Crypto.SetKeyMaterial(KeyMaterial);
          OutSize[0] = Crypto.Encrypt(InBuffer,0,InSize, OutBuffer[0],0,OutSize[0]);
        }
        finally
        {
          Object[] KeyMaterialRef = new Object[1];
          KeyMaterialRef[0] = KeyMaterial;
          SBUtils.FreeAndNil(KeyMaterialRef);
          KeyMaterial = (TElRSAKeyMaterial)KeyMaterialRef[0];
        }
      }
      finally
      {
        Object[] CryptoRef = new Object[1];
        CryptoRef[0] = Crypto;
        SBUtils.FreeAndNil(CryptoRef);
        Crypto = (TElRSAPublicKeyCrypto)CryptoRef[0];
        byte[][] ModulusRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ModulusRef, 0);
        ModulusRef[0] = Modulus;
        SBUtils.ReleaseArray(ModulusRef);
        Modulus = ModulusRef[0];
        byte[][] ExponentRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ExponentRef, 0);
        ExponentRef[0] = Exponent;
        SBUtils.ReleaseArray(ExponentRef);
        Exponent = ExponentRef[0];
      }
    }
    catch (java.lang.Throwable __e)
    {
      OutSize[0] = 0;
    }
  }



	protected final void SSH1GenerateSessionKey()
	{
		byte[] Key = new byte[0];
		{
			int For1, For2 = 31;
			for (For1 = 0; For1 <= For2; For1++)
			{
				FSSH1Params.SessionKey [For1] = (byte)(SBRandom.SBRndGenerate(256) & 0xff);
			}
		}

		int Alg;
		int KeySize;
		TSBSymmetricCryptoMode Mode = TSBSymmetricCryptoMode.cmDefault;

		switch (FSSH1Params.Cipher)
		{
			case 0:
				FEncryptionAlgorithmCS = 14;
				Alg = 28682;
				KeySize = 0;
				break;
			case 1:
				FEncryptionAlgorithmCS = 12;
				Alg = 28692;
				KeySize = 16;
				Mode = TSBSymmetricCryptoMode.cmCFB8;
				break;
			case 2:
				FEncryptionAlgorithmCS = 15;
				Alg = 28674;
				KeySize = 8;
				Mode = TSBSymmetricCryptoMode.cmCBC;
				break;
			case 3:
				FEncryptionAlgorithmCS = 0;
				Alg = 28675;
				KeySize = 24;
				Mode = TSBSymmetricCryptoMode.cmCBC;
				break;
			case 5:
				FEncryptionAlgorithmCS = 11;
				Alg = 28673;
				KeySize = 16;
				Mode = TSBSymmetricCryptoMode.cmDefault;
				break;
			case 6:
				FEncryptionAlgorithmCS = 1;
				Alg = 28688;
				KeySize = 32;
				Mode = TSBSymmetricCryptoMode.cmCBC;
				break;
			default:
				DoError(7);
				CloseByError("Unsupported cipher");
				return;
		}

		FEncryptionAlgorithmSC = FEncryptionAlgorithmCS;
		FMacAlgorithmCS = 4;
		FMacAlgorithmSC = 4;
		FPublicKeyAlgorithm = 1;

		// cipher 0 needs no crypto objects
		if (Alg == 28682)
		{
			FSSH1InputCrypto = null;
			FSSH1OutputCrypto = null;
			return;
		}

		Key = (byte[]) system.fpc_setlength_dynarr_generic(Key, new byte[KeySize], false, true);
		SBUtils.Move(FSSH1Params.SessionKey, 0, Key, 0, KeySize);

		TElSymmetricCryptoFactory factory;
		factory = new TElSymmetricCryptoFactory();
		try
		{
			factory.SetCryptoProviderManager(FCryptoProviderManager);
			try
			{
				FSSH1InputKey = new TElSymmetricKeyMaterial(null);
				FSSH1OutputKey = new TElSymmetricKeyMaterial(null);

				if (Alg != 28675)
				{
					FSSH1InputCrypto = factory.CreateInstance(Alg, Mode);
					FSSH1OutputCrypto = factory.CreateInstance(Alg, Mode);
					FSSH1InputKey.SetKey(Key);
					FSSH1InputKey.SetIV(SBUtils.ZeroArray(FSSH1InputCrypto.GetBlockSize()));
					FSSH1OutputKey.SetKey(Key);
					FSSH1OutputKey.SetIV(SBUtils.ZeroArray(FSSH1OutputCrypto.GetBlockSize()));
				}
				else
				{
					// triple cipher built from three single 8-byte-key instances
					FSSH1InputKey2 = new TElSymmetricKeyMaterial(null);
					FSSH1InputKey3 = new TElSymmetricKeyMaterial(null);
					FSSH1OutputKey2 = new TElSymmetricKeyMaterial(null);
					FSSH1OutputKey3 = new TElSymmetricKeyMaterial(null);
					FSSH1InputCrypto = factory.CreateInstance(28674, Mode);
					FSSH1InputCrypto2 = factory.CreateInstance(28674, Mode);
					FSSH1InputCrypto3 = factory.CreateInstance(28674, Mode);
					FSSH1OutputCrypto = factory.CreateInstance(28674, Mode);
					FSSH1OutputCrypto2 = factory.CreateInstance(28674, Mode);
					FSSH1OutputCrypto3 = factory.CreateInstance(28674, Mode);

					FSSH1InputKey.SetKey(SBUtils.SubArray(Key, 0, 8));
					FSSH1InputKey2.SetKey(SBUtils.SubArray(Key, 8, 8));
					FSSH1InputKey3.SetKey(SBUtils.SubArray(Key, 16, 8));
					FSSH1InputKey.SetIV(SBUtils.ZeroArray(8));
					FSSH1InputKey2.SetIV(SBUtils.ZeroArray(8));
					FSSH1InputKey3.SetIV(SBUtils.ZeroArray(8));

					FSSH1OutputKey.SetKey(SBUtils.SubArray(Key, 0, 8));
					FSSH1OutputKey2.SetKey(SBUtils.SubArray(Key, 8, 8));
					FSSH1OutputKey3.SetKey(SBUtils.SubArray(Key, 16, 8));
					FSSH1OutputKey.SetIV(SBUtils.ZeroArray(8));
					FSSH1OutputKey2.SetIV(SBUtils.ZeroArray(8));
					FSSH1OutputKey3.SetIV(SBUtils.ZeroArray(8));
				}

			}
			catch (Throwable e)
			{
				// a failed creation is detected by the null check below
			}


			if ((FSSH1InputCrypto == null) || (FSSH1OutputCrypto == null))
			{
				DoError(7);
				CloseByError("Unsupported cipher");
			}
			else
			{
				FSSH1InputCrypto.SetKeyMaterial(FSSH1InputKey);
				FSSH1OutputCrypto.SetKeyMaterial(FSSH1OutputKey);

				FSSH1InputCrypto.SetPadding(TSBSymmetricCipherPadding.cpNone);
				FSSH1OutputCrypto.SetPadding(TSBSymmetricCipherPadding.cpNone);

				FSSH1InputCrypto.InitializeDecryption();
				FSSH1OutputCrypto.InitializeEncryption();

				if (Alg == 28675)
				{
					FSSH1InputCrypto2.SetKeyMaterial(FSSH1InputKey2);
					FSSH1InputCrypto3.SetKeyMaterial(FSSH1InputKey3);
					FSSH1OutputCrypto2.SetKeyMaterial(FSSH1OutputKey2);
					FSSH1OutputCrypto3.SetKeyMaterial(FSSH1OutputKey3);

					FSSH1InputCrypto2.SetPadding(TSBSymmetricCipherPadding.cpNone);
					FSSH1InputCrypto3.SetPadding(TSBSymmetricCipherPadding.cpNone);
					FSSH1OutputCrypto2.SetPadding(TSBSymmetricCipherPadding.cpNone);
					FSSH1OutputCrypto3.SetPadding(TSBSymmetricCipherPadding.cpNone);

					FSSH1InputCrypto2.InitializeEncryption();
					FSSH1InputCrypto3.InitializeDecryption();
					FSSH1OutputCrypto2.InitializeDecryption();
					FSSH1OutputCrypto3.InitializeEncryption();
				}

			}

		}
		finally
		{
			Object[] tempObjects = new Object[] {factory};
			SBUtils.FreeAndNil(tempObjects);
			factory = (TElSymmetricCryptoFactory)tempObjects[0];
		}
	}


	protected final void SSH1DecryptPacket(byte[] InBuffer, byte[][] OutBuffer, int Size)
	{
		byte[] TmpArr = new byte[0], TmpArr2 = new byte[0];
		int OutSize;
		int OutSizeInt;
		OutSize = Size;
		OutSizeInt = Size;

		if (FSSH1Params.Cipher == 0)
		{
			SBUtils.Move(InBuffer, 0, OutBuffer[0], 0, Size);
		}
		else
		{
			try
			{
				TmpArr = (byte[]) system.fpc_setlength_dynarr_generic(TmpArr, new byte[OutSize], false, true);
				switch (FSSH1Params.Cipher)
				{
					case 3:
						OutSizeInt = FSSH1InputCrypto3.DecryptUpdate(InBuffer, 0, Size, TmpArr, 0, OutSizeInt);
						OutSizeInt = FSSH1InputCrypto2.EncryptUpdate(TmpArr, 0, OutSizeInt, TmpArr, 0, OutSizeInt);
						OutSizeInt = FSSH1InputCrypto.DecryptUpdate(TmpArr, 0, Size, OutBuffer[0], 0, OutSizeInt);
						break;

					case 6:
						TmpArr2 = (byte[]) system.fpc_setlength_dynarr_generic(TmpArr2, new byte[Size], false, true);
						// reverse the byte order within each 32-bit word
						for (int For1 = 0; For1 <= Size - 1; For1++)
						{
							TmpArr [For1] =(byte)( InBuffer[(For1 & ~0x03) + (3 - (For1 & 0x03))] & 0xff);
						}

						OutSizeInt = FSSH1InputCrypto.DecryptUpdate(TmpArr, 0, Size, TmpArr2, 0, OutSizeInt);

						for (int For1 = 0; For1 <= Size - 1; For1++)
						{
							OutBuffer[0] [For1] =(byte)( TmpArr2[(For1 & ~0x03) + (3 - (For1 & 0x03))] & 0xff);
						}
						break;

					default:
						OutSizeInt = FSSH1InputCrypto.DecryptUpdate(InBuffer, 0, Size, TmpArr, 0, OutSizeInt);
						SBUtils.Move(TmpArr, 0, OutBuffer[0], 0, OutSizeInt);
						break;
				}

			}
			finally
			{
				byte[][] tempByteArrs = new byte[][] {TmpArr};
				SBUtils.ReleaseArray(tempByteArrs);
				TmpArr = tempByteArrs[0];
				tempByteArrs = new byte[][] {TmpArr2};
				SBUtils.ReleaseArray(tempByteArrs);
				TmpArr2 = tempByteArrs[0];
			}
		}

	}


	protected final void SSH1EncryptPacket(byte[] InBuffer, byte[][] OutBuffer, int Size)
	{
		byte[] TmpArr = new byte[0], TmpArr2 = new byte[0];
		int OutSize;
		int OutSizeInt;

		OutSize = Size;
		OutSizeInt = Size;
		if (FSSH1Params.Cipher == 0)
		{
			SBUtils.Move(InBuffer, 0, OutBuffer[0], 0, Size);
		}
		else
		{
			try
			{
				switch (FSSH1Params.Cipher)
				{
					case 3:
						TmpArr = (byte[]) system.fpc_setlength_dynarr_generic(TmpArr, new byte[OutSize], false, true);
						OutSizeInt = FSSH1OutputCrypto.EncryptUpdate(InBuffer, 0, Size, OutBuffer[0], 0, OutSizeInt);
						OutSizeInt = FSSH1OutputCrypto2.DecryptUpdate(OutBuffer[0], 0, OutSizeInt, TmpArr, 0, OutSizeInt);
						OutSizeInt = FSSH1OutputCrypto3.EncryptUpdate(TmpArr, 0, Size, OutBuffer[0], 0, OutSizeInt);
						break;

					case 6:
						TmpArr = (byte[]) system.fpc_setlength_dynarr_generic(TmpArr, new byte[Size], false, true);
						TmpArr2 = (byte[]) system.fpc_setlength_dynarr_generic(TmpArr2, new byte[Size], false, true);
						// reverse the byte order within each 32-bit word
						for (int For1 = 0; For1 <= Size - 1; For1++)
						{
							TmpArr [For1] = (byte)(InBuffer[(For1 & ~0x03) + (3 - (For1 & 0x03))] & 0xff);
						}

						OutSizeInt = FSSH1OutputCrypto.EncryptUpdate(TmpArr, 0, Size, TmpArr2, 0, OutSizeInt);

						for (int For1 = 0; For1 <= Size - 1; For1++)
						{
							OutBuffer[0] [For1] = (byte)(TmpArr2[(For1 & ~0x03) + (3 - (For1 & 0x03))] & 0xff);
						}

						break;

					default:
						OutSizeInt = FSSH1OutputCrypto.EncryptUpdate(InBuffer, 0, Size, OutBuffer[0], 0, OutSizeInt);
						break;
				}
			}

			finally
			{
				byte[][] tempByteArrs = new byte[][] {TmpArr};
				byte[][] tempByteArrs2 = new byte[][] {TmpArr2};
				SBUtils.ReleaseArrays(tempByteArrs, tempByteArrs2);
				TmpArr = tempByteArrs[0];
				TmpArr2 = tempByteArrs2[0];

			}
		}
	}


	protected final void SSH1CompressPacket(byte[] InBuffer, byte[][] OutBuffer, int OutIndex,
			int[] OutSize)
	{
		byte[] Buf = new byte[0];
		int InSize = InBuffer != null ? InBuffer.length : 0;
		int Sz;

		Sz = InSize + 255;
		Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
		byte[][] tempByteArrs = new byte[][] {Buf};
		int[] tempInts = new int[] {Sz};

		SBZlib.Compress(FSSH1CompressionCtx, InBuffer, InSize, tempByteArrs, tempInts);
		Buf = tempByteArrs[0];
		Sz = tempInts[0];
		SBUtils.Move(Buf, 0, OutBuffer[0], OutIndex, Sz);
		OutSize[0] = Sz;

		tempByteArrs = new byte[][] {Buf};
		SBUtils.ReleaseArray(tempByteArrs);
		Buf = tempByteArrs[0];
	}


	protected final void SSH1DecompressPacket(byte[] InBuffer) throws
		ClassNotFoundException
	{
		FDecompressionBuffer = new byte[0];
		int InSize = InBuffer != null ? InBuffer.length : 0;
		SBZlib.DecompressEx(FSSH1DecompressionCtx, InBuffer, InSize, new TSBZLibOutputFunc(this, "DecomprFunc", new Class[]{Class.forName("[B"), int.class, TObject.class}), null);

	}


	protected final byte[] SSH1EncodePtyModes(TElTerminalInfo TerminalInfo)
	{
		byte[] result = new byte[0];
		int Ptr;
		byte B;
		short G;

		Ptr = 0;
		if (TerminalInfo != null)
		{
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[327], false, true);

			for (int For1 = 1; For1 <= 159; For1++)
			{
				try
				{
					G = TerminalInfo.GetOpcode((byte)(For1 & 0xff));

					if (G != -32768)
					{

						B = (byte)For1;
						result[Ptr] = B;
						result[Ptr + 1] = (byte)(G & 0xff);
						Ptr += 2;
					}
				}
				catch (Throwable e)
				{

				}
			}

			// input and output speed, then the end marker
			result[Ptr] = (byte)0xC0;
			SBUtils.Move(SBSSHUtils.WriteUINT32(38400), 0, result, Ptr + 1, 4);
			result[Ptr + 5] = (byte)0xC1;
			SBUtils.Move(SBSSHUtils.WriteUINT32(38400), 0, result, Ptr + 6, 4);
			result[Ptr + 10] = 0;
		}
		else
		{
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[105], false, true);
			for (int For1 = 0; For1 <= 46; For1++)
			{
				result[Ptr] = (byte)SBSSHConstants.PtyCodesFirsts[For1];
				result[Ptr + 1] = (byte)SBSSHConstants.PtyCodesSeconds[For1];
				Ptr += 2;
			}

			result[Ptr] = (byte)0xC0;
			SBUtils.Move(SBSSHUtils.WriteUINT32(38400), 0, result, Ptr + 1, 4);
			result[Ptr + 5] = (byte)0xC1;
			SBUtils.Move(SBSSHUtils.WriteUINT32(38400), 0, result, Ptr + 6, 4);
			result[Ptr + 10] = 0;

		}

		return result;

	}


	protected final int SSH1ChooseCipher(int Ciphers)
	{
		int result = 0;
		boolean[] Bits = new boolean[8];

		for (int For1 = 0; For1 <= 7; For1++)
		{
			if ((Ciphers >>> For1 & 0x01) == 1)
			{
				Bits [For1] = true;
			}
			else
			{
				Bits [For1] = false;
			}
		}

		if (Bits [3] && FEncryptionAlgorithms[0])
		{
			result = 3;
		}
		else if (Bits [6] && FEncryptionAlgorithms[1])
		{
			result = 6;
		}
		else if (Bits [2] && FEncryptionAlgorithms[15])
		{
			result = 2;
		}
		else if (Bits [5] && FEncryptionAlgorithms[11])
		{
			result = 5;
		}
		else if (Bits [1] && FEncryptionAlgorithms[12])
		{
			result = 1;
		}
		else if (Bits [0] && FEncryptionAlgorithms[14])
		{
			result = 0;
		}
		else
		{
			DoError(7);
			CloseByError("Unsupported cipher");
		}

		return result;

	}


	protected final int SSH1ChooseAuth(int Ciphers)
	{
		int result = 0;
		boolean[] Bits = new boolean[8];


		for (int For1 = 0; For1 <= 7; For1++)
		{
			if ((Ciphers >>> For1 & 0x01) == 1)
			{
				Bits [For1] = true;
			}
			else
			{
				Bits [For1] = false;
			}
		}
		result = 0;
		if ((Bits [3]) && ((FAuthenticationTypes & 4) > 0))
		{
			result = (result | 4);
		}

		if ((Bits [2]) && ((FAuthenticationTypes & 2) > 0))
		{
			result = (result | 2);
		}

		if ((Bits [4]) && ((FAuthenticationTypes & 8) > 0))
		{
			result = (result | 8);
		}

		if ((Bits [1]) && ((FAuthenticationTypes & 1) > 0))
		{
			result = (result | 1);
		}

		if (result == 0)
		{
			DoError(8);
			CloseByError("Unsupported AUTH type");
		}

		return result;
	}



	protected final void SSH1CloseChannel(int Channel, boolean Client) {
		TElSSHClientTunnelConnection Conn = null;
		if (!Client) {
			Conn = SSH1GetTunnelConnectionByRemoteChannel(Channel);
		} else {
			Conn = SSH1GetTunnelConnectionByLocalChannel(Channel);
		}
		if (Conn != null) {
			// The connection is dropped only once both sides have closed it
			if ((Client && Conn.GetRemoteChannelClosed()) || (!Client && Conn.GetLocalChannelClosed())) {
				FChannels.remove(Conn);
				Conn.GetTunnel().GetConnectionsList().remove(Conn);
				// A locked connection is already unlinked from both lists but is only marked
				// dirty, not freed.
				if (!Conn.FLockFlag) {
					Object[] t0 = new Object[1]; t0[0] = Conn; SBUtils.FreeAndNil(t0); Conn = (TElSSHClientTunnelConnection) t0[0];
				} else {
					Conn.FDirtyFlag = true;
				}
			} else {
				if (Client && !Conn.GetRemoteChannelClosed()) {
					Conn.SetLocalChannelClosed(true);
				} else {
					if (!Client && !Conn.GetLocalChannelClosed()) {
						Conn.SetRemoteChannelClosed(true);
					}
				}
			}
		}
	}


	protected final void SSH1ConnectTunnel(TElCustomSSHTunnel Tunnel, TObject Data) {
		TElSSHClientTunnelConnection Conn = null;
		if (!(Tunnel instanceof TElLocalPortForwardSSHTunnel)) {
			DoTunnelError(Tunnel, 703, Data);
		} else {
			// Numbering restarts at 1 when no channels exist. Otherwise it follows the last index
			// handed out, so a last index of 5 gives 6.
			int LastClientCh = FChannels.GetCount();
			if (LastClientCh != 0) {
				LastClientCh = FLastChannelIndex;
			} else {
				LastClientCh = 0;
			}
			FLastChannelIndex = LastClientCh + 1;
			Conn = new TElSSHClientTunnelConnection();
			Conn.SetLocalChannel(FLastChannelIndex);
			// -1 marks that no remote channel is known yet.
			Conn.SetRemoteChannel(-1);
			Conn.SetParent(this);
			Conn.SetData(Data);
			Conn.SetTunnel(Tunnel);
			FChannels.Add(Conn);
			Conn.GetTunnel().GetConnectionsList().Add(Conn);
			// The port is sent as its low 16 bits. Ports above 32767 become negative shorts with
			// the same bit pattern.
			SSH1SendPortOpen(Conn.GetLocalChannel(), ((TElLocalPortForwardSSHTunnel) (Tunnel)).GetToHost(), (short) (((TElLocalPortForwardSSHTunnel) (Tunnel)).GetToPort() & 0xFFFF), SBUtils.EmptyBuffer());
		}
	}


	/**
	 * Connection is an in/out slot: any object already in it is freed and replaced by the new
	 * connection.
	 */
	protected final int SSH1CreateServerClientChannel(int ServerChannel, int TunnelIndex, TElSSHClientTunnelConnection[] Connection) {
		int result = 0;
		int LastClientCh = FChannels.GetCount();
		if (LastClientCh != 0) {
			LastClientCh = FLastChannelIndex;
		} else {
			LastClientCh = 0;
		}
		result = LastClientCh + 1;
		FLastChannelIndex = result;
		if (Connection[0] != null) {
			Object[] t0 = new Object[1]; t0[0] = Connection[0]; SBUtils.FreeAndNil(t0); Connection[0] = (TElSSHClientTunnelConnection) t0[0];
		}
		Connection[0] = new TElSSHClientTunnelConnection();
		Connection[0].SetLocalChannel(result);
		Connection[0].SetRemoteChannel(ServerChannel);
		Connection[0].SetParent(this);
		Connection[0].SetTunnel(FTunnelList.GetTunnel(TunnelIndex));
		FChannels.Add(Connection[0]);
		Connection[0].GetTunnel().GetConnectionsList().Add(Connection[0]);
		return result;
	}


	/**
	 * Returns the first match, or null when no connection uses this channel.
	 */
	protected final TElSSHClientTunnelConnection SSH1GetTunnelConnectionByLocalChannel(int Channel) {
		TElSSHClientTunnelConnection result = null;
		int LastIndex = FChannels.GetCount() - 1;
		for (int I = 0; I <= LastIndex; I++) {
			if (((TElSSHClientTunnelConnection) (FChannels.GetItem(I))).GetLocalChannel() == Channel) {
				result = (TElSSHClientTunnelConnection) FChannels.GetItem(I);
				return result;
			}
		}
		return result;
	}


	/**
	 * Returns the first match. Connections still waiting for a remote channel hold -1.
	 */
	protected final TElSSHClientTunnelConnection SSH1GetTunnelConnectionByRemoteChannel(int Channel) {
		TElSSHClientTunnelConnection result = null;
		int LastIndex = FChannels.GetCount() - 1;
		for (int I = 0; I <= LastIndex; I++) {
			if (((TElSSHClientTunnelConnection) (FChannels.GetItem(I))).GetRemoteChannel() == Channel) {
				result = (TElSSHClientTunnelConnection) FChannels.GetItem(I);
				return result;
			}
		}
		return result;
	}


	protected final void SSH2ParseTransportLayerHeader(byte[][] Buffer, int Size) {
		int I = 0;
		byte[] MAC = new byte[0];
		// In state 1 the first block is decrypted before the length is read from it.
		if (FSSH2State.fpcOrdinal() == 1) {
			byte[] Encrypted = Buffer[0];
			byte[][] Decrypted = new byte[1][];
			system.fpc_initialize_array_dynarr(Decrypted, 0);
			Decrypted[0] = Buffer[0];
			SSH2DecryptPacket(Encrypted, 0, Decrypted, 0, Size);
			Buffer[0] = Decrypted[0];
		}
		// Packet length is a big-endian 32-bit value
		I = (Buffer[0][0] & 0xff) << 24
			| (Buffer[0][1] & 0xff) << 16
			| (Buffer[0][2] & 0xff) << 8
			| (Buffer[0][3] & 0xff);
		// The length field counts the padding-length byte, payload, padding and no MAC. The
		// padding-length byte is already read, hence the minus one. For example, length 28 with
		// Size 16 leaves 27 - 11 = 16 bytes still to read.
		FInBufferNeeded = I - 1;
		FPaddingSize = Buffer[0][4] & 0xff;
		// The 5 header bytes (length and padding length) are kept so the MAC can be checked over
		// them later.
		FInBufferHeader = (byte[]) system.fpc_setlength_dynarr_generic(FInBufferHeader, new byte[5], false, true);
		SBUtils.Move(Buffer[0], 0, FInBufferHeader, 0, 5);
		SBUtils.Move(Buffer[0], 5, FInBuffer, 0, Size - 5);
		FInBufferIndex = Size - 5;
		FInBufferNeeded -= FInBufferIndex;
		if (FObfuscatePackets) {
			FInBufferDeobfuscatedBytes = Size - 5;
		}
		// A negative value means the first block already held more than the declared packet. The
		// upper bound allows 256 KiB plus 1 KiB.
		if (FInBufferNeeded > (262144 + 1024) || FInBufferNeeded < 0) {
			DoError(11);
			CloseByError("Invalid packet size");
			return;
		}
		if (FSSH2State.fpcOrdinal() == 1) {
			// In state 1 a MAC trails the packet, so its digest size is added to the bytes still
			// wanted.
			FInBufferNeeded += SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC];
			FInBufferOffset = FInBufferIndex;
		}
		if (FInBufferNeeded != 0) {
			// The check is repeated after the MAC size is added, and an oversized total is refused
			// before any buffering.
			if (FInBufferNeeded >= (262144 + 1024) || FInBufferNeeded < 0) {
				FInBufferNeeded = 0;
				DoError(11);
				CloseByError("Invalid packet size");
				return;
			}
		} else {
			if (FSSH2State.fpcOrdinal() != 1) {
				SSH2ParseOnTransportLayer(FInBuffer, FInBufferIndex - FPaddingSize);
			} else {
				// When MacAlgorithmSC is 4, no MAC is checked here, but its digest size is still
				// subtracted from the payload size below.
				if (FSSH2Params.MacAlgorithmSC != 4) {
					try {
						MAC = (byte[]) system.fpc_setlength_dynarr_generic(MAC, new byte[SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]], false, true);
						SBUtils.Move(FInBuffer, FInBufferIndex - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC], MAC, 0, SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]);
						// The MAC is computed over the 5-byte header plus the body up to the
						// trailing MAC.
						if (!SSH2ValidateMAC(FInBufferHeader, (FInBufferHeader == null) ? 0 : FInBufferHeader.length, FInBuffer, FInBufferIndex - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC], MAC)) {
							DoError(105);
							CloseByError("Invalid MAC");
							return;
						}
					} finally {
						// This runs on every exit, including the early return after a MAC failure.
						byte[][] MACRef = new byte[1][];
						system.fpc_initialize_array_dynarr(MACRef, 0);
						MACRef[0] = MAC;
						SBUtils.ReleaseArray(MACRef);
						MAC = MACRef[0];
					}
				}
				// The size passed on excludes both the padding and the trailing MAC.
				SSH2ParseOnTransportLayer(FInBuffer, FInBufferIndex - FPaddingSize - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]);
			}
			FInBufferIndex = 0;
			FReceiveState = TSSHReceiveState.rsRecordHeaderWanted;
			// The next header read needs at least 8 bytes, or one full block if the cipher block
			// is larger.
			FInBufferNeeded = SBSSHClient.Max(8, FSSH2Params.EncSCBlockSize);
		}
	}


	protected final void SSH2ParseOnTransportLayer(byte[] Buffer, int Size) {
		int MsgType = 0;
		byte[] Packet = new byte[0];
		if (Size < 0) {
			DoError(6);
			CloseByError("Invalid packet");
			return;
		}
		if ((FSSH2Params.CompAlgorithmSC == 1 || FSSH2Params.CompAlgorithmSC == 2) && FSSH2State.fpcOrdinal() == 1 && FSSH2ZlibInitialized) {
			try {
				SSH2DecompressPacket(Buffer, Size);
				Packet = FDecompressionBuffer;
			} catch (Exception e0) {
				DoError(106);
				CloseByError(e0.getMessage());
				return;
			}
			// From here on, Size is the decompressed length, not the wire length.
			Size = (FDecompressionBuffer == null) ? 0 : FDecompressionBuffer.length;
		} else {
			Packet = Buffer;
		}
		if (Size < 1) {
			DoError(6);
			CloseByError("Invalid packet");
			return;
		}
		MsgType = Packet[0] & 0xff;
		if (MsgType >= 50 && MsgType <= 79) {
			SSH2ParseOnUserauthLayer(Packet, Size);
		} else {
			if (MsgType >= 80 && MsgType <= 127) {
				SSH2ParseOnConnectionLayer(Packet, Size);
			} else {
				switch (MsgType) {
					case 1:
						SSH2ParseServerDisconnect(Packet, Size);
						break;
					case 2:
					case 3:
						// accepted without further handling
						break;
					case 4:
						SSH2ParseServerDebug(Packet, Size);
						break;
					case 6:
						SSH2ParseServerServiceAccept(Packet, Size);
						break;
					case 20:
						SSH2ParseKexInit(Packet, Size);
						break;
					case 21:
						SSH2ParseServerNewkeys(Packet, Size);
						break;
					case 30:
						SSH2ParseKexRSAPubKey(Packet, Size);
						break;
					case 31:
						// Message 31 means different things depending on the key exchange in use
						if (FSSH2Params.KexAlgorithm == 2
							|| FSSH2Params.KexAlgorithm == 3) {
						SSH2ParseKexDHReply(Packet, Size);
						} else {
							if (FSSH2Params.KexAlgorithm == 1
								|| FSSH2Params.KexAlgorithm == 4) {
							SSH2ParseKexDHGexGroup(Packet, Size);
							}
						}
						break;
					case 32:
						SSH2ParseKexRSADone(Packet, Size);
						break;
					case 33:
						SSH2ParseKexDHGexReply(Packet, Size);
						break;
					default:
						DoError(3);
						CloseByError("Invalid packet");
						break;
				}
			}
		}
		// Every packet that passes the size checks advances the sequence number. This includes
		// unknown types and ignored userauth messages. The early returns above do not advance it.
		FSSH2ServerSequenceNumber++;
	}


	protected final void SSH2ParseOnUserauthLayer(byte[] Buffer, int Size) {
		int MsgType = 0;
		// Once authentication has passed, userauth messages are dropped without effect.
		if (FSSH2AuthenticationPassed) {
			return;
		}
		MsgType = Buffer[0] & 0xff;
		if (MsgType >= 51) {
			switch (MsgType) {
				case 51:
					SSH2ParseServerUserauthFailure(Buffer, Size);
					break;
				case 52:
					SSH2ParseServerUserauthSuccess(Buffer, Size);
					break;
				case 53:
					SSH2ParseServerUserauthBanner(Buffer, Size);
					break;
				case 60:
					// Message 60 is shared by several methods; the last method tried decides its meaning
					if (FSSH2LastUserauthMethod == 2) {
						SSH2ParseServerUserauthPKOK(Buffer, Size);
					} else if (FSSH2LastUserauthMethod == 16) {
						SSH2ParseServerUserauthInfoRequest(Buffer, Size);
					} else if (FSSH2LastUserauthMethod == 4) {
						SSH2ParseServerUserauthPasswdChangeReq(Buffer, Size);
					}
					break;
			}
		}
	}


	protected final void SSH2ParseOnConnectionLayer(byte[] Buffer, int Size) {
		int MsgType = 0;
		MsgType = Buffer[0] & 0xff;
		if (MsgType >= 80) {
			switch (MsgType) {
				case 80:
					SSH2ParseServerGlobalRequest(Buffer, Size);
					break;
				case 81:
					SSH2ParseServerRequestSuccess(Buffer, Size);
					break;
				case 82:
					SSH2ParseServerRequestFailure(Buffer, Size);
					break;
				case 90:
					SSH2ParseServerChannelOpen(Buffer, Size);
					break;
				case 91:
					SSH2ParseServerChannelOpenConfirmation(Buffer, Size);
					break;
				case 92:
					SSH2ParseServerChannelOpenFailure(Buffer, Size);
					break;
				case 93:
					SSH2ParseServerChannelWindowAdjust(Buffer, Size);
					break;
				case 94:
					SSH2ParseServerChannelData(Buffer, Size);
					break;
				case 95:
					SSH2ParseServerChannelExtendedData(Buffer, Size);
					break;
				case 96:
					SSH2ParseServerChannelEOF(Buffer, Size);
					break;
				case 97:
					SSH2ParseServerChannelClose(Buffer, Size);
					break;
				case 98:
					SSH2ParseServerChannelRequest(Buffer, Size);
					break;
				case 99:
					SSH2ParseServerChannelSuccess(Buffer, Size);
					break;
				case 100:
					SSH2ParseServerChannelFailure(Buffer, Size);
					break;
			}
		}
	}


	protected final void SSH2ParseKexInit(byte[] Buffer, int Size) {
		TElStringList KexLines = null;
		// The minimum is one message-type byte plus the 16-byte cookie.
		if (Size < 17) {
			DoError(6);
			CloseByError("Invalid packet");
			return;
		}
		// The whole server KEXINIT, including its type byte, is kept verbatim in the handshake
		// params.
		FHandshakeParams.ServerKexInit = (byte[]) system.fpc_setlength_dynarr_generic(FHandshakeParams.ServerKexInit, new byte[Size], false, true);
		SBUtils.Move(Buffer, 0, FHandshakeParams.ServerKexInit, 0, Size);
		KexLines = new TElStringList();
		try {
			try {
				SBUtils.Move(Buffer, 1, FServerCookie, 0, 16);
				int index = 17;
				// The 16-byte cookie is followed by ten algorithm name lists
				for (int I = 0; I < 10; I++) {
					KexLines.Add(SBSSHUtils.ReadString(Buffer, index, Size));
					String Line = KexLines.GetString(KexLines.GetCount() - 1);
					// This skips the 4-byte length prefix plus the name list, assuming one
					// character per byte.
					index += ((Line == null) ? 0 : Line.length()) + 4;
				}
			} catch (Throwable e1) {
				DoError(6);
				CloseByError("Invalid packet");
				return;
			}
			SSH2ChooseAlgorithms(KexLines);
		} finally {
			Object[] t2 = new Object[1]; t2[0] = KexLines; SBUtils.FreeAndNil(t2); KexLines = (TElStringList) t2[0];
		}
		FKexActive = true;
		// The client's own KEXINIT is sent only if it has not been sent already.
		if (!FKexInitSent) {
			SSH2SendKexInit();
			FKexInitSent = true;
		}
		// Algorithms 2 and 3 start Diffie-Hellman at once, while 1 and 4 first request a group.
		// Any other value sends nothing here.
		if (FSSH2Params.KexAlgorithm == 2
			|| FSSH2Params.KexAlgorithm == 3) {
			SSH2KexDHGroupGenerate();
			SSH2SendKexDHInit();
		} else {
			if (FSSH2Params.KexAlgorithm == 1
				|| FSSH2Params.KexAlgorithm == 4) {
				SSH2SendKexDHGexRequest();
			}
		}
	}



    /**
     *  <p>Parses the SSH_MSG_KEX_DH_REPLY</p>
     *
     *  @param Buffer Packet to be parsed.
     *  @param Size Size of the data in the Buffer in bytes.
     */
    protected final void SSH2ParseKexDHReply(byte[] Buffer, int Size) {
        final TMessageDigest160 Hash = new TMessageDigest160();
        String ErrStr = "";
        byte[] PubKeyStr = new byte[0];
        byte[] FStr = new byte[0];
        byte[] Signature = new byte[0];
        byte[] Tmp = new byte[0];
        byte[] Tmp2 = new byte[0];
        byte[] FHostAlg = new byte[0];
        byte[] FHostE = new byte[0];
        byte[] FHostN = new byte[0];
        byte[] FSignAlg = new byte[0];
        byte[] FSignVal = new byte[0];
        byte[] Arr = new byte[0];
        byte[] HashBuf = new byte[0];
        byte[] M = new byte[0];
        byte[] P = new byte[0];
        byte[] Q = new byte[0];
        byte[] G = new byte[0];
        byte[] Y = new byte[0];
        byte[] R = new byte[0];
        byte[] S = new byte[0];
        byte[] CertBody = new byte[0];
        int psize = 0;
        int qsize = 0;
        int gsize = 0;
        int ysize = 0;
        int Sz = 0;
        try {
            try {
                PubKeyStr = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
                int[] MPIntSzBox = new int[]{Sz};
                FStr = SBSSHUtils.ReadSSH2MPInt(Buffer, 1 + (PubKeyStr != null ? PubKeyStr.length : 0) + 4, Size, MPIntSzBox);
                Sz = MPIntSzBox[0];
                Signature = SBSSHUtils.ReadBuffer(Buffer, 1 + (PubKeyStr != null ? PubKeyStr.length : 0) + 4 + Sz + (FStr != null ? FStr.length : 0), Size);
            } catch (Throwable e) {
                DoError(6);
                CloseByError("Invalid packet");
                return;
            }
            try {
                FHostAlg = SBSSHUtils.ReadBuffer(PubKeyStr, 0, PubKeyStr != null ? PubKeyStr.length : 0);
                if ((FPublicKeyAlgorithm - 2 ^ 0x80000000) < -2147483646) {
                    CertBody = new byte[(PubKeyStr != null ? PubKeyStr.length : 0) - (FHostAlg != null ? FHostAlg.length : 0) - 4];
                    SBUtils.Move(PubKeyStr, 4 + (FHostAlg != null ? FHostAlg.length : 0), CertBody, 0, CertBody != null ? CertBody.length : 0);
                }
            } catch (Throwable e) {
                if ((FPublicKeyAlgorithm - 2 ^ 0x80000000) >= -2147483646) {
                    DoError(6);
                    CloseByError("Invalid packet");
                    return;
                } else {
                    FHostAlg = SBUtils.BytesOfString(SBSSHConstants.SSH2PublicStrings[FPublicKeyAlgorithm & 0xffff]);
                    CertBody = PubKeyStr;
                }
            }
            int Alg = -1;
            int ErrCode = 0;
            ErrStr = "";
            int HandlerIndex = 0;
            while (true) {
                TElSSHAuthHandler FAuthHandler1 = GetAuthHandler(HandlerIndex++);
                if (FAuthHandler1 != null) {
                    Alg = FAuthHandler1.GetAlgorithmFromClientKexDHReply(FHostAlg);
                }
                if (FAuthHandler1 == null || Alg != -1) {
                    break;
                }
            }
            ;
            if (Alg == -1) {
                if (SBUtils.CompareContent(FHostAlg, "ssh-rsa") && FSSH2Params.ServerHostKeyAlgorithm == 1) {
                    Alg = 1;
                } else if (SBUtils.CompareContent(FHostAlg, "") && FSSH2Params.ServerHostKeyAlgorithm == 0) {
                    Alg = 2;
                } else if (SBUtils.CompareContent(FHostAlg, "x509v3-sign-rsa") && FSSH2Params.ServerHostKeyAlgorithm == 2) {
                    Alg = 3;
                } else if (SBUtils.CompareContent(FHostAlg, "") && FSSH2Params.ServerHostKeyAlgorithm == 3) {
                    Alg = 4;
                }
            }
            ;
            if (Alg == -1) {
                DoError(103);
                CloseByError("Key exchange failed");
                return;
            }
            ;
            TLInt[] FBox = new TLInt[1];
            SBMath.LCreate(FBox);
            TLInt F = FBox[0];
            try {
                FBox[0] = F;
                SBUtils.PointerToLInt(FBox, FStr, FStr != null ? FStr.length : 0);
                F = FBox[0];
                if (!SBMath.LGreater(F, FDHParams.P)) {
                    TLInt[] KBox = new TLInt[]{FDHParams.K};
                    SSH2KexDHPower(F, FDHParams.X, FDHParams.P, KBox);
                    FDHParams.K = KBox[0];
                    TElHashFunction HashFunc = null;
                    HashFunc = new TElHashFunction(28929, (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
                    try {
                        Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ClientVersionString != null ? FHandshakeParams.ClientVersionString.length : 0);
                        HashFunc.Update(Tmp, 0, 4);
                        HashFunc.Update(FHandshakeParams.ClientVersionString, 0, FHandshakeParams.ClientVersionString != null ? FHandshakeParams.ClientVersionString.length : 0);
                        Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ServerVersionString != null ? FHandshakeParams.ServerVersionString.length : 0);
                        HashFunc.Update(Tmp, 0, 4);
                        HashFunc.Update(FHandshakeParams.ServerVersionString, 0, FHandshakeParams.ServerVersionString != null ? FHandshakeParams.ServerVersionString.length : 0);
                        Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ClientKexInit != null ? FHandshakeParams.ClientKexInit.length : 0);
                        HashFunc.Update(Tmp, 0, 4);
                        HashFunc.Update(FHandshakeParams.ClientKexInit, 0, FHandshakeParams.ClientKexInit != null ? FHandshakeParams.ClientKexInit.length : 0);
                        Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ServerKexInit != null ? FHandshakeParams.ServerKexInit.length : 0);
                        HashFunc.Update(Tmp, 0, 4);
                        HashFunc.Update(FHandshakeParams.ServerKexInit, 0, FHandshakeParams.ServerKexInit != null ? FHandshakeParams.ServerKexInit.length : 0);
                        Tmp = SBSSHUtils.WriteUINT32(PubKeyStr != null ? PubKeyStr.length : 0);
                        HashFunc.Update(Tmp, 0, 4);
                        HashFunc.Update(PubKeyStr, 0, PubKeyStr != null ? PubKeyStr.length : 0);

                        Arr = new byte[FDHParams.E.Length << 2];
                        Sz = FDHParams.E.Length << 2;
                        byte[][] ArrBoxE = new byte[][]{Arr};
                        int[] SzBoxE = new int[]{Sz};
                        SBUtils.LIntToPointer(FDHParams.E, ArrBoxE, SzBoxE);
                        Arr = ArrBoxE[0];
                        Sz = SzBoxE[0];
                        Arr = (byte[]) system.fpc_setlength_dynarr_generic(Arr, new byte[Sz], false, true);
                        Tmp = SBSSHUtils.WriteSSH2MPInt(Arr, Sz);
                        HashFunc.Update(Tmp, 0, Tmp != null ? Tmp.length : 0);

                        Arr = new byte[F.Length << 2];
                        Sz = F.Length << 2;
                        byte[][] ArrBoxF = new byte[][]{Arr};
                        int[] SzBoxF = new int[]{Sz};
                        SBUtils.LIntToPointer(F, ArrBoxF, SzBoxF);
                        Arr = ArrBoxF[0];
                        Sz = SzBoxF[0];
                        Arr = (byte[]) system.fpc_setlength_dynarr_generic(Arr, new byte[Sz], false, true);
                        Tmp = SBSSHUtils.WriteSSH2MPInt(Arr, Sz);
                        HashFunc.Update(Tmp, 0, Tmp != null ? Tmp.length : 0);

                        Arr = new byte[FDHParams.K.Length << 2];
                        Sz = FDHParams.K.Length << 2;
                        byte[][] ArrBoxK = new byte[][]{Arr};
                        int[] SzBoxK = new int[]{Sz};
                        SBUtils.LIntToPointer(FDHParams.K, ArrBoxK, SzBoxK);
                        Arr = ArrBoxK[0];
                        Sz = SzBoxK[0];
                        Arr = (byte[]) system.fpc_setlength_dynarr_generic(Arr, new byte[Sz], false, true);
                        // Tmp keeps the encoded shared secret K for key generation below
                        Tmp = SBSSHUtils.WriteSSH2MPInt(Arr, Sz);
                        HashFunc.Update(Tmp, 0, Tmp != null ? Tmp.length : 0);
                        HashBuf = HashFunc.Finish();
                        SBUtils.BinaryToDigest(HashBuf, Hash);
                    } finally {
                        SBUtils.FreeAndNil(new Object[]{HashFunc});
                    }
                } else {
                    DoError(103);
                    CloseByError("Key exchange failed");
                    return;
                }
                ;
            } finally {
                SBMath.LDestroy(new TLInt[]{F});
            }
            boolean Handled = false;
            int HandlerIndex1 = 0;
            while (true) {
                TElSSHAuthHandler FAuthHandler2 = GetAuthHandler(HandlerIndex1++);
                if (FAuthHandler2 != null) {
                    int[] ErrCodeBox = new int[]{ErrCode};
                    String[] ErrStrBox = new String[]{ErrStr};
                    Handled = FAuthHandler2.ValidateServerSignature(Alg, PubKeyStr, Signature, Hash, ErrCodeBox, ErrStrBox);
                    ErrCode = ErrCodeBox[0];
                    ErrStr = ErrStrBox[0];
                }
                if (FAuthHandler2 == null || Handled) {
                    break;
                }
            }
            ;
            if (!Handled) {
                TElX509Certificate Cert = null;
                TElSSHKey Key = null;
                boolean B1 = false;
                if ((Alg == 2) || (Alg == 4)) {
                    if (Alg != 2) {
                        Cert = new TElX509Certificate(null);
                        try {
                            Cert.LoadFromBuffer(CertBody);
                            if (Cert.GetPublicKeyAlgorithm() != 4) {
                                throw new EElSSHSilentException("Certificate algorithm does not match the negotiated one");
                            }
                            byte[][] PBox = new byte[][]{P};
                            int[] PSizeBox = new int[]{psize};
                            byte[][] QBox = new byte[][]{Q};
                            int[] QSizeBox = new int[]{qsize};
                            byte[][] GBox = new byte[][]{G};
                            int[] GSizeBox = new int[]{gsize};
                            byte[][] YBox = new byte[][]{Y};
                            int[] YSizeBox = new int[]{ysize};
                            Cert.GetDSSParams(PBox, PSizeBox, QBox, QSizeBox, GBox, GSizeBox, YBox, YSizeBox);
                            P = PBox[0];
                            psize = PSizeBox[0];
                            Q = QBox[0];
                            qsize = QSizeBox[0];
                            G = GBox[0];
                            gsize = GSizeBox[0];
                            Y = YBox[0];
                            ysize = YSizeBox[0];
                            if ((psize <= 0) || (qsize <= 0) || (gsize <= 0) || (ysize <= 0)) {
                                SBUtils.FreeAndNil(new Object[]{Cert});
                                DoError(6);
                                CloseByError("Invalid packet");
                                return;
                            }
                            ;
                            P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[psize], false, true);
                            Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[qsize], false, true);
                            G = (byte[]) system.fpc_setlength_dynarr_generic(G, new byte[gsize], false, true);
                            Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[ysize], false, true);
                            PBox = new byte[][]{P};
                            PSizeBox = new int[]{psize};
                            QBox = new byte[][]{Q};
                            QSizeBox = new int[]{qsize};
                            GBox = new byte[][]{G};
                            GSizeBox = new int[]{gsize};
                            YBox = new byte[][]{Y};
                            YSizeBox = new int[]{ysize};
                            Cert.GetDSSParams(PBox, PSizeBox, QBox, QSizeBox, GBox, GSizeBox, YBox, YSizeBox);
                            P = PBox[0];
                            psize = PSizeBox[0];
                            Q = QBox[0];
                            qsize = QSizeBox[0];
                            G = GBox[0];
                            gsize = GSizeBox[0];
                            Y = YBox[0];
                            ysize = YSizeBox[0];
                            P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[psize], false, true);
                            Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[qsize], false, true);
                            G = (byte[]) system.fpc_setlength_dynarr_generic(G, new byte[gsize], false, true);
                            Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[ysize], false, true);
                        } catch (Throwable e) {
                            SBUtils.FreeAndNil(new Object[]{Cert});
                            DoError(6);
                            CloseByError("Invalid packet");
                            return;
                        }
                    } else {
                        try {
                            Tmp2 = SBSSHUtils.ReadBuffer(PubKeyStr, 0, PubKeyStr != null ? PubKeyStr.length : 0);
                            P = SBSSHUtils.ReadBuffer(PubKeyStr, 3 + (Tmp2 != null ? Tmp2.length : 0) + 1, PubKeyStr != null ? PubKeyStr.length : 0);
                            Q = SBSSHUtils.ReadBuffer(PubKeyStr, 3 + (Tmp2 != null ? Tmp2.length : 0) + 5 + (P != null ? P.length : 0), PubKeyStr != null ? PubKeyStr.length : 0);
                            G = SBSSHUtils.ReadBuffer(PubKeyStr, 3 + (Tmp2 != null ? Tmp2.length : 0) + 5 + (P != null ? P.length : 0) + 4 + (Q != null ? Q.length : 0), PubKeyStr != null ? PubKeyStr.length : 0);
                            Y = SBSSHUtils.ReadBuffer(PubKeyStr, 3 + (Tmp2 != null ? Tmp2.length : 0) + 5 + (P != null ? P.length : 0) + 4 + (Q != null ? Q.length : 0) + 4 + (G != null ? G.length : 0), PubKeyStr != null ? PubKeyStr.length : 0);
                        } catch (Throwable e) {
                            DoError(6);
                            CloseByError("Invalid packet");
                            return;
                        }
                    }
                    ;
                    Key = new TElSSHKey();
                    try {
                        if (Cert != null) {
                            Key.Import(Cert);
                            SBUtils.FreeAndNil(new Object[]{Cert});
                        }
                        Key.SetAlgorithm(1);
                        Key.SetDSSP(P);
                        Key.SetDSSQ(Q);
                        Key.SetDSSG(G);
                        Key.SetDSSY(Y);
                        B1 = true;
                        boolean[] B1Box = new boolean[]{B1};
                        DoKeyValidate(Key, B1Box);
                        B1 = B1Box[0];
                    } finally {
                        SBUtils.FreeAndNil(new Object[]{Key});
                    }
                    if (!B1) {
                        DoError(109);
                        CloseByError("Host key not verifiable");
                        return;
                    }
                    ;
                    int SigOffset;
                    if ((SBStrUtils.SBPos("", Signature, 0) == 0) && ((Signature != null ? Signature.length : 0) == 55)) {
                        SigOffset = 15;
                    } else if ((SBStrUtils.SBPos("", Signature, 0) == 0) && ((Signature != null ? Signature.length : 0) == 63)) {
                        SigOffset = 23;
                    } else if ((Signature != null ? Signature.length : 0) == 40) {
                        SigOffset = 0;
                    } else if ((SBStrUtils.SBPos("", Signature, 0) == 0) && ((Signature != null ? Signature.length : 0) == 81)) {
                        SigOffset = 41;
                    } else if ((Signature != null ? Signature.length : 0) == 40) {
                        SigOffset = 0;
                    } else {
                        DoError(6);
                        CloseByError("Invalid packet");
                        return;
                    }
                    ;
                    M = new byte[20];
                    SBUtils.Move(SBUtils.DigestToByteArray160(Hash), 0, M, 0, 20);
                    R = new byte[20];
                    S = new byte[20];
                    SBUtils.Move(Signature, SigOffset, R, 0, 20);
                    SBUtils.Move(Signature, SigOffset + 20, S, 0, 20);
                    if (!SSH2ValidateDSS(M, P, Q, G, Y, R, S)) {
                        DoError(6);
                        CloseByError("Invalid packet");
                        return;
                    }
                    ;
                } else {
                    if (Alg != 1) {
                        Cert = new TElX509Certificate(null);
                        try {
                            Cert.LoadFromBuffer(CertBody);
                            if (Cert.GetPublicKeyAlgorithm() != 0) {
                                throw new EElSSHSilentException("Certificate algorithm does not match the negotiated one");
                            }
                            int NSize = 0;
                            int ESize = 0;
                            byte[][] NBox = new byte[][]{FHostN};
                            int[] NSizeBox = new int[]{NSize};
                            byte[][] EBox = new byte[][]{FHostE};
                            int[] ESizeBox = new int[]{ESize};
                            Cert.GetRSAParams(NBox, NSizeBox, EBox, ESizeBox);
                            FHostN = NBox[0];
                            NSize = NSizeBox[0];
                            FHostE = EBox[0];
                            ESize = ESizeBox[0];
                            if ((NSize <= 0) || (ESize <= 0)) {
                                DoError(6);
                                CloseByError("Invalid packet");
                                return;
                            }
                            ;
                            FHostN = (byte[]) system.fpc_setlength_dynarr_generic(FHostN, new byte[NSize], false, true);
                            FHostE = (byte[]) system.fpc_setlength_dynarr_generic(FHostE, new byte[ESize], false, true);
                            NBox = new byte[][]{FHostN};
                            NSizeBox = new int[]{NSize};
                            EBox = new byte[][]{FHostE};
                            ESizeBox = new int[]{ESize};
                            Cert.GetRSAParams(NBox, NSizeBox, EBox, ESizeBox);
                            FHostN = NBox[0];
                            NSize = NSizeBox[0];
                            FHostE = EBox[0];
                            ESize = ESizeBox[0];
                            FHostN = (byte[]) system.fpc_setlength_dynarr_generic(FHostN, new byte[NSize], false, true);
                            FHostE = (byte[]) system.fpc_setlength_dynarr_generic(FHostE, new byte[ESize], false, true);
                        } catch (Throwable e) {
                            SBUtils.FreeAndNil(new Object[]{Cert});
                            DoError(6);
                            CloseByError("Invalid packet");
                            return;
                        }
                    } else {
                        try {
                            FHostE = SBSSHUtils.ReadBuffer(PubKeyStr, 4 + (FHostAlg != null ? FHostAlg.length : 0), PubKeyStr != null ? PubKeyStr.length : 0);
                            FHostN = SBSSHUtils.ReadBuffer(PubKeyStr, 8 + (FHostAlg != null ? FHostAlg.length : 0) + (FHostE != null ? FHostE.length : 0), PubKeyStr != null ? PubKeyStr.length : 0);
                        } catch (Throwable e) {
                            DoError(6);
                            CloseByError("Invalid packet");
                            return;
                        }
                    }
                    ;
                    Key = new TElSSHKey();
                    try {
                        if (Cert != null) {
                            Key.Import(Cert);
                            SBUtils.FreeAndNil(new Object[]{Cert});
                        }
                        Key.SetAlgorithm(0);
                        Key.SetRSAPublicExponent(FHostE);
                        Key.SetRSAPublicModulus(FHostN);
                        B1 = true;
                        boolean[] B1Box = new boolean[]{B1};
                        DoKeyValidate(Key, B1Box);
                        B1 = B1Box[0];
                    } finally {
                        SBUtils.FreeAndNil(new Object[]{Key});
                    }
                    if (!B1) {
                        DoError(109);
                        CloseByError("Host key not verifiable");
                        return;
                    }
                    ;
                    try {
                        FSignAlg = SBSSHUtils.ReadBuffer(Signature, 0, Signature != null ? Signature.length : 0);
                        FSignVal = SBSSHUtils.ReadBuffer(Signature, 4 + (FSignAlg != null ? FSignAlg.length : 0), Signature != null ? Signature.length : 0);
                    } catch (Throwable e) {
                        DoError(6);
                        CloseByError("Invalid packet");
                        return;
                    }
                    ;
                    if (((FSSH2Params.ServerHostKeyAlgorithm == 1) && (!SBUtils.CompareContent(FSignAlg, "ssh-rsa"))) || ((FSSH2Params.ServerHostKeyAlgorithm == 2) && (!SBUtils.CompareContent(FSignAlg, "x509v3-sign-rsa")))) {
                        DoError(103);
                        CloseByError("Key exchange failed");
                        return;
                    }
                    ;
                    B1 = true;
                    try {
                        TElRSAPublicKeyCrypto RSACrypto = null;
                        RSACrypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
                        try {
                            TElRSAKeyMaterial RSAKeyMaterial = null;
                            RSAKeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, null);
                            try {
                                RSAKeyMaterial.LoadPublic(FHostN, 0, FHostN != null ? FHostN.length : 0, FHostE, 0, FHostE != null ? FHostE.length : 0);
                                RSACrypto.SetKeyMaterial(RSAKeyMaterial);
                                B1 = RSACrypto.VerifyDetached(SBUtils.DigestToByteArray160(Hash), 0, 20, FSignVal, 0, FSignVal != null ? FSignVal.length : 0).fpcOrdinal() == 0;
                            } finally {
                                SBUtils.FreeAndNil(new Object[]{RSAKeyMaterial});
                            }
                        } finally {
                            SBUtils.FreeAndNil(new Object[]{RSACrypto});
                        }
                    } catch (Throwable e) {
                        B1 = false;
                    }
                    ;
                    if (!B1) {
                        DoError(6);
                        CloseByError("Invalid packet");
                        return;
                    }
                    ;
                }
                ;
            } else {
                if (ErrCode != 0) {
                    DoError(ErrCode);
                    CloseByError(ErrStr);
                    return;
                }
                ;
            }
            ;
            if (FSSH2State.fpcOrdinal() != 1) {
                FSSH2Params.SessionID = new byte[20];
                SBUtils.Move(SBUtils.DigestToByteArray160(Hash), 0, FSSH2Params.SessionID, 0, 20);
                SSH2GenerateKeys(Tmp, SBUtils.DigestToByteArray160(Hash), 20);
                SSH2SendNewKeys();
            } else {
                SSH2SendNewKeys();
                FKexHash = SBUtils.DigestToByteArray160(Hash);
                FKexKey = Tmp;
            }
            ;
        } finally {
            SBUtils.ReleaseString(new String[]{ErrStr});
            SBUtils.ReleaseBuffer(new byte[][]{PubKeyStr});
            SBUtils.ReleaseBuffer(new byte[][]{FStr});
            SBUtils.ReleaseBuffer(new byte[][]{Signature});
            SBUtils.ReleaseBuffer(new byte[][]{Tmp});
            SBUtils.ReleaseBuffer(new byte[][]{Tmp2});
            SBUtils.ReleaseBuffer(new byte[][]{FHostAlg});
            SBUtils.ReleaseBuffer(new byte[][]{FHostE});
            SBUtils.ReleaseBuffer(new byte[][]{FHostN});
            SBUtils.ReleaseBuffer(new byte[][]{FSignAlg});
            SBUtils.ReleaseBuffer(new byte[][]{FSignVal});
            SBUtils.ReleaseBuffer(new byte[][]{HashBuf});
            SBUtils.ReleaseBuffer(new byte[][]{M});
            SBUtils.ReleaseBuffer(new byte[][]{P});
            SBUtils.ReleaseBuffer(new byte[][]{Q});
            SBUtils.ReleaseBuffer(new byte[][]{G});
            SBUtils.ReleaseBuffer(new byte[][]{Y});
            SBUtils.ReleaseBuffer(new byte[][]{R});
            SBUtils.ReleaseBuffer(new byte[][]{S});
            SBUtils.ReleaseBuffer(new byte[][]{CertBody});
            SBUtils.ReleaseArray(new byte[][]{Arr});
        }
    }


    /**
     *  <p>Parses the SSH_MSG_KEX_DH_GEX_GROUP</p>
     *
     *  @param Buffer Packet to be parsed.
     *  @param Size Size of the data in the Buffer in bytes.
     */
    protected final void SSH2ParseKexDHGexGroup(byte[] Buffer, int Size) {
        byte[] BufP = new byte[0];
        byte[] BufG = new byte[0];
        try {
            try {
                BufP = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
                BufG = SBSSHUtils.ReadBuffer(Buffer, 1 + 4 + (BufP != null ? BufP.length : 0), Size);
                FHandshakeParams.P = SBSSHUtils.WriteSSH2MPInt(BufP, BufP != null ? BufP.length : 0);
                FHandshakeParams.G = SBSSHUtils.WriteSSH2MPInt(BufG, BufG != null ? BufG.length : 0);
                TLInt[] PBox = new TLInt[]{FDHParams.P};
                SBUtils.PointerToLInt(PBox, BufP, BufP != null ? BufP.length : 0);
                FDHParams.P = PBox[0];
                TLInt[] GBox = new TLInt[]{FDHParams.G};
                SBUtils.PointerToLInt(GBox, BufG, BufG != null ? BufG.length : 0);
                FDHParams.G = GBox[0];
            } catch (Throwable e) {
                DoError(6);
                CloseByError("Invalid packet");
                return;
            }
            GenerateDHX();
            SSH2SendKexDHGexInit();
        } finally {
            SBUtils.ReleaseBuffer(new byte[][]{BufP});
            SBUtils.ReleaseBuffer(new byte[][]{BufG});
        }
    }


   
   protected final void SSH2ParseKexDHGexReply(byte[] Buffer, int Size)
   {	
   
      byte[] PubHostKey = new byte[0];
      byte[] FStr = new byte[0];
      byte[] SignStr = new byte[0];
      byte[] Tmp = new byte[0];
      byte[] Tmp2 = new byte[0];
      byte[] PrivateExp = new byte[0];
      byte[] Modulus = new byte[0];
      byte[] KStr = new byte[0];
      byte[] M = new byte[0];
      byte[] P = new byte[0];
      byte[] Q = new byte[0];
      byte[] G = new byte[0];
      byte[] Y = new byte[0];
      byte[] R = new byte[0];
      byte[] S = new byte[0];
      byte[] Hash = new byte[0];
      byte[] CertBody = new byte[0];
      int PSize = 0;
      int QSize = 0;
      int GSize = 0;
      int YSize = 0;
      int NSize = 0;
      int ESize = 0;
      int LTSize = 0;
      int Index = 0;
      int SigOffset = 0;
      int Alg = 0;
      TLInt K;
      TLInt F;
   
      try {
         try {
            PubHostKey = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
            FHandshakeParams.PubHostKey = SBSSHUtils.WriteUINT32((PubHostKey != null) ? PubHostKey.length : 0);
            LTSize = FHandshakeParams.PubHostKey == null ? 0 : FHandshakeParams.PubHostKey.length;
            FHandshakeParams.PubHostKey = (byte[]) system.fpc_setlength_dynarr_generic(FHandshakeParams.PubHostKey, new byte[LTSize + ((PubHostKey != null) ? PubHostKey.length : 0)], false, true);
            SBUtils.Move(PubHostKey, 0, FHandshakeParams.PubHostKey, LTSize, (PubHostKey != null) ? PubHostKey.length : 0);
            
            Index = 5 + ((PubHostKey != null) ? PubHostKey.length : 0);
            FStr = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
            Index += 4 + ((FStr != null) ? FStr.length : 0);
            SignStr = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
            FHandshakeParams.F = SBSSHUtils.WriteUINT32((FStr != null) ? FStr.length : 0);
            LTSize = FHandshakeParams.F == null ? 0 : FHandshakeParams.F.length;
            FHandshakeParams.F = (byte[]) system.fpc_setlength_dynarr_generic(FHandshakeParams.F, new byte[LTSize + ((FStr != null) ? FStr.length : 0)], false, true);
            SBUtils.Move(FStr, 0, FHandshakeParams.F, LTSize, (FStr != null) ? FStr.length : 0);
            TLInt[] LIntRef = new TLInt[1];
            SBMath.LCreate(LIntRef);
            K = LIntRef[0];
            LIntRef = new TLInt[1];
            SBMath.LCreate(LIntRef);
            F = LIntRef[0];

            try {
               LIntRef = new TLInt[] { F };
               SBUtils.PointerToLInt(LIntRef, FStr, (FStr != null) ? FStr.length : 0);
               F = LIntRef[0];
               
               // shared secret K = F ^ X mod P
               LIntRef = new TLInt[] { K };
               SBMath.LMModPower(F, FDHParams.X, FDHParams.P, LIntRef, new TSBMathProgressFunc(), null, false);
               K = LIntRef[0];
               
               Index = K.Length << 2;
               KStr = (byte[]) system.fpc_setlength_dynarr_generic(KStr, new byte[Index], false, true);
               byte[][] KStrRef = new byte[][] { KStr };
               int[] IndexRef = new int[] { Index };
               SBUtils.LIntToPointer(K, KStrRef, IndexRef);
               KStr = KStrRef[0];
               Index = IndexRef[0];
               KStr = (byte[]) system.fpc_setlength_dynarr_generic(KStr, new byte[Index], false, true);
            } finally {
               SBMath.LDestroy(new TLInt[] { F });
               SBMath.LDestroy(new TLInt[] { K });
            }
         } catch (Throwable e) {
            DoError(6);
            CloseByError("Invalid packet");
            return;
         }

         try {
            Tmp = SBSSHUtils.ReadBuffer(PubHostKey, 0, (PubHostKey != null) ? PubHostKey.length : 0);
            if (FSSH2Params.ServerHostKeyAlgorithm == 2 || FSSH2Params.ServerHostKeyAlgorithm == 3) 
            {
                // X.509 host key: the certificate follows the algorithm name
                CertBody = (byte[]) system.fpc_setlength_dynarr_generic(CertBody,
                          new byte[((PubHostKey != null) ? PubHostKey.length : 0) - 4 - (Tmp != null ? Tmp.length : 0)], false, true);
                SBUtils.Move(PubHostKey, 4 + (Tmp != null ? Tmp.length : 0), CertBody, 0,
                          (CertBody != null) ? CertBody.length : 0);
                      
            }
         } catch (Throwable e) 
         {
            if (FSSH2Params.ServerHostKeyAlgorithm != 2 && FSSH2Params.ServerHostKeyAlgorithm != 3) 
            {
                DoError(6);
                CloseByError("Invalid packet");
                return;
            } else 
            {
               Tmp = SBUtils.BytesOfString(SBSSHConstants.SSH2PublicStrings[FSSH2Params.ServerHostKeyAlgorithm]);
               CertBody = PubHostKey;
            }

         }

         Tmp2 = Tmp;
         int HandlerIndex = 0;

         do {
            TElSSHAuthHandler FAuthHandler = GetAuthHandler(HandlerIndex++);
            Alg = -1;
            if (FAuthHandler != null)
            {
               Alg = FAuthHandler.GetAlgorithmFromClientKexDHReply(Tmp);
            }
            if ((FAuthHandler != null) && (Alg == -1)) 
            {
               continue;
            }
            if (Alg == -1) {
               if (SBUtils.CompareContent(Tmp, "") &&
                          (FSSH2Params.ServerHostKeyAlgorithm == 0))
               {
                  Alg = 2;
               }
               else if (SBUtils.CompareContent(Tmp, "ssh-rsa") &&
                       (FSSH2Params.ServerHostKeyAlgorithm == 1)
                ) {
                  Alg = 1;
               } else  if (SBUtils.CompareContent(Tmp, "x509v3-sign-rsa") &&
                       (FSSH2Params.ServerHostKeyAlgorithm == 2)) {
                  Alg = 3;
               } else if (SBUtils.CompareContent(Tmp, "") && (FSSH2Params.ServerHostKeyAlgorithm == 3)) {
                  Alg = 4;
               }
            }

            if (Alg == -1) {
               DoError(103);
               CloseByError("Key exchange failed");
               return;
            }

            TElX509Certificate Cert = null;
            TElHashFunction HashFunc = new TElHashFunction(FSSH2Params.HashAlgorithm, (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
            try {
               Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ClientVersionString == null ? 0 : FHandshakeParams.ClientVersionString.length);
               HashFunc.Update(Tmp, 0, 4);
               HashFunc.Update(FHandshakeParams.ClientVersionString, 0,
                          (FHandshakeParams.ClientVersionString == null) ? 0 : FHandshakeParams.ClientVersionString.length);

               Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ServerVersionString == null ? 0 : FHandshakeParams.ServerVersionString.length);
               HashFunc.Update(Tmp, 0, 4);
               HashFunc.Update(FHandshakeParams.ServerVersionString, 0,
                          (FHandshakeParams.ServerVersionString == null) ? 0 : FHandshakeParams.ServerVersionString.length);

               Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ClientKexInit == null ? 0 : FHandshakeParams.ClientKexInit.length);
               HashFunc.Update(Tmp, 0, 4);
               HashFunc.Update(FHandshakeParams.ClientKexInit, 0,
                          (FHandshakeParams.ClientKexInit == null) ? 0 : FHandshakeParams.ClientKexInit.length);

               Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ServerKexInit == null ? 0 : FHandshakeParams.ServerKexInit.length);
               HashFunc.Update(Tmp, 0, 4);
               HashFunc.Update(FHandshakeParams.ServerKexInit, 0,
                          (FHandshakeParams.ServerKexInit == null) ? 0 : FHandshakeParams.ServerKexInit.length);

               HashFunc.Update(FHandshakeParams.PubHostKey, 0,
                          (FHandshakeParams.PubHostKey == null) ? 0 : FHandshakeParams.PubHostKey.length);

               HashFunc.Update(FHandshakeParams.Min, 0,
                          (FHandshakeParams.Min == null) ? 0 : FHandshakeParams.Min.length);
               HashFunc.Update(FHandshakeParams.N, 0,
                           ((FHandshakeParams.N == null) ? 0 : FHandshakeParams.N.length));
               HashFunc.Update(FHandshakeParams.Max, 0,
                          (FHandshakeParams.Max == null) ? 0 : FHandshakeParams.Max.length);

               HashFunc.Update(FHandshakeParams.P, 0, ((FHandshakeParams.P == null) ? 0 : FHandshakeParams.P.length));
               HashFunc.Update(FHandshakeParams.G, 0, ((FHandshakeParams.G == null) ? 0 : FHandshakeParams.G.length));

               HashFunc.Update(FHandshakeParams.E, 0,
                          (FHandshakeParams.E == null) ? 0 : FHandshakeParams.E.length);
               HashFunc.Update(FHandshakeParams.F, 0,
                          (FHandshakeParams.F == null) ? 0 : FHandshakeParams.F.length);
               Tmp = SBSSHUtils.WriteSSH2MPInt(KStr, (KStr == null) ? 0 : KStr.length);
               HashFunc.Update(Tmp, 0, (Tmp == null) ? 0 : Tmp.length);
               Hash = HashFunc.Finish();
            } finally {
               SBUtils.FreeAndNil(new Object[] { HashFunc });
            }

            boolean Valid;
            if ((Alg == 2) || (Alg == 4)) {
               if (Alg == 4) {
                  Cert = new TElX509Certificate(null);
                  try {
                     Cert.LoadFromBuffer(CertBody);

                     if (Cert.GetPublicKeyAlgorithm() != 4) 
                     {
                       throw new EElSSHSilentException("Certificate algorithm does not match the negotiated one");
                     }

                     PSize = 0;
                     QSize = 0;
                     GSize = 0;
                     YSize = 0;
                     
                     // first call only reports the sizes
                     byte[][] PRef = new byte[][] { P };
                     int[] PSizeRef = new int[] { PSize };
                     byte[][] QRef = new byte[][] { Q };
                     int[] QSizeRef = new int[] { QSize };
                     byte[][] GRef = new byte[][] { G };
                     int[] GSizeRef = new int[] { GSize };
                     byte[][] YRef = new byte[][] { Y };
                     int[] YSizeRef = new int[] { YSize };
                     Cert.GetDSSParams(PRef, PSizeRef, QRef, QSizeRef, GRef, GSizeRef, YRef, YSizeRef);
                     P = PRef[0];
                     PSize = PSizeRef[0];
                     Q = QRef[0];
                     QSize = QSizeRef[0];
                     G = GRef[0];
                     GSize = GSizeRef[0];
                     Y = YRef[0];
                     YSize = YSizeRef[0];

                     if ((PSize <= 0) || (QSize <= 0) || (GSize <= 0) || (YSize <= 0)) 
                     {
                        throw new EElSSHSilentException("Bad certificate");
                     }

                     P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[PSize], false, true);
                     Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[QSize], false, true);
                     G = (byte[]) system.fpc_setlength_dynarr_generic(G, new byte[GSize], false, true);
                     Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);

                     PRef = new byte[][] { P };
                     PSizeRef = new int[] { PSize };
                     QRef = new byte[][] { Q };
                     QSizeRef = new int[] { QSize };
                     GRef = new byte[][] { G };
                     GSizeRef = new int[] { GSize };
                     YRef = new byte[][] { Y };
                     YSizeRef = new int[] { YSize };
                     Cert.GetDSSParams(PRef, PSizeRef, QRef, QSizeRef, GRef, GSizeRef, YRef, YSizeRef);
                     P = PRef[0];
                     PSize = PSizeRef[0];
                     Q = QRef[0];
                     QSize = QSizeRef[0];
                     G = GRef[0];
                     GSize = GSizeRef[0];
                     Y = YRef[0];
                     YSize = YSizeRef[0];

                     P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[PSize], false, true);
                     Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[QSize], false, true);
                     G = (byte[]) system.fpc_setlength_dynarr_generic(G, new byte[GSize], false, true);
                     Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);
                  } catch (Throwable e) 
                  {
                     SBUtils.FreeAndNil(new Object[] { Cert });
                     DoError(6);
                     CloseByError("Invalid packet");
                     return;
                  }
               } else {
                  try {
                     P = SBSSHUtils.ReadBuffer(PubHostKey, 4 + ((Tmp2 == null) ? 0 : Tmp2.length), (PubHostKey == null) ? 0 : PubHostKey.length);
                     Q = SBSSHUtils.ReadBuffer(PubHostKey, 4 + 4 + ((Tmp2 == null) ? 0 : Tmp2.length) + ((P == null) ? 0 : P.length), (PubHostKey == null) ? 0 : PubHostKey.length);
                     G = SBSSHUtils.ReadBuffer(PubHostKey, 4 + 4 + ((Tmp2 == null) ? 0 : Tmp2.length) + ((P == null) ? 0 : P.length) + 4 + ((Q == null) ? 0 : Q.length), (PubHostKey == null) ? 0 : PubHostKey.length);
                     Y = SBSSHUtils.ReadBuffer(PubHostKey, 4 + 4 + ((Tmp2 == null) ? 0 : Tmp2.length) + ((P == null) ? 0 : P.length) + 4 + ((Q == null) ? 0 : Q.length) + 4 + ((G == null) ? 0 : G.length), (PubHostKey == null) ? 0 : PubHostKey.length);
                  } catch (Throwable ignore1) {
                     DoError(6);
                     CloseByError("Invalid packet");
                     return;
                  }
               }

               TElSSHKey Key = new TElSSHKey();
               try {
                  if (Cert != null) {
                     Key.Import(Cert);
                     SBUtils.FreeAndNil(new Object[] { Cert });
                  }

                  Key.SetAlgorithm(1);
                  Key.SetDSSP(P);
                  Key.SetDSSQ(Q);
                  Key.SetDSSG(G);
                  Key.SetDSSY(Y);

                  Valid = true;
                  boolean[] ValidRef = new boolean[] { Valid };
                  DoKeyValidate(Key, ValidRef);
                  Valid = ValidRef[0];
               } finally {
                  SBUtils.FreeAndNil(new Object[] { Key });
               }

               if (!Valid) {
                  DoError(109);
                  CloseByError("Host key not verifiable");
                  return;
               }

               // R and S follow the signature format name inside the blob
               if ((SBStrUtils.SBPos("", SignStr, 0) == 0) && (((SignStr == null) ? 0 : SignStr.length) == 55)) {
                  SigOffset = 7 + 8;
               } else if ((SBStrUtils.SBPos("", SignStr, 0) == 0) && (((SignStr == null) ? 0 : SignStr.length) == 63)) {
                  SigOffset = 7 + 8 + 8;
               } else {
                  DoError(6);
                  CloseByError("Invalid packet");
                  return;
               }

               M = (byte[]) system.fpc_setlength_dynarr_generic(M, new byte[((Hash == null) ? 0 : Hash.length)], false, true);
               SBUtils.Move(Hash, 0, M, 0, ((M == null) ? 0 : M.length));
               R = (byte[]) system.fpc_setlength_dynarr_generic(R, new byte[20], false, true);
               S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[20], false, true);
               SBUtils.Move(SignStr, SigOffset, R, 0, 20);
               SBUtils.Move(SignStr, SigOffset + 20, S, 0, 20);

               if (!SSH2ValidateDSS(M, P, Q, G, Y, R, S)) {
                  DoError(6);
                  CloseByError("Invalid packet");
                  return;
               }
            } else if ((Alg == 1) || (Alg == 3)) {
               if (Alg == 3) {
                  try {
                     Tmp2 = SBSSHUtils.ReadBuffer(SignStr, 0, (SignStr == null) ? 0 : SignStr.length);
                     LTSize = 4 + ((Tmp2 == null ? 0 : Tmp2.length));
                     SBUtils.Move(SignStr, LTSize, SignStr, 0, ((SignStr == null) ? 0 : SignStr.length) - LTSize);
                     SignStr = (byte[]) system.fpc_setlength_dynarr_generic(SignStr, new byte[((SignStr == null) ? 0 : SignStr.length) - LTSize], false, true);
                     SignStr = SBSSHUtils.ReadBuffer(SignStr, 0, SignStr == null ? 0 : SignStr.length);
                  } catch (Throwable ignore) {
                  }

                  Cert = new TElX509Certificate(null);
                  try {
                     Cert.LoadFromBuffer(CertBody);

                     if (Cert.GetPublicKeyAlgorithm() != 0) 
                     {
                       throw new EElSSHSilentException("Certificate algorithm does not match the negotiated one");
                     }

                     NSize = 0;
                     ESize = 0;

                     // first call only reports the sizes
                     byte[][] ModulusRef = new byte[][] { Modulus };
                     int[] NSizeRef = new int[] { NSize };
                     byte[][] ExpRef = new byte[][] { PrivateExp };
                     int[] ESizeRef = new int[] { ESize };
                     Cert.GetRSAParams(ModulusRef, NSizeRef, ExpRef, ESizeRef);
                     Modulus = ModulusRef[0];
                     NSize = NSizeRef[0];
                     PrivateExp = ExpRef[0];
                     ESize = ESizeRef[0];

                     if ((NSize <= 0) || (ESize <= 0)) 
                     {
                        throw new EElSSHSilentException("Bad certificate");
                     }

                     Modulus = (byte[]) system.fpc_setlength_dynarr_generic(Modulus, new byte[NSize], false, true);
                     PrivateExp = (byte[]) system.fpc_setlength_dynarr_generic(PrivateExp, new byte[ESize], false, true);

                     ModulusRef = new byte[][] { Modulus };
                     NSizeRef = new int[] { NSize };
                     ExpRef = new byte[][] { PrivateExp };
                     ESizeRef = new int[] { ESize };
                     Cert.GetRSAParams(ModulusRef, NSizeRef, ExpRef, ESizeRef);
                     Modulus = ModulusRef[0];
                     NSize = NSizeRef[0];
                     PrivateExp = ExpRef[0];
                     ESize = ESizeRef[0];

                     Modulus = (byte[]) system.fpc_setlength_dynarr_generic(Modulus, new byte[NSize], false, true);
                     PrivateExp = (byte[]) system.fpc_setlength_dynarr_generic(PrivateExp, new byte[ESize], false, true);
                  } catch (Throwable e) 
                  {
                     SBUtils.FreeAndNil(new Object[] { Cert });
                     DoError(6);
                     CloseByError("Invalid packet");
                     return;
                  }
               } else {
                  try {
                      Tmp2 = SBSSHUtils.ReadBuffer(SignStr, 0, (SignStr == null) ? 0 : SignStr.length);
                      LTSize = 4 + ((Tmp2 == null ? 0 : Tmp2.length));
                      SBUtils.Move(SignStr, LTSize, SignStr, 0, ((SignStr == null) ? 0 : SignStr.length) - LTSize);
                      SignStr = (byte[]) system.fpc_setlength_dynarr_generic(SignStr, new byte[((SignStr == null) ? 0 : SignStr.length) - LTSize], false, true);
                      SignStr = SBSSHUtils.ReadBuffer(SignStr, 0,
                            (SignStr == null) ? 0 : SignStr.length);

                     SBUtils.Move(PubHostKey, LTSize, PubHostKey, 0, ((PubHostKey == null) ? 0 : PubHostKey.length) - LTSize);
                     PubHostKey = (byte[]) system.fpc_setlength_dynarr_generic(PubHostKey, new byte[((PubHostKey == null) ? 0 : PubHostKey.length) - LTSize], false, true);
                     PrivateExp = SBSSHUtils.ReadBuffer(PubHostKey, 0, (PubHostKey == null) ? 0 : PubHostKey.length);
                     SBUtils.Move(PubHostKey, 4 + ((PrivateExp == null) ? 0 : PrivateExp.length), PubHostKey, 0, ((PubHostKey == null) ? 0 : PubHostKey.length) - (4 + ((PrivateExp == null) ? 0 : PrivateExp.length)));
                     PubHostKey = (byte[]) system.fpc_setlength_dynarr_generic(PubHostKey, new byte[((PubHostKey == null) ? 0 : PubHostKey.length) - (4 + ((PrivateExp == null) ? 0 : PrivateExp.length))], false, true);
                     Modulus = SBSSHUtils.ReadBuffer(PubHostKey, 0, (PubHostKey == null) ? 0 : PubHostKey.length);
                  } catch (Throwable e2) {
                     DoError(6);
                     CloseByError("Invalid packet");
                     return;
                  }
               }

               TElSSHKey Key = new TElSSHKey();
               try {
                  if (Cert != null) {
                     Key.Import(Cert);
                     SBUtils.FreeAndNil(new Object[] { Cert });
                  }

                  Key.SetAlgorithm(0);
                  Key.SetRSAPublicExponent(PrivateExp);
                  Key.SetRSAPublicModulus(Modulus);

                  Valid = true;
                  boolean[] ValidRef = new boolean[] { Valid };
                  DoKeyValidate(Key, ValidRef);
                  Valid = ValidRef[0];
               } finally {
                  SBUtils.FreeAndNil(new Object[] { Key });
               }

               if (!Valid) {
                  DoError(109);
                  CloseByError("Host key not verifiable");
                  return;
               }

               Valid = true;
               try {
                   TElRSAPublicKeyCrypto RSACrypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
                   try {
                      TElRSAKeyMaterial RSAKeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, null);
                      try {
                         RSAKeyMaterial.LoadPublic(Modulus, 0, (Modulus == null) ? 0 : Modulus.length, PrivateExp, 0, (PrivateExp == null) ? 0 : PrivateExp.length);
                         RSACrypto.SetKeyMaterial(RSAKeyMaterial); 
                         RSACrypto.SetInputIsHash(false);
                         Valid = RSACrypto.VerifyDetached(Hash, 0, ((Hash == null) ? 0 : Hash.length), SignStr, 0, (SignStr == null) ? 0 : SignStr.length).fpcOrdinal() == 0;
                      } finally {
                         SBUtils.FreeAndNil(new Object[] { RSAKeyMaterial });
                      }
                   }
                   finally {
                      SBUtils.FreeAndNil(new Object[] { RSACrypto });
                   }
               } catch (Throwable e3) 
               {
                   Valid = false;
               }

               if (!Valid) {
                  DoError(6);
                  CloseByError("Invalid packet");
                  return;
               }
            }

            TSSH2Params Params = FSSH2Params;
            Params.SessionID = (byte[]) system.fpc_setlength_dynarr_generic(Params.SessionID, new byte[((Hash == null) ? 0 : Hash.length)], false, true);

            if (FSSH2State.fpcOrdinal() != 1) 
            {
               SBUtils.Move(Hash, 0, FSSH2Params.SessionID, 0, ((FSSH2Params.SessionID == null) ? 0 : FSSH2Params.SessionID.length));
               SSH2GenerateKeys(Tmp, Hash, (Hash == null) ? 0 : Hash.length);
               SSH2SendNewKeys();
            } else
            {
               // rekeying: the exchange hash and the shared secret are kept for later
               SSH2SendNewKeys();
               FKexHash = SBUtils.CloneBuffer(Hash);
               FKexKey = Tmp;
            }

            break;
         } while (true);
      } finally {
         SBUtils.ReleaseBuffer(new byte[][] { PubHostKey });
         SBUtils.ReleaseBuffer(new byte[][] { FStr });
         SBUtils.ReleaseBuffer(new byte[][] { SignStr });
         SBUtils.ReleaseBuffer(new byte[][] { Tmp });
         SBUtils.ReleaseBuffer(new byte[][] { Tmp2 });
         SBUtils.ReleaseBuffer(new byte[][] { PrivateExp });
         SBUtils.ReleaseBuffer(new byte[][] { Modulus });
         SBUtils.ReleaseBuffer(new byte[][] { KStr });
         SBUtils.ReleaseBuffer(new byte[][] { M });
         SBUtils.ReleaseBuffer(new byte[][] { P });
         SBUtils.ReleaseBuffer(new byte[][] { Q });
         SBUtils.ReleaseBuffer(new byte[][] { G });
         SBUtils.ReleaseBuffer(new byte[][] { Y });
         SBUtils.ReleaseBuffer(new byte[][] { R });
         SBUtils.ReleaseBuffer(new byte[][] { S });
         SBUtils.ReleaseBuffer(new byte[][] { Hash });
         SBUtils.ReleaseBuffer(new byte[][] { CertBody });
      }
  }


     
     /**
      * Parses the server's RSA key exchange message: message type byte, then a length-prefixed
      * host key, then a length-prefixed transient RSA key. It answers with the encrypted secret
      * and keeps the secret and the exchange hash for SSH2ParseKexRSADone.
      */
     protected final void SSH2ParseKexRSAPubKey(byte[] Buffer, int Size) {
     byte[] PubHostKey = new byte[0]; byte[] TransientPubKey = new byte[0]; byte[] K = new byte[0]; byte[] EncK = new byte[0]; byte[] Tmp = new byte[0]; byte[] Hash = new byte[0];
     int Index;
     TElPublicKeyMaterial PubKeyMaterial; TElPublicKeyMaterial TransientKeyMaterial; TElRSAPublicKeyCrypto Crypto; TElHashFunction HashFunc;
     int KLen; int HashAlg; int HashLen;
     boolean Valid; boolean[] ValidRef = new boolean[1];
     Valid = true;
     try
     {
      try
      {
       PubHostKey = SBSSHUtils.ReadBuffer(Buffer,1,Size);
       // The host key is stored with its uint32 length prefix, so the exchange hash adds it as is,
       // with no extra prefix.
       FHandshakeParams.PubHostKey = SBSSHUtils.WriteUINT32(PubHostKey != null ? PubHostKey.length : 0);
       KLen = (FHandshakeParams.PubHostKey != null ? FHandshakeParams.PubHostKey.length : 0);
       FHandshakeParams.PubHostKey= (byte[])system.fpc_setlength_dynarr_generic(FHandshakeParams.PubHostKey,new byte[KLen + (PubHostKey != null ? PubHostKey.length : 0)],false,true);
       SBUtils.Move(PubHostKey,0,FHandshakeParams.PubHostKey,KLen,(PubHostKey != null ? PubHostKey.length : 0));
       // Skips the type byte, the 4-byte length and the host key body to reach the transient key.
       Index = 5 + (PubHostKey != null ? PubHostKey.length : 0);
       TransientPubKey = SBSSHUtils.ReadBuffer(Buffer,Index,Size);
      }
      
      catch(java.lang.Throwable e)
      {
       DoError(6);
       CloseByError("Invalid packet");
       return;
      }
      ValidRef[0]=Valid;
      // The host key is parsed here only to check it; the material is freed at once and parsed
      // again when the signature arrives.
      PubKeyMaterial = PublicKeyToKeyMaterial(PubHostKey,FSSH2Params.ServerHostKeyAlgorithm,true,ValidRef);
      Valid=ValidRef[0];
      if (PubKeyMaterial == null)
       Valid = false;
      else
       SBUtils.FreeAndNil(new Object[] { PubKeyMaterial });
      if (!Valid)
      {
       DoError(109);
       CloseByError("Host key not verifiable");
       return;
      }
      switch (FSSH2Params.KexAlgorithm)
      {
       case 5:
        // RSA-1024 with SHA-1
        KLen = 1024;
        HashAlg = 28929;
        HashLen = 160;
        break;
       case 6:
        // RSA-2048 with SHA-256
        KLen = 2048;
        HashAlg = 28932;
        HashLen = 256;
        break;
       default:
        DoError(6);
        CloseByError("Invalid packet");
        return;
      }
      ValidRef[0]=Valid;
      TransientKeyMaterial = PublicKeyToKeyMaterial(TransientPubKey,1,false,ValidRef);
      Valid=ValidRef[0];
      try
      {
       // The transient key must be RSA and at least as long as the minimum set by the kex
       // algorithm.
       if ( (!(TransientKeyMaterial instanceof TElRSAKeyMaterial)) || (TransientKeyMaterial.GetBits() < KLen))
       {
        DoError(6);
        CloseByError("Invalid packet");
        return;
       }
       // The byte count keeps the secret under 2^(bits - 2*HashLen - 49), so its mpint encoding
       // fits the OAEP capacity. A 1024-bit key with SHA-1 gives (1024-320-49)>>>3 - 1 = 80 bytes.
       // That is at most 85 bytes as an mpint, under the 86-byte limit. A 2048-bit key with
       // SHA-256 gives 184 bytes.
       KLen = ((TransientKeyMaterial.GetBits() - (HashLen << 1) - 49) >>> 3) - 1;
       K= (byte[])system.fpc_setlength_dynarr_generic(K,new byte[KLen],false,true);
       SBRandom.SBRndGenerate(K,0,KLen);
       K = SBSSHUtils.WriteSSH2MPInt(K,KLen);
       // The mpint-encoded K is kept because key derivation in SSH2ParseKexRSADone needs it.
       FKexKey = K;
       // failures while encrypting the secret and computing the exchange hash abort the key exchange
       try
       {
        Crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager,null);
        try
        {
         Crypto.SetKeyMaterial(TransientKeyMaterial);
         Crypto.SetCryptoType(TSBRSAPublicKeyCryptoType.rsapktOAEP);
         Crypto.SetHashAlgorithm(HashAlg);
         KLen = 0;
         // The first call, with an empty output buffer, reports the size needed. The second call
         // fills the buffer. The resize then trims it to the length actually written.
         KLen = Crypto.Encrypt(K,0,(K != null ? K.length : 0),EncK,0,KLen);
         EncK= (byte[])system.fpc_setlength_dynarr_generic(EncK,new byte[KLen],false,true);
         KLen = Crypto.Encrypt(K,0,(K != null ? K.length : 0),EncK,0,KLen);
         EncK= (byte[])system.fpc_setlength_dynarr_generic(EncK,new byte[KLen],false,true);
         HashFunc = new TElHashFunction(HashAlg, (TElCPParameters)(null),FCryptoProviderManager,(TElCustomCryptoProvider)(null));
         try
         {
          // The field order and length prefixes must match what the server hashes, or its
          // signature will not verify. K is already mpint-encoded, so it gets no further prefix.
          HashFunc.Update(SBSSHUtils.WriteUINT32((FHandshakeParams.ClientVersionString != null ? FHandshakeParams.ClientVersionString.length : 0)),0,4);
          HashFunc.Update(FHandshakeParams.ClientVersionString,0,(FHandshakeParams.ClientVersionString != null ? FHandshakeParams.ClientVersionString.length : 0));
          HashFunc.Update(SBSSHUtils.WriteUINT32((FHandshakeParams.ServerVersionString != null ? FHandshakeParams.ServerVersionString.length : 0)),0,4);
          HashFunc.Update(FHandshakeParams.ServerVersionString,0,(FHandshakeParams.ServerVersionString != null ? FHandshakeParams.ServerVersionString.length : 0));
          HashFunc.Update(SBSSHUtils.WriteUINT32((FHandshakeParams.ClientKexInit != null ? FHandshakeParams.ClientKexInit.length : 0)),0,4);
          HashFunc.Update(FHandshakeParams.ClientKexInit,0,(FHandshakeParams.ClientKexInit != null ? FHandshakeParams.ClientKexInit.length : 0));
          HashFunc.Update(SBSSHUtils.WriteUINT32((FHandshakeParams.ServerKexInit != null ? FHandshakeParams.ServerKexInit.length : 0)),0,4);
          HashFunc.Update(FHandshakeParams.ServerKexInit,0,(FHandshakeParams.ServerKexInit != null ? FHandshakeParams.ServerKexInit.length : 0));
          HashFunc.Update(FHandshakeParams.PubHostKey,0,(FHandshakeParams.PubHostKey != null ? FHandshakeParams.PubHostKey.length : 0));
          HashFunc.Update(SBSSHUtils.WriteUINT32((TransientPubKey != null ? TransientPubKey.length : 0)),0,4);
          HashFunc.Update(TransientPubKey,0,(TransientPubKey != null ? TransientPubKey.length : 0));
          HashFunc.Update(SBSSHUtils.WriteUINT32((EncK != null ? EncK.length : 0)),0,4);
          HashFunc.Update(EncK,0,(EncK != null ? EncK.length : 0));
          HashFunc.Update(K,0,(K != null ? K.length : 0));
          Hash = HashFunc.Finish();
          FKexHash = Hash;
          // The secret is sent only after hashing, because the hash covers the encrypted secret.
          SSH2SendKexRSASecret(EncK,0,(EncK != null ? EncK.length : 0));
         }
         finally
         {
          SBUtils.FreeAndNil(new Object[] { HashFunc });
         }
        }
        finally
        {
         SBUtils.FreeAndNil(new Object[] { Crypto });
        }
       }
       catch(java.lang.Throwable e)
       {
        DoError(103);
        CloseByError("Key exchange failed");
        return;
       }
      }
      
      
      finally
      {
      	SBUtils.FreeAndNil(new Object[] { TransientKeyMaterial });
      }
     }
     
     
     finally
     {
      SBUtils.ReleaseBuffer(new byte[][] { PubHostKey });
      SBUtils.ReleaseBuffer(new byte[][] { TransientPubKey });
      SBUtils.ReleaseBuffer(new byte[][] { K });
      SBUtils.ReleaseBuffer(new byte[][] { EncK });
      SBUtils.ReleaseBuffer(new byte[][] { Tmp });
      SBUtils.ReleaseBuffer(new byte[][] { Hash });
     }
     
    }


	/**
	 * Checks the server's signature over the stored exchange hash with the host key, then derives
	 * keys and sends NEWKEYS.
	 */
	protected final void  SSH2ParseKexRSADone(byte[] Buffer, int Size)
{
	byte[] Signature = new byte[0]; byte[] KeyBuf = new byte[0]; byte[] AlgID = new byte[0]; byte[] SigData = new byte[0]; byte[] R = new byte[0]; byte[] S = new byte[0];
boolean Valid; boolean[] ValidRef = new boolean[1];
byte[][] SigDataRef = new byte[1][]; int[] SigSizeRef = new int[1];
TElPublicKeyMaterial KeyMaterial;
TElDSAPublicKeyCrypto DSACrypto; TElRSAPublicKeyCrypto RSACrypto;
int SigSize;
Valid = false;
try
{
try
{
Signature = SBSSHUtils.ReadBuffer(Buffer,1,Size);
// The signature blob is an algorithm name followed by the signature bytes. If it does not parse
// that way, the whole blob is used as the signature.
try
{
AlgID = SBSSHUtils.ReadBuffer(Signature,0,(Signature != null ? Signature.length : 0));
SigData = SBSSHUtils.ReadBuffer(Signature,4 + (AlgID != null ? AlgID.length : 0),(Signature != null ? Signature.length : 0));
}

catch(java.lang.Throwable e)
{
SigData = Signature;
}

// Strips the uint32 prefix added when the host key was stored.
KeyBuf = SBSSHUtils.ReadBuffer(FHandshakeParams.PubHostKey,0,(FHandshakeParams.PubHostKey != null ? FHandshakeParams.PubHostKey.length : 0));
ValidRef[0]=Valid;
KeyMaterial = PublicKeyToKeyMaterial(KeyBuf,FSSH2Params.ServerHostKeyAlgorithm,false,ValidRef);
Valid=ValidRef[0];
if (!(KeyMaterial instanceof TElRSAKeyMaterial))
{
if (!(KeyMaterial instanceof TElDSAKeyMaterial))
throw new EObnoRixError("");
// The DSA signature is taken as two 20-byte halves, r and s. It is re-encoded into the form
// VerifyDetached accepts, using the same size-query-then-fill pattern as the RSA encryption.
R = SBUtils.CloneBuffer(SigData,0,20);
S = SBUtils.CloneBuffer(SigData,20,20);
DSACrypto = new TElDSAPublicKeyCrypto(FCryptoProviderManager,null);
try
{
SigSize = 0;
SigDataRef[0] = SigData;
SigSizeRef[0] = SigSize;
DSACrypto.EncodeSignature(R,0,(R != null ? R.length : 0),S,0,(S != null ? S.length : 0),SigDataRef,0,SigSizeRef);
SigData = SigDataRef[0];
SigSize = SigSizeRef[0];
SigData= (byte[])system.fpc_setlength_dynarr_generic(SigData,new byte[SigSize],false,true);
SigDataRef[0] = SigData;
SigSizeRef[0] = SigSize;
DSACrypto.EncodeSignature(R,0,(R != null ? R.length : 0),S,0,(S != null ? S.length : 0),SigDataRef,0,SigSizeRef);
SigData = SigDataRef[0];
SigSize = SigSizeRef[0];
SigData= (byte[])system.fpc_setlength_dynarr_generic(SigData,new byte[SigSize],false,true);
DSACrypto.SetKeyMaterial(KeyMaterial);
// The exchange hash is passed as the message, so the verifier hashes it again.
DSACrypto.SetInputIsHash(false);
Valid = (DSACrypto.VerifyDetached(FKexHash,0,(FKexHash != null ? FKexHash.length : 0),SigData,0,(SigData != null ? SigData.length : 0)).fpcOrdinal() == 0);
}


finally
{
SBUtils.FreeAndNil(new Object[] { DSACrypto });
}

}
 else
{
RSACrypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager,null);
try
{
RSACrypto.SetKeyMaterial(KeyMaterial);
RSACrypto.SetInputIsHash(false);
Valid = (RSACrypto.VerifyDetached(FKexHash,0,(FKexHash != null ? FKexHash.length : 0),SigData,0,(SigData != null ? SigData.length : 0)).fpcOrdinal() == 0);
}


finally
{
SBUtils.FreeAndNil(new Object[] { RSACrypto });
}

}

if (!Valid)
{
DoError(103);
CloseByError("Key exchange failed");
}
 else
{
FSSH2Params.SessionID= (byte[])system.fpc_setlength_dynarr_generic(FSSH2Params.SessionID,new byte[(FKexHash != null ? FKexHash.length : 0)],false,true);
// When the state is 1, the session ID is only resized, not overwritten, and no keys are derived
// here.
if (FSSH2State.fpcOrdinal() != 1)
{
SBUtils.Move(FKexHash,0,FSSH2Params.SessionID,0,(FSSH2Params.SessionID != null ? FSSH2Params.SessionID.length : 0));
SSH2GenerateKeys(FKexKey,FKexHash,(FKexHash != null ? FKexHash.length : 0));
SSH2SendNewKeys();
}
 else SSH2SendNewKeys();
}

if (KeyMaterial != null)
SBUtils.FreeAndNil(new Object[] { KeyMaterial });
}

catch(java.lang.Throwable e)
{
// Any exception raised while parsing or verifying is reported as an invalid packet.
DoError(6);
CloseByError("Invalid packet");
}
}


finally
{
SBUtils.ReleaseBuffer(new byte[][] { Signature });
SBUtils.ReleaseBuffer(new byte[][] { KeyBuf });
SBUtils.ReleaseBuffer(new byte[][] { AlgID });
SBUtils.ReleaseBuffer(new byte[][] { SigData });
SBUtils.ReleaseBuffer(new byte[][] { R });
SBUtils.ReleaseBuffer(new byte[][] { S });
}

}



    protected final void SSH2ParseServerNewkeys(byte[] Buffer, int Size) {
        if (FObfuscateHandshake) {
            FinalizeObfuscation();
        }
        // Any state other than ordinal 1 moves to stEncrypted and requests ssh-userauth. In
        // ordinal 1 the keys are instead derived from the stored exchange key and hash.
        if (FSSH2State.fpcOrdinal() != 1) {
            FSSH2State = TSSH1State.stEncrypted;
            SSH2SendServiceRequest(SBUtils.BytesOfString("ssh-userauth"));
        } else {
            byte[] keyBytes = FKexKey;
            byte[] hashBytes = FKexHash;
            byte[] hashCopy = FKexHash;
            SSH2GenerateKeys(keyBytes, hashBytes, hashCopy != null ? hashCopy.length : 0);
            // Stored exchange material is cleared right after derivation so it is not used again.
            FKexHash = SBUtils.EmptyArray();
            FKexKey = SBUtils.EmptyBuffer();
            DoCiphersNegotiated();
        }
        // Compression algorithm 2 is restarted only in state ordinal 1 and only when zlib was
        // already initialized.
        if (FSSH2Params.CompAlgorithmSC == 2 && FSSH2State.fpcOrdinal() == 1 && FSSH2ZlibInitialized) {
            InitZlib(true);
        }
        // Flushing comes after key generation and zlib restart, so pending data goes out under the
        // new settings.
        if (FSSH2State.fpcOrdinal() == 1) {
            SSH2FlushConnections();
        }
    }


    protected final void SSH2ParseServerDisconnect(byte[] Buffer, int Size) {
        byte[] LangTag = new byte[0];
        byte[] Desc = new byte[0];
        try {
            int ReasonCode;
            int flow;
            try {
                ReasonCode = SBSSHUtils.ReadLength(Buffer, 1, Size);
                Desc = SBSSHUtils.ReadBuffer(Buffer, 5, Size);
                // The description occupies bytes 9 to 9+length-1, so the language tag length
                // follows at Desc.length + 9. A 10-byte description puts it at 19.
                LangTag = SBSSHUtils.ReadBuffer(Buffer, (Desc != null ? Desc.length : 0) + 9, Size);
            } catch (Throwable e) {
                DoError(6);
                CloseByError("Invalid packet");
                flow = 2;
                return;
            }
            FServerCloseReason = DecodeString(Desc);
            // Every channel is closed with ctError before the error and close events fire. With no
            // channels, the loop is skipped.
            int lastIndex = FChannels.GetCount() - 1;
            int index = 0;
            if (lastIndex >= index) {
                index--;
                do {
                    index++;
                    ((TElSSHClientTunnelConnection) FChannels.GetItem(index)).DoClose(TSSHCloseType.ctError);
                } while (lastIndex > index);
            }
            // The server's own reason code is reported, unlike parse failures, which report 6.
            DoError(ReasonCode);
            DoCloseConnection();
            flow = 0;
        } finally {
            byte[][] langTagHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(langTagHolder, 0);
            byte[][] langTagRef = langTagHolder;
            langTagRef[0] = LangTag;
            SBUtils.ReleaseBuffer(langTagRef);
            LangTag = langTagRef[0];
            byte[][] descHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(descHolder, 0);
            byte[][] descRef = descHolder;
            descRef[0] = Desc;
            SBUtils.ReleaseBuffer(descRef);
            Desc = descRef[0];
        }
    }


    protected final void SSH2ParseServerDebug(byte[] Buffer, int Size) {
        byte[] LTmpBuf = new byte[0];
        int Len;
        try {
            // Byte 1 holds the display flag, so the message length sits at 2 to 5 and the text
            // starts at 6.
            Len = SBSSHUtils.ReadLength(Buffer, 2, Size);
        } catch (Throwable e) {
            DoError(6);
            CloseByError("Invalid packet");
            return;
        }
        // A length that does not fit the packet is reported as invalid instead of being copied.
        if (Len + 4 <= Size) {
            LTmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[Len], false, true);
            SBUtils.Move(Buffer, 6, LTmpBuf, 0, Len);
            try {
                DoDataDebug(LTmpBuf);
                int flow = 0;
            } finally {
                byte[][] bufHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(bufHolder, 0);
                byte[][] bufRef = bufHolder;
                bufRef[0] = LTmpBuf;
                SBUtils.ReleaseArray(bufRef);
                LTmpBuf = bufRef[0];
            }
        } else {
            DoError(6);
            CloseByError("Invalid packet");
        }
    }


    protected final void SSH2ParseServerServiceAccept(byte[] Buffer, int Size) {
        byte[] Svc = new byte[0];
        try {
            // An unreadable packet is treated as an accept of ssh-userauth.
            Svc = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
        } catch (Throwable e) {
            Svc = SBUtils.BytesOfString("ssh-userauth");
        }
        try {
            // Authentication starts only if the client's last message was type 5, so an unexpected
            // accept is ignored.
            if (SBUtils.CompareContent(Svc, "ssh-userauth") && FSSH2ClientLastMessage == 5) {
                SSH2StartClientAuthentication();
            }
            int flow = 0;
        } finally {
            byte[][] svcHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(svcHolder, 0);
            byte[][] svcRef = svcHolder;
            svcRef[0] = Svc;
            SBUtils.ReleaseBuffer(svcRef);
            Svc = svcRef[0];
        }
    }


    protected final void SSH2ParseServerUserauthSuccess(byte[] Buffer, int Size) {
        FSSH2AuthenticationPassed = true;
        // Compression algorithm 2 in either direction is initialized only once authentication has
        // passed.
        if (FSSH2Params.CompAlgorithmCS == 2 || FSSH2Params.CompAlgorithmSC == 2) {
            InitZlib(true);
        }
        // The success event fires before DoOpenConnection.
        if (((TNotifyEvent) FOnAuthenticationSuccess).method.code != null) {
            ((TNotifyEvent) FOnAuthenticationSuccess).invoke(this);
        }
        DoOpenConnection();
        // Cleared before interactive sessions are set up.
        FKexInitSent = false;
        SSH2EstablishInteractiveSessions();
    }


    protected final void SSH2ParseServerUserauthFailure(byte[] Buffer, int Size) {
        String AuthTypes = "";
        // The whole raw packet is kept in FSSH2UserauthServerAlgs before parsing, even if parsing
        // then fails.
        FSSH2UserauthServerAlgs = (byte[]) system.fpc_setlength_dynarr_generic(FSSH2UserauthServerAlgs, new byte[Size],
                false, true);
        SBUtils.Move(Buffer, 0, FSSH2UserauthServerAlgs, 0, Size);
        try {
            boolean PartialSuccess;
            int flow;
            try {
                AuthTypes = SBSSHUtils.ReadString(Buffer, 1, Size);
                int authLen;
                if (AuthTypes == null) {
                    authLen = 0;
                } else {
                    authLen = AuthTypes.length();
                }
                // Offset of the partial-success flag is 1 type byte plus the 4-byte length plus
                // the method list. For example, "password,publickey" (18 characters) puts the flag
                // at 23.
                int Index = authLen + 5;
                PartialSuccess = SBSSHUtils.ReadBoolean(Buffer, Index, Size);
            } catch (Throwable e) {
                DoError(6);
                CloseByError("Invalid packet");
                flow = 2;
                return;
            }
            int lastMethod = FSSH2LastUserauthMethod;
            // For methods 4 and 16, each failure counts against FAuthAttempts. Once the limit is
            // reached, that method's bit is cleared from the enabled types and the counter
            // restarts.
            if (lastMethod != 4 && lastMethod != 16) {
                // For methods 2 and 8, the bit is cleared only when there is no key storage or it
                // holds fewer keys than FSSH2LastKeyIndex. Otherwise the failure changes no state
                // here.
                if (FSSH2LastUserauthMethod != 2 || FKeyStorage != null && FKeyStorage.GetCount() >= FSSH2LastKeyIndex) {
                    if (FSSH2LastUserauthMethod != 8
                            || FKeyStorage != null && FKeyStorage.GetCount() >= FSSH2LastKeyIndex) {
                        // When the last method is -1, the reply is used only to build the bitmask
                        // of supported types passed to DoAuthenticationStart.
                        if (FSSH2LastUserauthMethod == -1) {
                            int SupportedAuths = 0;
                            FCurrAuthPriority = 0;
                            int index = 0;
                            index--;
                            // Walks indexes 0 to 3 only, so both static tables need at least four
                            // entries. A name that appears inside a longer listed name also
                            // matches, because Pos does a substring search.
                            do {
                                index++;
                                if (system.Pos(SSH2ParseServerUserauthFailure$$247$AuthTypeNames[index], AuthTypes) > 0) {
                                    SupportedAuths |= SSH2ParseServerUserauthFailure$$247$AuthTypeConsts[index];
                                }
                                // The priority is raised for every table entry, whether or not the
                                // server listed it. FCurrAuthPriority ends as the highest of the
                                // four.
                                if (GetAuthTypePriority(SSH2ParseServerUserauthFailure$$247$AuthTypeConsts[index])
                                        > FCurrAuthPriority) {
                                    FCurrAuthPriority = GetAuthTypePriority(SSH2ParseServerUserauthFailure$$247$AuthTypeConsts[index]);
                                }
                            } while (index < 3);
                            DoAuthenticationStart(SupportedAuths);
                        }
                    } else {
                        FSSH2EnabledAuthTypes &= ~8;
                    }
                } else {
                    FSSH2EnabledAuthTypes &= ~2;
                }
            } else {
                FAuthAttemptsDone++;
                if (FAuthAttempts <= FAuthAttemptsDone) {
                    int mask = ~FSSH2LastUserauthMethod;
                    FSSH2EnabledAuthTypes &= mask;
                    FAuthAttemptsDone = 0;
                }
                // A failure reported with partial success does not raise DoAuthenticationFailed.
                if (!PartialSuccess) {
                    DoAuthenticationFailed(FSSH2LastUserauthMethod);
                }
            }
            // Kept so a declined password change can resume with the list from the last failure.
            FSSH2AuthTypesStr = AuthTypes;
            SSH2ContinueAuthentication(AuthTypes);
            flow = 0;
        } finally {
            String[] typesHolder = new String[1];
            system.fpc_initialize_array_unicodestring(typesHolder, 0);
            String[] typesRef = typesHolder;
            typesRef[0] = AuthTypes;
            SBUtils.ReleaseString(typesRef);
            AuthTypes = typesRef[0];
        }
    }


    protected final void SSH2ParseServerUserauthBanner(byte[] Buffer, int Size) {
        byte[] Msg = new byte[0];
        byte[] Lang = new byte[0];
        l1: {
            int flow;
            try {
                try {
                    int Index = 1;
                    Msg = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                    // The language tag length follows the message at Msg.length + 5. A 12-byte
                    // message puts it at 17.
                    Index += (Msg != null ? Msg.length : 0) + 4;
                    Lang = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                } catch (Throwable e) {
                    DoError(6);
                    CloseByError("Invalid packet");
                    flow = 2;
                    break l1;
                }
                // An exception from the banner handler is rethrown after both buffers are
                // released. A parse error instead closes the connection without throwing.
                if (((TSSHBannerEvent) FOnBanner).method.code != null) {
                    ((TSSHBannerEvent) FOnBanner).invoke(this, Msg, Lang);
                }
            } catch (Throwable e) {
                byte[][] msgHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(msgHolder, 0);
                byte[][] msgRef = msgHolder;
                msgRef[0] = Msg;
                SBUtils.ReleaseBuffer(msgRef);
                Msg = msgRef[0];
                byte[][] langHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(langHolder, 0);
                byte[][] langRef = langHolder;
                langRef[0] = Lang;
                SBUtils.ReleaseBuffer(langRef);
                Lang = langRef[0];
                throw e;
            }
            flow = 0;
        }
        byte[][] msgHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(msgHolder, 0);
        byte[][] msgRef = msgHolder;
        msgRef[0] = Msg;
        SBUtils.ReleaseBuffer(msgRef);
        Msg = msgRef[0];
        byte[][] langHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(langHolder, 0);
        byte[][] langRef = langHolder;
        langRef[0] = Lang;
        SBUtils.ReleaseBuffer(langRef);
        Lang = langRef[0];
    }


    protected final void SSH2ParseServerUserauthPKOK(byte[] Buffer, int Size) {
        // FSSH2LastKeyIndex is one-based. Zero or less means no key was offered, so the reply is
        // invalid.
        if (FSSH2LastKeyIndex >= 1) {
            TElSSHKey Key = FKeyStorage.GetKey(FSSH2LastKeyIndex - 1);
            boolean Succ;
            // A key without its private part may get one from OnPrivateKeyNeeded. If the handler
            // skips or still leaves it public, no signature is sent.
            if (!Key.GetIsPrivate()) {
                if (((TSSHPrivateKeyNeededEvent) FOnPrivateKeyNeeded).method.code == null) {
                    Succ = false;
                } else {
                    boolean Skip = false;
                    Skip = ((TSSHPrivateKeyNeededEvent) FOnPrivateKeyNeeded).invoke(this, Key);
                    if (!Skip && Key.GetIsPrivate()) {
                        Succ = true;
                    } else {
                        Succ = false;
                    }
                }
            } else {
                Succ = true;
            }
            if (!Succ) {
                // Without a private key, authentication continues from the current key index
                // instead of signing.
                SSH2EstablishAuthPublicKey(FSSH2LastKeyIndex);
            } else {
                SSH2SendUserauthRequestPublickeySignature();
            }
        } else {
            DoError(6);
            CloseByError("Invalid packet");
        }
    }


    protected final void SSH2ParseServerUserauthInfoRequest(byte[] Buffer, int Size) {
        byte[] Name = new byte[0];
        byte[] Instruction = new byte[0];
        byte[] Lang = new byte[0];
        byte[] Tmp = new byte[0];
        boolean[] Echo = new boolean[0];
        TElStringList Prompt = new TElStringList();
        TElStringList Response = new TElStringList();
        l1: {
            int flow;
            l2: {
                try {
                    int Index = 1;
                    int Num;
                    try {
                        Name = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                        Index += (Name != null ? Name.length : 0) + 4;
                        // FKbdIntName and FKbdIntInstruction are set before the rest is validated,
                        // so they stay set when the packet is later rejected.
                        FKbdIntName = DecodeString(Name);
                        Instruction = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                        Index += (Instruction != null ? Instruction.length : 0) + 4;
                        FKbdIntInstruction = DecodeString(Instruction);
                        Lang = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                        Index += (Lang != null ? Lang.length : 0) + 4;
                        Num = SBSSHUtils.ReadLength(Buffer, Index, Size);
                    } catch (Throwable e) {
                        DoError(6);
                        CloseByError("Invalid packet");
                        // Parse errors leave through l2, which still releases all buffers and
                        // lists but throws nothing.
                        break l2;
                    }
                    // every prompt takes at least a 4-byte length and a 1-byte echo flag
                    if (Num < 0 || Num > (Size - Index - 4) / 5) {
                        DoError(6);
                        CloseByError("Invalid packet");
                        break l2;
                    }
                    // Skips the 4-byte prompt count so Index points at the first prompt.
                    Index += 4;
                    Echo = (boolean[]) system.fpc_setlength_dynarr_generic(Echo, new boolean[Num], false, true);
                    int lastIndex = Num - 1;
                    int index = 0;
                    if (lastIndex >= index) {
                        index--;
                        do {
                            index++;
                            try {
                                Tmp = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                                Index += (Tmp != null ? Tmp.length : 0) + 4;
                                boolean echoFlag = SBSSHUtils.ReadBoolean(Buffer, Index, Size);
                                Index++;
                                Prompt.Add(DecodeString(Tmp));
                                Echo[index] = echoFlag;
                            } catch (Throwable e) {
                                DoError(6);
                                CloseByError("Invalid packet");
                                break l2;
                            }
                        } while (lastIndex > index);
                    }
                    if (((TSSHAuthenticationKeyboardEvent) FOnAuthenticationKeyboard).method.code != null) {
                        ((TSSHAuthenticationKeyboardEvent) FOnAuthenticationKeyboard)
                                .invoke(this, Prompt, Echo, Response);
                    }
                    // When there is a single prompt and the handler gave no response, FPassword is
                    // sent as the answer.
                    if (Prompt.GetCount() == 1 && Response.GetCount() == 0) {
                        Response.Add(FPassword);
                    }
                    // Num is passed separately, so the response count can differ from the prompt
                    // count.
                    SSH2SendUserauthInfoResponse(Response, Num);
                    flow = 0;
                    break l1;
                } catch (Throwable e) {
                    Object[] promptHolder = new Object[1];
                    promptHolder[0] = Prompt;
                    SBUtils.FreeAndNil(promptHolder);
                    Prompt = (TElStringList) promptHolder[0];
                    Object[] responseHolder = new Object[1];
                    responseHolder[0] = Response;
                    SBUtils.FreeAndNil(responseHolder);
                    Response = (TElStringList) responseHolder[0];
                    Echo = new boolean[0];
                    byte[][] nameHolder = new byte[1][];
                    system.fpc_initialize_array_dynarr(nameHolder, 0);
                    byte[][] nameRef = nameHolder;
                    nameRef[0] = Name;
                    SBUtils.ReleaseBuffer(nameRef);
                    Name = nameRef[0];
                    byte[][] instrHolder = new byte[1][];
                    system.fpc_initialize_array_dynarr(instrHolder, 0);
                    byte[][] instrRef = instrHolder;
                    instrRef[0] = Instruction;
                    SBUtils.ReleaseBuffer(instrRef);
                    Instruction = instrRef[0];
                    byte[][] langHolder = new byte[1][];
                    system.fpc_initialize_array_dynarr(langHolder, 0);
                    byte[][] langRef = langHolder;
                    langRef[0] = Lang;
                    SBUtils.ReleaseBuffer(langRef);
                    Lang = langRef[0];
                    byte[][] tmpHolder = new byte[1][];
                    system.fpc_initialize_array_dynarr(tmpHolder, 0);
                    byte[][] tmpRef = tmpHolder;
                    tmpRef[0] = Tmp;
                    SBUtils.ReleaseBuffer(tmpRef);
                    Tmp = tmpRef[0];
                    throw e;
                }
            }
            flow = 2;
        }
        Object[] promptHolder = new Object[1];
        promptHolder[0] = Prompt;
        SBUtils.FreeAndNil(promptHolder);
        Prompt = (TElStringList) promptHolder[0];
        Object[] responseHolder = new Object[1];
        responseHolder[0] = Response;
        SBUtils.FreeAndNil(responseHolder);
        Response = (TElStringList) responseHolder[0];
        Echo = new boolean[0];
        byte[][] nameHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(nameHolder, 0);
        byte[][] nameRef = nameHolder;
        nameRef[0] = Name;
        SBUtils.ReleaseBuffer(nameRef);
        Name = nameRef[0];
        byte[][] instrHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(instrHolder, 0);
        byte[][] instrRef = instrHolder;
        instrRef[0] = Instruction;
        SBUtils.ReleaseBuffer(instrRef);
        Instruction = instrRef[0];
        byte[][] langHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(langHolder, 0);
        byte[][] langRef = langHolder;
        langRef[0] = Lang;
        SBUtils.ReleaseBuffer(langRef);
        Lang = langRef[0];
        byte[][] tmpHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpHolder, 0);
        byte[][] tmpRef = tmpHolder;
        tmpRef[0] = Tmp;
        SBUtils.ReleaseBuffer(tmpRef);
        Tmp = tmpRef[0];
    }


    protected final void SSH2ParseServerUserauthPasswdChangeReq(byte[] Buffer, int Size) {
        byte[] promptBuf = new byte[0];
        String NewPass = "";
        String PromptStr = "";
        l1: {
            int flow;
            try {
                try {
                    // Only the prompt string is read. The language tag after it is never parsed.
                    promptBuf = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
                } catch (Throwable e) {
                    DoError(6);
                    CloseByError("Invalid packet");
                    flow = 2;
                    break l1;
                }
                PromptStr = DecodeString(promptBuf);
                String[] passHolder = new String[1];
                system.fpc_initialize_array_unicodestring(passHolder, 0);
                String[] passRef = passHolder;
                passRef[0] = NewPass;
                boolean accepted = DoPasswordChangeRequest(PromptStr, passRef);
                NewPass = passRef[0];
                // If the handler declines, password authentication (bit 4) is disabled and the
                // method list from the last failure is reused.
                if (!accepted) {
                    FSSH2EnabledAuthTypes &= ~4;
                    SSH2ContinueAuthentication(FSSH2AuthTypesStr);
                } else {
                    // The new password is sent with the change flag set.
                    SSH2SendUserauthRequestPassword(true, NewPass);
                }
            } catch (Throwable e) {
                byte[][] bufHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(bufHolder, 0);
                byte[][] bufRef = bufHolder;
                bufRef[0] = promptBuf;
                SBUtils.ReleaseBuffer(bufRef);
                promptBuf = bufRef[0];
                String[] passHolder = new String[1];
                system.fpc_initialize_array_unicodestring(passHolder, 0);
                String[] passRef = passHolder;
                passRef[0] = NewPass;
                SBUtils.ReleaseString(passRef);
                NewPass = passRef[0];
                String[] promptStrHolder = new String[1];
                system.fpc_initialize_array_unicodestring(promptStrHolder, 0);
                String[] promptStrRef = promptStrHolder;
                promptStrRef[0] = PromptStr;
                SBUtils.ReleaseString(promptStrRef);
                PromptStr = promptStrRef[0];
                throw e;
            }
            flow = 0;
        }
        byte[][] bufHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(bufHolder, 0);
        byte[][] bufRef = bufHolder;
        bufRef[0] = promptBuf;
        SBUtils.ReleaseBuffer(bufRef);
        promptBuf = bufRef[0];
        String[] passHolder = new String[1];
        system.fpc_initialize_array_unicodestring(passHolder, 0);
        String[] passRef = passHolder;
        passRef[0] = NewPass;
        SBUtils.ReleaseString(passRef);
        NewPass = passRef[0];
        String[] promptStrHolder = new String[1];
        system.fpc_initialize_array_unicodestring(promptStrHolder, 0);
        String[] promptStrRef = promptStrHolder;
        promptStrRef[0] = PromptStr;
        SBUtils.ReleaseString(promptStrRef);
        PromptStr = promptStrRef[0];
    }

 // local window size below which the window is adjusted

	protected final void SSH2ParseServerGlobalRequest(byte[] Buffer, int Size) {
		String Name;
		int Index;
		boolean WantsReply;
		byte[] Data;
		Name = "";
		Data = new byte[0];
		try {
			try {
				Name = SBSSHUtils.ReadString(Buffer, 1, Size);
				// Skips the message-type byte, the 4-byte length prefix and the name, counting one
				// byte per name character. For example, a 3-character name puts the want-reply
				// flag at 1 + 3 + 4 = 8.
				Index = 1 + ((Name == null ? 0 : Name.length()) + 4);
				WantsReply = SBSSHUtils.ReadBoolean(Buffer, Index, Size);
				Index++;
				if (Size > Index) {
					Data = SBSSHUtils.ReadBuffer(Buffer, Index, Size - Index);
				}
			} catch (java.lang.Throwable e) {
				// A truncated or malformed request reports error 6 and closes the whole
				// connection, not just the request.
				DoError(6);
				CloseByError("Invalid packet");
				return;
			}

			// A comparison result of 0 means the names match. Only this request name is answered
			// with success; any other request that asks for a reply gets a failure, and requests
			// without the reply flag get no answer.
			if (system.fpc_unicodestr_compare_equal(Name, "ping-mocana-com") == 0 && WantsReply) {
	            SSH2SendRequestSuccess(SBUtils.EmptyArray());
			} else if (WantsReply) {
				SSH2SendRequestFailure();
			}
		} finally {
			// wipe the request name and data
			String[] NameRef = new String[] { Name };
			SBUtils.ReleaseString(NameRef);
			byte[][] DataRef = new byte[][] { Data };
			SBUtils.ReleaseBuffer(DataRef);
		}
	}


	public static final class OpenConfirmationFrame {
		TElSSHClient self;
	}


    protected final void SSH2ParseServerChannelOpenConfirmation(byte[] Buffer, int Size) {
		OpenConfirmationFrame frame = new OpenConfirmationFrame();
		frame.self = this;
		int LocCh;
		int RemCh;
		int WinSize;
		int MaxPacketSize;
		TElSSHClientTunnelConnection Conn;
		TElX11ForwardSSHTunnel X11;
		try {
		// After the type byte come four 4-byte fields: local channel, remote channel, window size
		// and maximum packet size, at offsets 1, 5, 9 and 13.
		LocCh = SBSSHUtils.ReadLength(Buffer, 1, Size);
		RemCh = SBSSHUtils.ReadLength(Buffer, 5, Size);
		WinSize = SBSSHUtils.ReadLength(Buffer, 9, Size);
		MaxPacketSize = SBSSHUtils.ReadLength(Buffer, 13, Size);
		} catch (java.lang.Throwable e) {
			{ frame.self.DoError(6); frame.self.CloseByError("Invalid packet"); return; }
		}
		// A zero initial window from the server is replaced by 131072 (128 KiB), so the channel
		// starts with room to send.
		if (WinSize == 0)
			{ WinSize = (int)131072; }
		// A confirmation for an unknown local channel is ignored here, while success and failure
		// replies for unknown channels close the connection.
		Conn = SSH1GetTunnelConnectionByLocalChannel(LocCh);
		if (Conn != null) {
			Conn.SetRemoteChannel(RemCh);
			Conn.SetWindowSize(WinSize);
			Conn.SetMaxPacketSize(MaxPacketSize);
			// If an X11 forward is bound to this tunnel, the X11 request goes out first in state
			// 11. The session request itself is sent only once that request is answered.
			X11 = FindBoundX11Tunnel(frame, Conn.GetTunnel());
			if (X11 == null) {
				if (Conn.GetTunnel() instanceof TElShellSSHTunnel) {
					frame.self.SSH2EstablishShell(Conn);
                } else if (Conn.GetTunnel() instanceof TElCommandSSHTunnel) {
					frame.self.SSH2EstablishCommand(Conn);
                } else if (Conn.GetTunnel() instanceof TElSubsystemSSHTunnel) {
					frame.self.SSH2EstablishSubsystem(Conn);
                } else if (Conn.GetTunnel() instanceof TElLocalPortForwardSSHTunnel) {
					Conn.GetTunnel().DoOpen(Conn);
                } else if (Conn.GetTunnel() instanceof TElX11ForwardSSHTunnel) {
					frame.self.SSH2EstablishX11(Conn);
				}
			} else {
				Conn.SetInternalState(11);
				frame.self.SSH2SendChannelRequestX11(Conn.GetRemoteChannel(), X11.GetAuthenticationProtocol(), X11.GetScreenNumber());

            }
		}
	}


	/**
	 * Returns the first X11 tunnel in the list whose target is Tunnel, or null when there is none
	 * or the list is null. The loop visits indexes 0 through Last.
	 */
	public static final TElX11ForwardSSHTunnel FindBoundX11Tunnel(OpenConfirmationFrame parentFrame, TElCustomSSHTunnel Tunnel) {
		TElX11ForwardSSHTunnel result = null;
		int Last;
		int I;
		if (parentFrame.self.FTunnelList != null) {
			Last = (int)(parentFrame.self.FTunnelList.GetCount() - 1);
			I = 0;
			if (Last >= I) {
				I--;
				do {
					I++;
					if ((parentFrame.self.FTunnelList.GetTunnel(I) instanceof TElX11ForwardSSHTunnel)) {
						if (((TElX11ForwardSSHTunnel) (parentFrame.self.FTunnelList.GetTunnel(I))).GetTarget() == Tunnel) {
							result = (TElX11ForwardSSHTunnel) (parentFrame.self.FTunnelList.GetTunnel(I));
							return result;
						}

                    }
				} while (!(Last <= I));
			}
		}
		return result;
	}


    /**
     * Drives channel setup one reply at a time. In state 2 the main request is sent. A success in
     * states 6, 8, 9 or 10 opens the tunnel. A success in state 11 means the X11 request was
     * accepted, so the session request follows.
     */
    protected final void SSH2ParseServerChannelSuccess(byte[] Buffer, int Size) {
        String Cmd;
        int Ch, Idx;
        TElSSHClientTunnelConnection Conn;
        Cmd = "";
		try {
			Ch = SBSSHUtils.ReadLength(Buffer, 1, Size);
		} catch (java.lang.Throwable e) {
			{ DoError(6); CloseByError("Invalid packet"); return; }
		}

		Conn = SSH1GetTunnelConnectionByLocalChannel(Ch);
		if (Conn != null) {
			if (Conn.GetInternalState() == 2) {
				if (Conn.GetTunnel() instanceof TElShellSSHTunnel) {
					// The environment is sent before the shell request so the shell starts with
					// it.
					SSH2SendEnvironment(Conn.GetRemoteChannel(), ((TElShellSSHTunnel) (Conn.GetTunnel())).GetEnvironment());
					Conn.SetInternalState(6);
					SSH2SendChannelRequestShell(Conn.GetRemoteChannel());
                } else if (Conn.GetTunnel() instanceof TElCommandSSHTunnel) {
					SSH2SendEnvironment(Conn.GetRemoteChannel(), ((TElCommandSSHTunnel) (Conn.GetTunnel())).GetEnvironment());
					Conn.SetInternalState(8);
					Idx = ((TElCommandSSHTunnel) (Conn.GetTunnel())).GetActiveCommand();
					// When the active command index is past the end of the list, an exec request
					// with an empty command is sent.
					if (((TElCommandSSHTunnel) (Conn.GetTunnel())).GetCommands().GetCount() <= Idx)
						{ SSH2SendChannelRequestExec(Conn.GetRemoteChannel(), ""); }
					else {
						Cmd = ((TElCommandSSHTunnel) (Conn.GetTunnel())).GetCommands().GetString(Idx);
						DoSendCommandRequest(((TElCommandSSHTunnel) (Conn.GetTunnel())), Cmd, Idx);
						SSH2SendChannelRequestExec(Conn.GetRemoteChannel(), Cmd);
					}
				    // For a PMP server the tunnel opens right after the exec request, without
				    // waiting for a reply to it.
				    if (FIsPMPServer) {
				      Conn.GetTunnel().DoOpen(Conn);
				    }
                } else if (Conn.GetTunnel() instanceof TElSubsystemSSHTunnel) {
					Conn.SetInternalState(9);
					SSH2SendChannelRequestSubsystem(Conn.GetRemoteChannel(), ((TElSubsystemSSHTunnel) (Conn.GetTunnel())).GetSubsystemB());
                } else if (Conn.GetTunnel() instanceof TElX11ForwardSSHTunnel) {
					SSH2SendEnvironment(Conn.GetRemoteChannel(), ((TElX11ForwardSSHTunnel) (Conn.GetTunnel())).GetEnvironment());
					Conn.SetInternalState(10);
					SSH2SendChannelRequestX11(Conn.GetRemoteChannel(), ((TElX11ForwardSSHTunnel) (Conn.GetTunnel())).GetAuthenticationProtocol(), ((TElX11ForwardSSHTunnel) (Conn.GetTunnel())).GetScreenNumber());
				}
                // Moves on to the next tunnel, so interactive sessions are set up one after
                // another rather than all at once.
                SSH2EstablishSingleInteractiveSession(FLastTunnelIndex + 1);
            } else if (Conn.GetInternalState() == 6) {
				Conn.GetTunnel().DoOpen(Conn);
                SSH2EstablishSingleInteractiveSession(FLastTunnelIndex + 1);
            } else if (Conn.GetInternalState() == 8) {
				Conn.GetTunnel().DoOpen(Conn);
                SSH2EstablishSingleInteractiveSession(FLastTunnelIndex + 1);
            } else if (Conn.GetInternalState() == 9) {
				Conn.GetTunnel().DoOpen(Conn);
                SSH2EstablishSingleInteractiveSession(FLastTunnelIndex + 1);
            } else if (Conn.GetInternalState() == 10) {
				Conn.GetTunnel().DoOpen(Conn);
                SSH2EstablishSingleInteractiveSession(FLastTunnelIndex + 1);
            } else if (Conn.GetInternalState() == 11) {
                if (Conn.GetTunnel() instanceof TElShellSSHTunnel) {
					SSH2EstablishShell(Conn);
                } else if (Conn.GetTunnel() instanceof TElCommandSSHTunnel) {
					SSH2EstablishCommand(Conn);
                } else if (Conn.GetTunnel() instanceof TElSubsystemSSHTunnel) {
					SSH2EstablishSubsystem(Conn);
                } else if (Conn.GetTunnel() instanceof TElX11ForwardSSHTunnel) {
					SSH2EstablishX11(Conn);
				}
			}
		} else {
            // A reply naming a channel with no connection is treated as a protocol error.
            DoError(6);
            CloseByError("Invalid packet");
        }
	}


	/**
	 * A failure in state 2 does not abort. It sends the same main request as on success but skips
	 * the environment. Failures in states 9 and 10 report error 705, states 6 and 8 get no action,
	 * and in state 11 the X11 error is reported before session setup continues anyway.
	 */
	protected final void SSH2ParseServerChannelFailure(byte[] Buffer, int Size) {
        int Ch, Idx;
        TElSSHClientTunnelConnection Conn;
        String cmd = "";

        // Unlike the success handler, everything here runs inside the try, so an exception from
        // any callback also closes the connection as an invalid packet.
        try {
            Ch = SBSSHUtils.ReadLength(Buffer, 1, Size);
            Conn = SSH1GetTunnelConnectionByLocalChannel(Ch);
            if (Conn != null) {
                if (Conn.GetInternalState() == 2) {
                    if (Conn.GetTunnel() instanceof TElShellSSHTunnel) {
                        Conn.SetInternalState(6);
                        SSH2SendChannelRequestShell(Conn.GetRemoteChannel());
                    } else if (Conn.GetTunnel() instanceof TElCommandSSHTunnel) {
                        Conn.SetInternalState(8);
                        Idx = ((TElCommandSSHTunnel) (Conn.GetTunnel())).GetActiveCommand();
                        if (((TElCommandSSHTunnel) (Conn.GetTunnel())).GetCommands().GetCount() <= Idx) {
                            SSH2SendChannelRequestExec(Conn.GetRemoteChannel(), "");
                        } else {
                            cmd = ((TElCommandSSHTunnel) (Conn.GetTunnel())).GetCommands().GetString(Idx);
                            DoSendCommandRequest(((TElCommandSSHTunnel) (Conn.GetTunnel())), cmd, Idx);
                            SSH2SendChannelRequestExec(Conn.GetRemoteChannel(), cmd);
                        }
                        if (FIsPMPServer) {
                            Conn.GetTunnel().DoOpen(Conn);
                        }
                    } else if (Conn.GetTunnel() instanceof TElSubsystemSSHTunnel) {
                        Conn.SetInternalState(9);
                        SSH2SendChannelRequestSubsystem(Conn.GetRemoteChannel(), ((TElSubsystemSSHTunnel) (Conn.GetTunnel())).GetSubsystemB());
                    } else if (Conn.GetTunnel() instanceof TElX11ForwardSSHTunnel) {
                        Conn.SetInternalState(10);
                        SSH2SendChannelRequestX11(Conn.GetRemoteChannel(), ((TElX11ForwardSSHTunnel) (Conn.GetTunnel())).GetAuthenticationProtocol(), ((TElX11ForwardSSHTunnel) (Conn.GetTunnel())).GetScreenNumber());
                    }
                    SSH2EstablishSingleInteractiveSession(FLastTunnelIndex + 1);
                } else if ((Conn.GetInternalState() == 9) || (Conn.GetInternalState() == 10)) {
                    DoTunnelError(Conn.GetTunnel(), 705, Conn.GetData());
                } else if (Conn.GetInternalState() == 11) {
                    // report the failed X11 request to the X11 tunnel bound to this connection
                    int Last = (int) (FTunnelList.GetCount() - 1);
                    int I = 0;
                    if (Last >= I) {
                        I--;
                        do {
                            I++;
                            if ((FTunnelList.GetTunnel(I) instanceof TElX11ForwardSSHTunnel) && (Conn.GetTunnel() == ((TElX11ForwardSSHTunnel) (FTunnelList.GetTunnel(I))).GetTarget())) {
                                DoTunnelError(FTunnelList.GetTunnel(I), 705, null);
                                break;
                            }
                        } while (!(Last <= I));
                    }
                    if (Conn.GetTunnel() instanceof TElShellSSHTunnel) {
                        SSH2EstablishShell(Conn);
                    } else if (Conn.GetTunnel() instanceof TElCommandSSHTunnel) {
                        SSH2EstablishCommand(Conn);
                    } else if (Conn.GetTunnel() instanceof TElSubsystemSSHTunnel) {
                        SSH2EstablishSubsystem(Conn);
                    } else if (Conn.GetTunnel() instanceof TElX11ForwardSSHTunnel) {
                        SSH2EstablishX11(Conn);
                    }
                }
            } else {
                DoError(6);
                CloseByError("Invalid packet");
            }
        } catch (java.lang.Throwable e) {
            DoError(6);
            CloseByError("Invalid packet");
            return;
        }

    }


    protected final void SSH2ParseServerChannelData(byte[] Buffer, int Size) {
		TElSSHClientTunnelConnection Conn;
        byte[] tmpBuf;
        int Ch, Len;
        tmpBuf = new byte[0];
		try {
			Ch = SBSSHUtils.ReadLength(Buffer, 1, Size);
		} catch (java.lang.Throwable e) {
			{ DoError(6); CloseByError("Invalid packet"); return; }
		}

		Conn = SSH1GetTunnelConnectionByLocalChannel(Ch);
		if (Conn != null) {
			try {
				Len = SBSSHUtils.ReadLength(Buffer, 5, Size);
			} catch (java.lang.Throwable e) {
				{ DoError(6); CloseByError("Invalid packet"); return; }
			}
			// 9 bytes precede the data: type, channel and length. Len must fit in both the
			// declared size and the buffer before it is copied.
			if ((Len < 0) || (Len > Size - 9) || (Len > Buffer.length - 9)) {
				DoError(6);
				CloseByError("Invalid packet");
				return;
			}
			// adjust local window size
			Conn.SetLocalWindowSize(Conn.GetLocalWindowSize() - Len);
			// grant the server more window once the local window runs low
			if (Conn.GetLocalWindowSize() < FMinWindowSize) {
				// The same amount is added locally and granted to the server, so both sides keep
				// the same window count. For example, a window of 1000 below FMinWindowSize
				// becomes 1000 + FDefaultWindowSize.
				Conn.SetLocalWindowSize(Conn.GetLocalWindowSize() + FDefaultWindowSize);
				SSH2SendChannelWindowAdjust(Conn.GetRemoteChannel(), FDefaultWindowSize);
			}
			if (Conn != null)  {
			    tmpBuf = new byte[Len];
                // The copy starts at the data, just past the 9-byte header.
                SBUtils.Move(Buffer, 9, tmpBuf, 0, Len);
                try {
                    Conn.DoData(tmpBuf);
                } finally {
                    // wipe the temporary copy
                    byte[][] tmpBufRef = new byte[][] { tmpBuf };
                    SBUtils.ReleaseArray(tmpBufRef);
                }
			}
		} else {
            DoError(6);
            CloseByError("Invalid packet");
        }
	}


    protected final void SSH2ParseServerChannelExtendedData(byte[] Buffer, int Size) {
        byte[] tmpBuf;
        int Ch, Len, DataType;
        TElSSHClientTunnelConnection Conn;
        tmpBuf = new byte[0];

        try {
            Ch = SBSSHUtils.ReadLength(Buffer, 1, Size);
        } catch (java.lang.Throwable e) {
            { DoError(6); CloseByError("Invalid packet"); return; }
        }

        Conn = SSH1GetTunnelConnectionByLocalChannel(Ch);
        if (Conn != null) {
            try {
                DataType = SBSSHUtils.ReadLength(Buffer, 5, Size);
                Len = SBSSHUtils.ReadLength(Buffer, 9, Size);
            } catch (java.lang.Throwable e) {
                { DoError(6); CloseByError("Invalid packet"); return; }
            }
            // 13 bytes precede the data: type, channel, data type and length.
            if ((Len < 0) || (Len > Size - 13) || (Len > Buffer.length - 13)) {
                DoError(6);
                CloseByError("Invalid packet");
                return;
            }
            // Extended data is counted against the same channel window as normal data.
            Conn.SetLocalWindowSize(Conn.GetLocalWindowSize()-Len);
            // grant the server more window once the local window runs low
            if (Conn.GetLocalWindowSize() < FMinWindowSize) {
                Conn.SetLocalWindowSize(Conn.GetLocalWindowSize() + FDefaultWindowSize);
                SSH2SendChannelWindowAdjust(Conn.GetRemoteChannel(), FDefaultWindowSize);
            }
            if (Conn != null)  {
                // The stream type is stored before the callback so the handler can tell which
                // stream the bytes belong to.
                Conn.FExtDataType = DataType;
                tmpBuf = new byte[Len];
                // The copy starts just past the 13-byte header.
                SBUtils.Move(Buffer, 13, tmpBuf, 0, Len);
                try {
                    Conn.DoExtendedData(tmpBuf);
                } finally {
                    // wipe the temporary copy
                    byte[][] tmpBufRef = new byte[][] { tmpBuf };
                    SBUtils.ReleaseArray(tmpBufRef);
                }
            }
        } else {
            DoError(6);
            CloseByError("Invalid packet");
        }
    }



    protected final void SSH2ParseServerChannelOpen(byte[] Buffer, int Size) {
        int RemoteCh;
        int Index;
        int WinSize;
        int MaxPacketSize;
        int Port;
        byte[] ChannelType = new byte[0];
        byte[] Address = new byte[0];
        byte[] OrigIP = new byte[0];
        TElCustomSSHTunnel Tunnel;
        TElSSHClientTunnelConnection Conn;

        try {
            // Packet layout: channel type, sender channel, initial window size, maximum packet size
            try {
                ChannelType = SBSSHUtils.ReadBuffer(Buffer, 1, Size);

                // Byte 0 is the message type and the channel type string starts at 1 with a 4-byte
                // length, so the sender channel follows at 5+len. Example: "x11" has length 3, so
                // the channel is at 8, the window at 12 and the maximum packet size at 16, leaving
                // Index at 20.
                RemoteCh = SBSSHUtils.ReadLength(Buffer, 5 + (ChannelType != null ? ChannelType.length : 0), Size);

                Index = 9 + (ChannelType != null ? ChannelType.length : 0);

                WinSize = SBSSHUtils.ReadLength(Buffer, Index, Size);
                Index = Index + 4;

                MaxPacketSize = SBSSHUtils.ReadLength(Buffer, Index, Size);
                Index = Index + 4;
            } catch (java.lang.Throwable e) {
                DoError(6);
                CloseByError("Invalid packet");
                return;
            }

            if (!SBUtils.CompareContent(ChannelType, "forwarded-tcpip")) {
                if (SBUtils.CompareContent(ChannelType, "x11")) {
                    try {
                        // X11 originator address and port. The port is read only to check that it
                        // fits in the packet, and its value is dropped.
                        OrigIP = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                        Index = Index + (4 + (OrigIP != null ? OrigIP.length : 0));

                        SBSSHUtils.ReadLength(Buffer, Index, Size);
                    } catch (java.lang.Throwable e) {
                        DoError(6);
                        CloseByError("Invalid packet");
                        return;
                    }

                    Tunnel = null;
                    Conn = null;

                    // The first X11 tunnel in the list takes every incoming X11 channel.
                    if (FTunnelList != null) {
                        for (int partialEnd = FTunnelList.GetCount() - 1, i = 0; i <= partialEnd; i++) {
                            if (FTunnelList.GetTunnel(i) instanceof TElX11ForwardSSHTunnel) {
                                Tunnel = FTunnelList.GetTunnel(i);
                                break;
                            }
                        }
                    }

                    // With no X11 tunnel registered, the whole connection is closed, not just this
                    // channel.
                    if (Tunnel == null) {
                        DoError(200);
                        CloseByError("Internal error");
                        return;
                    }

                    // The channel is created into a one-element holder array
                    TElSSHClientTunnelConnection[] connHolder = new TElSSHClientTunnelConnection[1];
                    connHolder[0] = Conn;
                    SSH2CreateChannel(Tunnel, connHolder);
                    Conn = connHolder[0];

                    Conn.SetRemoteChannel(RemoteCh);
                    Conn.SetWindowSize(WinSize);
                    Conn.SetLocalWindowSize(32768);
                    // The advertised window matches the 32768 set as the local window just above.
                    SSH2SendChannelOpenConfirmation(Conn.GetRemoteChannel(), Conn.GetLocalChannel(), 32768, 32768);

                    Tunnel.DoOpen(Conn);
                }

                return;
            }

            try {
                // forwarded-tcpip carries the connected address, the connected port and the
                // originator IP. The originator port is not read.
                Address = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                Index = Index + 4 + (Address != null ? Address.length : 0);

                Port = SBSSHUtils.ReadLength(Buffer, Index, Size);
                Index = Index + 4;

                OrigIP = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
            } catch (java.lang.Throwable e) {
                DoError(6);
                CloseByError("Invalid packet");
                return;
            }

            Tunnel = null;
            Conn = null;

            if ((FTunnelList != null)) {
                for (int partialEnd3 = FTunnelList.GetCount() - 1, i = 0; i <= partialEnd3; i++) {
                    // The port may match either the requested port or the bound port. The bound
                    // port is the one the server assigned when port 0 was requested.
                    if ((FTunnelList.GetTunnel(i) instanceof TElRemotePortForwardSSHTunnel) && ((((TElRemotePortForwardSSHTunnel)FTunnelList.GetTunnel(i)).GetPort() == Port) || (((TElRemotePortForwardSSHTunnel)FTunnelList.GetTunnel(i)).GetBoundPort() == Port))) {
                        Tunnel = FTunnelList.GetTunnel(i);
                        break;
                    }
                }
            }

            if (Tunnel != null) {
                TElSSHClientTunnelConnection[] connHolder = new TElSSHClientTunnelConnection[1];
                connHolder[0] = Conn;
                SSH2CreateChannel(Tunnel, connHolder);
                Conn = connHolder[0];

                Conn.SetRemoteChannel(RemoteCh);
                Conn.SetWindowSize(WinSize);
                Conn.SetLocalWindowSize(32768);
                Conn.SetMaxPacketSize(MaxPacketSize);

                SSH2SendChannelOpenConfirmation(Conn.GetRemoteChannel(), Conn.GetLocalChannel(), 32768, 32768);

                Tunnel.DoOpen(Conn);
            }
        } finally {
            // Runs on every exit, including the early returns, so all three buffers are released.
            byte[][] strHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(strHolder, 0);
            byte[][] strHolder1 = strHolder;
            strHolder1[0] = ChannelType;
            SBUtils.ReleaseBuffer(strHolder1);
            ChannelType = strHolder1[0];
            byte[][] addrHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(addrHolder, 0);
            byte[][] addrHolder1 = addrHolder;
            addrHolder1[0] = Address;
            SBUtils.ReleaseBuffer(addrHolder1);
            Address = addrHolder1[0];
            byte[][] origHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(origHolder, 0);
            byte[][] origHolder1 = origHolder;
            origHolder1[0] = OrigIP;
            SBUtils.ReleaseBuffer(origHolder1);
            OrigIP = origHolder1[0];
        }
    }


    protected final void SSH2ParseServerChannelOpenFailure(byte[] Buffer, int Size) {
        int LocCh;
        int ReasonCode;
        byte[] Info = new byte[0];
        TElSSHClientTunnelConnection Conn = null;

        try {
            // Layout: recipient channel at 1, reason code at 5, description string at 9.
            LocCh = SBSSHUtils.ReadLength(Buffer, 1, Size);
            ReasonCode = SBSSHUtils.ReadLength(Buffer, 5, Size);

            Info = SBSSHUtils.ReadBuffer(Buffer, 9, Size);
            if ((Info != null ? Info.length : 0) > 0) {
                DoDataDebug(Info);
            }

            // Overwrites any earlier error text with this description, which may be empty.
            FErrorString = DecodeString(Info);

            byte[][] infoHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(infoHolder, 0);
            byte[][] infoHolder1 = infoHolder;
            infoHolder1[0] = Info;
            SBUtils.ReleaseBuffer(infoHolder1);
            Info = infoHolder1[0];

            Conn = SSH1GetTunnelConnectionByLocalChannel(LocCh);
            if (Conn == null) {
                DoError(6);
                CloseByError("Invalid packet");
                return;
            }

            // The connection is detached from the channel list and its tunnel before the tunnel's
            // error handler runs with the connection's data.
            FChannels.remove(Conn);
            Conn.GetTunnel().RemoveConnection(Conn);
            Conn.GetTunnel().DoError(ReasonCode, Conn.GetData());

            // A locked connection is not freed here. It is only flagged dirty, and the free is
            // left to whoever holds the lock.
            if (!Conn.FLockFlag) {
                Object[] os = new Object[1];
                os[0] = Conn;
                SBUtils.FreeAndNil(os);
                Conn = (TElSSHClientTunnelConnection) os[0];
            } else {
                Conn.FDirtyFlag = true;
            }
        } catch (java.lang.Throwable e) {
            // Any exception in this method, including one raised by the tunnel's error handler,
            // closes the connection as an invalid packet.
            DoError(6);
            CloseByError("Invalid packet");
        }
    }


    protected final void SSH2ParseServerChannelEOF(byte[] Buffer, int Size) {
        int LocCh;
        TElSSHClientTunnelConnection Conn = null;

        try {
            LocCh = SBSSHUtils.ReadLength(Buffer, 1, Size);
        } catch (java.lang.Throwable e) {
            DoError(6);
            CloseByError("Invalid packet");
            return;
        }

        Conn = SSH1GetTunnelConnectionByLocalChannel(LocCh);
        // The peer's EOF is answered with this side's close. The local-closed flag ensures the
        // close is sent at most once per channel.
        if (Conn != null) {
            if (!Conn.GetLocalChannelClosed()) {
                SSH2SendChannelClose(Conn.GetRemoteChannel());

                Conn.SetLocalChannelClosed(true);
            }
        } else {
            DoError(6);
            CloseByError("Invalid packet");
        }
    }


    protected final void SSH2ParseServerChannelClose(byte[] Buffer, int Size) {
        int LocCh;
        TElSSHClientTunnelConnection Conn = null;

        try {
            LocCh = SBSSHUtils.ReadLength(Buffer, 1, Size);
        } catch (java.lang.Throwable e) {
            DoError(6);
            CloseByError("Invalid packet");
            return;
        }

        Conn = SSH1GetTunnelConnectionByLocalChannel(LocCh);
        if (Conn != null) {
            // The remote side is marked closed first. A local close is sent only if one was not
            // already sent after EOF.
            Conn.SetRemoteChannelClosed(true);

            if (!Conn.GetLocalChannelClosed()) {
                SSH2SendChannelClose(Conn.GetRemoteChannel());

                Conn.SetLocalChannelClosed(true);
            }

            TElCommandSSHTunnel CmdTunnel;
            TObject CmdData;
            if (!(Conn.GetTunnel() instanceof TElCommandSSHTunnel)) {
                CmdTunnel = null;
                CmdData = null;
            } else {
                CmdTunnel = (TElCommandSSHTunnel) (Conn.GetTunnel());
                CmdData = Conn.GetData();
            }

            // The connection is kept while more commands remain. Example: with 3 commands and
            // active index 1, 2 > 1 so it is kept. At index 2 the last command has run and it is
            // not kept.
            SSH2DestroyChannel(Conn, ((CmdTunnel != null) && ((CmdTunnel.GetCommands().GetCount() - 1) > CmdTunnel.GetActiveCommand())));

            // Start the next queued command of a command tunnel on a new session channel
            if ((CmdTunnel != null) && ((CmdTunnel.GetCommands().GetCount() - 1) > CmdTunnel.GetActiveCommand())) {
                CmdTunnel.SetActiveCommand(CmdTunnel.GetActiveCommand() + 1);

                Conn = null;
                TElSSHClientTunnelConnection[] connHolder = new TElSSHClientTunnelConnection[1];
                connHolder[0] = Conn;
                SSH2CreateChannel(CmdTunnel, connHolder);
                Conn = connHolder[0];
                // The previous channel's data object is carried over to the channel for the next
                // command.
                Conn.SetData(CmdData);

                SSH2SendChannelOpenSession(Conn.GetLocalChannel());
            }
        }
    }


    protected final void SSH2ParseServerChannelRequest(byte[] Buffer, int Size) {
        $SBSSHClient$$_fpc_nestedvars$262 nestedVars = new $SBSSHClient$$_fpc_nestedvars$262();
        int LocCh;
        final boolean WantReply;
        boolean Success;
        int ExitStatus;
        int Index;
        byte[] RequestName = new byte[0];
        TElSSHClientTunnelConnection Conn = null;
        byte[] Signal = new byte[0];

        try {
            try {
                LocCh = SBSSHUtils.ReadLength(Buffer, 1, Size);

                RequestName = SBSSHUtils.ReadBuffer(Buffer, 5, Size);

                // want_reply follows the request name: 1 + 4 (channel) + 4 (name length) + name
                // length.
                WantReply = SBSSHUtils.ReadBoolean(Buffer, 5 + 4 + (RequestName != null ? RequestName.length : 0), Size);
            } catch (java.lang.Throwable e) {
                DoError(6);
                CloseByError("Invalid packet");
                return;
            }

            Success = true;

            if (SBUtils.CompareContent(RequestName, "exit-status")) {
                try {
                    // exit-status and exit-signal must not ask for a reply. If they do, the silent
                    // exception is caught just below and the connection closes as an invalid
                    // packet.
                    if (WantReply) {
                        $SSH2ParseServerChannelRequest$932$RaiseSpecException(nestedVars);
                    }

                    // 10 + len skips the one-byte want_reply that follows the name.
                    ExitStatus = SBSSHUtils.ReadLength(Buffer, 10 + (RequestName != null ? RequestName.length : 0), Size);
                } catch (java.lang.Throwable e) {
                    DoError(6);
                    CloseByError("Invalid packet");
                    return;
                }

                Conn = SSH1GetTunnelConnectionByLocalChannel(LocCh);

                if (Conn != null) {
                    Conn.SetExitStatus(ExitStatus);
                    Conn.SetCloseType(TSSHCloseType.ctReturn);
                }
            } else if (SBUtils.CompareContent(RequestName, "exit-signal")) {
                try {
                    if (WantReply) {
                        $SSH2ParseServerChannelRequest$932$RaiseSpecException(nestedVars);
                    }

                    Signal = SBSSHUtils.ReadBuffer(Buffer, 10 + (RequestName != null ? RequestName.length : 0), Size);
                } catch (java.lang.Throwable e) {
                    DoError(6);
                    CloseByError("Invalid packet");
                    return;
                }

                // Moves past the signal name string and its 4-byte length to the core-dumped flag.
                Index = 10 + (RequestName != null ? RequestName.length : 0) + 4 + (Signal != null ? Signal.length : 0);

                // Core-dumped flag, read but not used
                SBSSHUtils.ReadBoolean(Buffer, Index, Size);
                Index = Index + 1;

                // A missing or malformed error message leaves an empty message instead of failing
                // the packet.
                try {
                    RequestName = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                } catch (java.lang.Throwable e) {
                    RequestName = new byte[0];
                }

                Conn = SSH1GetTunnelConnectionByLocalChannel(LocCh);

                if (Conn != null) {
                    // A signal exit always records status 0, and the close type tells it apart
                    // from a normal return.
                    Conn.SetExitStatus(0);
                    Conn.SetExitSignal(SBStrUtils.DefEncodingToStr(Signal));
                    Conn.SetExitMessage(DecodeString(RequestName));
                    Conn.SetCloseType(TSSHCloseType.ctSignal);
                }
            } else if (SBUtils.CompareContent(RequestName, "keepalive@openssh.com")) {
                Success = false;
            } else {
                Success = false;
            }

            if (WantReply) {
                Conn = SSH1GetTunnelConnectionByLocalChannel(LocCh);

                // A reply is asked for a channel that is not open, so the connection is closed.
                if (Conn == null) {
                    DoError(102);
                    CloseByError("Invalid packet");
                    return;
                }

                if (!Success) {
                    SSH2SendChannelFailure(Conn.GetRemoteChannel());
                } else {
                    SSH2SendChannelSuccess(Conn.GetRemoteChannel());
                }
            }
        } finally {
            byte[][] signalHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(signalHolder, 0);
            byte[][] signalHolder1 = signalHolder;
            signalHolder1[0] = Signal;
            SBUtils.ReleaseBuffer(signalHolder1);
            Signal = signalHolder1[0];
            byte[][] nameHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(nameHolder, 0);
            byte[][] nameHolder1 = nameHolder;
            nameHolder1[0] = RequestName;
            SBUtils.ReleaseBuffer(nameHolder1);
            RequestName = nameHolder1[0];
        }
    }


    // Raises the silent exception that rejects exit notifications asking for a reply
    public static final void $SSH2ParseServerChannelRequest$932$RaiseSpecException($SBSSHClient$$_fpc_nestedvars$262 parentFrame) {
        try {
            throw new EElSSHSilentException("Internally used and handled exception. Please ignore.");
        } catch (Throwable thrown) {
            // rethrow$ lets the checked silent exception leave without a throws clause.
            throw rethrow$(thrown);
        }
    }


    protected final void SSH2ParseServerChannelWindowAdjust(byte[] Buffer, int Size) {
        int LocCh;
        int BytesToAdd;
        TElSSHClientTunnelConnection Conn = null;

        try {
            LocCh = SBSSHUtils.ReadLength(Buffer, 1, Size);

            BytesToAdd = SBSSHUtils.ReadLength(Buffer, 5, Size);

            Conn = SSH1GetTunnelConnectionByLocalChannel(LocCh);
            if (Conn != null) {
                // Adds the two values as unsigned 32-bit numbers. If the sum passes 0xFFFFFFFF the
                // window is pinned at -1, which is 0xFFFFFFFF. Example: window 0xFFFF0000 plus
                // 0x00020000 would overflow, so the window becomes -1.
                if ((BytesToAdd & 0xffffffffL) + (Conn.GetWindowSize() & 0xffffffffL) <= 0xffffffffL) {
                    Conn.SetWindowSize(BytesToAdd + Conn.GetWindowSize());
                } else {
                    Conn.SetWindowSize(-1);
                }

                // With an OpenSSH peer, a window of 131072 plus an adjust of 131072 reaches
                // 262144. It is set back to 131072 here, so the window does not grow on that step.
                if (FIsOpenSSH && (Conn.GetWindowSize() == 262144) && (BytesToAdd == 131072)) {
                    Conn.SetWindowSize(131072);
                }

                // The empty buffer adds no payload. The call is made only after the window has
                // changed.
                Conn.SendData(SBUtils.EmptyBuffer());
            }
        } catch (java.lang.Exception e) {
            DoError(6);
            CloseByError("Invalid packet");
        }
    }


    protected final void SSH2ParseServerRequestSuccess(byte[] Buffer, int Size) {
        // Global request replies arrive in the order the requests were sent, so the oldest pending
        // forwarding owns this reply. A reply with nothing pending is ignored.
        if (FRequestedRemoteForwardings.GetCount() > 0) {
            TElRemotePortForwardSSHTunnel Tunnel = (TElRemotePortForwardSSHTunnel) (FRequestedRemoteForwardings.GetItem(0));

            // A nonzero requested port is taken as bound. For port 0 the server's reply carries
            // the assigned port at offset 1.
            if (Tunnel.GetPort() != 0) {
                Tunnel.SetBoundPort(Tunnel.GetPort());
            } else {
                try {
                    int RealPort;
                    RealPort = SBSSHUtils.ReadLength(Buffer, 1, Size);
                    Tunnel.SetBoundPort(RealPort);
                } catch (java.lang.Throwable e) {
                    // If the reply has no port, the bound port stays 0.
                    Tunnel.SetBoundPort(0);
                }
            }

            // The entry is dequeued before the handler runs, so the handler sees the pending list
            // without it.
            FRequestedRemoteForwardings.RemoveAt(0);
            Tunnel.DoSetupSucceeded();
        }
    }


    protected final void SSH2ParseServerRequestFailure(byte[] Buffer, int Size) {
        if (FRequestedRemoteForwardings.GetCount() > 0) {
            TElRemotePortForwardSSHTunnel Tunnel = (TElRemotePortForwardSSHTunnel) (FRequestedRemoteForwardings.GetItem(0));
            // A failure consumes the oldest pending forwarding, the same as a success does.
            FRequestedRemoteForwardings.RemoveAt(0);
            Tunnel.DoSetupFailed();
        }
    }


  
  protected final void SSH2ContinueAuthentication(String AuthTypes) {
    String  /* UnicodeString */ PromptStr, NewPass;
    PromptStr = "";
    NewPass = "";
    
    // Runs the normal method selection unless a password change was asked for and the user has not
    // been prompted for it yet.
    if (!FRequestPasswordChange || FPasswordChangeRequested) 
    {
      // Ordinal 2 chooses by priority. Any other order uses a fixed sequence: keyboard-interactive
      // first only for ordinal 0, then publickey, password and hostbased, and keyboard-interactive
      // last only for ordinal 1.
      if (FAuthOrder.fpcOrdinal() == 2) 
      {
        int MaxPriority = 0;
        int AuthTypeIndex = -1;
        
        // scan all five methods from the last one to the first one
        int TypeIndex = 5;
        do { TypeIndex = TypeIndex - 1;
        
          // The test is >= and the scan runs downward, so on equal priority the lower index wins.
          // Because MaxPriority starts at 0, a method with priority 0 can still be chosen.
          if (GetAuthTypePriority(SSH2ContinueAuthentication$$266$AuthTypeConsts[TypeIndex]) >= MaxPriority) 
            if ((int) (SSH2ContinueAuthentication$$266$AuthTypeConsts[TypeIndex] & this.FAuthenticationTypes) > 0 && (int) (SSH2ContinueAuthentication$$266$AuthTypeConsts[TypeIndex] & FSSH2EnabledAuthTypes ^ 0x80000000 ) > Integer.MIN_VALUE ) 
              if (system.Pos(SSH2ContinueAuthentication$$266$AuthTypeNames[TypeIndex], AuthTypes) > 0) 
              {
                MaxPriority = GetAuthTypePriority(SSH2ContinueAuthentication$$266$AuthTypeConsts[TypeIndex]);
                AuthTypeIndex = TypeIndex;
              }
        }
        while (!(TypeIndex <= 0));
        
        if (AuthTypeIndex < 0) 
        {
          DoError(114);
          CloseByError("No more authentication methods available");
          
          return;
        }
        {
          // Dispatches on the chosen bit: 2 is publickey, 4 is password, 8 is hostbased and 16 is
          // keyboard-interactive. Any other value sends nothing.
          int i = SSH2ContinueAuthentication$$266$AuthTypeConsts[AuthTypeIndex];
          if (i >= 2)
            {
              int typeBits = i;
              int afterPublicKey = i - 2;
              if (typeBits != 2)
                {
                  int checkPassword = afterPublicKey;
                  int afterPassword = afterPublicKey - 2;
                  if (checkPassword != 2)
                    {
                      int checkHostbased = afterPassword;
                      int afterHostbased = afterPassword - 4;
                      if (checkHostbased != 4)
                        {
                          int checkKeyboard = afterHostbased;
                          int afterKeyboard = afterHostbased - 8;
                          if (checkKeyboard == 8)
                            SSH2EstablishAuthKeyboardInteractive();
                        }
                      else
                        {
                          // Restarts at the first key only when switching from another method.
                          // Repeated hostbased attempts keep FSSH2LastKeyIndex and continue with
                          // the next key.
                          if (FSSH2LastUserauthMethod != 8) 
                            FSSH2LastKeyIndex = 0;
                          
                          SSH2EstablishAuthHostbased(FSSH2LastKeyIndex);
                        }
                    }
                  else
                    {
                      SSH2SendUserauthRequestPassword(false, "");
                    }
                }
              else
                {
                  // Same rule for publickey. Switching here also clears FWrkArdFSecure1.
                  if (FSSH2LastUserauthMethod != 2) 
                  {
                    FSSH2LastKeyIndex = 0;
                    FWrkArdFSecure1 = false;
                  }
                  
                  SSH2EstablishAuthPublicKey(FSSH2LastKeyIndex);
                }
            }
        }
      }
      else 
        if ((int) (FSSH2EnabledAuthTypes & 16 ^ 0x80000000 ) <= Integer.MIN_VALUE || (int) (FAuthenticationTypes & 16 ) <= 0 || FAuthOrder.fpcOrdinal() != 0 || system.Pos("keyboard-interactive", AuthTypes) <= 0) 
        {
          if ((int) (FSSH2EnabledAuthTypes & 2 ^ 0x80000000 ) <= Integer.MIN_VALUE || (int) (FAuthenticationTypes & 2 ) <= 0 || system.Pos("publickey", AuthTypes) <= 0) 
          {
            if ((int) (FSSH2EnabledAuthTypes & 4 ^ 0x80000000 ) <= Integer.MIN_VALUE || (int) (FAuthenticationTypes & 4 ) <= 0 || system.Pos("password", AuthTypes) <= 0) 
            {
              if ((int) (FSSH2EnabledAuthTypes & 8 ^ 0x80000000 ) <= Integer.MIN_VALUE || (int) (FAuthenticationTypes & 8 ) <= 0 || system.Pos("hostbased", AuthTypes) <= 0) 
              {
                
                if ((int) (FSSH2EnabledAuthTypes & 16 ^ 0x80000000 ) <= Integer.MIN_VALUE || (int) (FAuthenticationTypes & 16 ) <= 0 || FAuthOrder.fpcOrdinal() != 1 || system.Pos("keyboard-interactive", AuthTypes) <= 0) 
                {
                  DoError(114);
                  CloseByError("No more authentication methods available");
                }
                else 
                  SSH2EstablishAuthKeyboardInteractive();
              }
              else 
              {
                if (FSSH2LastUserauthMethod != 8) 
                  FSSH2LastKeyIndex = 0;
                
                SSH2EstablishAuthHostbased(FSSH2LastKeyIndex);
              }
            }
            else 
              SSH2SendUserauthRequestPassword(false, "");
          }
          else 
          {
            if (FSSH2LastUserauthMethod != 2) 
            {
              FSSH2LastKeyIndex = 0;
              FWrkArdFSecure1 = false;
            }
            
            SSH2EstablishAuthPublicKey(FSSH2LastKeyIndex);
          }
        }
        else 
          SSH2EstablishAuthKeyboardInteractive();
    }
    else 
    {
      // Prompts once. FPasswordChangeRequested is set whether or not the user supplies a password.
      // If the user declines, no request is sent from here.
      PromptStr = "New password needed";
      String[] NewPassRef =  new String[1];
      
      system.fpc_initialize_array_unicodestring(NewPassRef,0);
      NewPassRef[0] = NewPass;
      if (DoPasswordChangeRequest(PromptStr, NewPassRef)) 
      {
        
        NewPass = NewPassRef[0];
        SSH2SendUserauthRequestPassword(true, NewPass);
      }
      else 
        
       NewPass = NewPassRef[0];
      
      FPasswordChangeRequested = true;
    }
    
  }

  
  protected final void SSH2SendOnTransportLayer(int Size) {
    byte [] MAC = new byte[0];
    byte [] Compressed = new byte[0];
    int RetSize = 0;
    
    // FOutBuffer holds the 4-byte packet length at 0, the padding length at 4, and the payload
    // from 5. The message type is read before compression can rewrite it.
    FSSH2ClientLastMessage = (FOutBuffer[5] & 0xff);
    try { 
      
      // Compression applies only for compression algorithm 1 or 2, in state 1, and after zlib is
      // set up. Size becomes the compressed length.
      if (((int) (FSSH2Params.CompAlgorithmCS) == 1 || (int) (FSSH2Params.CompAlgorithmCS) == 2) && FSSH2State.fpcOrdinal() == 1 && FSSH2ZlibInitialized) 
        try { 
          {
            
            Compressed = (byte[])system.fpc_setlength_dynarr_generic(Compressed,new byte[Size], false, true);
            SBUtils.Move(FOutBuffer,5, Compressed,0, Size);
            
            byte [][] CompressedRef =  new byte[1][];
            system.fpc_initialize_array_dynarr(CompressedRef,0);
            CompressedRef[0] = Compressed;
            
            int [] RetSizeRef =  new int[1];
            RetSizeRef[0] = RetSize;
            SSH2CompressPacket(Compressed, CompressedRef, RetSizeRef);
            
            Compressed = (byte[])CompressedRef[0];
            
            
            RetSize = RetSizeRef[0];
            SBUtils.Move(Compressed,0, FOutBuffer,5, RetSize);
            Size = RetSize;
          }
        }
        catch (Exception E) 
        {
          DoError(106);
          CloseByError(E.getMessage());
          
          return;
        }
      
      
      
      // The padding makes length field, padding byte, payload and padding a multiple of the block
      // size, which is at least 8. At least 4 bytes of padding are kept. For example, Size 10 with
      // block 8 gives 8 - 15 % 8 = 1, raised to 9, for 24 bytes in all.
      int BlSize = SBSSHClient.Max(8, FSSH2Params.EncCSBlockSize);
      short PaddingLen = ((short)( (int) (BlSize - (Size  +5) % BlSize) & 0xff ));
      if (PaddingLen < 4) 
        PaddingLen = ((short)( (int) (PaddingLen + ((int) (BlSize & 0xff ))) & 0xff ));
      
      // The packet length counts the padding-length byte, the payload and the padding, written
      // big-endian. It does not count the length field itself or the MAC.
      FOutBuffer[0] = ((byte)( (int) (Size + PaddingLen + 1) >>> 24 & 0xff ));
      FOutBuffer[1] = ((byte)( (int) ((int) (Size + PaddingLen + 1) >>> 16) & 0xff & 0xff ));
      FOutBuffer[2] = ((byte)( (int) ((int) (Size + PaddingLen + 1) >>> 8) & 0xff & 0xff ));
      FOutBuffer[3] = ((byte)( (int) (Size + PaddingLen + 1 & 0xff) & 0xff));
      FOutBuffer[4] = ((byte)(PaddingLen));
      
      SBUtils.FillChar(FOutBuffer,PaddingLen, (byte) 0, Size +5);
      // Random padding and encryption happen only in state 1. Otherwise the padding stays zero.
      if (FSSH2State.fpcOrdinal() == 1) 
      {
        RetSize = 0;
        
        if (PaddingLen - 1 >= RetSize)
        {
          RetSize = RetSize - 1;
          do { RetSize++;
          
            
            FOutBuffer[RetSize +(Size  +5)] = ((byte)( (int) (SBRandom.SBRndGenerate(255) & 0xff) &  0xff ));
            
          }
          while (!(RetSize >=  PaddingLen - 1));
          
          
        }
        
        // The MAC is computed over the plaintext packet before it is encrypted in place. It is
        // also computed before the sequence number is incremented.
        MAC = SSH2ComputeMAC(FOutBuffer, Size +5 + PaddingLen, true);
        byte [] InBuffer =  FOutBuffer;
        byte [][] OutBufferRef =  new byte[1][];
        system.fpc_initialize_array_dynarr(OutBufferRef,0);
        OutBufferRef[0] = FOutBuffer;
        SSH2EncryptPacket(InBuffer, OutBufferRef, Size +5 + PaddingLen);
        
        FOutBuffer =  (byte[])OutBufferRef[0];
      }
      
      // The sequence number advances for every packet, in either state.
      FSSH2ClientSequenceNumber++;
      if (FSSH2State.fpcOrdinal() != 1) 
      {
        if (FObfuscatePackets) 
          ObfuscateOutput(FOutBuffer, 0, Size + 5 +  PaddingLen);
        
        
        DoSend(FOutBuffer, Size + 5 +  PaddingLen);
      }
      else 
      {
        // The MAC is appended after the encrypted packet, so the bytes sent are the padded length
        // plus the MAC length.
        SBUtils.Move(MAC, 0, FOutBuffer, Size + 5 +  PaddingLen, MAC != null ? MAC.length : 0 - 0);
        
        DoSend(FOutBuffer, ((MAC != null ? MAC.length : 0 - 0)) + (Size + 5 +  PaddingLen));
      }
      
    }
    finally { 
      byte [][] MACRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(MACRef,0);
      MACRef[0] = MAC;
      SBUtils.ReleaseBuffer(MACRef);
      MAC = MACRef[0];
      byte [][] CompressedRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(CompressedRef,0);
      CompressedRef[0] = Compressed;
      SBUtils.ReleaseArray(CompressedRef);
      Compressed = CompressedRef[0];
    } 
    
  }

  
  protected final void SSH2SendDisconnect(int ReasonCode, byte [] Desc) {
    byte [] Payload = new byte[0];
    byte [] tmpBuf = new byte[0];
    int i =0;
    
    // Message type 1. The payload that follows is a uint32 reason code, the description string and
    // a language tag string.
    FOutBuffer[5] = (byte) 1;
    Payload = SBSSHUtils.WriteUINT32(ReasonCode);
    tmpBuf = SBSSHUtils.WriteString(Desc, false);
    i = Payload != null ? Payload.length : 0;
    Payload = (byte[])system.fpc_setlength_dynarr_generic(Payload,new byte[i + (tmpBuf != null ? tmpBuf.length : 0)], false, true);
    SBUtils.Move(tmpBuf,0, Payload,i, tmpBuf != null ? tmpBuf.length : 0);
    
    // empty language tag
    tmpBuf = SBSSHUtils.WriteString(SBUtils.BytesOfString(""),false);
    i = Payload != null ? Payload.length : 0;
    Payload = (byte[])system.fpc_setlength_dynarr_generic(Payload,new byte[i + (tmpBuf != null ? tmpBuf.length : 0)], false, true);
    SBUtils.Move(tmpBuf,0, Payload,i, tmpBuf != null ? tmpBuf.length : 0);
    
    SBUtils.Move(Payload,0, FOutBuffer,6, Payload  != null ? Payload.length : 0);
    
    try { 
      
      // The type byte at offset 5 is counted in the size along with the payload written from
      // offset 6.
      SSH2SendOnTransportLayer((Payload  != null ? Payload.length : 0) + 1); // SB_SSH_DISCONNECT type byte
      
    }
    finally { 
      byte [][] PayloadRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(PayloadRef,0);
      PayloadRef[0] = Payload;
      SBUtils.ReleaseBuffer(PayloadRef);
      Payload = PayloadRef[0];
      byte [][] tmpBufRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(tmpBufRef,0);
      tmpBufRef[0] = tmpBuf;
      SBUtils.ReleaseArray(tmpBufRef);
      tmpBuf = tmpBufRef[0];
    } 
  }

  
  protected final void SSH2SendKexInit() {
    byte [] KexInit = new byte[0];
    int Length = 0;
    int i = 0;
    
    try { 
      
      
      // Message type 20, followed by a 16-byte random cookie at offsets 6 to 21. The cookie is
      // also kept in FClientCookie.
      FOutBuffer[5] = (byte) 20;
      Length = 0;
      {
        Length = Length - 1;
        do { Length++;
          FClientCookie[Length] = ((byte)( (int) (SBRandom.SBRndGenerate(255) & 0xff) &  0xff ));
          FOutBuffer[5 + Length + 1] = ((byte)( (int) (FClientCookie[Length] & 0xff) &  0xff ));
          
        }
        while (!(Length >=  15));
        
      }
      KexInit = WriteKexAlgorithms();
      // 17 is the type byte plus the 16 cookie bytes. The name lists follow in a fixed order.
      i = 17;
      
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteServerHostKeyAlgorithms();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteEncAlgorithmsCS();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteEncAlgorithmsSC();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteMACAlgorithmsCS();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteMACAlgorithmsSC();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteCompAlgorithmsCS();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteCompAlgorithmsSC();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteLanguagesCS();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteLanguagesSC();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      // The first-packet-follows flag, then four zero bytes for the reserved uint32.
      FOutBuffer[5 + i] = (byte) 0; // is first KexPacket
      FOutBuffer[5 + i + 1] = (byte) 0;
      FOutBuffer[5 + i + 2] = (byte) 0;
      FOutBuffer[5 + i + 3] = (byte) 0;
      FOutBuffer[5 + i + 4] = (byte) 0;
      
      // The payload is copied before sending, because sending may compress, pad and encrypt
      // FOutBuffer in place.
      FHandshakeParams.ClientKexInit = (byte[])system.fpc_setlength_dynarr_generic(FHandshakeParams.ClientKexInit,new byte[i + 5], false, true);
      SBUtils.Move(FOutBuffer,5, FHandshakeParams.ClientKexInit,0, i + 5);
      
      // The key exchange is marked active before the packet goes out.
      FKexActive = true;
      
      SSH2SendOnTransportLayer(i + 5);
      
    }
    
    finally { 
      byte [][] KexInitRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(KexInitRef,0);
      KexInitRef[0] = KexInit;
      SBUtils.ReleaseBuffer(KexInitRef);
      KexInit = KexInitRef[0];
    } 
  }

  
  protected final void SSH2SendKexDHInit() {
    byte [] BNBuffer = new byte[0];
    byte [] BNAsBuffer = new byte[0];
    int i = 0;
    
    // Message type 30, carrying E as an mpint.
    FOutBuffer[5] = (byte) 30;
    
    // The buffer is sized at 4 bytes per element of E. LIntToPointer reports the actual byte count
    // back through SizeRef.
    i = FDHParams.E.Length * 4;
    BNBuffer = (byte[])system.fpc_setlength_dynarr_generic(BNBuffer,new byte[i], false, true);
    {
      TLInt E = FDHParams.E;
      byte [][] BNBufferRef = new byte[1][];
      system.fpc_initialize_array_dynarr(BNBufferRef,0);
      BNBufferRef[0] = BNBuffer;
      
      int [] SizeRef = new int[1];
      SizeRef[0] = i;
      SBUtils.LIntToPointer(E, BNBufferRef, SizeRef);
      
      BNBuffer =  (byte[])BNBufferRef[0];
      
      
      i = SizeRef[0];
      
      
      
      SBUtils.Move(BNBuffer,0, FOutBuffer,5 + 1 + 4, i);
    }
    
    BNAsBuffer = SBSSHUtils.WriteSSH2MPInt(BNBuffer, i);
    
    SBUtils.Move(BNAsBuffer,0, FOutBuffer,5 + 1, BNAsBuffer  != null ? BNAsBuffer.length : 0 - 0);
    
    try { 
      
      SSH2SendOnTransportLayer((BNAsBuffer  != null ? BNAsBuffer.length : 0) + 1); // SB_SSH_KEXDH_INIT + E Buffer Length
      
    }
    finally { 
      byte [][] BNAsBufferRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(BNAsBufferRef,0);
      BNAsBufferRef[0] = BNAsBuffer;
      SBUtils.ReleaseBuffer(BNAsBufferRef);
      BNAsBuffer = BNAsBufferRef[0];
      byte [][] BNBufferRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(BNBufferRef,0);
      BNBufferRef[0] = BNBuffer;
      SBUtils.ReleaseArray(BNBufferRef);
      BNBuffer = BNBufferRef[0];
    } 
  }

  
  protected final void SSH2SendKexDHGexRequest() {
    
    byte [] Buffer = new byte[0];
    int i = 0;
    
    
    try { 
      
      
      // i is the largest block, cipher key or MAC key size in either direction. For example, a
      // largest value of 16 gives 16 << 4 = 256, which requests 1024 bits, while 64 gives 1024 and
      // requests 2048.
      i = SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmCS];
      i = SBSSHClient.Max(i, SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmSC]);
      i = SBSSHClient.Max(i, SBSSHConstants.SSH2CipherKeyLengths[FSSH2Params.EncryptionAlgorithmCS]);
      i = SBSSHClient.Max(i, SBSSHConstants.SSH2CipherKeyLengths[FSSH2Params.EncryptionAlgorithmSC]);
      i = SBSSHClient.Max(i, SBSSHConstants.SSH2MacKeySizes[FSSH2Params.MacAlgorithmCS]);
      i = SBSSHClient.Max(i, SBSSHConstants.SSH2MacKeySizes[FSSH2Params.MacAlgorithmSC]);
      
      if (i << 4 < 1024) 
        i = 1024;
      else 
        i = 2048;
      
      // Message type 34 with uint32 min, n and max at offsets 6, 10 and 14. Each is kept in
      // FHandshakeParams. The size 13 is the type byte plus three uint32 values.
      FOutBuffer[5] = (byte) 34;
      Buffer = SBSSHUtils.WriteUINT32(1024);
      FHandshakeParams.Min = Buffer;
      
      SBUtils.Move(Buffer,0, FOutBuffer,5 + 1, Buffer != null ? Buffer.length : 0 - 0);
      Buffer = SBSSHUtils.WriteUINT32(i);
      FHandshakeParams.N = Buffer;
      SBUtils.Move(Buffer,0, FOutBuffer,5 + 5, Buffer != null ? Buffer.length : 0 - 0);
      Buffer = SBSSHUtils.WriteUINT32(8192);
      FHandshakeParams.Max = Buffer;
      SBUtils.Move(Buffer,0, FOutBuffer,5 + 9, Buffer != null ? Buffer.length : 0 - 0);
      
      SSH2SendOnTransportLayer(13);
      
    }
    finally { 
      byte [][] BufferRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(BufferRef,0);
      BufferRef[0] = Buffer;
      SBUtils.ReleaseBuffer(BufferRef);
      Buffer = BufferRef[0];
    } 
    
    
  }



    protected final void SSH2SendKexDHGexInit()
    {
        byte[] S = new byte[0];
        byte[] Buf = new byte[0];

        // Code 32 is SSH_MSG_KEX_DH_GEX_INIT.
        FOutBuffer[5] = 32;

        // E = G^X mod P; the result comes back through the one-element array.
        TLInt[] E = new TLInt[] {FDHParams.E};
        SBMath.LMModPower(FDHParams.G, FDHParams.X, FDHParams.P, E, 
            new TSBMathProgressFunc(), null, false);
        FDHParams.E = E[0];

        // 10000 bytes is the scratch size given to LIntToPointer; Sz comes back as the number of
        // bytes actually written.
        int Sz = 10000;
        Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
        byte[][] BufRef = new byte[][] { Buf };
        int[] SzRef = new int[] { Sz };
        SBUtils.LIntToPointer(FDHParams.E, BufRef, SzRef);
        Buf = BufRef[0];
        Sz = SzRef[0];
        
        // E goes out as an SSH mpint, and the same encoded bytes are kept in FHandshakeParams.
        S = SBSSHUtils.WriteSSH2MPInt(Buf, Sz);

        SBUtils.Move(S, 0, FOutBuffer, 6, S != null ? S.length : 0);

        FHandshakeParams.E = S;			

        try
        {
            SSH2SendOnTransportLayer(1 + (S != null ? S.length : 0));        
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { S });    
            SBUtils.ReleaseArray(new byte[][] { Buf });
        }        
    }


    /**
     * Sends Size bytes of Buffer from StartIndex as a length-prefixed string under code 31,
     * SSH_MSG_KEXRSA_SECRET.
     */
    protected final void SSH2SendKexRSASecret(byte[] Buffer, int StartIndex, int Size)
    {
        byte[] Tmp = new byte[0];

        FOutBuffer[5] = 31;
        Tmp = SBSSHUtils.WriteUINT32(Size);

        SBUtils.Move(Tmp, 0, FOutBuffer, 6, 4);
        SBUtils.Move(Buffer, StartIndex, FOutBuffer, 10, Size);
        
        try 
        {
            // 1 code byte, 4 length bytes, then Size data bytes.
            SSH2SendOnTransportLayer(5 + Size);        
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { Tmp });
        }       
    }


    /**
     * Code 21 is SSH_MSG_NEWKEYS and has no payload.
     */
    protected final void SSH2SendNewKeys()
    {
        FOutBuffer[5] = 21;
        SSH2SendOnTransportLayer(1);
        // Cleared once NEWKEYS is sent, so a later key exchange starts with KEXINIT marked as not
        // sent.
        FKexInitSent = false;
    }


    protected final void SSH2SendIgnore(byte[] Data)
    {
        byte[] Tmp = new byte[0];

        // Code 2 is SSH_MSG_IGNORE; Data is sent as a single string.
        FOutBuffer[5] = 2;
        Tmp = SBSSHUtils.WriteString(Data, false);
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);

        try 
        {
        	SSH2SendOnTransportLayer(1 + (Tmp != null ? Tmp.length : 0));            
        } finally		
        {
            SBUtils.ReleaseBuffer(new byte[][] { Tmp });    
        }
    }


    /**
     * Sends an empty block on every channel while the shared resource's read lock is held; Done
     * runs even if a send throws.
     */
    protected final void SSH2FlushConnections() 
    {
        FSharedResource.WaitToRead();
        try 
        {
        	int i = FChannels.GetCount() - 1;
        	for (int I = 0; I <= i; I++)
        		((TElSSHClientTunnelConnection) FChannels.GetItem(I)).SendData(SBUtils.EmptyBuffer());
        } finally	
        {
            FSharedResource.Done();
        }
    }


    /**
     * Code 5 is SSH_MSG_SERVICE_REQUEST, and a null name goes out as an empty string. For
     * "ssh-userauth", 12 bytes, the length passed on is 5 + 12 = 17.
     */
    protected final void SSH2SendServiceRequest(byte[] ServiceName)
    {
        byte[] SN = new byte[0];
        int Len = ServiceName != null ? ServiceName.length : 0;

        FOutBuffer[5] = 5;
        SN = SBSSHUtils.WriteUINT32(Len);
        SBUtils.Move(SN, 0, FOutBuffer, 6, 4);
        SBUtils.Move(ServiceName, 0, FOutBuffer, 10, Len);        

        try 
        {        
            SSH2SendOnTransportLayer(5 + Len);            
        } finally		
        {
            SBUtils.ReleaseBuffer(new byte[][] { SN });
        }
    }


    protected final void SSH2SendUserauthRequestNone()
    {
        byte[] Tmp = new byte[0];
        byte[] UN = new byte[0];

        // -1 marks the "none" method, which carries no credentials and raises no
        // authentication-attempt event.
        FSSH2LastUserauthMethod = -1;
        FOutBuffer[5] = 50;
        UN = EncodeString(FUserName);
        Tmp = SBSSHUtils.WriteString(UN, false);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("none"), false));
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);	
        
        try 
        {   
            SSH2SendOnTransportLayer(1 + (Tmp != null ? Tmp.length : 0));            
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { UN });
        }
    }


    protected final void SSH2SendUserauthRequestPassword(boolean ChangePass, String NewPassword)
    {
        byte[] Tmp = new byte[0];
        byte[] UN = new byte[0];
        byte[] Pass = new byte[0];
        byte[] NewPass = new byte[0];

        DoAuthenticationAttempt(4, null);

        FSSH2LastUserauthMethod = 4;

        UN = EncodeString(FUserName);
        Pass = EncodeString(FPassword);
        NewPass = EncodeString(NewPassword);

        FOutBuffer[5] = 50;
        Tmp = SBSSHUtils.WriteString(UN, false);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("password"), false));

        // FALSE sends just the current password. TRUE sends the current password followed by the
        // new one.
        if (!ChangePass)
        {
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Pass, false));
        } else
        {
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Pass, false));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(NewPass, false));
        }

        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);

        try 
        {
            SSH2SendOnTransportLayer(1 + (Tmp != null ? Tmp.length : 0));            
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { Tmp });
            SBUtils.ReleaseBuffer(new byte[][] { UN });
            SBUtils.ReleaseBuffer(new byte[][] { Pass });
            SBUtils.ReleaseBuffer(new byte[][] { NewPass });
        }
    }


    protected final void SSH2SendUserauthRequestPublickey(byte[] AlgName, byte[] PublicKeyBlob)
    {
        byte[] Tmp = new byte[0];
        byte[] UN = new byte[0];

        FSSH2LastUserauthMethod = 2;
        FOutBuffer[5] = 50;
        // Stored already encoded as SSH strings, so they can be appended as they are.
        FSSH2UserauthAlgName = SBSSHUtils.WriteString(AlgName, false);
        FSSH2UserauthKeyBlob = SBSSHUtils.WriteString(PublicKeyBlob, false);

        UN = EncodeString(FUserName);

        Tmp = SBSSHUtils.WriteString(UN, false);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("publickey"), false));
        // FALSE means the request carries no signature, only the algorithm name and key blob.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthAlgName);
        Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthKeyBlob);

        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);

        try 
        {
            SSH2SendOnTransportLayer(1 + (Tmp != null ? Tmp.length : 0));            
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { Tmp });
            SBUtils.ReleaseBuffer(new byte[][] { UN });
        }
    }


    protected final void SSH2SendUserauthRequestHostbased(byte[] AlgName, byte[] PublicKeyBlob)
    {        
        TMessageDigest160 M160 = new TMessageDigest160();
        TSHA1Context ShaCtx = new TSHA1Context();

        byte[] Tmp = new byte[0];        
        byte[] Signature = new byte[0];
        byte[] UN = new byte[0];
        byte[] CHN = new byte[0];
        byte[] CUN = new byte[0];

        try
        {
        	FSSH2LastUserauthMethod = 8;

        	FOutBuffer[5] = 50;
        	FSSH2UserauthAlgName = SBSSHUtils.WriteString(AlgName, false);
        	FSSH2UserauthKeyBlob = SBSSHUtils.WriteString(PublicKeyBlob, false);
        	UN = EncodeString(FUserName);
        	CUN = EncodeString(FClientUserName);
        	CHN = SBUtils.BytesOfString(FClientHostName);

        	// hash of session id, message code and request fields is what gets signed
        	SBSHA.InitializeSHA1(ShaCtx);

        	// Signed data starts with the session id as an SSH string: a 4-byte length, then its
        	// bytes.
        	byte[] SessionID = FSSH2Params.SessionID;
        	Tmp = SBSSHUtils.WriteUINT32(SessionID != null ? SessionID.length : 0);
        	SBSHA.HashSHA1(ShaCtx, Tmp, 4);
        	SBSHA.HashSHA1(ShaCtx, FSSH2Params.SessionID, FSSH2Params.SessionID != null ? FSSH2Params.SessionID.length : 0);

        	Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[1], false, true);
        	// Code 50 is hashed between the session id and the fields, in the same place it takes
        	// in the sent packet.
        	Tmp[0] = 50;
        	SBSHA.HashSHA1(ShaCtx, Tmp, 1);
        	Tmp = new byte[0];
        	// These fields must match the request sent below in order and encoding, or the
        	// signature will not check out.
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(UN, false));		
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("hostbased"), false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthAlgName);
        	Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthKeyBlob);
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(CHN, false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(CUN, false));

        	SBSHA.HashSHA1(ShaCtx, Tmp, Tmp != null ? Tmp.length : 0);
        	SBSHA.FinalizeSHA1(ShaCtx).fpcDeepCopy(M160);

        	// Tmp is reused as a 20-byte buffer for the digest.
        	Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[20], false, true);        	
        	SBUtils.Move(SBUtils.DigestToByteArray160(M160), 0, Tmp, 0, 20);

        	// The signature covers only the 20-byte SHA-1 digest, not the raw fields, and uses key
        	// slot FSSH2LastKeyIndex - 1.
        	Signature = SSH2CalculateSignature(Tmp, FSSH2LastKeyIndex - 1);

        	FOutBuffer[5] = 50;
        	Tmp = SBSSHUtils.WriteString(UN, false);
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("hostbased"), false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthAlgName);
        	Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthKeyBlob);
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(CHN, false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(CUN, false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Signature, false));

        	SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);

        	SSH2SendOnTransportLayer(1 + (Tmp != null ? Tmp.length : 0));        
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { Tmp });        
            SBUtils.ReleaseBuffer(new byte[][] { Signature });
            SBUtils.ReleaseBuffer(new byte[][] { UN });
            SBUtils.ReleaseBuffer(new byte[][] { CHN });
            SBUtils.ReleaseBuffer(new byte[][] { CUN });
        }
    }


	
	protected final void SSH2SendUserauthRequestPublickeySignature()
	{
		byte[] Tmp = new byte[0];
		byte[] Signature = new byte[0];
		byte[] HashResult = new byte[0];
		byte[] UN = new byte[0];
		UN = this.EncodeString(this.FUserName);
		TElHashFunction HashFunc = new TElHashFunction(28929, (TElCPParameters)null, this.FCryptoProviderManager, (TElCustomCryptoProvider )null);
		try
		{
			// The session identifier is hashed as an SSH string: a four-byte length, then the
			// bytes. A 20-byte identifier gives 00 00 00 14 followed by those 20 bytes.
			Tmp = SBSSHUtils.WriteUINT32(FSSH2Params.SessionID != null ? FSSH2Params.SessionID.length : 0);
			HashFunc.Update(Tmp,0,4);
			HashFunc.Update(FSSH2Params.SessionID,0,FSSH2Params.SessionID != null ? FSSH2Params.SessionID.length : 0);
			/* SSH_MSG_USERAUTH_REQUEST */
			Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[1], false, true);
			Tmp[0] = 50;
			HashFunc.Update(Tmp,0,1);
			// From here the hashed bytes must match, field for field, the request body built below
			// for sending. Changing one sequence without the other makes the signature fail to
			// verify.
			Tmp = new byte[0];
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(UN, false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("publickey"), false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
			// The algorithm name and key blob are appended as they are, so both must already carry
			// their own SSH length prefixes.
			Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthAlgName);
			Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthKeyBlob);
			HashFunc.Update(Tmp,0,Tmp != null ? Tmp.length : 0);
			HashResult = HashFunc.Finish();
			
		}
		finally
		{
			Object[] tempObjectArray = new Object[1];
			tempObjectArray[0] = HashFunc;
			// The hash object is freed even when hashing throws.
			SBUtils.FreeAndNil(tempObjectArray);
			HashFunc = (TElHashFunction)tempObjectArray[0];
		}
		
		// Tmp is resized to the digest length and the digest copied in, so the signer receives
		// exactly the hash bytes.
		Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[HashResult != null ? HashResult.length : 0], false, true);
		SBUtils.Move(HashResult,0,Tmp,0,Tmp != null ? Tmp.length : 0);
		Signature = this.SSH2CalculateSignature(Tmp, FSSH2LastKeyIndex - 1);
		/* SSH_MSG_USERAUTH_REQUEST */
		
		FOutBuffer[5] = 50;
		Tmp = SBSSHUtils.WriteString(UN, false);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("publickey"), false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
		Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthAlgName);
		Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthKeyBlob);
		// The signature goes last, as one more length-prefixed string after the fields that were
		// hashed.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Signature, false));
		SBUtils.Move(Tmp,0,FOutBuffer,6,Tmp != null ? Tmp.length : 0);
		try
		{
			// The length counts the code byte at index 5 plus the body copied from index 6.
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray0 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray0,0);
			tempByteArray0[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray0);
			Tmp = tempByteArray0[0];
			byte[][] tempByteArray1 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray1,0);
			tempByteArray1[0] = Signature;
			SBUtils.ReleaseBuffer(tempByteArray1);
			Signature = tempByteArray1[0];
			byte[][] tempByteArray2 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray2,0);
			tempByteArray2[0] = HashResult;
			SBUtils.ReleaseBuffer(tempByteArray2);
			HashResult = tempByteArray2[0];
			byte[][] tempByteArray3 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray3,0);
			tempByteArray3[0] = UN;
			SBUtils.ReleaseBuffer(tempByteArray3);
			UN = tempByteArray3[0];
		}
	}

	
	protected final void SSH2SendUserauthRequestKeyboardInteractive()
	{
		byte[] Tmp = new byte[0];
		byte[] UN = new byte[0];
		// The attempt is reported before any bytes are built, and 16 is stored as the last
		// user-auth method tried.
		this.DoAuthenticationAttempt(16, null);
		try
		{
			UN = this.EncodeString(this.FUserName);
			FSSH2LastUserauthMethod = 16;
			/* SSH_MSG_USERAUTH_REQUEST */
			FOutBuffer[5] = 50;
			Tmp = SBSSHUtils.WriteString(UN, false);
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("keyboard-interactive"), false));
			// The two empty strings are the language tag and the submethods list of the
			// keyboard-interactive request.
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString(""), false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString(""), false));
			SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray4 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray4,0);
			tempByteArray4[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray4);
			Tmp = tempByteArray4[0];
			byte[][] tempByteArray5 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray5,0);
			tempByteArray5[0] = UN;
			SBUtils.ReleaseBuffer(tempByteArray5);
			UN = tempByteArray5[0];
		}
	}

	
	/**
	 * Sends SSH_MSG_USERAUTH_INFO_RESPONSE (61): a count, then exactly Count strings. Entries
	 * missing from Response go out as empty strings, and entries past Count are dropped. With
	 * Count 3 and a one-line Response the body is 3, the line, "", "". With Count 0 only the count
	 * is sent.
	 */
	protected final void SSH2SendUserauthInfoResponse(TElStringList Response, int Count)
	{
		byte[] Tmp = new byte[0];
		byte[] Str = new byte[0];
		String S = "";
		FOutBuffer[5] = 61;
		Tmp = SBSSHUtils.WriteUINT32(Count);
		int LastIndex = Count - 1;
		int Index = 0;
		if ((LastIndex >= Index))
		{
			// Index starts one below zero so the do-while covers 0 through LastIndex inclusive.
			Index--;
			do
			{
				Index++;
				if (Response.GetCount() <= Index)
				{
					S = "";
				}
				else
				{
					S = Response.GetString(Index);
				}
				Str = this.EncodeString(S);
				Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Str, false));
			}
			while(!(LastIndex <= Index));
		}
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
		try
		{
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray6 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray6,0);
			tempByteArray6[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray6);
			Tmp = tempByteArray6[0];
			byte[][] tempByteArray7 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray7,0);
			tempByteArray7[0] = Str;
			SBUtils.ReleaseBuffer(tempByteArray7);
			Str = tempByteArray7[0];
			String[] tempStringArray8 = new String[1];
			system.fpc_initialize_array_unicodestring(tempStringArray8,0);
			tempStringArray8[0] = S;
			SBUtils.ReleaseString(tempStringArray8);
			S = tempStringArray8[0];
		}
	}

	
	protected final void SSH2SendRequestSuccess(byte[] Data)
	{
		// SSH_MSG_REQUEST_SUCCESS (81). Data follows unframed, and a null Data sends the code
		// alone.
		FOutBuffer[5] = 81;
		int Len = Data != null ? Data.length : 0;
		SBUtils.Move(Data, 0, FOutBuffer, 6, Len);
		this.SSH2SendOnTransportLayer(Len + 1);
	}

	
	protected final void SSH2SendRequestFailure()
	{
		// SSH_MSG_REQUEST_FAILURE (82) has no body.
		FOutBuffer[5] = 82;
		this.SSH2SendOnTransportLayer(1);
	}

	
	protected final void SSH2SendChannelSuccess(int Channel)
	{
		byte[] Tmp = new byte[0];
		// SSH_MSG_CHANNEL_SUCCESS (99), carrying only the recipient channel number.
		FOutBuffer[5] = 99;
		Tmp = SBSSHUtils.WriteUINT32(Channel);
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
		try
		{
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray9 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray9,0);
			tempByteArray9[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray9);
			Tmp = tempByteArray9[0];
		}
	}

	
	protected final void SSH2SendChannelFailure(int Channel)
	{
		byte[] Tmp = new byte[0];
		// SSH_MSG_CHANNEL_FAILURE (100), carrying only the recipient channel number.
		FOutBuffer[5] = 100;
		Tmp = SBSSHUtils.WriteUINT32(Channel);
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
		try
		{
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray10 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray10,0);
			tempByteArray10[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray10);
			Tmp = tempByteArray10[0];
		}
	}

	
	protected final void SSH2SendChannelOpenSession(int Channel)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 90;
		Tmp = SBSSHUtils.WriteString(SBUtils.BytesOfString("session"), false);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Channel));
		// SSH_MSG_CHANNEL_OPEN (90) for a session: the sender channel, an initial window of 32768
		// bytes, and FCurMaxPacketSize as the largest packet this side accepts.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(32768));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(FCurMaxPacketSize));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
		try
		{
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray11 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray11,0);
			tempByteArray11[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray11);
			Tmp = tempByteArray11[0];
		}
	}

	
	protected final void SSH2SendChannelOpenDirectTcpIp(int Channel, byte[] Host, short portShort, byte[] OrigIP, short origPortShort)
    {
		// Ports arrive as signed shorts. Masking keeps ports above 32767 positive, so
		// (short)0xC350, which is -15536, is sent as 50000.
		int Port = portShort & 0xffff;
		int OrigPort = origPortShort & 0xffff;
        byte[] Tmp = new byte[0];

        FOutBuffer[5] = 90;
        Tmp = SBSSHUtils.WriteString(SBUtils.BytesOfString("direct-tcpip"), false);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Channel));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(32768));
        // Unlike session channels, this uses a fixed 16384-byte maximum packet instead of
        // FCurMaxPacketSize.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(16384));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Host, false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Port));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(OrigIP, false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(OrigPort));
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
        try
        {
            this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
            
        }
        finally
        {
            byte[][] tempByteArray12 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray12,0);
			tempByteArray12[0] = Tmp;
            SBUtils.ReleaseBuffer(tempByteArray12);
			Tmp = tempByteArray12[0];
        }
    }


	protected final void SSH2SendChannelRequestPty(int Channel)
	{
		byte[] Tmp = new byte[0];
		byte[] TermType = new byte[0];
		TElTerminalInfo TermInfo = null;
		// The tunnel is found by the remote channel number. Only shell, command and X11-forward
		// tunnels supply terminal info; any other kind leaves TermInfo null.
		TElCustomSSHTunnel Tunnel = this.SSH1GetTunnelConnectionByRemoteChannel(Channel).GetTunnel();
		if (!(Tunnel instanceof TElShellSSHTunnel))
		{
			if (!(Tunnel instanceof TElCommandSSHTunnel))
			{
				if (Tunnel instanceof TElX11ForwardSSHTunnel)
				{
					TermInfo = ((TElX11ForwardSSHTunnel)Tunnel).GetTerminalInfo();
				}
			}
			else
			{
					TermInfo = ((TElCommandSSHTunnel)Tunnel).GetTerminalInfo();
            }
        }
        else
            TermInfo = ((TElShellSSHTunnel)Tunnel).GetTerminalInfo();
        // Without terminal info the request falls back to "vt100", 80 columns by 24 rows, and a
        // zero pixel size, which the protocol treats as unspecified.
        if (TermInfo == null)
            TermType = SBUtils.BytesOfString("vt100");
        else
            TermType = SBUtils.BytesOfString(TermInfo.GetTerminalType());
		/* SSH_MSG_CHANNEL_REQUEST */
		
		FOutBuffer[5] = 98;
        Tmp = SBSSHUtils.WriteUINT32(Channel);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("pty-req"), false));
        // A reply is requested, so the server answers with channel success or failure.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(TermType, false));
        if (TermInfo == null)
        {
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(80));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(24));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(0));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(0));
        }
        else
        {
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(TermInfo.GetCols()));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(TermInfo.GetRows()));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(TermInfo.GetWidth()));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(TermInfo.GetHeight()));
        }
        // TermInfo may still be null when the terminal modes are encoded.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SSH2EncodePtyModes(TermInfo), false));
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
        try
        {
            this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
            
        }
        finally
        {
            byte[][] tempByteArray13 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray13,0);
			tempByteArray13[0] = Tmp;
            SBUtils.ReleaseBuffer(tempByteArray13);
			Tmp = tempByteArray13[0];
            byte[][] tempByteArray14 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray14,0);
			tempByteArray14[0] = TermType;
            SBUtils.ReleaseBuffer(tempByteArray14);
			TermType = tempByteArray14[0];
        }
	}

	
	protected final void SSH2SendChannelRequestShell(int Channel)
    {
        byte[] Tmp = new byte[0];

        FOutBuffer[5] = 98;
        Tmp = SBSSHUtils.WriteUINT32(Channel);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("shell"), false));
        // A reply is requested for the shell request.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
        try
        {
            this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
            
        }
        finally
        {
            byte[][] tempByteArray15 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray15,0);
			tempByteArray15[0] = Tmp;
            SBUtils.ReleaseBuffer(tempByteArray15);
			Tmp = tempByteArray15[0];
        }
    }


    protected final void SSH2SendChannelRequestExec(int Channel, String Command)
    {
        byte[] Tmp = new byte[0];

        FOutBuffer[5] = 98;
        Tmp = SBSSHUtils.WriteUINT32(Channel);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("exec"), false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
        // The command is encoded with the same EncodeString used for the user name.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(this.EncodeString(Command), false));
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
        try
        {
            this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
            
        }
        finally
        {
            byte[][] tempByteArray16 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray16,0);
			tempByteArray16[0] = Tmp;
            SBUtils.ReleaseBuffer(tempByteArray16);
			Tmp = tempByteArray16[0];
        }
    }

	
	protected final void SSH2SendChannelRequestKeepAlive(int Channel)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 98;
		Tmp = SBSSHUtils.WriteUINT32(Channel);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("keepalive@openssh.com"), false));
		// No reply is requested, so the server sends nothing back for this keepalive.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
		try
		{
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		}
		finally
		{
			byte[][] tempByteArray17 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray17,0);
			tempByteArray17[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray17);
			Tmp = tempByteArray17[0];
		}
	}




	protected final void SSH2SendChannelRequestSubsystem
		(
		int Channel,
		byte[] SubSystem
		)
	{
		byte[] Tmp = new byte[0];
		// The message type goes at offset 5 and the payload from offset 6; the length handed to
		// the transport layer counts the type byte plus the payload.
		FOutBuffer[5] = 98; // SSH_MSG_CHANNEL_REQUEST
		Tmp = SBSSHUtils.WriteUINT32(Channel);
			// Want-reply is true for subsystem requests, so the server answers with success or
			// failure.
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("subsystem"), false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SubSystem, false));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		// The finally releases Tmp even when the send throws.
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf0 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf0, 0);
				TempBuf0[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf0);
				Tmp = TempBuf0[0];
			}
		};	
	}


	protected final void SSH2SendChannelRequestX11
		(
		int Channel,
		byte[] AuthProto,
		int ScreenNumber
		)
	{
		byte[] Tmp = new byte[0];
		byte[] FakedCookie = new byte[0];
		int I;
		FOutBuffer[5] = 98; // SSH_MSG_CHANNEL_REQUEST
		{
			// The cookie is always 32 bytes, each picked from HexAlphabet by a random index; the
			// loop below fills indexes 0 through 31.
			FakedCookie = (byte[]) system.fpc_setlength_dynarr_generic(FakedCookie, new byte[32], false, true);
		};
		Tmp = new byte[0];
		I = -1;
		do
		{
			I++;
			FakedCookie[I] = (byte) (SSH2SendChannelRequestX11$$296$HexAlphabet[SBRandom.SBRndGenerate(16)] & 0xFF);
		} while (!(I == 31));
		Tmp = SBSSHUtils.WriteUINT32(Channel);
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("x11-req"), false));
		// Field order follows the SSH x11-req request: want-reply true, single-connection false,
		// then protocol, cookie and screen number.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(AuthProto, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(FakedCookie, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(ScreenNumber));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf1 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf1, 0);
				TempBuf1[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf1);
				Tmp = TempBuf1[0];
			}
			{
				byte[][] TempBuf2 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf2, 0);
				TempBuf2[0] = FakedCookie;
				SBUtils.ReleaseBuffer(TempBuf2);
				FakedCookie = TempBuf2[0];
			}
		};	
	}


	protected final void SSH2SendChannelRequestSignal
		(
		int Channel,
		byte[] Signal
		)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 98; // SSH_MSG_CHANNEL_REQUEST
		Tmp = SBSSHUtils.WriteUINT32(Channel);
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("signal"), false));
		// Signal, env and window-change requests use want-reply false, so no reply is expected.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Signal, false));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf3 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf3, 0);
				TempBuf3[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf3);
				Tmp = TempBuf3[0];
			}
		};	
	}


	protected final void SSH2SendChannelRequestEnv
		(
		int Channel,
		byte[] VarName,
		byte[] VarValue
		)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 98; // SSH_MSG_CHANNEL_REQUEST
		Tmp = SBSSHUtils.WriteUINT32(Channel);
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("env"), false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(VarName, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(VarValue, false));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf4 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf4, 0);
				TempBuf4[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf4);
				Tmp = TempBuf4[0];
			}
		};	
	}


	protected final void SSH2SendChannelClose(int Channel)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 97; // SSH_MSG_CHANNEL_CLOSE
		Tmp = SBSSHUtils.WriteUINT32(Channel);
		// The payload is only the 4-byte channel number, so the sent length is fixed at 5.
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, 4);
		try
		{
			SSH2SendOnTransportLayer(5);
		} 
		finally
		{
			{
				byte[][] TempBuf5 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf5, 0);
				TempBuf5[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf5);
				Tmp = TempBuf5[0];
			}
		};	
	}


	protected final void SSH2SendChannelOpenConfirmation
		(
		int RemoteChannel,
		int LocalChannel,
		int WinSize,
		int MaxPacketSize
		)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 91; // SSH_MSG_CHANNEL_OPEN_CONFIRMATION
		Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(LocalChannel));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(WinSize));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(MaxPacketSize));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf6 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf6, 0);
				TempBuf6[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf6);
				Tmp = TempBuf6[0];
			}
		};	
	}


	protected final void SSH2SendChannelOpenFailure
		(
		int RemoteChannel,
		int ReasonCode,
		byte[] Comment,
		byte[] LanguageTag
		)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 92; // SSH_MSG_CHANNEL_OPEN_FAILURE
		Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(ReasonCode));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Comment, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(LanguageTag, false));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf7 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf7, 0);
				TempBuf7[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf7);
				Tmp = TempBuf7[0];
			}
		};	
	}


	protected final void SSH2SendChannelEOF(int RemoteChannel)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 96; // SSH_MSG_CHANNEL_EOF
		Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
		// Same fixed layout as the close message: a 4-byte channel and length 5.
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, 4);
		try
		{
			SSH2SendOnTransportLayer(5);
		} 
		finally
		{
			{
				byte[][] TempBuf8 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf8, 0);
				TempBuf8[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf8);
				Tmp = TempBuf8[0];
			}
		};	
	}


	protected final void SSH2SendChannelWindowAdjust
		(
		int RemoteChannel,
		int WinSize
		)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 93; // SSH_MSG_CHANNEL_WINDOW_ADJUST
		Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(WinSize));
		// Two 4-byte fields make an 8-byte payload, sent as length 9.
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, 8);
		try
		{
			SSH2SendOnTransportLayer(9);
		} 
		finally
		{
			{
				byte[][] TempBuf9 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf9, 0);
				TempBuf9[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf9);
				Tmp = TempBuf9[0];
			}
		};	
	}


	protected final void SSH2SendChannelRequestWindowChange
		(
		int RemoteChannel,
		int Cols,
		int Rows,
		int Width,
		int Height
		)
	{
		byte[] Tmp = new byte[0];

		FOutBuffer[5] = 98; // SSH_MSG_CHANNEL_REQUEST
		Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("window-change"), false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Cols));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Rows));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Width));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Height));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf10 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf10, 0);
				TempBuf10[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf10);
				Tmp = TempBuf10[0];
			}
		};	
	}


	protected final void SSH2SendGlobalRequestTcpIpForward
		(
		byte[] Addr,
		short ShortPort
		)
	{
		// Masking turns the signed short into an unsigned port of 0..65535; for example
		// (short)0xC350, which is -15536, becomes 50000.
		int Port = ShortPort & 0xFFFF;
		byte[] Tmp = new byte[0];

		FOutBuffer[5] = 80; // SSH_MSG_GLOBAL_REQUEST
		Tmp = SBSSHUtils.WriteString(SBUtils.BytesOfString("tcpip-forward"), false);
		// Want-reply is true here so the server confirms the forward. The cancel request below
		// sends false.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Addr, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Port));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf11 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf11, 0);
				TempBuf11[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf11);
				Tmp = TempBuf11[0];
			}
		};	
	}


	protected final void SSH2SendGlobalRequestCancelTcpIpForward
		(
		byte[] Addr,
		short ShortPort
		)
	{
		int Port = ShortPort & 0xFFFF;
		byte[] Tmp = new byte[0];

		FOutBuffer[5] = 80; // SSH_MSG_GLOBAL_REQUEST
		Tmp = SBSSHUtils.WriteString(SBUtils.BytesOfString("cancel-tcpip-forward"), false);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Addr, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Port));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf12 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf12, 0);
				TempBuf12[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf12);
				Tmp = TempBuf12[0];
			}
		};	
	}


	protected final void SSH2DestroyChannel
		(
		TElSSHClientTunnelConnection Conn,
		boolean KeepConnection
		)
	{
		// A null Conn skips teardown but still reaches the close-if-idle check.
		if (Conn != null)
		{
			// DoClose runs while Conn is still listed in FChannels and its tunnel. Only then is it
			// removed from both and freed.
			Conn.DoClose(Conn.GetCloseType());
			FChannels.remove(Conn);
			Conn.GetTunnel().RemoveConnection(Conn);
			{
				Object[] TempObj14 = new Object[1];
				TempObj14[0] = Conn;
				SBUtils.FreeAndNil(TempObj14);
				Conn = (TElSSHClientTunnelConnection) TempObj14[0];
			}
		};
		// The whole connection closes only when FCloseIfNoActiveTunnels is set, no channels remain
		// and the caller did not ask to keep it.
		if (FCloseIfNoActiveTunnels && (FChannels.GetCount() == 0) && !KeepConnection)
		{
			DoCloseConnection();
		};
	}


	protected final void SSH2StartClientAuthentication()
	{
		// Auth state is reset before the first "none" request, so a restarted authentication
		// begins from key 0 with no attempts counted. -1 has every bit set.
		FSSH2LastKeyIndex = 0;
		FSSH2EnabledAuthTypes = -1;
		FAuthAttemptsDone = 0;
		SSH2SendUserauthRequestNone();
	}


	protected final void SSH2SendTunnelData
		(
		int RemoteChannel,
		byte[] Buffer,
		int Offset,
		int Size
		)
	{
		int Len;
		byte[] Tmp = new byte[0];
		TElSSHClientTunnelConnection Conn;
		int Ptr = 0;


		Conn = SSH1GetTunnelConnectionByRemoteChannel(RemoteChannel);
		try
		{ 
			// Size of 0 or less sends nothing. Otherwise Conn must exist for RemoteChannel, since
			// its max packet size bounds every chunk.
			while (Size > 0)
			{
				Len = (int) SBUtils.Min((long) Conn.GetMaxPacketSize(), (long) Size);
				// When FIsTectia is set, each chunk is also capped at 34000 bytes, on top of the
				// peer's max packet size and the 131944 cap below.
				if (FIsTectia)
					Len = (int) SBUtils.Min(34000L, Len);
				Len = (int) SBUtils.Min(Len, 131944L);
				// The type byte sits at offset 5, the 8-byte channel/length header at 6..13 and
				// the data from 14, so the length passed on is 9 + Len. For example, Size 100000
				// with a max packet size of 32768 goes out as 32768, 32768, 32768 and 1696.
				FOutBuffer[5] = 94; // SSH_MSG_CHANNEL_DATA
				Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
				Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Len));
				SBUtils.Move(Tmp, 0, FOutBuffer, 6, 8);
				SBUtils.Move(Buffer, Offset + Ptr, FOutBuffer, 14, Len);
				SSH2SendOnTransportLayer(9 + Len);
				Ptr += Len;
				Size -= Len;
			};
		} 
		finally
		{
			{
				byte[][] TempBuf15 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf15, 0);
				TempBuf15[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf15);
				Tmp = TempBuf15[0];
			}
		};
		
	}


	protected final void SSH2SendEnvironment
		(
		int RemoteChannel,
		TElStringList Environment
		)
	{
		int I;
		byte[] N = new byte[0];
		byte[] V = new byte[0];

		try
		{ 
			// One env request goes out per list entry, and an empty list sends none. The value is
			// looked up by the entry's name.
			for (I = 0; I <= Environment.GetCount() - 1; I++)
			{
				N = EncodeString(Environment.Name(I));
				V = EncodeString(Environment.Value(Environment.Name(I)));
				SSH2SendChannelRequestEnv(RemoteChannel, N, V);
			}
		} 
		finally
		{
			{
				byte[][] TempBuf16 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf16, 0);
				TempBuf16[0] = N;
				SBUtils.ReleaseBuffer(TempBuf16);
				N = TempBuf16[0];
			}
			{
				byte[][] TempBuf17 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf17, 0);
				TempBuf17[0] = V;
				SBUtils.ReleaseBuffer(TempBuf17);
				V = TempBuf17[0];
			}
		};
	}




    protected final void SSH2EstablishAuthPublicKey(int KeyIndex) 
	{
        byte[] AlgName = new byte[0];
        byte[] PublicKeyBlob = new byte[0];
        byte[] TmpBuf = new byte[0];
        byte[] M  = new byte[0];
        byte[] E  = new byte[0];
        byte[] P  = new byte[0];
        byte[] Q  = new byte[0];
        byte[] G  = new byte[0];
        byte[] Y  = new byte[0];
        int MSize = 0;
        int ESize = 0;
        int PSize = 0;
        int QSize = 0;
        int GSize = 0;
        int YSize = 0;

        // A negative index can only come from a caller error. It is treated as an internal error
        // and closes the connection.
        if ( KeyIndex < 0 ) 
		{
            DoError(200);
            CloseByError("Internal error");
            return;
        }

        // user wants to authorize using public key
        FSSH2LastUserauthMethod = 2;
        // Next index to try. It is reused for the recursive call when a key cannot be offered, and
        // is set before any pass restarts below.
        FSSH2LastKeyIndex = KeyIndex + 1;

        try 
		{
            if ( (FKeyStorage != null) ) 
			{
            	// Reaching the end of the list (index equals count) starts the second pass at 0
            	// instead of giving up. The certificate pass below is only reachable once this
            	// flag is already set, so the order is always normal, then second pass, then
            	// certificate pass.
            	if ( ( !FWrkArdFSecure1 )  && ( FKeyStorage.GetCount() == KeyIndex ) ) 
				{
                    FWrkArdFSecure1 = true;
                    KeyIndex = 0;
                    FSSH2LastKeyIndex = 1;
                }
                else if ( ((( FIsTectia )  && ( FCertAuthMode.fpcOrdinal() ==  0 ) )  || ( FCertAuthMode.fpcOrdinal() ==  2 ) )  || ((( FIsOpenSSH )  && ( FCertAuthMode.fpcOrdinal() ==  0 ) ) ) ) 
				{
                	// Third pass, only for Tectia or OpenSSH with mode ordinal 0, or any server
                	// with mode ordinal 2.
                	if ( ( !FWrkArdCerts )  && ( FKeyStorage.GetCount() == KeyIndex ) ) 
					{
                        FWrkArdCerts = true;
                        KeyIndex = 0;
                        FSSH2LastKeyIndex = 1;
                    }
                }
            }

			// A missing key storage, or an index past the end after all passes, falls through to
			// the failure branch.
			if ( ( FKeyStorage != null )  && ( FKeyStorage.GetCount() > KeyIndex ) ) 
			{
				TElSSHKey Key = FKeyStorage.GetKey(KeyIndex);
                if ( Key == null ) 
				{
                    DoError(200);
                    CloseByError("Internal error");
                    return;
                }

                boolean Processed = false;
                // During the certificate pass, keys whose format ordinal is not 3 fall into
                // neither branch and are skipped, even plain RSA or DSS keys.
                if ( ( (Key.GetKeyFormat()).fpcOrdinal() ==  3 )  ||  FWrkArdCerts ) 
				{
                	if ( Key.GetKeyFormat().fpcOrdinal() ==  3 ) 
					{
                		// Any mode other than ordinal 3 sends the certificate itself. Ordinal 3
                		// sends only the certificate's public key as a plain key.
                		if ( GetCertAuthMode().fpcOrdinal() !=  3 ) 
						{
                            byte[][] tmpBufRef = new byte[][]{TmpBuf};
                            Key.GetCertificate().SaveToBuffer(tmpBufRef);
                            TmpBuf = tmpBufRef[0];
                			// Certificate algorithm 0 is RSA and 4 is DSS. Keys use 0 and 1
                			// instead, further below.
                			if ( Key.GetCertificate().GetPublicKeyAlgorithm() ==  0  )  
							{
                				AlgName = SBUtils.BytesOfString("x509v3-sign-rsa");
                				// The normal form is the algorithm name as an SSH string followed
                				// by the encoded certificate. The certificate pass sends the
                				// encoded certificate alone.
                				if ( !FWrkArdCerts ) 
								{
                					PublicKeyBlob = SBSSHUtils.WriteString(SBUtils.BytesOfString("x509v3-sign-rsa"), false);
                                    PublicKeyBlob = SBUtils.SBConcatBuffers(PublicKeyBlob, TmpBuf);
                                }
                				else 
								{                                    
                                    PublicKeyBlob = TmpBuf;
								}
                				Processed = true;
							}
							else 
							{
								if ( Key.GetCertificate().GetPublicKeyAlgorithm() ==  4  )  
								{
                                    AlgName = SBUtils.BytesOfString("x509v3-sign-dss");
                                    if ( !FWrkArdCerts ) 
                                    {
                                        PublicKeyBlob = SBSSHUtils.WriteString(SBUtils.BytesOfString("x509v3-sign-dss"), false);
                                        PublicKeyBlob = SBUtils.SBConcatBuffers(PublicKeyBlob, TmpBuf);
                                    }
                                    else 
                                    {
                                        PublicKeyBlob = TmpBuf;
                                    }
                                    Processed = true;
								}
							}
                        }
                		else 
						{
                            if ( Key.GetCertificate().GetPublicKeyAlgorithm() ==  0  )  
							{
                                AlgName = SBUtils.BytesOfString("ssh-rsa");
                                byte[][] mRef = new byte[][]{M};
                                int[] mSizeRef = new int[]{MSize};                                
                                byte[][] eRef = new byte[][]{E};
                                int[] eSizeRef = new int[]{ESize};
                                // Called twice. The first call, with empty buffers, yields the
                                // sizes; the buffers are then sized to match before the second
                                // call fills them.
                                Key.GetCertificate().GetRSAParams(mRef, mSizeRef, eRef, eSizeRef);
                                M = mRef[0];
                                MSize = mSizeRef[0];
                                E = eRef[0];
                                ESize = eSizeRef[0];
                                E = (byte[]) system.fpc_setlength_dynarr_generic(E, new byte[ESize], false, true);
                                M = (byte[]) system.fpc_setlength_dynarr_generic(M, new byte[MSize], false, true);

                                mRef = new byte[][]{M};
                                mSizeRef = new int[]{MSize};
                                eRef = new byte[][]{E};
                                eSizeRef = new int[]{ESize};
                                Key.GetCertificate().GetRSAParams(mRef, mSizeRef, eRef, eSizeRef);
                                M = mRef[0];
                                MSize = mSizeRef[0];
                                E = eRef[0];
                                ESize = eSizeRef[0];

                                // Same layout as a plain RSA key: name, then e, then n, in RFC
                                // 4253 order.
                                byte[][] buff = new byte[][]
                                {
                                    SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-rsa"), false),
                                    SBSSHUtils.WriteSSH2MPInt(E, ESize),
                                    SBSSHUtils.WriteSSH2MPInt(M, MSize)
                                };
                                PublicKeyBlob = SBUtils.SBConcatMultipleBuffers(buff);
                                Processed = true;
                            }
							else 
							{
								if ( Key.GetCertificate().GetPublicKeyAlgorithm() ==  4  )  
								{
									AlgName = SBUtils.BytesOfString("ssh-dss");

                                    byte[][] pRef = new byte[][]{P};
                                    int[] pSizeRef = new int[]{PSize};
                                    byte[][] qRef = new byte[][]{Q};
                                    int[] qSizeRef = new int[]{QSize};
                                    byte[][] gRef = new byte[][]{G};
                                    int[] gSizeRef = new int[]{GSize};
                                    byte[][] yRef = new byte[][]{Y};
                                    int[] ySizeRef = new int[]{YSize};
                                    // Same two-call sizing as for RSA, for all four DSS values.
                                    Key.GetCertificate().GetDSSParams(pRef, pSizeRef, qRef, qSizeRef, gRef, gSizeRef, yRef, ySizeRef);
                                    P = pRef[0];
                                    PSize = pSizeRef[0];
                                    Q = qRef[0];
                                    QSize = qSizeRef[0];
                                    G = gRef[0];
                                    GSize = gSizeRef[0];
                                    Y = yRef[0];
                                    YSize = ySizeRef[0];

                                    P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[PSize], false, true);
                                    Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[QSize], false, true);
                                    G = (byte[]) system.fpc_setlength_dynarr_generic(G, new byte[GSize], false, true);
                                    Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);

                                    pRef = new byte[][]{P};
                                    pSizeRef = new int[]{PSize};
                                    qRef = new byte[][]{Q};
                                    qSizeRef = new int[]{QSize};
                                    gRef = new byte[][]{G};
                                    gSizeRef = new int[]{GSize};
                                    yRef = new byte[][]{Y};
                                    ySizeRef = new int[]{YSize};
                                    Key.GetCertificate().GetDSSParams( pRef, pSizeRef, qRef, qSizeRef, gRef, gSizeRef, yRef, ySizeRef);
                                    P = pRef[0];
                                    PSize = pSizeRef[0];
                                    Q = qRef[0];
                                    QSize = qSizeRef[0];
                                    G = gRef[0];
                                    GSize = gSizeRef[0];
                                    Y = yRef[0];
                                    YSize = ySizeRef[0];

                                    // RFC 4253 ssh-dss layout: name, p, q, g, y.
                                    byte[][] buff = new byte[][]
                                    {
                                        SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-dss"), false),
                                        SBSSHUtils.WriteSSH2MPInt(P, PSize),
                                        SBSSHUtils.WriteSSH2MPInt(Q, QSize),
                                        SBSSHUtils.WriteSSH2MPInt(G, GSize),
                                        SBSSHUtils.WriteSSH2MPInt(Y, YSize)
                                    };
                                    PublicKeyBlob = SBUtils.SBConcatMultipleBuffers(buff);
                                    Processed = true;
								}
							}
						}
					}
				}
                else if ( Key.GetAlgorithm() ==  0  )  
				{
					AlgName = SBUtils.BytesOfString("ssh-rsa");
                    byte[] exp = Key.GetRSAPublicExponent();
                    byte[] mod = Key.GetRSAPublicModulus();
                    // A null component is written with length 0 instead of failing.
                    PublicKeyBlob = SBUtils.SBConcatBuffers(SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-rsa"), false),
                                                    SBUtils.SBConcatBuffers(SBSSHUtils.WriteSSH2MPInt(exp, exp != null ? exp.length : 0),
                                                    SBSSHUtils.WriteSSH2MPInt(mod, mod != null ? mod.length : 0)));
					Processed = true;
				}
                else if ( Key.GetAlgorithm() ==  1  )  
				{
                    AlgName = SBUtils.BytesOfString("ssh-dss");
                    byte[] DSSP = Key.GetDSSP();                 
                    byte[] DSSQ = Key.GetDSSQ();
                    byte[] DSSG = Key.GetDSSG();
                    byte[] DSSY = Key.GetDSSY();
                    PublicKeyBlob = SBUtils.SBConcatBuffers(SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-dss"), false),
                                                    SBUtils.SBConcatBuffers(SBSSHUtils.WriteSSH2MPInt(DSSP, DSSP != null ? DSSP.length : 0),
                                                    SBUtils.SBConcatBuffers(SBSSHUtils.WriteSSH2MPInt(DSSQ, DSSQ != null ? DSSQ.length : 0),
                                                    SBUtils.SBConcatBuffers(SBSSHUtils.WriteSSH2MPInt(DSSG, DSSG != null ? DSSG.length : 0),
                                                    SBSSHUtils.WriteSSH2MPInt(DSSY, DSSY != null ? DSSY.length : 0)))));
					Processed = true;
				}

                // Recursion moves to the next index. Each skipped key adds one stack frame, and
                // this frame's buffers are released only after the deeper call returns.
                if ( !Processed ) 
				{
                    // key is not applicable
                	SSH2EstablishAuthPublicKey(FSSH2LastKeyIndex);
                }
                else 
				{
                    // Listeners are notified before the request is sent. 2 is the method code set
                    // above.
                    DoAuthenticationAttempt(2, Key);
                    SSH2SendUserauthRequestPublickey(AlgName, PublicKeyBlob);
                }
            }
            else 
			{
                // there are no more keys left
                DoAuthenticationFailed(2);
                // All passes are exhausted. The server's stored method list is passed back in,
                // with length 0 when it is null.
                SSH2ParseServerUserauthFailure(FSSH2UserauthServerAlgs, (FSSH2UserauthServerAlgs != null ? FSSH2UserauthServerAlgs.length : 0));
            }
        }
        finally 
		{
            // Runs on every exit, including the early return for a null key, so no key material
            // outlives the call.
            SBUtils.ReleaseBuffer(new byte[][]{AlgName});
            AlgName = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{PublicKeyBlob});
            PublicKeyBlob = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{TmpBuf});
            TmpBuf = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{M});
            M  = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{E});
            E  = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{P});
            P  = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{Q});
            Q  = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{G});
            G  = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{Y});
            Y  = new byte[0];            
        }
    }


	
	/**
	 * Builds and sends a hostbased userauth request for the key at KeyIndex; a negative index is
	 * an internal error and closes the connection.
	 */
	protected final void SSH2EstablishAuthHostbased(int KeyIndex) {
		byte[] AlgName;
		byte[] PublicKeyBlob;
		if (KeyIndex >= 0) {
			// Stores the next index so that a key with an unsupported algorithm moves on to the
			// next key.
			FSSH2LastKeyIndex = KeyIndex + 1;
			FSSH2LastUserauthMethod = 8;
		} else {
			DoError(200);
			CloseByError("Internal error");
			return;
		}
	
		AlgName = new byte[0];
		PublicKeyBlob = new byte[0];
	
		try {
			// Out of keys: report the failure and hand the server's last list of allowed methods
			// back to the failure handler.
			if (FKeyStorage == null || FKeyStorage.GetCount() <= KeyIndex) {
				DoAuthenticationFailed(8);
				SSH2ParseServerUserauthFailure(
					FSSH2UserauthServerAlgs, 
					(FSSH2UserauthServerAlgs != null) ? FSSH2UserauthServerAlgs.length : 0);
				return;
			} else {
				TElSSHKey Key = FKeyStorage.GetKey(KeyIndex);
			
				if (Key == null) {
					DoError(200);
					CloseByError("Internal error");
					return;
				} else {
					// algorithm 0 is RSA, 1 is DSS
					if (Key.GetAlgorithm() == 0) {
						AlgName = SBUtils.BytesOfString("ssh-rsa");
						// RSA blob is string "ssh-rsa", mpint e, mpint n, in that order; a null
						// part is written with length 0.
						PublicKeyBlob = SBUtils.SBConcatBuffers(
							SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-rsa"), false),
							SBSSHUtils.WriteSSH2MPInt(
								Key.GetRSAPublicExponent(), 
								(Key.GetRSAPublicExponent() != null) ? Key.GetRSAPublicExponent().length : 0));
						PublicKeyBlob = SBUtils.SBConcatBuffers(
							PublicKeyBlob, 
							SBSSHUtils.WriteSSH2MPInt(
								Key.GetRSAPublicModulus(), 
								(Key.GetRSAPublicModulus() != null) ? Key.GetRSAPublicModulus().length: 0));
					
					} else if (Key.GetAlgorithm() == 1) {
						AlgName = SBUtils.BytesOfString("ssh-dss");
						// DSS blob is string "ssh-dss" followed by mpints p, q, g, y in that
						// order.
						PublicKeyBlob = SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-dss"), false);
						PublicKeyBlob = SBUtils.SBConcatBuffers(
							PublicKeyBlob, 
							SBSSHUtils.WriteSSH2MPInt(
								Key.GetDSSP(),
								(Key.GetDSSP() != null) ? Key.GetDSSP().length : 0));
						PublicKeyBlob = SBUtils.SBConcatBuffers(
							PublicKeyBlob,
							SBSSHUtils.WriteSSH2MPInt(
								Key.GetDSSQ(),
								(Key.GetDSSQ() != null) ? Key.GetDSSQ().length : 0));
						PublicKeyBlob = SBUtils.SBConcatBuffers(
							PublicKeyBlob,
							SBSSHUtils.WriteSSH2MPInt(Key.GetDSSG(),
								(Key.GetDSSG() != null) ? Key.GetDSSG().length : 0));
						PublicKeyBlob = SBUtils.SBConcatBuffers(
							PublicKeyBlob,
							SBSSHUtils.WriteSSH2MPInt(
								Key.GetDSSY(),
								(Key.GetDSSY() != null) ? Key.GetDSSY().length : 0));
					
					} else {
						// Any other algorithm is skipped by retrying with the next index stored
						// above.
						SSH2EstablishAuthHostbased(FSSH2LastKeyIndex);
						return;
					}

					DoAuthenticationAttempt(8, Key);
					SSH2SendUserauthRequestHostbased(AlgName, PublicKeyBlob);
				}
			}
		} finally {
			// The release helpers take the buffer by reference, so it is passed in a one-element
			// array; this runs on every return path.
			byte[][] array = new byte[1][];
			array[0] = AlgName;
			SBUtils.ReleaseBuffer(array);
			AlgName = array[0];
		
			array = new byte[1][];
			array[0] = PublicKeyBlob;
			SBUtils.ReleaseBuffer(array);
			PublicKeyBlob = array[0];
		}
	}

	
	protected final void SSH2EstablishAuthKeyboardInteractive() {
		SSH2SendUserauthRequestKeyboardInteractive();
	}

	
	protected final void SSH2EstablishInteractiveSessions() {
		SSH2EstablishSingleInteractiveSession(0);
	}

	
	/**
	 * Walks the tunnel list from TunnelIndex. A session-type tunnel opens one channel and ends the
	 * walk; every other tunnel recurses to the next index, so depth grows with the number of
	 * tunnels passed over.
	 */
	protected final void SSH2EstablishSingleInteractiveSession(int TunnelIndex) {
		try {
			FLastTunnelIndex = TunnelIndex;
		
			if (FTunnelList != null && FTunnelList.GetCount() > TunnelIndex) {
				TElCustomSSHTunnel Tunnel = FTunnelList.GetTunnel(TunnelIndex);

				if (Tunnel != null && Tunnel.GetAutoOpen()) {
					if ((Tunnel instanceof TElShellSSHTunnel) || 
						(Tunnel instanceof TElCommandSSHTunnel) ||
						(Tunnel instanceof TElSubsystemSSHTunnel) ||
						((Tunnel instanceof TElX11ForwardSSHTunnel) && 
						 (((TElX11ForwardSSHTunnel) Tunnel).GetTarget() != null))) {
						
						SSH2EstablishSession(Tunnel, null);
					
					} else if (Tunnel instanceof TElRemotePortForwardSSHTunnel) {
						SBUtils.CheckLicenseKey();
						if (SBUtils.GetLicense().contains(TSBLicenseType.ltSSHC) ||
							 SBUtils.GetLicense().contains(TSBLicenseType.ltSSHS)) {
							// Recorded before the global request goes out.
							FRequestedRemoteForwardings.Add(Tunnel);
							SSH2SendGlobalRequestTcpIpForward(
								((TElRemotePortForwardSSHTunnel) Tunnel).GetToHostB(), 
								(short) (((TElRemotePortForwardSSHTunnel) Tunnel).GetPort() & 0xffff));
						} else {
							throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. " +
										   "Please check if you have a license for the components that you are trying to use.");
						}

						SSH2EstablishSingleInteractiveSession(TunnelIndex + 1);
						
					} else if (Tunnel instanceof TElLocalPortForwardSSHTunnel) {
						// Local forwards need no request here; each connection opens its own
						// channel in SSH2ConnectTunnel.
						SSH2EstablishSingleInteractiveSession(TunnelIndex + 1);
						
					} else {
						SSH2EstablishSingleInteractiveSession(TunnelIndex + 1);
					}
					
				} else {
					SSH2EstablishSingleInteractiveSession(TunnelIndex + 1);
				}
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	
	protected final void SSH2EstablishSession(TElCustomSSHTunnel Tunnel, TObject Data) {
		TElSSHClientTunnelConnection Conn = null;
		// One-element array acts as the out parameter of SSH2CreateChannel, which always fills it.
		TElSSHClientTunnelConnection[] connections = new TElSSHClientTunnelConnection[] { Conn };
	
		SSH2CreateChannel(Tunnel, connections);
		Conn = connections[0];
		Conn.SetData(Data);
		SSH2SendChannelOpenSession(Conn.GetLocalChannel());
	}

	
	protected final void SSH2EstablishShell(TElSSHClientTunnelConnection Connection) {
		try {
			SBUtils.CheckLicenseKey();
			if (SBUtils.GetLicense().contains(TSBLicenseType.ltSSHC) ||
				 SBUtils.GetLicense().contains(TSBLicenseType.ltSSHS)) {
				
				// Without a terminal the environment goes first, then the shell request; with a
				// terminal only the pty request is sent here.
				if (!((TElShellSSHTunnel) Connection.GetTunnel()).GetRequestTerminal()) {
					Connection.SetLocalWindowSize(32768);
					SSH2SendEnvironment(Connection.GetRemoteChannel(), ((TElShellSSHTunnel) Connection.GetTunnel()).GetEnvironment());
					Connection.SetInternalState(6);
					SSH2SendChannelRequestShell(Connection.GetRemoteChannel());
				} else {
					Connection.SetInternalState(2);
					Connection.SetLocalWindowSize(32768);
					SSH2SendChannelRequestPty(Connection.GetRemoteChannel());
				}
				
			} else {
				throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. " +
							   "Please check if you have a license for the components that you are trying to use.");
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	
	protected final void SSH2EstablishCommand(TElSSHClientTunnelConnection Connection) {
		String cmd;
		int CmdIndex;
	
		cmd = "";
		try {
			if (!((TElCommandSSHTunnel) Connection.GetTunnel()).GetRequestTerminal()) {
				Connection.SetLocalWindowSize(32768);
				Connection.SetInternalState(8);
				CmdIndex = ((TElCommandSSHTunnel) Connection.GetTunnel()).GetActiveCommand();
				
				// An active command index past the end of the list sends an empty exec request.
				if (((TElCommandSSHTunnel) Connection.GetTunnel()).GetCommands().GetCount() <= CmdIndex) {
					cmd = "";
					SSH2SendChannelRequestExec(Connection.GetRemoteChannel(), "");
				} else {
					cmd = ((TElCommandSSHTunnel) Connection.GetTunnel()).GetCommands().GetString(CmdIndex);
					DoSendCommandRequest((TElCommandSSHTunnel) Connection.GetTunnel(), cmd, CmdIndex);
					SSH2SendChannelRequestExec(Connection.GetRemoteChannel(), cmd);
				}

				// In this mode the tunnel's open event is raised right after the exec request
				// instead of waiting.
				if (FIsPMPServer) {
					Connection.GetTunnel().DoOpen(Connection);
				}
				
			} else {
				Connection.SetInternalState(2);
				Connection.SetLocalWindowSize(32768);
				SSH2SendChannelRequestPty(Connection.GetRemoteChannel());
			}
		} finally {
			String[] array = new String[1];
			array[0] = cmd;
			SBUtils.ReleaseString(array);
			cmd = array[0];
		}
	}

	
	protected final void SSH2EstablishSubsystem(TElSSHClientTunnelConnection Connection) {
		Connection.SetInternalState(9);
		Connection.SetLocalWindowSize(32768);
		SSH2SendChannelRequestSubsystem(Connection.GetRemoteChannel(), ((TElSubsystemSSHTunnel) Connection.GetTunnel()).GetSubsystemB());
	}

	
	protected final void SSH2EstablishX11(TElSSHClientTunnelConnection Connection) {
		try {
			SBUtils.CheckLicenseKey();
			if (SBUtils.GetLicense().contains(TSBLicenseType.ltSSHC) || 
				 SBUtils.GetLicense().contains(TSBLicenseType.ltSSHS)) {
						
				if (!((TElX11ForwardSSHTunnel) Connection.GetTunnel()).GetRequestTerminal()) {
					Connection.SetLocalWindowSize(32768);
					Connection.SetInternalState(10);
					SSH2SendChannelRequestX11(Connection.GetRemoteChannel(),
						((TElX11ForwardSSHTunnel) Connection.GetTunnel()).GetAuthenticationProtocol(),
						((TElX11ForwardSSHTunnel) Connection.GetTunnel()).GetScreenNumber());

				} else {
					Connection.SetInternalState(2);
					Connection.SetLocalWindowSize(32768);
					SSH2SendChannelRequestPty(Connection.GetRemoteChannel());
				}
				
			} else {
				throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. " +
							   "Please check if you have a license for the components that you are trying to use."); 
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	
	/**
	 * Any connection already in the slot is freed first. Local channel ids come from
	 * FLastChannelIndex + 1 and rise by one per channel; the remote id stays -1 until the server
	 * assigns one.
	 */
	protected final void SSH2CreateChannel(TElCustomSSHTunnel Tunnel, TElSSHClientTunnelConnection[] Connection) {
		if (Connection[0] != null) {
			Object[] array = new Object[1];
			array[0] = Connection[0];
			SBUtils.FreeAndNil(array);
			Connection[0] = (TElSSHClientTunnelConnection) array[0];
		}
	
		Connection[0] = new TElSSHClientTunnelConnection();
		Connection[0].SetTunnel(Tunnel);
		Connection[0].SetParent(this);
		Connection[0].SetLocalChannelClosed(false);
		Connection[0].SetRemoteChannelClosed(false);
		Connection[0].SetLocalChannel(FLastChannelIndex + 1);
		Connection[0].SetRemoteChannel(-1);
		Connection[0].SetInternalType(0);
		Connection[0].SetInternalState(0);
	
		FChannels.Add(Connection[0]);
		Connection[0].GetTunnel().AddConnection(Connection[0]);
		FLastChannelIndex++;
	}

	
	protected final void SSH2CloseTunnel(TElSSHClientTunnelConnection Tunnel, boolean FlushCachedData) {
		// With buffered outgoing data the close is deferred rather than dropped.
		if (FlushCachedData && ((Tunnel.GetWindowBuffer() != null) ? Tunnel.GetWindowBuffer().length : 0) != 0) {
			Tunnel.SetCloseWhenDataIsSent(true); //The channel will be closed once the buffered
					//	data has been sent
		} else {
			// Sends EOF (once) then CLOSE, only if not already closed locally and the server has
			// assigned a remote channel.
			if (!Tunnel.GetLocalChannelClosed() && (Tunnel.GetRemoteChannel() != -1)) {
				Tunnel.SetLocalChannelClosed(true);
				
				if (!Tunnel.GetEOFSent()) {
					SSH2SendChannelEOF(Tunnel.GetRemoteChannel());
				}
				
				SSH2SendChannelClose(Tunnel.GetRemoteChannel());
			}
		}
	}

	
	protected final void SSH2ConnectTunnel(TElCustomSSHTunnel Tunnel, TObject Data, TElCustomSSHTunnelParams Params) {
		try {
			String OrigIP;
			int OrigPort;
			int LastClientCh;
			TElSSHClientTunnelConnection Connection;
		
			OrigIP = "";
		
			if (Tunnel instanceof TElLocalPortForwardSSHTunnel) {
				SBUtils.CheckLicenseKey();
				if (SBUtils.GetLicense().contains(TSBLicenseType.ltSSHC) || 
					 SBUtils.GetLicense().contains(TSBLicenseType.ltSSHS)) {
						
					// With no open channels the ids restart, so the first direct-tcpip channel
					// gets id 1.
					if (FChannels.GetCount() != 0) {
						LastClientCh = FLastChannelIndex;
					} else {
						LastClientCh = 0;
					}
		
					FLastChannelIndex = LastClientCh + 1;
		
					// Params of any other type, or null, fall back to the default originator
					// address and port.
					if (!(Params instanceof TElLocalPortForwardSSHTunnelParams)) {
						OrigIP = SSH2ConnectTunnel$$323$DefOriginatorIP;
						OrigPort = SSH2ConnectTunnel$$323$DefOriginatorPort;
					} else {
						OrigIP = ((TElLocalPortForwardSSHTunnelParams) Params).GetOrigHost();
						OrigPort = ((TElLocalPortForwardSSHTunnelParams) Params).GetOrigPort();
					}
			
					Connection = new TElSSHClientTunnelConnection();
					Connection.SetLocalChannel(FLastChannelIndex);
					Connection.SetRemoteChannel(-1);
					Connection.SetParent(this);
					Connection.SetData(Data);
					Connection.SetTunnel(Tunnel);

					FChannels.Add(Connection);
					Connection.GetTunnel().AddConnection(Connection);
		
					SSH2SendChannelOpenDirectTcpIp(
						Connection.GetLocalChannel(),
						((TElLocalPortForwardSSHTunnel) Tunnel).GetToHostB(),
						(short) (((TElLocalPortForwardSSHTunnel) Tunnel).GetToPort() & 0xffff),
						SBUtils.BytesOfString(OrigIP),
						(short) (OrigPort & 0xffff));
				} else {
					throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. " +
								   "Please check if you have a license for the components that you are trying to use."); 
				}
				
			} else if ((Tunnel instanceof TElCommandSSHTunnel) || 
					   (Tunnel instanceof TElShellSSHTunnel) ||
					   (Tunnel instanceof TElSubsystemSSHTunnel) ||
					   (Tunnel instanceof TElX11ForwardSSHTunnel)) {
				
				SSH2EstablishSession(Tunnel, Data);
			
			} else if (Tunnel instanceof TElRemotePortForwardSSHTunnel) {
				SBUtils.CheckLicenseKey();
				
				if (SBUtils.GetLicense().contains(TSBLicenseType.ltSSHC) ||
					 SBUtils.GetLicense().contains(TSBLicenseType.ltSSHS)) {
					
					FRequestedRemoteForwardings.Add(Tunnel);
					
					// The tunnel's own host is sent only when the default bind address is turned
					// off.
					if (!((TElRemotePortForwardSSHTunnel) Tunnel).GetUseDefaultBindAddress()) {
						OrigIP = ((TElRemotePortForwardSSHTunnel) Tunnel).GetHost();
					} else {
						OrigIP = SSH2ConnectTunnel$$323$DefOriginatorIP;
					}

					SSH2SendGlobalRequestTcpIpForward(
						SBUtils.BytesOfString(OrigIP),
						(short) (((TElRemotePortForwardSSHTunnel) Tunnel).GetPort() & 0xffff));

				} else {
					throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. " +
								   "Please check if you have a license for the components that you are trying to use."); 
				}
				
			} else {
				// Any other tunnel type is reported as tunnel error 704 and opens nothing.
				DoTunnelError(Tunnel, 704, Data);
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}



    /**
     * Negotiates every SSH2 algorithm from the eight name-lists in KexLines, read in fixed order:
     * kex, host key, cipher client-to-server, cipher server-to-client, MAC client-to-server, MAC
     * server-to-client, compression client-to-server, compression server-to-client. For each list
     * the pick is the first entry of the local sorted list that the peer also named, so the order
     * of names in the received list never decides. If a category has no match, the method reports
     * error 7, closes the connection and returns. Categories already chosen stay assigned.
     */
    protected final void SSH2ChooseAlgorithms(TElStringList KexLines) {
        $SBSSHClient$$_fpc_nestedvars$324 NestedVars = new $SBSSHClient$$_fpc_nestedvars$324();
        int i = 0;
        int Count;
        int[][] SortedHolder;
        FpcBitSet CommonType = new FpcBitSet();
        // -1 means no algorithm found. The lookups and the selection loops all use this sentinel.
        int ConnParam = -1;
        String S = "";
        String Storage = "";
        if (FAutoAdjustCiphers) {
            this.AdjustCiphers();
        }

        // The FSorted* arrays read below are taken after this call, and after AdjustCiphers, so
        // their order is the preference order used for every choice.
        SortAlgorithmsByPriority();

        try {
            S = KexLines.GetString(0);
            // The set is emptied before each list so ids from the previous category cannot satisfy
            // the next one.
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);
            // This loop body runs at most once: it either breaks with a match or closes the
            // connection and returns.
            for (; ; )
            {
                // A null or empty list gives an empty set, which makes the selection below fail
                // and the connection close.
                while ((S == null ? 0 : S.length()) != 0)
                {
                    // Pos is 1-based and returns 0 when there is no comma. For "a,b", Pos is 2, so
                    // Storage becomes "a" and S becomes "b".
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    // Unknown names map to -1 and are skipped rather than rejected. Only the low
                    // eight bits of an id enter the set, so ids are expected to stay within
                    // 0..255.
                    ConnParam = SSH2GetKexByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                // Reset, because ConnParam still holds the last id parsed from the peer list,
                // which is not the chosen one.
                ConnParam = -1;
                Count = FSortedKexAlgorithms != null ? FSortedKexAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedKexAlgorithms[i]))
                    {
                        ConnParam = FSortedKexAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;
                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                // Java has no by-reference parameters. The one-element holder lets the nested
                // routine replace the array, and the result must be written back. This has to run
                // before CommonType is emptied for the next list.
                SortedHolder = new int[][] { FSortedKexAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedKexAlgorithms = SortedHolder[0];
            }

            // The value is kept both in FSSH2Params and in the short field. Both must agree for
            // later stages.
            FSSH2Params.KexAlgorithm = ConnParam;
            FKexAlgorithm = (short)ConnParam;
            // Kex id 4 is the only one given the alternative hash id. Every other kex gets the
            // default.
            if (FSSH2Params.KexAlgorithm != 4)
                FSSH2Params.HashAlgorithm = 28929;
            else
                FSSH2Params.HashAlgorithm = 28932;

            // The list for the next category is only parsed once the previous one has succeeded.
            S = KexLines.GetString(1);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetPublicKeyAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                Count = FSortedPublicKeyAlgorithms != null ? FSortedPublicKeyAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedPublicKeyAlgorithms[i]))
                    {
                        ConnParam = FSortedPublicKeyAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;

                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                SortedHolder = new int[][] { FSortedPublicKeyAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedPublicKeyAlgorithms = SortedHolder[0];
            }

            FSSH2Params.ServerHostKeyAlgorithm = ConnParam;
            FPublicKeyAlgorithm = (short)ConnParam;
            S = KexLines.GetString(2);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetEncryptionAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                Count = FSortedEncryptionAlgorithms != null ? FSortedEncryptionAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedEncryptionAlgorithms[i]))
                    {
                        ConnParam = FSortedEncryptionAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;

                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                SortedHolder = new int[][] { FSortedEncryptionAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedEncryptionAlgorithms = SortedHolder[0];
            }

            FSSH2Params.EncryptionAlgorithmCS = ConnParam;
            FEncryptionAlgorithmCS = (short)ConnParam;
            // This is the server-to-client direction. Names are looked up the same way as at index
            // 2, but the choice follows the separate reverse sorted list, so the two directions
            // may differ.
            S = KexLines.GetString(3);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetEncryptionAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                Count = FSortedRevEncryptionAlgorithms != null ? FSortedRevEncryptionAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedRevEncryptionAlgorithms[i]))
                    {
                        ConnParam = FSortedRevEncryptionAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;

                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                SortedHolder = new int[][] { FSortedRevEncryptionAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedRevEncryptionAlgorithms = SortedHolder[0];
            }

            FSSH2Params.EncryptionAlgorithmSC = ConnParam;
            FEncryptionAlgorithmSC = (short)ConnParam;
            S = KexLines.GetString(4);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetMacAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                Count = FSortedMacAlgorithms != null ? FSortedMacAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedMacAlgorithms[i]))
                    {
                        ConnParam = FSortedMacAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;

                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                SortedHolder = new int[][] { FSortedMacAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedMacAlgorithms = SortedHolder[0];
            }

            FSSH2Params.MacAlgorithmCS = ConnParam;
            FMacAlgorithmCS = (short)ConnParam;
            // The reverse MAC list is chosen independently of the client-to-server MAC, just as
            // for the ciphers.
            S = KexLines.GetString(5);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetMacAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                Count = FSortedRevMacAlgorithms != null ? FSortedRevMacAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedRevMacAlgorithms[i]))
                    {
                        ConnParam = FSortedRevMacAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;

                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                SortedHolder = new int[][] { FSortedRevMacAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedRevMacAlgorithms = SortedHolder[0];
            }

            FSSH2Params.MacAlgorithmSC = ConnParam;
            FMacAlgorithmSC = (short)ConnParam;
            S = KexLines.GetString(6);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetCompressionAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                // with compression requested the highest index is preferred, otherwise the lowest
                if (FRequestCompression)
                {
                    // Compression has no sorted array. The ids are fixed at 0..2 and must also be
                    // enabled in FCompressionAlgorithms to be chosen.
                    for (i = 2; i >= 0; i--)
                        if ((FCompressionAlgorithms[i] && CommonType.contains(i)))
                        {
                            ConnParam = i;
                            break;
                        }
                }
                else
                {
                    for (i = 0; i <= 2; i++)
                        if ((FCompressionAlgorithms[i] && CommonType.contains(i)))
                        {
                            ConnParam = i;
                            break;
                        }
                }

                if (ConnParam != -1)
                    break;
                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            // The compression choices are never narrowed by IntersectAlgorithmSets, even when
            // FAutoAdjustCiphers is set.
            FSSH2Params.CompAlgorithmCS = ConnParam;
            FCompressionAlgorithmCS = (short)ConnParam;
            S = KexLines.GetString(7);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetCompressionAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                // The same preference rule as client-to-server applies here, so both directions
                // pick by the same FRequestCompression setting.
                if (FRequestCompression)
                {
                    for (i = 2; i >= 0; i--)
                        if ((FCompressionAlgorithms[i] && CommonType.contains(i)))
                        {
                            ConnParam = i;
                            break;
                        }
                }
                else
                {
                    for (i = 0; i <= 2; i++)
                        if ((FCompressionAlgorithms[i] && CommonType.contains(i)))
                        {
                            ConnParam = i;
                            break;
                        }
                }

                if (ConnParam != -1)
                    break;
                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            FSSH2Params.CompAlgorithmSC = ConnParam;
            FCompressionAlgorithmSC = (short)ConnParam;
        }
        finally {
            // This runs on the early error returns too. The holder lets ReleaseString replace the
            // reference, which is then copied back.
            String[] StrHolder = new String[] { S };
            SBUtils.ReleaseString(StrHolder);
            S = StrHolder[0];
            StrHolder = new String[] { Storage };
            SBUtils.ReleaseString(StrHolder);
            Storage = StrHolder[0];
        }
    }



    // Keeps only the entries of SortedArray[0] that are contained in Conf, preserving their order.
    public static final void $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets($SBSSHClient$$_fpc_nestedvars$324 parentFrame, int[][] SortedArray, FpcBitSet Conf) {
        // The write index never passes the read index I1, so compacting in place never overwrites
        // an entry not yet read.
        int ArrIndex = 0;
        int Len;
        int i;
        int I1;

        if ((((SortedArray[0])) == null)) {
            Len = 0;
        } else {
            Len = (((SortedArray[0]))).length;
        }
        i = (Len) - 1;
        I1 = 0;
        // A null or empty array skips the loop and ends up as an empty array.
        if (i >= I1) {
            I1 = I1 - 1;
            do {
                I1 = I1 + 1;
                if (Conf.contains(SortedArray[0][I1])) {
                    SortedArray[0][ArrIndex] = SortedArray[0][I1];
                    ArrIndex = ArrIndex + 1;
                }
            } while (i != I1);
        }
        // Shrinks the array to the kept entries. For [3, 1, 7] with Conf {1, 7} the result is [1,
        // 7].
        SortedArray[0] = (int[]) system.fpc_setlength_dynarr_generic(SortedArray[0], new int[ArrIndex], false, true);
    }


    /**
     * Derives Needed bytes of key data. The first block is HASH(K || H || Salt || SessionID), and
     * each later block is HASH(K || H || all bytes produced so far). Only the first HSize bytes of
     * H are hashed.
     */
    protected final byte[] SSH2ProduceKeyData(byte[] K, byte[] H, int HSize, byte[] Salt, int Needed) {
        byte[] result = new byte[0];
        byte[] Digest = new byte[0];
        byte[] Tmp = new byte[0];
        result = new byte[0];
        try {
            TElHashFunction HashFunc = new TElHashFunction(
                    FSSH2Params.HashAlgorithm, (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
            try {
                HashFunc.Update(K, 0, ( K  !=  null   ?  K.length  :  0 ));
                HashFunc.Update(H, 0, HSize);
                HashFunc.Update(Salt, 0, ( Salt  !=  null   ?  Salt.length  :  0 ));
                // A null SessionID is hashed as zero bytes, so keys derived before a session ID
                // exists differ from those derived after.
                HashFunc.Update(FSSH2Params.SessionID, 0, ( FSSH2Params.SessionID  !=  null   ?  FSSH2Params.SessionID.length  :  0 ));
                Digest = HashFunc.Finish();
            } finally {
                {
                    Object[] HashFunc_ref = new Object[1];
                    HashFunc_ref[0] = HashFunc;
                    SBUtils.FreeAndNil(HashFunc_ref);
                    HashFunc = (TElHashFunction) HashFunc_ref[0];
                }
            }
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[( Digest  !=  null   ?  Digest.length  :  0 )], false, true);
            SBUtils.Move(Digest, 0, result, 0, ( result  !=  null   ?  result.length  :  0 ));
            // Extend the key material with HASH(K || H || result so far) until enough bytes are available.
            while (( result  !=  null   ?  result.length  :  0 ) < Needed) {
                HashFunc = new TElHashFunction(FSSH2Params.HashAlgorithm, (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
                try {
                    HashFunc.Update(K, 0, ( K  !=  null   ?  K.length  :  0 ));
                    HashFunc.Update(H, 0, HSize);
                    HashFunc.Update(result, 0, ( result  !=  null   ?  result.length  :  0 ));
                    Digest = HashFunc.Finish();
                } finally {
                    {
                        Object[] HashFunc_ref = new Object[1];
                        HashFunc_ref[0] = HashFunc;
                        SBUtils.FreeAndNil(HashFunc_ref);
                        HashFunc = (TElHashFunction) HashFunc_ref[0];
                    }
                }
                Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[( Digest  !=  null   ?  Digest.length  :  0 )], false, true);
                SBUtils.Move(Digest, 0, Tmp, 0, ( Tmp  !=  null   ?  Tmp.length  :  0 ));
                result = SBUtils.SBConcatBuffers(result, Tmp);
            }
            // Cuts the output to exactly Needed bytes. With a 32-byte digest and Needed = 40, two
            // blocks give 64 bytes and 24 are dropped. Needed = 0 still costs one hash and returns
            // an empty array.
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[(Needed)], false, true);
        } finally {
            {
                byte[][] Digest_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(Digest_ref, 0);
                byte[][] _Cur = Digest_ref;
                _Cur[0] = Digest;
                SBUtils.ReleaseBuffer(_Cur);
                Digest = _Cur[0];
            }
            {
                byte[][] Tmp_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(Tmp_ref, 0);
                byte[][] _Cur = Tmp_ref;
                _Cur[0] = Tmp;
                SBUtils.ReleaseBuffer(_Cur);
                Tmp = _Cur[0];
            }
        }
        return result;
    }


    protected final void SSH2GenerateKeys(byte[] K, byte[] H, int HSize) {
        byte[] IVCS = new byte[0];
        byte[] IVSC = new byte[0];
        byte[] EKCS = new byte[0];
        byte[] EKSC = new byte[0];
        byte[] IKCS = new byte[0];
        byte[] IKSC = new byte[0];
        byte[] LTemp = new byte[0];
        try {
            // Salts 'A'..'F' select the IVs, encryption keys and integrity keys for each direction.
            LTemp = (byte[]) system.fpc_setlength_dynarr_generic(LTemp, new byte[(1)], false, true);
            LTemp[0] = 65;
            // IV lengths follow the cipher block size, and encryption key lengths follow the
            // cipher key length of each direction.
            IVCS = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmCS]);
            LTemp[0] = 66;
            IVSC = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmSC]);
            LTemp[0] = 67;
            EKCS = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2CipherKeyLengths[FSSH2Params.EncryptionAlgorithmCS]);
            LTemp[0] = 68;
            EKSC = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2CipherKeyLengths[FSSH2Params.EncryptionAlgorithmSC]);
            LTemp[0] = 69;
            // MAC key lengths come from the MAC algorithm chosen for each direction.
            IKCS = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2MacKeySizes[FSSH2Params.MacAlgorithmCS]);
            LTemp[0] = 70;
            IKSC = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2MacKeySizes[FSSH2Params.MacAlgorithmSC]);
            // MAC keys are copied into arrays owned by FSSH2Params because the local IKCS and IKSC
            // buffers are released in the finally block below.
            FSSH2Params.MacKeyCS = (byte[]) system.fpc_setlength_dynarr_generic(FSSH2Params.MacKeyCS, new byte[(( IKCS  !=  null   ?  IKCS.length  :  0 ))], false, true);
            SBUtils.Move(IKCS, 0, FSSH2Params.MacKeyCS, 0, ( IKCS  !=  null   ?  IKCS.length  :  0 ));
            FSSH2Params.MacKeySC = (byte[]) system.fpc_setlength_dynarr_generic(FSSH2Params.MacKeySC, new byte[(( IKSC  !=  null   ?  IKSC.length  :  0 ))], false, true);
            SBUtils.Move(IKSC, 0, FSSH2Params.MacKeySC, 0, ( IKSC  !=  null   ?  IKSC.length  :  0 ));
            // Outgoing traffic uses the client-to-server key and IV, and incoming traffic uses the
            // server-to-client pair.
            SSH2SetEncryptionKeys(EKCS, IVCS);
            SSH2SetDecryptionKeys(EKSC, IVSC);
            // InitZlib runs once if either direction selected compression algorithm 1.
            if ((FSSH2Params.CompAlgorithmCS == 1) || (FSSH2Params.CompAlgorithmSC == 1)) {
                InitZlib(true);
            }
            // Block sizes are recorded from the same tables that sized the IVs, so IV length and
            // block size always agree.
            FSSH2Params.EncCSBlockSize = SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmCS];
            FSSH2Params.EncSCBlockSize = SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmSC];
            // Cleared only after every key and cipher is installed. If any step above throws, the
            // key-exchange flag stays set.
            FKexActive = false;
        } finally {
            {
                byte[][] IVCS_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(IVCS_ref, 0);
                byte[][] _Cur = IVCS_ref;
                _Cur[0] = IVCS;
                SBUtils.ReleaseBuffer(_Cur);
                IVCS = _Cur[0];
            }
            {
                byte[][] IVSC_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(IVSC_ref, 0);
                byte[][] _Cur = IVSC_ref;
                _Cur[0] = IVSC;
                SBUtils.ReleaseBuffer(_Cur);
                IVSC = _Cur[0];
            }
            {
                byte[][] EKCS_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(EKCS_ref, 0);
                byte[][] _Cur = EKCS_ref;
                _Cur[0] = EKCS;
                SBUtils.ReleaseBuffer(_Cur);
                EKCS = _Cur[0];
            }
            {
                byte[][] EKSC_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(EKSC_ref, 0);
                byte[][] _Cur = EKSC_ref;
                _Cur[0] = EKSC;
                SBUtils.ReleaseBuffer(_Cur);
                EKSC = _Cur[0];
            }
            {
                byte[][] IKCS_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(IKCS_ref, 0);
                byte[][] _Cur = IKCS_ref;
                _Cur[0] = IKCS;
                SBUtils.ReleaseBuffer(_Cur);
                IKCS = _Cur[0];
            }
            {
                byte[][] IKSC_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(IKSC_ref, 0);
                byte[][] _Cur = IKSC_ref;
                _Cur[0] = IKSC;
                SBUtils.ReleaseBuffer(_Cur);
                IKSC = _Cur[0];
            }
        }
    }


    /**
     * Frees any previous key material and cipher before installing new ones, so repeated key
     * exchanges do not keep old objects.
     */
    protected final void SSH2SetEncryptionKeys(byte[] Key, byte[] IV) {
        if (FOutputKeyMaterial != null) {
            Object[] KeyMaterial_ref = new Object[1];
            KeyMaterial_ref[0] = FOutputKeyMaterial;
            SBUtils.FreeAndNil(KeyMaterial_ref);
            FOutputKeyMaterial = (TElSymmetricKeyMaterial) KeyMaterial_ref[0];
        }
        FOutputKeyMaterial = new TElSymmetricKeyMaterial(FCryptoProviderManager, null);
        FOutputKeyMaterial.SetKey(Key);
        FOutputKeyMaterial.SetIV(IV);
        if (FOutputCrypto != null) {
            Object[] Crypto_ref = new Object[1];
            Crypto_ref[0] = FOutputCrypto;
            SBUtils.FreeAndNil(Crypto_ref);
            FOutputCrypto = (TElSymmetricCrypto) Crypto_ref[0];
        }
        FOutputCrypto = SSH2GetSymmetricCrypto(FSSH2Params.EncryptionAlgorithmCS);
        // If no cipher is available for the algorithm, FOutputCrypto stays null, and
        // SSH2EncryptPacket then leaves OutBuffer untouched.
        if (FOutputCrypto != null) {
            FOutputCrypto.SetKeyMaterial(FOutputKeyMaterial);
            FOutputCrypto.InitializeEncryption();
        }
    }


    protected final void SSH2SetDecryptionKeys(byte[] Key, byte[] IV) {
        if (FInputKeyMaterial != null) {
            Object[] KeyMaterial_ref = new Object[1];
            KeyMaterial_ref[0] = FInputKeyMaterial;
            SBUtils.FreeAndNil(KeyMaterial_ref);
            FInputKeyMaterial = (TElSymmetricKeyMaterial) KeyMaterial_ref[0];
        }
        FInputKeyMaterial = new TElSymmetricKeyMaterial(FCryptoProviderManager, null);
        FInputKeyMaterial.SetKey(Key);
        FInputKeyMaterial.SetIV(IV);
        if (FInputCrypto != null) {
            Object[] Crypto_ref = new Object[1];
            Crypto_ref[0] = FInputCrypto;
            SBUtils.FreeAndNil(Crypto_ref);
            FInputCrypto = (TElSymmetricCrypto) Crypto_ref[0];
        }
        FInputCrypto = SSH2GetSymmetricCrypto(FSSH2Params.EncryptionAlgorithmSC);
        // If no cipher is available for the algorithm, FInputCrypto stays null, and
        // SSH2DecryptPacket then leaves OutBuffer untouched.
        if (FInputCrypto != null) {
            FInputCrypto.SetKeyMaterial(FInputKeyMaterial);
            FInputCrypto.InitializeDecryption();
        }
    }


    /**
     * Uses the client-to-server sequence number, MAC algorithm and key. The second chunk has size
     * 0, so only the first Size bytes of P are hashed.
     */
    protected final byte[] SSH2ComputeMAC(byte[] P, int Size, boolean IsClient) {
        byte[] result = new byte[0];
        result = SSH2ComputeMAC(P, Size, P, 0, FSSH2ClientSequenceNumber, FSSH2Params.MacAlgorithmCS, FSSH2Params.MacKeyCS);
        return result;
    }


    protected final byte[] SSH2ComputeMAC(byte[] Chunk1, int Size1, byte[] Chunk2, int Size2, int SeqNo, int MacAlg, byte[] MacKey) {
        byte[] result = new byte[0];
        byte[] SeqStr = new byte[0];
        {
            // Algorithm 4 yields an empty MAC. SSH2ValidateMAC accepts any digest for that
            // algorithm without computing one.
            if (MacAlg != 4) {
                // A negative Size1 also yields an empty MAC.
                if (Size1 >= 0) {
                    TElHMACKeyMaterial KM = new TElHMACKeyMaterial(null);
                    KM.SetKey(MacKey);
                    TElHashFunction HF;
                    try {
                        HF = new TElHashFunction(SSH2GetHMACAlgorithmConstant(MacAlg), KM, FCryptoProviderManager, null);
                    } catch (java.lang.Throwable e) {
                        result = SBUtils.EmptyBuffer();
                        Object[] KM_ref = new Object[1];
                        KM_ref[0] = KM;
                        SBUtils.FreeAndNil(KM_ref);
                        KM = (TElHMACKeyMaterial) KM_ref[0];
                        return result;
                    }
                    try {
                        // Unsigned test: algorithms 10..13 take the sequence number as an 8-byte nonce,
                        // all others hash it as a 4-byte prefix.
                        if (((MacAlg - 10) ^ 0x80000000) >= (((4) ^ 0x80000000))) {
                            SeqStr = (byte[]) system.fpc_setlength_dynarr_generic(SeqStr, new byte[(4)], false, true);
                            SeqStr[0] = (byte) ((SeqNo >>> 24) & 0xFF & 0xFF);
                            SeqStr[1] = (byte) ((SeqNo >>> 16) & 0xFF & 0xFF);
                            SeqStr[2] = (byte) ((SeqNo >>> 8) & 0xFF & 0xFF);
                            SeqStr[3] = (byte) (SeqNo & 0xFF & 0xFF);
                            HF.Update(SeqStr, 0, 4);
                        } else {
                            long U64 = SeqNo;
                            SeqStr = (byte[]) system.fpc_setlength_dynarr_generic(SeqStr, new byte[(8)], false, true);
                            SeqStr[0] = (byte) ((U64 >>> 56) & 0xFF & 0xFF);
                            SeqStr[1] = (byte) ((U64 >>> 48) & 0xFF & 0xFF);
                            SeqStr[2] = (byte) ((U64 >>> 40) & 0xFF & 0xFF);
                            SeqStr[3] = (byte) ((U64 >>> 32) & 0xFF & 0xFF);
                            SeqStr[4] = (byte) ((U64 >>> 24) & 0xFF & 0xFF);
                            SeqStr[5] = (byte) ((U64 >>> 16) & 0xFF & 0xFF);
                            SeqStr[6] = (byte) ((U64 >>> 8) & 0xFF & 0xFF);
                            SeqStr[7] = (byte) (U64 & 0xFF & 0xFF);
                            KM.SetNonce(SeqStr);
                        }
                        HF.Update(Chunk1, 0, Size1);
                        // Chunk2 is hashed only when Size2 is positive, so it may be null when
                        // Size2 is 0.
                        if (Size2 > 0) {
                            HF.Update(Chunk2, 0, Size2);
                        }
                        result = SBUtils.CloneBuffer(HF.Finish());
                        // The HMAC output is resized to the digest size listed for MacAlg, so the
                        // returned MAC length follows SSH2MacDigestSizes, not the hash length.
                        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[((SBSSHConstants.SSH2MacDigestSizes[MacAlg]))], false, true);
                    } finally {
                        {
                            Object[] HF_ref = new Object[1];
                            HF_ref[0] = HF;
                            SBUtils.FreeAndNil(HF_ref);
                            HF = (TElHashFunction) HF_ref[0];
                        }
                        {
                            Object[] KM_ref = new Object[1];
                            KM_ref[0] = KM;
                            SBUtils.FreeAndNil(KM_ref);
                            KM = (TElHMACKeyMaterial) KM_ref[0];
                        }
                    }
                } else {
                    result = SBUtils.EmptyBuffer();
                }
            } else {
                result = SBUtils.EmptyBuffer();
            }
        }
        return result;
    }


    protected final boolean SSH2ValidateMAC(byte[] Chunk1, int Size1, byte[] Chunk2, int Size2, byte[] OrigDigest) {
        byte[] MAC = new byte[0];
        boolean result = false;
        // Negative sizes are rejected before any MAC is computed.
        if ((Size1 < 0) || (Size2 < 0)) {
            result = false;
            return result;
        }
        if (FSSH2Params.MacAlgorithmSC != 4) {
            MAC = SSH2ComputeMAC(Chunk1, Size1, Chunk2, Size2, FSSH2ServerSequenceNumber, FSSH2Params.MacAlgorithmSC, FSSH2Params.MacKeySC);
            if (!SBUtils.CompareMem(MAC, OrigDigest)) {
                result = false;
            } else {
                result = true;
            }
            {
                byte[][] MAC_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(MAC_ref, 0);
                byte[][] _Cur = MAC_ref;
                _Cur[0] = MAC;
                SBUtils.ReleaseBuffer(_Cur);
                MAC = _Cur[0];
            }
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Encodes R and S into a DSA signature blob and verifies it over M with the public key (P, Q,
     * G, Y). Any exception from encoding, import or verification makes the result false.
     */
    protected final boolean SSH2ValidateDSS(byte[] M, byte[] P, byte[] Q, byte[] G, byte[] Y, byte[] R, byte[] S) {
        byte[] Blob = new byte[0];
        boolean result = false;
        try {
            int BlobSize = 0;
            // First call only reports the needed size, the second one fills the buffer.
            {
                byte[][] Blob_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(Blob_ref, 0);
                byte[][] _Cur = Blob_ref;
                _Cur[0] = Blob;
                int[] BlobSize_ref = new int[1];
                BlobSize_ref[0] = BlobSize;
                SBDSA.EncodeSignature(R, S, Blob_ref, BlobSize_ref);
                Blob = _Cur[0];
                BlobSize = BlobSize_ref[0];
            }
            // The blob is sized to the length reported by the first call before the second call
            // writes into it.
            Blob = (byte[]) system.fpc_setlength_dynarr_generic(Blob, new byte[(BlobSize)], false, true);
            {
                byte[][] Blob_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(Blob_ref, 0);
                byte[][] _Cur = Blob_ref;
                _Cur[0] = Blob;
                int[] BlobSize_ref = new int[1];
                BlobSize_ref[0] = BlobSize;
                SBDSA.EncodeSignature(R, S, Blob_ref, BlobSize_ref);
                Blob = _Cur[0];
                BlobSize = BlobSize_ref[0];
            }
            TElDSAPublicKeyCrypto DSACrypto = new TElDSAPublicKeyCrypto(FCryptoProviderManager, null);
            try {
                TElDSAKeyMaterial DSAKeyMaterial = new TElDSAKeyMaterial(FCryptoProviderManager, null);
                try {
                    DSAKeyMaterial.ImportPublicKey(P, 0, ( P  !=  null   ?  P.length  :  0 ), Q, 0, ( Q  !=  null   ?  Q.length  :  0 ), G, 0, ( G  !=  null   ?  G.length  :  0 ), Y, 0, ( Y  !=  null   ?  Y.length  :  0 ));
                    DSACrypto.SetKeyMaterial(DSAKeyMaterial);
                    // Only a verification result with ordinal 0 counts as a valid signature.
                    if (DSACrypto.VerifyDetached(M, 0, ( M  !=  null   ?  M.length  :  0 ), Blob, 0, BlobSize).fpcOrdinal() != 0) {
                        result = false;
                    } else {
                        result = true;
                    }
                } finally {
                    {
                        Object[] DSAKeyMaterial_ref = new Object[1];
                        DSAKeyMaterial_ref[0] = DSAKeyMaterial;
                        SBUtils.FreeAndNil(DSAKeyMaterial_ref);
                        DSAKeyMaterial = (TElDSAKeyMaterial) DSAKeyMaterial_ref[0];
                    }
                }
            } finally {
                {
                    Object[] DSACrypto_ref = new Object[1];
                    DSACrypto_ref[0] = DSACrypto;
                    SBUtils.FreeAndNil(DSACrypto_ref);
                    DSACrypto = (TElDSAPublicKeyCrypto) DSACrypto_ref[0];
                }
                {
                    byte[][] Blob_ref = new byte[1][];
                    system.fpc_initialize_array_dynarr(Blob_ref, 0);
                    byte[][] _Cur = Blob_ref;
                    _Cur[0] = Blob;
                    SBUtils.ReleaseBuffer(_Cur);
                    Blob = _Cur[0];
                }
            }
        } catch (java.lang.Throwable e) {
            result = false;
        }
        return result;
    }


    protected final void SSH2EncryptPacket(byte[] InBuffer, byte[][] OutBuffer, int Size) {
        byte[] TmpBuf = new byte[0];
        int Sz;
        // With algorithm 14 or no cipher installed, the packet is not processed and OutBuffer
        // keeps its contents.
        if (FEncryptionAlgorithmCS != 14) {
            if (FOutputCrypto == null) {
                return;
            }
        } else {
            return;
        }
        Sz = Size;
        // The scratch buffer is sized to the input. Only the Sz bytes the cipher reports are
        // copied, so OutBuffer[0] must hold at least that many.
        TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(Size)], false, true);
        try {
            if (FOutputCrypto != null) {
                Sz = FOutputCrypto.EncryptUpdate(InBuffer, 0, Size, TmpBuf, 0, Sz);
                SBUtils.Move(TmpBuf, 0, OutBuffer[0], 0, Sz);
            }
        } finally {
            {
                byte[][] ReleasePtr = new byte[1][];
                system.fpc_initialize_array_dynarr(ReleasePtr, 0);
                byte[][] _Cur = ReleasePtr;
                _Cur[0] = TmpBuf;
                SBUtils.ReleaseArray(_Cur);
                TmpBuf = _Cur[0];
            }
        }
    }


    protected final void SSH2DecryptPacket(byte[] InBuffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        byte[] TmpBuf = new byte[0];
        int Sz;
        // With algorithm 14 or no cipher installed, nothing is decrypted and OutBuffer keeps its
        // contents.
        if (FEncryptionAlgorithmSC != 14) {
            if (FInputCrypto == null) {
                return;
            }
        } else {
            return;
        }
        Sz = Size;
        // The scratch buffer is sized to the input. Only the Sz bytes reported by DecryptUpdate
        // reach OutBuffer[0].
        TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(Size)], false, true);
        try {
            Sz = FInputCrypto.DecryptUpdate(InBuffer, 0, Size, TmpBuf, 0, Sz);
            SBUtils.Move(TmpBuf, 0, OutBuffer[0], 0, Sz);
        } finally {
            {
                byte[][] ReleasePtr = new byte[1][];
                system.fpc_initialize_array_dynarr(ReleasePtr, 0);
                byte[][] _Cur = ReleasePtr;
                _Cur[0] = TmpBuf;
                SBUtils.ReleaseArray(_Cur);
                TmpBuf = _Cur[0];
            }
        }
    }



    /**
     * Compresses InBuffer into a freshly sized OutBuffer[0]. The exact compressed length goes to
     * OutSize[0]. A null InBuffer is treated as zero length.
     */
    protected final void SSH2CompressPacket(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize)
    {
        byte[] buf = new byte[0];
        int le = 0, i = 0, offset = 0;
        if (InBuffer != null)
            le = InBuffer.length;
        /* extra room for the compressor's overhead */
        offset = 255;
        // The scratch buffer is input length plus 255. For example, 1000 input bytes give a
        // 1255-byte buffer.
        i = le + offset;
        buf = (byte[]) (system.fpc_setlength_dynarr_generic(buf, new byte[i], false, true));
        try
        {
            i = buf.length;
            byte[][] bufRef = new byte[][] {buf};
            int[] sizeRef = new int[] {i};
            // Compress gets the buffer capacity in sizeRef and replaces it with the number of
            // bytes written.
            SBZlib.Compress(FSSH2CompressionCtx, InBuffer, le, bufRef, sizeRef);
            buf = bufRef[0];
            i = sizeRef[0];
            // Only the written bytes are copied out, so OutBuffer[0] is exactly i long.
            OutBuffer[0] = (byte[]) (system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte[i], false, true));
            SBUtils.Move(buf, 0, OutBuffer[0], 0, i);
            OutSize[0] = i;
            return;
        }
        finally
        {
            SBUtils.ReleaseArray(new byte[][] {buf});
        }
    }


    /**
     * Decompresses one packet. The output arrives through the DecomprFunc callback, not as a
     * return value.
     */
    protected final void SSH2DecompressPacket(byte[] InBuffer, int InSize) throws ClassNotFoundException
    {
        // The buffer starts empty for every packet.
        FDecompressionBuffer = new byte[0];
        /* output callback is looked up by name: DecomprFunc(byte[], int, TObject) */
        Class[] paramTypes = new Class[] {Class.forName("[B"), int.class, TObject.class};
        // The callback is found by reflection from this name and parameter list. Renaming
        // DecomprFunc or changing its signature makes the lookup fail at run time.
        // Class.forName("[B") is the class of byte[].
        SBZlib.DecompressEx(FSSH2DecompressionCtx, InBuffer, InSize, new TSBZLibOutputFunc(this, "DecomprFunc", paramTypes), null);
    }


    /**
     * Builds the SSH signature blob for a 20-byte hash with the key at KeyIndex. The result is
     * WriteString(algorithm name) followed by WriteString(signature). It returns an empty array if
     * the hash is not 20 bytes, if the index is out of range, or if signing throws.
     */
    protected final byte[] SSH2CalculateSignature(byte[] Hash, int KeyIndex)
    {
        byte[] Result = new byte[0];
        byte[] r = new byte[0];
        byte[] s = new byte[0];
        String AlgName = "";

        int BufSize = 0;
        boolean MustFree = false;

        Result = new byte[0];

        int le = 0;
        if (Hash != null)
            le = Hash.length;
        // Any other hash length skips signing entirely and returns the empty Result without
        // raising an error.
        if (le == 20 /*SHA1 hash expected*/)
        {
            // An out-of-range index or a missing key storage reports error 200 and closes the
            // connection. No signature is produced.
            if ((FKeyStorage != null) && ((FKeyStorage.GetCount() > KeyIndex) && (KeyIndex >= 0)))
            {
                try
                {
                    /* key format 3 carries a certificate */
                    if ((FKeyStorage.GetKey(KeyIndex).GetAlgorithm() == 0) || ((FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() == 3) && (FKeyStorage.GetKey(KeyIndex).GetCertificate().GetPublicKeyAlgorithm() == 0)))
                    {
                        try
                        {
                            TElRSAPublicKeyCrypto RSACrypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
                            try
                            {
                                TElPublicKeyMaterial KeyMaterial;
                                if (FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() != 3)
                                    KeyMaterial = FKeyStorage.GetKey(KeyIndex).GetKeyMaterial();
                                else
                                    KeyMaterial = FKeyStorage.GetKey(KeyIndex).GetCertificate().GetKeyMaterial();
                                try
                                {
                                    RSACrypto.SetKeyMaterial(KeyMaterial);
                                    RSACrypto.SetInputIsHash(true);
                                    RSACrypto.SetHashAlgorithm(28929 /* SHA-1 */);
                                    BufSize = 0;
                                    // This is the first pass, with BufSize 0 and no room. It only
                                    // returns the size needed for the signature.
                                    BufSize = RSACrypto.SignDetached(Hash, 0, Hash == null ? 0 : Hash.length, Result, 0, BufSize);
                                    Result = (byte[]) (system.fpc_setlength_dynarr_generic(Result, new byte[BufSize], false, true));
                                    // This is the second pass, with a buffer of the reported size.
                                    // It writes the signature, and BufSize becomes the number of
                                    // bytes actually used.
                                    BufSize = RSACrypto.SignDetached(Hash, 0, Hash == null ? 0 : Hash.length, Result, 0, BufSize);
                                    // Shrinks Result to the length actually written, which may be
                                    // less than the size first reported.
                                    Result = (byte[]) (system.fpc_setlength_dynarr_generic(Result, new byte[BufSize], false, true));
                                }
                                finally
                                {
                                    if (MustFree)
                                        SBUtils.FreeAndNil(new Object[] {KeyMaterial});
                                }
                            }
                            finally
                            {
                                SBUtils.FreeAndNil(new Object[] {RSACrypto});
                            }
                        }
                        catch (Throwable E)
                        {
                            Result = new byte[0];
                            return Result;
                        }

                        /* Workaround for FSecure SSH */
                        byte[][] resultRef = new byte[][] {Result};
                        // The trimming of the RSA value depends on the FSecure workaround flag,
                        // inverted. BufSize is passed as the length to consider.
                        SBSSHClient.TrimValueEx(resultRef, !FWrkArdFSecure1, BufSize);
                        Result = resultRef[0];

                        int le1 = 0;
                        if (Result != null)
                            le1 = Result.length;
                        // For Tectia, a leading byte of 0x80 or more gets a zero byte in front.
                        // For example, 9F 12 becomes 00 9F 12.
                        if (FIsTectia && (le1 > 0))
                        {
                            byte[] textVar1 = Result;
                            int le2 = 0;
                            if (textVar1 != null)
                                le2 = textVar1.length;
                            if (((le2 > 0) ? (textVar1[0] & 0xFF) : 0) >= 0x80)
                                Result = SBUtils.SBConcatBuffers(SBUtils.BufferTypeOfChar((byte)0), Result);
                        }

                        int le3 = 0;
                        if (Result != null)
                            le3 = Result.length;
                        // For OpenSSH, this does the opposite: a leading zero followed by a byte
                        // of 0x80 or more is dropped. For example, 00 9F 12 becomes 9F 12.
                        if (FIsOpenSSH && ((le3 > 1) && (((le3 > 0) ? (Result[0] & 0xFF) : 0) == 0)) && (((le3 > 1) ? (Result[1] & 0xFF) : 0) >= 0x80))
                        {
                            int le4 = 0;
                            if (Result != null)
                                le4 = Result.length;
                            Result = SBUtils.CloneBuffer(Result, 1, ((le4 > 0) ? (le4 - 1) + 0 : 0));
                        }

                        // Key format 3 signs as x509v3-sign-rsa unless the certificate auth mode
                        // ordinal is 3. In that case it falls back to plain ssh-rsa, as
                        // non-certificate keys always do.
                        if (FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() != 3)
                            AlgName = "ssh-rsa";
                        else if (GetCertAuthMode().fpcOrdinal() != 3)
                            AlgName = "x509v3-sign-rsa";
                        else
                            AlgName = "ssh-rsa";
                        Result = SBUtils.SBConcatBuffers(SBSSHUtils.WriteString(SBUtils.BytesOfString(AlgName), false), SBSSHUtils.WriteString(Result, false));
                    }
                    else if ((FKeyStorage.GetKey(FSSH2LastKeyIndex - 1).GetAlgorithm() == 1) || ((FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() == 3) && (FKeyStorage.GetKey(KeyIndex).GetCertificate().GetPublicKeyAlgorithm() == 4)))
                    {
                        try
                        {
                            TElDSAPublicKeyCrypto DSACrypto = new TElDSAPublicKeyCrypto(FCryptoProviderManager, null);

                            try
                            {
                                TElPublicKeyMaterial KeyMaterial;
                                if (FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() != 3)
                                    KeyMaterial = FKeyStorage.GetKey(KeyIndex).GetKeyMaterial();
                                else
                                    KeyMaterial = FKeyStorage.GetKey(KeyIndex).GetCertificate().GetKeyMaterial();

                                try
                                {
                                    DSACrypto.SetKeyMaterial(KeyMaterial);
                                    DSACrypto.SetInputIsHash(true);
                                    DSACrypto.SetHashAlgorithm(28929 /* SHA-1 */);
                                    BufSize = 0;
                                    BufSize = DSACrypto.SignDetached(Hash, 0, Hash == null ? 0 : Hash.length, Result, 0, BufSize);
                                    Result = (byte[]) (system.fpc_setlength_dynarr_generic(Result, new byte[BufSize], false, true));
                                    BufSize = DSACrypto.SignDetached(Hash, 0, Hash == null ? 0 : Hash.length, Result, 0, BufSize);
                                    Result = (byte[]) (system.fpc_setlength_dynarr_generic(Result, new byte[BufSize], false, true));
                                }
                                finally
                                {
                                    if (MustFree)
                                        SBUtils.FreeAndNil(new Object[] {KeyMaterial});
                                }

                                int rSize = 0;
                                int sSize = 0;
                                byte[][] rRef = new byte[][] {r};
                                int[] rSizeRef = new int[] {rSize};
                                byte[][] sRef = new byte[][] {s};
                                int[] sSizeRef = new int[] {sSize};
                                // DecodeSignature also runs in two passes. This first call only
                                // reports the sizes of r and s.
                                DSACrypto.DecodeSignature(Result, 0, BufSize, rRef, 0, rSizeRef, sRef, 0, sSizeRef);
                                r = rRef[0];
                                rSize = rSizeRef[0];
                                s = sRef[0];
                                sSize = sSizeRef[0];

                                r = (byte[]) (system.fpc_setlength_dynarr_generic(r, new byte[rSize], false, true));
                                s = (byte[]) (system.fpc_setlength_dynarr_generic(s, new byte[sSize], false, true));
                                rRef[0] = r;
                                rSizeRef[0] = rSize;
                                sRef[0] = s;
                                sSizeRef[0] = sSize;
                                // The second call fills r and s into buffers of the reported
                                // sizes. The arrays are then cut to the lengths it returns.
                                DSACrypto.DecodeSignature(Result, 0, BufSize, rRef, 0, rSizeRef, sRef, 0, sSizeRef);
                                r = rRef[0];
                                rSize = rSizeRef[0];
                                s = sRef[0];
                                sSize = sSizeRef[0];
                                r = (byte[]) (system.fpc_setlength_dynarr_generic(r, new byte[rSize], false, true));
                                s = (byte[]) (system.fpc_setlength_dynarr_generic(s, new byte[sSize], false, true));

                                /* strip off leading zeroes */
                                while ((r[0] & 0xFF) == 0)
                                    r = SBUtils.CloneBuffer(r, 1, ((r != null ? r.length : 0) - 1 > 0) ? (r != null ? r.length : 0) - 1 : 0);
                                // r and s are each normalised to exactly 20 bytes. Leading zeros
                                // are stripped first, then the value is left-padded. For example,
                                // a 21-byte r starting with 00 becomes 20 bytes, and a 19-byte s
                                // gains one leading zero.
                                while ((s[0] & 0xFF) == 0)
                                    s = SBUtils.CloneBuffer(s, 1, ((s != null ? s.length : 0) - 1 > 0) ? (s != null ? s.length : 0) - 1 : 0);

                                /* pad with leading zeroes to 20 bytes */
                                while ((r != null ? r.length : 0) < 20)
                                    r = SBUtils.SBConcatBuffers(SBUtils.BufferTypeOfChar((byte)0), r);
                                while ((s != null ? s.length : 0) < 20)
                                    s = SBUtils.SBConcatBuffers(SBUtils.BufferTypeOfChar((byte)0), s);

                                // The DSA signature body is the fixed 40-byte concatenation of r
                                // then s, with no length fields in between.
                                Result = SBUtils.SBConcatBuffers(r, s);
                            }
                            finally
                            {
                                SBUtils.FreeAndNil(new Object[] {DSACrypto});
                            }
                        }
                        catch (Throwable E)
                        {
                            Result = new byte[0];
                            return Result;
                        }

                        // The name choice follows the same rule as the RSA branch: x509v3-sign-dss
                        // only for format 3 when the certificate auth mode ordinal is not 3.
                        if (FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() != 3)
                            AlgName = "ssh-dss";
                        else if (GetCertAuthMode().fpcOrdinal() != 3)
                            AlgName = "x509v3-sign-dss";
                        else
                            AlgName = "ssh-dss";

                        Result = SBUtils.SBConcatBuffers(SBSSHUtils.WriteString(SBUtils.BytesOfString(AlgName), false), SBSSHUtils.WriteString(Result, false));
                    }
                }
                finally
                {
                    // This runs on every exit path, including the early returns from the catch
                    // blocks.
                    SBUtils.ReleaseBuffer(new byte[][] {r});
                    SBUtils.ReleaseBuffer(new byte[][] {s});
                    SBUtils.ReleaseString(new String[] {AlgName});
                }
            }
            else
            {
                DoError(200);
                CloseByError("Internal error");
            }
        }

        return Result;
    }


    /**
     * Sets up DH parameters for the client side. P is set by KexAlgorithm 2 or 3, and any other
     * value leaves P as it already was. G is always 2.
     */
    protected final void SSH2KexDHGroupGenerate()
    {
        if (FSSH2Params.KexAlgorithm == 2)
        {
            /* 1024-bit MODP prime */
            TLInt[] pRef = new TLInt[] {FDHParams.P};
            SBMath.LInit(pRef, "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE65381FFFFFFFFFFFFFFFF");
            FDHParams.P = pRef[0];
        }
        else if (FSSH2Params.KexAlgorithm == 3)
        {
            /* 2048-bit MODP prime */
            TLInt[] pRef = new TLInt[] {FDHParams.P};
            SBMath.LInit(pRef, "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF");
            FDHParams.P = pRef[0];
        }
        TLInt[] gRef = new TLInt[] {FDHParams.G};
        SBMath.LInit(gRef, "02");
        FDHParams.G = gRef[0];

        TLInt[] oneRef = new TLInt[1];
        SBMath.LCreate(oneRef);
        TLInt One = oneRef[0];
        /* Q = (P - 1) / 2 */
        TLInt[] qRef = new TLInt[] {FDHParams.Q};
        // Q is P minus one, shifted right by one bit. For example, P = 23 gives Q = 11.
        SBMath.LSub(FDHParams.P, One, qRef);
        FDHParams.Q = qRef[0];
        qRef[0] = FDHParams.Q;
        SBMath.LShr(qRef);
        FDHParams.Q = qRef[0];
        oneRef[0] = One;
        SBMath.LDestroy(oneRef);
        One = oneRef[0];
        // X must exist before E is computed. Q is already set by this point.
        GenerateDHX();
        TLInt[] eRef = new TLInt[] {FDHParams.E};
        // E = G^X mod P. This is the public value sent to the server.
        SBMath.LMModPower(FDHParams.G, FDHParams.X, FDHParams.P, eRef, new TSBMathProgressFunc(), null, false);
        FDHParams.E = eRef[0];
    }


    /**
     * Returns a 1-based index, so a match at SSH2KexStrings[0] gives 1. It returns -1 when no name
     * matches.
     */
    protected final int SSH2GetKexByName(String KexStr)
    {
        int i = 0;
        int result = -1;
        for (i = 1; i <= 6; i++)
            if (SBUtils.CompareStr(SBSSHConstants.SSH2KexStrings[i - 1], KexStr) == 0)
            {
                result = i;
                break;
            }
        return result;
    }


    /**
     * Returns the 0-based index into SSH2CipherStrings, scanning entries 0 to 30, or -1 if none
     * match.
     */
    protected final int SSH2GetEncryptionAlgorithmByName(String EncStr)
    {
        int i = 0;
        int result = -1;
        for (i = 0; i <= 30; i++)
            if (SBUtils.CompareStr(SBSSHConstants.SSH2CipherStrings[i], EncStr) == 0)
            {
                result = i;
                break;
            }
        return result;
    }


    /**
     * Returns the 0-based index into SSH2PublicStrings, scanning entries 0 to 7, or -1 if none
     * match.
     */
    protected final int SSH2GetPublicKeyAlgorithmByName(String PubStr)
    {
        int i = 0;
        int result = -1;
        for (i = 0; i <= 7; i++)
            if (SBUtils.CompareStr(SBSSHConstants.SSH2PublicStrings[i], PubStr) == 0)
            {
                result = i;
                break;
            }
        return result;
    }


    /**
     * Returns the 0-based index into SSH2MacStrings, scanning entries 0 to 15, or -1 if none
     * match.
     */
    protected final int SSH2GetMacAlgorithmByName(String MacStr)
    {
        int i = 0;
        int result = -1;
        for (i = 0; i <= 15; i++)
            if (SBUtils.CompareStr(SBSSHConstants.SSH2MacStrings[i], MacStr) == 0)
            {
                result = i;
                break;
            }
        return result;
    }


    /**
     * Returns the 0-based index into SSH2CompStrings, scanning entries 0 to 2, or -1 if none
     * match.
     */
    protected final int SSH2GetCompressionAlgorithmByName(String CompStr)
    {
        int i = 0;
        int result = -1;
        for (i = 0; i <= 2; i++)
            if (SBUtils.CompareStr(SBSSHConstants.SSH2CompStrings[i], CompStr) == 0)
            {
                result = i;
                break;
            }
        return result;
    }


	/**
	 * Encodes terminal modes as opcode/value pairs. With no TerminalInfo, the fixed default tables
	 * are used instead.
	 */
	protected final byte[] SSH2EncodePtyModes(TElTerminalInfo TerminalInfo)
	{
		byte[] result = new byte[0];
		byte[] LTemp = new byte[0];
		short C = 0;
		int I = 0;
		result = new byte[0];
		LTemp = new byte[1];
		if (TerminalInfo != null){
			{
				I = 1;
				I--;
				// Tries every opcode from 1 to 159. Each mode that is set becomes one opcode byte
				// followed by its value as a uint32.
				do {
					I++;
					try{
						C = TerminalInfo.GetOpcode((byte) (I & 0xff));
						// GetOpcode reports a mode the terminal does not set as the short value
						// -32768 (32768 cast to short). Such modes are skipped. An exception for
						// one opcode is swallowed, so it drops only that mode.
						if (C != (short)32768) {
							LTemp[0] = (byte) (I & 0xff);
							result = SBUtils.SBConcatBuffers(result, LTemp);
							result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(C));
						} // if
					}
					catch(Throwable e) {
					} // except 
				}
				while (!(I >= 159));
			}
			// terminal input and output speeds, then the end marker
			LTemp[0] = -128;
			// Byte -128 is 0x80 and byte -127 is 0x81, the input and output speed opcodes; both
			// get 38400. The single 0 byte after them ends the mode list, so it must come last.
			result = SBUtils.SBConcatBuffers(result, LTemp);
			result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(38400));
			LTemp[0] = -127;
			result = SBUtils.SBConcatBuffers(result, LTemp);
			result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(38400));
			LTemp[0] = 0;
			result = SBUtils.SBConcatBuffers(result, LTemp);
		} // if
		else {
			I--;
			do {
				I++;
				LTemp[0] = (byte) (SBSSHConstants.PtyCodesFirsts[I] & 0xff);
				result = SBUtils.SBConcatBuffers(result, LTemp);
				result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(SBSSHConstants.PtyCodesSeconds[I] & (short)255));
			}
			while (!(I >= 46));
			LTemp[0] = -128;
			result = SBUtils.SBConcatBuffers(result, LTemp);
			result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(38400));
			LTemp[0] = -127;
			result = SBUtils.SBConcatBuffers(result, LTemp);
			result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(38400));
			LTemp[0] = 0;
			result = SBUtils.SBConcatBuffers(result, LTemp);
		} // else
		{
			// The array is passed inside a holder so ReleaseArray can replace the reference, and
			// LTemp is read back from the holder.
			byte[][] ArrayTemp = new byte[][] {LTemp};
			SBUtils.ReleaseArray(ArrayTemp);
			LTemp = ArrayTemp[0];
		}
		return result;
	}

	
	/**
	 * The result goes to D[0]. Q and P are scratch values, and both are destroyed before
	 * returning.
	 */
	protected final void SSH2KexDHPower(TLInt A, TLInt B, TLInt C, TLInt[] D)
	{
		TLInt[] Q = new TLInt[1];
		TLInt[] P = new TLInt[1];
		SBMath.LCreate(Q);
		SBMath.LCreate(P);
		SBMath.LMultSh(C, SSH2KexDHPower$$345$E, Q);
		SBMath.LMModPower(A, B, Q[0], P, new TSBMathProgressFunc(), null, false);
		SBMath.LMultSh(P[0], SSH2KexDHPower$$345$E, D);
		SBMath.LMod(D[0], Q[0], P);

		SBMath.LDivSh(P[0], SSH2KexDHPower$$345$E, D[0], Q[0]);

		SBMath.LTrim(D);
		SBMath.LDestroy(Q);
		SBMath.LDestroy(P);
	}

	
	protected final void GenerateDHX()
	{
		// X is generated with the same Length as the modulus P.
		SBRandom.SBRndGenerateLInt(FDHParams.X, FDHParams.P.Length);
	}

	
	protected final byte[] WriteKexAlgorithms()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		// The do-while runs at least once, so this check keeps an empty or null list from indexing
		// element 0. An empty list gives an empty name-list.
		if ((FSortedKexAlgorithms != null ? FSortedKexAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						// Kex ids are 1-based here, unlike the public key, cipher and MAC tables,
						// which are indexed directly.
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2KexStrings[FSortedKexAlgorithms[I] - 1]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedKexAlgorithms != null ? FSortedKexAlgorithms.length : 0) - 1));
				}
			}
		} // if
		// Every name is followed by a comma, so one byte is cut off the end. For "a,b," this
		// leaves "a,b". The list is then written with WriteString.
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}

	
	protected final byte[] WriteServerHostKeyAlgorithms()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		if ((FSortedPublicKeyAlgorithms != null ? FSortedPublicKeyAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2PublicStrings[FSortedPublicKeyAlgorithms[I]]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedPublicKeyAlgorithms != null ? FSortedPublicKeyAlgorithms.length : 0) - 1));
				}
			}
		} // if
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}

	
	protected final byte[] WriteEncAlgorithmsCS()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		if ((FSortedEncryptionAlgorithms != null ? FSortedEncryptionAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CipherStrings[FSortedEncryptionAlgorithms[I]]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedEncryptionAlgorithms != null ? FSortedEncryptionAlgorithms.length : 0) - 1));
				}
			}
		} // if
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}

	
	protected final byte[] WriteEncAlgorithmsSC()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		if ((FSortedRevEncryptionAlgorithms != null ? FSortedRevEncryptionAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CipherStrings[FSortedRevEncryptionAlgorithms[I]]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedRevEncryptionAlgorithms != null ? FSortedRevEncryptionAlgorithms.length : 0) - 1));
				}
			}
		} // if
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}

	
	protected final byte[] WriteMACAlgorithmsCS()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		if ((FSortedMacAlgorithms != null ? FSortedMacAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2MacStrings[FSortedMacAlgorithms[I]]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedMacAlgorithms != null ? FSortedMacAlgorithms.length : 0) - 1));
				}
			}
		} // if
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}

	
	protected final byte[] WriteMACAlgorithmsSC()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		if ((FSortedRevMacAlgorithms != null ? FSortedRevMacAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2MacStrings[FSortedRevMacAlgorithms[I]]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedRevMacAlgorithms != null ? FSortedRevMacAlgorithms.length : 0) - 1));
				}
			}
		} // if
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}

	
	protected final byte[] WriteCompAlgorithmsCS()
	{
		byte[] result = new byte[0];
		int I = 0;
		result = new byte[0];
		// Without compression requested, enabled entries are listed in ascending order, 0 to 2.
		// With it requested, they are listed in descending order, so the higher indices come
		// first. FCompressionAlgorithms needs at least 3 entries.
		if (!FRequestCompression){
			{
				I--;
				do {
					I++;
					if (FCompressionAlgorithms[I]){
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CompStrings[I]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					} // if
				}
				while (!(I >= 2));
			}
		} // if
		else {
			I = 2;
			I++;
			do {
				I--;
				if (FCompressionAlgorithms[I]){
					result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CompStrings[I]));
					result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
				} // if
			}
			while (!(I <= 0));
		} // else
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}

	
	protected final byte[] WriteCompAlgorithmsSC()
	{
		byte[] result = new byte[0];
		int I = 0;
		result = new byte[0];
		if (!FRequestCompression){
			{
				I--;
				do {
					I++;
					if (FCompressionAlgorithms[I]){
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CompStrings[I]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					} // if
				}
				while (!(I >= 2));
			}
		} // if
		else {
			I = 2;
			I++;
			do {
				I--;
				if (FCompressionAlgorithms[I]){
					result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CompStrings[I]));
					result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
				} // if
			}
			while (!(I <= 0));
		} // else
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}

	
	/**
	 * Sends an empty language name-list in each direction.
	 */
	protected final byte[] WriteLanguagesCS()
	{
		byte[] result = new byte[0];
		result = SBSSHUtils.WriteString(SBUtils.BytesOfString(""), false);
		return result;
	}

	
	protected final byte[] WriteLanguagesSC()
	{
		byte[] result = new byte[0];
		result = SBSSHUtils.WriteString(SBUtils.BytesOfString(""), false);
		return result;
	}

	
	protected final void CloseByError(String ReasonLine)
	{
		PerformClose(false, ReasonLine);
	}

	
	protected final void DoSendCommandRequest(TObject Sender, String Command, int CommandIdx)
	{
		// The event fires only when a handler is assigned.
		if (FOnSendCommandRequest.method.code != null) {
			FOnSendCommandRequest.invoke(Sender, Command, CommandIdx);
		}
	}

	@Override
	protected void DoTunnelOpen(TElSSHTunnelConnection Connection)
	{
		super.DoTunnelOpen(Connection);
	}

	
	protected final boolean DoPasswordChangeRequest(String Prompt, String[] NewPass)
	{
		TSBString Pass = new TSBString();
		boolean Cancel = false;
		Cancel = false;
		if (FOnPasswordChangeRequest.method.code != null) {
			// Pass starts empty and holds whatever the handler leaves in it. NewPass[0] is written
			// only when a handler is assigned; otherwise the caller's value is left as it was.
			Cancel = FOnPasswordChangeRequest.invoke(this, Prompt, Pass);
			NewPass[0] = TSBString.assign(Pass);
		} // if
		// With no handler assigned, this returns true. It returns false only when the handler
		// cancels.
		return !Cancel;
	}


	
	/**
	 * Builds public key material from an SSH key blob, or from a certificate when DefaultAlg is 2
	 * or 3. Returns null when the blob does not load, its algorithm is neither 0 nor 1, or the
	 * import throws. The caller owns the returned object.
	 */
	protected final TElPublicKeyMaterial PublicKeyToKeyMaterial(byte[] Key, int DefaultAlg, boolean FireOnKeyValidate, /* out */ boolean[] ValidationResult)
	{
		TElPublicKeyMaterial result = null;
		byte[] Tmp = new byte[0];
		byte[] CertBody = new byte[0];
		int I = 0;
		TElX509Certificate Cert = null;
		TElSSHKey KeyObj = null;
		try
		{
			// algorithms 2 and 3 carry an X.509 certificate, the others a plain SSH key blob
			try
			{
				// Tmp is taken as the blob's leading length-prefixed name, so the body starts
				// after the 4-byte length plus the name; a 100-byte key with a 7-byte name gives
				// 100 - 4 - 7 = 89 body bytes.
				Tmp = SBSSHUtils.ReadBuffer(Key, 0, (Key != null) ? Key.length : 0);
				if (DefaultAlg == 2 || DefaultAlg == 3)
				{
					CertBody = (byte[]) system.fpc_setlength_dynarr_generic(CertBody, new byte[((Key != null) ? Key.length : 0) - 4 - ((Tmp != null) ? Tmp.length : 0)], false, true);
					SBUtils.Move(Key, ((Tmp != null) ? Tmp.length : 0) + 4, CertBody, 0, (CertBody != null) ? CertBody.length : 0);
				}
			}
			catch (Throwable e)
			{
				// A certificate key that does not parse as a prefixed blob is taken as a bare
				// certificate under its algorithm's standard name; any other algorithm returns
				// null here.
				if ( !(DefaultAlg == 2 || DefaultAlg == 3) )
					return result;
				
				Tmp = SBUtils.BytesOfString(SBSSHConstants.SSH2PublicStrings[DefaultAlg]);
				CertBody = Key;
			}// except
			if ( !(DefaultAlg == 2 || DefaultAlg == 3) )
			{
				CertBody = (byte[]) system.fpc_setlength_dynarr_generic(CertBody, new byte[((Key != null) ? Key.length : 0) - 4 - ((Tmp != null) ? Tmp.length : 0)], false, true);
				SBUtils.Move(Key, ((Tmp != null) ? Tmp.length : 0) + 4, CertBody, 0, (CertBody != null) ? CertBody.length : 0);
				KeyObj = new TElSSHKey();
				try
				{
					I = KeyObj.LoadPublicKeyFromBlob(SBUtils.StringOfBytes(Tmp), Key, 0, (Key != null) ? Key.length : 0);
					// Any non-zero load result leaves result null.
					if (I == 0)
					{
						if (FireOnKeyValidate)
						{
							// ValidationResult is written only when validation is requested, and
							// the key material is still built whatever the verdict.
							DoKeyValidate(KeyObj, ValidationResult);
						}
						if (KeyObj.GetAlgorithm() == 0)
						{
							result = new TElRSAKeyMaterial(FCryptoProviderManager, null);
							try
							{
								((TElRSAKeyMaterial)result).LoadPublic(KeyObj.GetRSAPublicModulus(), 0, (KeyObj.GetRSAPublicModulus() != null) ? KeyObj.GetRSAPublicModulus().length : 0, KeyObj.GetRSAPublicExponent(), 0, (KeyObj.GetRSAPublicExponent() != null) ? KeyObj.GetRSAPublicExponent().length : 0);
							}
							catch (Throwable e)
							{
								// A failed import frees the partly built material, so callers see
								// null rather than a half-loaded key.
								Object[] resultRef = new Object[1];
								resultRef[0] = result;
								SBUtils.FreeAndNil(resultRef);
								result = (TElPublicKeyMaterial) resultRef[0];
							}
						}
						else
						{
							if (KeyObj.GetAlgorithm() == 1)
							{
								result = new TElDSAKeyMaterial(FCryptoProviderManager, null);
								try
								{
									((TElDSAKeyMaterial)result).ImportPublicKey(KeyObj.GetDSSP(), 0, (KeyObj.GetDSSP() != null) ? KeyObj.GetDSSP().length : 0, KeyObj.GetDSSQ(), 0, (KeyObj.GetDSSQ() != null) ? KeyObj.GetDSSQ().length : 0, KeyObj.GetDSSG(), 0, (KeyObj.GetDSSG() != null) ? KeyObj.GetDSSG().length : 0, KeyObj.GetDSSY(), 0, (KeyObj.GetDSSY() != null) ? KeyObj.GetDSSY().length : 0);
								}
								catch (Throwable e)
								{
									Object[] resultRef = new Object[1];
									resultRef[0] = result;
									SBUtils.FreeAndNil(resultRef);
									result = (TElPublicKeyMaterial) resultRef[0];
								}
							}
						}
					}
				}
				finally
				{
					Object[] keyRef = new Object[1];
					keyRef[0] = KeyObj;
					SBUtils.FreeAndNil(keyRef);
					KeyObj = (TElSSHKey) keyRef[0];
				}
			}
			else
			{
				// Errors while loading or validating the certificate are swallowed; result keeps
				// whatever was assigned before the failure, null if the load itself threw.
				try
				{
					Cert = new TElX509Certificate(null);
					try
					{
						Cert.LoadFromBuffer(CertBody, 0, (CertBody != null) ? CertBody.length : 0);
						// The key material is cloned so the result outlives the certificate, which
						// is freed in the finally below.
						result = (TElPublicKeyMaterial) Cert.GetKeyMaterial().clone();
						if (FireOnKeyValidate)
						{
							KeyObj = new TElSSHKey();
							try
							{
								KeyObj.Import(Cert);
								DoKeyValidate(KeyObj, ValidationResult);
							}
							finally
							{
								Object[] keyRef = new Object[1];
								keyRef[0] = KeyObj;
								SBUtils.FreeAndNil(keyRef);
								KeyObj = (TElSSHKey) keyRef[0];
							}
						}
					}
					finally
					{
						Object[] certRef = new Object[1];
						certRef[0] = Cert;
						SBUtils.FreeAndNil(certRef);
						Cert = (TElX509Certificate) certRef[0];
					}
				}
				catch (Throwable e)
				{
				}
			}
		}
		finally
		{
			// Both temporary buffers are released on every path, including the early return from
			// the catch above.
			byte[][] tmpRef = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpRef, 0);
			tmpRef[0] = Tmp;
			SBUtils.ReleaseBuffer(tmpRef);
			Tmp = tmpRef[0];
			
			byte[][] certBodyRef = new byte[1][];
			system.fpc_initialize_array_dynarr(certBodyRef, 0);
			certBodyRef[0] = CertBody;
			SBUtils.ReleaseBuffer(certBodyRef);
			CertBody = certBodyRef[0];
		}
		
		return result;
	}

	
	protected final boolean GetIsKexActive()
	{
		boolean result;
		
		result = FKexActive;
		return result;
	}

	
	/**
	 * Closes channels first, then sends the disconnect message unless Forced, then closes the base
	 * connection. FClosing makes a nested call during the close return at once.
	 */
	protected final void PerformClose(boolean Forced, String CloseReason)
	{
		int I = 0;
		TElSSHClientTunnelConnection Conn = null;
		if (FClosing)
		{
			return;
		}
		
		FClosing = true;
		try
		{
			SBUtils.CheckLicenseKey();
			int LastIndex = FChannels.GetCount() - 1;
			for (I = 0; I <= LastIndex; I++)
			{
				Conn = (TElSSHClientTunnelConnection)FChannels.GetItem(I);
				// && binds tighter than ||, so under version 2 every channel is closed here, while
				// under version 1 shell and command tunnels are skipped and left to the connection
				// close below.
				if (FVersion == 2 || FVersion == 1 && !(Conn.GetTunnel() instanceof TElShellSSHTunnel) && !(Conn.GetTunnel() instanceof TElCommandSSHTunnel))
					Conn.Close(false);
			}
			if ( !Forced )
			{
				if (FVersion != 1)
					SSH2SendDisconnect(11, SBUtils.BytesOfString(CloseReason));
				else
				{
					SSH1SendEOF();
					SSH1SendDisconnect(SBUtils.BytesOfString(CloseReason));
				}
			}
			super.Close(Forced);
			// Assigned only after the base close returns, so an exception from it leaves the state
			// unchanged.
			FClientState = TSSHClientState.csBefore;
		}
		finally
		{
			// Cleared in finally so a later close still runs after a failed one.
			FClosing = false;
		}
	}

	
	@Override
	protected void DoCloseConnection()
	{
		super.DoCloseConnection();
	}

	
	public TElSSHClient()
	{
		TElSSHClient this_ = this;
		this_.FSSH1ServerRSAParams = new TRSAParams();
		this_.FSSH1HostRSAParams = new TRSAParams();
		this_.FSSH1Params = new TSSH1Params();
		this_.FSSH1CompressionCtx = new TZlibContext();
		this_.FSSH1DecompressionCtx = new TZlibContext();
		this_.FOnPrivateKeyNeeded = new TSSHPrivateKeyNeededEvent();
		this_.FOnSendCommandRequest = new TSSHCommandExecutionEvent();
		this_.FOnPasswordChangeRequest = new TSSHPasswordChangeRequestEvent();
		FAuthenticationTypes = 22;
		// The four SSH1 RSA big integers are created here and destroyed in Destroy.
		TLInt[] serverModulusRef = new TLInt[1];
		SBMath.LCreate(serverModulusRef);
		FSSH1ServerRSAParams.Modulus = serverModulusRef[0];
		TLInt[] serverExponentRef = new TLInt[1];
		SBMath.LCreate(serverExponentRef);
		FSSH1ServerRSAParams.PublicExponent = serverExponentRef[0];
		TLInt[] hostModulusRef = new TLInt[1];
		SBMath.LCreate(hostModulusRef);
		FSSH1HostRSAParams.Modulus = hostModulusRef[0];
		TLInt[] hostExponentRef = new TLInt[1];
		SBMath.LCreate(hostExponentRef);
		FSSH1HostRSAParams.PublicExponent = hostExponentRef[0];
		FCloseIfNoActiveTunnels = false;
		FCertAuthMode = TSBSSHCertAuthMode.camAuto;
		// 256 * 1024 = 262,144 bytes.
		FMaxSSHPacketSize = 256 * 1024;
		FRequestedRemoteForwardings = new ArrayList();
		FAutoAdjustCiphers = true;
		FSSH1ZlibInitialized = false;
		FSSH2ZlibInitialized = false;
		FRenegotiating = false;
		FRequestPasswordChange = false;
		FPasswordChangeRequested = false;
		FAuthAttempts = 1;
		{
			// Five priority slots, all starting at zero.
			FAuthPriorities = (int[]) system.fpc_setlength_dynarr_generic(FAuthPriorities, new int[5], false, true);
			for (int lastIndex = ((FAuthPriorities != null) ? FAuthPriorities.length : 0) - 1, I = 0; I <= lastIndex; I++)
			{
				FAuthPriorities[I] = 0;
			}
		}
		FAuthOrder = TSBSSHAuthOrder.aoDefault;
		// 1024 * 2 = 2048 bytes.
		FMinWindowSize = 1024 * 2;
		// 1000 * 1024 * 2 = 2,048,000 bytes, slightly under 2 MiB (2,097,152).
		FDefaultWindowSize = 1000 * 1024 * 2;
		FKexActive = false;
		FForwardKexinit = false;
		// The SSH1 cipher and key objects start null; Destroy frees only those that were created.
		FSSH1InputCrypto = null;
		FSSH1InputCrypto2 = null;
		FSSH1InputCrypto3 = null;
		FSSH1InputKey = null;
		FSSH1InputKey2 = null;
		FSSH1InputKey3 = null;
		FSSH1OutputCrypto = null;
		FSSH1OutputCrypto2 = null;
		FSSH1OutputCrypto3 = null;
		FSSH1OutputKey = null;
		FSSH1OutputKey2 = null;
		FSSH1OutputKey3 = null;
	}

	
	/**
	 * Frees the forwarding list, the SSH1 big integers and any SSH1 cipher objects. The null
	 * checks let this run on a client that never negotiated SSH1.
	 */
	@Override
	public void Destroy()
	{
		Object[] forwardingsRef = new Object[1];
		forwardingsRef[0] = FRequestedRemoteForwardings;
		SBUtils.FreeAndNil(forwardingsRef);
		FRequestedRemoteForwardings = (ArrayList) forwardingsRef[0];
		
		TLInt[] hostModulusRef = new TLInt[1];
		hostModulusRef[0] = FSSH1HostRSAParams.Modulus;
		SBMath.LDestroy(hostModulusRef);
		FSSH1HostRSAParams.Modulus = hostModulusRef[0];
		
		TLInt[] hostExponentRef = new TLInt[1];
		hostExponentRef[0] = FSSH1HostRSAParams.PublicExponent;
		SBMath.LDestroy(hostExponentRef);
		FSSH1HostRSAParams.PublicExponent = hostExponentRef[0];
		
		TLInt[] serverModulusRef = new TLInt[1];
		serverModulusRef[0] = FSSH1ServerRSAParams.Modulus;
		SBMath.LDestroy(serverModulusRef);
		FSSH1ServerRSAParams.Modulus = serverModulusRef[0];
		
		TLInt[] serverExponentRef = new TLInt[1];
		serverExponentRef[0] = FSSH1ServerRSAParams.PublicExponent;
		SBMath.LDestroy(serverExponentRef);
		FSSH1ServerRSAParams.PublicExponent = serverExponentRef[0];
		if (FSSH1InputCrypto != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputCrypto;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputCrypto = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1InputCrypto2 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputCrypto2;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputCrypto2 = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1InputCrypto3 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputCrypto3;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputCrypto3 = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1InputKey != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputKey;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputKey = (TElSymmetricKeyMaterial) objRef[0];
		}
		if (FSSH1InputKey2 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputKey2;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputKey2 = (TElSymmetricKeyMaterial) objRef[0];
		}
		if (FSSH1InputKey3 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputKey3;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputKey3 = (TElSymmetricKeyMaterial) objRef[0];
		}
		if (FSSH1OutputCrypto != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1OutputCrypto;
			SBUtils.FreeAndNil(objRef);
			FSSH1OutputCrypto = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1OutputCrypto2 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1OutputCrypto2;
			SBUtils.FreeAndNil(objRef);
			FSSH1OutputCrypto2 = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1OutputCrypto3 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1OutputCrypto3;
			SBUtils.FreeAndNil(objRef);
			FSSH1OutputCrypto3 = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1OutputKey2 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1OutputKey2;
			SBUtils.FreeAndNil(objRef);
			FSSH1OutputKey2 = (TElSymmetricKeyMaterial) objRef[0];
		}
		if (FSSH1OutputKey3 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1OutputKey3;
			SBUtils.FreeAndNil(objRef);
			FSSH1OutputKey3 = (TElSymmetricKeyMaterial) objRef[0];
		}
		// Zlib is finalised only if either protocol version set it up.
		if (FSSH1ZlibInitialized || FSSH2ZlibInitialized)
		{
			FinalizeZlib();
		}
		// The base teardown runs last, after this class's own resources are released.
		super.Destroy();
	}



    public static void fpc_init_typed_consts_helper() {
    }


    /**
     * Resets the whole session state so the client can be reopened. Throws EElLicenseError before
     * taking the lock unless the license covers the SSH client, SSH server or SFTP.
     */
    public final void Open() {
        try {
            SBUtils.CheckLicenseKey();
            if (!SBUtils.GetLicense().contains(TSBLicenseType.ltSSHC)
                    && !SBUtils.GetLicense().contains(TSBLicenseType.ltSSHS)
                    && !SBUtils.GetLicense().contains(TSBLicenseType.ltSFTP)) {
                throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
            }
            if (SBUtils.GetVersion() != 0
                    || system.fpc_unicodestr_compare_equal(SBUtils.GetUserName(), SBUtils.GetCompanyName()) != 0) {
                SBSSHClient.TickCounter();
            }
            // The reset runs under the write lock so DataAvailable never sees a half-cleared
            // session.
            GetSharedResource().WaitToWrite();
            try {
                // Compression state from a previous session is finalized before the flags and
                // buffers below are cleared.
                if (FSSH1ZlibInitialized || FSSH2ZlibInitialized) {
                    FinalizeZlib();
                }
                FInBufferIndex = 0;
                // The first read asks for up to 255 bytes; AnalyseBuffer sets later amounts.
                FInBufferNeeded = 255;
                FClientState = TSSHClientState.csBefore;
                FServerSoftwareName = new byte[0];
                FServerCloseReason = "";
                FLastError = 0;
                FSSH1State = TSSH1State.stNotEncrypted;
                FSSH2State = TSSH1State.stNotEncrypted;
                FLastChannelIndex = 0;
                ClearChannels();
                FSSH1ClientLastMessage = -1;
                FSSH1ServerLastMessage = -1;
                FSSH2ClientSequenceNumber = 0;
                FSSH2ServerSequenceNumber = 0;
                FSSH2Params.EncCSBlockSize = 0;
                FSSH2Params.EncSCBlockSize = 0;
                FSSH2AuthenticationPassed = false;
                FInSpool = new byte[0];
                FErrorString = "";
                FIsTectia = false;
                FIsFreeSSHD = false;
                FIsFreSSH = false;
                FIsTectiaExtremeSwitch = false;
                FIsOpenSSH = false;
                FIsPMPServer = false;
                FIsZServer = false;
                FIsf7u12 = false;
                FWrkArdCerts = false;
                FKexInitSent = false;
                FRenegotiating = false;
                // Runs after the state flags are cleared.
                ArrangeSymmetricCiphers();
                FKbdIntName = "";
                FKbdIntInstruction = "";
                FPasswordChangeRequested = false;
                FServerKey.Clear();
                FTotalBytesSent = 0L;
                FTotalBytesReceived = 0L;
                FKexActive = false;
                FObfuscationSeedSent = false;
            } finally {
                GetSharedResource().Done();
            }
        } catch (Throwable thrown) {
            // Checked throwables from the license check or the reset escape unchanged, without
            // being wrapped.
            throw rethrow$(thrown);
        }
    }


    @Override
    public void Close(boolean Forced) {
        GetSharedResource().WaitToWrite();
        try {
            // The reason is always "Connection closed", whether or not the close is forced.
            PerformClose(Forced, "Connection closed");
        } finally {
            GetSharedResource().Done();
        }
    }


    /**
     * Reads at most FInBufferNeeded bytes per call and appends them to FInBuffer at
     * FInBufferIndex.
     */
    public final void DataAvailable() {
        byte[] LTmpBuf = new byte[0];
        GetSharedResource().WaitToWrite();
        try {
            if (!FObfuscateHandshake || FObfuscationSeedSent) {
                // A zero FInBufferNeeded means no bytes are wanted, so nothing is read.
                if (FInBufferNeeded != 0) {
                    if ((FInBuffer != null ? FInBuffer.length : 0) < FInBufferIndex + FInBufferNeeded) {
                        // The buffer is never grown to 295936 bytes or more. For example, index
                        // 295000 plus 936 needed reaches the limit and closes the connection with
                        // error 105. The return still passes through the finally block.
                        if (FInBufferIndex + FInBufferNeeded >= 295936) {
                            DoError(105);
                            CloseByError("Invalid MAC");
                            return;
                        }
                        FInBuffer = (byte[]) system.fpc_setlength_dynarr_generic(FInBuffer, new byte[FInBufferIndex + FInBufferNeeded], false, true);
                    }
                    LTmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[FInBufferNeeded], false, true);
                    byte[][] outHolder = new byte[1][];
                    system.fpc_initialize_array_dynarr(outHolder, 0);
                    byte[][] holder = outHolder;
                    byte[][] holder1 = outHolder;
                    holder[0] = LTmpBuf;
                    int length = FInBufferNeeded;
                    int[] received = new int[1];
                    DoReceive(holder1, length, received);
                    LTmpBuf = holder[0];
                    int Written = received[0];
                    // With Written at zero, nothing is copied and the counters stay as they are.
                    SBUtils.Move(LTmpBuf, 0, FInBuffer, FInBufferIndex, Written);
                    if (Written > 0) {
                        FInBufferIndex += Written;
                        FInBufferNeeded -= Written;
                        // In the state with ordinal 0, every non-empty read is analysed, even when
                        // fewer bytes arrived than were asked for.
                        if (FInBufferNeeded <= 0 || FClientState.fpcOrdinal() == 0) {
                            AnalyseBuffer();
                        }
                    }
                }
            } else {
                try {
                    SendObfuscationSeed();
                } catch (Throwable e) {
                    // Any failure while sending the seed becomes error 102 and closes the
                    // connection; nothing propagates to the caller.
                    DoError(102);
                    CloseByError("Cannot initialize obfuscation");
                }
            }
        } finally {
            // The lock is released before the temporary buffer, on every path.
            GetSharedResource().Done();
            byte[][] releaseHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(releaseHolder, 0);
            byte[][] releaseRef = releaseHolder;
            byte[][] releaseRef1 = releaseHolder;
            releaseRef[0] = LTmpBuf;
            SBUtils.ReleaseArray(releaseRef1);
            LTmpBuf = releaseRef[0];
        }
    }


    @Override
    public void RenegotiateCiphers() {
        // Does nothing when the client is not active.
        if (GetActive()) {
            GetSharedResource().WaitToWrite();
            try {
                // FRenegotiating is set before the key exchange init is sent. If that send throws,
                // FKexInitSent stays false while FRenegotiating stays true.
                FRenegotiating = true;
                SSH2SendKexInit();
                FKexInitSent = true;
            } finally {
                GetSharedResource().Done();
            }
        }
    }


    /**
     * Only SSH 2 sessions that are active send anything. A null Connection means the first channel
     * open on both sides. If there is no such channel, nothing is sent.
     */
    public final void SendKeepAlive(TElSSHTunnelConnection Connection) {
        if (GetVersion() == 2) {
            if (GetActive()) {
                GetSharedResource().WaitToWrite();
                try {
                    TElSSHTunnelConnection Conn;
                    Conn = null;
                    if (Connection == null) {
                        // Pick the first channel that is open on both sides
                        int lastIndex = FChannels.GetCount() - 1;
                        for (int I = 0; I <= lastIndex; I++) {
                            if (((TElSSHClientTunnelConnection) FChannels.GetItem(I)).GetLocalChannel() != -1
                                    && ((TElSSHClientTunnelConnection) FChannels.GetItem(I)).GetRemoteChannel() != -1) {
                                Conn = (TElSSHTunnelConnection) FChannels.GetItem(I);
                                break;
                            }
                        }
                    } else {
                        // A given connection is used without checking its channel numbers.
                        Conn = (TElSSHTunnelConnection) Connection;
                    }
                    if (Conn != null) {
                        // The request goes to the peer's channel number. A connection that is not
                        // a TElSSHClientTunnelConnection throws ClassCastException here.
                        int RemCh = ((TElSSHClientTunnelConnection) Conn).GetRemoteChannel();
                        SSH2SendChannelRequestKeepAlive(RemCh);
                    }
                } finally {
                    GetSharedResource().Done();
                }
            }
        }
    }


    /**
     * Sends an ignore message with an empty payload, only for an active SSH 2 session; otherwise
     * it returns silently.
     */
    public final void SendIgnore() {
        if (GetVersion() == 2) {
            if (GetActive()) {
                GetSharedResource().WaitToWrite();
                try {
                    SSH2SendIgnore(SBUtils.EmptyBuffer());
                } finally {
                    GetSharedResource().Done();
                }
            }
        }
    }


    public short GetVersion() {
        short result = 0;
        result = FVersion;
        return result;
    }


    public String GetServerCloseReason() {
        String result = "";
        result = FServerCloseReason;
        return result;
    }


    public String GetErrorString() {
        String result = "";
        result = FErrorString;
        return result;
    }


    public String GetKbdIntName() {
        String result = "";
        result = FKbdIntName;
        return result;
    }


    public String GetKbdIntInstruction() {
        String result = "";
        result = FKbdIntInstruction;
        return result;
    }


    /**
     * Same as SetAuthTypePriority.
     */
    public final void SetAuthTypePriorities(int Index, int Value) {
        SetAuthTypePriority(Index, Value);
    }


    public TSBSSHAuthOrder GetSSHAuthOrder() {
        TSBSSHAuthOrder result = null;
        result = FAuthOrder;
        return result;
    }


    public void SetSSHAuthOrder(TSBSSHAuthOrder __fpc_newval__) {
        FAuthOrder = (TSBSSHAuthOrder) __fpc_newval__;
    }


    public short GetVersions() {
        short result = 0;
        result = FVersions;
        return result;
    }


    public void SetVersions(short __fpc_newval__) {
        FVersions = (short) __fpc_newval__;
    }


    public String GetClientUserName() {
        String result = "";
        result = FClientUserName;
        return result;
    }


    public void SetClientUserName(String __fpc_newval__) {
        FClientUserName = (__fpc_newval__);
    }


    public String GetClientHostName() {
        String result = "";
        result = FClientHostName;
        return result;
    }


    public void SetClientHostName(String __fpc_newval__) {
        FClientHostName = (__fpc_newval__);
    }


    public int GetDefaultWindowSize() {
        int result = 0;
        result = FDefaultWindowSize;
        return result;
    }


    public void SetDefaultWindowSize(int __fpc_newval__) {
        FDefaultWindowSize = (__fpc_newval__);
    }


    public int GetMinWindowSize() {
        int result = 0;
        result = FMinWindowSize;
        return result;
    }


    public void SetMinWindowSize(int __fpc_newval__) {
        FMinWindowSize = (__fpc_newval__);
    }


    public int GetMaxSSHPacketSize() {
        int result = 0;
        result = FMaxSSHPacketSize;
        return result;
    }


    public void SetMaxSSHPacketSize(int __fpc_newval__) {
        FMaxSSHPacketSize = (__fpc_newval__);
    }


    /**
     * Returns a fresh deep copy, so changing the result leaves the stored handler as it is.
     */
    public TSSHPrivateKeyNeededEvent GetOnPrivateKeyNeeded() {
        TSSHPrivateKeyNeededEvent result = null;
        result = new TSSHPrivateKeyNeededEvent();
        (FOnPrivateKeyNeeded).fpcDeepCopy(result);
        return result;
    }


    /**
     * Copies into the stored handler object, so the argument must not be null.
     */
    public void SetOnPrivateKeyNeeded(TSSHPrivateKeyNeededEvent __fpc_newval__) {
        (__fpc_newval__).fpcDeepCopy(FOnPrivateKeyNeeded);
    }


    /**
     * Returns a fresh deep copy, so changing the result leaves the stored handler as it is.
     */
    public TSSHCommandExecutionEvent GetOnSendCommandRequest() {
        TSSHCommandExecutionEvent result = null;
        result = new TSSHCommandExecutionEvent();
        (FOnSendCommandRequest).fpcDeepCopy(result);
        return result;
    }


    /**
     * Copies into the stored handler object, so the argument must not be null.
     */
    public void SetOnSendCommandRequest(TSSHCommandExecutionEvent __fpc_newval__) {
        (__fpc_newval__).fpcDeepCopy(FOnSendCommandRequest);
    }


    /**
     * Returns a fresh deep copy, so changing the result leaves the stored handler as it is.
     */
    public TSSHPasswordChangeRequestEvent GetOnPasswordChangeRequest() {
        TSSHPasswordChangeRequestEvent result = null;
        result = new TSSHPasswordChangeRequestEvent();
        (FOnPasswordChangeRequest).fpcDeepCopy(result);
        return result;
    }


    /**
     * Copies into the stored handler object, so the argument must not be null.
     */
    public void SetOnPasswordChangeRequest(TSSHPasswordChangeRequestEvent __fpc_newval__) {
        (__fpc_newval__).fpcDeepCopy(FOnPasswordChangeRequest);
    }


    public TSBSSHCertAuthMode GetCertAuthMode() {
        TSBSSHCertAuthMode result = null;
        result = (TSBSSHCertAuthMode) FCertAuthMode;
        return result;
    }


    public void SetCertAuthMode(TSBSSHCertAuthMode __fpc_newval__) {
        FCertAuthMode = (TSBSSHCertAuthMode) __fpc_newval__;
    }


    public boolean GetAutoAdjustCiphers() {
        boolean result = false;
        result = FAutoAdjustCiphers;
        return result;
    }


    public void SetAutoAdjustCiphers(boolean __fpc_newval__) {
        FAutoAdjustCiphers = (__fpc_newval__);
    }


    public boolean GetRequestPasswordChange() {
        boolean result = false;
        result = FRequestPasswordChange;
        return result;
    }


    public void SetRequestPasswordChange(boolean __fpc_newval__) {
        FRequestPasswordChange = (__fpc_newval__);
    }


    public int GetAuthAttempts() {
        int result = 0;
        result = FAuthAttempts;
        return result;
    }


    public void SetAuthAttempts(int __fpc_newval__) {
        FAuthAttempts = (__fpc_newval__);
    }


    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any throwable passes through as is. The declared
        // return type only lets callers write "throw rethrow$(...)".
        throw (T) thrown;
    }
}
