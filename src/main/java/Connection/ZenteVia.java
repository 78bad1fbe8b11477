package Connection;

import Server.PpkKey;
import Server.SshServer;

import Utils.LoggingUtils;

import Web.DownloadProxy;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchChangedHostKeyException;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.ServerSocketFactory;
import com.jcraft.jsch.Session;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One SSH tunnel: logs in to the server and forwards a local port on 127.0.0.1 to the server's
 * remote host. start() returns at once; the pair hears the result on the tunnel's own thread.
 */
public class ZenteVia {

	private static final Logger log = Logger.getLogger(LoggingUtils.class.getName());

	// OnError codes: the SSH disconnect reasons (RFC 4253) that fit the failure
	private static final int ERROR_HOST_KEY_NOT_VERIFIABLE = 9;
	private static final int ERROR_CONNECTION_LOST = 10;
	private static final int ERROR_NO_MORE_AUTH_METHODS = 14;

	/**
	 * Milliseconds allowed for the SSH connect; LINK_CHECK_INTERVAL is how often, in ms, the
	 * tunnel thread checks that the session is still up.
	 */
	private static final int CONNECT_TIMEOUT = 20000;
	private static final int LINK_CHECK_INTERVAL = 500;

	SshTunelPair pair;

	/**
	 * The thread of the running tunnel; null when not active. A thread that is no longer the
	 * current one (end() ran) reports nothing more.
	 */
	private Thread link = null;
	private Session session = null;
	private SshServer server = null;

	public ZenteVia(SshTunelPair pair) {
		this.pair = pair;
	}

	public void start(final SshServer server, final int port, final DownloadProxy proxy) {
		// Replacing link makes any earlier thread non-current, so that thread reports nothing
		// more.
		synchronized (this) {
			this.server = server;
			session = null;
			link = new Thread("ZenteVia " + server.getDestIp() + " :" + port) {
				public void run() {
					open(this, server, port, proxy);
				}
			};
			// A daemon thread, so a running tunnel never keeps the JVM from exiting.
			link.setDaemon(true);
			link.start();
		}
	}

	/**
	 * Closes the tunnel and reports OnDisconnecting and OnDisconnected before it returns.
	 */
	public void end() {
		Session s;
		SshServer srv;
		synchronized (this) {
			// Already ended or never started: returning here keeps the disconnect from being
			// reported twice.
			if (link == null) {
				return;
			}
			// Cleared under the lock before the session closes, so the tunnel thread's detach
			// fails and it does not report the disconnect again.
			link = null;
			s = session;
			session = null;
			srv = server;
		}
		// Both callbacks run on the caller's thread, outside the lock.
		pair.OnDisconnecting(srv);
		if (s != null) {
			s.disconnect();
		}
		pair.OnDisconnected(srv);
	}

	public synchronized boolean isActive() {
		return link != null;
	}

	private void open(Thread me, SshServer server, int port, DownloadProxy proxy) {
		pair.OnConnecting(server);
		Session s = null;
		int error = 0;
		try {
			JSch jsch = new JSch();
			jsch.setHostKeyRepository(KnownHosts.GetKnownHosts());
			byte[] ppk = PpkKey.INSTANCE.getPpk();
			if (ppk != null) {
				// Cloned, so whatever JSch does to the array it is given leaves PpkKey's copy
				// intact.
				jsch.addIdentity("server list key", ppk.clone(), null, null);
			}
			s = jsch.getSession(server.getUser(), server.getDestIp(), server.getSSHPort());
			s.setPassword(server.getPasswd());
			// KnownHosts holds keys by server IP
			s.setHostKeyAlias(server.getDestIp());
			// With "yes", a CHANGED answer from KnownHosts fails the connect rather than asking
			// the user.
			s.setConfig("StrictHostKeyChecking", "yes");
			if (proxy != null) {
				ProxyHTTP http = new ProxyHTTP(proxy.getAddress(), proxy.getPort());
				if (proxy.isRequiresAuth()) {
					http.setUserPasswd(proxy.getLogin(), proxy.getPassword());
				}
				s.setProxy(http);
			}
			// end() may have run during setup; this thread then gives up without connecting or
			// reporting anything.
			if (!attach(me, s)) {
				return;
			}
			// Once the session is attached, end() disconnects it from its own thread, which makes
			// this connect or the wait loop below fail or stop.
			s.connect(CONNECT_TIMEOUT);
			s.setPortForwardingL("127.0.0.1", port, server.getRemoteHostIp(), server.getDestPort(),
					new CountingSocketFactory());
		} catch (JSchChangedHostKeyException e) {
			error = ERROR_HOST_KEY_NOT_VERIFIABLE;
			log.log(Level.WARNING, "Host key of " + server.getDestIp() + " does not match the server list, refused");
		} catch (JSchException e) {
			// JSch reports a rejected login with exactly this message; any other failure counts as
			// a lost connection.
			error = "Auth fail".equals(e.getMessage()) ? ERROR_NO_MORE_AUTH_METHODS : ERROR_CONNECTION_LOST;
			log.log(Level.WARNING, "SSH connection to " + server.getDestIp() + " failed: " + e.getMessage());
		}
		// error stays 0 only when the connect succeeded; isCurrent drops that success if end() ran
		// in the meantime.
		if (error == 0 && isCurrent(me)) {
			pair.OnConnected(server);
			// Polls rather than blocks; the loop ends when the session drops or when end() or
			// start() changes link.
			while (s.isConnected() && isCurrent(me)) {
				try {
					Thread.sleep(LINK_CHECK_INTERVAL);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		// Runs for every outcome, including a failed connect, so no half-open session is left
		// behind.
		if (s != null) {
			s.disconnect();
		}
		// the link failed or dropped by itself, not through end()
		if (detach(me)) {
			// A failure reports OnError in place of OnDisconnecting; OnDisconnected follows in
			// both cases.
			if (error != 0) {
				pair.OnError(error);
			} else {
				pair.OnDisconnecting(server);
			}
			pair.OnDisconnected(server);
		}
	}

	/**
	 * Fails when end() or a newer start() has already replaced this thread.
	 */
	private synchronized boolean attach(Thread me, Session s) {
		if (link != me) {
			return false;
		}
		session = s;
		return true;
	}

	private synchronized boolean isCurrent(Thread me) {
		return link == me;
	}

	private synchronized boolean detach(Thread me) {
		if (link != me) {
			return false;
		}
		link = null;
		session = null;
		return true;
	}

	/**
	 * Listens on the forwarded port and reports OnDataTransfer whenever a forwarded connection
	 * reads or writes bytes.
	 */
	private class CountingSocketFactory implements ServerSocketFactory {
		/**
		 * JSch asks this factory for the listening socket of the local forward.
		 */
		@Override
		public ServerSocket createServerSocket(int port, int backlog, InetAddress bindAddr) throws IOException {
			return new ServerSocket(port, backlog, bindAddr) {
				@Override
				public Socket accept() throws IOException {
					// Every accepted connection becomes a CountingSocket; implAccept fills it in.
					Socket socket = new CountingSocket();
					implAccept(socket);
					return socket;
				}
			};
		}
	}

	private class CountingSocket extends Socket {
		@Override
		public InputStream getInputStream() throws IOException {
			return new FilterInputStream(super.getInputStream()) {
				@Override
				public int read(byte[] b, int off, int len) throws IOException {
					int n = super.read(b, off, len);
					// n is -1 at end of stream and 0 for an empty read, and neither counts as
					// traffic.
					if (n > 0) {
						pair.OnDataTransfer();
					}
					return n;
				}
			};
		}

		@Override
		public OutputStream getOutputStream() throws IOException {
			return new FilterOutputStream(super.getOutputStream()) {
				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					// Writes straight to out, because FilterOutputStream's own array write would
					// go byte by byte.
					out.write(b, off, len);
					if (len > 0) {
						pair.OnDataTransfer();
					}
				}
			};
		}
	}
}
