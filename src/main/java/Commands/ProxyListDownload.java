package Commands;

import Crypto.CryptProvider;

import Server.ProxyList;
import Server.ProxyListParser;
import Server.ServersList;

import Web.DMProvider;
import Web.UrlAddress;

import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Fetches the server list, decrypts it (Blowfish, the first 8 bytes are the IV, zero padded),
 * parses it and hands it to the ProxyList's observers on the Swing thread.
 */
public class ProxyListDownload implements ICommand {
	/**
	 * The key the service encrypts the list with.
	 */
	static final String LIST_KEY = "Vq3#rT8!idcList";

	ProxyList proxyList;

	public ProxyListDownload(ProxyList proxyList) {
		this.proxyList = proxyList;
	}

	@Override
	public void execute() {
		// Stays null when the download throws, so the observers then hear onListDownloadFailed.
		ServersList sl = null;
		try {
			sl = decode(DMProvider.getDMInstance().downloadData(UrlAddress.PROXY_LIST));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A final copy, because sl is reassigned and the anonymous Runnable can only capture
		// effectively final locals.
		final ServersList list = sl;
		// The observers are Swing code, so success and failure are both delivered on the event
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (list != null)
					proxyList.onListDownloaded(list);
				else
					proxyList.onListDownloadFailed();
			}
		});
	}

	/**
	 * The list in the downloaded data, or null when it cannot be decrypted.
	 */
	static ServersList decode(byte[] data) {
		byte[] plain = CryptProvider.getCryptInstance().decryptBuffer(LIST_KEY, data);
		if (plain == null)
			return null;
		return ProxyListParser.parseData(plain);
	}
}
