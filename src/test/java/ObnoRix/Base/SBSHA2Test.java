package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The library's own SHA-256 (SBSHA2, with the SBUtils helpers it rests on) gives the standard
 * digests of FIPS 180-2.
 */
public class SBSHA2Test {

	/**
	 * Each byte becomes two lowercase hex digits. x & 0xFF passes an int from 0 to 255, for
	 * example 0xBA prints as "ba".
	 */
	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x & 0xFF));
		return s.toString();
	}

	@Test
	public void sha256OfAbc() {
		byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
			hex(SBUtils.DigestToByteArray256(SBSHA2.HashSHA256(abc, 0, abc.length))));
	}

	// fed in two pieces, so the second waits in the context's buffer; 56 bytes need a second padding block
	@Test
	public void sha256InPiecesWithTwoPaddingBlocks() {
		// The message is 56 bytes. Adding 1 padding byte and 8 length bytes gives 65, which is
		// more than one 64-byte block, so padding fills a second block.
		byte[] m = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes(StandardCharsets.US_ASCII);
		TSHA256Context ctx = new TSHA256Context();
		SBSHA2.InitializeSHA256(ctx);
		// These 10 bytes are less than a block, so they wait in ctx until the next call completes
		// the block.
		SBSHA2.HashSHA256(ctx, m, 0, 10);
		SBSHA2.HashSHA256(ctx, m, 10, m.length - 10);
		assertEquals("248d6a61d20638b8e5c026930c3e6039a33ce45964ff2167f6ecedd419db06c1",
			hex(SBUtils.DigestToByteArray256(SBSHA2.FinalizeSHA256(ctx))));
	}
}
