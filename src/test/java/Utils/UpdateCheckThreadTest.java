/*
 * isNewer takes the service's "version;build" string, the running version and the running build,
 * which is 1 in every case here.
 */
package Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * When the service's "version;build" counts as newer than the running one.
 */
public class UpdateCheckThreadTest {

	@Test
	public void newerVersionOrBuild() {
		// Versions are compared part by part as numbers, so "0.10" beats "0.9.3" because 10 > 9,
		// even with no build given. The same version counts as newer only when its build is higher
		// (2 > 1), and a lower version such as "0.5" or "0.4.9" loses whatever its build.
		assertTrue(UpdateCheckThread.isNewer("0.5.2;1", "0.5.1", 1));
		assertTrue(UpdateCheckThread.isNewer("0.5.1;2", "0.5.1", 1));
		assertTrue(UpdateCheckThread.isNewer("0.10", "0.9.3", 1));
		assertFalse(UpdateCheckThread.isNewer("0.5.1;1", "0.5.1", 1));
		assertFalse(UpdateCheckThread.isNewer("0.5;9", "0.5.1", 1));
		assertFalse(UpdateCheckThread.isNewer("0.4.9;9", "0.5.1", 1));
	}
}
