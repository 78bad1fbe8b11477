package Web;

import Server.ServersList;

/**
 * Told by ProxyList whether the server list download succeeded.
 */
public interface IProxyListObserver {
	/**
	 * May come more than once; TopPanel replaces its countries each time.
	 */
	void OnProxyListDowloaded(ServersList sl);
	void OnListDownFailed();
}
