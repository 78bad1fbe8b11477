/*
 * Shows connection state as a system tray icon whose menu sends Connect, Disconnect and Exit
 * clicks to the GuiMediator and Change Proxy clicks to Commands. Data connection events swap the
 * icon, tooltip and enabled menu items, and a downloaded proxy list enables Connect. Data transfer
 * events start a blink: blinkOn shows the blink image and schedules a one-shot task that calls
 * blinkOff after 350 ms. The bliking flag and blinkTimer are shared by the blink methods and the
 * disconnect branch, which cancels a pending blink.
 */
package TrayIcon;

import Commands.Commands;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;

import Server.ServersList;
import Server.SshServer;

import Web.IProxyListObserver;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import mainGui.GuiMediator;

public class IdcTrayIcon implements IDataConnectionObserver, IProxyListObserver{

	final PopupMenu popup = new PopupMenu();
	final TrayIcon trayIcon;
	final SystemTray tray = SystemTray.getSystemTray();
	//icons
	Image connectedIco, diconnectedIco, blinkIco, nonEncIco;
	//related with blinking animation
	GuiMediator m;
	/**
	 * True from blinkOn until blinkOff or a disconnect event, so further data transfer events
	 * during one blink start no new timer.
	 */
	boolean bliking = false;
	//context menu items
	MenuItem hideContextMenu = new MenuItem("Hide (CTRL + ALT + H)"), changeProxy = new MenuItem("Change Proxy"),
			Disconnect = new MenuItem("Disconnect"), Connect = new MenuItem("Connect");
	// timer to establish time interval after which blink icon should be removed
	Timer blinkTimer = null;

	/**
	 * All three connection items start disabled, and Connect is enabled only by
	 * OnProxyListDowloaded or a disconnect event.
	 */
	public IdcTrayIcon(final GuiMediator m){
		this.m = m;
		this.changeProxy.setEnabled(false);
		this.Disconnect.setEnabled(false);
		this.Connect.setEnabled(false);
		//Create a popup menu components
		PopupMenu popup = new PopupMenu();           
		MenuItem exit = new MenuItem("Exit");
		exit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				m.exit();
			}
		});
		Connect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				m.connect();
			}
		});
		Disconnect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				m.connect();
			}
		});
		changeProxy.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				Commands.chagneServer();
			}
		});
		popup.add(Connect);
		popup.add(Disconnect);
		popup.add(changeProxy);
		popup.add(exit);
		Disconnect.setEnabled(false);

		//rescaling icons according to system tray icon size
		Dimension dim = tray.getTrayIconSize();
		// Each icon is scaled to the tray width, and a height of -1 keeps its aspect ratio.
		double w = dim.getWidth();
		connectedIco = Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/connected24.png")
				).getScaledInstance((int)w, -1, Image.SCALE_SMOOTH);//resize image to tray size
		diconnectedIco = Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/disconnected24.png")
				).getScaledInstance((int)w, -1, Image.SCALE_SMOOTH);//resize image to tray size
		blinkIco = Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/connected24_blink.png")
				).getScaledInstance((int)w, -1, Image.SCALE_SMOOTH);//resize image to tray size
		nonEncIco = Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/non-enc24.png")
				).getScaledInstance((int)w, -1, Image.SCALE_SMOOTH);//resize image to tray size
		// The icon starts in the disconnected state.
		trayIcon = new TrayIcon(diconnectedIco, "Identity Cloaker", popup);
		addIcon();
	}
	public void addIcon(){
		SystemTray tray = SystemTray.getSystemTray();
		// If the tray rejects the icon, the AWTException is dropped and the icon is not shown.
		try{
			tray.add(trayIcon);
		}catch(AWTException e){
		}
	}

	public void removeIcon(){
		SystemTray tray = SystemTray.getSystemTray();
		tray.remove(trayIcon);
	}

	@Override
	public void OnEvent(DataConnectionEvent event) {
			SshServer server = event.s;
			// The encrypted flag of the event picks between the connected and non-encrypted
			// images, and the tooltip shows the server's remote IP.
			if(event.type == DataConnectionEventType.CONNECTED || event.type == DataConnectionEventType.SWITCHED){//if connected or switched
				if(event.enc)
					trayIcon.setImage(connectedIco);
				else trayIcon.setImage(nonEncIco);
				trayIcon.setToolTip("Identity Cloaker Connected (IP: " + server.getRemoteHostIp() + ")");
				Connect.setEnabled(false);
				Disconnect.setEnabled(true);
				changeProxy.setEnabled(true);
			}else if(event.type == DataConnectionEventType.DISCONNECTED || event.type == DataConnectionEventType.DOWN){//if disconnected
				// Cancelling the pending timer stops a scheduled blinkOff from setting the
				// connected image after the disconnected one.
				bliking = false;
				if(blinkTimer != null){
					blinkTimer.cancel();
					blinkTimer = null;
				}
				trayIcon.setImage(diconnectedIco);
				trayIcon.setToolTip("Identity Cloaker Disconnected");
				Connect.setEnabled(true);
				Disconnect.setEnabled(false);
			}else if(event.type == DataConnectionEventType.DATA_TRANSFER){//if data flowing
				blinkOn();
			}
	}
	@Override
	public void OnProxyListDowloaded(ServersList sl) {
		// No connection state is checked here, so a list download enables Connect even while a
		// connection is up.
		this.Connect.setEnabled(true);
	}
	@Override
	public void OnListDownFailed() {
		
	}
	class BlickOffTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, not the AWT event thread.
			IdcTrayIcon.this.blinkOff();
		}
	}
	void blinkOn(){
		if(bliking == false){
			trayIcon.setImage(blinkIco);//setting blinking icon
			//timer which toggle icons
			blinkTimer = new Timer();
			// One-shot: 350 ms after the blink image is set, blinkOff sets connectedIco, whatever
			// image was shown before.
			blinkTimer.schedule(new BlickOffTask(), 350);//blinking speed
			bliking = true;
		}
	}
	void blinkOff(){
		bliking = false;
		trayIcon.setImage(connectedIco);//restoring connected icon
	}
}
