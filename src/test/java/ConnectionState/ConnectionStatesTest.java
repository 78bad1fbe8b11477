/*
 * Drives ZenteViaManager's connection states by hand: each test sets mngr.connState directly,
 * calls the callbacks of the shared SshTunelPair.INSTANCE as a tunnel would, then checks the state
 * the manager ends in and the event types it raised. An observer registered in setUp collects
 * every event, and raised() reads them back and empties the list, so each check sees only what
 * happened since the previous one.
 */
package ConnectionState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Connection.DataConnectionEvent;
import Connection.IDataConnectionObserver;
import Connection.SshTunelPair;
import Connection.ZenteViaManager;

import Server.SshServer;

import Settings.Settings;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * What the states do with requests they refuse and with tunnels that close, driven through the
 * tunnel pair's callbacks as the tunnels call them (no tunnel is started here).
 */
public class ConnectionStatesTest {

	/**
	 * JUnit builds a new test object for each test, so each test gets its own manager and event
	 * list; the tunnel pair is one static instance, so a field set on it, such as port, stays set
	 * for later tests.
	 */
	ZenteViaManager mngr = new ZenteViaManager();
	SshTunelPair tunels = SshTunelPair.INSTANCE;
	SshServer server = new SshServer();
	ArrayList<DataConnectionEvent> events = new ArrayList<DataConnectionEvent>();

	@Before
	public void setUp() {
		Settings.encMode = 1;
		server.setRemoteHostIp("127.0.0.2");
		mngr.registerObserver(new IDataConnectionObserver() {
			public void OnEvent(DataConnectionEvent event) {
				events.add(event);
			}
		});
	}

	/**
	 * The empty invokeAndWait returns only after everything already queued on the Swing thread has
	 * run, so events delivered there are in the list before it is read; the types are joined with
	 * spaces, e.g. "CONNECTION_UP CONNECTED", and no events give "".
	 */
	String raised() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		String types = "";
		for (DataConnectionEvent ev : events) {
			types += ev.type + " ";
		}
		events.clear();
		return types.trim();
	}

	@Test
	public void connectingRefusesRequestsAndFailedStartIsDown() throws Exception {
		// While connecting, both start and end are ignored: the state stays ConnectingEncState and
		// nothing is raised.
		mngr.connState = new ConnectingEncState(mngr);
		mngr.start(server, 8080, null);
		mngr.end();
		assertTrue(mngr.connState instanceof ConnectingEncState);
		assertEquals("", raised());

		// A disconnect that arrives while connecting means the start failed, so it is reported as
		// DOWN.
		tunels.OnDisconnected(server);
		assertTrue(mngr.connState instanceof DisconnectedState);
		assertEquals("DOWN", raised());
	}

	@Test
	public void encryptedLinkDroppedIsDownAndEndedIsDisconnected() throws Exception {
		tunels.port = 8080;
		mngr.connState = new ConnectingEncState(mngr);
		tunels.OnConnected(server);
		assertTrue(mngr.connState instanceof ConnectedEncState);
		assertEquals("CONNECTION_UP CONNECTED", raised());

		// A drop after the link came up also raises only DOWN, and the manager forgets the
		// connected server.
		tunels.OnDisconnected(server);
		assertEquals("DOWN", raised());
		assertNull(mngr.connected);

		// The state is set again by hand so that end() starts from connected, and the disconnect
		// that follows is then expected and reported as DISCONNECTED instead of DOWN.
		mngr.connState = new ConnectedEncState(mngr);
		mngr.end();
		assertTrue(mngr.connState instanceof DisconnectingEncState);
		tunels.OnDisconnected(server);
		assertTrue(mngr.connState instanceof DisconnectedState);
		assertEquals("DISCONNECTED", raised());
	}

	@Test
	public void dataTransferWhileDisconnectingIsPassedOn() throws Exception {
		mngr.connState = new ConnectedEncState(mngr);
		mngr.end();
		assertTrue(mngr.connState instanceof DisconnectingEncState);
		// A data transfer callback that comes while disconnecting is still passed on as
		// DATA_TRANSFER.
		tunels.OnDataTransfer();
		assertEquals("DATA_TRANSFER", raised());
	}

	@Test
	public void enablingEncryptionThatFailsIsDown() throws Exception {
		mngr.connState = new EnablingEncState(mngr);
		// Enabling encryption raises SWITCHING when the tunnel starts connecting, and a disconnect
		// before it comes up ends in DisconnectedState with DOWN.
		tunels.OnConnecting(server);
		tunels.OnDisconnected(server);
		assertTrue(mngr.connState instanceof DisconnectedState);
		assertEquals("SWITCHING DOWN", raised());
	}
}
