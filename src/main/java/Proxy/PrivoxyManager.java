package Proxy;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;

import Server.SshServer;

import Settings.DataPath;
import Settings.Settings;

import User.User;

import Utils.LoggingUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import main.Main;

import org.apache.commons.codec.binary.Base64;

public class PrivoxyManager implements IDataConnectionObserver {
	private static final Logger log = Logger.getLogger(LoggingUtils.class.getName());

	void changePrivoxyConfig(String login, String pass, String url, String port) {
		// Basic auth value is base64 of "login:pass". For example, login "a" and password "b" give
		// "a:b", which encodes to "YTpi". getBytes uses the platform default charset.
		String loginInfo = login + ":" + pass;
		byte[] encoded = Base64.encodeBase64(loginInfo.getBytes());
		String passhead = new String(encoded);
		
		try {
			// FileWriter truncates the file, so each call replaces the previous config completely.
			FileWriter configFile = new FileWriter(DataPath.getPrivoxyConfigPath());
			
			PrintWriter out = new PrintWriter(configFile);	
			out.println("confdir /usr/local/etc/idc_privoxy");
			out.println("logdir /tmp");
			out.println("logfile privoxy.log");
			out.println("actionsfile default.action   # Main actions file");
			out.println("toggle  1");
			out.println("keep-alive-timeout 25");
			out.println("default-server-timeout 15");
			// In Privoxy's forward syntax a "." target means connect directly, so these local
			// networks bypass the upstream proxy.
			out.println("         forward         172.*.*.*/     .");
			out.println("         forward         10.*.*.*/        .");
			out.println("         forward         127.*.*.*/       .");
			out.println("         forward         192.*.*.*/       .");
			out.println("         forward           localhost/     .");
			out.println(" forwarded-connect-retries  1");
			out.println("activity-animation   0");			
			out.println(" log-messages   0");
			// This port must match the 8218 that the proxy performers put into the system proxy
			// settings.
			out.println("listen-address 127.0.0.1:8218");
			out.println("# proxy's Ip");
			out.println();
			// Catch-all pattern "/" sends all remaining traffic to the chosen upstream host and
			// port.
			out.println("forward\t/\t" + url + ":" + port);
			out.println();
			out.close();
			
			FileWriter action = new FileWriter(DataPath.getPrivoxyActionPath());
			out = new PrintWriter(action);
			out.println("{{settings}}");
			out.println("for-privoxy-version=3.0.11");
			out.println("{ \\");
			out.println("+change-x-forwarded-for{block} \\");
			out.println("+hide-from-header{block} \\");
			// The header value carries the encoded credentials computed above and is added to each
			// forwarded request.
			out.println("+add-header{Proxy-Authorization: Basic " + passhead + "} \\");
			out.println("}");
			out.println("/");
			out.close();
		}		
		catch(IOException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(Main.frame, "Error in changing privoxy config", "Error", JOptionPane.ERROR_MESSAGE);
			log.log(Level.SEVERE, "Changing privoxy config has failed", e);
		}
	}

	@Override
	public void OnEvent(DataConnectionEvent event) {
		SshServer server = event.s;
		// Encrypted connections forward to a local tunnel on event.port. Unencrypted ones go
		// straight to the server's remote IP on port 4040. Other event types change nothing.
		if (event.type == DataConnectionEventType.CONNECTION_UP) {			
			User user = Settings.user;
			if (event.enc)
				changePrivoxyConfig(user.getUsername(), user.getPassword(), "localhost", String.valueOf(event.port));
			else
				changePrivoxyConfig(user.getUsername(), user.getPassword(), server.getRemoteHostIp(), String.valueOf(4040));
		} else if (event.type == DataConnectionEventType.DISCONNECTED) {
			
		} else if (event.type == DataConnectionEventType.DOWN) {
			
		}
	}
}
