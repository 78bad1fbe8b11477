/*
 * Returns fixed proxy config and action file paths: a drive-letter path on Windows and a
 * /usr/local path on every other OS.
 */
package Settings;

import Utils.OSValidator;

public class DataPath {
	public static String getPrivoxyConfigPath()
	{
		if(OSValidator.isWindows())
		{
			return "E:\\idc\\mac\\config.TXT";
		}
		else
		{
			return "/usr/local/etc/idc_privoxy/config";
		}
	}
	
	public static String getPrivoxyActionPath()
	{
		if(OSValidator.isWindows())
		{
			return "E:\\idc\\mac\\default.action";
		}
		else
		{
			return "/usr/local/etc/idc_privoxy/default.action";
		}
	}
}
