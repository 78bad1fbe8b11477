/*
 * Declares the single callback that ConTimmer invokes on each one-second tick.
 */
package Time;

public interface IConnTimerObserver {

	void Tick();
	
}
