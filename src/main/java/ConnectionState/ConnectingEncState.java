/*
 * Waits for the first forwarding, started from DisconnectedState, to come up. On success it moves
 * to ConnectedEncState and reports that forwarding's port with encryption on. A loss before then
 * moves to DisconnectedState and raises Down. connect and disconnect requests are ignored while it
 * waits.
 */
package ConnectionState;

import Connection.ConnectEvent;
import Connection.ZenteViaManager;
import Connection.SshTunelPair;

import Server.SshServer;

public class ConnectingEncState extends ConnectionState {

	SshTunelPair tunels = SshTunelPair.INSTANCE;
	
	public ConnectingEncState(ZenteViaManager context) {
		this.context = context;
	}
	
	@Override
	public void connect(ConnectEvent ev) {
	}

	@Override
	public void disconnect() {
		
	}

	@Override
	public void OnDisconnected(SshServer s) {
		context.connState = new DisconnectedState(context);
		context.RaiseDown();
	}

	@Override
	public void OnConnected(SshServer s) {
		context.connState = new ConnectedEncState(context);
		context.RaiseConnectionUp(s, tunels.port, true);
		context.RaiseConnected(s, tunels.port, true);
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
