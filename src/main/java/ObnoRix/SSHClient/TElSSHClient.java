package ObnoRix.SSHClient;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.TElStringList;
import ObnoRix.Base.TElSymmetricCrypto;
import ObnoRix.Base.TElSymmetricKeyMaterial;
import ObnoRix.Base.TZlibContext;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TRSAParams;
import ObnoRix.SSHCommon.TSBSSHAuthOrder;
import ObnoRix.SSHCommon.TSSH1Params;
import ObnoRix.SSHCommon.TSSH1State;
import ObnoRix.SSHCommon.TSSHCommandExecutionEvent;
import ObnoRix.SSHCommon.TSSHPasswordChangeRequestEvent;
import ObnoRix.SSHCommon.TSSHPrivateKeyNeededEvent;

public class TElSSHClient extends TElSSHClass
{
	protected String FServerCloseReason;
	protected byte[] FServerSoftwareName;
	protected TSSHClientState FClientState;
	protected TSBSSHAuthOrder FAuthOrder;
	protected TRSAParams FSSH1ServerRSAParams;
	protected TRSAParams FSSH1HostRSAParams;
	protected TSSH1State FSSH1State; /* for SSH1 */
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
	protected byte[] FKexHash; /*for SSH2*/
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

}
