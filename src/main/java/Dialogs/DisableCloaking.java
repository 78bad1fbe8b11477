/*
 * Modeless dialog that explains how to turn cloaking off. It shows two localized text blocks from
 * Resources, a button that clears the proxy through ProxySocketPerformer.disableProxy, and an OK
 * button that only hides the window. Its panels stack top to bottom: first text, clear button,
 * second text, OK.
 */
package Dialogs;

import Proxy.ProxySocketPerformer;

import Texts.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Allows to manually disable cloaking
 *
 */
@SuppressWarnings("serial")
public class DisableCloaking extends JDialog {

	public DisableCloaking(JFrame mainFrame) {
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
		// pack() honours this preferred size, so the dialog opens at 600 by 400.
		this.setPreferredSize(new Dimension(600, 400));
		
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(15, 15, 15, 15));
		getContentPane().add(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		JTextArea text1 = new JTextArea(Resources.getString("DisableCloakingText1"));
		// The text areas are read-only, transparent and borderless, and they wrap at word
		// boundaries, so they read like multi-line labels.
		text1.setEditable(false);
		text1.setLineWrap(true);
		text1.setOpaque(false);
        text1.setBorder(BorderFactory.createEmptyBorder());
        text1.setWrapStyleWord(true);
		panel.add(text1);
		
		JPanel panel_1 = new JPanel();
		getContentPane().add(panel_1);
		
		JButton btnClearProxy = new JButton(Resources.getString("ClearProxy"));
		panel_1.add(btnClearProxy);
		btnClearProxy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog stays open after clearing, so the user can read the second text
				// before pressing OK.
				ProxySocketPerformer.disableProxy();
			}
		});
		
		JPanel panel_2 = new JPanel();
		getContentPane().add(panel_2);
		panel_2.setLayout(new BoxLayout(panel_2, BoxLayout.X_AXIS));

		JTextArea text2 = new JTextArea(Resources.getString("DisableCloakingText2"));
		text2.setEditable(false);
		text2.setLineWrap(true);
		text2.setOpaque(false);
        text2.setBorder(BorderFactory.createEmptyBorder());
        text2.setWrapStyleWord(true);
        
		panel_2.setBorder(new EmptyBorder(15, 15, 15, 15));
		panel_2.add(text2);
		
		JPanel panel_3 = new JPanel();
		getContentPane().add(panel_3);
		
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				setVisible(false);
			}
		});
		okButton.setActionCommand("OK");
		// Enter presses OK, and setLocationRelativeTo centres the window over mainFrame.
		getRootPane().setDefaultButton(okButton);
		panel_3.add(okButton);

		pack();
        setLocationRelativeTo(mainFrame);
		
	}

}
