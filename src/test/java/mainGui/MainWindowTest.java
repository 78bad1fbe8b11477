/*
 * Runs Main.main inside the test JVM and polls until the main frame is showing with a tray icon,
 * or until 30 seconds pass. It then inspects the frame's content pane on the Swing thread for the
 * server table and the top, right and status panels. The test is skipped, not failed, when the
 * single-instance port is already bound on loopback.
 */
package mainGui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import Settings.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.swing.SwingUtilities;

import main.Main;

import org.junit.Test;

/**
 * Starts the program as its main method does and looks at the window it opens.
 */
public class MainWindowTest {

	/**
	 * Searches depth first, returning the first component of the type, or null when there is none.
	 */
	private static <T extends Component> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Binds the port on loopback and closes it at once; a failed bind means the port is held and
	 * returns false.
	 */
	private static boolean instancePortFree() {
		try {
			new ServerSocket(Settings.SINGLE_INSTANCE_NETWORK_SOCKET, 1, InetAddress.getLoopbackAddress()).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	public void mainOpensTheWindowWithItsPanelsAndTrayIcon() throws Exception {
		// Main exits the JVM when another instance holds the port
		assumeTrue("another instance holds port " + Settings.SINGLE_INSTANCE_NETWORK_SOCKET, instancePortFree());

		Main.main(new String[0]);

		// with no saved account the start ends on the modal account dialog, over the built window
		long end = System.currentTimeMillis() + 30000;
		// The loop ends when all three conditions hold or when the deadline passes; after a
		// timeout, the assertions below report what is missing.
		while (!(Main.frame != null && Main.frame.isShowing() && SystemTray.getSystemTray().getTrayIcons().length > 0)
				&& System.currentTimeMillis() < end)
			Thread.sleep(200);
		assertNotNull("no main window", Main.frame);

		// The components are read inside invokeAndWait on the Swing thread, and the results are
		// stored in this array so the assertions can run afterwards on the test thread.
		final boolean[] shown = new boolean[5];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Container pane = Main.frame.getContentPane();
				shown[0] = Main.frame.isShowing();
				shown[1] = find(pane, ServerListGui.class) != null && find(pane, ServerListGui.class).isShowing();
				// Two components are checked on each of these lines: TopPanel and RightPanel only
				// have to be present, while ControlPanel and EncControlPanel must be showing.
				shown[2] = find(pane, TopPanel.class) != null && find(pane, ControlPanel.class).isShowing();
				shown[3] = find(pane, RightPanel.class) != null && find(pane, EncControlPanel.class).isShowing();
				shown[4] = find(pane, StatusBar.class) != null;
			}
		});
		assertTrue("window not showing", shown[0]);
		assertTrue("server table", shown[1]);
		assertTrue("top panel", shown[2]);
		assertTrue("right panel", shown[3]);
		assertTrue("status bar", shown[4]);
		// Exactly one tray icon is expected after the start.
		assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
	}
}
