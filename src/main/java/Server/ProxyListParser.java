package Server;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ProxyListParser {
	
	//parses the server list data line by line.
	//Parsing ends when a line starting with '\0' is found
	public static ServersList parseData(byte[] data)
	{
		// Lines are decoded with the platform default charset; an empty or null-free input gives a
		// list of all lines.
		ServersList sl = new ServersList();
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try {
			String line;
			// A line starting with a NUL char ends parsing, so trailing padding is never added.
			while((line = reader.readLine()) != null && !line.startsWith("\0"))
			{
				sl.Add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sl;
	}
}
