/*
 * Sets and clears the system proxy in response to data connection events. On Windows it runs netsh
 * winhttp. On macOS it sends one text command to a local daemon over TCP on Settings.SERVER_PORT.
 * The text is Blowfish-encrypted and base64-encoded onto one line, and the daemon's one-line reply
 * "Ok" means success. Failures on macOS are shown to the user in an error dialog.
 */
package Proxy;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;

import Crypto.BlowfishCrypt;

import Server.SshServer;

import Settings.Settings;

import Texts.Resources;

import Utils.LoggingUtils;
import Utils.OSValidator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import main.Main;

import org.apache.commons.codec.binary.Base64;

public class ProxySocketPerformer implements IDataConnectionObserver {
	static Process prc = null;
	private static final Logger log = Logger.getLogger(LoggingUtils.class.getName());

	void enableProxy(String host, int port) {
		if (OSValidator.isWindows()) {
			
			sendWinCommand("netsh winhttp set proxy \"" + host + ":"
					+ String.valueOf(port) + "\"");
			
		} else if (OSValidator.isMac()) {			
			if(!sendMacCommand("IDCDaemonCommand;proxy:on;address:127.0.0.1;port:" + String.valueOf(port)))
			{
				JOptionPane.showMessageDialog(Main.frame, Resources.getString("SettingProxyFailed"), "Error", JOptionPane.ERROR_MESSAGE);						
			}
		}
	}

	
	public static void disableProxy() {
		if (OSValidator.isWindows()) {
			sendWinCommand("netsh winhttp reset proxy");
		} else if (OSValidator.isMac()) {
			if(!sendMacCommand("IDCDaemonCommand;proxy:off"))
			{
				JOptionPane.showMessageDialog(Main.frame, Resources.getString("ClearingProxyFailed"), "Error", JOptionPane.ERROR_MESSAGE);						
			}				
			
		}
	}

	static void sendWinCommand(String cmd) {
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Blowfish-encrypts UTF-8 text and base64 encodes it, on one line, as the daemon's wire
	 * format.
	 */
	static String StringEncrypt(String data)
	{
		byte[] encVal = null;
		try {
			encVal = new BlowfishCrypt().encryptBuffer("<BLOWFISH_KEY>", data.getBytes("UTF8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Base64.encodeBase64String(encVal);
	}

	/**
	 * Opens a fresh socket per command. Connection errors are logged and return false before
	 * anything is sent.
	 */
	static boolean sendMacCommand(String cmd) {
		StringBuilder sb = new StringBuilder();		
		Socket s = new Socket();
		String host = "127.0.0.1";
		PrintWriter s_out = null;
		BufferedReader s_in = null;
		try {
			s.connect(new InetSocketAddress(host, Settings.SERVER_PORT));	
			log.info("Connected to IDCproxy daemon");
			
			// Auto-flush is on, so println below sends the encrypted line at once.
			s_out = new PrintWriter(s.getOutputStream(), true);
			s_in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		} catch (UnknownHostException e) {
			log.log(Level.SEVERE, "Error sending command to proxy daemon", e);
			return false;
		} catch (IOException e) {
			log.log(Level.SEVERE, "Error sending command to proxy daemon", e);
			return false;
		}
		String cmdEnc = StringEncrypt(cmd);
		s_out.println(cmdEnc);

		try {
			
			// Blocks until the daemon answers or closes the stream. A closed stream gives null,
			// and any reply other than exactly "Ok" counts as failure.
			String ret = s_in.readLine();

			if( ret != null && ret.equals("Ok")) 
				return true;
			else return false;
		} catch (IOException e) {			
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void OnEvent(DataConnectionEvent event) {
		SshServer server = event.s;
		
		// Enables the proxy on CONNECTED rather than CONNECTION_UP. DISCONNECTING always disables
		// it, and DOWN disables it only when blockConnection is off.
		if (event.type == DataConnectionEventType.CONNECTED) {
			enableProxy("localhost", 8218);
		} else if (event.type == DataConnectionEventType.DISCONNECTING) {
			disableProxy();
		} else if (event.type == DataConnectionEventType.DOWN && !Settings.blockConnection) {
			disableProxy();
		}
	}	
	
}
