/*
 * Right-hand column that stacks a StatusPanel above an EncControlPanel and relays three observer
 * feeds into them. Connection events map to the status panel's handlers, and timer ticks refresh
 * its details. A downloaded server list reinitialises both sub-panels.
 */
package mainGui;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;

import Server.ServersList;
import Server.SshServer;

import Time.ConnTimerModel;
import Time.IConnTimerObserver;

import Web.IProxyListObserver;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class RightPanel extends JPanel implements
		IConnTimerObserver, IDataConnectionObserver, IProxyListObserver {

	StatusPanel statusPannel;
	EncControlPanel encPannel;

	public RightPanel(ConnTimerModel _model) {

		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));

		JPanel right = new JPanel();
		right.setLayout(new BoxLayout(right, BoxLayout.PAGE_AXIS));

		statusPannel = new StatusPanel(_model);

		encPannel = new EncControlPanel();
		encPannel.setAlignmentY(Component.BOTTOM_ALIGNMENT);

		right.add(statusPannel);
		// In this vertical box a horizontal strut adds 10 pixels of width, not a gap between the
		// two panels.
		right.add(Box.createHorizontalStrut(10));
		right.add(encPannel);

		add(right);
	}

	/**
	 * `CONNECTED` and `SWITCHED` both show the connected view, and `DISCONNECTED` and `DOWN` both
	 * show the disconnected view. Types not listed, such as `CONNECTION_UP`, are ignored here.
	 */
	@Override
	public void OnEvent(DataConnectionEvent event) {
		SshServer server = event.s;

		if (event.type == DataConnectionEventType.CONNECTED
				|| event.type == DataConnectionEventType.SWITCHED)
			statusPannel.OnConnected(server);
		else if (event.type == DataConnectionEventType.DISCONNECTED
				|| event.type == DataConnectionEventType.DOWN)
			statusPannel.OnDisconnected();
		else if (event.type == DataConnectionEventType.CONNECTING)
			statusPannel.OnConnecting(server);
		else if (event.type == DataConnectionEventType.DISCONNECTING)
			statusPannel.OnDisconnecting(server);
		else if (event.type == DataConnectionEventType.SWITCHING)
			statusPannel.OnSwitching(server);
	}

	@Override
	public void Tick() {
		statusPannel.Tick();
	}

	@Override
	public void OnProxyListDowloaded(ServersList sl) {
		statusPannel.init();
		encPannel.init();
	}

	@Override
	public void OnListDownFailed() {
		
	}

}
