/*
 * Receives connection events; ZenteViaManager calls OnEvent on the Swing thread, in registration
 * order.
 */
package Connection;

public interface IDataConnectionObserver {
	public void OnEvent(DataConnectionEvent event);
}
