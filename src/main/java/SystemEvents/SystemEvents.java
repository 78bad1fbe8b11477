/*
 * Keeps observers in a list, and startup() calls OnStartup on each one in registration order; an
 * observer added twice is called twice, and each remove drops one copy.
 */
package SystemEvents;

import java.util.ArrayList;

public class SystemEvents {
	private ArrayList<ISystemEventsObserver> observers;
	public SystemEvents()
	{
		observers = new ArrayList<ISystemEventsObserver>();
	}
	public void registerObserver(ISystemEventsObserver observer)
	{
		observers.add(observer);
	}
	public void removeObserver(ISystemEventsObserver observer)
	{
		observers.remove(observer);
	}
	public void startup()
	{
        for (ISystemEventsObserver ob : observers) 
        {
        	ob.OnStartup();
        }
	}
}
