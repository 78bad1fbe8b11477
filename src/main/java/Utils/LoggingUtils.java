package Utils;

import java.util.logging.Logger;

/**
 * The application's logger; other classes ask for it by this class's name.
 */
public class LoggingUtils {

	/**
	 * Logger.getLogger returns the same logger for the same name, so every caller shares this one.
	 */
	public static final Logger log = Logger.getLogger(LoggingUtils.class.getName());
}
