package Connection;

/**
 * What happened to the data connection; observers switch on it.
 */
public enum DataConnectionEventType {
	CONNECTING,
	CONNECTION_UP,
	CONNECTED,
	SWITCHING,
	SWITCHED,
	DISCONNECTING,
	DISCONNECTED,
	DOWN,
	/**
	 * Raised for every forwarded read or write that moves bytes, so it can arrive very often.
	 */
	DATA_TRANSFER
}
