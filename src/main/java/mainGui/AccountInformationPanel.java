/*
 * Edits an account's username and password in a two-row form prefilled from a given user. It
 * checks the entered credentials either on the calling thread or asynchronously. The synchronous
 * check skips the server when the entered user equals the original one. The asynchronous path
 * reports back through the adapter and flags whether the demo status changed.
 */
package mainGui;

import Exceptions.AccessKeyVerificationExeption;

import User.AccountPanelAdapter;
import User.AccountValidation;
import User.AccountValidationAsync;
import User.AccountValidationInterface;
import User.User;
import User.ValidationAsyncResponse;
import User.ValidationResponse;
import User.ValidationResponseStatus;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class AccountInformationPanel extends JPanel implements AccountValidationInterface {
	private JTextField usernameTextbox;
	private JPasswordField passwordTextBox;
	private JPanel panel;
	private JPanel panel_1;
	
	User user;
	AccountPanelAdapter adapter;
	
	public AccountInformationPanel(User user) {
		this(null, user);
	}
	/**
	 * The callbacks below call adapter directly, so validateAccountAsync needs this constructor
	 * with a non-null adapter.
	 */
	public AccountInformationPanel(AccountPanelAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		panel = new JPanel();
		add(panel);
		
		JLabel label = new JLabel("Identity Cloaker Username:");
		panel.add(label);
		
		usernameTextbox = new JTextField();
		usernameTextbox.setText(user.getUsername());
		panel.add(usernameTextbox);
		usernameTextbox.setColumns(10);
		
		panel_1 = new JPanel();
		add(panel_1);
		
		JLabel label_1 = new JLabel("Identity Cloaker Password:");
		panel_1.add(label_1);
		
		passwordTextBox = new JPasswordField();
		passwordTextBox.setText(user.getPassword());
		panel_1.add(passwordTextBox);
		passwordTextBox.setColumns(10);
		
	}

	/**
	 * Builds a fresh User from the current field text on each call, with the password's char array
	 * turned into a String.
	 */
	private User getUser() {
		String username = usernameTextbox.getText();
		String password = new String(passwordTextBox.getPassword());
		
		return new User(username, password);
	}
	
	public void validateAccountAsync() {
		User newUser = getUser();
		
		AccountValidationAsync av = new AccountValidationAsync(this, newUser);
		av.execute();
	}
	
	/**
	 * When the entered credentials differ from the original user, this may block on the network
	 * and may throw AccessKeyVerificationExeption.
	 */
	public ValidationResponse validateAccount() throws AccessKeyVerificationExeption {
		//test account id input same as what was
		//avoid request to server
		User newUser = getUser();
		
		if (newUser.equals(user)) {
			return new ValidationResponse(newUser, ValidationResponseStatus.Valid);
		}
		
		ValidationResponse val = AccountValidation.checkUserOnline(newUser);
		return val;
	}
	@Override
	public void accountValidated(ValidationResponse res) {
		//verify changed demo status
		adapter.validationSucced(res, user.isDemo() ^ res.getUser().isDemo() );
	}
	@Override
	public void accountValidationFailed(ValidationAsyncResponse res) {
		adapter.validationFailed(res);
	}
}
