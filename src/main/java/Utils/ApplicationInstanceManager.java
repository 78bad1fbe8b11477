package Utils;

import Settings.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Keeps one instance of the application: the first start listens on a fixed local port, a later
 * start finds the port taken, tells the first one and is refused.
 */
public class ApplicationInstanceManager {

	/**
	 * The only line a later start sends; any other line is read and ignored.
	 */
	private static final String NEW_INSTANCE = "$$NewInstance$$";
	/**
	 * Holds one listener; setting another replaces it. While it is null, knocks are accepted but
	 * nobody is told.
	 */
	private static ApplicationInstanceListener subListener;

	/**
	 * Returns true when this is the only instance; false when another one holds the port.
	 */
	public static boolean registerInstance() {
		try {
			// Bound to the loopback address only, so only this machine can knock; up to 10 knocks
			// may queue.
			final ServerSocket socket = new ServerSocket(Settings.SINGLE_INSTANCE_NETWORK_SOCKET, 10,
					InetAddress.getLoopbackAddress());
			Thread instanceListener = new Thread(new Runnable() {
				public void run() {
					while (!socket.isClosed()) {
						try {
							// Blocks until a later start connects. The loop ends only once the
							// socket is closed.
							Socket client = socket.accept();
							BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
							// Null when the client closes without sending a line; equals is then
							// false.
							String message = in.readLine();
							if (NEW_INSTANCE.equals(message)) {
								fireNewInstance();
							}
							client.close();
						} catch (IOException e) {
							// A failed client is logged and the loop goes on to the next accept.
							e.printStackTrace();
						}
					}
				}
			});
			// A daemon thread never keeps the JVM alive after the rest has ended.
			instanceListener.setDaemon(true);
			instanceListener.start();
			// True as soon as the port is bound; the listener goes on by itself.
			return true;
		} catch (BindException e) {
			// port taken: another instance runs, let it know
			try {
				Socket client = new Socket(InetAddress.getLoopbackAddress(), Settings.SINGLE_INSTANCE_NETWORK_SOCKET);
				// With autoflush, println sends the line before the socket is closed.
				PrintWriter out = new PrintWriter(client.getOutputStream(), true);
				out.println(NEW_INSTANCE);
				client.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Refused whether or not the knock got through.
			return false;
		} catch (IOException e) {
			// Any other failure to open the port is also reported as false, so the caller acts as
			// if another instance ran.
			e.printStackTrace();
			return false;
		}
	}

	public static void setApplicationInstanceListener(ApplicationInstanceListener listener) {
		subListener = listener;
	}

	private static void fireNewInstance() {
		if (subListener != null) {
			subListener.newInstanceCreated();
		}
	}
}
