package Utils;

import java.io.IOException;

/**
 * Looks for a running process by its command name in the list `ps` prints.
 */
public class ProcessCheck {

	public static boolean isProcessRunning(String name) {
		try {
			// With "comm=" ps prints no header, just one command per line.
			Process proc = Runtime.getRuntime().exec(new String[] {"ps", "-A", "-o", "comm="});
			for (String line : FileArrayProvider.readLines(proc.getInputStream())) {
				String comm = line.trim();
				// comm may hold the full path of the program
				if (comm.equals(name) || comm.endsWith("/" + name)) {
					return true;
				}
			}
		} catch (IOException e) {
			// If ps cannot be run, the process counts as not running.
			e.printStackTrace();
		}
		return false;
	}
}
