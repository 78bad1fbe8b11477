package Connection;

import Settings.Settings;

/**
 * Remembers the server that came up last (its remote host IP), so "Last Session" can find it
 * again with ServersList.findServer.
 */
public class LastProxyObserver implements IDataConnectionObserver {

	@Override
	public void OnEvent(DataConnectionEvent event) {
		if(event.type == DataConnectionEventType.CONNECTION_UP) {
			// Only CONNECTION_UP updates this, so a disconnect leaves the last server in place for
			// the next start.
			Settings.lastProxy = event.s.getRemoteHostIp();
		}
	}
}
