package ObnoRix.SSHClient;
import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TSBLicenseType;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHTunnelConnection;
import ObnoRix.SSHCommon.TSBSSHAuthOrder;
import ObnoRix.SSHCommon.TSSH1State;
import ObnoRix.SSHCommon.TSSHCommandExecutionEvent;
import ObnoRix.SSHCommon.TSSHPasswordChangeRequestEvent;
import ObnoRix.SSHCommon.TSSHPrivateKeyNeededEvent;
import org.freepascal.rtl.system;

// This file is an excerpt of the TElSSHClient class. It holds the session open and
// close logic, incoming data handling, keep-alive and ignore messages, and the
// accessors for the client's settings and event handlers.
// Members used here and declared elsewhere in the class:
//   protected final void AnalyseBuffer()
//   protected final void ArrangeSymmetricCiphers()
//   protected final void FinalizeZlib()
//   public final void SetAuthTypePriority(int Index, int Value)
//   protected final TElSharedResource GetSharedResource()
//   protected final void SendObfuscationSeed()
//   protected final void SSH2SendKexInit()
//   protected final void SSH2SendIgnore(byte[] Data)
//   protected final void SSH2SendChannelRequestKeepAlive(int Channel)
//   protected final void CloseByError(String ReasonLine)
//   protected final void PerformClose(boolean Forced, String CloseReason)
public class TElSSHClient extends TElSSHClass {
    protected String FErrorString;
    protected TSBSSHAuthOrder FAuthOrder;
    protected int FDefaultWindowSize;
    protected int FMinWindowSize;
    protected int FMaxSSHPacketSize;
    protected TSSHPrivateKeyNeededEvent FOnPrivateKeyNeeded;
    protected TSSHCommandExecutionEvent FOnSendCommandRequest;
    protected TSSHPasswordChangeRequestEvent FOnPasswordChangeRequest;
    protected TSBSSHCertAuthMode FCertAuthMode;
    protected String FServerCloseReason;
    protected boolean FAutoAdjustCiphers;
    protected boolean FRequestPasswordChange;
    protected int FAuthAttempts;
    protected byte[] FServerSoftwareName;
    protected TSSHClientState FClientState;
    protected TSSH1State FSSH1State;
    protected int FSSH1ClientLastMessage;
    protected int FSSH1ServerLastMessage;
    protected boolean FIsTectia;
    protected boolean FIsFreeSSHD;
    protected boolean FIsFreSSH;
    protected boolean FIsTectiaExtremeSwitch;
    protected boolean FIsOpenSSH;
    protected boolean FIsPMPServer;
    protected boolean FIsZServer;
    protected boolean FWrkArdCerts;
    protected boolean FIsf7u12;
    protected boolean FSSH1ZlibInitialized;
    protected boolean FSSH2ZlibInitialized;
    protected boolean FRenegotiating;
    protected boolean FKexInitSent;
    protected String FKbdIntName;
    protected String FKbdIntInstruction;
    protected boolean FPasswordChangeRequested;
    protected boolean FObfuscationSeedSent;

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
            throw rethrowUnchecked(thrown);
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
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any throwable passes through as is. The declared
        // return type only lets callers write "throw rethrowUnchecked(...)".
        throw (T) thrown;
    }
}
