/*
 * Modal dialog that shows an account panel for the current Settings.user and serves as that
 * panel's AccountPanelAdapter. Ok asks the panel to validate asynchronously, and the result then
 * arrives through one of the three callbacks. Those callbacks either hide the dialog or leave it
 * open for another try. Once setVisible(true) returns, the caller can read valid and downOrUpGrade
 * to learn the outcome.
 */
package Dialogs;

import Settings.Settings;

import User.AccountPanelAdapter;
import User.ValidationAsyncResponse;
import User.ValidationResponse;
import User.ValidationResponseProcessor;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import mainGui.AccountInformationPanel;

@SuppressWarnings("serial")
public class AccountInformation extends JDialog implements AccountPanelAdapter {
	
	/**
	 * Set to each newly built dialog; the Cancel listener hides whichever dialog it holds.
	 */
	private static AccountInformation dlg;
	AccountInformationPanel accountDetails;
	public boolean downOrUpGrade = false;
	public boolean valid = false;
	
	public AccountInformation(JFrame mainFrame) {
		setTitle("Account Information");
		// Because the dialog is modal, setVisible(true) blocks the caller until one of the paths
		// below hides it.
		setModal(true);

		accountDetails = new AccountInformationPanel(this, Settings.user);

		JLabel lblNewLabel = new JLabel("Identity Cloaker Account Information:");
		lblNewLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel.setBorder(BorderFactory.createEmptyBorder(10, 20,
				10, 20));
		dlg = this;

		getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));
		getContentPane().add(lblNewLabel);
		
		accountDetails.setBorder(BorderFactory.createEmptyBorder(0, 20, 10, 20));
		getContentPane().add(accountDetails);
		
		JPanel panel = new JPanel();
		getContentPane().add(panel);

		JButton btnNewButton = new JButton("Ok");
		panel.add(btnNewButton);
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				accountDetails.validateAccountAsync();
			}
		});
		JButton btnNewButton_1 = new JButton("Cancel");
		panel.add(btnNewButton_1);
		btnNewButton_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel hides the dialog without touching valid, so valid stays false.
				dlg.setVisible(false);

			}
		});

		pack();
        setLocationRelativeTo(mainFrame);
	}
	@Override
	public void validationSucced(ValidationResponse res, boolean downgradeOrUpgrade) {

		ValidationResponseProcessor prc = new ValidationResponseProcessor(this);
		// On a valid response, the new user replaces Settings.user and the flags are set before
		// the dialog hides. Otherwise the processor handles the response and the dialog stays
		// open.
		if(prc.isValid(res)){
		    downOrUpGrade = downgradeOrUpgrade;
		    Settings.user = res.getUser();
		    valid = true;
		    setVisible(false);
		}else{
			prc.onValidationSucced(res);
		}
	}
	@Override
	public void accountNotChanged() {
        setVisible(false);
	}
	@Override
	public void validationFailed(ValidationAsyncResponse res) {

		ValidationResponseProcessor prc = new ValidationResponseProcessor(this);
		prc.onValidationFailed(res.getException());
	}
}
