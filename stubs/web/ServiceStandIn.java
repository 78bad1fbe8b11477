/*
 * Stand-in for the privacy service's web server, which cannot be had, and for the servers' ping
 * page. On http://127.0.0.1:8088 it answers what the client (Web.UrlAddress) asks:
 *   /account?user=NAME&pass=PASSWORD  the account check against ../users.txt. Every known account
 *                                     is a demo (unpaid) account: "valid;active;demo"; a wrong
 *                                     password gives "invalid;active", an unknown name
 *                                     "invalid;invalidUsername".
 *   /serverlist   servers.txt, HOSTKEY replaced by the sshd host key in PuTTY's "0xE,0xN" form
 *                 (from $IDC_STUBS_RUN/ssh_host_rsa_key.pub), zero padded and encrypted with
 *                 Blowfish/CBC/NoPadding under the key in list.key, a fresh 8-byte IV in front.
 *   /key.ppk      $IDC_STUBS_RUN/user_key.ppk, the SSH key the tunnel logs in with.
 *   /version      version.txt, the current version "version;build" for the update check.
 *   /configs.zip  a zip of the .ovpn files in configs/, for Velderio.
 * and on port 81 of each (loopback) destIp in servers.txt: /vnstat/vnstat.css (vnstat.css).
 * Run: java stubs/web/ServiceStandIn.java [folder of this file]  (stubs/web.sh starts it).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ServiceStandIn {
	static Path web;
	static Path run;

	interface Answer {
		byte[] answer(HttpExchange ex) throws Exception;
	}

	public static void main(String[] args) throws Exception {
		web = Paths.get(args.length > 0 ? args[0] : "stubs/web").toAbsolutePath();
		run = Paths.get(System.getenv().getOrDefault("IDC_STUBS_RUN", "/tmp/idc-stubs"));

		HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 8088), 0);
		context(service, "/account", ServiceStandIn::account);
		context(service, "/serverlist", ServiceStandIn::serverList);
		context(service, "/key.ppk", ex -> file(run.resolve("user_key.ppk")));
		context(service, "/version", ex -> file(web.resolve("version.txt")));
		context(service, "/configs.zip", ServiceStandIn::configs);
		service.start();

		Set<String> destIps = new LinkedHashSet<>();
		for (String line : serverLines())
			destIps.add(line.split(";")[0]);
		for (String ip : destIps) {
			if (!InetAddress.getByName(ip).isLoopbackAddress()) {
				System.out.println("not a loopback address, no ping page: " + ip);
				continue;
			}
			HttpServer ping = HttpServer.create(new InetSocketAddress(ip, 81), 0);
			context(ping, "/vnstat/vnstat.css", ex -> file(web.resolve("vnstat.css")));
			ping.start();
		}
		System.out.println("service stand-in on http://127.0.0.1:8088, ping pages on " + destIps + " port 81");
	}

	static void context(HttpServer server, String path, Answer a) {
		server.createContext(path, ex -> {
			int code = 200;
			byte[] body;
			try {
				body = a.answer(ex);
				if (body == null) {
					code = 404;
					body = "not found\n".getBytes();
				}
			} catch (Exception e) {
				code = 500;
				body = (e + "\n").getBytes();
			}
			System.out.println(ex.getRequestMethod() + " " + ex.getLocalAddress() + ex.getRequestURI().getPath() + " -> " + code);
			if (ex.getRequestMethod().equals("HEAD")) {
				ex.sendResponseHeaders(code, -1);
			} else {
				ex.sendResponseHeaders(code, body.length);
				try (OutputStream os = ex.getResponseBody()) {
					os.write(body);
				}
			}
			ex.close();
		});
	}

	static byte[] file(Path p) throws IOException {
		return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	static byte[] account(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String user = q.getOrDefault("user", "");
		String pass = q.getOrDefault("pass", "");
		String answer = "invalid;invalidUsername";
		for (String line : Files.readAllLines(web.resolve("../users.txt"))) {
			String[] f = line.split(";", 2);
			if (f.length == 2 && f[0].equals(user))
				// nothing here makes a full account
				answer = f[1].equals(pass) ? "valid;active;demo" : "invalid;active";
		}
		return (answer + "\n").getBytes();
	}

	static List<String> serverLines() throws IOException {
		List<String> lines = Files.readAllLines(web.resolve("servers.txt"));
		lines.removeIf(l -> l.isBlank() || l.startsWith("#"));
		return lines;
	}

	static byte[] serverList(HttpExchange ex) throws Exception {
		StringBuilder text = new StringBuilder();
		String hostKey = null;
		for (String line : serverLines()) {
			if (line.contains("HOSTKEY")) {
				if (hostKey == null)
					hostKey = puttyHostKey(run.resolve("ssh_host_rsa_key.pub"));
				line = line.replace("HOSTKEY", hostKey);
			}
			text.append(line).append('\n');
		}
		byte[] plain = text.toString().getBytes(StandardCharsets.UTF_8);
		// zero padding up to the cipher's 8-byte blocks; the client stops reading at it
		byte[] padded = new byte[(plain.length + 7) / 8 * 8];
		System.arraycopy(plain, 0, padded, 0, plain.length);
		byte[] iv = new byte[8];
		new SecureRandom().nextBytes(iv);
		String key = new String(Files.readAllBytes(web.resolve("list.key")), StandardCharsets.US_ASCII).trim();
		Cipher c = Cipher.getInstance("Blowfish/CBC/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "Blowfish"), new IvParameterSpec(iv));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(iv);
		out.write(c.doFinal(padded));
		return out.toByteArray();
	}

	/**
	 * "ssh-rsa BASE64 comment" -> "0x<e>,0x<n>" in lower-case hex, as PuTTY keeps host keys.
	 */
	static String puttyHostKey(Path pub) throws IOException {
		String[] parts = new String(Files.readAllBytes(pub), StandardCharsets.US_ASCII).trim().split("\\s+");
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(parts[1])));
		String type = new String(field(in), StandardCharsets.US_ASCII);
		if (!type.equals("ssh-rsa"))
			throw new IOException("not an RSA key: " + type);
		BigInteger e = new BigInteger(field(in));
		BigInteger n = new BigInteger(field(in));
		return "0x" + e.toString(16) + ",0x" + n.toString(16);
	}

	static byte[] field(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return b;
	}

	static byte[] configs(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out);
				DirectoryStream<Path> files = Files.newDirectoryStream(web.resolve("configs"), "*.ovpn")) {
			for (Path f : files) {
				zip.putNextEntry(new ZipEntry(f.getFileName().toString()));
				zip.write(Files.readAllBytes(f));
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}
}
