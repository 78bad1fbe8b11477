/*
 * Lists network adapters on which proxy settings can be changed. It reads the output of macOS
 * "networksetup -listallhardwareports", or a bundled text resource on other systems, and scans it
 * for blocks that start with a Hardware Port line. Each block becomes one adapter name wrapped in
 * double quotes, ready to paste into shell commands.
 */
package Proxy;

import Utils.FileArrayProvider;
import Utils.OSValidator;

import java.io.IOException;
import java.util.ArrayList;

public class AdaptersProvider {
	/**
	 * Reads a packaged resource rather than querying the system, so the result is fixed text in
	 * the same format as the macOS output.
	 */
	static String[] getAdapterLinesWin() {
		String[] lines = null;
		try {
			lines = FileArrayProvider
					.readLines(AdaptersProvider.class.getClass()
							.getResourceAsStream("/Test/ports.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}

	static String[] getAdapterLinesMac() {
		String[] lines = null;
		try {
			Process proc = Runtime.getRuntime().exec( new String[] {"/bin/sh", "-c", "networksetup -listallhardwareports"} );
			// Waits for networksetup to exit before reading its output, so readLines sees the
			// complete listing.
			proc.waitFor();
			lines = FileArrayProvider.readLines(proc.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return lines;
	}

	public static ArrayList<String> getAdapters() {
		ArrayList<String> list = new ArrayList<String>();
		String[] lines = null;
		
		if (OSValidator.isMac()) {
			lines = getAdapterLinesMac();
		}			
		else
			lines = getAdapterLinesWin();
		
		for (int i = 0; i < lines.length; i++) {
			// The i < lines.length - 3 bound keeps lines[i + 2] in range for the three-line block.
			if (lines[i].contains("Hardware Port:") && i < lines.length - 3) {
				String ret = getAdapter(lines[i], lines[i + 1], lines[i + 2]);
				if (ret != null && !ret.isEmpty()) {
					list.add("\"" + ret + "\"");
				}				
				// Together with the loop's i++, this skips four lines, the block plus the blank
				// line after it.
				i += 3;
			}
		}
		return list;
	}

	static String getAdapter(String line1, String line2, String line3) {
		String name = "";
		String addr = "";
		if (line1.contains("Hardware Port:")
				&& line3.contains("Ethernet Address:")) {
			name = line1.substring(new String("Hardware Port: ").length());
			addr = line3.substring(new String("Ethernet Address: ").length());
			// Rejects adapters with no MAC address: "Ethernet Address: N/A" leaves addr as "N/A",
			// length 3, which is not greater than 3.
			if (addr.length() > new String("N/A").length() && FilterNames(name))
				return name;
		}
		return "";
	}
	
	/**
	 * Returns false if the name contains "FireWire" or "Bluetooth", so those ports are never given
	 * a proxy.
	 */
	static boolean FilterNames(String name)
	{
		String[] forbiden = new String[] {"FireWire", "Bluetooth"}; 
		for (String forbidden : forbiden)
		{
			if (name.contains(forbidden))
			{
				return false;
			}
		}
		return true;
	}
}
