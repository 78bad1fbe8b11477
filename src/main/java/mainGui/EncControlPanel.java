/*
 * Holds two buttons: one toggles the encryption mode kept in Settings and reapplies it when
 * connected. The other opens the account dialog and, after a downgrade or upgrade, disconnects and
 * reloads the proxy list. Each label names the action its next click performs, and init() syncs
 * both labels with the loaded settings and user.
 */
package mainGui;

import Commands.Commands;

import Dialogs.AccountInformation;

import Settings.Settings;

import Texts.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import main.Main;

public class EncControlPanel extends JPanel {
	JButton disableEnc;
	JButton changeAccountInfo;
	
	public EncControlPanel() {
		disableEnc        = new JButton();
		changeAccountInfo = new JButton();
		
		setLayout (new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		disableEnc.setText(Resources.getString("DisableEnc"));
		disableEnc.setAlignmentX( JButton.CENTER_ALIGNMENT );
		disableEnc.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Any nonzero mode counts as enabled, so mode 2 is reset to 0 and the label
				// switches to the enable text.
				if (Settings.encMode == 0) {
					// enable encryption
					Settings.encMode = 1;
					disableEnc.setText(Resources.getString("DisableEnc"));
				} else {
					// disable encryption
					Settings.encMode = 0;
					disableEnc.setText(Resources.getString("EnableEnc"));
				}
				//if connected apply new encryption mode
				if (Commands.isConnected()) {
					Commands.switchEnc();
				}
			}
		});
		
		changeAccountInfo.setAlignmentX( JButton.CENTER_ALIGNMENT );
		//disabled until init() is called
		changeAccountInfo.setEnabled(false);
		// Shows the demo label until init() reads the real account.
		setDemo();
		
		changeAccountInfo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				AccountInformation info = new AccountInformation(Main.frame);
				info.setVisible(true);
				
				// When the dialog reports a down- or upgrade, the current connection is dropped
				// and proxies are fetched again for the changed account.
				if (info.downOrUpGrade) {
					Commands.disconenct();
					Commands.downProxyList();
				}
			}
		});
		
		//add components
		add(Box.createVerticalStrut(10));
		add(disableEnc);
		add(Box.createVerticalStrut(10));
		add(changeAccountInfo);
	}
	void setDemo() {
		changeAccountInfo.setText(Resources.getString("UpgradeToFull"));
	}
	void setFull() {
		changeAccountInfo.setText(Resources.getString("ChangeAccountInfo"));
	}
	
	/**
	 * Must run after Settings are loaded, since it reads Settings.user and encMode; it is also
	 * what enables the account button.
	 */
	public void init() {
		changeAccountInfo.setEnabled(true);
		//load user info
		if (Settings.user.isDemo()) {
			setDemo();
		} else {
			setFull();
		}
		if (Settings.encMode == 0) {
			disableEnc.setText(Resources.getString("EnableEnc"));
		} else {
			disableEnc.setText(Resources.getString("DisableEnc"));
		}
	}

}
