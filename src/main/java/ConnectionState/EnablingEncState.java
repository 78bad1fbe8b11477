/*
 * Waits for the first forwarding after encryption is asked for on an unencrypted connection. A
 * Connecting callback is reported as Switching. On success it moves to ConnectedEncState and
 * raises ConnectionUp and Switched with the forwarding's port, while a loss gives
 * DisconnectedState with Down. Disconnect and switch requests drop straight to DisconnectedState.
 */
package ConnectionState;

import Connection.ConnectEvent;
import Connection.ZenteViaManager;
import Connection.SshTunelPair;

import Server.SshServer;

public class EnablingEncState extends ConnectionState {

	SshTunelPair tunels = SshTunelPair.INSTANCE;
	
	public EnablingEncState(ZenteViaManager context) {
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

	@Override
	public void OnDisconnected(SshServer s) {
		context.connState = new DisconnectedState(context);
		context.RaiseDown();
	}

	@Override
	public void OnConnected(SshServer s) {
		context.connState = new ConnectedEncState(context);
		context.RaiseConnectionUp(s, tunels.port, true);
		context.RaiseSwitched(s, tunels.port, true);
	}
	
	private void goToDisconnected() {
		context.connState = new DisconnectedState(context);
		context.RaiseDisconnected(null);
	}

	@Override
	public void OnConnecting(SshServer s) {
		context.RaiseSwitching(s);
	}

	@Override
	public void OnDiconnecting(SshServer s) {
	}
}
