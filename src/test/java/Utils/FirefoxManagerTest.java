/*
 * Points user.home at a new temp directory so that FirefoxManager sees only the profile this test
 * writes. isSetupNeeded must be false with no profile, true once prefs.js sets proxy type 1, and
 * false again after forceFirefoxToUseSystemProxySettings has rewritten the file.
 */
package Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The Firefox setup on a profile of the macOS Firefox folder: the proxy type becomes 5 (system
 * settings), the other preferences stay.
 */
public class FirefoxManagerTest {

	@Test
	public void setupSetsTheSystemProxy() throws Exception {
		File home = Files.createTempDirectory("firefox").toFile();
		// This system property is not restored, so it stays in effect for the rest of the JVM.
		System.setProperty("user.home", home.getPath());
		assertFalse("no Firefox, nothing to set up", FirefoxManager.isSetupNeeded());

		File prefs = new File(home, "Library/Application Support/Firefox/Profiles/x1.default/prefs.js");
		prefs.getParentFile().mkdirs();
		Files.write(prefs.toPath(), Arrays.asList("user_pref(\"browser.startup.homepage\", \"about:blank\");", "user_pref(\"network.proxy.type\", 1);"));
		assertTrue(FirefoxManager.isSetupNeeded());

		assertTrue(new FirefoxManager().forceFirefoxToUseSystemProxySettings());
		List<String> lines = Files.readAllLines(prefs.toPath());
		// The proxy line is replaced by SYSTEM_PROXY in the same place, and the homepage line is
		// kept unchanged.
		assertEquals(Arrays.asList("user_pref(\"browser.startup.homepage\", \"about:blank\");", FirefoxManager.SYSTEM_PROXY), lines);
		assertFalse(FirefoxManager.isSetupNeeded());
	}
}
