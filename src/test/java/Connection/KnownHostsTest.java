package Connection;

import static org.junit.Assert.assertEquals;

import com.jcraft.jsch.HostKeyRepository;

import org.junit.Test;

/**
 * The host key check ZenteVia's logins rest on, and the fingerprint of a PuTTY-form key.
 */
public class KnownHostsTest {

	// PuttyKnownHostTest's key
	static final String KEY = "0x23,0xcfd99edc42415d883fc278dd7c72bfe430a23e7df5962b0c5e411c281b030bc4f27107aab4bef1e45cce98032cf5e5365b1f0f841b5a97d561769dae75174de0372c68941403467e0669789e2531fd86f5d5b388dfdf7273d14e323812e27dabdba4aea2504c3601fda16f34b5d464fa0144ce510d4040f94070201bf6186237";

	/**
	 * The key bytes a server would send, built from the same PuTTY-form string that addHost takes.
	 */
	static byte[] blob(String key) {
		PuttyKnownHost host = new PuttyKnownHost();
		host.LoadFromString(key);
		return host.getKeyBlob();
	}

	@Test
	public void fingerprintAsSshKeygenShowsIt() {
		PuttyKnownHost host = new PuttyKnownHost();
		host.LoadFromString(KEY);
		// ssh-keygen -l -E md5 of the same key: MD5:e9:7d:31:73:4d:e4:9e:28:bc:ac:03:26:6e:1d:3d:d9
		assertEquals("e9:7d:31:73:4d:e4:9e:28:bc:ac:03:26:6e:1d:3d:d9", host.getMD5FingerPring());
	}

	@Test
	public void hostKeyCheck() {
		// Keys added here stay in kh for the rest of the test, so the order of the checks matters.
		KnownHosts kh = KnownHosts.GetKnownHosts();
		kh.addHost("10.1.1.1", KEY);
		// A well-formed key that differs from the served one gives CHANGED, and so does an entry
		// that cannot be read as a key.
		kh.addHost("10.1.1.2", "0x10001,0xb281ede8");
		kh.addHost("10.1.1.3", "not a key");
		byte[] served = blob(KEY);

		assertEquals(HostKeyRepository.OK, kh.check("10.1.1.1", served));
		assertEquals(HostKeyRepository.CHANGED, kh.check("10.1.1.2", served));
		assertEquals(HostKeyRepository.CHANGED, kh.check("10.1.1.3", served));
		// a server the list gave no key for ("0") is not checked
		assertEquals(HostKeyRepository.OK, kh.check("10.1.1.4", served));
		// a later list replaces the key
		kh.addHost("10.1.1.2", KEY);
		assertEquals(HostKeyRepository.OK, kh.check("10.1.1.2", served));
	}
}
