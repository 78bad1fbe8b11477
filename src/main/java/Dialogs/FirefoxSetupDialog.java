/*
 * Dialog that offers to switch Firefox to the system proxy settings. Its content panel stacks a
 * heading, the explanation, a red version warning and a "Don't check again" checkbox, with Cancel,
 * No Change and Setup buttons below. Setup runs
 * FirefoxManager.forceFirefoxToUseSystemProxySettings and reports the result in a message box. No
 * Change always copies the checkbox into Settings.firefoxProxyDontCheck, Setup copies it only on
 * success, and Cancel leaves it alone. Every button hides the dialog.
 */
package Dialogs;

import Settings.Settings;

import Texts.Resources;

import Utils.FirefoxManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 *  Informs users with Mozilla firefox on how do they need to configure their proxies
 *
 */
@SuppressWarnings("serial")
public class FirefoxSetupDialog extends JDialog {
	/**
	 * Holds every text row and the checkbox; buttonPane sits below it in the content pane.
	 */
	private final JPanel contentPanel = new JPanel();
	private JPanel buttonPane;
	/**
	 * Read by the Setup and No Change listeners when they store the user's choice.
	 */
	JCheckBox chckbxNewCheckBox;

	/**
	 * parrent is final so the listeners can use it as the owner of the result message boxes.
	 */
	public FirefoxSetupDialog(final JFrame parrent) {
		super(parrent);
		// The preferred size is set on the content pane, so pack() sizes the window to 500 by 300
		// plus its decorations.
		getContentPane().setPreferredSize(new Dimension(500, 300));
		contentPanel.setBorder(new EmptyBorder(8, 8, 8, 8));
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		
		JPanel panel_1 = new JPanel();
		contentPanel.add(panel_1);
		
		JLabel lblNewLabel = new JLabel("Do you want use IDC with Mozilla Firefox browser ?");
		lblNewLabel.setFont(new Font("Lucida Grande", Font.BOLD, 13));
		lblNewLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_1.add(lblNewLabel);
		
		JPanel panel_11 = new JPanel();
		contentPanel.add(panel_11);
		panel_11.setLayout(new BoxLayout(panel_11, BoxLayout.X_AXIS));
		
		JTextArea txtrFirefoxWillBe = new JTextArea();
		txtrFirefoxWillBe.setEditable(false);
		txtrFirefoxWillBe.setLineWrap(true);
		txtrFirefoxWillBe.setOpaque(false);
        txtrFirefoxWillBe.setBorder(BorderFactory.createEmptyBorder());
        txtrFirefoxWillBe.setWrapStyleWord(true);
		txtrFirefoxWillBe.setText("By default, Firefox does not use proxy server from System Preferences, unlike Safari does. To force Firefox to use system proxy server settings automatically, click the Setup button. Firefox will be closed, its preferences changed. If you are not sure, click Cancel button.\n\nAlternatively, you can set it up manually: in Firefox preferences select the Advanced panel, Network tab and click the Settings button. On the next panel select \"Use system proxy settings\" and click OK.\n");
		panel_11.add(txtrFirefoxWillBe);
		buttonPane = new JPanel();
        // The content pane's vertical BoxLayout places contentPanel above buttonPane, in the order
        // they are added.
        getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));
        getContentPane().add(contentPanel);
		
		JPanel panel = new JPanel();
		contentPanel.add(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JTextArea textArea = new JTextArea();
		panel.add(textArea);
		textArea.setWrapStyleWord(true);
		textArea.setText("Warning: This feature is available only for Firefox version 3.5 and higher.");
		textArea.setOpaque(false);
		textArea.setLineWrap(true);
		textArea.setForeground(Color.RED);
		textArea.setEditable(false);
        textArea.setBorder(BorderFactory.createEmptyBorder());
		
		JPanel panel1 = new JPanel();
		contentPanel.add(panel1);
		panel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		chckbxNewCheckBox = new JCheckBox("Don't check again");
		// Checked by default, so Setup or No Change stores true unless the user clears the box.
		chckbxNewCheckBox.setSelected(true);
		panel1.add(chckbxNewCheckBox);
		chckbxNewCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        getContentPane().add(buttonPane);
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent arg0) {
        		// Cancel neither changes Firefox nor saves the checkbox.
        		setVisible(false);
        	}
        });
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);
        
        JButton setupButton = new JButton("Setup");
        setupButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {

        		FirefoxManager fm = new FirefoxManager();
        		// This runs on the event dispatch thread, so the dialog does not respond until the
        		// call returns.
        		boolean ret = fm.forceFirefoxToUseSystemProxySettings();
        		if(ret){
        			JOptionPane.showMessageDialog(parrent, Resources.getString("firefoxSucccess"), Resources.getString("Success"), JOptionPane.INFORMATION_MESSAGE );
        			// The checkbox is saved only when the setup succeeds; after a failure the
        			// setting keeps its old value.
        			Settings.firefoxProxyDontCheck = chckbxNewCheckBox.isSelected();
        		}else{
        			JOptionPane.showMessageDialog(parrent, Resources.getString("firefoxFail"), Resources.getString("Error") ,JOptionPane.ERROR_MESSAGE );	        			
        		}

        		setVisible(false);
        		
        	}
        });
        
        JButton btnNoChange = new JButton("No Change");
        btnNoChange.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		// Saves the choice without changing Firefox.
        		Settings.firefoxProxyDontCheck = chckbxNewCheckBox.isSelected();
        		setVisible(false);
        	}
        });
        buttonPane.add(btnNoChange);
        setupButton.setActionCommand("OK");
        buttonPane.add(setupButton);
        // The buttons appear in the order Cancel, No Change, Setup, and Enter presses Setup.
        getRootPane().setDefaultButton(setupButton);
        
        pack();
        setLocationRelativeTo(parrent);
        
	}
}
