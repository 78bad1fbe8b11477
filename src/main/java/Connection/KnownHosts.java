package Connection;

import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The servers' RSA host keys as the server list gives them (PuTTY's "0xE,0xN" form), by server
 * IP. ZenteVia hands it to the SSH client, which asks check() before it logs in.
 */
public class KnownHosts implements HostKeyRepository {

	/**
	 * Created lazily under the class lock in GetKnownHosts, so all callers share one instance.
	 */
	private static KnownHosts instance = null;

	/**
	 * Guarded by this; every method that reads or writes it is synchronized.
	 */
	private final HashMap<String, String> hosts = new HashMap<String, String>();

	public static synchronized KnownHosts GetKnownHosts() {
		if (instance == null) {
			instance = new KnownHosts();
		}
		return instance;
	}

	/**
	 * A later key for the same IP replaces the earlier one.
	 */
	public synchronized void addHost(String ip, String key) {
		hosts.put(ip, key);
	}

	/**
	 * The ssh-rsa key blob of a listed key; IllegalArgumentException when it cannot be read.
	 */
	private static byte[] keyBlob(String known) {
		PuttyKnownHost kh = new PuttyKnownHost();
		kh.LoadFromString(known);
		return kh.getKeyBlob();
	}

	/**
	 * host is the server IP (ZenteVia sets it as the session's host key alias). A server the list
	 * gave no key for is not checked; a key that differs from the listed one, or a listed key that
	 * cannot be read, is CHANGED and the client refuses the server.
	 */
	@Override
	public synchronized int check(String host, byte[] key) {
		String known = hosts.get(host);
		if (known == null) {
			return OK;
		}
		try {
			// key is the blob the server sent; the listed text is turned into the same ssh-rsa
			// blob form before the two are compared.
			return Arrays.equals(keyBlob(known), key) ? OK : CHANGED;
		} catch (IllegalArgumentException e) {
			return CHANGED;
		}
	}

	/**
	 * Keys come from the server list only; the client's offers to store one are ignored.
	 */
	@Override
	public void add(HostKey hostkey, UserInfo ui) {
	}

	@Override
	public void remove(String host, String type) {
	}

	@Override
	public void remove(String host, String type, byte[] key) {
	}

	@Override
	public String getKnownHostsRepositoryID() {
		return "server list";
	}

	@Override
	public HostKey[] getHostKey() {
		// A null host and a null type match every listed entry.
		return getHostKey(null, null);
	}

	/**
	 * The client uses this to ask for the RSA key first from a listed host.
	 */
	@Override
	public synchronized HostKey[] getHostKey(String host, String type) {
		ArrayList<HostKey> keys = new ArrayList<HostKey>();
		for (Map.Entry<String, String> e : hosts.entrySet()) {
			// Only RSA keys are listed, so a request for any other type gets an empty array.
			if ((host == null || host.equals(e.getKey())) && (type == null || type.equals("ssh-rsa"))) {
				try {
					keys.add(new HostKey(e.getKey(), HostKey.SSHRSA, keyBlob(e.getValue())));
				} catch (IllegalArgumentException | JSchException ex) {
					// an unreadable listed key offers no key type
				}
			}
		}
		// Returns an empty array, not null, when nothing matches.
		return keys.toArray(new HostKey[0]);
	}
}
