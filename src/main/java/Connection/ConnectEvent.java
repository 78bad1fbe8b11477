package Connection;

import Server.SshServer;

import Web.DownloadProxy;

/**
 * A request to connect, handed to the current connection state.
 */
public class ConnectEvent {
	public SshServer server;
	public int port;
	public DownloadProxy proxy;
	/**
	 * The encryption setting at the time of the request, from ZenteViaManager.encrypted().
	 */
	public boolean enc;

	public ConnectEvent(SshServer server, int port, DownloadProxy proxy, boolean enc) {
		this.server = server;
		this.port = port;
		this.proxy = proxy;
		this.enc = enc;
	}
}
