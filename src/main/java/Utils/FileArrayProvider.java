/*
 * Collects a stream's lines as BufferedReader splits them, without their line ends, and hands them
 * back as an array in reading order.
 */
package Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads a stream to its end as an array of lines.
 */
public class FileArrayProvider {

	public static String[] readLines(InputStream in) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		// Bytes are decoded with the platform's default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			// Closing the reader also closes the caller's stream, even after a read error.
			reader.close();
		}
		// An empty stream gives an empty array.
		return lines.toArray(new String[lines.size()]);
	}
}
