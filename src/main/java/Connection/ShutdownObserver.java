/*
 * Singleton observer that exits the JVM with status 0 on a DISCONNECTED or DOWN event, but only
 * once shutdown has been set.
 */
package Connection;

public enum ShutdownObserver implements IDataConnectionObserver {
	INSTANCE;
	
	public boolean shutdown = false;
	
	@Override
	public void OnEvent(DataConnectionEvent event) {
		if(event.type == DataConnectionEventType.DISCONNECTED) {
			if(shutdown) {
				System.exit(0);
			}
		} else if(event.type == DataConnectionEventType.DOWN) {
			if(shutdown) {
				System.exit(0);
			}
		}	
	}
}
