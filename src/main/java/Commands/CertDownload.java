package Commands;

import Server.PpkKey;

import Web.DMProvider;
import Web.UrlAddress;

import java.io.IOException;

/**
 * Fetches the SSH key (PuTTY's format) the tunnel logs in with and keeps it in PpkKey.
 */
public class CertDownload implements ICommand {

	@Override
	public void execute() {
		try {
			// When the download throws, addPpk is not called, so PpkKey keeps whatever it already
			// held.
			PpkKey.INSTANCE.addPpk(DMProvider.getDMInstance().downloadData(UrlAddress.PPK_KEY));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
