/*
 * Fetches a URL either into memory or into a file through one shared path, download. It opens the
 * connection directly or through the proxy from DownloadProxyRepository, checks for a 200 answer
 * and copies the body to the given stream.
 */
package Web;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Base64;

/**
 * Fetches over HTTP, through the user's proxy when the settings hold one.
 */
public class HttpDownloader implements IDownloader {

	@Override
	public byte[] downloadData(String url) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		download(url, out);
		return out.toByteArray();
	}

	@Override
	public void downloadFile(String url, String path) throws IOException {
		try (OutputStream out = new FileOutputStream(path)) {
			download(url, out);
		}
	}

	private void download(String url, OutputStream out) throws IOException {
		// The proxy is read on every call, so a change to the settings applies to the next
		// download.
		DownloadProxy proxy = DownloadProxyRepository.loadProxy();
		HttpURLConnection conn;
		if (proxy == null) {
			// NO_PROXY keeps the JVM's default proxy selection out of a direct connection.
			conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
		} else {
			conn = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(proxy.getAddress(), proxy.getPort())));
			if (proxy.isRequiresAuth()) {
				String auth = proxy.getLogin() + ":" + proxy.getPassword();
				// Basic scheme: "login:password" in base64, with the bytes taken in the platform's
				// default charset.
				conn.setRequestProperty("Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes()));
			}
		}
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		// Any status other than 200 becomes an IOException naming the URL, the code and the
		// message. For downloadFile the target file already exists at this point and may stay
		// empty.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException(url + ": " + conn.getResponseCode() + " " + conn.getResponseMessage());
		try (InputStream in = conn.getInputStream()) {
			in.transferTo(out);
		}
	}
}
