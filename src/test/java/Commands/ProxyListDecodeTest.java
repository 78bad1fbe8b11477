/*
 * Checks ProxyListDecode's decode against data built in the way described below. encrypt builds
 * that data with LIST_KEY, and the tests vary how many zero bytes end the text and whether the
 * data is whole.
 */
package Commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Server.ServersList;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The list as the service sends it: Blowfish/CBC, the IV in front, zero padded to the block.
 */
public class ProxyListDecodeTest {
	static final String LINE = "127.0.0.1;127.0.0.2;4040;2222;u;p;US;c;0\n";

	/**
	 * Zero-fills the text to length bytes, which must be a multiple of 8 for NoPadding. The result
	 * is the fixed IV followed by the ciphertext.
	 */
	static byte[] encrypt(String text, int length) throws Exception {
		byte[] plain = Arrays.copyOf(text.getBytes(), length);
		byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};
		Cipher c = Cipher.getInstance("Blowfish/CBC/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ProxyListDownload.LIST_KEY.getBytes(), "Blowfish"), new IvParameterSpec(iv));
		byte[] enc = c.doFinal(plain);
		byte[] data = Arrays.copyOf(iv, 8 + enc.length);
		System.arraycopy(enc, 0, data, 8, enc.length);
		return data;
	}

	@Test
	public void paddingEndsTheList() throws Exception {
		String text = LINE + LINE.replace("US", "DE");
		// LINE is 41 bytes, so text is 82 bytes and (82 / 8 + 1) * 8 = 88, which leaves 6 zero
		// bytes after the second line.
		ServersList sl = ProxyListDownload.decode(encrypt(text, (text.length() / 8 + 1) * 8));
		assertEquals(2, sl.getServers().size());
		assertEquals("DE", sl.getServers().get(1).getCountry());
	}

	@Test
	public void listFillingTheLastBlockHasNoPadding() throws Exception {
		String text = LINE + "127.0.0.5;127.0.0.4;4040;2222;u;p;NL;;0";
		// a comment as long as it takes to fill the last block
		text = text.replace(";;0", ";" + "cccccccc".substring(text.length() % 8) + ";0");
		// The text is 80 bytes, so 80 % 8 = 0 inserts all eight c's and gives 88 bytes: whole
		// blocks with no zero byte at the end.
		ServersList sl = ProxyListDownload.decode(encrypt(text, text.length()));
		assertEquals(2, sl.getServers().size());
	}

	@Test
	public void cutDataIsNoList() throws Exception {
		// The 41 bytes are zero-filled to 48 and become 56 with the IV. Cutting 3 leaves 53, which
		// is not whole blocks after the IV, so decode returns null.
		byte[] data = encrypt(LINE, 48);
		assertNull(ProxyListDownload.decode(Arrays.copyOf(data, data.length - 3)));
	}
}
