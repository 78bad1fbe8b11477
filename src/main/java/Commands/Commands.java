package Commands;

import Connection.ZenteViaManager;

import Server.SshServer;

import Web.DownloadDataFacade;

import mainGui.Gui;
import mainGui.GuiMediator;

/**
 * Static entry for the buttons, tray, timers and observers; Main and Gui hand it the shared
 * download queue, connection manager and mediator before anything calls it.
 */
public class Commands {
	/**
	 * Main and Gui set these before first use; every method here dereferences one of them without
	 * a null check.
	 */
	public static DownloadDataFacade down;
	public static ZenteViaManager dataMngr;
	public static GuiMediator guiMngr;

	public static void connect(SshServer s) {
		guiMngr.connect(s);
	}

	public static void chagneServer() {
		guiMngr.chagneServer();
	}

	public static void disconenct() {
		guiMngr.disconnect();
	}

	/**
	 * This only queues the download; it runs on the queue's thread and the result reaches
	 * Gui.proxyList later.
	 */
	public static void downProxyList() {
		down.addCommand(new ProxyListDownload(Gui.proxyList));
	}

	public static boolean isConnected() {
		return dataMngr.isActive();
	}

	public static void switchEnc() {
		guiMngr.switchEnc();
	}

	/**
	 * Seconds between automatic server changes; 0 turns switching off.
	 */
	public static void setSwitchInterval(int interval) {
		Gui.connTimer.enableSwitch(interval);
	}
}
