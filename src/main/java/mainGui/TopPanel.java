package mainGui;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;

import Dialogs.DisableCloaking;
import Dialogs.FeatureNotImplemented;
import Dialogs.VeldeRioWarning;

import Server.ServersList;

import Web.IProxyListObserver;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The top of the main window: a row of buttons for the extra dialogs over the control panel with
 * the country choice, the switch interval and the Connect button.
 */
@SuppressWarnings("serial")
public class TopPanel extends JPanel implements IDataConnectionObserver, IProxyListObserver {
	ControlPanel controlPanel;
	GuiMediator m;

	public TopPanel(final GuiMediator m) {
		this.m = m;
		controlPanel = new ControlPanel(m);
		// Hands the mediator the very button ControlPanel created, so this must come after
		// controlPanel is built.
		m.connectButton = controlPanel.connectButton;

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
		JButton preferences = new JButton("Preferences...");
		// Each click opens a new dialog.
		preferences.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new FeatureNotImplemented(m.main).setVisible(true);
			}
		});
		JButton vpn = new JButton("OpenVPN (Velderio)...");
		vpn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new VeldeRioWarning(m.main).setVisible(true);
			}
		});
		JButton disableCloaking = new JButton("Disable Cloaking...");
		disableCloaking.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new DisableCloaking(m.main).setVisible(true);
			}
		});
		buttons.add(preferences);
		buttons.add(vpn);
		buttons.add(disableCloaking);

		// PAGE_AXIS puts the row of buttons above the control panel.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(buttons);
		add(controlPanel);
	}

	/**
	 * While a connection is being made or ended the button waits; once it is up the button
	 * disconnects, once it is down it connects again.
	 */
	@Override
	public void OnEvent(DataConnectionEvent event) {
		if (event.type == DataConnectionEventType.CONNECTING || event.type == DataConnectionEventType.SWITCHING
				|| event.type == DataConnectionEventType.DISCONNECTING) {
			// Both stay off while a change is under way, so no second connect can start.
			controlPanel.connectButton.setEnabled(false);
			controlPanel.countrySelection.setEnabled(false);
		} else if (event.type == DataConnectionEventType.CONNECTED || event.type == DataConnectionEventType.SWITCHED) {
			// The country choice stays disabled while connected; only DISCONNECTED or DOWN enable
			// it again.
			controlPanel.connectButton.setText("Disconnect");
			controlPanel.connectButton.setEnabled(true);
		} else if (event.type == DataConnectionEventType.DISCONNECTED || event.type == DataConnectionEventType.DOWN) {
			controlPanel.connectButton.setText("Connect");
			// With no country loaded, Connect stays off.
			controlPanel.connectButton.setEnabled(controlPanel.countrySelection.getItemCount() > 0);
			controlPanel.countrySelection.setEnabled(true);
		}
	}

	/**
	 * A list downloaded again replaces the countries of the last one.
	 */
	@Override
	public void OnProxyListDowloaded(ServersList sl) {
		// Cleared first, or the old entries would stay beside the new ones.
		controlPanel.countrySelection.removeAllItems();
		controlPanel.init(sl);
	}

	/**
	 * A failed download leaves the previous countries in place.
	 */
	@Override
	public void OnListDownFailed() {
	}
}
