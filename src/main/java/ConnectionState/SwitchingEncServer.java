/*
 * Waits for a second forwarding to a new server while the first stays up. On success it reports
 * ConnectionUp with the new port, installs DisconnectiongOldEnc and then asks SshTunelPair to end
 * the older forwarding, so that the close is handled by the new state.
 */
package ConnectionState;

import Connection.ConnectEvent;
import Connection.ZenteViaManager;
import Connection.SshTunelPair;

import Server.SshServer;

public class SwitchingEncServer extends ConnectionState {

	SshTunelPair tunels = SshTunelPair.INSTANCE;

	public SwitchingEncServer(ZenteViaManager context) {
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
	public void OnConnecting(SshServer s) {
		context.RaiseSwitching(s);
	}

	@Override
	public void OnDiconnecting(SshServer s) {
		context.RaiseDown();
	}

	@Override
	public void OnDisconnected(SshServer s) {
		// If the new forwarding closes while another is still active, that other one is ended and
		// its close comes back here. With nothing left active, the state falls to
		// DisconnectedState and raises Down.
		if (tunels.isActive()) {
			tunels.disconnectAll();
		} else {
			context.connState = new DisconnectedState(context);
			context.RaiseDown();
		}
	}

	@Override
	public void OnConnected(SshServer s) {
		context.connState = new DisconnectiongOldEnc(context, s);
		context.RaiseConnectionUp(s, tunels.port, true);
		tunels.disconnectOld();
	}

	private void goToDisconnected() {
		context.connState = new DisconnectedState(context);
		context.RaiseDisconnected(null);
	}
}
