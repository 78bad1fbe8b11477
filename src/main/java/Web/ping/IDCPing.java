/*
 * Times the TCP connect to a host's port 81 for a HEAD request on a fixed path. It returns
 * milliseconds, or -1 when the reply is not 200 or any IOException occurs.
 */
package Web.ping;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class IDCPing {
	public static long pingUrl(String address)
	{
		try {
			URL url = new URL("http://" + address + ":81/vnstat/vnstat.css");
			HttpURLConnection urlConn;

			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(2000); // <- 2 Seconds Timeout
			urlConn.setRequestMethod("HEAD");

			long startTime = System.currentTimeMillis();

			// Only connect() lies between the two clock reads, so the time to get the response
			// itself is not counted.
			urlConn.connect();

			long endTime = System.currentTimeMillis();
			urlConn.getResponseCode();
			
			if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return -1;
			}
			return (endTime - startTime);
		} catch (IOException e) {
			return -1;
		} 
	}
}
