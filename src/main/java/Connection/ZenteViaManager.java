package Connection;

import ConnectionState.ConnectionState;
import ConnectionState.DisconnectedState;

import Server.SshServer;

import Settings.Settings;

import Web.DownloadProxy;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Drives the connection states and tells the observers what happened. The states call the Raise
 * methods from the tunnels' threads too, so observers are always told on the Swing thread, in the
 * order they registered.
 */
public class ZenteViaManager implements IZenteViaManager {

	/**
	 * Starts disconnected; isActive is false exactly while the state is a DisconnectedState.
	 */
	public ConnectionState connState = new DisconnectedState(this);
	/**
	 * The server that came up last; cleared when the connection ends.
	 */
	public SshServer connected = null;

	/**
	 * Not synchronized: register and remove observers on the Swing thread, where raise reads this
	 * list.
	 */
	private ArrayList<IDataConnectionObserver> observers = new ArrayList<IDataConnectionObserver>();
	/**
	 * Kept from the last start() so that switchEnc reconnects with the same port and proxy.
	 */
	private int port;
	private DownloadProxy proxy;

	/**
	 * Encryption mode 0 means disabled; any other value means encrypted.
	 */
	static boolean encrypted() {
		return Settings.encMode != 0;
	}

	@Override
	public void start(SshServer serverInfo, int tunnelPort, DownloadProxy proxy) {
		this.port = tunnelPort;
		this.proxy = proxy;
		connState.connect(new ConnectEvent(serverInfo, tunnelPort, proxy, encrypted()));
	}

	@Override
	public void end() {
		connState.disconnect();
	}

	/**
	 * Connects the connected server again with the mode now in Settings.encMode.
	 */
	@Override
	public void switchEnc() {
		// connected is null after DISCONNECTED or DOWN; the current state decides what a connect
		// with that server does.
		connState.connect(new ConnectEvent(connected, port, proxy, encrypted()));
	}

	@Override
	public boolean isActive() {
		return !(connState instanceof DisconnectedState);
	}

	@Override
	public void registerObserver(IDataConnectionObserver observer) {
		observers.add(observer);
	}

	@Override
	public void removeObserver(IDataConnectionObserver observer) {
		observers.remove(observer);
	}

	void raise(final DataConnectionEvent event) {
		// On the Swing thread the observers are called directly, so the event is delivered before
		// this returns.
		if(SwingUtilities.isEventDispatchThread()) {
			for(IDataConnectionObserver ob : observers) {
				ob.OnEvent(event);
			}
		} else {
			// From any other thread the event is queued; invokeLater runs the queued events in the
			// order they were raised.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					raise(event);
				}
			});
		}
	}

	public void RaiseConnecting(SshServer s) {
		raise(new DataConnectionEvent(DataConnectionEventType.CONNECTING, s, false, 0));
	}

	public void RaiseConnectionUp(SshServer s, int port, boolean enc) {
		// Set before the event, so observers already see connected pointing at the new server.
		connected = s;
		raise(new DataConnectionEvent(DataConnectionEventType.CONNECTION_UP, s, enc, port));
	}

	public void RaiseConnected(SshServer s, int port, boolean enc) {
		raise(new DataConnectionEvent(DataConnectionEventType.CONNECTED, s, enc, port));
	}

	public void RaiseSwitching(SshServer s) {
		raise(new DataConnectionEvent(DataConnectionEventType.SWITCHING, s, false, 0));
	}

	public void RaiseSwitched(SshServer s, int port, boolean enc) {
		raise(new DataConnectionEvent(DataConnectionEventType.SWITCHED, s, enc, port));
	}

	public void RaiseDisconnecting(SshServer s) {
		raise(new DataConnectionEvent(DataConnectionEventType.DISCONNECTING, s, false, 0));
	}

	@Override
	public void RaiseDisconnected(SshServer s) {
		// Cleared before the observers hear the event.
		connected = null;
		raise(new DataConnectionEvent(DataConnectionEventType.DISCONNECTED, s, false, 0));
	}

	public void RaiseDown() {
		connected = null;
		raise(new DataConnectionEvent(DataConnectionEventType.DOWN, null, false, 0));
	}

	public void RaiseDataTransfer() {
		raise(new DataConnectionEvent(DataConnectionEventType.DATA_TRANSFER, null, false, 0));
	}
}
