/*
 * Follows a successful encrypted server switch, in which the new forwarding is up and the old one
 * is being ended. When that close arrives, a forwarding that is still active means the switch
 * finished, so the state returns to ConnectedEncState and raises Switched for the new server.
 * Otherwise it drops to DisconnectedState with Down.
 */
package ConnectionState;

import Connection.ConnectEvent;
import Connection.ZenteViaManager;
import Connection.SshTunelPair;

import Server.SshServer;

public class DisconnectiongOldEnc extends ConnectionState {
	
	SshTunelPair tunels = SshTunelPair.INSTANCE;
	SshServer server;

	public DisconnectiongOldEnc(ZenteViaManager context, SshServer server) {
		this.server = server;
		this.context = context;
	}
	
	@Override
	public void connect(ConnectEvent ev) {
	}

	@Override
	public void disconnect() {
		goToDisconnected();
	}

	public void switchEnc(ConnectEvent ev) {
		goToDisconnected();
	}

	public void switchServer(ConnectEvent ev) {
		goToDisconnected();
	}
	
	private void goToDisconnected() {
		context.connState = new DisconnectedState(context);
		context.RaiseDisconnected(null);
	}

	@Override
	public void OnConnecting(SshServer s) {
		
	}

	@Override
	public void OnDiconnecting(SshServer s) {
		
	}

	@Override
	public void OnDisconnected(SshServer s) {
		if(tunels.isActive()) {
			context.connState = new ConnectedEncState(context);
			context.RaiseSwitched(server, tunels.port, true);
		} else {
			context.connState = new DisconnectedState(context);
			context.RaiseDown();
		}
		
	}

	@Override
	public void OnConnected(SshServer s) {
		// A further Connected callback here is handled like a disconnect request and reported as
		// Disconnected with no server.
		goToDisconnected();
	}	
}
