// Stands in for a missing part of the bundled library: TElSharedResource, a lock that many readers or
// one writer hold at a time (WaitToRead or WaitToWrite, then Done); a disabled one locks nothing.
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantReadWriteLock;
import org.freepascal.rtl.*;

public class TElSharedResource extends TObject {
	protected ReentrantReadWriteLock FLock = new ReentrantReadWriteLock();
	protected boolean FEnabled = true;

	public boolean GetEnabled() {
		return FEnabled;
	}

	public void SetEnabled(boolean Value) {
		FEnabled = Value;
	}

	public void WaitToRead() {
		if (!FEnabled)
			return;
		FLock.readLock().lock();
	}

	public void WaitToWrite() {
		if (!FEnabled)
			return;
		FLock.writeLock().lock();
	}

	// releases the hold the calling thread took last: its write lock if it has one, else a read lock
	public void Done() {
		if (FLock.isWriteLockedByCurrentThread())
			FLock.writeLock().unlock();
		else if (FLock.getReadHoldCount() > 0)
			FLock.readLock().unlock();
	}
}
