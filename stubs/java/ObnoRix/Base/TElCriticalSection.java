// Stands in for a missing part of the bundled library: TElCriticalSection, a lock that the thread
// holding it may take again (Acquire, then Release as often).
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantLock;

import org.freepascal.rtl.TObject;

public class TElCriticalSection extends TObject
{
	protected ReentrantLock FLock = new ReentrantLock();

	public void Acquire()
	{
		FLock.lock();
	}

	public void Release()
	{
		FLock.unlock();
	}
}
