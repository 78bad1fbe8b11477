/*
 * State for an established encrypted tunnel. A connect either opens a second tunnel to a new
 * server through SwitchingEncServer or tears the tunnel down to go unencrypted through
 * DisablingEncState. disconnect moves to DisconnectingEncState, and an unexpected tunnel loss ends
 * in DisconnectedState with Down.
 */
package ConnectionState;

import Connection.ConnectEvent;
import Connection.ZenteViaManager;
import Connection.SshTunelPair;

import Server.SshServer;

public class ConnectedEncState extends ConnectionState {
	
	SshTunelPair tunels = SshTunelPair.INSTANCE;
	boolean expectDisconnect = false;
	
	public ConnectedEncState(ZenteViaManager context) {
		this.context = context;
	}
	
	@Override
	public void connect(ConnectEvent ev) {
		switchServer(ev);
	}

	@Override
	public void disconnect() {
		expectDisconnect = true;
		// The new state is built before disconnectAll so that it, not this one, gets the tunnel
		// callbacks that follow.
		context.connState = new DisconnectingEncState(context);
		tunels.disconnectAll();
	}

	/**
	 * In both branches the next state is constructed first, which registers it for the callbacks
	 * that the tunnel call then triggers.
	 */
	public void switchServer(ConnectEvent ev) {
		if(ev.enc) {
			context.connState = new SwitchingEncServer(context);
			tunels.connectOther(ev.server, ev.port, ev.proxy, ev.enc);
		} else {
			context.connState = new DisablingEncState(context, ev.server);
			tunels.disconnectAll();
		}
		
	}

	@Override
	public void OnConnecting(SshServer s) {
		context.RaiseDisconnecting(s);
	}

	@Override
	public void OnDiconnecting(SshServer s) {
		context.RaiseConnecting(s);
	}

	@Override
	public void OnDisconnected(SshServer s) {
		context.connState = new DisconnectedState(context);
		if(expectDisconnect) {
			context.RaiseDisconnected(s);
		} else {
			context.RaiseDown();
		}
	}

	@Override
	public void OnConnected(SshServer s) {
		
	}
}
