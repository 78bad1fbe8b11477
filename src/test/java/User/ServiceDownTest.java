package User;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Exceptions.AccessKeyVerificationExeption;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * With no service at the address, the check fails (Main then offers Retry/Exit) instead of
 * answering.
 */
public class ServiceDownTest {

	/**
	 * Runs before any check in this class, because the address is read only once.
	 */
	@BeforeClass
	public static void noService() {
		// read once by Web.UrlAddress; nothing listens on port 1
		System.setProperty("idc.service", "http://127.0.0.1:1");
	}

	@Test
	public void unreachableServiceFailsTheCheck() throws Exception {
		// Stays null if the check answered instead of failing, which the assertion below reports.
		final ValidationAsyncResponse[] failed = new ValidationAsyncResponse[1];
		final CountDownLatch done = new CountDownLatch(1);
		new AccountValidationAsync(new AccountValidationInterface() {
			public void accountValidationFailed(ValidationAsyncResponse r) {
				failed[0] = r;
				done.countDown();
			}
			public void accountValidated(ValidationResponse response) {
				done.countDown();
			}
		}, new User("demo", "demo123")).execute();
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertNotNull("the check answered", failed[0]);
		// The failure carries AccessKeyVerificationExeption as the cause of its exception, not as
		// the exception itself.
		assertTrue(failed[0].getException().getCause() instanceof AccessKeyVerificationExeption);
	}
}
