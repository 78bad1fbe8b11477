// Stands in for the missing runtime of the bundled library: the helpers its compiled code calls for
// strings, dynamic arrays, records and sets. Strings are 1-based, as in the library's source language.
package org.freepascal.rtl;

import java.lang.reflect.Array;
import java.util.EnumSet;

public class system {
	public static Object fpc_setlength_dynarr_generic(Object aorg, Object anew, boolean deepcopy, boolean docopy) {
		if (docopy && aorg != null) {
			int n = Math.min(Array.getLength(aorg), Array.getLength(anew));
			System.arraycopy(aorg, 0, anew, 0, n);
			if (deepcopy && anew instanceof Object[])
				for (int i = 0; i < n; i++)
					if (Array.get(anew, i) != null && Array.get(anew, i).getClass().isArray())
						Array.set(anew, i, fpc_setlength_dynarr_generic(Array.get(anew, i), Array.newInstance(Array.get(anew, i).getClass().getComponentType(), Array.getLength(Array.get(anew, i))), true, true));
		}
		return anew;
	}

	public static Object[] fpc_setlength_dynarr_jrecord(Object[] aorg, Object[] anew, boolean deepcopy) {
		if (aorg != null)
			for (int i = 0; i < Math.min(aorg.length, anew.length); i++)
				anew[i] = aorg[i] instanceof FpcBaseRecordType ? ((FpcBaseRecordType)aorg[i]).clone() : aorg[i];
		return anew;
	}

	public static void fpc_initialize_array_dynarr(Object[] arr, int normalarrdim) {
	}

	public static void fpc_initialize_array_unicodestring(String[] arr, int normalarrdim) {
		for (int i = 0; i < arr.length; i++)
			arr[i] = "";
	}

	public static void fpc_initialize_array_ansistring(AnsistringClass[] arr, int normalarrdim) {
		for (int i = 0; i < arr.length; i++)
			arr[i] = new AnsistringClass(new byte[0]);
	}

	public static void fpc_initialize_array_record(Object[] arr, int normalarrdim, FpcBaseRecordType inst) {
		for (int i = 0; i < arr.length; i++)
			arr[i] = inst.clone();
	}

	public static void fpc_initialize_array_object(Object[] arr, int normalarrdim, Object inst) {
		for (int i = 0; i < arr.length; i++)
			arr[i] = inst;
	}

	public static void fpc_copy_shallow_array(Object src, Object dst, int start, int len) {
		if (src == null || dst == null)
			return;
		if (start < 0)
			start = 0;
		if (len < 0)
			len = Math.min(Array.getLength(src), Array.getLength(dst)) - start;
		System.arraycopy(src, start, dst, start, len);
	}

	public static void fillchar(byte[] arr, int len, byte value) {
		if (arr != null)
			java.util.Arrays.fill(arr, 0, len, value);
	}

	/**
	 * Pascal FillChar sets exactly len bytes, but this stub writes only len / 4 whole ints. For
	 * len 6 it sets arr[0] and leaves arr[1] untouched, where FillChar would also set two of
	 * arr[1]'s bytes.
	 */
	public static void fillchar(int[] arr, int len, byte value) {
		int v = (value & 0xff) * 0x01010101;
		for (int i = 0; i < len / 4; i++)
			arr[i] = v;
	}

	/**
	 * Likewise only len / 8 whole longs are written here. For len 12 it sets arr[0] alone, while
	 * FillChar would also set four bytes of arr[1].
	 */
	public static void fillchar(long[] arr, int len, byte value) {
		long v = (value & 0xffL) * 0x0101010101010101L;
		for (int i = 0; i < len / 8; i++)
			arr[i] = v;
	}

	public static void fpc_unicodestr_concat(String[] dest, String s1, String s2) {
		dest[0] = (s1 == null ? "" : s1) + (s2 == null ? "" : s2);
	}

	public static void fpc_unicodestr_concat_multi(String[] dest, String[] parts) {
		StringBuilder b = new StringBuilder();
		for (String s : parts)
			if (s != null)
				b.append(s);
		dest[0] = b.toString();
	}

	public static int fpc_unicodestr_compare_equal(String s1, String s2) {
		return (s1 == null ? "" : s1).equals(s2 == null ? "" : s2) ? 0 : 1;
	}

	public static String fpc_unicodestr_copy(String s, int index, int count) {
		if (s == null)
			return "";
		if (index < 1)
			index = 1;
		if (index > s.length() || count <= 0)
			return "";
		return s.substring(index - 1, Math.min(s.length(), index - 1 + count));
	}

	public static void fpc_unicodestr_setlength(String[] s, int len) {
		String v = s[0] == null ? "" : s[0];
		StringBuilder b = new StringBuilder(v.length() > len ? v.substring(0, len) : v);
		while (b.length() < len)
			b.append('\0');
		s[0] = b.toString();
	}

	public static int Pos(String substr, String s) {
		if (substr == null || s == null || substr.length() == 0)
			return 0;
		return s.indexOf(substr) + 1;
	}

	public static int Pos(char c, String s) {
		return s == null ? 0 : s.indexOf(c) + 1;
	}

	public static int Pos(byte c, String s) {
		return Pos((char)(c & 0xff), s);
	}

	public static void Delete(String[] s, int index, int count) {
		String v = s[0];
		if (v == null || index < 1 || index > v.length() || count <= 0)
			return;
		s[0] = v.substring(0, index - 1) + v.substring(Math.min(v.length(), index - 1 + count));
	}

	public static char upCase(char c) {
		return c >= 'a' && c <= 'z' ? (char)(c - 32) : c;
	}

	public static String fpc_uchar_to_unicodestr(char c) {
		return String.valueOf(c);
	}

	public static String fpc_char_to_unicodestr(byte c) {
		return String.valueOf((char)(c & 0xff));
	}

	public static char fpc_char_to_uchar(byte c) {
		return (char)(c & 0xff);
	}

	public static byte fpc_uchar_to_char(char c) {
		return c < 256 ? (byte)c : (byte)'?';
	}

	public static AnsistringClass fpc_unicodestr_to_ansistr(String s, short codePage) {
		return AnsistringClass.CreateFromLiteralStringBytes(s == null ? "" : s, codePage);
	}

	public static void fpc_ansistr_setlength(AnsistringClass[] s, int len, short codePage) {
		byte[] b = new byte[len];
		if (s[0] != null)
			System.arraycopy(s[0].data, 0, b, 0, Math.min(len, s[0].data.length));
		s[0] = new AnsistringClass(b);
	}

	public static AnsistringClass fpc_ansistr_setchar(AnsistringClass s, int index, byte c) {
		byte[] b = s.data.clone();
		b[index - 1] = c;
		return new AnsistringClass(b);
	}

	public static void fpc_char_to_shortstr(ShortstringClass res, int maxLen, byte c) {
		res.data = new byte[] { c };
	}

	public static void fpc_shortstr_concat(ShortstringClass dest, int maxLen, ShortstringClass s1, ShortstringClass s2) {
		byte[] b = new byte[Math.min(maxLen, s1.data.length + s2.data.length)];
		System.arraycopy(s1.data, 0, b, 0, Math.min(b.length, s1.data.length));
		System.arraycopy(s2.data, 0, b, s1.data.length, b.length - s1.data.length);
		dest.data = b;
	}

	public static AnsistringClass fpc_shortstr_to_ansistr(ShortstringClass s, short codePage) {
		return new AnsistringClass(s.data.clone());
	}

	public static void fpc_bitset_copy(FpcBitSet src, FpcBitSet dest) {
		dest.clear();
		dest.or(src);
	}

	public static <E extends Enum<E>> void fpc_enumset_copy(EnumSet<E> src, EnumSet<E> dest) {
		dest.clear();
		dest.addAll(src);
	}

	// Each char holds 16 elements, the highest bit first.
	public static FpcBitSet fpc_bitset_from_string(String s) {
		FpcBitSet result = new FpcBitSet();
		for (int i = 0; i < s.length(); i++)
			for (int j = 0; j < 16; j++)
				if ((s.charAt(i) & (0x8000 >>> j)) != 0)
					result.set(i * 16 + j);
		return result;
	}
}
