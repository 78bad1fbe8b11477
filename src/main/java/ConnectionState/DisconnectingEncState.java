/*
 * Waits for the tunnel to close after an explicit disconnect. The close callback, or a repeated
 * disconnect request with null as the server, moves to DisconnectedState and raises Disconnected.
 */
package ConnectionState;

import Connection.ConnectEvent;
import Connection.ZenteViaManager;
import Connection.SshTunelPair;

import Server.SshServer;

public class DisconnectingEncState extends ConnectionState {
	
	SshTunelPair tunels = SshTunelPair.INSTANCE;
	public ZenteViaManager context;

	public DisconnectingEncState(ZenteViaManager context) {
		this.context = context;
		// This class shadows context with its own field, so the base copy is set as well for the
		// inherited OnDataTransfer, which reads it.
		super.context = context;
	}
	
	@Override
	public void connect(ConnectEvent ev) {
		
	}

	@Override
	public void disconnect() {
		goToDisconnected(null);
	}

	@Override
	public void OnDisconnected(SshServer s) {
		goToDisconnected(s);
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
	
	private void goToDisconnected(SshServer s) {
		context.connState = new DisconnectedState(context);
		context.RaiseDisconnected(s);
	}
}
