/*
 * Static helpers for strings, file names, URLs, numbers, OIDs and byte buffers. Many string
 * helpers use 1-based positions, with 0 or an empty result meaning not found, while the
 * byte-buffer searches return 0-based positions and -1. The path helpers rely on the clamping
 * Copy(String, int, int), and SBExtractFilePath and SBExtractFileName also share LastSeparatorPos.
 * The output-array and record forms of ParseURL all end in the one overload that takes a default
 * protocol, and ComposeURL rebuilds a URL from the same parts. The UTF-8, wide-string and charset
 * methods share one converter in G_StringConverter, which GetStringConverter creates lazily under
 * the global lock and SetGlobalConverter replaces. Several methods catch every Throwable and throw
 * it again unchanged through rethrow.
 */
package ObnoRix.Base;

import java.io.File;
import java.util.Locale;

import org.freepascal.rtl.AnsistringClass;

public final class SBStrUtils
{
	
	public static int UNI_REPLACEMENT_CHAR = 0x0000FFFD;
	public static int UNI_MAX_BMP = 0x0000FFFF;
	public static int UNI_MAX_UTF16 = 0x0020FFFF;
	/**
	 * halfShift, halfBase and halfMask match UTF-16 surrogate arithmetic. For code point 0x1F600,
	 * subtracting halfBase gives 0xF600, and shifting that right by halfShift gives 0x3D, which is
	 * added to UNI_SUR_HIGH_START for 0xD83D. Masking 0xF600 with halfMask gives 0x200, which is
	 * added to UNI_SUR_LOW_START for 0xDE00.
	 */
	public static int halfShift = 10;
	public static int halfBase = 0x0010000;
	public static int halfMask = 0x3FF;
	/**
	 * High surrogates span 0xD800 to 0xDBFF and low ones 0xDC00 to 0xDFFF, 1024 values each, which
	 * is why halfMask keeps exactly ten bits.
	 */
	public static int UNI_SUR_HIGH_START = 0xD800;
	public static int UNI_SUR_HIGH_END = 0xDBFF;
	public static int UNI_SUR_LOW_START = 0xDC00;
	public static int UNI_SUR_LOW_END = 0xDFFF;

	/**
	 * 65001 does not fit in a signed short, so the stored value is -535; mask it with 0xFFFF to
	 * get 65001 back before comparing it with an int code page.
	 */
	public final static short CP_UTF8 = (short)65001;
	/**
	 * Holds one entry per unsigned byte value and is filled by the static block below. Index it
	 * with b & 0xFF, because a Java byte above 0x7F is negative and would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static byte[] trailingBytesForUTF8 = new byte[256];

	/**
	 * Runs once when the class is initialised, so every static method here sees the table already
	 * filled.
	 */
	static
	{
		trailingBytesForUTF8[0] = 0;
		trailingBytesForUTF8[1] = 0;
		trailingBytesForUTF8[2] = 0;
		trailingBytesForUTF8[3] = 0;
		trailingBytesForUTF8[4] = 0;
		trailingBytesForUTF8[5] = 0;
		trailingBytesForUTF8[6] = 0;
		trailingBytesForUTF8[7] = 0;
		trailingBytesForUTF8[8] = 0;
		trailingBytesForUTF8[9] = 0;
		trailingBytesForUTF8[10] = 0;
		trailingBytesForUTF8[11] = 0;
		trailingBytesForUTF8[12] = 0;
		trailingBytesForUTF8[13] = 0;
		trailingBytesForUTF8[14] = 0;
		trailingBytesForUTF8[15] = 0;
		trailingBytesForUTF8[16] = 0;
		trailingBytesForUTF8[17] = 0;
		trailingBytesForUTF8[18] = 0;
		trailingBytesForUTF8[19] = 0;
		trailingBytesForUTF8[20] = 0;
		trailingBytesForUTF8[21] = 0;
		trailingBytesForUTF8[22] = 0;
		trailingBytesForUTF8[23] = 0;
		trailingBytesForUTF8[24] = 0;
		trailingBytesForUTF8[25] = 0;
		trailingBytesForUTF8[26] = 0;
		trailingBytesForUTF8[27] = 0;
		trailingBytesForUTF8[28] = 0;
		trailingBytesForUTF8[29] = 0;
		trailingBytesForUTF8[30] = 0;
		trailingBytesForUTF8[31] = 0;
		trailingBytesForUTF8[32] = 0;
		trailingBytesForUTF8[33] = 0;
		trailingBytesForUTF8[34] = 0;
		trailingBytesForUTF8[35] = 0;
		trailingBytesForUTF8[36] = 0;
		trailingBytesForUTF8[37] = 0;
		trailingBytesForUTF8[38] = 0;
		trailingBytesForUTF8[39] = 0;
		trailingBytesForUTF8[40] = 0;
		trailingBytesForUTF8[41] = 0;
		trailingBytesForUTF8[42] = 0;
		trailingBytesForUTF8[43] = 0;
		trailingBytesForUTF8[44] = 0;
		trailingBytesForUTF8[45] = 0;
		trailingBytesForUTF8[46] = 0;
		trailingBytesForUTF8[47] = 0;
		trailingBytesForUTF8[48] = 0;
		trailingBytesForUTF8[49] = 0;
		trailingBytesForUTF8[50] = 0;
		trailingBytesForUTF8[51] = 0;
		trailingBytesForUTF8[52] = 0;
		trailingBytesForUTF8[53] = 0;
		trailingBytesForUTF8[54] = 0;
		trailingBytesForUTF8[55] = 0;
		trailingBytesForUTF8[56] = 0;
		trailingBytesForUTF8[57] = 0;
		trailingBytesForUTF8[58] = 0;
		trailingBytesForUTF8[59] = 0;
		trailingBytesForUTF8[60] = 0;
		trailingBytesForUTF8[61] = 0;
		trailingBytesForUTF8[62] = 0;
		trailingBytesForUTF8[63] = 0;
		trailingBytesForUTF8[64] = 0;
		trailingBytesForUTF8[65] = 0;
		trailingBytesForUTF8[66] = 0;
		trailingBytesForUTF8[67] = 0;
		trailingBytesForUTF8[68] = 0;
		trailingBytesForUTF8[69] = 0;
		trailingBytesForUTF8[70] = 0;
		trailingBytesForUTF8[71] = 0;
		trailingBytesForUTF8[72] = 0;
		trailingBytesForUTF8[73] = 0;
		trailingBytesForUTF8[74] = 0;
		trailingBytesForUTF8[75] = 0;
		trailingBytesForUTF8[76] = 0;
		trailingBytesForUTF8[77] = 0;
		trailingBytesForUTF8[78] = 0;
		trailingBytesForUTF8[79] = 0;
		trailingBytesForUTF8[80] = 0;
		trailingBytesForUTF8[81] = 0;
		trailingBytesForUTF8[82] = 0;
		trailingBytesForUTF8[83] = 0;
		trailingBytesForUTF8[84] = 0;
		trailingBytesForUTF8[85] = 0;
		trailingBytesForUTF8[86] = 0;
		trailingBytesForUTF8[87] = 0;
		trailingBytesForUTF8[88] = 0;
		trailingBytesForUTF8[89] = 0;
		trailingBytesForUTF8[90] = 0;
		trailingBytesForUTF8[91] = 0;
		trailingBytesForUTF8[92] = 0;
		trailingBytesForUTF8[93] = 0;
		trailingBytesForUTF8[94] = 0;
		trailingBytesForUTF8[95] = 0;
		trailingBytesForUTF8[96] = 0;
		trailingBytesForUTF8[97] = 0;
		trailingBytesForUTF8[98] = 0;
		trailingBytesForUTF8[99] = 0;
		trailingBytesForUTF8[100] = 0;
		trailingBytesForUTF8[101] = 0;
		trailingBytesForUTF8[102] = 0;
		trailingBytesForUTF8[103] = 0;
		trailingBytesForUTF8[104] = 0;
		trailingBytesForUTF8[105] = 0;
		trailingBytesForUTF8[106] = 0;
		trailingBytesForUTF8[107] = 0;
		trailingBytesForUTF8[108] = 0;
		trailingBytesForUTF8[109] = 0;
		trailingBytesForUTF8[110] = 0;
		trailingBytesForUTF8[111] = 0;
		trailingBytesForUTF8[112] = 0;
		trailingBytesForUTF8[113] = 0;
		trailingBytesForUTF8[114] = 0;
		trailingBytesForUTF8[115] = 0;
		trailingBytesForUTF8[116] = 0;
		trailingBytesForUTF8[117] = 0;
		trailingBytesForUTF8[118] = 0;
		trailingBytesForUTF8[119] = 0;
		trailingBytesForUTF8[120] = 0;
		trailingBytesForUTF8[121] = 0;
		trailingBytesForUTF8[122] = 0;
		trailingBytesForUTF8[123] = 0;
		trailingBytesForUTF8[124] = 0;
		trailingBytesForUTF8[125] = 0;
		trailingBytesForUTF8[126] = 0;
		trailingBytesForUTF8[127] = 0;
		trailingBytesForUTF8[128] = 0;
		trailingBytesForUTF8[129] = 0;
		trailingBytesForUTF8[130] = 0;
		trailingBytesForUTF8[131] = 0;
		trailingBytesForUTF8[132] = 0;
		trailingBytesForUTF8[133] = 0;
		trailingBytesForUTF8[134] = 0;
		trailingBytesForUTF8[135] = 0;
		trailingBytesForUTF8[136] = 0;
		trailingBytesForUTF8[137] = 0;
		trailingBytesForUTF8[138] = 0;
		trailingBytesForUTF8[139] = 0;
		trailingBytesForUTF8[140] = 0;
		trailingBytesForUTF8[141] = 0;
		trailingBytesForUTF8[142] = 0;
		trailingBytesForUTF8[143] = 0;
		trailingBytesForUTF8[144] = 0;
		trailingBytesForUTF8[145] = 0;
		trailingBytesForUTF8[146] = 0;
		trailingBytesForUTF8[147] = 0;
		trailingBytesForUTF8[148] = 0;
		trailingBytesForUTF8[149] = 0;
		trailingBytesForUTF8[150] = 0;
		trailingBytesForUTF8[151] = 0;
		trailingBytesForUTF8[152] = 0;
		trailingBytesForUTF8[153] = 0;
		trailingBytesForUTF8[154] = 0;
		trailingBytesForUTF8[155] = 0;
		trailingBytesForUTF8[156] = 0;
		trailingBytesForUTF8[157] = 0;
		trailingBytesForUTF8[158] = 0;
		trailingBytesForUTF8[159] = 0;
		trailingBytesForUTF8[160] = 0;
		trailingBytesForUTF8[161] = 0;
		trailingBytesForUTF8[162] = 0;
		trailingBytesForUTF8[163] = 0;
		trailingBytesForUTF8[164] = 0;
		trailingBytesForUTF8[165] = 0;
		trailingBytesForUTF8[166] = 0;
		trailingBytesForUTF8[167] = 0;
		trailingBytesForUTF8[168] = 0;
		trailingBytesForUTF8[169] = 0;
		trailingBytesForUTF8[170] = 0;
		trailingBytesForUTF8[171] = 0;
		trailingBytesForUTF8[172] = 0;
		trailingBytesForUTF8[173] = 0;
		trailingBytesForUTF8[174] = 0;
		trailingBytesForUTF8[175] = 0;
		trailingBytesForUTF8[176] = 0;
		trailingBytesForUTF8[177] = 0;
		trailingBytesForUTF8[178] = 0;
		trailingBytesForUTF8[179] = 0;
		trailingBytesForUTF8[180] = 0;
		trailingBytesForUTF8[181] = 0;
		trailingBytesForUTF8[182] = 0;
		trailingBytesForUTF8[183] = 0;
		trailingBytesForUTF8[184] = 0;
		trailingBytesForUTF8[185] = 0;
		trailingBytesForUTF8[186] = 0;
		trailingBytesForUTF8[187] = 0;
		trailingBytesForUTF8[188] = 0;
		trailingBytesForUTF8[189] = 0;
		trailingBytesForUTF8[190] = 0;
		trailingBytesForUTF8[191] = 0;
		trailingBytesForUTF8[192] = 1;
		trailingBytesForUTF8[193] = 1;
		trailingBytesForUTF8[194] = 1;
		trailingBytesForUTF8[195] = 1;
		trailingBytesForUTF8[196] = 1;
		trailingBytesForUTF8[197] = 1;
		trailingBytesForUTF8[198] = 1;
		trailingBytesForUTF8[199] = 1;
		trailingBytesForUTF8[200] = 1;
		trailingBytesForUTF8[201] = 1;
		trailingBytesForUTF8[202] = 1;
		trailingBytesForUTF8[203] = 1;
		trailingBytesForUTF8[204] = 1;
		trailingBytesForUTF8[205] = 1;
		trailingBytesForUTF8[206] = 1;
		trailingBytesForUTF8[207] = 1;
		trailingBytesForUTF8[208] = 1;
		trailingBytesForUTF8[209] = 1;
		trailingBytesForUTF8[210] = 1;
		trailingBytesForUTF8[211] = 1;
		trailingBytesForUTF8[212] = 1;
		trailingBytesForUTF8[213] = 1;
		trailingBytesForUTF8[214] = 1;
		trailingBytesForUTF8[215] = 1;
		trailingBytesForUTF8[216] = 1;
		trailingBytesForUTF8[217] = 1;
		trailingBytesForUTF8[218] = 1;
		trailingBytesForUTF8[219] = 1;
		trailingBytesForUTF8[220] = 1;
		trailingBytesForUTF8[221] = 1;
		trailingBytesForUTF8[222] = 1;
		trailingBytesForUTF8[223] = 1;
		trailingBytesForUTF8[224] = 2;
		trailingBytesForUTF8[225] = 2;
		trailingBytesForUTF8[226] = 2;
		trailingBytesForUTF8[227] = 2;
		trailingBytesForUTF8[228] = 2;
		trailingBytesForUTF8[229] = 2;
		trailingBytesForUTF8[230] = 2;
		trailingBytesForUTF8[231] = 2;
		trailingBytesForUTF8[232] = 2;
		trailingBytesForUTF8[233] = 2;
		trailingBytesForUTF8[234] = 2;
		trailingBytesForUTF8[235] = 2;
		trailingBytesForUTF8[236] = 2;
		trailingBytesForUTF8[237] = 2;
		trailingBytesForUTF8[238] = 2;
		trailingBytesForUTF8[239] = 2;
		trailingBytesForUTF8[240] = 3;
		trailingBytesForUTF8[241] = 3;
		trailingBytesForUTF8[242] = 3;
		trailingBytesForUTF8[243] = 3;
		trailingBytesForUTF8[244] = 3;
		trailingBytesForUTF8[245] = 3;
		trailingBytesForUTF8[246] = 3;
		trailingBytesForUTF8[247] = 3;
		trailingBytesForUTF8[248] = 4;
		trailingBytesForUTF8[249] = 4;
		trailingBytesForUTF8[250] = 4;
		trailingBytesForUTF8[251] = 4;
		trailingBytesForUTF8[252] = 5;
		trailingBytesForUTF8[253] = 5;
		trailingBytesForUTF8[254] = 5;
		trailingBytesForUTF8[255] = 5;
	}


	/**
	 * Shared converter for the UTF-8, wide-string and charset methods. It stays null until
	 * GetStringConverter first creates one or SetGlobalConverter installs one.
	 */
	public static TElStringConverter G_StringConverter = null;

	public static String EmptyString = "";

	/**
	 * The empty AnsistringClass value is represented by null; SBCopy for AnsistringClass also
	 * returns null when the copied range is empty.
	 */
	public static AnsistringClass EmptyAnsiString = null;

	public static String EmptyUnicodeString = "";

	/**
	 * Case-insensitive equality through compareToIgnoreCase; both arguments must be non-null.
	 */
	public final static boolean SameText(String S1, String S2)
	{
		return S1.compareToIgnoreCase(S2) == 0;
	}

	public final static String IntToStr(int Value)
	{
		return Integer.toString(Value);
	}

	public final static String IntToStr(long Value)
	{
		return Long.toString(Value);
	}

	/**
	 * Resolves a relative S against the JVM working directory. File.getAbsolutePath leaves '.' and
	 * '..' segments in place, so "a/../b" is not shortened.
	 */
	public final static String ExpandFileName(String S)
	{
		return new File(S).getAbsolutePath();
	}

	public final static String SBExtractFilePath(String FileName)
	{
		String result = SBStrUtils.EmptyString;
		int Sep = SBStrUtils.LastSeparatorPos(FileName);
		// A separator in position 1 is kept, so a rooted name such as "/a.txt" gives "/". A later
		// separator is dropped: "dir/sub/a.txt" has Sep 8 and gives Copy(1, 7) = "dir/sub". A name
		// with no separator (Sep 0) gives an empty string.
		if (Sep != 1)
		{
			if (Sep <= 1)
			{
				result = SBStrUtils.EmptyString;
			}
			else
			{
				result = ObnoRix.Base.SBStrUtils.Copy(FileName, 1, (Sep - 1));
			}
		}
		else
		{
			result = ObnoRix.Base.SBStrUtils.Copy(FileName, 1, Sep);
		}
		return result;
	}

	public final static String SBExtractFileName(String FileName)
	{
		String result = SBStrUtils.EmptyString;
		int Sep = SBStrUtils.LastSeparatorPos(FileName);
		if (Sep <= 0)
		{
			result = FileName;
		}
		else
		{
			// Takes the characters after the last separator: "dir/a.txt" has Sep 4 and length 9,
			// so Copy(5, 5) is "a.txt". A name ending in a separator passes a size of 0 and so
			// gives an empty string, and a name with no separator (Sep 0) is returned whole.
			result = ObnoRix.Base.SBStrUtils.Copy(FileName, (Sep + 1), ((FileName == null ? 0 : FileName.length()) - Sep));
		}
		return result;
	}

	/**
	 * Scans backward from the end and stops at the first '.', ':', '/' or '\'. Only a dot yields a
	 * result, which keeps the dot, so "a/b.tar.gz" gives ".gz". "dir.d/file" gives an empty string
	 * because '/' is met first, and a null or empty name also gives an empty string.
	 */
	public final static String SBExtractFileExt(String FileName)
	{
		String result = SBStrUtils.EmptyString;
		result = SBStrUtils.EmptyString;
		int pos = FileName == null ? 0 : FileName.length();
		if (pos >= 1)
		{
			// pos is raised by one because the loop decrements before reading, so the last
			// character is examined first; the loop ends after position 1.
			pos++;
			do
			{
				pos--;
				if (FileName.charAt(pos - 1) == 46 || FileName.charAt(pos - 1) == 58 || FileName.charAt(pos - 1) == 47 || FileName.charAt(pos - 1) == (char)92)
				{
					if (FileName.charAt(pos - 1) != 46)
					{
						return SBStrUtils.EmptyString;
					}
					else
					{
						// Copies from the dot to the end: in "b.tar.gz" (length 8) the last dot is
						// at 6, so Copy(6, 3) is ".gz".
						result = ObnoRix.Base.SBStrUtils.Copy(FileName, pos, ((FileName == null ? 0 : FileName.length()) - pos + 1));
						break;
					}
				}
			}
			while (!(pos <= 1));
		}
		return result;
	}

	/**
	 * Same backward scan as the one-argument overload, but IncludeDot chooses whether the leading
	 * dot is kept: "a.txt" gives ".txt" or "txt". For "file." the result is "." or, without the
	 * dot, an empty string, because StringSubstring(S, 6) starts past the end.
	 */
	public final static String SBExtractFileExt(String FileName, boolean IncludeDot)
	{
		String result = SBStrUtils.EmptyString;
		int I = FileName == null ? 0 : FileName.length();
		if (I >= 1)
		{
			I++;
			do
			{
				I--;
				char C = FileName.charAt(I - 1);
				if (C == 46)
				{
					if (IncludeDot)
					{
						result = ObnoRix.Base.SBStrUtils.StringSubstring(FileName, I);
					}
					else
					{
						result = ObnoRix.Base.SBStrUtils.StringSubstring(FileName, (I + 1));
					}
					break;
				}
				else
				{
					// The dot test runs before the I <= 1 test, so a name whose only dot is its
					// first character, such as ".profile", still yields the whole name as its
					// extension.
					if (C == (char)58 || C == (char)92 || C == (char)47 || I <= 1)
					{
						result = SBStrUtils.EmptyString;
						break;
					}
				}
			}
			while (true);
		}
		else
		{
			result = SBStrUtils.EmptyString;
		}
		return result;
	}

	public final static String ReplaceExt(String FileName, String NewExtension)
	{
		String result = SBStrUtils.EmptyString;
		String[] __tmpArg0 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg0, 0);
		__tmpArg0[0] = result;
		// The result starts as FileName + NewExtension, which stays the answer when no dot is
		// found or a ':', '/' or '\' comes before one. NewExtension is appended as given, so it
		// must carry its own dot: "dir.d/file" with ".bak" gives "dir.d/file.bak".
		org.freepascal.rtl.system.fpc_unicodestr_concat(__tmpArg0, FileName, NewExtension);result = __tmpArg0[0];
		int pos = FileName == null ? 0 : FileName.length();
		if (pos >= 1)
		{
			pos++;
			do
			{
				pos--;
				if (FileName.charAt(pos - 1) == 46 || FileName.charAt(pos - 1) == 58 || FileName.charAt(pos - 1) == 47 || FileName.charAt(pos - 1) == (char)92)
				{
					if (FileName.charAt(pos - 1) != 46)
					{
						return result;
					}
					else
					{
						String[] __tmpArg1 = new String[1];
						org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg1, 0);
						__tmpArg1[0] = result;
						// A dot was found first, so everything before it is kept and NewExtension
						// replaces the old extension: "a.tar.gz" with ".bak" gives Copy(1, 5) +
						// ".bak" = "a.tar.bak".
						org.freepascal.rtl.system.fpc_unicodestr_concat(__tmpArg1, ObnoRix.Base.SBStrUtils.Copy(FileName, 1, (pos - 1)), NewExtension);result = __tmpArg1[0];
						break;
					}
				}
			}
			while (!(pos <= 1));
		}
		return result;
	}

	/**
	 *  Matches a file name against a mask with '*' and '?' wildcards
	 */
	public final static boolean FilenameMatchesMask(String Name, String Mask, boolean CaseSensitive)
	{
		boolean result = false;
		// Dot records whether a '.' was seen at a name position examined at the top of the loop.
		// The tail step uses it to let a final '.' in the mask match a name that has no dot.
		boolean Dot = false;
		int MaskPtr = 1;
		int NamePtr = 1;
		// LastStarPtr is the mask position of the latest '*' (0 when there is none). LastStarDec
		// counts the '?' consumed right after that star, so a later mismatch can return the mask
		// to the star and give those name characters back.
		int LastStarPtr = 0;
		int LastStarDec = 0;
		result = true;
		// Positions are 1-based. The loop runs while name characters remain and no final mismatch
		// has happened; mask text still left afterwards is settled by the tail step below.
		while (result && (Name == null ? 0 : Name.length()) + 1 > NamePtr)
		{
			if (Name.charAt(NamePtr - 1) == 46)
			{
				Dot = true;
			}
			if ((Mask == null ? 0 : Mask.length()) + 1 > MaskPtr && Mask.charAt(MaskPtr - 1) == 63)
			{
				MaskPtr++;
				NamePtr++;
			}
			else
			{
				if ((Mask == null ? 0 : Mask.length()) + 1 > MaskPtr && Mask.charAt(MaskPtr - 1) == 42)
				{
					// On '*', the following run of '*' and '?' is consumed at once. Each '?' eats
					// one name character and is counted in LastStarDec, and the run stops early if
					// the name runs out.
					LastStarPtr = MaskPtr;
					LastStarDec = 0;
					MaskPtr++;
					while ((Mask == null ? 0 : Mask.length()) >= MaskPtr)
					{
						if (Mask.charAt(MaskPtr - 1) == 63)
						{
							MaskPtr++;
							NamePtr++;
							LastStarDec++;
							if ((Name == null ? 0 : Name.length()) + 1 == NamePtr)
							{
								break;
							}
						}
						else
						{
							if (Mask.charAt(MaskPtr - 1) == 42)
							{
								MaskPtr++;
							}
							else
							{
								break;
							}
						}
					}
					// The star then skips name characters until one equals the next literal mask
					// character. If the mask ended with the star, that never holds and the rest of
					// the name is consumed, so "a*" matches any name starting with 'a'.
					while ((Name == null ? 0 : Name.length()) + 1 > NamePtr && !((Mask == null ? 0 : Mask.length()) >= MaskPtr && ((CaseSensitive && Name.charAt(NamePtr - 1) == Mask.charAt(MaskPtr - 1)) || (!CaseSensitive && org.freepascal.rtl.system.upCase(Name.charAt(NamePtr - 1)) == org.freepascal.rtl.system.upCase(Mask.charAt(MaskPtr - 1))))))
					{
						NamePtr++;
					}
					continue;
				}
				else
				{
					// A literal matches when the characters are equal, or equal after upCase on
					// both sides when CaseSensitive is false; a mask that is already used up
					// counts as a mismatch.
					if ((Mask == null ? 0 : Mask.length()) + 1 > MaskPtr && ((CaseSensitive && Name.charAt(NamePtr - 1) == Mask.charAt(MaskPtr - 1)) || (!CaseSensitive && org.freepascal.rtl.system.upCase(Name.charAt(NamePtr - 1)) == org.freepascal.rtl.system.upCase(Mask.charAt(MaskPtr - 1)))))
					{
						result = true;
					}
					else
					{
						result = false;
					}
					if (!result)
					{
						// Without an earlier '*' a mismatch is final. With one, the mask returns
						// to that star and NamePtr gives back the '?' characters, then the star
						// scan resumes from the current name position. For "*.txt" against
						// "a.b.txt" the star first stops at the first '.', then 'b' fails against
						// 't', and the retry moves on to the second '.', after which ".txt"
						// matches.
						if (LastStarPtr <= 0)
						{
							result = false;
						}
						else
						{
							result = true;
						}
						if (result)
						{
							// backtrack to the last '*'
							MaskPtr = LastStarPtr;
							NamePtr -= LastStarDec;
							continue;
						}
					}
					else
					{
						MaskPtr++;
						NamePtr++;
						continue;
					}
				}
			}
		}
		// Once the name is used up, the leftover mask decides the result. Further '*' are skipped,
		// a final ".*" is skipped, and a final '.' is skipped when the name had no dot, so "abc"
		// matches "abc*", "abc.*" and "abc.". Anything else left over means no match.
		if (result && (Mask == null ? 0 : Mask.length()) + 1 > MaskPtr)
		{
			while ((Mask == null ? 0 : Mask.length()) + 1 > MaskPtr)
			{
				if (Mask.charAt(MaskPtr - 1) == 42)
				{
					MaskPtr++;
				}
				else
				{
					// This only fires when exactly two mask characters remain: for "abc.*" the
					// length is 5 and MaskPtr is 4, so the '.' and '*' are stepped over together.
					if ((Mask == null ? 0 : Mask.length()) - 1 == MaskPtr && Mask.charAt(MaskPtr - 1) == 46 && Mask.charAt(MaskPtr + 1 - 1) == 42)
					{
						MaskPtr += 2;
					}
					if ((Mask == null ? 0 : Mask.length()) == MaskPtr && !Dot && Mask.charAt(MaskPtr - 1) == 46)
					{
						MaskPtr++;
					}
					break;
				}
			}
			if ((Mask == null ? 0 : Mask.length()) >= MaskPtr)
			{
				result = false;
			}
			else
			{
				result = true;
			}
		}
		return result;
	}

	public final static boolean DomainNameMatchesCertSN(String DomainName, String Match)
	{
		boolean result = false;
		DomainName = LowerCase(Trim(DomainName));
		Match = LowerCase(Trim(Match));
		int id = DomainName == null ? 0 : DomainName.length();
		int im = Match == null ? 0 : Match.length();
		// Empty values never match, and a DomainName that itself contains '*' is refused. An exact
		// match succeeds before any wildcard handling.
		if (id != 0 && im != 0 && org.freepascal.rtl.system.Pos((byte)42, DomainName) <= 0)
		{
			if (org.freepascal.rtl.system.fpc_unicodestr_compare_equal(DomainName, Match) == 0)
			{
				result = true;
			}
			else
			{
				if (org.freepascal.rtl.system.Pos((byte)42, Match) > 0)
				{
					do
					{
						if (Match.charAt(im - 1) == 42)
						{
							while (id > 0 && DomainName.charAt(id - 1) != 46)
							{
								id--;
							}
							im--;
						}
						if (id > 0 && im > 0)
						{
							if (Match.charAt(im - 1) == DomainName.charAt(id - 1))
							{
								id--;
								im--;
							}
							else
							{
								return result;
							}
						}
						// If one string runs out while the other still has characters, the method
						// returns false; the loop succeeds only when both counters reach zero
						// together.
						if (im == 0 && im < id || id == 0 && id < im)
						{
							return result;
						}
					}
					while (!(im == 0 && im == id));
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Counts '/' characters only, so "a/b/c" gives 2, "a\b" gives 0, and a null or empty path
	 * gives 0.
	 */
	public final static int CountFoldersInPath(String Path)
	{
		int result = 0;
		result = 0;
		int cp = 1;
		while ((Path == null ? 0 : Path.length()) >= cp)
		{
			if (Path.charAt(cp - 1) == 47)
			{
				result++;
			}
			cp++;
		}
		return result;
	}

	/**
	 *  Will parse URL string, using "http" as the default protocol
	 */
	public final static void ParseURL(String URL, boolean SingleNameIsPage, String[] Protocol, String[] Username, String[] Password, String[] Host, short[] Port, String[] Path, String[] Anchor, String[] Parameters)
	{
		// Each output is staged in a fresh one-element array, parsed with "http" as the default
		// protocol, and copied back at the end. If parsing throws, for example on a non-numeric
		// port, the caller's arrays keep their old contents. The port passes through masked with
		// 0xFFFF.
		String[] __tmpArg0 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg0, 0);
		__tmpArg0[0] = Protocol[0];
		String[] __tmpArg1 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg1, 0);
		__tmpArg1[0] = Username[0];
		String[] __tmpArg2 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg2, 0);
		__tmpArg2[0] = Password[0];
		String[] __tmpArg3 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg3, 0);
		__tmpArg3[0] = Host[0];
		short[] __tmpArg4 = new short[1];
		__tmpArg4[0] = (short)(Port[0] & 0xFFFF);
		String[] __tmpArg5 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg5, 0);
		__tmpArg5[0] = Path[0];
		String[] __tmpArg6 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg6, 0);
		__tmpArg6[0] = Anchor[0];
		String[] __tmpArg7 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg7, 0);
		__tmpArg7[0] = Parameters[0];
		SBStrUtils.ParseURL(URL, SingleNameIsPage, __tmpArg0, __tmpArg1, __tmpArg2, __tmpArg3, __tmpArg4, __tmpArg5, __tmpArg6, __tmpArg7, "http");Protocol[0] = __tmpArg0[0];
		Username[0] = __tmpArg1[0];
		Password[0] = __tmpArg2[0];
		Host[0] = __tmpArg3[0];
		Port[0] = (short)(__tmpArg4[0] & 0xFFFF);
		Path[0] = __tmpArg5[0];
		Anchor[0] = __tmpArg6[0];
		Parameters[0] = __tmpArg7[0];
	}

	/**
	 *  Will parse URL string into protocol, credentials, host, port, path, anchor and parameters
	 */
	public final static void ParseURL(String URL, boolean SingleNameIsPage, String[] Protocol, String[] Username, String[] Password, String[] Host, short[] Port, String[] Path, String[] Anchor, String[] Parameters, String DefaultProtocol)
	{
		String UserPass = SBStrUtils.EmptyString;
		// All outputs are reset first, so an empty URL returns DefaultProtocol, an empty host and
		// empty credentials, port 0 and path "/".
		Protocol[0] = DefaultProtocol;
		Username[0] = SBStrUtils.EmptyString;
		Password[0] = SBStrUtils.EmptyString;
		Host[0] = SBStrUtils.EmptyString;
		Port[0] = 0;
		Path[0] = "/";
		Parameters[0] = SBStrUtils.EmptyString;
		Anchor[0] = SBStrUtils.EmptyString;
		if (org.freepascal.rtl.system.fpc_unicodestr_compare_equal(URL, SBStrUtils.EmptyString) == 0)
		{
			return;
		}
		URL = SBStrUtils.Trim(URL);
		// "./" prefix: drop the dot
		if (URL.length() >= 2 && URL.charAt(0) == 46 && URL.charAt(1) == 47)
		{
			String[] __tmpArg0 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg0, 0);
			__tmpArg0[0] = URL;
			org.freepascal.rtl.system.Delete(__tmpArg0, 1, 1);URL = __tmpArg0[0];
		}
		int ProtoIndex = org.freepascal.rtl.system.Pos("://", URL);
		boolean ProtoFound = ProtoIndex > 0;
		if (!ProtoFound)
		{
			Protocol[0] = DefaultProtocol;
		}
		else
		{
			Protocol[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, 1, ProtoIndex - 1);
		}
		// protocol-relative "//host" form
		if (URL.length() >= 2 && URL.charAt(0) == 47 && URL.charAt(1) == 47)
		{
			String[] __tmpArg1 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg1, 0);
			__tmpArg1[0] = URL;
			org.freepascal.rtl.system.Delete(__tmpArg1, 1, 2);URL = __tmpArg1[0];
			Protocol[0] = SBStrUtils.EmptyString;
		}
		if (ProtoIndex > 0)
		{
			URL = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, ProtoIndex + 3, (URL == null ? 0 : URL.length()) - ProtoIndex - 2);
		}
		// SlashIndex is the position of the first '/', '?' or '#', or one past the end without them.
		int SlashIndex = URL.split("[/?#]", 2)[0].length() + 1;
		int Index = org.freepascal.rtl.system.Pos((byte)64, URL);
		// Credentials are recognised only when an '@' comes before SlashIndex, so "user@host"
		// with no path still has credentials.
		if (Index <= 0 || SlashIndex <= Index)
		{
			UserPass = SBStrUtils.EmptyString;
			// With no credentials Index is set to -1, so the increment below leaves 0. With
			// credentials the increment moves Index from the '@' to the first host character.
			Index = -1;
		}
		else
		{
			UserPass = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, 1, Index - 1);
		}
		Index++;
		boolean HostFound = false;
		// URL now starts at the host; in the running example it is "example.com:8443/a?x=1#top".
		URL = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, Index, (URL == null ? 0 : URL.length()) - Index + 1);
		// bracketed (IPv6) host
		if ((URL == null ? 0 : URL.length()) != 0 && URL.charAt(0) == 91)
		{
			// For "[::1]:8080/x" the ']' is at 5, so Host is Copy(2, 3) = "::1" and URL continues
			// as ":8080/x". HostFound stops the later branches from overwriting the host, and the
			// colons inside the brackets no longer reach the colon search.
			Index = org.freepascal.rtl.system.Pos((byte)93, URL);
			if (Index > 0)
			{
				Host[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, 2, Index - 2);
				HostFound = true;
				if ((URL == null ? 0 : URL.length()) != Index)
				{
					URL = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, Index + 1, (URL == null ? 0 : URL.length()) - Index);
				}
				else
				{
					URL = SBStrUtils.EmptyString;
				}
			}
		}
		// Positions are taken again on the text that starts at the host. In the running example
		// '/' is at 17, ':' at 12, '?' at 19 and '#' at 23.
		SlashIndex = org.freepascal.rtl.system.Pos((byte)47, URL);
		int ColonIndex = org.freepascal.rtl.system.Pos((byte)58, URL);
		int QIndex = org.freepascal.rtl.system.Pos((byte)63, URL);
		int SharpIndex = org.freepascal.rtl.system.Pos((byte)35, URL);
		// A '?' that appears after '#' belongs to the anchor, so it is not treated as the start of
		// parameters.
		if (QIndex >= 1 && SharpIndex >= 1 && QIndex > SharpIndex)
		{
			QIndex = 0;
		}
		if (QIndex >= 1)
		{
			if (SharpIndex >= 1)
			{
				// Parameters keep their leading '?': Copy(19, 23 - 19) gives "?x=1". Deleting them
				// moves the '#' back to where the '?' was, hence SharpIndex = QIndex.
				Parameters[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, QIndex, SharpIndex - QIndex);
				String[] __tmpArg2 = new String[1];
				org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg2, 0);
				__tmpArg2[0] = URL;
				org.freepascal.rtl.system.Delete(__tmpArg2, QIndex, SharpIndex - QIndex);URL = __tmpArg2[0];
				SharpIndex = QIndex;
			}
			else
			{
				Parameters[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, QIndex, (URL == null ? 0 : URL.length()) - QIndex + 1);
				URL = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, 1, QIndex - 1);
			}
		}
		// When no '/' came before the '?', any '/' or ':' found earlier may have been inside the
		// removed parameters, so both are searched again on the shortened text.
		if (QIndex > 0 && (SlashIndex == 0 || SlashIndex > QIndex))
		{
			SlashIndex = org.freepascal.rtl.system.Pos((byte)47, URL);
			ColonIndex = org.freepascal.rtl.system.Pos((byte)58, URL);
		}
		if (SharpIndex > 0)
		{
			// The anchor keeps its '#': here "#top", leaving "example.com:8443/a".
			Anchor[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, SharpIndex, (URL == null ? 0 : URL.length()) - SharpIndex + 1);
			URL = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, 1, SharpIndex - 1);
		}
		if (SharpIndex > 0 && (SlashIndex == 0 || SlashIndex > SharpIndex))
		{
			SlashIndex = org.freepascal.rtl.system.Pos((byte)47, URL);
			ColonIndex = org.freepascal.rtl.system.Pos((byte)58, URL);
		}
		// Host, port and path are split here. No '/', no ':' and no protocol means a single name.
		// A ':' before any '/' gives host and port. Otherwise the host ends at the first '/',
		// which starts the path.
		if (SlashIndex != 0 || ColonIndex != 0 || ProtoFound)
		{
			if (SlashIndex != 0 || ColonIndex == 0)
			{
				if (ColonIndex >= SlashIndex || ColonIndex <= 0)
				{
					if (SlashIndex != 0 || SlashIndex != ColonIndex)
					{
						if (!HostFound)
						{
							// With a slash and no port, as in "example.com/a", Host is
							// "example.com" and Path is "/a"; a leading slash gives an empty host.
							Host[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, 1, SlashIndex - 1);
						}
						Path[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, SlashIndex, (URL == null ? 0 : URL.length()));
					}
					else
					{
						Path[0] = SBStrUtils.EmptyString;
						if (!HostFound)
						{
							Host[0] = URL;
						}
						Port[0] = 0;
					}
				}
				else
				{
					if (!HostFound)
					{
						Host[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, 1, ColonIndex - 1);
					}
					// Host, port and path, as in the running example: Host is Copy(1, 11) =
					// "example.com", the port is read from Copy(13, 17 - 12 - 1) = "8443", and the
					// path is "/a". StrToInt throws on an empty or non-numeric port, and the mask
					// keeps only 16 bits, so 70000 is stored as 4464.
					Port[0] = (short)(SBStrUtils.StrToInt(org.freepascal.rtl.system.fpc_unicodestr_copy(URL, ColonIndex + 1, SlashIndex - ColonIndex - 1)) & 0xFFFF);
					Path[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, SlashIndex, (URL == null ? 0 : URL.length()) - SlashIndex + 1);
				}
			}
			else
			{
				if (!HostFound)
				{
					Host[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(URL, 1, ColonIndex - 1);
				}
				// Host and port with nothing after the port, as in "example.com:8080"; the path
				// becomes "/" below.
				Port[0] = (short)(SBStrUtils.StrToInt(org.freepascal.rtl.system.fpc_unicodestr_copy(URL, ColonIndex + 1, (URL == null ? 0 : URL.length()) - ColonIndex)) & 0xFFFF);
			}
		}
		else
		{
			// A bare name such as "localhost" becomes the host with path "/", or, when
			// SingleNameIsPage is true, the path with an empty host.
			if (!SingleNameIsPage)
			{
				if (!HostFound)
				{
					Host[0] = URL;
				}
				Port[0] = 0;
				Path[0] = "/";
			}
			else
			{
				if (!HostFound)
				{
					Host[0] = SBStrUtils.EmptyString;
				}
				Port[0] = 0;
				Path[0] = URL;
			}
		}
		if ((Path[0] == null ? 0 : Path[0].length()) == 0)
		{
			Path[0] = "/";
		}
		if ((UserPass == null ? 0 : UserPass.length()) > 0)
		{
			// Credentials split at the first ':', so "u:p:q" gives user "u" and password "p:q".
			// Without a colon the whole text is the user name and the password stays empty.
			Index = org.freepascal.rtl.system.Pos((byte)58, UserPass);
			if (Index <= 0)
			{
				Username[0] = UserPass;
			}
			else
			{
				Username[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(UserPass, 1, Index - 1);
				Password[0] = org.freepascal.rtl.system.fpc_unicodestr_copy(UserPass, Index + 1, (UserPass == null ? 0 : UserPass.length()) - Index);
			}
		}
	}

	static TElStringConverter GetStringConverter()
	{
		// The first null check skips the lock once a converter exists. The second, made after
		// AcquireGlobalLock, keeps a converter another caller may have set in between, and finally
		// releases the lock even if creation throws.
		if (G_StringConverter == null)
		{
			ObnoRix.Base.SBUtils.AcquireGlobalLock();
			try
			{
				if (G_StringConverter == null)
				{
					G_StringConverter = SBUnicode.CreateUnicodeStringConverter();
				}
			}
			finally
			{
				ObnoRix.Base.SBUtils.ReleaseGlobalLock();
			}
		}
		return G_StringConverter;
	}

	private static void finalizeImplicit()
	{
	}

	/** 
	 * Will clear contents of string builder
	 */
	public final static void StringClear(StringBuilder SB)
	{
		// Empties SB in place, keeping the same instance for callers that hold it; SB must be
		// non-null.
		SB.delete(0, SB.length());
	}

	public final static boolean StringEndsWith(String S, String SubS)
	{
		return SBStrUtils.StringEndsWith(S, SubS, false);
	}

	public final static boolean StringEndsWith(String S, String SubS, boolean IgnoreCase)
	{
		boolean result = false;
		// A null or empty S or SubS, or a SubS longer than S, gives false, so unlike
		// String.endsWith an empty suffix never matches.
		if (false || SBStrUtils.StringIsEmpty(S) || SBStrUtils.StringIsEmpty(SubS) || SubS.length() > S.length())
		{
			result = false;
		}
		else
		{
			if (!IgnoreCase)
			{
				result = S.endsWith(SubS);
			}
			else
			{
				int length = SubS.length();
				// The case-insensitive test compares the last SubS.length() characters: for
				// "Report.PDF" against ".pdf" it starts at offset 10 - 4 = 6.
				result = S.regionMatches(true, S.length() - length, SubS, 0, SubS.length());
			}
		}
		return result;
	}

	/**
	 * Null-aware equality: two nulls are equal, a null and a non-null are not, and two non-null
	 * strings compare by content.
	 */
	public final static boolean StringEquals(String S1, String S2)
	{
		boolean result = false;
		if (S1 != null)
		{
			if (S2 != null)
			{
				result = S1.equals(S2);
			}
			else
			{
				result = false;
			}
		}
		else
		{
			if (S2 != null)
			{
				result = false;
			}
			else
			{
				result = true;
			}
		}
		return result;
	}

	public final static boolean StringEquals(String S1, String S2, boolean IgnoreCase)
	{
		boolean result = false;
		if (S1 != null)
		{
			if (S2 != null)
			{
				if (!IgnoreCase)
				{
					result = S1.equals(S2);
				}
				else
				{
					result = S1.equalsIgnoreCase(S2);
				}
			}
			else
			{
				result = false;
			}
		}
		else
		{
			if (S2 != null)
			{
				result = false;
			}
			else
			{
				result = true;
			}
		}
		return result;
	}

	public final static boolean StringEquals(String S1, String S2, int MaxLength)
	{
		boolean result = false;
		if (S1 != null)
		{
			if (S2 != null)
			{
				// regionMatches compares the first MaxLength characters and returns false if
				// either string is shorter than that, so ("abc", "abd", 2) is true but ("ab",
				// "ab", 3) is false.
				result = S1.regionMatches(0, S2, 0, MaxLength);
			}
			else
			{
				result = false;
			}
		}
		else
		{
			if (S2 != null)
			{
				result = false;
			}
			else
			{
				result = true;
			}
		}
		return result;
	}

	public final static boolean StringEquals(String S1, String S2, int MaxLength, boolean IgnoreCase)
	{
		boolean result = false;
		if (S1 != null)
		{
			if (S2 != null)
			{
				result = S1.regionMatches(IgnoreCase, 0, S2, 0, MaxLength);
			}
			else
			{
				result = false;
			}
		}
		else
		{
			if (S2 != null)
			{
				result = false;
			}
			else
			{
				result = true;
			}
		}
		return result;
	}

	public final static boolean StringEquals(String S1, int Index1, String S2, int Index2, int MaxLength)
	{
		boolean result = false;
		if (S1 != null)
		{
			if (S2 != null)
			{
				// Index1 and Index2 are 1-based and are turned into the 0-based offsets
				// regionMatches expects, so ("xabc", 2, "abc", 1, 3) is true.
				result = S1.regionMatches(Index1 - 1, S2, Index2 - 1, MaxLength);
			}
			else
			{
				result = false;
			}
		}
		else
		{
			if (S2 != null)
			{
				result = false;
			}
			else
			{
				result = true;
			}
		}
		return result;
	}

	public final static boolean StringEquals(String S1, int Index1, String S2, int Index2, int MaxLength, boolean IgnoreCase)
	{
		boolean result = false;
		if (S1 != null)
		{
			if (S2 != null)
			{
				result = S1.regionMatches(IgnoreCase, Index1 - 1, S2, Index2 - 1, MaxLength);
			}
			else
			{
				result = false;
			}
		}
		else
		{
			if (S2 != null)
			{
				result = false;
			}
			else
			{
				result = true;
			}
		}
		return result;
	}

	public final static int StringIndexOf(String S, char C)
	{
		int result = 0;
		if (S != null)
		{
			// Results are 1-based, so the -1 that indexOf returns for not found becomes 0; a null
			// S also gives 0.
			result = S.indexOf(org.freepascal.rtl.system.fpc_uchar_to_unicodestr(C)) + 1;
		}
		else
		{
			result = 0;
		}
		return result;
	}

	public final static int StringIndexOf(String S, char C, int StartIndex)
	{
		int result = 0;
		if (S != null)
		{
			// StartIndex is 1-based: for ("a.b.c", '.', 3) the search begins at 'b', finds the
			// second '.' and returns 4.
			result = S.indexOf(org.freepascal.rtl.system.fpc_uchar_to_unicodestr(C), StartIndex - 1) + 1;
		}
		else
		{
			result = 0;
		}
		return result;
	}

	public final static int StringIndexOf(String S, String SubS)
	{
		int result = 0;
		if (S != null)
		{
			result = S.indexOf(SubS) + 1;
		}
		else
		{
			result = 0;
		}
		return result;
	}

	public final static int StringIndexOf(String S, String SubS, int StartIndex)
	{
		int result = 0;
		if (S != null)
		{
			result = S.indexOf(SubS, StartIndex - 1) + 1;
		}
		else
		{
			result = 0;
		}
		return result;
	}

	/**
	 * Gives the same 1-based position as StringIndexOf(S, C), or 0 when S is null or C is absent.
	 */
	public final static int StringIndexOfU(String S, char C)
	{
		int result = 0;
		if (S != null)
		{
			result = S.indexOf(org.freepascal.rtl.system.fpc_uchar_to_unicodestr(C)) + 1;
		}
		else
		{
			result = 0;
		}
		return result;
	}

	public final static String StringInsert(String S, int Index, char C)
	{
		String result = SBStrUtils.EmptyString;
		StringBuilder SB;
		if (S != null)
		{
			SB = new StringBuilder(S);
		}
		else
		{
			SB = new StringBuilder();
		}
		// Index is 1-based and clamped: 1 or less inserts at the front and anything past the end
		// appends. So ("abc", 2, 'X') gives "aXbc", ("abc", 10, 'X') gives "abcX", and a null S is
		// treated as empty.
		if (--Index >= 0)
		{
			if (SB.length() < Index)
			{
				Index = SB.length();
			}
		}
		else
		{
			Index = 0;
		}
		SB.insert(Index, C);
		result = SB.toString();
		return result;
	}

	public final static String StringInsert(String S, int Index, String SubS)
	{
		String result = SBStrUtils.EmptyString;
		StringBuilder SB;
		if (S != null)
		{
			SB = new StringBuilder(S);
		}
		else
		{
			SB = new StringBuilder();
		}
		// An empty or null SubS leaves the text unchanged, so a null S then comes back as an empty
		// string.
		if (!SBStrUtils.StringIsEmpty(SubS))
		{
			if (--Index >= 0)
			{
				if (SB.length() < Index)
				{
					Index = SB.length();
				}
			}
			else
			{
				Index = 0;
			}
			SB.insert(Index, SubS);
		}
		result = SB.toString();
		return result;
	}

	/**
	 * Treats null the same as a zero-length string; the helpers here use it to accept null inputs.
	 */
	public final static boolean StringIsEmpty(String S)
	{
		boolean result = false;
		if (S != null)
		{
			result = S.isEmpty();
		}
		else
		{
			result = true;
		}
		return result;
	}

	/**
	 * Returns the 1-based position of the last C, or 0 when S is null or C does not occur.
	 */
	public final static int StringLastIndexOf(String S, char C)
	{
		int result = 0;
		if (S != null)
		{
			result = S.lastIndexOf(org.freepascal.rtl.system.fpc_uchar_to_unicodestr(C)) + 1;
		}
		else
		{
			result = 0;
		}
		return result;
	}

	public final static int StringLastIndexOf(String S, char C, int StartIndex)
	{
		int result = 0;
		if (S != null)
		{
			result = S.lastIndexOf(org.freepascal.rtl.system.fpc_uchar_to_unicodestr(C), StartIndex) + 1;
		}
		else
		{
			result = 0;
		}
		return result;
	}

	public final static String StringRemoveU(String S, int StartIndex)
	{
		String result = SBStrUtils.EmptyString;
		// Keeps the characters before the 1-based StartIndex, so ("abcdef", 3) gives "ab". A
		// StartIndex below 1 or a null S gives an empty string, and a StartIndex past the end
		// returns S unchanged.
		if (S == null || StartIndex < 1)
		{
			result = SBStrUtils.EmptyString;
		}
		else
		{
			--StartIndex;
			if (S.length() >= StartIndex)
			{
				StringBuilder SB = new StringBuilder(S);
				SB.delete((int)(StartIndex), (int)(S.length()));
				result = SB.toString();
			}
			else
			{
				result = S;
			}
		}
		return result;
	}

	public final static String StringRemoveU(String S, int StartIndex, int Count)
	{
		String result = SBStrUtils.EmptyString;
		if (S == null)
		{
			result = SBStrUtils.EmptyString;
		}
		else
		{
			// Removes Count characters starting at the 1-based StartIndex, clamped to the end of
			// S. ("abcdef", 2, 3) deletes the 0-based range 1 to 4 and gives "aef"; a StartIndex
			// below 1 starts at the front.
			if (--StartIndex < 0)
			{
				StartIndex = 0;
			}
			Count += StartIndex;
			if (S.length() < Count)
			{
				Count = S.length();
			}
			StringBuilder SB = new StringBuilder(S);
			SB.delete((int)(StartIndex), (int)(Count));
			result = SB.toString();
		}
		return result;
	}

	public final static String StringToLower(String S)
	{
		String result = SBStrUtils.EmptyString;
		if (S != null)
		{
			// Uses the JVM default locale, so the result can depend on it; StringToLowerInvariant
			// fixes the locale instead.
			result = S.toLowerCase();
		}
		else
		{
			result = SBStrUtils.EmptyString;
		}
		return result;
	}

	public final static String StringToLowerInvariant(String S)
	{
		String result = SBStrUtils.EmptyString;
		if (S != null)
		{
			// A fixed English locale avoids locale-specific mappings such as the Turkish dotless
			// i, so "TITLE" lowers to "title" whatever the default locale is.
			result = S.toLowerCase(new java.util.Locale("en"));
		}
		else
		{
			result = SBStrUtils.EmptyString;
		}
		return result;
	}

	public final static boolean StringStartsWith(String S, String SubS)
	{
		return SBStrUtils.StringStartsWith(S, SubS, false);
	}

	public final static boolean StringStartsWith(String S, String SubS, boolean IgnoreCase)
	{
		boolean result = false;
		// Same rules as StringEndsWith: a null or empty S or SubS, or a SubS longer than S, gives
		// false. Otherwise the first SubS.length() characters are compared, ignoring case when
		// asked.
		if (false || SBStrUtils.StringIsEmpty(S) || SBStrUtils.StringIsEmpty(SubS) || SubS.length() > S.length())
		{
			result = false;
		}
		else
		{
			if (!IgnoreCase)
			{
				result = S.startsWith(SubS);
			}
			else
			{
				result = S.regionMatches(true, 0, SubS, 0, SubS.length());
			}
		}
		return result;
	}

	public final static String StringSubstring(String S, int StartIndex)
	{
		String result = SBStrUtils.EmptyString;
		if (S != null)
		{
			// StartIndex is 1-based, so ("hello", 2) gives "ello"; a StartIndex past the end or a
			// null S gives an empty string.
			if (S.length() >= StartIndex)
			{
				result = S.substring(StartIndex - 1);
			}
			else
			{
				result = SBStrUtils.EmptyString;
			}
		}
		else
		{
			result = SBStrUtils.EmptyString;
		}
		return result;
	}

	public final static String StringSubstring(String S, int StartIndex, int Length)
	{
		String result = SBStrUtils.EmptyString;
		if (S != null)
		{
			--StartIndex;
			int LastIndex = S.length();
			if (LastIndex >= StartIndex)
			{
				// Length is clamped to the end, so ("hello", 2, 10) gives "ello" rather than
				// failing.
				if ((StartIndex + Length) <= LastIndex)
				{
					result = S.substring(StartIndex, StartIndex + Length);
				}
				else
				{
					result = S.substring(StartIndex);
				}
			}
			else
			{
				result = SBStrUtils.EmptyString;
			}
		}
		else
		{
			result = SBStrUtils.EmptyString;
		}
		return result;
	}

	public final static String StringTrim(String S)
	{
		String result = SBStrUtils.EmptyString;
		if (S != null)
		{
			// String.trim removes every character up to U+0020 at both ends, a wider set than
			// Trim, which removes only tab, space, CR and LF.
			result = S.trim();
		}
		else
		{
			result = SBStrUtils.EmptyString;
		}
		return result;
	}

	public final static String StringTrimEnd(String S)
	{
		String result = SBStrUtils.EmptyString;
		// TrimRight and TrimLeft remove spaces only, so tabs and line breaks stay, unlike with
		// StringTrim.
		result = SBStrUtils.TrimRight(S);
		return result;
	}

	public final static String StringTrimStart(String S)
	{
		String result = SBStrUtils.EmptyString;
		result = SBStrUtils.TrimLeft(S);
		return result;
	}

	public final static String StringToUpper(String S)
	{
		String result = SBStrUtils.EmptyString;
		if (S != null)
		{
			result = S.toUpperCase();
		}
		else
		{
			result = SBStrUtils.EmptyString;
		}
		return result;
	}

	public final static String StringToUpperInvariant(String S)
	{
		String result = SBStrUtils.EmptyString;
		if (S != null)
		{
			result = S.toUpperCase(new java.util.Locale("en"));
		}
		else
		{
			result = SBStrUtils.EmptyString;
		}
		return result;
	}

	public final static String[] StringSplit(String S, char Separator)
	{
		String[] result = new String[0];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(result, 0);
		result = SBStrUtils.StringSplit(S, Separator, false);
		return result;
	}

	/**
	 * Makes two passes over S: the first counts the pieces to size the array and the second fills
	 * it by the same rules, so the two loops must stay in step. Position L + 1 acts as a final
	 * separator that closes the last piece, so "a,,b," gives "a", "", "b", "" and, with
	 * RemoveEmptyEntries, only "a" and "b".
	 */
	public final static String[] StringSplit(String S, char Separator, boolean RemoveEmptyEntries)
	{
		String[] result = new String[0];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(result, 0);
		int L = 0;
		if (S == null)
		{
			L = 0;
		}
		else
		{
			L = S.length();
		}
		if (L != 0)
		{
			int Count = 0;
			int Start = 1;
			int I = 1;
			if ((L + 1) >= I)
			{
				I--;
				do
				{
					++I;
					if ((L < I) || (S.charAt(I - 1) == Separator))
					{
						if (!RemoveEmptyEntries || Start < I)
						{
							Count++;
						}
						Start = I + 1;
					}
				}
				while (!((L + 1) <= I));
			}
			result = new String[Count];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(result, 0);
			Count = 0;
			Start = 1;
			I = 1;
			if ((L + 1) >= I)
			{
				I--;
				do
				{
					++I;
					if ((L < I) || (S.charAt(I - 1) == Separator))
					{
						if (!RemoveEmptyEntries || Start < I)
						{
							if (Start != I)
							{
								result[Count] = SBStrUtils.Copy(S, Start, (I - Start));
							}
							else
							{
								result[Count] = SBStrUtils.EmptyString;
							}
							Count++;
						}
						Start = I + 1;
					}
				}
				while (!((L + 1) <= I));
			}
		}
		else
		{
			// An empty or null S gives one empty piece, or none when empty entries are removed.
			if (!RemoveEmptyEntries)
			{
				result = new String[1];
				org.freepascal.rtl.system.fpc_initialize_array_unicodestring(result, 0);
				result[0] = SBStrUtils.EmptyString;
			}
			else
			{
				result = new String[0];
				org.freepascal.rtl.system.fpc_initialize_array_unicodestring(result, 0);
			}
		}
		return result;
	}

	public final static String[] WideStringSplit(String S, char Separator)
	{
		String[] result = new String[0];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(result, 0);
		result = SBStrUtils.WideStringSplit(S, Separator, false);
		return result;
	}

	/**
	 * Produces the same pieces as StringSplit for the same arguments, by the same count-then-fill
	 * passes.
	 */
	public final static String[] WideStringSplit(String S, char Separator, boolean RemoveEmptyEntries)
	{
		String[] result = new String[0];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(result, 0);
		int L = 0;
		if (S == null)
		{
			L = 0;
		}
		else
		{
			L = S.length();
		}
		if (L != 0)
		{
			int Count = 0;
			int Start = 1;
			int I = 1;
			if ((L + 1) >= I)
			{
				I--;
				do
				{
					++I;
					if ((L < I) || (S.charAt(I - 1) == Separator))
					{
						if (!RemoveEmptyEntries || Start < I)
						{
							Count++;
						}
						Start = I + 1;
					}
				}
				while (!((L + 1) <= I));
			}
			result = new String[Count];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(result, 0);
			Count = 0;
			Start = 1;
			I = 1;
			if ((L + 1) >= I)
			{
				I--;
				do
				{
					++I;
					if ((L < I) || (S.charAt(I - 1) == Separator))
					{
						if (!RemoveEmptyEntries || Start < I)
						{
							if (Start != I)
							{
								result[Count] = SBStrUtils.Copy(S, Start, (I - Start));
							}
							else
							{
								result[Count] = SBStrUtils.EmptyString;
							}
							Count++;
						}
						Start = I + 1;
					}
				}
				while (!((L + 1) <= I));
			}
		}
		else
		{
			if (!RemoveEmptyEntries)
			{
				result = new String[1];
				org.freepascal.rtl.system.fpc_initialize_array_unicodestring(result, 0);
				result[0] = SBStrUtils.EmptyString;
			}
			else
			{
				result = new String[0];
				org.freepascal.rtl.system.fpc_initialize_array_unicodestring(result, 0);
			}
		}
		return result;
	}

	/**
	 *  Will return string as an array of bytes using the platform file encoding
	 */
	public final static byte[] StrToDefEncoding(String AStr)
	{
		try
		{
			byte[] result = new byte[0];
			// An empty or null string gives SBUtils.EmptyBuffer() without looking up any charset.
			if ((AStr == null ? 0 : AStr.length()) == 0)
			{
				result = ObnoRix.Base.SBUtils.EmptyBuffer();
			}
			else
			{
				// The charset comes from the file.encoding system property. The encoder's backing
				// array can be larger than the encoded data, so only the first limit() bytes are
				// copied out.
				java.nio.charset.Charset Chset = java.nio.charset.Charset.forName(System.getProperty("file.encoding"));
				java.nio.charset.CharsetEncoder Encoder = Chset.newEncoder();
				java.nio.ByteBuffer Tmp = Encoder.encode(java.nio.CharBuffer.wrap(AStr.subSequence(0, (AStr == null ? 0 : AStr.length()))));
				result = java.util.Arrays.copyOf(Tmp.array(), Tmp.limit());
			}
			return result;
		}
		catch (Throwable thrown)
		{
			throw SBStrUtils.rethrow(thrown);
		}
	}

	public final static String DefEncodingToStr(byte[] ASrc)
	{
		String result = SBStrUtils.EmptyString;
		// A null or empty array gives an empty string.
		if ((ASrc != null ? ASrc.length : 0) <= 0)
		{
			result = SBStrUtils.EmptyString;
		}
		else
		{
			result = ObnoRix.Base.SBUtils.GetStringUTF8(ASrc, 0, (ASrc != null ? ASrc.length : 0));
		}
		return result;
	}

	public final static String Format(String Fmt, Object[] Obj)
	{
		// Obj is copied so that the other overload can null out the entries it renders without
		// changing the caller's array. A null locale makes java.util.Formatter apply no
		// localization.
		Object[] __tmpArg0 = new Object[(Obj != null ? Obj.length : 0)];
		org.freepascal.rtl.system.fpc_copy_shallow_array(Obj, __tmpArg0, -1, -1);
		Obj = __tmpArg0;String result = SBStrUtils.EmptyString;
		result = SBStrUtils.Format(null, Fmt, Obj);
		return result;
	}

	/**
	 *  Formats with java.util.Formatter; %g and %f arguments are rendered in place
	 *  and removed from the argument list first
	 */
	public final static String Format(Locale L, String Fmt, Object[] Obj)
	{
		SBStrUtils_fpcNestedvarsClosure67 $_fpc_nestedvars = new SBStrUtils_fpcNestedvarsClosure67();Object[] __tmpArg0 = new Object[(Obj != null ? Obj.length : 0)];
		org.freepascal.rtl.system.fpc_copy_shallow_array(Obj, __tmpArg0, -1, -1);
		Obj = __tmpArg0;String result = SBStrUtils.EmptyString;
		String S = SBStrUtils.EmptyString;S = SBStrUtils.EmptyString;
		// pos walks Fmt from 1 and Index counts the arguments that conversions have used so far; S
		// collects the format string that is passed to Formatter.
		int pos = 1;int Index = 0;
		while ((Fmt == null ? 0 : Fmt.length()) >= pos)
		{
			if (Fmt.charAt(pos - 1) == 37)
			{
				// Only a '%' followed by an ASCII letter or digit counts as a conversion. The
				// unsigned range tests rely on wrap-around: 'g' is 103 and 103 - 97 = 6 < 26,
				// while '%' gives 37 - 97, a huge unsigned value. So "%%" consumes no argument.
				if (pos + 1 <= (Fmt == null ? 0 : Fmt.length()) && (((((org.freepascal.rtl.system.fpc_uchar_to_char(Fmt.charAt(pos + 1 - 1)) & 0xFF) - 97) & 0xFFFFFFFFL) < 26L) || ((((org.freepascal.rtl.system.fpc_uchar_to_char(Fmt.charAt(pos + 1 - 1)) & 0xFF) - 65) & 0xFFFFFFFFL) < 26L) || ((((org.freepascal.rtl.system.fpc_uchar_to_char(Fmt.charAt(pos + 1 - 1)) & 0xFF) - 48) & 0xFFFFFFFFL) < 10L)))
				{
					// For %g or %f the argument must be a Double. Its text from formatG goes
					// straight into S and its slot is nulled so that compactArr drops it.
					// Format("%s=%g", ["x", 2.0]) becomes "%s=2" with only "x" left as an
					// argument, giving "x=2". A missing argument fails on Obj[Index].
					if (Fmt.charAt(pos + 1 - 1) == 103 || Fmt.charAt(pos + 1 - 1) == 102)
					{
						if (!(Obj[Index] instanceof Double))
						{
							throw new java.util.UnknownFormatConversionException("Corresponding parameter is not Double");
						}
						String[] __tmpArg1 = new String[1];
						org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg1, 0);
						__tmpArg1[0] = S;
						org.freepascal.rtl.system.fpc_unicodestr_concat(__tmpArg1, S, SBStrUtils.formatG($_fpc_nestedvars, (Double)(Obj[Index])));S = __tmpArg1[0];
						Obj[Index] = null;
						pos += 2;
						Index++;
						continue;
					}
					// Other conversions keep their argument for Formatter, including width forms
					// like "%5.2f" whose next character is a digit; the '%' itself is copied
					// below.
					Index++;
				}
			}
			String[] __tmpArg2 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg2, 0);
			__tmpArg2[0] = S;
			org.freepascal.rtl.system.fpc_unicodestr_concat(__tmpArg2, S, org.freepascal.rtl.system.fpc_uchar_to_unicodestr(Fmt.charAt(pos - 1)));S = __tmpArg2[0];
			pos++;
		}
		// Formatter receives the rewritten string and the remaining arguments in their original
		// order, so they stay aligned with the conversions left in S.
		java.util.Formatter F = new java.util.Formatter(L).format(S, SBStrUtils.compactArr($_fpc_nestedvars, Obj));
		result = F.toString();
		return result;
	}

	/**
	 *  Formats floating type value with format %g
	 */
	public static final String formatG(SBStrUtils_fpcNestedvarsClosure67 $_fpc_parentFrame, double V)
	{
		String result = SBStrUtils.EmptyString;
		result = new Double(V).toString();
		// A ".0" is removed only when it ends the text, so 2.0 gives "2", 2.5 stays "2.5", and
		// 1.0E10 stays "1.0E10" because its ".0" is not at the end. Double.toString uses '.'
		// whatever locale Format was given.
		int p = org.freepascal.rtl.system.Pos(".0", result);
		if (((result == null ? 0 : result.length()) - 1) == p)
		{
			String[] __tmpArg0 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg0, 0);
			__tmpArg0[0] = result;
			org.freepascal.rtl.system.Delete(__tmpArg0, p, 2);result = __tmpArg0[0];
		}
		return result;
	}

	/**
	 *  Compresses array to exclude any null values
	 */
	public static final Object[] compactArr(SBStrUtils_fpcNestedvarsClosure67 $_fpc_parentFrame, Object[] Obj)
	{
		Object[] result = new Object[0];
		result = new Object[(Obj != null ? Obj.length : 0)];
		int k = 0;
		// Copies each non-null entry to the front in order, with k counting them, so the remaining
		// arguments keep their relative positions.
		for (int i = 0, _for_end = (Obj != null ? Obj.length : 0) - 1; i <= _for_end; i++)
		{
			if (Obj[i] != null)
			{
				result[k] = Obj[i];
				k++;
			}
		}
		result = (Object[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(result, new Object[k + 1], false, true);
		return result;
	}

	/**
	 *  Will compose URL string; a Port of 0 is omitted
	 */
	public final static String ComposeURL(String Protocol, String UserName, String Password, String Host, short portNumber, String Path, String Anchor, String Parameters)
	{
		// The short port is read as unsigned, so a value passed as -536 is port 65000; a port of 0
		// is left out.
		int Port = portNumber & 0xFFFF;
		String result = SBStrUtils.EmptyString;
		result = SBStrUtils.EmptyString;
		if ((Protocol == null ? 0 : Protocol.length()) != 0)
		{
			String[] __tmpArg0 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg0, 0);
			__tmpArg0[0] = result;
			String[] __tmpArg1 = new String[3];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg1, 0);
			__tmpArg1[0] = result;
			__tmpArg1[1] = Protocol;
			__tmpArg1[2] = "://";
			org.freepascal.rtl.system.fpc_unicodestr_concat_multi(__tmpArg0, __tmpArg1);result = __tmpArg0[0];
		}
		// Credentials are written when either part is non-empty, always in the form
		// user:password@, so a user with an empty password gives "user:@".
		if (((UserName == null ? 0 : UserName.length()) != 0) || ((Password == null ? 0 : Password.length()) != 0))
		{
			String[] __tmpArg2 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg2, 0);
			__tmpArg2[0] = result;
			String[] __tmpArg3 = new String[5];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg3, 0);
			__tmpArg3[0] = result;
			__tmpArg3[1] = UserName;
			__tmpArg3[2] = ":";
			__tmpArg3[3] = Password;
			__tmpArg3[4] = "@";
			org.freepascal.rtl.system.fpc_unicodestr_concat_multi(__tmpArg2, __tmpArg3);result = __tmpArg2[0];
		}
		String[] __tmpArg4 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg4, 0);
		__tmpArg4[0] = result;
		org.freepascal.rtl.system.fpc_unicodestr_concat(__tmpArg4, result, Host);result = __tmpArg4[0];
		if (Port != 0)
		{
			String[] __tmpArg5 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg5, 0);
			__tmpArg5[0] = result;
			String[] __tmpArg6 = new String[3];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg6, 0);
			__tmpArg6[0] = result;
			__tmpArg6[1] = ":";
			__tmpArg6[2] = SBStrUtils.IntToStr(Port);
			org.freepascal.rtl.system.fpc_unicodestr_concat_multi(__tmpArg5, __tmpArg6);result = __tmpArg5[0];
		}
		if ((Path == null ? 0 : Path.length()) != 0)
		{
			if (Path.charAt(0) != 47)
			{
				String[] __tmpArg7 = new String[1];
				org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg7, 0);
				__tmpArg7[0] = result;
				org.freepascal.rtl.system.fpc_unicodestr_concat(__tmpArg7, result, "/");result = __tmpArg7[0];
			}
			String[] __tmpArg8 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg8, 0);
			__tmpArg8[0] = result;
			org.freepascal.rtl.system.fpc_unicodestr_concat(__tmpArg8, result, Path);result = __tmpArg8[0];
		}
		if ((Parameters == null ? 0 : Parameters.length()) != 0)
		{
			if (Parameters.charAt(0) != 63)
			{
				String[] __tmpArg9 = new String[1];
				org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg9, 0);
				__tmpArg9[0] = result;
				org.freepascal.rtl.system.fpc_unicodestr_concat(__tmpArg9, result, "?");result = __tmpArg9[0];
			}
			String[] __tmpArg10 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg10, 0);
			__tmpArg10[0] = result;
			org.freepascal.rtl.system.fpc_unicodestr_concat(__tmpArg10, result, Parameters);result = __tmpArg10[0];
		}
		// The anchor is appended last, after the parameters, which is the reverse of the order in
		// which ParseURL removes them from the text.
		if ((Anchor == null ? 0 : Anchor.length()) != 0)
		{
			if (Anchor.charAt(0) != 35)
			{
				String[] __tmpArg11 = new String[1];
				org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg11, 0);
				__tmpArg11[0] = result;
				org.freepascal.rtl.system.fpc_unicodestr_concat(__tmpArg11, result, "#");result = __tmpArg11[0];
			}
			String[] __tmpArg12 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg12, 0);
			__tmpArg12[0] = result;
			org.freepascal.rtl.system.fpc_unicodestr_concat(__tmpArg12, result, Anchor);result = __tmpArg12[0];
		}
		return result;
	}

	/**
	 *  Finds substring in string starting from the right
	 */
	public final static int SBRightPos(String Substr, String Str)
	{
		// Returns the 1-based position of the last occurrence, or 0 when absent: SBRightPos("/",
		// "a/b/c") is 4. Str must be non-null.
		return Str.lastIndexOf(Substr) + 1;
	}

	public final static int SBPos(byte[] substr, String str)
	{
		int result = 0;
		// str is first turned into bytes with SBUtils.GetBytesASCIIStr; the result is a 0-based
		// position, or -1 when not found.
		result = SBStrUtils.SBPos(substr, ObnoRix.Base.SBUtils.GetBytesASCIIStr(str), 0);
		return result;
	}

	public final static int SBPos(byte[] SubP, byte[] P, int StartPos)
	{
		int result = 0;
		result = -1;
		// Tries every start from StartPos up to the last one where SubP still fits and returns the
		// first full match, so {2, 3} in {1, 2, 3} from 0 gives 1. An empty SubP matches at
		// StartPos itself when StartPos is within P.
		for (int I = StartPos, _for_end = (P != null ? P.length : 0) - ((SubP != null ? SubP.length : 0)); I <= _for_end; I++)
		{
			boolean Flag = true;
			for (int J = 0, _for_end2 = (SubP != null ? SubP.length : 0) - 1; J <= _for_end2; J++)
			{
				if ((P[I + J] & 0xFF) != (SubP[J] & 0xFF))
				{
					Flag = false;
					break;
				}
			}
			if (Flag)
			{
				result = I;
				return result;
			}
		}
		return result;
	}

	public final static int SBPos(String SubP, byte[] P, int StartPos)
	{
		int result = 0;
		result = -1;
		for (int I = StartPos, _for_end = (P != null ? P.length : 0) - (SubP == null ? 0 : SubP.length()); I <= _for_end; I++)
		{
			boolean Flag = true;
			for (int J = 1, _for_end2 = (SubP == null ? 0 : SubP.length()) - 1 + 1; J <= _for_end2; J++)
			{
				char subChar = SubP.charAt(J - 1);
				// Each byte, read as 0 to 255, is compared with the character code, so only
				// characters up to U+00FF can ever match.
				if ((P[I + J - 1] & 0xFF) != subChar)
				{
					Flag = false;
					break;
				}
			}
			if (Flag)
			{
				result = I;
				return result;
			}
		}
		return result;
	}

	public final static int SBPos(AnsistringClass substr, byte[] str)
	{
		int result = 0;
		int LSubStrLen = substr == null ? 0 : substr.length();
		int LStrLen = str != null ? str.length : 0;
		result = -1;
		if (LStrLen == 0 || LSubStrLen == 0)
		{
			return result;
		}
		// Checks the first character before comparing the rest from the second onward. The result
		// is a 0-based index into str, or -1, which is also returned when either side is empty.
		short ch = (short)(substr.charAt(0) & 0xFF);
		for (int i = 0, _for_end = LStrLen - LSubStrLen; i <= _for_end; i++)
		{
			if ((str[i] & 0xFF) == ch)
			{
				if (LSubStrLen == 1)
				{
					result = i;
					return result;
				}
				for (int j = 2, _for_end2 = LSubStrLen - 1 + 1; j <= _for_end2; j++)
				{
					if ((substr.charAt(j - 1) & 0xFF) != (str[i + j - 1] & 0xFF))
					{
						break;
					}
					if ((LSubStrLen - 1 + 1) == j)
					{
						result = i;
						return result;
					}
				}
			}
		}
		return result;
	}

	public final static int SBPos(AnsistringClass substr, AnsistringClass str)
	{
		int result = 0;
		int LSubStrLen = substr == null ? 0 : substr.length();
		int LStrLen = str == null ? 0 : str.length();
		result = 0;
		if (LStrLen == 0 || LSubStrLen == 0)
		{
			return result;
		}
		short ch = (short)(substr.charAt(0) & 0xFF);
		// Here both sides are AnsistringClass and the result is 1-based, with 0 for not found, so
		// "ca" in "abcabc" gives 3.
		for (int i = 1, _for_end = LStrLen - LSubStrLen + 1; i <= _for_end; i++)
		{
			if ((str.charAt(i - 1) & 0xFF) == ch)
			{
				if (LSubStrLen == 1)
				{
					result = i;
					return result;
				}
				for (int j = 2, _for_end2 = LSubStrLen - 1 + 1; j <= _for_end2; j++)
				{
					if ((substr.charAt(j - 1) & 0xFF) != (str.charAt(i + j - 1 - 1) & 0xFF))
					{
						break;
					}
					if ((LSubStrLen - 1 + 1) == j)
					{
						result = i;
						return result;
					}
				}
			}
		}
		return result;
	}

	/**
	 *  Copies SrcCount bytes into DestBuffer, reallocating it when its size differs;
	 *  returns true when the existing buffer was reused
	 */
	public final static boolean CopyOrCloneArray(byte[] SrcBuf, int SrcStartIndex, int SrcCount, byte[][] DestBuffer)
	{
		boolean result = false;
		// When DestBuffer[0] already holds SrcCount bytes it is overwritten in place, so every
		// holder of that array sees the new content. Otherwise a new array replaces it and the old
		// one is not modified.
		if ((DestBuffer[0] != null ? DestBuffer[0].length : 0) == SrcCount)
		{
			result = true;
		}
		else
		{
			DestBuffer[0] = new byte[SrcCount];
			result = false;
		}
		ObnoRix.Base.SBUtils.Move(SrcBuf, SrcStartIndex, DestBuffer[0], 0, SrcCount);
		return result;
	}

	/**
	 *  Extracts substring from str starting at Offset (0-based) with size of Size bytes
	 */
	public final static AnsistringClass SBCopy(AnsistringClass str, int Offset, int Size)
	{
		AnsistringClass result = null;
		// Offset is 0-based. A range running past the end is shortened, so ("abcdef", 4, 5) gives
		// "ef". A negative Offset, a Size of 0 or less, or an Offset at or past the end gives
		// null, the empty AnsistringClass.
		if (Offset >= 0 && Size > 0)
		{
			if ((Offset + Size) > (str == null ? 0 : str.length()))
			{
				Size = (str == null ? 0 : str.length()) - Offset;
				if (Size <= 0)
				{
					return null;
				}
			}
			AnsistringClass[] __tmpArg0 = new AnsistringClass[1];
			org.freepascal.rtl.system.fpc_initialize_array_ansistring(__tmpArg0, 0);
			__tmpArg0[0] = result;
			org.freepascal.rtl.system.fpc_ansistr_setlength(__tmpArg0, Size, (short)0);result = __tmpArg0[0];
			AnsistringClass[] __tmpArg1 = new AnsistringClass[1];
			org.freepascal.rtl.system.fpc_initialize_array_ansistring(__tmpArg1, 0);
			__tmpArg1[0] = result;
			ObnoRix.Base.SBUtils.Move(str, Offset, __tmpArg1, 0, Size);result = __tmpArg1[0];
		}
		else
		{
			return null;
		}
		return result;
	}

	public final static byte[] SBCopy(byte[] str, int Offset, int Size)
	{
		byte[] result = new byte[0];
		// Uses the same clamping as the AnsistringClass overload, but an empty result comes back
		// as SBUtils.EmptyBuffer(), and any other result is a newly allocated array.
		if (Offset >= 0 && Size > 0)
		{
			if ((str != null ? str.length : 0) < (Offset + Size))
			{
				Size = (str != null ? str.length : 0) - Offset;
				if (Size <= 0)
				{
					return ObnoRix.Base.SBUtils.EmptyBuffer();
				}
			}
			result = new byte[Size];
			ObnoRix.Base.SBUtils.Move(str, Offset, result, 0, Size);
		}
		else
		{
			return ObnoRix.Base.SBUtils.EmptyBuffer();
		}
		return result;
	}

	public final static byte[] SBCopy(byte[] str)
	{
		byte[] result = new byte[0];
		// A null or empty str gives SBUtils.EmptyBuffer(), because the size passed is 0.
		result = SBStrUtils.SBCopy(str, 0, (str != null ? str.length : 0));
		return result;
	}

	public final static int Pos(String Substr, String Str, int Start)
	{
		int result = 0;
		String Tmp = SBStrUtils.EmptyString;
		result = 0;
		// Searches from the 1-based Start and returns a position in the whole Str: Pos("b",
		// "abcb", 3) finds "b" at 2 in "cb" and returns 2 + 3 - 1 = 4. A Start below 1, or no
		// match, gives 0.
		if (Start >= 1)
		{
			Tmp = Str.substring(Start - 1);
			result = org.freepascal.rtl.system.Pos(Substr, Tmp);
			if (result > 0)
			{
				result = result + Start - 1;
			}
		}
		return result;
	}

	public final static byte[] Copy(byte[] str)
	{
		byte[] result = new byte[0];
		result = SBStrUtils.Copy(str, 0, (str != null ? str.length : 0));
		return result;
	}

	public final static byte[] Copy(byte[] str, int Offset, int Size)
	{
		byte[] result = new byte[0];
		// Offset is 0-based here, unlike in the string Copy.
		result = SBStrUtils.SBCopy(str, Offset, Size);
		return result;
	}

	public final static String Copy(String str)
	{
		String result = SBStrUtils.EmptyString;
		// A null str gives an empty string, because the size passed is 0.
		result = SBStrUtils.Copy(str, 1, (str == null ? 0 : str.length()));
		return result;
	}

	/**
	 *  Extracts substring from str starting at Offset (1-based) with size of Size characters
	 */
	public final static String Copy(String str, int Offset, int Size)
	{
		String result = SBStrUtils.EmptyString;
		if (Size > 0)
		{
			// Offset is 1-based and is raised to 1 when lower. The range is shortened to the end
			// of str, so ("hello", 4, 10) gives "lo". An Offset past the end, a Size of 0 or less,
			// or a null str gives an empty string.
			if (Offset < 1)
			{
				Offset = 1;
			}
			// unsigned comparison, so an overflowing end offset is clamped too
			if (((Offset + Size - 1) & 0xFFFFFFFFL) > (str == null ? 0 : str.length()))
			{
				// With TrimLeft's Size of Integer.MAX_VALUE and Offset 3, the end offset
				// 2147483649 wraps to a negative int. Read as unsigned it still exceeds the
				// length, so Size is clamped to what remains.
				Size = (str == null ? 0 : str.length()) - Offset + 1;
				if (Size <= 0)
				{
					return SBStrUtils.EmptyString;
				}
			}
			result = str.substring(Offset - 1, (Size + (Offset - 1)));
		}
		else
		{
			result = SBStrUtils.EmptyString;
		}
		return result;
	}

	public final static char[] Copy(char[] str, int Offset, int Size)
	{
		char[] result = new char[0];
		result = new char[0];
		// Offset is 0-based; the range is shortened to the end of str, and an empty or invalid
		// range gives an empty array.
		if (Offset >= 0 && Size > 0)
		{
			if ((str != null ? str.length : 0) < (Offset + Size))
			{
				Size = (str != null ? str.length : 0) - Offset;
				if (Size <= 0)
				{
					return new char[0];
				}
			}
			result = new char[Size];
			for (int i = 0, _for_end = Size - 1; i <= _for_end; i++)
			{
				result[i] = str[i + Offset];
			}
		}
		return result;
	}

	/**
	 *  Will convert binary buffer to OID string
	 */
	public final static String OIDToStr(byte[] OID)
	{
		String result = SBStrUtils.EmptyString;
		int Index = 0;
		// The first subidentifier ends at the first byte without the high bit; if every byte has
		// it set, the whole buffer is taken as that subidentifier.
		while ((OID != null ? OID.length : 0) > Index && (OID[Index] & 0xFF & 0x80) == 0x80)
		{
			Index++;
		}
		if ((OID != null ? OID.length : 0) <= Index)
		{
			Index = (OID != null ? OID.length : 0) - 1;
		}
		int ID = 0;int I = 0;
		// Bytes are read from the last one backward, each adding its low seven bits seven places
		// higher, so a single byte 2A gives 42. The later loop uses the same method, where 86 48
		// gives 6 * 128 + 72 = 840.
		for (int _for_end = Index; I <= _for_end; I++)
		{
			ID |= ((OID[Index - I] & 0xFF & 0x7F) << I * 7);
		}
		// the first encoded value holds the first two arcs
		int A = 0;
		// A value below 40 gives first arc 0, below 80 gives arc 1, and anything larger gives arc
		// 2 with the rest in the second arc, so 42 gives "1.2" and 100 gives "2.20".
		if ((ID & 0xFFFFFFFFL) >= 40L)
		{
			A = (((ID & 0xFFFFFFFFL) >= 80L) ? 2 : 1);
		}
		ID -= (A * 40);
		String[] __tmpArg0 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg0, 0);
		__tmpArg0[0] = result;
		String[] __tmpArg1 = new String[3];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg1, 0);
		__tmpArg1[0] = SBStrUtils.IntToStr((A & 0xFFFFFFFFL));
		__tmpArg1[1] = ".";
		__tmpArg1[2] = SBStrUtils.IntToStr((ID & 0xFFFFFFFFL));
		org.freepascal.rtl.system.fpc_unicodestr_concat_multi(__tmpArg0, __tmpArg1);result = __tmpArg0[0];
		Index++;
		if ((OID != null ? OID.length : 0) > Index)
		{
			int Start = Index;
			while ((OID != null ? OID.length : 0) > Index)
			{
				// A subidentifier closes at a byte without the high bit, or at the last byte even
				// when its high bit is set; for 2A 86 48 86 F7 0D the result is "1.2.840.113549".
				if ((OID[Index] & 0xFF & 0x80) != 0x80 || ((OID != null ? OID.length : 0) - 1) == Index)
				{
					ID = 0;
					I = 0;
					for (int _for_end = Index - Start; I <= _for_end; I++)
					{
						ID |= ((OID[Index - I] & 0xFF & 0x7F) << I * 7);
					}
					String[] __tmpArg2 = new String[1];
					org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg2, 0);
					__tmpArg2[0] = result;
					String[] __tmpArg3 = new String[3];
					org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg3, 0);
					__tmpArg3[0] = result;
					__tmpArg3[1] = ".";
					__tmpArg3[2] = SBStrUtils.IntToStr((ID & 0xFFFFFFFFL));
					org.freepascal.rtl.system.fpc_unicodestr_concat_multi(__tmpArg2, __tmpArg3);result = __tmpArg2[0];
					Start = Index + 1;
				}
				Index++;
			}
		}
		else
		{
			// When nothing follows the first subidentifier, ".0" is appended, so the single byte
			// 2A gives "1.2.0" and an empty buffer gives "0.0.0".
			String[] __tmpArg4 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg4, 0);
			__tmpArg4[0] = result;
			String[] __tmpArg5 = new String[3];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg5, 0);
			__tmpArg5[0] = result;
			__tmpArg5[1] = ".";
			__tmpArg5[2] = "0";
			org.freepascal.rtl.system.fpc_unicodestr_concat_multi(__tmpArg4, __tmpArg5);result = __tmpArg4[0];
		}
		return result;
	}

	/**
	 *  Will convert OID string to its ASN.1 representation
	 */
	public final static byte[] StrToOID(String Str)
	{
		try
		{
			SBStrUtils_fpcNestedvarsClosure107 $_fpc_nestedvars = new SBStrUtils_fpcNestedvarsClosure107();byte[] result = new byte[0];
			String FirstArc = SBStrUtils.EmptyString;
			String SecondArc = SBStrUtils.EmptyString;
			String S = SBStrUtils.EmptyString;
			byte[] SA = new byte[0];
			S = Str;
			String[] __tmpArg0 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg0, 0);
			__tmpArg0[0] = S;
			// readNextArc takes the text before each '.', so "1.2.840" yields "1", then "2",
			// leaving "840" in S.
			FirstArc = SBStrUtils.readNextArc($_fpc_nestedvars, __tmpArg0);S = __tmpArg0[0];
			String[] __tmpArg1 = new String[1];
			org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg1, 0);
			__tmpArg1[0] = S;
			SecondArc = SBStrUtils.readNextArc($_fpc_nestedvars, __tmpArg1);S = __tmpArg1[0];
			int N1 = 0;int N2 = 0;
			try
			{
				// Arcs are parsed with StrToInt, which also accepts "$" and "0x" hexadecimal. Any
				// parse failure, including a missing or empty arc as in "1" or "1..2", becomes
				// EElOIDError.
				N1 = SBStrUtils.StrToInt(FirstArc);
				N2 = SBStrUtils.StrToInt(SecondArc);
			}
			catch (Throwable __tempExcept0)
			{
				throw new EElOIDError("Invalid object identifier");
			}
			// The first arc must be 0 to 2 and the second 0 to 39 whatever the first is, so the
			// first byte N1 * 40 + N2 is at most 119 and fits in one byte.
			if (!(N1 >= 0 && N1 <= 2 && N2 >= 0 && N2 <= 39))
			{
				throw new EElOIDError("Invalid object identifier");
			}
			result = ObnoRix.Base.SBUtils.CloneBuffer(ObnoRix.Base.SBUtils.BufferTypeOfString(org.freepascal.rtl.system.fpc_char_to_unicodestr((byte)((N2 + N1 * 40) & 0xFF))));
			while ((S == null ? 0 : S.length()) > 0)
			{
				String[] __tmpArg2 = new String[1];
				org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg2, 0);
				__tmpArg2[0] = S;
				FirstArc = SBStrUtils.readNextArc($_fpc_nestedvars, __tmpArg2);S = __tmpArg2[0];
				try
				{
					N1 = SBStrUtils.StrToInt(FirstArc);
				}
				catch (Throwable __tempExcept1)
				{
					throw new EElOIDError("Invalid object identifier");
				}
				// base-128 encoding, high bit set on all but the last byte
				boolean Right = true;
				// For 840, the low seven bits 72 (0x48) are stored first without the high bit,
				// then 6 is put in front as 0x86, giving 86 48; an arc of 0 becomes the single
				// byte 00.
				if (N1 != 0)
				{
					while (N1 > 0)
					{
						short B1 = (short)(N1 & 0x7F & 0xFF);
						if (!Right)
						{
							TBufferTypeConst tbtc = new TBufferTypeConst();
							TBufferTypeConst tbtc1 = new TBufferTypeConst();
							// Later groups are put in front with the high bit set, because the
							// groups come out least significant first.
							TBufferTypeConst.assign((byte)(B1 | 0x80)).fpcDeepCopy(tbtc1);
							TBufferTypeConst tbtc2 = new TBufferTypeConst();
							TBufferTypeConst.assign(SA).fpcDeepCopy(tbtc2);
							TBufferTypeConst.plus(tbtc1, tbtc2).fpcDeepCopy(tbtc);
							SA = TBufferTypeConst.assign(tbtc);
						}
						else
						{
							TBufferTypeConst tbtc = new TBufferTypeConst();
							TBufferTypeConst.assign((byte)B1).fpcDeepCopy(tbtc);
							SA = TBufferTypeConst.assign(tbtc);
							Right = false;
						}
						N1 >>>= 7;
					}
				}
				else
				{
					SA = ObnoRix.Base.SBUtils.BufferTypeOfChar((byte)0);
				}
				result = ObnoRix.Base.SBUtils.SBConcatBuffers(result, SA);
			}
			return result;
		}
		catch (Throwable thrown)
		{
			throw SBStrUtils.rethrow(thrown);
		}
	}

	/**
	 *  Returns the text before the first '.' and removes it (with the dot) from S[0]
	 */
	public static final String readNextArc(SBStrUtils_fpcNestedvarsClosure107 $_fpc_parentFrame, String[] S)
	{
		String result = SBStrUtils.EmptyString;
		// A value with no '.' is returned whole and S[0] becomes empty, which ends the arc loop in
		// StrToOID.
		int Index = org.freepascal.rtl.system.Pos((byte)46, S[0]);
		if (Index <= 0)
		{
			result = S[0];
			S[0] = SBStrUtils.EmptyString;
		}
		else
		{
			result = SBStrUtils.Copy(S[0], 1, (Index - 1));
			S[0] = SBStrUtils.Copy(S[0], (Index + 1), (S[0] == null ? 0 : S[0].length()));
		}
		return result;
	}

	/**
	 *  Will parse URL string, using "http" as the default protocol
	 */
	public final static TElParseURLResult ParseURL(String URL, boolean SingleNameIsPage)
	{
		TElParseURLResult result = new TElParseURLResult();
		// Calls the three-argument overload with "http" and deep-copies its result into a new
		// TElParseURLResult.
		SBStrUtils.ParseURL(URL, SingleNameIsPage, "http").fpcDeepCopy(result);
		return result;
	}

	/**
	 *  Will parse URL string
	 */
	public final static TElParseURLResult ParseURL(String URL, boolean SingleNameIsPage, String DefaultProtocol)
	{
		TElParseURLResult result = new TElParseURLResult();
		// The fields are cleared, passed through one-element arrays to the output-array ParseURL,
		// and the values are copied back into the record afterwards.
		result.Protocol = SBStrUtils.EmptyString;
		result.Username = SBStrUtils.EmptyString;
		result.Password = SBStrUtils.EmptyString;
		result.Host = SBStrUtils.EmptyString;
		result.Path = SBStrUtils.EmptyString;
		result.Anchor = SBStrUtils.EmptyString;
		result.Parameters = SBStrUtils.EmptyString;
		result.Port = 0;
		String[] __tmpArg0 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg0, 0);
		__tmpArg0[0] = result.Protocol;
		String[] __tmpArg1 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg1, 0);
		__tmpArg1[0] = result.Username;
		String[] __tmpArg2 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg2, 0);
		__tmpArg2[0] = result.Password;
		String[] __tmpArg3 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg3, 0);
		__tmpArg3[0] = result.Host;
		short[] __tmpArg4 = new short[1];
		__tmpArg4[0] = (short)(result.Port & 0xFFFF);
		String[] __tmpArg5 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg5, 0);
		__tmpArg5[0] = result.Path;
		String[] __tmpArg6 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg6, 0);
		__tmpArg6[0] = result.Anchor;
		String[] __tmpArg7 = new String[1];
		org.freepascal.rtl.system.fpc_initialize_array_unicodestring(__tmpArg7, 0);
		__tmpArg7[0] = result.Parameters;
		SBStrUtils.ParseURL(URL, SingleNameIsPage, __tmpArg0, __tmpArg1, __tmpArg2, __tmpArg3, __tmpArg4, __tmpArg5, __tmpArg6, __tmpArg7, DefaultProtocol);result.Protocol = __tmpArg0[0];
		result.Username = __tmpArg1[0];
		result.Password = __tmpArg2[0];
		result.Host = __tmpArg3[0];
		result.Port = (short)(__tmpArg4[0] & 0xFFFF);
		result.Path = __tmpArg5[0];
		result.Anchor = __tmpArg6[0];
		result.Parameters = __tmpArg7[0];
		return result;
	}

	public final static byte[] StrToUTF8(String AStr)
	{
		try
		{
			byte[] result = new byte[0];
			// GetStringConverter creates the shared converter on first use; if none is available,
			// EElUnicodeError is thrown before any conversion is tried.
			TElStringConverter Conv = SBStrUtils.GetStringConverter();
			if (Conv == null)
			{
				throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
			}
			result = Conv.StrToUtf8(AStr);
			return result;
		}
		catch (Throwable thrown)
		{
			throw SBStrUtils.rethrow(thrown);
		}
	}

	public final static String UTF8ToStr(byte[] ASrc)
	{
		try
		{
			String result = SBStrUtils.EmptyString;
			// Uses the same converter lookup and null check as StrToUTF8, then the converter
			// decodes the bytes.
			TElStringConverter Conv = SBStrUtils.GetStringConverter();
			if (Conv == null)
			{
				throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
			}
			result = Conv.Utf8ToStr(ASrc);
			return result;
		}
		catch (Throwable thrown)
		{
			throw SBStrUtils.rethrow(thrown);
		}
	}

	public final static byte[] StrToWideStr(String AStr)
	{
		try
		{
			byte[] result = new byte[0];
			TElStringConverter Conv = SBStrUtils.GetStringConverter();
			if (Conv == null)
			{
				throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
			}
			result = Conv.StrToWideStr(AStr);
			return result;
		}
		catch (Throwable thrown)
		{
			throw SBStrUtils.rethrow(thrown);
		}
	}

	public final static String WideStrToStr(byte[] ASrc)
	{
		try
		{
			String result = SBStrUtils.EmptyString;
			TElStringConverter Conv = SBStrUtils.GetStringConverter();
			if (Conv == null)
			{
				throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
			}
			result = Conv.WideStrToStr(ASrc);
			return result;
		}
		catch (Throwable thrown)
		{
			throw SBStrUtils.rethrow(thrown);
		}
	}

	public final static byte[] LittleEndianToBigEndianUnicode(byte[] Data)
	{
		byte[] result = new byte[0];
		result = new byte[(Data != null ? Data.length : 0)];
		int Ptr = 0;
		// Swaps the two bytes of each pair into a new array, so {0x41, 0x00} becomes {0x00, 0x41};
		// with an odd length the final byte is not copied and stays 0.
		while ((Data != null ? Data.length : 0) - 1 > Ptr)
		{
			result[Ptr] = (byte)(Data[Ptr + 1] & 0xFF);
			result[Ptr + 1] = (byte)(Data[Ptr] & 0xFF);
			Ptr += 2;
		}
		return result;
	}

	public final static byte[] BigEndianToLittleEndianUnicode(byte[] Data)
	{
		byte[] result = new byte[0];
		result = new byte[(Data != null ? Data.length : 0)];
		int Ptr = 0;
		// Swapping the bytes of each pair undoes itself, so this does the same exchange as
		// LittleEndianToBigEndianUnicode.
		while ((Data != null ? Data.length : 0) - 1 > Ptr)
		{
			result[Ptr] = (byte)(Data[Ptr + 1] & 0xFF);
			result[Ptr + 1] = (byte)(Data[Ptr] & 0xFF);
			Ptr += 2;
		}
		return result;
	}

	/**
	 *  Replaces the global Unicode converter, freeing the previous one
	 */
	public final static void SetGlobalConverter(TElStringConverter Converter)
	{
		// The current converter is freed with SBUtils.FreeAndNil before the new one is stored.
		// Passing null makes GetStringConverter create a new converter on next use.
		if (G_StringConverter != null)
		{
			Object[] __tmpArg0 = new Object[1];
			__tmpArg0[0] = G_StringConverter;
			ObnoRix.Base.SBUtils.FreeAndNil(__tmpArg0);G_StringConverter = (TElStringConverter)__tmpArg0[0];
		}
		G_StringConverter = Converter;
	}

	public final static void SetDefaultCharset(String Charset)
	{
		try
		{
			TElStringConverter Conv = SBStrUtils.GetStringConverter();
			if (Conv == null)
			{
				throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
			}
			Conv.SetDefCharset(Charset);
		}
		catch (Throwable thrown)
		{
			throw SBStrUtils.rethrow(thrown);
		}
	}

	/**
	 *  Parses only the decimal digits of S, skipping any other characters
	 */
	public final static long StrMixToInt64(String S)
	{
		long result = 0L;
		result = 0L;
		// Every non-digit is skipped and the digits are joined, so "a1-b2c3" gives 123 and "-42"
		// gives 42. Null or digit-free input gives 0, and values beyond the long range wrap
		// around.
		for (int i = 0, _for_end = (S == null ? 0 : S.length()) - 1; i <= _for_end; i++)
		{
			char C = S.charAt(i + 1 - 1);
			if (C >= 48 && C <= 57)
			{
				result = C - 48 + result * 10;
			}
		}
		return result;
	}

	/**
	 *  Will parse hexadecimal ("$" or "0x" prefix) or decimal string into 64 bit integer type
	 */
	public final static long StrToInt64(String S)
	{
		try
		{
			long result = 0L;
			// An empty or null string raises EConvertError.
			if ((S == null ? 0 : S.length()) <= 0)
			{
				throw new EConvertError();
			}
			// A leading '$' or "0x"/"0X" selects hexadecimal, so "$FF" gives 255 and "0x1A" gives
			// 26; anything else is parsed as decimal. A bare "0x" is too short for the hex branch
			// and fails the decimal parse, and parse failures propagate as NumberFormatException.
			if (S.charAt(0) == 36)
			{
				result = java.lang.Long.parseLong(S.substring(1), 16);
			}
			else
			{
				if ((S == null ? 0 : S.length()) > 2 && S.charAt(0) == 48 && (S.charAt(1) == 120 || S.charAt(1) == 88))
				{
					result = java.lang.Long.parseLong(S.substring(2), 16);
				}
				else
				{
					result = java.lang.Long.parseLong(S);
				}
			}
			return result;
		}
		catch (Throwable thrown)
		{
			throw SBStrUtils.rethrow(thrown);
		}
	}

	public final static int StrToInt(String S)
	{
		int result = 0;
		// The long result is narrowed to its low 32 bits without a range check, so "$FFFFFFFF"
		// gives -1 and "4294967297" gives 1.
		result = (int)SBStrUtils.StrToInt64(S);
		return result;
	}

	public final static int StrToIntDef(String S, int Default)
	{
		int result = 0;
		try
		{
			// Accepts decimal or '$' hexadecimal, but not "0x". Empty input or any parse failure,
			// including values outside the int range such as "$FFFFFFFF", returns Default.
			if ((S == null ? 0 : S.length()) <= 0)
			{
				result = Default;
			}
			else
			{
				if (S.charAt(0) == 36)
				{
					result = java.lang.Integer.parseInt(S.substring(1), 16);
				}
				else
				{
					result = java.lang.Integer.parseInt(S);
				}
			}
		}
		catch (Throwable __tempExcept0)
		{
			result = Default;
		}
		return result;
	}

	public final static long StrToInt64Def(String S, long Default)
	{
		long result = 0L;
		try
		{
			// Same rules as StrToIntDef, applied to 64-bit values.
			if ((S == null ? 0 : S.length()) <= 0)
			{
				result = Default;
			}
			else
			{
				if (S.charAt(0) == 36)
				{
					result = java.lang.Long.parseLong(S.substring(1), 16);
				}
				else
				{
					result = java.lang.Long.parseLong(S);
				}
			}
		}
		catch (Throwable __tempExcept0)
		{
			result = Default;
		}
		return result;
	}

	/**
	 *  Trims tabs, spaces, CR and LF on both sides of string
	 */
	public final static String Trim(String S)
	{
		String result = SBStrUtils.EmptyString;
		String Tmp = S;
		int fp = 0;
		// Removes only tab, space, CR and LF from both ends, so "\t a b \r\n" gives "a b". An
		// all-whitespace string gives an empty one because fp passes lp. S must be non-null.
		int lp = Tmp.length() - 1;
		while (lp >= fp && (Tmp.charAt(fp) == 9 || Tmp.charAt(fp) == 32 || Tmp.charAt(fp) == 13 || Tmp.charAt(fp) == 10))
		{
			fp++;
		}
		while (fp <= lp && (Tmp.charAt(lp) == 9 || Tmp.charAt(lp) == 32 || Tmp.charAt(lp) == 13 || Tmp.charAt(lp) == 10))
		{
			lp--;
		}
		result = Tmp.substring(fp, (lp + 1));
		return result;
	}

	public final static boolean TryStrToInt(String S, int[] Value)
	{
		boolean result = false;
		// Value[0] is written only on success; empty input or a parse failure returns false and
		// leaves it as it was. As in StrToIntDef, '$' means hexadecimal and "0x" is not
		// recognised.
		if ((S == null ? 0 : S.length()) == 0)
		{
			return result;
		}
		try
		{
			if (S.charAt(0) == 36)
			{
				Value[0] = java.lang.Integer.parseInt(S.substring(1), 16);
			}
			else
			{
				Value[0] = java.lang.Integer.parseInt(S);
			}
			result = true;
		}
		catch (Throwable __tempExcept0)
		{
		}
		return result;
	}

	public final static boolean TryStrToInt64(String S, long[] Value)
	{
		boolean result = false;
		// Same contract as TryStrToInt, for 64-bit values.
		if ((S == null ? 0 : S.length()) == 0)
		{
			return result;
		}
		try
		{
			if (S.charAt(0) == 36)
			{
				Value[0] = java.lang.Long.parseLong(S.substring(1), 16);
			}
			else
			{
				Value[0] = java.lang.Long.parseLong(S);
			}
			result = true;
		}
		catch (Throwable __tempExcept0)
		{
		}
		return result;
	}

	/**
	 *  Trims tabs, spaces, CR and LF from beginning and end of array
	 */
	public final static byte[] SBTrim(byte[] S)
	{
		byte[] result = new byte[0];
		int fp = 0;
		// fp and lp move inward past bytes 09, 20, 0D and 0A. If they cross, SBCopy gets a size of
		// 0 or less and returns SBUtils.EmptyBuffer(), which also covers a null S.
		int lp = (S != null ? S.length : 0) - 1;
		while (lp >= fp)
		{
			int value = S[fp] & 0xFF;
			if (value != 0x09 && value != 0x20 && value != 0x0D && value != 0x0A)
			{
				break;
			}
			fp++;
		}
		while (fp <= lp)
		{
			int value = S[lp] & 0xFF;
			if (value != 0x09 && value != 0x20 && value != 0x0D && value != 0x0A)
			{
				break;
			}
			lp--;
		}
		result = SBStrUtils.SBCopy(S, fp, (lp - fp + 1));
		return result;
	}

	/**
	 *  Removes leading zero bytes
	 */
	public final static byte[] TrimLeadingZeros(byte[] V)
	{
		byte[] result = new byte[0];
		int Len = V != null ? V.length : 0;
		int Index = 0;
		// Skips zero bytes at the front and copies the rest into a new array, so {0, 0, 5, 0}
		// gives {5, 0}; an all-zero or null buffer gives an empty array.
		while (Len > Index && (V[Index] & 0xFF) == 0x00)
		{
			Index++;
		}
		result = new byte[Len - Index];
		ObnoRix.Base.SBUtils.Move(V, Index, result, 0, result != null ? result.length : 0);
		return result;
	}

	public final static byte[] SBUppercase(byte[] S)
	{
		byte[] result = new byte[0];
		result = ObnoRix.Base.SBUtils.GetBytesUTF8Str(new String(S).toUpperCase());
		return result;
	}

	public final static String LowerCase(String s)
	{
		String result = SBStrUtils.EmptyString;
		// Default-locale conversion that needs a non-null s; StringToLower is the form that
		// accepts null.
		result = s.toLowerCase();
		return result;
	}

	public final static String UpperCase(String s)
	{
		String result = SBStrUtils.EmptyString;
		result = s.toUpperCase();
		return result;
	}

	public final static String StringReplace(String SourceString, String OldPattern, String NewPattern)
	{
		String result = SBStrUtils.EmptyString;
		// String.replace swaps every occurrence of the literal text, not of a regular expression,
		// so replacing "." with "/" turns "a.b.c" into "a/b/c".
		result = SourceString.replace(OldPattern, NewPattern);
		return result;
	}

	public final static String ReplaceStr(String SourceString, String OldPattern, String NewPattern)
	{
		String result = SBStrUtils.EmptyString;
		result = SBStrUtils.StringReplace(SourceString, OldPattern, NewPattern);
		return result;
	}

	public final static String TrimLeft(String S)
	{
		String result = SBStrUtils.EmptyString;
		if ((S == null ? 0 : S.length()) > 0)
		{
			int pos = 1;
			// Only spaces are skipped; passing Integer.MAX_VALUE as the size relies on Copy
			// clamping the range to the end of S.
			while ((S == null ? 0 : S.length()) + 1 > pos && S.charAt(pos - 1) == 32)
			{
				pos++;
			}
			result = SBStrUtils.Copy(S, pos, java.lang.Integer.MAX_VALUE);
		}
		else
		{
			result = SBStrUtils.EmptyString;
		}
		return result;
	}

	public final static String TrimRight(String S)
	{
		String result = SBStrUtils.EmptyString;
		if ((S == null ? 0 : S.length()) > 0)
		{
			int end = S == null ? 0 : S.length();
			// Only spaces are removed; an all-space string leaves end at 0, so Copy gets size 0
			// and returns an empty string.
			while (end >= 1 && S.charAt(end - 1) == 32)
			{
				end--;
			}
			result = SBStrUtils.Copy(S, 1, end);
		}
		else
		{
			result = SBStrUtils.EmptyString;
		}
		return result;
	}

	/**
	 *  Returns the 1-based position of the last '\' or '/' in Path, or 0 if none
	 */
	static final int LastSeparatorPos(String Path)
	{
		int result = 0;
		// Used by SBExtractFilePath and SBExtractFileName; ':' is not a separator here, unlike in
		// SBExtractFileExt and ReplaceExt.
		int pos = Path == null ? 0 : Path.length();
		if (pos >= 1)
		{
			pos++;
			do
			{
				pos--;
				if (Path.charAt(pos - 1) == (char)92 || Path.charAt(pos - 1) == (char)47)
				{
					result = pos;
					return result;
				}
			}
			while (pos > 1);
		}
		return result;
	}

	/**
	 * Throws thrown unchanged. The unchecked cast lets T be inferred as an unchecked type at each
	 * call, so Java's checked-exception rule does not force callers to declare it. The
	 * RuntimeException return type lets callers write throw rethrow(x) to end a branch.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
