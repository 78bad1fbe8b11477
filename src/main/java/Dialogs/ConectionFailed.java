/*
 * Modal dialog shown when the account check gets no answer. The constructor builds, packs and
 * centres it but does not show it. The caller's setVisible(true) blocks until a button hides the
 * dialog, and nextTry then tells which button was pressed.
 */
package Dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Tells the user that the account could not be checked because the server did not answer;
 * nextTry holds whether the user wants another try or to quit.
 */
@SuppressWarnings("serial")
public class ConectionFailed extends JDialog {
	/**
	 * Stays false when the window's close control hides the dialog, so closing it counts as Exit.
	 */
	public boolean nextTry = false;

	public ConectionFailed(JFrame mainFrame) {
		super(mainFrame, "Connection Failed", true);
		getContentPane().setLayout(new BorderLayout());

		JPanel contentPanel = new JPanel(new BorderLayout(15, 0));
		contentPanel.setBorder(new EmptyBorder(25, 25, 25, 25));
		contentPanel.add(new JLabel(new ImageIcon(ConectionFailed.class.getResource("/MessageBox/Error_60.png"))), BorderLayout.WEST);
		contentPanel.add(new JLabel("<html>Could not connect to the server to verify your account.<br/>Please check your Internet connection.</html>"), BorderLayout.CENTER);
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton exitButton = new JButton("Exit");
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextTry = false;
				setVisible(false);
			}
		});
		JButton tryButton = new JButton("Try Again");
		tryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextTry = true;
				setVisible(false);
			}
		});
		buttonPane.add(exitButton);
		buttonPane.add(tryButton);
		// Pressing Enter triggers Try Again.
		getRootPane().setDefaultButton(tryButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		// Packing first gives the dialog its final size, which setLocationRelativeTo needs to
		// centre it over the frame.
		pack();
		setLocationRelativeTo(mainFrame);
	}
}
