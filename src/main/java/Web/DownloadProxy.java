/*
 * Holds the address, port and optional credentials of that proxy; the values are set once in the
 * constructor and only read afterwards.
 */
package Web;

/**
 * The user's own HTTP proxy, through which the program reaches the service's servers.
 */
public class DownloadProxy {
	private String address;
	private int port;
	private boolean requiresAuth;
	private String login;
	private String password;

	public DownloadProxy(String address, int port, boolean requiresAuth, String login, String password) {
		this.address = address;
		this.port = port;
		this.requiresAuth = requiresAuth;
		this.login = login;
		this.password = password;
	}

	public String getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	/**
	 * When false, HttpDownloader sends no login or password to the proxy.
	 */
	public boolean isRequiresAuth() {
		return requiresAuth;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}
}
