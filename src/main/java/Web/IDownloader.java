package Web;

import java.io.IOException;

/**
 * Fetches an address of the service.
 */
public interface IDownloader {
	/**
	 * Returns the whole body in memory; downloadFile writes it to a path instead.
	 */
	byte[] downloadData(String url) throws IOException;
	void downloadFile(String url, String path) throws IOException;
}
