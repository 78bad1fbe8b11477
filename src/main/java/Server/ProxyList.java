package Server;

import Web.IProxyListObserver;

import java.util.ArrayList;

//at the moment acts only as a notifier, if the download succeds or not
public class ProxyList {
	private ArrayList<IProxyListObserver> observers = new ArrayList<IProxyListObserver>();
	
	public void onListDownloaded(ServersList sl)
	{
		// An observer removing itself from inside this loop makes the iterator throw
		// ConcurrentModificationException.
		for (IProxyListObserver ob : observers)
			ob.OnProxyListDowloaded(sl);
	}
	
	public void onListDownloadFailed()
	{
		for (IProxyListObserver ob : observers)
			ob.OnListDownFailed();
	}
	
	public void registerObserver(IProxyListObserver observer)
	{
		observers.add(observer);
	}
	
	public void removeObserver(IProxyListObserver observer)
	{
		observers.remove(observer);
	}
}
