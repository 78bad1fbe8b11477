/*
 * State for an unencrypted connection, where no tunnel is used and events are raised directly with
 * the fixed port 4040. A disconnect or a plain server change completes at once. Asking for
 * encryption starts the first forwarding and hands over to EnablingEncState, which waits for its
 * callbacks; tunnel callbacks are ignored here.
 */
package ConnectionState;

import Connection.ConnectEvent;
import Connection.ZenteViaManager;
import Connection.SshTunelPair;

import Server.SshServer;

public class ConnectedNonEncState extends ConnectionState {
	
	SshTunelPair tunels = SshTunelPair.INSTANCE;

	
	public ConnectedNonEncState(ZenteViaManager context) {
		this.context = context;
	}
	
	@Override
	public void connect(ConnectEvent ev) {
		switchEnc(ev);
	}

	@Override
	public void disconnect() {
		context.connState = new DisconnectedState(context);
		// Disconnecting and Disconnected are raised back to back, since there is no tunnel to wait
		// for.
		context.RaiseDisconnecting(context.connected);
		context.RaiseDisconnected(context.connected);
	}

	public void switchEnc(ConnectEvent ev) {
		if(ev.enc) {
			context.connState = new EnablingEncState(context);
			tunels.connect(ev.server, ev.port, ev.proxy, ev.enc);
		} else {
			context.RaiseConnectionUp(ev.server, 4040, false);
			context.RaiseSwitched(ev.server, 4040, false);
		}
	}

	public void switchServer(ConnectEvent ev) {
		context.RaiseConnectionUp(ev.server, 4040, false);
		context.RaiseSwitched(ev.server, 4040, false);
	}

	@Override
	public void OnConnecting(SshServer s) {
		
	}

	@Override
	public void OnDiconnecting(SshServer s) {
		
	}

	@Override
	public void OnDisconnected(SshServer s) {
		
	}

	@Override
	public void OnConnected(SshServer s) {
		
	}
}
