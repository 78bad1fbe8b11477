package Connection;

import Server.SshServer;

/**
 * One connection event as the observers read it: the server it concerns, whether the link is
 * encrypted, and the local port the upstream proxy is reached on.
 */
public class DataConnectionEvent {
	/**
	 * For CONNECTING, SWITCHING, DISCONNECTING, DISCONNECTED, DOWN and DATA_TRANSFER, enc is false
	 * and port 0; DOWN and DATA_TRANSFER carry no server.
	 */
	public DataConnectionEventType type;
	public SshServer s;
	public boolean enc;
	public int port;

	public DataConnectionEvent(DataConnectionEventType type, SshServer s, boolean enc, int port) {
		this.type = type;
		this.s = s;
		this.enc = enc;
		this.port = port;
	}
}
