/*
 * Declares three no-argument callbacks that objects registered with SystemEvents implement.
 */
package SystemEvents;

public interface ISystemEventsObserver {
	void OnStartup();
	void OnStudown();
	void OnSleep();
}
