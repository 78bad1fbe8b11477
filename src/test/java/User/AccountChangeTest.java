package User;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Dialogs.AccountInformation;

import Settings.Settings;

import mainGui.AccountInformationPanel;

import org.junit.Test;

/**
 * "Upgrade to Full": the account dialog with an answer of the test's own for a full account (the
 * stand-in makes none). A change of demo status is what makes EncControlPanel disconnect and
 * reload the list.
 */
public class AccountChangeTest {

	@Test
	public void demoToFullIsAChange() {
		Settings.user = new User("demo", "demo123");
		AccountInformation dlg = new AccountInformation(null);
		User full = new User("full", "full-pass");
		full.setDemo(false);

		// The current user is the demo account and the answer carries a full one, so the demo
		// status changes.
		new AccountInformationPanel(dlg, Settings.user).accountValidated(new ValidationResponse(full, ValidationResponseStatus.Valid));

		assertTrue(dlg.valid);
		// Set because demo status differs between the old and the new user.
		assertTrue(dlg.downOrUpGrade);
		// Settings.user becomes the answer's own object, and the dialog is left hidden.
		assertSame(full, Settings.user);
		assertFalse(dlg.isVisible());
	}
}
