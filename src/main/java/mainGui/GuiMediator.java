/*
 * Sits between the window's controls and the connection manager. It picks a server from the
 * downloaded list, starts or stops the tunnel, and tracks which server is currently up. When a
 * list arrives it keeps it and measures response times for each distinct destination IP in the
 * background. It then writes those times back into the servers and asks the table to refresh. The
 * constructor registers it with the manager, so connection events keep `connected` current, and
 * that server is passed to the list's selection methods.
 */
package mainGui;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;
import Connection.IZenteViaManager;

import Server.ServersList;
import Server.SshServer;

import Settings.Settings;

import Texts.Resources;

import Utils.OSValidator;
import Utils.ProcessCheck;

import Web.DownloadProxy;
import Web.DownloadProxyRepository;
import Web.IProxyListObserver;
import Web.ping.ResponseMeasurement;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import main.Main;

import mainGui.CountryCombo.CountryItem;

public class GuiMediator implements IDataConnectionObserver,
		IProxyListObserver {

	IZenteViaManager mngr;
	ServersList sl = null;
	public JButton connectButton = null;
	public JComboBox countrySelection;
	ResponseMeasurement rm;
	JFrame main;

	SshServer connected;

	public GuiMediator(JFrame main, IZenteViaManager mngr) {
		this.mngr = mngr;
		mngr.registerObserver(this);
		this.main = main;
	}

	/**
	 * On macOS both helper daemons must be running. If either is missing, an error dialog is shown
	 * and the manager raises a disconnect instead of starting.
	 */
	private void startZenteVia(SshServer server, int openVpnLocalPort, DownloadProxy proxy) {
		if (OSValidator.isMac() && !ProcessCheck.isProcessRunning(Settings.privoxy_daemon)){
			JOptionPane.showMessageDialog(Main.frame, Resources.getString("PrivoxyIsNotRunning") ,  "Error", JOptionPane.ERROR_MESSAGE);
			mngr.RaiseDisconnected(null);			
			return;
		}
		
		if (OSValidator.isMac() && !ProcessCheck.isProcessRunning(Settings.idc_daemon)){
			JOptionPane.showMessageDialog(Main.frame, Resources.getString("IdcDaemonIsNotRunning") ,  "Error", JOptionPane.ERROR_MESSAGE);
			mngr.RaiseDisconnected(null);			
			return;
		}
		
		mngr.start(server, openVpnLocalPort, proxy);
	}

	private void stopTunnel() {
		mngr.end();
	}

	public void connect() {

		// Acts as a toggle. When the manager is inactive and a list has arrived, it picks a
		// server. Otherwise it stops the tunnel, and that includes the case where no list has
		// arrived yet. `countrySelection` must be assigned before this branch runs.
		if (mngr.isActive() == false && sl != null) {

			SshServer server = null;

			// Index 0 tries the last proxy from Settings and falls back to `getLowerPing`. Index 1
			// uses `getLowerPing`, index 2 uses `getRandom`, and any higher index picks by
			// country.
			if (countrySelection.getSelectedIndex() == 0) {

				String proxy = Settings.lastProxy;

				if (!proxy.isEmpty()) {
					server = sl.findServer(proxy);
				}

				if (server == null) {
					server = sl.getLowerPing(connected);
				}

			} else if (countrySelection.getSelectedIndex() == 1)
				server = sl.getLowerPing(connected);
			else if (countrySelection.getSelectedIndex() == 2)
				server = sl.getRandom(connected);
			else {
				// Entries after index 2 are cast to `CountryItem`, so the combo must hold only
				// that type there.
				CountryItem item = (CountryItem) countrySelection.getSelectedItem();
				server = sl.getRandomCountry(item.key, connected);
			}

			// If no server matched, nothing starts and no event is raised.
			if (server != null)
				startZenteVia(server, Settings.localPort, DownloadProxyRepository.loadProxy());

		} else {
			stopTunnel();
		}
	}

	/**
	 * Unlike index 0 in `connect`, there is no fallback: nothing happens unless `lastProxy` names
	 * a server in the current list.
	 */
	public void connectLast() {

		SshServer server = null;

		String proxy = Settings.lastProxy;

		if (!proxy.isEmpty()) {
			server = sl.findServer(proxy);
		}
		
		if (server != null)
			startZenteVia(server, Settings.localPort, DownloadProxyRepository.loadProxy());
	}

	public void switchEnc(){
		mngr.switchEnc();
		return;
	}
	
	public void chagneServer() {
		SshServer server = sl.getRandom(connected);
		startZenteVia(server, Settings.localPort, DownloadProxyRepository.loadProxy());
	}

	public void disconnect() {
		if (mngr.isActive())
			stopTunnel();
	}

	public void connect(SshServer s) {
		startZenteVia(s, Settings.localPort, DownloadProxyRepository.loadProxy());
	}

	/**
	 * Duplicate IPs are pinged once. For example, three servers sharing two IPs give a two-entry
	 * list.
	 */
	@Override
	public void OnProxyListDowloaded(ServersList sl) {
		this.sl = sl;
		ArrayList<String> list = new ArrayList<String>();
		for (SshServer s : sl.getServers()) {
			if (!list.contains(s.getDestIp())) {
				list.add(s.getDestIp());
			}
		}
		rm = new ResponseMeasurement(list, this);
		rm.execute();

	}

	/**
	 * Reads the finished measurement's map from IP to time. Servers whose IP is absent from the
	 * map keep their previous response value.
	 */
	public void responseMeasured() {
		HashMap<String, Long> res;
		try {
			res = rm.get();
			for (SshServer s : sl.getServers()) {
				if (res.containsKey(s.getDestIp())) {
					s.setResponse(res.get(s.getDestIp()));
				}
			}
			
			Gui.binTree.OnPingMeassured(sl);
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			// measurement failed, responses stay unknown
		}
	}

	@Override
	public void OnListDownFailed() {
	}

	public void exit() {
		main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * `CONNECTION_UP` records the server, and `DISCONNECTED` or `DOWN` clears it. Every other
	 * event type leaves it unchanged.
	 */
	@Override
	public void OnEvent(DataConnectionEvent event) {
		
		if (event.type == DataConnectionEventType.CONNECTION_UP){
			connected = event.s;
		}
		
		if (event.type == DataConnectionEventType.DISCONNECTED || event.type == DataConnectionEventType.DOWN){
			connected = null;
		}
			
	}

}
