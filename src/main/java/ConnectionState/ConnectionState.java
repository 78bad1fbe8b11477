/*
 * Base for the states that ZenteViaManager keeps in connState. Each subclass handles connect and
 * disconnect requests and the tunnel callbacks passed on by SshTunelPair, and usually moves on by
 * installing a new state in the context.
 */
package ConnectionState;

import Connection.ConnectEvent;
import Connection.ZenteViaManager;
import Connection.SshTunelPair;

import Server.SshServer;

public abstract class ConnectionState {

	ZenteViaManager context = null;
	SshTunelPair tunels = SshTunelPair.INSTANCE;
	
	// Every new state registers itself as the receiver of tunnel callbacks
	public ConnectionState() {
		tunels.connState = this;
	}
	
	public abstract void connect(ConnectEvent ev);
	public abstract void disconnect();
	public abstract void OnDisconnected(SshServer s);
	public abstract void OnConnected(SshServer s);
	public abstract void OnConnecting(SshServer s);
	public abstract void OnDiconnecting(SshServer s);
	
	public void OnDataTransfer() {
		context.RaiseDataTransfer();
	}
	
}
