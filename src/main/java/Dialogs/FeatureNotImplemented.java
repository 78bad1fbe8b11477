/*
 * Error dialog built on IdcDlg that tells the user a feature is not available yet. It shows an
 * error icon on the left and the message centred beside it.
 */
package Dialogs;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class FeatureNotImplemented extends IdcDlg {

	public FeatureNotImplemented(Window mainWnd) {
		super(mainWnd, "Error");
	}

	/**
	 * Pressing OK needs no extra action here.
	 */
	@Override
	public void onOK() {

	}

	@Override
	protected JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(25, 25, 25, 25));
		contentPanel.setLayout(new BorderLayout(0, 0));

		JLabel lblNewLabel = new JLabel("");
		// The icon is loaded from the classpath resource /MessageBox/Error_60.png.
		lblNewLabel.setIcon(new ImageIcon(FeatureNotImplemented.class
				.getResource("/MessageBox/Error_60.png")));
		contentPanel.add(lblNewLabel, BorderLayout.WEST);

		JLabel lblNewLabel_1 = new JLabel("Feature not available yet");
		lblNewLabel_1.setHorizontalAlignment(SwingConstants.CENTER);
		contentPanel.add(lblNewLabel_1, BorderLayout.CENTER);
		return contentPanel;
	}

}
