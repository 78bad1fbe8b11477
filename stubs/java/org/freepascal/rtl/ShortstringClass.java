// Stands in for the missing runtime of the bundled library: a length-prefixed string of at most 255 bytes.
package org.freepascal.rtl;

public class ShortstringClass {
	byte[] data = new byte[0];

	/**
	 * maxLen is ignored, so nothing caps the length, unlike a Pascal string[n].
	 */
	public static ShortstringClass CreateEmpty(byte maxLen) {
		return new ShortstringClass();
	}

	public static ShortstringClass CreateFromLiteralStringBytes(String s) {
		ShortstringClass result = new ShortstringClass();
		result.data = AnsistringClass.CreateFromLiteralStringBytes(s, (short)0).data;
		return result;
	}

	public int length() {
		return data.length;
	}

	public char charAt(int index) {
		return (char)(data[index] & 0xff);
	}
}
