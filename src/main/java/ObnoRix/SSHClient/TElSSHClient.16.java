package ObnoRix.SSHClient;
import ObnoRix.Base.SBUtils;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElCommandSSHTunnel;
import ObnoRix.SSHCommon.TElCustomSSHTunnel;
import ObnoRix.SSHCommon.TElLocalPortForwardSSHTunnel;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElShellSSHTunnel;
import ObnoRix.SSHCommon.TElSubsystemSSHTunnel;
import ObnoRix.SSHCommon.TElX11ForwardSSHTunnel;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass  {
	protected boolean FIsPMPServer; // whether the SSH server is a PMP server

    // SSH client properties
    protected int FDefaultWindowSize; // window size granted to the server with each window adjustment
    protected int FMinWindowSize; // local window size below which the window is adjusted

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

}
