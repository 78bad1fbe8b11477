package ObnoRix.SSHClient;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.SSHCommon.EElSSHSilentException;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElCommandSSHTunnel;
import ObnoRix.SSHCommon.TElCustomSSHTunnel;
import ObnoRix.SSHCommon.TElRemotePortForwardSSHTunnel;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElX11ForwardSSHTunnel;
import ObnoRix.SSHCommon.TSSHCloseType;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

// This excerpt of the SSH client class holds the handlers for server-initiated channel and
// request packets (channel open, open failure, EOF, close, request, window adjust) and the
// remote forwarding request replies. It relies on these members declared elsewhere in the class:
//   protected final TElSSHClientTunnelConnection SSH1GetTunnelConnectionByLocalChannel(int Channel)
//   protected final void SSH2SendChannelSuccess(int Channel)
//   protected final void SSH2SendChannelFailure(int Channel)
//   protected final void SSH2SendChannelOpenSession(int Channel)
//   protected final void SSH2SendChannelClose(int Channel)
//   protected final void SSH2SendChannelOpenConfirmation(int RemoteChannel, int LocalChannel, int WinSize, int MaxPacketSize)
//   protected final void SSH2DestroyChannel(TElSSHClientTunnelConnection Conn, boolean KeepConnection)
//   protected final void SSH2CreateChannel(TElCustomSSHTunnel Tunnel, TElSSHClientTunnelConnection[] Connection)
//   protected final void CloseByError(String ReasonLine)
//   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
public class TElSSHClient extends TElSSHClass {
    protected String FErrorString;
    protected boolean FIsOpenSSH;
    protected ArrayList FRequestedRemoteForwardings;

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

}
