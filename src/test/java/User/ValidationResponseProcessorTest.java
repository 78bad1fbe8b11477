/*
 * Builds a ValidationResponse from the password-validity and account-status strings through
 * setStatus, then checks which pairs the processor accepts and which refusal text the static
 * message gives for each status. answer() is the shared builder, and the user inside it is always
 * the same.
 */
package User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The service's two answer fields, through ValidationResponse.setStatus, to the processor's verdict
 * and the text it shows.
 */
public class ValidationResponseProcessorTest {

	static ValidationResponse answer(String passwordValidity, String status) {
		ValidationResponse res = new ValidationResponse(new User("a", "b"));
		res.setStatus(passwordValidity, status);
		return res;
	}

	@Test
	public void onlyValidLetsIn() {
		ValidationResponseProcessor prc = new ValidationResponseProcessor(null);
		// Only the password validity decides: "valid" lets the user in even when the account is
		// "locked", while "expiredValid" is refused even when the account is "active".
		assertTrue(prc.isValid(answer("valid", "locked")));
		assertFalse(prc.isValid(answer("expiredValid", "active")));
		assertFalse(prc.isValid(answer("invalid", "active")));
	}

	@Test
	public void eachRefusalSaysWhy() {
		// A locked, unknown or inactive account gets its own text whatever the password validity.
		// With an "active" account, "expiredValid" gives the renewal text, and any other value,
		// including an unrecognised one, gives the wrong-password text.
		assertEquals("This account is locked. Please contact support.", message("invalid", "locked"));
		assertEquals("There is no account with this username.", message("invalid", "invalidUsername"));
		assertEquals("This account is no longer active.", message("invalid", "inactive"));
		assertEquals("This account has expired. Please renew it in your member area.", message("expiredValid", "active"));
		assertEquals("Wrong username or password.", message("invalid", "active"));
		assertEquals("Wrong username or password.", message("unknown", "active"));
	}

	static String message(String passwordValidity, String status) {
		return ValidationResponseProcessor.message(answer(passwordValidity, status).getStatus());
	}
}
