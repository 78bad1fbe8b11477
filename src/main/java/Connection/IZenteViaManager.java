/*
 * The calls the GUI makes on the connection manager; ZenteViaManager implements them, passing
 * start, end and switchEnc to its current connection state.
 */
package Connection;

import Server.SshServer;

import Web.DownloadProxy;

/**
 * What the GUI needs from the connection manager.
 */
public interface IZenteViaManager {
	public void start(SshServer serverInfo, int tunnelPort, DownloadProxy proxy);
	public void end();
	public boolean isActive();
	public void registerObserver(IDataConnectionObserver observer);
	public void removeObserver(IDataConnectionObserver observer);
	public void switchEnc();
	public void RaiseDisconnected(SshServer failed);
}
