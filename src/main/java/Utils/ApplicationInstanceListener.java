package Utils;

/**
 * Told when a second start of the application has knocked on the running one.
 */
public interface ApplicationInstanceListener {
	/**
	 * Called on the listener thread of ApplicationInstanceManager, not on the Swing thread.
	 */
	void newInstanceCreated();
}
