package Web;

import Commands.ICommand;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

/**
 * Runs the queued commands one after another on a thread of its own. Observers hear, on the Swing
 * thread, when a run starts and when the queue is empty again.
 */
public class DownloadDataFacade {
	private ArrayList<IDownloadObserver> observers = new ArrayList<IDownloadObserver>();
	private LinkedList<ICommand> queue = new LinkedList<ICommand>();
	/**
	 * Non-null exactly while a worker runs. It is read and written only under the queue lock.
	 */
	private Thread worker = null;

	public void addCommand(ICommand command) {
		synchronized (queue) {
			queue.add(command);
			// Only a command added to an idle queue starts a worker and the started notice; later
			// ones join the running worker.
			if (worker == null) {
				notifyObservers(true);
				worker = new Thread(new Runnable() {
					public void run() {
						runQueue();
					}
				}, "DownloadDataFacade");
				worker.start();
			}
		}
	}

	public void registerObserver(IDownloadObserver observer) {
		observers.add(observer);
	}

	private void runQueue() {
		while (true) {
			ICommand command;
			synchronized (queue) {
				command = queue.poll();
				// Clearing worker under the same lock that addCommand takes means a command added
				// now starts a new worker instead of being left behind.
				if (command == null) {
					worker = null;
					notifyObservers(false);
					return;
				}
			}
			try {
				// Runs outside the lock, so adding a command never waits for one to finish.
				command.execute();
			} catch (RuntimeException e) {
				// one failed command must not stop the ones queued after it
				e.printStackTrace();
			}
		}
	}

	private void notifyObservers(final boolean started) {
		// Copied on the calling thread, so the Swing task works on a fixed list.
		final ArrayList<IDownloadObserver> list = new ArrayList<IDownloadObserver>(observers);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (IDownloadObserver ob : list) {
					if (started)
						ob.OnDownloadStarted();
					else
						ob.OnDownloadFinished();
				}
			}
		});
	}
}
