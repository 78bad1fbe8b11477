// Stands in for a missing part of the bundled library: TElThread, a thread whose Execute runs once it is
// resumed (or at once when not created suspended), with a terminate flag Execute polls.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElThread extends TObject {
	protected volatile boolean FTerminated;
	protected boolean FFreeOnTerminate;
	protected Thread FThread;

	public TElThread() {
		this(true);
	}

	public TElThread(boolean CreateSuspended) {
		FThread = new Thread(new Runnable() {
			public void run() {
				Execute();
				if (FFreeOnTerminate)
					Free();
			}
		});
		FThread.setDaemon(true);
		if (!CreateSuspended)
			FThread.start();
	}

	protected void Execute() {
	}

	public void Resume() {
		if (FThread.getState() == Thread.State.NEW)
			FThread.start();
	}

	public void Terminate() {
		FTerminated = true;
	}

	public boolean GetTerminated() {
		return FTerminated;
	}

	public void SetFreeOnTerminate(boolean Value) {
		FFreeOnTerminate = Value;
	}
}
