package Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes Firefox use the system's proxy settings: every profile's prefs.js in the macOS Firefox
 * folder under the user's home gets network.proxy.type 5.
 */
public class FirefoxManager {
	/**
	 * Compared as the whole line; the same setting with other spacing counts as missing and gets
	 * rewritten.
	 */
	static final String SYSTEM_PROXY = "user_pref(\"network.proxy.type\", 5);";

	/**
	 * True when Firefox has a profile that does not use the system proxy settings yet.
	 */
	public static boolean isSetupNeeded() {
		try {
			// With no profile at all nothing is needed, so the result is false.
			for (File prefs : prefsFiles()) {
				if (!Files.readAllLines(prefs.toPath()).contains(SYSTEM_PROXY))
					return true;
			}
		} catch (IOException e) {
			// An unreadable prefs.js ends the check with false, and later profiles are not looked
			// at.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Closes Firefox (it writes prefs.js when it quits) and sets the system proxy in every profile.
	 * False when there is no profile or one could not be written.
	 */
	public boolean forceFirefoxToUseSystemProxySettings() {
		try {
			// Only on macOS and only when a process named firefox runs. waitFor blocks until
			// osascript returns.
			if (OSValidator.isMac() && ProcessCheck.isProcessRunning("firefox"))
				Runtime.getRuntime().exec(new String[] {"osascript", "-e", "quit app \"Firefox\""}).waitFor();
			List<File> files = prefsFiles();
			for (File prefs : files) {
				StringBuilder text = new StringBuilder();
				for (String line : Files.readAllLines(prefs.toPath())) {
					// Every existing proxy type line is dropped, so repeated runs leave exactly
					// one.
					if (!line.startsWith("user_pref(\"network.proxy.type\""))
						text.append(line).append('\n');
				}
				text.append(SYSTEM_PROXY).append('\n');
				// Overwrites the file in the default charset.
				Files.write(prefs.toPath(), text.toString().getBytes());
			}
			// A failure partway through leaves the profiles before it already written.
			return !files.isEmpty();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	static List<File> prefsFiles() {
		List<File> files = new ArrayList<File>();
		// listFiles gives null when the folder is missing. Only direct subfolders that hold a
		// prefs.js count.
		File[] profiles = new File(System.getProperty("user.home") + "/Library/Application Support/Firefox/Profiles").listFiles();
		if (profiles != null) {
			for (File profile : profiles) {
				File prefs = new File(profile, "prefs.js");
				if (prefs.isFile())
					files.add(prefs);
			}
		}
		return files;
	}
}
