/*
 * Warning dialog shown before starting Velderio, with a heading, a long explanation, and Cancel
 * and Launch buttons. Launch hides the dialog, calls TblkKeysDownloader.download with the
 * DMProvider instance, and then calls RunVeldeRio.runVeldeRio. Cancel only hides the dialog. No
 * modality is set here, so the dialog is modeless.
 */
package Dialogs;

import VeldeRio.RunVeldeRio;
import VeldeRio.TblkKeysDownloader;

import Web.DMProvider;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Warns the user before launching Velderio
 *
 */
@SuppressWarnings("serial")
public class VeldeRioWarning extends JDialog {

	public VeldeRioWarning(JFrame mainFrame) {
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
		// pack() keeps this preferred size, so the window opens at 600 by 400.
		this.setPreferredSize(new Dimension(600, 400));
		
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(15, 15, 15, 15));
		getContentPane().add(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		JLabel lblNewLabel = new JLabel("WARNING: This feature is intended mostly for power-users!");
		panel.add(lblNewLabel);
		
		JPanel panel_2 = new JPanel();
		getContentPane().add(panel_2);
		panel_2.setLayout(new BoxLayout(panel_2, BoxLayout.X_AXIS));

		JTextArea text2 = new JTextArea("OpenVPN and Velderio are not a part of Identity Cloaker client application, it just downloads valid SSH keys from the main server when it runs so it is best to launch OpenVPN from within it.\n\nA new icon resembling a tunnel will appear in the Status bar. Click on it and pick one of the listed servers. Enter your username and password when prompted. Use \"Disconnect\u201d from the drop-down menu to close the VPN connection.\n\nYou can also launch Velderio directly from \"openvpn\" folder in your Library. If the SSL key is rejected by server, restart this client application to download a new private key automatically. For more information on how to use Velderio and OpenVPN with our servers, see your member area.\n\nNOTE: Open VPN and Velderio need administrator privileges. If a SSH tunnel is now active, it will be disconnected.\n");
		// Read-only, transparent, borderless and word-wrapped, so the long text reads like a label
		// that fits the dialog width.
		text2.setEditable(false);
		text2.setLineWrap(true);
		text2.setOpaque(false);
        text2.setBorder(BorderFactory.createEmptyBorder());
        text2.setWrapStyleWord(true);
        
		panel_2.setBorder(new EmptyBorder(15, 15, 15, 15));
		panel_2.add(text2);
		
		JPanel panel_3 = new JPanel();
		getContentPane().add(panel_3);
		
		JButton okButton = new JButton("Launch");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The dialog is hidden first, so it disappears before the download and launch
				// calls run on the event thread.
				setVisible(false);
				// Called before runVeldeRio, so the downloader runs ahead of the launch.
				TblkKeysDownloader.download(DMProvider.getDMInstance());
				RunVeldeRio.runVeldeRio();
			}
		});
		
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				setVisible(false);
			}
		});
		// Cancel is added before Launch, so it appears on the left.
		panel_3.add(btnCancel);
		
		okButton.setActionCommand("OK");
		// Enter presses Launch, and the window is centred over mainFrame.
		getRootPane().setDefaultButton(okButton);
		panel_3.add(okButton);

		
		pack();
        setLocationRelativeTo(mainFrame);
		
	}

}
