/*
 * Idle state, reached after every tunnel ends. An encrypted connect starts the first forwarding
 * and waits in ConnectingEncState. An unencrypted one is reported connected at once on port 4040
 * and moves to ConnectedNonEncState. disconnect only raises Disconnected with no server.
 */
package ConnectionState;

import Connection.ConnectEvent;
import Connection.ZenteViaManager;

import Server.SshServer;

public class DisconnectedState extends ConnectionState {
	
	public DisconnectedState(ZenteViaManager context) {
		this.context = context;
	}
	
	@Override
	public void connect(ConnectEvent ev) {
		if(ev.enc) {
			context.connState = new ConnectingEncState(context);
			tunels.connect(ev.server, ev.port, ev.proxy, ev.enc);
		} else {
			context.connState = new ConnectedNonEncState(context);
			context.RaiseConnectionUp(ev.server, 4040, false);
			context.RaiseConnected(ev.server, 4040, false);
		}
	}

	@Override
	public void disconnect() {
		context.RaiseDisconnected(null);
	}

	@Override
	public void OnDisconnected(SshServer s) {
		
	}

	@Override
	public void OnConnected(SshServer s) {
		
	}

	@Override
	public void OnConnecting(SshServer s) {
		context.RaiseConnecting(s);
	}

	@Override
	public void OnDiconnecting(SshServer s) {
		context.RaiseDisconnecting(s);
	}
}
