package Commands;

import Exceptions.AccessKeyVerificationExeption;

import Settings.Settings;

import User.AccountValidation;
import User.ValidationResponse;

import javax.swing.SwingUtilities;

import main.Main;

/**
 * Checks the saved account again; Main handles the answer on the Swing thread. When the service
 * cannot be reached, the account stays as it is.
 */
public class VerifyUserCommand implements ICommand {

	@Override
	public void execute() {
		try {
			final ValidationResponse res = AccountValidation.checkUserOnline(Settings.user);
			// processValidationResult is called on the Swing thread, as the class comment
			// requires.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Main.INSTANCE.processValidationResult(res, false);
				}
			});
		} catch (AccessKeyVerificationExeption e) {
			// Nothing is queued here, so Main hears nothing and the account keeps its state.
			e.printStackTrace();
		}
	}
}
