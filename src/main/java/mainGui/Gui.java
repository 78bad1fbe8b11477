package mainGui;

import Commands.CertDownload;
import Commands.Commands;
import Commands.ProxyListDownload;

import Connection.ZenteViaManager;

import Server.ProxyList;

import Settings.Settings;

import Time.ConTimmer;
import Time.ConnTimerModel;

import TrayIcon.IdcTrayIcon;

import Utils.UpdateCheckThread;

import Web.DownloadDataFacade;

import java.awt.Container;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Holds the main window's parts in static fields, so the constructor must run before
 * addComponentsToPane or init, or those fields are still null.
 */
public class Gui {

	public static GuiMediator guiMediator;
	static TopPanel topPanel;
	static ZenteViaManager mngr;
	public static ConTimmer connTimer;
	public static ServerListGui binTree;
	static ConnTimerModel timerModel;
	static DownloadDataFacade down;
	public static ProxyList proxyList = new ProxyList();
	static RightPanel rightPanel;
	static WaitLayer layer;
	static JFrame main;

	public Gui(JFrame main, ZenteViaManager mngr, ConTimmer connTimer, DownloadDataFacade down, ConnTimerModel timerModel) {
		
		Gui.main = main;
		// The mediator is built first because the server table, top panel and command layer all
		// take it.
		guiMediator = new GuiMediator(main, mngr);
		Commands.guiMngr = guiMediator;
		
		binTree = new ServerListGui(guiMediator);
		topPanel = new TopPanel(guiMediator);
		layer = new WaitLayer(main);
		Gui.timerModel = timerModel;
		Gui.mngr = mngr;
		Gui.connTimer = connTimer;
		Gui.down = down;

	}

	/**
	 * Must run after the constructor; rightPanel is only created here, so init has to come after
	 * this call or its observer registrations pass null.
	 */
	public static void addComponentsToPane(Container pane) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		
		JScrollPane tablePane = new JScrollPane(binTree,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		rightPanel = new RightPanel(timerModel);
		
		panel.add(topPanel);
		JPanel main = new JPanel();
		main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));

		main.add(tablePane);
		main.add(rightPanel);

		panel.add(main);
		panel.add(new StatusBar());

		pane.add(panel);
	}



	public void init(){
		
		// The wait layer starts before any observer or download command is wired, so it is already
		// running when the first download events arrive.
		layer.start();
		
		// these events mainly for stoppint tick counter
		mngr.registerObserver(connTimer);
		
		// listen for tick counter and events to change lables and icons on right panel
		connTimer.registerObserver(rightPanel);
		mngr.registerObserver(rightPanel);

		// manages comboboxes and connect/disconnect buttons
		mngr.registerObserver(topPanel);
		
		// manage minimized state of tray and icon
		IdcTrayIcon tray = new IdcTrayIcon(guiMediator);
		mngr.registerObserver(tray);
		
		// when we recived list of proxies we need to update GUI!
		
		// taking care of proxy list - which is sent from server
		proxyList.registerObserver(guiMediator);
		// manage proxy list on the left-hand side
		proxyList.registerObserver(binTree);
		// take care of countries combo and response time 
		proxyList.registerObserver(topPanel);
		// status table - like time connected and so on
		proxyList.registerObserver(rightPanel);
		proxyList.registerObserver(tray);

		
		// events like download certificate or proxy list start
		down.registerObserver(layer);
		
		
		// The update check is a proxy-list observer, so it runs only after a list arrives and only
		// when updates are enabled.
		if (Settings.checkUpdates)
			proxyList.registerObserver(new UpdateCheckThread());
		
		// Commands are queued last, after every observer is registered, so no proxy-list or
		// download event is missed; the proxy list is fetched before the certificate.
		down.addCommand(new ProxyListDownload(proxyList));
		down.addCommand(new CertDownload());
		
	}

}
