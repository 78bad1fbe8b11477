/*
 * Turns encryption off during a server change while the tunnel closes. Once no forwarding is
 * active, it becomes ConnectedNonEncState and reports the remembered server on port 4040 without
 * encryption. A Disconnecting callback meanwhile is raised as Switching for that server.
 */
package ConnectionState;

import Connection.ConnectEvent;
import Connection.ZenteViaManager;
import Connection.SshTunelPair;

import Server.SshServer;

public class DisablingEncState extends ConnectionState {

	SshTunelPair tunels = SshTunelPair.INSTANCE;
	SshServer server;
	
	public DisablingEncState(ZenteViaManager context, SshServer server) {
		this.context = context;
		this.server = server;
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
	}

	@Override
	public void OnConnecting(SshServer s) {
		
	}

	@Override
	public void OnDiconnecting(SshServer s) {
		context.RaiseSwitching(server);
	}

	@Override
	public void OnDisconnected(SshServer s) {
		// A close callback that arrives while a forwarding is still active leaves the state
		// unchanged.
		if(!tunels.isActive()) {
			context.connState = new ConnectedNonEncState(context);
			context.RaiseConnectionUp(server, 4040, false);
			context.RaiseSwitched(server, 4040, false);
		}
	}

	@Override
	public void OnConnected(SshServer s) {
		
	}
}
