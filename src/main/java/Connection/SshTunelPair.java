/*
 * Singleton holding two ZenteVia forwardings so that a new tunnel can come up before the old one
 * ends. Tunnel callbacks go to whichever ConnectionState last registered in connState, and are
 * dropped while it is null. last records which forwarding was started most recently, and
 * disconnectOld ends the other one.
 */
package Connection;

import ConnectionState.ConnectionState;

import Server.SshServer;

import Web.DownloadProxy;

public enum SshTunelPair {
	INSTANCE;
	
	ZenteVia forwarding1 = new ZenteVia(this);
	ZenteVia forwarding2 = new ZenteVia(this);
	
	public ConnectionState connState = null;
	
	int last = 1;
	public int port;
	
	public void connect(SshServer server, int port, DownloadProxy proxy, boolean weakEnc) {
		this.port = port;
		last = 1;
		forwarding1.start(server, port, proxy);
	}
	
	public void connectOther(SshServer server, int port, DownloadProxy proxy, boolean weakEnc) {
		this.port = port;
		if(forwarding2.isActive()) {
			last = 1;
			forwarding1.start(server, port, proxy);
		} else {
			// The second forwarding listens one port above the requested one: a request for 1080
			// starts it on 1081, and port then reads 1081.
			this.port++;
			forwarding2.start(server, this.port, proxy);
			last = 2;
		}
	}
	
	public void disconnectOld() {
		if(last == 2) {
			forwarding1.end();
		} else {
			forwarding2.end();
		}
	}
	/**
	 * Ends one forwarding per call: the first if it is active, otherwise the second.
	 */
	public void disconnectAll() {
		if(forwarding1.isActive()) {
			forwarding1.end();
		} else if(forwarding2.isActive()) {
			forwarding2.end();
		} 
	}
	
	public void OnConnected(SshServer s) {
		if(connState != null) {
			connState.OnConnected(s);
		}
	}
	
	public void OnDisconnected(SshServer s) {
		if(connState != null) {
			connState.OnDisconnected(s);
		}
	}
	
	public void OnError(int error) {
	}
	
	public boolean isActive() {
		if(forwarding1.isActive() || forwarding2.isActive()) {
			return true;
		}
		return false;
	}

	public boolean isFirstActive() {
		return forwarding1.isActive();
	}
	
	public boolean isSecondActive() {
		return forwarding2.isActive();
	}
	
	public void OnConnecting(SshServer s) {
		if(connState != null) {
			connState.OnConnecting(s);
		}
		
	}
	
	public void OnDisconnecting(SshServer s) {
		if(connState != null) {
			connState.OnDiconnecting(s);
		}
	}
	
	public void OnDataTransfer() {
		if(connState != null) {
			connState.OnDataTransfer();
		}
	}
}
