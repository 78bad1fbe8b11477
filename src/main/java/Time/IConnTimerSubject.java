/*
 * Declares the registration methods for tick observers, which ConTimmer implements.
 */
package Time;

public interface IConnTimerSubject
{
	void registerObserver(IConnTimerObserver observer);
	void removeObserver(IConnTimerObserver observer);
}
