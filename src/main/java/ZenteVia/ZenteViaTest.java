/*
 * JUnit test class that implements IZenteViaManager and its callback methods with empty bodies, so
 * an instance satisfies that interface without doing anything. The single test has no statements
 * and passes whenever it runs.
 */
package ZenteVia;

import Connection.ZenteVia;
import Connection.IDataConnectionObserver;
import Connection.IZenteViaManager;

import Server.SshServer;

import Web.DownloadProxy;

import org.junit.Test;

public class ZenteViaTest implements IZenteViaManager  {
	
	ZenteVia tunnel;

	@Test
	public void test() {
	}

	public void switchEnc() {
		
	}

	public void RaiseDisconnected(SshServer failed) {
		
	}

	public void OnDisconnected(SshServer server) {
		
	}

	public void OnConnected(SshServer server) {
		
	}

	public void OnError(int errorCode) {
		
	}

	@Override
	public void end() {
		
	}

	@Override
	public void start(SshServer serverInfo, int tunnelPort, DownloadProxy proxy) {
		
	}

	@Override
	public boolean isActive() {
		// Always reports the manager as inactive.
		return false;
	}

	@Override
	public void registerObserver(IDataConnectionObserver zenteViaCrashListener) {
		
	}

	@Override
	public void removeObserver(IDataConnectionObserver observer) {
		
	}

	public void OnConnecting(SshServer server) {
		
	}

	public void OnDisconnecting(SshServer server) {
		
	}

}
