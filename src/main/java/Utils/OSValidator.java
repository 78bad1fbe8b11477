package Utils;

/**
 * Tells the operating system from the os.name property, read once.
 */
public class OSValidator {

	/**
	 * Lowercased once at class load. The checks below are substring matches.
	 */
	private static String OS = System.getProperty("os.name").toLowerCase();

	public static boolean isWindows() {
		return OS.indexOf("win") >= 0;
	}

	public static boolean isMac() {
		return OS.indexOf("mac") >= 0;
	}
}
