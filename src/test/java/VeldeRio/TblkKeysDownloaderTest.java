package VeldeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Settings.Settings;

import Web.DMProvider;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Velderio's configs: the stand-in's zip is fetched and each .ovpn becomes a .tblk bundle under
 * the user's Library folder.
 */
public class TblkKeysDownloaderTest {
	static File home;

	@BeforeClass
	public static void ownHome() throws Exception {
		// Settings takes its paths from user.home when it loads
		home = Files.createTempDirectory("tblk").toFile();
		// Set in BeforeClass, so it is in place before Settings first loads.
		System.setProperty("user.home", home.getPath());
	}

	@Test
	public void configsBecomeTblkBundles() {
		// Each .ovpn ends up as name.tblk/Contents/Resources/config.ovpn, and nothing else is left
		// in Configurations.
		TblkKeysDownloader.download(DMProvider.getDMInstance());
		File configs = new File(home, "Library/Application Support/IdcVelderio/Configurations");
		// The folder path ends in a separator, so names are appended to it directly, as below.
		assertEquals(configs.getPath() + "/", Settings.TBLK_CONFIGS_DIR);
		assertTrue(new File(configs, "US_New_York.tblk/Contents/Resources/config.ovpn").isFile());
		assertTrue(new File(configs, "DE_Frankfurt.tblk/Contents/Resources/config.ovpn").isFile());
		assertEquals(2, configs.list().length);
	}

	@Test
	public void nameEndsAtItsFirstDot() throws Exception {
		// "my server.v2.ovpn" becomes "my_server.tblk": the name is cut at its first dot and the
		// space becomes an underscore.
		File ovpn = new File(home, "my server.v2.ovpn");
		ovpn.createNewFile();
		TblkKeysDownloader.convertConfig(ovpn);
		assertTrue(new File(Settings.TBLK_CONFIGS_DIR + "my_server.tblk/Contents/Resources/config.ovpn").isFile());
	}
}
