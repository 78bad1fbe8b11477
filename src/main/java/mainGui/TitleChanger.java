/*
 * Maps each connection event to a window title built on the AppTitle resource.
 */
package mainGui;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;

import Texts.Resources;

import javax.swing.JFrame;

/**
 * Shows the connection state in the window title.
 */
public class TitleChanger implements IDataConnectionObserver {
	JFrame frame;

	public TitleChanger(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public void OnEvent(DataConnectionEvent event) {
		// The base title is read on every event, so a new suffix never stacks on a former one.
		String title = Resources.getString("AppTitle");
		// The IP is the remote host of the event's server. Event types not listed here, such as
		// CONNECTION_UP or DATA_TRANSFER, leave the title as it was.
		if (event.type == DataConnectionEventType.CONNECTED || event.type == DataConnectionEventType.SWITCHED)
			frame.setTitle(title + " - Connected (IP: " + event.s.getRemoteHostIp() + ")");
		else if (event.type == DataConnectionEventType.CONNECTING)
			frame.setTitle(title + " - Connecting...");
		else if (event.type == DataConnectionEventType.SWITCHING)
			frame.setTitle(title + " - Switching...");
		else if (event.type == DataConnectionEventType.DISCONNECTING)
			frame.setTitle(title + " - Disconnecting...");
		else if (event.type == DataConnectionEventType.DISCONNECTED || event.type == DataConnectionEventType.DOWN)
			frame.setTitle(title);
	}
}
