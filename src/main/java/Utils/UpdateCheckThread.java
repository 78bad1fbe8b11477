package Utils;

import Server.ServersList;

import Settings.Settings;

import Web.DMProvider;
import Web.IProxyListObserver;
import Web.UrlAddress;

import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import main.Main;

/**
 * Once the first server list has arrived, asks the service for the current version
 * ("version;build", e.g. "0.5.2;1") and, when it is newer than this one, offers to run the updater.
 */
public class UpdateCheckThread extends Thread implements IProxyListObserver {

	@Override
	public void OnProxyListDowloaded(ServersList sl) {
		// a thread starts only once, so a reloaded list checks no more
		if (getState() == State.NEW)
			start();
	}

	@Override
	public void OnListDownFailed() {
	}

	@Override
	public void run() {
		try {
			// Blocks this thread, not the Swing one. The answer is decoded in the default charset
			// and trimmed.
			final String current = new String(DMProvider.getDMInstance().downloadData(UrlAddress.VERSION)).trim();
			if (isNewer(current, Settings.version, Settings.buld)) {
				// The dialog has to be shown on the Swing thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Shows only the version part, e.g. "0.5.2" of "0.5.2;1".
						offerUpdate(current.split(";")[0]);
					}
				});
			}
		} catch (IOException e) {
			// A failed download means no offer, and the check is not repeated.
			e.printStackTrace();
		}
	}

	/**
	 * Whether the service's "version;build" is newer than version and build; versions are compared
	 * number by number ("0.10" is newer than "0.9").
	 */
	static boolean isNewer(String current, String version, int build) {
		// "0.10;3" against "0.9" with build 5: 10 > 9, so newer. "0.5.2;1" against "0.5.2" with
		// build 1: all parts equal and 1 is not > 1, so not newer.
		String[] fields = current.split(";");
		String[] a = fields[0].trim().split("\\.");
		String[] b = version.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// Missing parts count as 0, so "1.0" equals "1". A part that is not a number throws
			// NumberFormatException.
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y)
				return x > y;
		}
		// Without a build field, an equal version is never newer.
		return fields.length > 1 && Integer.parseInt(fields[1].trim()) > build;
	}

	void offerUpdate(String version) {
		// Blocks until the user answers.
		int res = JOptionPane.showConfirmDialog(Main.frame, "A new version (" + version + ") is available. Do you want to update now?", "Update", JOptionPane.YES_NO_OPTION);
		if (res != JOptionPane.YES_OPTION)
			return;
		try {
			// IdcPath is written for the shell (its spaces are escaped)
			Runtime.getRuntime().exec(new String[] {"sh", "-c", Settings.IdcPath + Settings.UpdaterPath});
		} catch (IOException e) {
			e.printStackTrace();
			// offerUpdate runs on the Swing thread, so this dialog is shown there too.
			JOptionPane.showMessageDialog(Main.frame, "The updater could not be started.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
