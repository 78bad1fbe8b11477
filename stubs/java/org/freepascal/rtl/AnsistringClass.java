// Stands in for the missing runtime of the bundled library: a one-byte-per-character string.
package org.freepascal.rtl;

public class AnsistringClass {
	byte[] data;

	public AnsistringClass(byte[] data) {
		this.data = data;
	}

	/**
	 * codePage is ignored and each char keeps only its low byte, where Free Pascal converts to
	 * that code page.
	 */
	public static AnsistringClass CreateFromLiteralStringBytes(String s, short codePage) {
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte)s.charAt(i);
		return new AnsistringClass(b);
	}

	public byte[] fdata() {
		return data;
	}

	public int length() {
		return data.length;
	}

	public char charAt(int index) {
		return (char)(data[index] & 0xff);
	}

	public String toString() {
		char[] c = new char[data.length];
		for (int i = 0; i < c.length; i++)
			c[i] = (char)(data[i] & 0xff);
		return new String(c);
	}
}
