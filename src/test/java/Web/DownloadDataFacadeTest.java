package Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Commands.ICommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Queued commands run one after another off the Swing thread, a failing one not stopping the
 * rest; observers hear the start and then the end.
 */
public class DownloadDataFacadeTest {

	@Test
	public void commandsRunInOrderBetweenStartAndEnd() throws Exception {
		// Synchronized, because commands and observers add to it from different threads.
		final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(1);
		DownloadDataFacade down = new DownloadDataFacade();
		down.registerObserver(new IDownloadObserver() {
			public void OnDownloadStarted() {
				seen.add("started");
			}
			public void OnDownloadFinished() {
				seen.add("finished");
				done.countDown();
			}
		});
		// Nothing else starts the queue; adding the commands is enough.
		for (final String name : new String[] {"list", "key"}) {
			down.addCommand(new ICommand() {
				public void execute() {
					// A command run on the Swing thread would carry the suffix and fail the
					// containsAll check below.
					seen.add(name + (SwingUtilities.isEventDispatchThread() ? " on the Swing thread" : ""));
					if (name.equals("list"))
						throw new RuntimeException("a failing command");
				}
			});
		}
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// the observers hear on the Swing thread, so only their own order is fixed
		assertEquals(4, seen.size());
		assertTrue(seen.containsAll(Arrays.asList("started", "list", "key", "finished")));
		assertTrue(seen.indexOf("started") < seen.indexOf("finished"));
		assertTrue(seen.indexOf("list") < seen.indexOf("key"));
	}
}
