/*
 * Runs a server-list download and a key download through one DownloadDataFacade and checks what
 * each leaves behind. The list is caught by a ProxyList observer, and the end of the queue by a
 * latch that OnDownloadFinished releases. The results are then compared with files in the
 * IDC_STUBS_RUN directory.
 */
package Commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Connection.KnownHosts;

import Server.PpkKey;
import Server.ProxyList;
import Server.ServersList;

import Web.DownloadDataFacade;
import Web.IDownloadObserver;
import Web.IProxyListObserver;

import com.jcraft.jsch.HostKeyRepository;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The start's downloads, as Gui.init queues them, against the service stand-in: the server list
 * reaches the list's observers and the SSH key lands in PpkKey.
 */
public class ServiceDownloadTest {

	@Test
	public void listAndKeyArriveThroughTheQueue() throws Exception {
		// A one-slot array lets the anonymous observer hand the list out.
		final ServersList[] got = new ServersList[1];
		ProxyList proxyList = new ProxyList();
		proxyList.registerObserver(new IProxyListObserver() {
			public void OnProxyListDowloaded(ServersList sl) {
				got[0] = sl;
			}
			public void OnListDownFailed() {
			}
		});
		// Released by the first OnDownloadFinished, which the facade sends once its queue is
		// empty.
		final CountDownLatch done = new CountDownLatch(1);
		DownloadDataFacade down = new DownloadDataFacade();
		down.registerObserver(new IDownloadObserver() {
			public void OnDownloadStarted() {
			}
			public void OnDownloadFinished() {
				done.countDown();
			}
		});
		down.addCommand(new ProxyListDownload(proxyList));
		down.addCommand(new CertDownload());
		// await returns false after 30 s without the finish, which fails the test.
		assertTrue("the queue did not finish", done.await(30, TimeUnit.SECONDS));

		assertNotNull("no server list", got[0]);
		// The downloaded list must hold three servers, among them US and DE ones.
		assertEquals(3, got[0].getServers().size());
		assertTrue(got[0].getCountries().contains("US") && got[0].getCountries().contains("DE"));

		Path run = Paths.get(System.getenv().getOrDefault("IDC_STUBS_RUN", "/tmp/idc-stubs"));
		// The downloaded key must equal user_key.ppk byte for byte.
		assertArrayEquals(Files.readAllBytes(run.resolve("user_key.ppk")), PpkKey.INSTANCE.getPpk());

		// the listed host keys: the sshd's own for 127.0.0.1, another one for 127.0.0.5
		byte[] hostKey = Base64.getDecoder().decode(new String(Files.readAllBytes(run.resolve("ssh_host_rsa_key.pub"))).split(" ")[1]);
		// In JSch's HostKeyRepository, OK means the key matches the one recorded for the host, and
		// CHANGED means the host is recorded with another key.
		assertEquals(HostKeyRepository.OK, KnownHosts.GetKnownHosts().check("127.0.0.1", hostKey));
		assertEquals(HostKeyRepository.CHANGED, KnownHosts.GetKnownHosts().check("127.0.0.5", hostKey));
	}
}
