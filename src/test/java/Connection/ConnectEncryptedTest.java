/*
 * Drives real connections through Commands and ZenteViaManager. Each test checks the event
 * sequence, the local tunnel port, privoxy's forward rule and a page fetched through privoxy.
 * setUp wires the manager's observers and loads a two-server list whose host key matches the
 * sshd's own key file under RUN. Tests then compare the events, as a string, with what waitFor
 * collects up to a given type. Tests change static Settings and the shared SshTunelPair, so setUp
 * resets the fields later tests read and tearDown ends the tunnels.
 */
package Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Commands.Commands;

import Proxy.PrivoxyManager;

import Server.PpkKey;
import Server.ServersList;
import Server.SshServer;

import Settings.DataPath;
import Settings.Settings;

import User.User;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.SwingUtilities;

import mainGui.Gui;
import mainGui.GuiMediator;
import mainGui.ServerListGui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The encrypted connection's jobs through the manager, the states, the tunnel pair and ZenteVia
 * as Main joins them, against the stand-ins (stubs/start.sh: sshd, exit proxies, idc_privoxy).
 */
public class ConnectEncryptedTest {

	/**
	 * The directory holding the key files and sshd.pid; IDC_STUBS_RUN overrides /tmp/idc-stubs.
	 */
	static final String RUN = System.getenv().getOrDefault("IDC_STUBS_RUN", "/tmp/idc-stubs");
	/**
	 * The local tunnel port, given to Settings.localPort. After a server change the tunnel appears
	 * on PORT + 1, as connectChangeServerDisconnect checks.
	 */
	static final int PORT = 18080;
	// PuttyKnownHostTest's key: not the stand-in's host key
	static final String WRONG_KEY = "0x23,0xcfd99edc42415d883fc278dd7c72bfe430a23e7df5962b0c5e411c281b030bc4f27107aab4bef1e45cce98032cf5e5365b1f0f841b5a97d561769dae75174de0372c68941403467e0669789e2531fd86f5d5b388dfdf7273d14e323812e27dabdba4aea2504c3601fda16f34b5d464fa0144ce510d4040f94070201bf6186237";

	/**
	 * Event types in arrival order. Observers may add to it from another thread, so adding and
	 * reading go through its monitor.
	 */
	final List<DataConnectionEventType> events = new ArrayList<DataConnectionEventType>();
	ZenteViaManager mngr = new ZenteViaManager();
	GuiMediator mediator = new GuiMediator(null, mngr);
	ServersList sl = new ServersList();

	/**
	 * The stand-in's host key in the server list's "0xE,0xN" form.
	 */
	static String hostKey() throws IOException {
		// A .pub line reads "type base64 comment", so field 1 is the key blob.
		String pub = new String(Files.readAllBytes(Paths.get(RUN, "ssh_host_rsa_key.pub"))).split(" ")[1];
		// The blob holds length-prefixed fields in the SSH wire format: the algorithm name, which
		// is skipped here, then the exponent and the modulus.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(pub)));
		in.readFully(new byte[in.readInt()]);
		byte[] e = new byte[in.readInt()];
		in.readFully(e);
		byte[] n = new byte[in.readInt()];
		in.readFully(n);
		// BigInteger reads each field as a signed big-endian number. A leading zero byte keeps the
		// modulus positive, and toString(16) gives lowercase hex without leading zeros.
		return "0x" + new BigInteger(e).toString(16) + ",0x" + new BigInteger(n).toString(16);
	}

	@Before
	public void setUp() throws Exception {
		Settings.user = new User("demo", "demo123");
		// encMode 1 gives the tunnel; disableAndEnableEncryption shows that 0 sends privoxy
		// straight to the list's proxy address.
		Settings.encMode = 1;
		Settings.localPort = PORT;
		// These static fields are changed by tests, so every setUp puts them back.
		Settings.lastProxy = "";
		Settings.useInternalProxy = false;
		// Commands reaches the manager and the mediator through these static fields.
		Commands.dataMngr = mngr;
		Commands.guiMngr = mediator;
		Gui.binTree = new ServerListGui(mediator);
		// The tests check what these observers bring about: Settings.lastProxy follows the
		// connected server, a dropped link is tried again, and privoxy's config follows the
		// tunnel.
		mngr.registerObserver(new LastProxyObserver());
		mngr.registerObserver(new ReconnectingObserver());
		mngr.registerObserver(new PrivoxyManager());
		mngr.registerObserver(new IDataConnectionObserver() {
			public void OnEvent(DataConnectionEvent event) {
				synchronized (events) {
					events.add(event.type);
				}
			}
		});
		// With the user key added, the SSH login can succeed without the password, which
		// logsInWithTheDownloadedKey relies on.
		PpkKey.INSTANCE.addPpk(Files.readAllBytes(Paths.get(RUN, "user_key.ppk")));
		String key = hostKey();
		// The fields as the tests use them: SSH host, proxy address, proxy port, SSH port, login,
		// password, country, comment and host key. Both entries share the SSH host and key but
		// differ in proxy and country.
		sl.Add("127.0.0.1;127.0.0.2;4040;2222;idcuser;idcpass;US;first;" + key);
		sl.Add("127.0.0.1;127.0.0.3;4040;2222;idcuser;idcpass;DE;second;" + key);
		// The list reaches the mediator as a finished download would hand it over.
		mediator.OnProxyListDowloaded(sl);
	}

	@After
	public void tearDown() {
		// whatever state a test left, no tunnel stays open (each call ends one)
		SshTunelPair.INSTANCE.disconnectAll();
		SshTunelPair.INSTANCE.disconnectAll();
	}

	/**
	 * Waits (up to 30 s) for the event `last`, then returns the events so far without
	 * DATA_TRANSFER and forgets them.
	 */
	String waitFor(DataConnectionEventType last) throws Exception {
		// 300 polls of 100 ms give the 30 s limit. On timeout it returns whatever arrived, and the
		// caller's assertEquals fails.
		for (int i = 0; i < 300 && !events.contains(last); i++) {
			Thread.sleep(100);
		}
		// Events delivered through the Swing thread must be in the list before it is read.
		flush();
		String types = "";
		synchronized (events) {
			for (DataConnectionEventType t : events) {
				// DATA_TRANSFER is left out, so the compared strings hold only state changes:
				// CONNECTING, DATA_TRANSFER, CONNECTED gives "CONNECTING CONNECTED".
				if (t != DataConnectionEventType.DATA_TRANSFER) {
					types += t + " ";
				}
			}
			// Clearing the list makes the next waitFor see only later events.
			events.clear();
		}
		return types.trim();
	}

	/**
	 * Returns once the Swing thread has told the observers every event raised so far.
	 */
	static void flush() throws Exception {
		// invokeAndWait with an empty task returns only after every task queued before it has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	static String fetchPage() throws Exception {
		// Privoxy listens on 8218, so the page arrives only if privoxy's forward rule leads
		// through a working link.
		Proxy privoxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 8218));
		HttpURLConnection c = (HttpURLConnection) new URL("http://idc-page.test:8090/").openConnection(privoxy);
		c.setReadTimeout(10000);
		// a kept-alive connection would keep the privoxy config it was accepted with
		c.setRequestProperty("Connection", "close");
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/**
	 * A TCP connect that succeeds shows that something listens on the port; the tests use it to
	 * see whether the local tunnel is open.
	 */
	static boolean answers(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static String privoxyConfig() throws IOException {
		// The tests read the config that privoxy is given, at the path DataPath names.
		return new String(Files.readAllBytes(Paths.get(DataPath.getPrivoxyConfigPath())));
	}

	@Test
	public void connectChangeServerDisconnect() throws Exception {
		Commands.connect(sl.getServers().get(0));
		assertEquals("CONNECTING CONNECTION_UP CONNECTED", waitFor(DataConnectionEventType.CONNECTED));
		assertTrue(answers(PORT));
		// The forward rule points privoxy at the local tunnel.
		assertTrue(privoxyConfig().contains("forward\t/\tlocalhost:" + PORT));
		assertTrue(fetchPage().contains("idc-page"));
		// privoxy sees a changed config by its mtime, in whole seconds
		Thread.sleep(1100);
		flush();
		// Traffic from fetchPage raised DATA_TRANSFER, which waitFor leaves out of its strings.
		assertTrue(events.contains(DataConnectionEventType.DATA_TRANSFER));

		Commands.chagneServer();
		assertEquals("SWITCHING CONNECTION_UP SWITCHED", waitFor(DataConnectionEventType.SWITCHED));
		// After the switch, lastProxy holds the new server's address; the old tunnel port is
		// closed and the new one is at PORT + 1.
		assertEquals(mngr.connected.getRemoteHostIp(), Settings.lastProxy);
		assertFalse(answers(PORT));
		assertTrue(privoxyConfig().contains("forward\t/\tlocalhost:" + (PORT + 1)));
		assertTrue(fetchPage().contains("idc-page"));

		Commands.disconenct();
		assertEquals("DISCONNECTING DISCONNECTED", waitFor(DataConnectionEventType.DISCONNECTED));
		// Disconnecting closes the tunnel at PORT + 1 too.
		assertFalse(answers(PORT + 1));
		assertFalse(Commands.isConnected());
	}

	@Test
	public void disableAndEnableEncryption() throws Exception {
		Commands.connect(sl.getServers().get(0));
		waitFor(DataConnectionEventType.CONNECTED);

		Settings.encMode = 0;
		Commands.switchEnc();
		assertEquals("SWITCHING CONNECTION_UP SWITCHED", waitFor(DataConnectionEventType.SWITCHED));
		assertFalse(answers(PORT));
		assertTrue(privoxyConfig().contains("forward\t/\t127.0.0.2:4040"));

		Settings.encMode = 1;
		Commands.switchEnc();
		assertEquals("SWITCHING CONNECTION_UP SWITCHED", waitFor(DataConnectionEventType.SWITCHED));
		// Back on encMode 1, the tunnel returns on PORT.
		assertTrue(answers(PORT));
		assertTrue(fetchPage().contains("idc-page"));
	}

	/**
	 * Ends, from the server's side, the sshd sessions opened since `before` was taken.
	 */
	static void dropNewSessions(List<ProcessHandle> before) throws IOException {
		// sshd sessions are child processes of the daemon. Children present before the connect
		// belong to other connections and are kept.
		sshd().children().filter(p -> !before.contains(p)).forEach(ProcessHandle::destroy);
	}

	static ProcessHandle sshd() throws IOException {
		// sshd.pid holds the daemon's pid; get() throws when no such process runs.
		return ProcessHandle.of(Long.parseLong(new String(Files.readAllBytes(Paths.get(RUN, "sshd.pid"))).trim())).get();
	}

	@Test
	public void droppedLinkIsDownAndReconnects() throws Exception {
		// Children are recorded before connecting so that this connection's session can be told
		// apart.
		List<ProcessHandle> before = new ArrayList<ProcessHandle>();
		sshd().children().forEach(before::add);
		Commands.connect(sl.getServers().get(0));
		waitFor(DataConnectionEventType.CONNECTED);

		dropNewSessions(before);
		long down = System.currentTimeMillis();
		// The string must end with DOWN; what comes before it is not fixed.
		assertTrue(waitFor(DataConnectionEventType.DOWN).endsWith("DOWN"));
		assertFalse(answers(PORT));

		assertEquals("CONNECTING CONNECTION_UP CONNECTED", waitFor(DataConnectionEventType.CONNECTED));
		// The reconnect comes no sooner than 5 s after the drop.
		assertTrue(System.currentTimeMillis() - down >= 5000);
		assertTrue(answers(PORT));
	}

	@Test
	public void reconnectingGivesUpAfterThreeTries() throws Exception {
		List<ProcessHandle> before = new ArrayList<ProcessHandle>();
		sshd().children().forEach(before::add);
		SshServer us = sl.getServers().get(0);
		Commands.connect(us);
		waitFor(DataConnectionEventType.CONNECTED);

		// nothing listens there: every retry fails
		us.setSSHPort(2299);
		dropNewSessions(before);
		// 23 s gives the retries time to run and fail; waitFor then returns at once, since DOWN is
		// already there.
		Thread.sleep(23000);
		// Four CONNECTING/DOWN pairs and no CONNECTED: after the last failure the connection stays
		// down.
		assertEquals("CONNECTING DOWN CONNECTING DOWN CONNECTING DOWN CONNECTING DOWN", waitFor(DataConnectionEventType.DOWN));
		assertFalse(Commands.isConnected());
	}

	@Test
	public void logsInWithTheDownloadedKey() throws Exception {
		SshServer us = sl.getServers().get(0);
		// The password is wrong, so reaching CONNECTED shows the login used the key added in
		// setUp.
		us.setPasswd("not the password");
		Commands.connect(us);
		assertEquals("CONNECTING CONNECTION_UP CONNECTED", waitFor(DataConnectionEventType.CONNECTED));
	}

	@Test
	public void wrongHostKeyIsRefused() throws Exception {
		sl.Add("127.0.0.5;127.0.0.4;4040;2222;idcuser;idcpass;NL;wrong key;" + WRONG_KEY);
		Commands.connect(sl.getServers().get(2));
		assertEquals("CONNECTING DOWN", waitFor(DataConnectionEventType.DOWN));
		assertFalse(answers(PORT));
		assertFalse(Commands.isConnected());
	}

	@Test
	public void throughTheUsersProxy() throws Exception {
		// the exit proxy stand-in on 127.0.0.1 asks for a service account
		Settings.useInternalProxy = true;
		// The proxy fields as DownloadProxyRepository reads them; useInternalProxy true makes it
		// build the proxy.
		Settings.proxyAddress = "127.0.0.1";
		Settings.proxyPort = 4040;
		Settings.proxyRequiresAuth = true;
		Settings.proxyLogin = "demo";
		Settings.proxyPassword = "wrong";
		Commands.connect(sl.getServers().get(0));
		// With the wrong password the connection ends DOWN.
		assertEquals("CONNECTING DOWN", waitFor(DataConnectionEventType.DOWN));

		// With the account's own password, the same connect gets through.
		Settings.proxyPassword = "demo123";
		Commands.connect(sl.getServers().get(0));
		assertEquals("CONNECTING CONNECTION_UP CONNECTED", waitFor(DataConnectionEventType.CONNECTED));
		assertTrue(answers(PORT));
	}
}
