// Stands in for a missing part of the bundled library: SBBCrypt, the bcrypt flavour of base64 (alphabet ./A-Za-z0-9).
package ObnoRix.Base;

public class SBBCrypt {
	public static final char[] B64EncodeArray = "./ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
	public static final char[] B64DecodeArray = new char[128];

	static {
		java.util.Arrays.fill(B64DecodeArray, (char)0xFF);
		for (int i = 0; i < 64; i++)
			B64DecodeArray[B64EncodeArray[i]] = (char)i;
	}
}
