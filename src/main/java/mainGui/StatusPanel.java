/*
 * Shows the connection state: a headline, instruction text in a demo or full variant, a details
 * sub-panel, and a red notice when encryption mode is 0. Each state handler sets `connected` and
 * the headline, then calls `updateConnDetails`, which hides the details unless connected. `Tick`
 * calls the same method, so the three timers are redrawn from the shared `ConnTimerModel` on every
 * tick. `OnConnected` must store the server before the details are read.
 */
package mainGui;

import Converters.FlagValueConverter;

import Server.SshServer;

import Settings.Settings;

import Texts.Resources;

import Time.ConnTimerModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jdesktop.swingx.JXLabel;

public class StatusPanel extends JPanel {

	Image sercetGuy;
	Image clocks;

	boolean connected = false;
	/**
	 * Stays set after a disconnect, but it is only read while `connected` is true.
	 */
	SshServer server = null;

	ConnTimerModel _model;
	Image flag;
	JLabel headline = new JLabel();
	JXLabel infoText = new JXLabel();
	StatusPanelConnInfo statPanel = new StatusPanelConnInfo();
	JLabel encDisabled = new JLabel(Resources.getString("EncDisabled"));

	public StatusPanel(ConnTimerModel _model) {

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		setAlignmentX(Component.CENTER_ALIGNMENT);

		// headlines labels
		encDisabled.setForeground(Color.RED);
		headline.setForeground(new Color(204, 0, 0));
		headline.setFont(new Font("Verdana", Font.PLAIN, 16));
		Border paddingBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);
		headline.setBorder(BorderFactory.createCompoundBorder(null, paddingBorder));
		headline.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(headline);
		infoText.setLineWrap(true);
		infoText.setAlignmentX(Component.CENTER_ALIGNMENT);
		// The demo text is shown until `init` learns the account type; `RightPanel` calls `init`
		// when a server list arrives.
		setDemo();
		setHeadline("Identity Cloak Inactive!");
		add(infoText);
		this._model = _model;
		encDisabled.setAlignmentX(Component.CENTER_ALIGNMENT);
		encDisabled.setBorder(paddingBorder);
		statPanel.setVisible(false);
		encDisabled.setVisible(false);
		add(statPanel);
		add(encDisabled);
		add(Box.createHorizontalStrut(50));
	}

	void updateConnDetails() {

		if (!connected)
			statPanel.setVisible(false);
		else {

			statPanel.setVisible(true);
			statPanel.lblProxyLocation.setIcon(new ImageIcon(flag));
			statPanel.lblProxyIP.setText(server.getRemoteHostIp());
			// Zero or negative responses, meaning not measured, display as "unknown".
			if (server.getResponse() > 0)
				statPanel.lblResponseTime.setText(server.getResponse().toString() + " ms");
			else
				statPanel.lblResponseTime.setText("unknown");

			// Splits seconds into hours, minutes and seconds. For example, 3725 gives 3725/3600 =
			// 1, (3725/60)%60 = 2 and 3725%60 = 5, shown as "01:02:05". Hours are not wrapped, so
			// 360000 seconds prints "100:00:00".
			statPanel.lblThisTimer.setText(String.format("%02d:%02d:%02d", _model.secConnected / 3600, (_model.secConnected / 60) % 60, _model.secConnected % 60));
			statPanel.lblAllTimer.setText(String.format("%02d:%02d:%02d", _model.secTotalConnected / 3600, (_model.secTotalConnected / 60) % 60, _model.secTotalConnected % 60));
			statPanel.lblSwitchTimer.setText(String.format("%02d:%02d:%02d", _model.secToSwitch / 3600, (_model.secToSwitch / 60) % 60, _model.secToSwitch % 60));
		}
	}

	public void OnDisconnecting(SshServer s) {
		connected = false;
		setHeadline("Please wait, disconnecting...");
		encDisabled.setVisible(false);
		
		statPanel.setVisible(false);
		updateConnDetails();
	}

	public void OnConnected(SshServer server) {
		infoText.setVisible(false);
		
		// The notice is hidden again by the connecting, switching and disconnecting handlers.
		if(Settings.encMode == 0)
			encDisabled.setVisible(true);
		
		if(server == null)
			System.out.println("Server null");
		
		this.server = server;
		flag = FlagValueConverter.getFlagForCountry(server.getCountry());
		setHeadline("Identity Cloak Active!");
		connected = true;
		statPanel.setVisible(true);
		updateConnDetails();
	}
	
	/**
	 * Fixed at 250×300 whatever the content, so the layout does not grow the panel when the long
	 * instruction text wraps.
	 */
	@Override
	public Dimension getPreferredSize(){
	    return new Dimension(250,300);
	}

	public void OnConnecting(SshServer s) {
		connected = false;
		setHeadline("Please wait, connecting...");
		infoText.setVisible(false);
		encDisabled.setVisible(false);
		updateConnDetails();
	}

	public void OnSwitching(SshServer s) {
		connected = false;
		setHeadline("Please wait, switching...");
		infoText.setVisible(false);
		encDisabled.setVisible(false);
		updateConnDetails();
	}

	public void OnDisconnected() {
		connected = false;
		setHeadline("Identity Cloak Inactive!");
		infoText.setVisible(true);
		updateConnDetails();
	}

	void setHeadline(String text) {
		headline.setText(text);
	}

	void setDemo() {
		StringBuilder str = new StringBuilder();
		str.append("<html>Please make your choice in the upper part of the user interface and click the &quot;<b>Connect</b>&quot; button, or double-click any of the rows on the left-hand side. This will encrypt your connection and allow you to surf anonymously.");
		str.append("<br/><br/>");
		str.append("<b>WARNING: DEMO Account Used!</b>");
		str.append("<br/><br/>");
		str.append("In the Demo mode, you will see only a small sample of the proxies available in the Full version. After upgrading, you will be able to choose from many IP addresses from all over the world!");
		infoText.setText(str.toString());
	}

	void setFull() {
		infoText.setText("<html>Please make your choice in the upper part of the user interface and click the &quot;<b>Connect</b>&quot; button, or double-click any of the rows on the left-hand side. This will encrypt your connection and allow you to surf anonymously.");
	}

	/**
	 * Chooses the instruction text from the current user's demo flag. It runs on each list
	 * download, so the text follows the account in use.
	 */
	public void init() {
		if (Settings.user.isDemo())
			setDemo();
		else
			setFull();
	}

	public void Tick() {
		updateConnDetails();		
	}
}
