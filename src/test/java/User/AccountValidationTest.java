package User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The account check as the account dialog runs it (AccountValidationAsync), against the service
 * stand-in and its users file: a known account is let in as a demo account, others are refused.
 */
public class AccountValidationTest {

	/**
	 * Runs the check as the dialog does and blocks until either callback fires. A failed check
	 * leaves null.
	 */
	static ValidationResponse check(String name, String password) throws Exception {
		// A one-element array, so the anonymous callback can store the answer.
		final ValidationResponse[] res = new ValidationResponse[1];
		final CountDownLatch done = new CountDownLatch(1);
		new AccountValidationAsync(new AccountValidationInterface() {
			public void accountValidationFailed(ValidationAsyncResponse r) {
				done.countDown();
			}
			public void accountValidated(ValidationResponse response) {
				res[0] = response;
				done.countDown();
			}
		}, new User(name, password)).execute();
		// The answer arrives through a callback later, so the wait is bounded to 30 seconds rather
		// than hanging the test.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		return res[0];
	}

	@Test
	public void knownAccountIsADemoAccount() throws Exception {
		ValidationResponse res = check("demo", "demo123");
		assertTrue(new ValidationResponseProcessor(null).isValid(res));
		assertTrue(res.getUser().isDemo());
	}

	@Test
	public void wrongPasswordAndEmptyNameAreRefused() throws Exception {
		ValidationResponse wrong = check("demo", "demo124");
		assertEquals(ValidationResponseStatus.Invalid, wrong.getStatus());
		ValidationResponse empty = check("", "");
		// An empty name is NonExisting, not Invalid, and is still refused.
		assertEquals(ValidationResponseStatus.NonExisting, empty.getStatus());
		assertFalse(new ValidationResponseProcessor(null).isValid(empty));
	}
}
