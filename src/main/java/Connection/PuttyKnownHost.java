package Connection;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * One RSA host key in PuTTY's stored form "0xE,0xN" (public exponent, then modulus, in hex).
 */
public class PuttyKnownHost {

	private BigInteger exponent;
	private BigInteger modulus;

	/**
	 * Throws IllegalArgumentException (NumberFormatException) when the text is not two 0x hex
	 * numbers separated by a comma.
	 */
	public void LoadFromString(String key) {
		// A blank string splits into one part and is rejected here; extra commas give more than
		// two parts and are rejected too.
		String[] parts = key.trim().split(",");
		if (parts.length != 2) {
			throw new IllegalArgumentException("Not a PuTTY RSA key: " + key);
		}
		exponent = parseHex(parts[0]);
		modulus = parseHex(parts[1]);
	}

	private static BigInteger parseHex(String s) {
		s = s.trim();
		if (!s.startsWith("0x") && !s.startsWith("0X")) {
			throw new NumberFormatException("Missing 0x: " + s);
		}
		// BigInteger throws NumberFormatException for an empty or non-hex remainder, e.g. "0x" on
		// its own.
		return new BigInteger(s.substring(2), 16);
	}

	/**
	 * The ssh-rsa public key blob as the server sends it: string "ssh-rsa", mpint e, mpint n.
	 */
	public byte[] getKeyBlob() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeString(out, "ssh-rsa".getBytes(StandardCharsets.US_ASCII));
		// BigInteger's two's-complement bytes are exactly an SSH mpint
		writeString(out, exponent.toByteArray());
		writeString(out, modulus.toByteArray());
		return out.toByteArray();
	}

	/**
	 * An SSH string is a 4-byte big-endian length followed by the bytes, e.g. "ssh-rsa" gives 00
	 * 00 00 07 and then its 7 ASCII bytes.
	 */
	private static void writeString(ByteArrayOutputStream out, byte[] data) {
		int len = data.length;
		// write(int) keeps only the low 8 bits, so each shift emits exactly one byte of the
		// length.
		out.write(len >>> 24);
		out.write(len >>> 16);
		out.write(len >>> 8);
		out.write(len);
		out.write(data, 0, data.length);
	}

	/**
	 * MD5 of the key blob as colon-separated hex, e.g. "3f:0a:...".
	 */
	public String getMD5FingerPring() {
		StringBuilder sb = new StringBuilder();
		for (byte b : DigestUtils.md5(getKeyBlob())) {
			if (sb.length() > 0) {
				sb.append(':');
			}
			// b & 0xff stops negative bytes from printing as ffffff..; %02x pads a value like 0x0a
			// to "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
