package Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Commands.Commands;

import Proxy.PrivoxyManager;
import Proxy.ProxySocketPerformer;

import Server.ServersList;
import Server.SshServer;

import Settings.DataPath;
import Settings.Settings;

import Time.ConTimmer;
import Time.ConnTimerModel;

import User.User;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import mainGui.Gui;
import mainGui.GuiMediator;
import mainGui.ServerListGui;

import org.junit.Test;

/**
 * Connect without encryption, change the server and disconnect, through the manager, the states
 * and the observers as Main joins them; the page comes back through idc_privoxy and the exit
 * proxy (stubs/proxy.sh must run).
 */
public class ConnectUnencryptedTest {

	/**
	 * Filled by the observer registered last, in the order the manager hands events out. It is
	 * cleared before each step, so each assertion sees only that step's events.
	 */
	ArrayList<DataConnectionEventType> events = new ArrayList<DataConnectionEventType>();

	@Test
	public void connectSwitchDisconnect() throws Exception {
		Settings.user = new User("demo", "demo123");
		Settings.encMode = 0;
		Settings.localPort = 8080;
		Settings.lastProxy = "";
		Settings.useInternalProxy = false;

		// Commands reaches the manager and the GUI only through these statics, so they are set
		// before Commands.connect is called.
		ZenteViaManager mngr = new ZenteViaManager();
		Commands.dataMngr = mngr;
		GuiMediator mediator = new GuiMediator(null, mngr);
		Commands.guiMngr = mediator;
		Gui.binTree = new ServerListGui(mediator);
		mngr.registerObserver(new ConTimmer(new ConnTimerModel(0)));
		mngr.registerObserver(new LastProxyObserver());
		mngr.registerObserver(new ReconnectingObserver());
		mngr.registerObserver(new PrivoxyManager());
		mngr.registerObserver(new ProxySocketPerformer());
		mngr.registerObserver(ShutdownObserver.INSTANCE);
		mngr.registerObserver(new IDataConnectionObserver() {
			public void OnEvent(DataConnectionEvent event) {
				events.add(event.type);
			}
		});

		ServersList sl = new ServersList();
		sl.Add("127.0.0.1;127.0.0.2;4040;2222;idcuser;idcpass;US;first;0");
		sl.Add("127.0.0.1;127.0.0.3;4040;2222;idcuser;idcpass;DE;second;0");
		SshServer us = sl.getServers().get(0);
		mediator.OnProxyListDowloaded(sl);

		// privoxy sees a changed config by its modification time, in whole seconds, so the config
		// is written a second after any earlier one
		Thread.sleep(1100);
		Commands.connect(us);
		// Events are checked only after flush returns.
		ConnectEncryptedTest.flush();
		assertEquals("[CONNECTION_UP, CONNECTED]", events.toString());
		assertTrue(Commands.isConnected());
		assertEquals("127.0.0.2", Settings.lastProxy);
		String config = new String(Files.readAllBytes(Paths.get(DataPath.getPrivoxyConfigPath())));
		assertTrue(config.contains("forward\t/\t127.0.0.2:4040"));
		assertTrue(ConnectEncryptedTest.fetchPage().contains("idc-page"));

		// the tray's "Change Proxy" and the switch timer
		Thread.sleep(1100);
		events.clear();
		// Which server the switch picks is not fixed here, so the check below only ties lastProxy
		// to mngr.connected.
		Commands.chagneServer();
		ConnectEncryptedTest.flush();
		assertEquals("[CONNECTION_UP, SWITCHED]", events.toString());
		assertEquals(mngr.connected.getRemoteHostIp(), Settings.lastProxy);
		assertTrue(ConnectEncryptedTest.fetchPage().contains("idc-page"));

		events.clear();
		// An asked-for disconnect gives DISCONNECTING then DISCONNECTED, never DOWN.
		Commands.disconenct();
		ConnectEncryptedTest.flush();
		assertEquals("[DISCONNECTING, DISCONNECTED]", events.toString());
		assertFalse(Commands.isConnected());
	}
}
