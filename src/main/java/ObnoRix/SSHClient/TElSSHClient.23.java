package ObnoRix.SSHClient;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TSBLicenseType;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElCommandSSHTunnel;
import ObnoRix.SSHCommon.TElCustomSSHTunnel;
import ObnoRix.SSHCommon.TElCustomSSHTunnelParams;
import ObnoRix.SSHCommon.TElLocalPortForwardSSHTunnel;
import ObnoRix.SSHCommon.TElLocalPortForwardSSHTunnelParams;
import ObnoRix.SSHCommon.TElRemotePortForwardSSHTunnel;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHKey;
import ObnoRix.SSHCommon.TElShellSSHTunnel;
import ObnoRix.SSHCommon.TElSubsystemSSHTunnel;
import ObnoRix.SSHCommon.TElX11ForwardSSHTunnel;
import org.freepascal.rtl.TObject;

/**
 * SSH client side of the connection protocol: picks the next auth key, opens session channels and
 * sends port-forwarding requests for the tunnels in FTunnelList.
 */
public class TElSSHClient extends TElSSHClass {
	protected boolean FIsPMPServer;
	protected ArrayList FRequestedRemoteForwardings;
	
	/**
	 * Originator address used for direct-tcpip opens without local-forward params, and bind
	 * address for remote forwards that use the default.
	 */
	static String SSH2ConnectTunnel$$323$DefOriginatorIP;
	static int SSH2ConnectTunnel$$323$DefOriginatorPort;
	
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
}
