/*
 * Points the operating system's proxy at a local address by running shell commands. On Windows a
 * single netsh winhttp command is run. On macOS one networksetup command chain is built for each
 * adapter from AdaptersProvider, skipping names listed in Settings.adaptersNot. The chains are
 * joined and run as one /bin/sh process. OnEvent ties this to data connection events.
 */
package Proxy;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;

import Server.SshServer;

import Settings.Settings;

import Texts.Resources;

import Utils.OSValidator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import main.Main;

public class ProxyCommandPerformer implements IDataConnectionObserver {
	/**
	 * Shared by every call; the next Mac command waits for this process before starting, so
	 * commands run one after another.
	 */
	static Process prc = null;

	void enableProxy(String host, int port) {
		if (OSValidator.isWindows()) {
			
			sendWinCommand("netsh winhttp set proxy \"" + host + ":"
					+ String.valueOf(port) + "\"");
			
		} else if (OSValidator.isMac()) {
			ArrayList<String> cmds = new ArrayList<String>();
			ArrayList<String> adapters =  AdaptersProvider.getAdapters();
			// The warning does not stop the method; with no adapters, an empty command string is
			// still run.
			if(adapters.isEmpty())
			{
				   JOptionPane.showMessageDialog(Main.frame, Resources.getString("NoAdaptersFound"), "Error", JOptionPane.ERROR_MESSAGE);					
			}
			for(int i = 0; i < adapters.size(); i++)
			{						
				  // adaptersNot is compared against the quoted names, so its entries must include
				  // the quotes.
				  if(!Settings.adaptersNot.contains(adapters.get(i)))
				   {
				      String adapterHost = adapters.get(i) + " " + host + " " + String.valueOf(port);
					  // For adapter "\"Wi-Fi\"", host localhost and port 8218, the first part
					  // becomes: networksetup -setwebproxy "Wi-Fi" localhost 8218.
					  String cmd = "networksetup -setwebproxy "+adapterHost 
							  +" && networksetup -setsecurewebproxy " +  adapterHost
							  + "  && networksetup -setftpproxy " +  adapterHost;
					  cmds.add(cmd);
				   }
			  }
			if(!sendMacCommand(cmds.toArray(new String[cmds.size()])))
			{
				JOptionPane.showMessageDialog(Main.frame, Resources.getString("SettingsProxyFailed"), "Error", JOptionPane.ERROR_MESSAGE);				
			}
		}
	}

	
	public static void disableProxy() {
		if (OSValidator.isWindows()) {
			sendWinCommand("netsh winhttp reset proxy");
		} else if (OSValidator.isMac()) {
			ArrayList<String> cmds = new ArrayList<String>();
			ArrayList<String> adapters = AdaptersProvider.getAdapters();
			for(int i = 0; i < adapters.size(); i++)
			{
				if(!Settings.adaptersNot.contains(adapters.get(i)))
				{
				  // Turns the web, secure web and FTP proxies off for the adapter, leaving host
				  // and port settings in place.
				  String cmd = "networksetup -setwebproxystate " + adapters.get(i) + " off " 
			       +" && networksetup -setsecurewebproxystate "+ adapters.get(i) +" off "
		           + "&& networksetup -setftpproxystate " + adapters.get(i) +" off";
				  cmds.add(cmd);				 
				}
			}
			sendMacCommand(cmds.toArray(new String[cmds.size()]));
		}
	}

	static void sendWinCommand(String cmd) {
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static boolean sendMacCommand(String[] cmds) {
		StringBuilder sb = new StringBuilder();
		// Joined with &&, so the first failing command stops all later ones in the chain.
		for(String cmd : cmds)
		{
		 if (sb.length() > 0) {
	        sb.append(" && ");
	     }
	 	 sb.append(cmd);		
		}
		try {
			if(prc != null)
			  prc.waitFor();
			prc = Runtime.getRuntime().exec(new String[] { "/bin/sh", "-c", sb.toString() });
			prc.waitFor();
			InputStream error = prc.getErrorStream();
			// Success is judged by whether stderr still has unread bytes after exit, not by the
			// exit code. IO or interrupt failures below report success.
			if( error.available() > 0 ) 
				return false;
			else 
				return true;
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return true;
		}
	}

	@Override
	public void OnEvent(DataConnectionEvent event) {
		SshServer server = event.s;
		if (event.type == DataConnectionEventType.CONNECTION_UP) {
			enableProxy("localhost", 8218);
		} else if (event.type == DataConnectionEventType.DISCONNECTING) {
			disableProxy();
		} else if (event.type == DataConnectionEventType.DOWN && !Settings.blockConnection) {
			disableProxy();
		}
	}	
	
}
