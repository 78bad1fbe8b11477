package User;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Judges the service's answer about an account and tells the user, over the given window, why an
 * account was not accepted or could not be checked.
 */
public class ValidationResponseProcessor {
	Component parent;

	public ValidationResponseProcessor(Component parent) {
		this.parent = parent;
	}

	/**
	 * Only Valid lets the account in; an expired one is not valid.
	 */
	public boolean isValid(ValidationResponse res) {
		return res.getStatus() == ValidationResponseStatus.Valid;
	}

	public void onValidationSucced(ValidationResponse res) {
		// Only a rejected account gets a message; Valid shows nothing.
		if (!isValid(res))
			JOptionPane.showMessageDialog(parent, message(res.getStatus()), "Account", JOptionPane.WARNING_MESSAGE);
	}

	public void onValidationFailed(Exception e) {
		// getMessage() may be null, and it then prints as "null".
		JOptionPane.showMessageDialog(parent, "Your account could not be checked. Please check your Internet connection and try again.\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * What a status other than Valid means to the user.
	 */
	static String message(ValidationResponseStatus status) {
		switch (status) {
		case NonExisting:
			return "There is no account with this username.";
		case Locked:
			return "This account is locked. Please contact support.";
		case ExpiredInvalid:
			return "This account is no longer active.";
		case ExpiredValid:
			return "This account has expired. Please renew it in your member area.";
		// Valid gets no text, and onValidationSucced never shows a message for it.
		case Valid:
			return "";
		// Every status not listed above is treated as wrong credentials.
		default:
			return "Wrong username or password.";
		}
	}
}
