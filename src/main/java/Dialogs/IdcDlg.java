/*
 * Base for modal dialogs with an OK button: a subclass supplies the body through getContentPanel
 * and what OK does through onOK.
 */
package Dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog with the content its subclass gives and an OK button below; OK runs onOK and
 * closes the dialog.
 */
@SuppressWarnings("serial")
public abstract class IdcDlg extends JDialog {

	public IdcDlg(Window mainWnd, String title) {
		super(mainWnd, title, ModalityType.APPLICATION_MODAL);
		getContentPane().setLayout(new BorderLayout());
		// This runs inside the superclass constructor, before the subclass's fields are
		// initialized, so getContentPanel must not rely on them.
		getContentPane().add(getContentPanel(), BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// onOK runs while the dialog is still visible, before it is hidden.
				onOK();
				setVisible(false);
			}
		});
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		pack();
		setLocationRelativeTo(mainWnd);
	}

	public abstract void onOK();

	protected abstract JPanel getContentPanel();
}
