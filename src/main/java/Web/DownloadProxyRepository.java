package Web;

import Settings.Settings;

/**
 * Builds the user's proxy from the saved settings.
 */
public class DownloadProxyRepository {

	/**
	 * Null when the user has not chosen to go through a proxy of their own (useInternalProxy off)
	 * or gave no address; connections are then made directly.
	 */
	public static DownloadProxy loadProxy() {
		if (!Settings.useInternalProxy || Settings.proxyAddress == null || Settings.proxyAddress.isEmpty()) {
			return null;
		}
		// A new object on every call, read from Settings at that moment, so changed settings apply
		// to the next download.
		return new DownloadProxy(Settings.proxyAddress, Settings.proxyPort, Settings.proxyRequiresAuth,
				Settings.proxyLogin, Settings.proxyPassword);
	}
}
