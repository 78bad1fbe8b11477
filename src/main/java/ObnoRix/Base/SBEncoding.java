package ObnoRix.Base;

import org.freepascal.rtl.system;

final public class SBEncoding
{
	/* EncodingsBase64 */

	public final static byte BASE64_DECODE_OK = 0;

	/**
	 * This is returned by the whole-buffer Base64 decoders when a symbol is rejected or the final
	 * group is malformed.
	 */
	public final static byte BASE64_DECODE_INVALID_CHARACTER = 1;

	/**
	 * This is returned when the input cannot be a sequence of whole quartets, or, in the
	 * two-byte-per-character decoder, when the byte count is odd.
	 */
	public final static byte BASE64_DECODE_WRONG_DATA_SIZE = 2;

	/**
	 * OutSize then holds the size needed for a retry.
	 */
	public final static byte BASE64_DECODE_NOT_ENOUGH_SPACE = 3;

	/* the Base64Symbols table defines the symbols used in Base64
	 * encoding and their respective numerical values. */
	public static byte[] Base64Symbols = new byte[64];

	/*the Base64Values table does the reverse work -- it defines
	 * the numerical values of the various Base64 symbols. 
	 * Special values used: 
	 *
	 *   $FF - invalid symbol
	 *   $FE - zero byte, whitespace or line-end symbol (skipped)
	 *   $FD - '=' (Base64 padding symbol)
	 */

	public static byte[] Base64Values = new byte[256];

	/**
	 * These are the symbols for the standard Base32 alphabet, indexed by 5-bit value.
	 */
	public static byte[] Base32Symbols = new byte[32];

	/**
	 * This is the reverse Base32 table, indexed by input byte. 255 marks an invalid byte and 254 a
	 * skipped one. Padding is not listed, so it is tested by value where it is allowed.
	 */
	public static byte[] Base32Values = new byte[256];

	/**
	 * These are the symbols for the extended Base32 alphabet, indexed by 5-bit value.
	 */
	public static byte[] Base32ExtSymbols = new byte[32];

	/**
	 * This is the reverse table for the extended alphabet. It uses the same special values as
	 * Base32Values.
	 */
	public static byte[] Base32ExtValues = new byte[256];

	/**
	 * This pad byte is also used for Base32 output and is the value that B32DecodeBlock tests as
	 * padding.
	 */
	public static final byte base64PadByte = 0x3D;

	/* EncodingsBase32 */

	public static final short SB_BASE32_ERROR_BASE = 288;

	/**
	 * This is the error code for Base32 input whose length is not a multiple of 8.
	 */
	public static final short SB_BASE32_INVALID_DATA_SIZE = SB_BASE32_ERROR_BASE + 1;

	/**
	 * This is the error code for Base32 input that contains a byte outside the alphabet.
	 */
	public static final short SB_BASE32_INVALID_DATA = SB_BASE32_ERROR_BASE + 2;

	static byte[] urlDecodeHexCharsHigh = new byte[16];

	static String hexNumLowerAlphabet;

	static String hexNumUpperAlphabet;

	static
	{
		Base64Symbols[0 ] = 0x41;         Base64Symbols[32] = 0x67;
		Base64Symbols[1 ] = 0x42;         Base64Symbols[33] = 0x68;
		Base64Symbols[2 ] = 0x43;         Base64Symbols[34] = 0x69;
		Base64Symbols[3 ] = 0x44;         Base64Symbols[35] = 0x6A;
		Base64Symbols[4 ] = 0x45;         Base64Symbols[36] = 0x6B;
		Base64Symbols[5 ] = 0x46;         Base64Symbols[37] = 0x6C;
		Base64Symbols[6 ] = 0x47;         Base64Symbols[38] = 0x6D;
		Base64Symbols[7 ] = 0x48;         Base64Symbols[39] = 0x6E;
		Base64Symbols[8 ] = 0x49;         Base64Symbols[40] = 0x6F;
		Base64Symbols[9 ] = 0x4A;         Base64Symbols[41] = 0x70;
		Base64Symbols[10] = 0x4B;         Base64Symbols[42] = 0x71;
		Base64Symbols[11] = 0x4C;         Base64Symbols[43] = 0x72;
		Base64Symbols[12] = 0x4D;         Base64Symbols[44] = 0x73;
		Base64Symbols[13] = 0x4E;         Base64Symbols[45] = 0x74;
		Base64Symbols[14] = 0x4F;         Base64Symbols[46] = 0x75;
		Base64Symbols[15] = 0x50;         Base64Symbols[47] = 0x76;
		Base64Symbols[16] = 0x51;         Base64Symbols[48] = 0x77;
		Base64Symbols[17] = 0x52;         Base64Symbols[49] = 0x78;
		Base64Symbols[18] = 0x53;         Base64Symbols[50] = 0x79;
		Base64Symbols[19] = 0x54;         Base64Symbols[51] = 0x7A;
		Base64Symbols[20] = 0x55;         Base64Symbols[52] = 0x30;
		Base64Symbols[21] = 0x56;         Base64Symbols[53] = 0x31;
		Base64Symbols[22] = 0x57;         Base64Symbols[54] = 0x32;
		Base64Symbols[23] = 0x58;         Base64Symbols[55] = 0x33;
		Base64Symbols[24] = 0x59;         Base64Symbols[56] = 0x34;
		Base64Symbols[25] = 0x5A;         Base64Symbols[57] = 0x35;
		Base64Symbols[26] = 0x61;         Base64Symbols[58] = 0x36;
		Base64Symbols[27] = 0x62;         Base64Symbols[59] = 0x37;
		Base64Symbols[28] = 0x63;         Base64Symbols[60] = 0x38;
		Base64Symbols[29] = 0x64;         Base64Symbols[61] = 0x39;
		Base64Symbols[30] = 0x65;         Base64Symbols[62] = 0x2B;
		Base64Symbols[31] = 0x66;         Base64Symbols[63] = 0x2F;

		Base64Values[0 ] = (byte)0xFE;    Base64Values[32] = (byte)0xFE;    Base64Values[64] = (byte)0xFF;    Base64Values[96 ] = (byte)0xFF;    Base64Values[128] = (byte)0xFF;    Base64Values[160] = (byte)0xFF;    Base64Values[192] = (byte)0xFF;    Base64Values[224] = (byte)0xFF;
		Base64Values[1 ] = (byte)0xFF;    Base64Values[33] = (byte)0xFF;    Base64Values[65] = 0x00;          Base64Values[97 ] = 0x1A;          Base64Values[129] = (byte)0xFF;    Base64Values[161] = (byte)0xFF;    Base64Values[193] = (byte)0xFF;    Base64Values[225] = (byte)0xFF;
		Base64Values[2 ] = (byte)0xFF;    Base64Values[34] = (byte)0xFF;    Base64Values[66] = 0x01;          Base64Values[98 ] = 0x1B;          Base64Values[130] = (byte)0xFF;    Base64Values[162] = (byte)0xFF;    Base64Values[194] = (byte)0xFF;    Base64Values[226] = (byte)0xFF;
		Base64Values[3 ] = (byte)0xFF;    Base64Values[35] = (byte)0xFF;    Base64Values[67] = 0x02;          Base64Values[99 ] = 0x1C;          Base64Values[131] = (byte)0xFF;    Base64Values[163] = (byte)0xFF;    Base64Values[195] = (byte)0xFF;    Base64Values[227] = (byte)0xFF;
		Base64Values[4 ] = (byte)0xFF;    Base64Values[36] = (byte)0xFF;    Base64Values[68] = 0x03;          Base64Values[100] = 0x1D;          Base64Values[132] = (byte)0xFF;    Base64Values[164] = (byte)0xFF;    Base64Values[196] = (byte)0xFF;    Base64Values[228] = (byte)0xFF;
		Base64Values[5 ] = (byte)0xFF;    Base64Values[37] = (byte)0xFF;    Base64Values[69] = 0x04;          Base64Values[101] = 0x1E;          Base64Values[133] = (byte)0xFF;    Base64Values[165] = (byte)0xFF;    Base64Values[197] = (byte)0xFF;    Base64Values[229] = (byte)0xFF;
		Base64Values[6 ] = (byte)0xFF;    Base64Values[38] = (byte)0xFF;    Base64Values[70] = 0x05;          Base64Values[102] = 0x1F;          Base64Values[134] = (byte)0xFF;    Base64Values[166] = (byte)0xFF;    Base64Values[198] = (byte)0xFF;    Base64Values[230] = (byte)0xFF;
		Base64Values[7 ] = (byte)0xFF;    Base64Values[39] = (byte)0xFF;    Base64Values[71] = 0x06;          Base64Values[103] = 0x20;          Base64Values[135] = (byte)0xFF;    Base64Values[167] = (byte)0xFF;    Base64Values[199] = (byte)0xFF;    Base64Values[231] = (byte)0xFF;
		Base64Values[8 ] = (byte)0xFF;    Base64Values[40] = (byte)0xFF;    Base64Values[72] = 0x07;          Base64Values[104] = 0x21;          Base64Values[136] = (byte)0xFF;    Base64Values[168] = (byte)0xFF;    Base64Values[200] = (byte)0xFF;    Base64Values[232] = (byte)0xFF;
		Base64Values[9 ] = (byte)0xFE;    Base64Values[41] = (byte)0xFF;    Base64Values[73] = 0x08;          Base64Values[105] = 0x22;          Base64Values[137] = (byte)0xFF;    Base64Values[169] = (byte)0xFF;    Base64Values[201] = (byte)0xFF;    Base64Values[233] = (byte)0xFF;
		Base64Values[10] = (byte)0xFE;    Base64Values[42] = (byte)0xFF;    Base64Values[74] = 0x09;          Base64Values[106] = 0x23;          Base64Values[138] = (byte)0xFF;    Base64Values[170] = (byte)0xFF;    Base64Values[202] = (byte)0xFF;    Base64Values[234] = (byte)0xFF;
		Base64Values[11] = (byte)0xFF;    Base64Values[43] = 0x3E;          Base64Values[75] = 0x0A;          Base64Values[107] = 0x24;          Base64Values[139] = (byte)0xFF;    Base64Values[171] = (byte)0xFF;    Base64Values[203] = (byte)0xFF;    Base64Values[235] = (byte)0xFF;
		Base64Values[12] = (byte)0xFF;    Base64Values[44] = (byte)0xFF;    Base64Values[76] = 0x0B;          Base64Values[108] = 0x25;          Base64Values[140] = (byte)0xFF;    Base64Values[172] = (byte)0xFF;    Base64Values[204] = (byte)0xFF;    Base64Values[236] = (byte)0xFF;
		Base64Values[13] = (byte)0xFE;    Base64Values[45] = (byte)0xFF;    Base64Values[77] = 0x0C;          Base64Values[109] = 0x26;          Base64Values[141] = (byte)0xFF;    Base64Values[173] = (byte)0xFF;    Base64Values[205] = (byte)0xFF;    Base64Values[237] = (byte)0xFF;
		Base64Values[14] = (byte)0xFF;    Base64Values[46] = (byte)0xFF;    Base64Values[78] = 0x0D;          Base64Values[110] = 0x27;          Base64Values[142] = (byte)0xFF;    Base64Values[174] = (byte)0xFF;    Base64Values[206] = (byte)0xFF;    Base64Values[238] = (byte)0xFF;
		Base64Values[15] = (byte)0xFF;    Base64Values[47] = 0x3F;          Base64Values[79] = 0x0E;          Base64Values[111] = 0x28;          Base64Values[143] = (byte)0xFF;    Base64Values[175] = (byte)0xFF;    Base64Values[207] = (byte)0xFF;    Base64Values[239] = (byte)0xFF;
		Base64Values[16] = (byte)0xFF;    Base64Values[48] = 0x34;          Base64Values[80] = 0x0F;          Base64Values[112] = 0x29;          Base64Values[144] = (byte)0xFF;    Base64Values[176] = (byte)0xFF;    Base64Values[208] = (byte)0xFF;    Base64Values[240] = (byte)0xFF;
		Base64Values[17] = (byte)0xFF;    Base64Values[49] = 0x35;          Base64Values[81] = 0x10;          Base64Values[113] = 0x2A;          Base64Values[145] = (byte)0xFF;    Base64Values[177] = (byte)0xFF;    Base64Values[209] = (byte)0xFF;    Base64Values[241] = (byte)0xFF;
		Base64Values[18] = (byte)0xFF;    Base64Values[50] = 0x36;          Base64Values[82] = 0x11;          Base64Values[114] = 0x2B;          Base64Values[146] = (byte)0xFF;    Base64Values[178] = (byte)0xFF;    Base64Values[210] = (byte)0xFF;    Base64Values[242] = (byte)0xFF;
		Base64Values[19] = (byte)0xFF;    Base64Values[51] = 0x37;          Base64Values[83] = 0x12;          Base64Values[115] = 0x2C;          Base64Values[147] = (byte)0xFF;    Base64Values[179] = (byte)0xFF;    Base64Values[211] = (byte)0xFF;    Base64Values[243] = (byte)0xFF;
		Base64Values[20] = (byte)0xFF;    Base64Values[52] = 0x38;          Base64Values[84] = 0x13;          Base64Values[116] = 0x2D;          Base64Values[148] = (byte)0xFF;    Base64Values[180] = (byte)0xFF;    Base64Values[212] = (byte)0xFF;    Base64Values[244] = (byte)0xFF;
		Base64Values[21] = (byte)0xFF;    Base64Values[53] = 0x39;          Base64Values[85] = 0x14;          Base64Values[117] = 0x2E;          Base64Values[149] = (byte)0xFF;    Base64Values[181] = (byte)0xFF;    Base64Values[213] = (byte)0xFF;    Base64Values[245] = (byte)0xFF;
		Base64Values[22] = (byte)0xFF;    Base64Values[54] = 0x3A;          Base64Values[86] = 0x15;          Base64Values[118] = 0x2F;          Base64Values[150] = (byte)0xFF;    Base64Values[182] = (byte)0xFF;    Base64Values[214] = (byte)0xFF;    Base64Values[246] = (byte)0xFF;
		Base64Values[23] = (byte)0xFF;    Base64Values[55] = 0x3B;          Base64Values[87] = 0x16;          Base64Values[119] = 0x30;          Base64Values[151] = (byte)0xFF;    Base64Values[183] = (byte)0xFF;    Base64Values[215] = (byte)0xFF;    Base64Values[247] = (byte)0xFF;
		Base64Values[24] = (byte)0xFF;    Base64Values[56] = 0x3C;          Base64Values[88] = 0x17;          Base64Values[120] = 0x31;          Base64Values[152] = (byte)0xFF;    Base64Values[184] = (byte)0xFF;    Base64Values[216] = (byte)0xFF;    Base64Values[248] = (byte)0xFF;
		Base64Values[25] = (byte)0xFF;    Base64Values[57] = 0x3D;          Base64Values[89] = 0x18;          Base64Values[121] = 0x32;          Base64Values[153] = (byte)0xFF;    Base64Values[185] = (byte)0xFF;    Base64Values[217] = (byte)0xFF;    Base64Values[249] = (byte)0xFF;
		Base64Values[26] = (byte)0xFF;    Base64Values[58] = (byte)0xFF;    Base64Values[90] = 0x19;          Base64Values[122] = 0x33;          Base64Values[154] = (byte)0xFF;    Base64Values[186] = (byte)0xFF;    Base64Values[218] = (byte)0xFF;    Base64Values[250] = (byte)0xFF;
		Base64Values[27] = (byte)0xFF;    Base64Values[59] = (byte)0xFF;    Base64Values[91] = (byte)0xFF;    Base64Values[123] = (byte)0xFF;    Base64Values[155] = (byte)0xFF;    Base64Values[187] = (byte)0xFF;    Base64Values[219] = (byte)0xFF;    Base64Values[251] = (byte)0xFF;
		Base64Values[28] = (byte)0xFF;	  Base64Values[60] = (byte)0xFF;	Base64Values[92] = (byte)0xFF;	  Base64Values[124] = (byte)0xFF;	 Base64Values[156] = (byte)0xFF;	Base64Values[188] = (byte)0xFF;	   Base64Values[220] = (byte)0xFF;	  Base64Values[252] = (byte)0xFF;
		Base64Values[29] = (byte)0xFF;	  Base64Values[61] = (byte)0xFD;    Base64Values[93] = (byte)0xFF;	  Base64Values[125] = (byte)0xFF;	 Base64Values[157] = (byte)0xFF;    Base64Values[189] = (byte)0xFF;    Base64Values[221] = (byte)0xFF;    Base64Values[253] = (byte)0xFF;
		Base64Values[30] = (byte)0xFF;    Base64Values[62] = (byte)0xFF;    Base64Values[94] = (byte)0xFF; 	  Base64Values[126] = (byte)0xFF; 	 Base64Values[158] = (byte)0xFF;    Base64Values[190] = (byte)0xFF;    Base64Values[222] = (byte)0xFF;    Base64Values[254] = (byte)0xFF;
		Base64Values[31] = (byte)0xFF;    Base64Values[63] = (byte)0xFF;    Base64Values[95] = (byte)0xFF;    Base64Values[127] = (byte)0xFF;    Base64Values[159] = (byte)0xFF;    Base64Values[191] = (byte)0xFF;    Base64Values[223] = (byte)0xFF;    Base64Values[255] = (byte)0xFF;

		Base32Symbols[0 ] = 0x41;			Base32Symbols[16] = 0x51;
		Base32Symbols[1 ] = 0x42;			Base32Symbols[17] = 0x52;
		Base32Symbols[2 ] = 0x43;			Base32Symbols[18] = 0x53;
		Base32Symbols[3 ] = 0x44;			Base32Symbols[19] = 0x54;
	    Base32Symbols[4 ] = 0x45;			Base32Symbols[20] = 0x55;
        Base32Symbols[5 ] = 0x46;			Base32Symbols[21] = 0x56;
        Base32Symbols[6 ] = 0x47;			Base32Symbols[22] = 0x57;
		Base32Symbols[7 ] = 0x48;			Base32Symbols[23] = 0x58;
		Base32Symbols[8 ] = 0x49;			Base32Symbols[24] = 0x59;
		Base32Symbols[9 ] = 0x4A;			Base32Symbols[25] = 0x5A;
		Base32Symbols[10] = 0x4B;			Base32Symbols[26] = 0x32;
		Base32Symbols[11] = 0x4C;			Base32Symbols[27] = 0x33;
		Base32Symbols[12] = 0x4D;			Base32Symbols[28] = 0x34;
		Base32Symbols[13] = 0x4E;			Base32Symbols[29] = 0x35;
		Base32Symbols[14] = 0x4F;			Base32Symbols[30] = 0x36;
		Base32Symbols[15] = 0x50;			Base32Symbols[31] = 0x37;

		Base32Values[0 ] = (byte)0xFF;      Base32Values[32] = (byte)0xFF; 	Base32Values[64] = (byte)0xFF;    Base32Values[96 ] = (byte)0xFF;     Base32Values[128] = (byte)0xFF;	 Base32Values[160] = (byte)0xFF;	Base32Values[192]= (byte)0xFF;	    Base32Values[224] = (byte)0xFF;
		Base32Values[1 ] = (byte)0xFF;      Base32Values[33] = (byte)0xFF;	Base32Values[65] = 0x00;	      Base32Values[97 ] = (byte)0xFF;	 Base32Values[129] = (byte)0xFF;	Base32Values[161] = (byte)0xFF;	   Base32Values[193] = (byte)0xFF;    Base32Values[225] = (byte)0xFF;
		Base32Values[2 ] = (byte)0xFF;	    Base32Values[34] = (byte)0xFF;	Base32Values[66] = 0x01;	      Base32Values[98 ] = (byte)0xFF;	 Base32Values[130] = (byte)0xFF;	Base32Values[162] = (byte)0xFF;	   Base32Values[194] = (byte)0xFF;    Base32Values[226] = (byte)0xFF;
		Base32Values[3 ] = (byte)0xFF;	    Base32Values[35] = (byte)0xFF;	Base32Values[67] = 0x02;	      Base32Values[99 ] = (byte)0xFF;	 Base32Values[131] = (byte)0xFF;	Base32Values[163] = (byte)0xFF;	   Base32Values[195] = (byte)0xFF;    Base32Values[227] = (byte)0xFF;
		Base32Values[4 ] = (byte)0xFF;	    Base32Values[36] = (byte)0xFF;	Base32Values[68] = 0x03;	      Base32Values[100] = (byte)0xFF;	 Base32Values[132] = (byte)0xFF;	Base32Values[164] = (byte)0xFF;	   Base32Values[196] = (byte)0xFF;    Base32Values[228] = (byte)0xFF;
		Base32Values[5 ] = (byte)0xFF;	    Base32Values[37] = (byte)0xFF;	Base32Values[69] = 0x04;	      Base32Values[101] = (byte)0xFF;	 Base32Values[133] = (byte)0xFF;	Base32Values[165] = (byte)0xFF;	   Base32Values[197] = (byte)0xFF;    Base32Values[229] = (byte)0xFF;
		Base32Values[6 ] = (byte)0xFF;	    Base32Values[38] = (byte)0xFF;	Base32Values[70] = 0x05;	      Base32Values[102] = (byte)0xFF;	 Base32Values[134] = (byte)0xFF;	Base32Values[166] = (byte)0xFF;	   Base32Values[198] = (byte)0xFF;    Base32Values[230] = (byte)0xFF;
		Base32Values[7 ] = (byte)0xFF;	    Base32Values[39] = (byte)0xFF;	Base32Values[71] = 0x06;	      Base32Values[103] = (byte)0xFF;	 Base32Values[135] = (byte)0xFF;	Base32Values[167] = (byte)0xFF;	   Base32Values[199] = (byte)0xFF;    Base32Values[231] = (byte)0xFF;
		Base32Values[8 ] = (byte)0xFF;	    Base32Values[40] = (byte)0xFF;	Base32Values[72] = 0x07;	      Base32Values[104] = (byte)0xFF;	 Base32Values[136] = (byte)0xFF;	Base32Values[168] = (byte)0xFF;	   Base32Values[200] = (byte)0xFF;    Base32Values[232] = (byte)0xFF;
		Base32Values[9 ] = (byte)0xFE;	    Base32Values[41] = (byte)0xFF;	Base32Values[73] = 0x08;	      Base32Values[105] = (byte)0xFF;	 Base32Values[137] = (byte)0xFF;	Base32Values[169] = (byte)0xFF;	   Base32Values[201] = (byte)0xFF;    Base32Values[233] = (byte)0xFF;
		Base32Values[10] = (byte)0xFE;	    Base32Values[42] = (byte)0xFF;	Base32Values[74] = 0x09;	      Base32Values[106] = (byte)0xFF;	 Base32Values[138] = (byte)0xFF;	Base32Values[170] = (byte)0xFF;	   Base32Values[202] = (byte)0xFF;    Base32Values[234] = (byte)0xFF;
		Base32Values[11] = (byte)0xFF;    	Base32Values[43] = (byte)0xFF; 	Base32Values[75] = 0x0A;	      Base32Values[107] = (byte)0xFF; 	 Base32Values[139] = (byte)0xFF;	Base32Values[171] = (byte)0xFF; 	Base32Values[203] = (byte)0xFF;	   Base32Values[235] = (byte)0xFF;
		Base32Values[12] = (byte)0xFF;      Base32Values[44] = (byte)0xFF; 	Base32Values[76] = 0x0B;	      Base32Values[108] = (byte)0xFF;	 Base32Values[140] = (byte)0xFF;	Base32Values[172] = (byte)0xFF;	   Base32Values[204] = (byte)0xFF;    Base32Values[236] = (byte)0xFF;
		Base32Values[13] = (byte)0xFE;	    Base32Values[45] = (byte)0xFF;	Base32Values[77] = 0x0C;          Base32Values[109] = (byte)0xFF;	 Base32Values[141] = (byte)0xFF;	Base32Values[173] = (byte)0xFF;	   Base32Values[205] = (byte)0xFF;    Base32Values[237] = (byte)0xFF;
		Base32Values[14] = (byte)0xFF;	    Base32Values[46] = (byte)0xFF;	Base32Values[78] = 0x0D;          Base32Values[110] = (byte)0xFF;	 Base32Values[142] = (byte)0xFF;	Base32Values[174] = (byte)0xFF;	   Base32Values[206] = (byte)0xFF;    Base32Values[238] = (byte)0xFF;
		Base32Values[15] = (byte)0xFF;	    Base32Values[47] = (byte)0xFF;	Base32Values[79] = 0x0E;          Base32Values[111] = (byte)0xFF;    Base32Values[143] = (byte)0xFF;	Base32Values[175] = (byte)0xFF;	   Base32Values[207] = (byte)0xFF;    Base32Values[239] = (byte)0xFF;
		Base32Values[16] = (byte)0xFF;	    Base32Values[48] = (byte)0xFF;	Base32Values[80] = 0x0F;          Base32Values[112] = (byte)0xFF;    Base32Values[144] = (byte)0xFF;	Base32Values[176] = (byte)0xFF;    Base32Values[208] = (byte)0xFF;    Base32Values[240] = (byte)0xFF;
		Base32Values[17] = (byte)0xFF;	    Base32Values[49] = (byte)0xFF;	Base32Values[81] = 0x10;          Base32Values[113] = (byte)0xFF;    Base32Values[145] = (byte)0xFF;	Base32Values[177] = (byte)0xFF;	   Base32Values[209] = (byte)0xFF;    Base32Values[241] = (byte)0xFF;
		Base32Values[18] = (byte)0xFF;	    Base32Values[50] = 0x1A;	    Base32Values[82] = 0x11;          Base32Values[114] = (byte)0xFF;    Base32Values[146] = (byte)0xFF;	Base32Values[178] = (byte)0xFF;	   Base32Values[210] = (byte)0xFF;    Base32Values[242] = (byte)0xFF;
		Base32Values[19] = (byte)0xFF;	    Base32Values[51] = 0x1B;	    Base32Values[83] = 0x12;          Base32Values[115] = (byte)0xFF;    Base32Values[147] = (byte)0xFF;	Base32Values[179] = (byte)0xFF;	   Base32Values[211] = (byte)0xFF;    Base32Values[243] = (byte)0xFF;
		Base32Values[20] = (byte)0xFF;	    Base32Values[52] = 0x1C;        Base32Values[84] = 0x13;          Base32Values[116] = (byte)0xFF;    Base32Values[148] = (byte)0xFF;    Base32Values[180] = (byte)0xFF;    Base32Values[212] = (byte)0xFF;    Base32Values[244] = (byte)0xFF;
		Base32Values[21] = (byte)0xFF;	    Base32Values[53] = 0x1D;        Base32Values[85] = 0x14;          Base32Values[117] = (byte)0xFF;    Base32Values[149] = (byte)0xFF;    Base32Values[181] = (byte)0xFF;    Base32Values[213] = (byte)0xFF;    Base32Values[245] = (byte)0xFF;
		Base32Values[22] = (byte)0xFF;	    Base32Values[54] = 0x1E;        Base32Values[86] = 0x15;          Base32Values[118] = (byte)0xFF;    Base32Values[150] = (byte)0xFF;    Base32Values[182] = (byte)0xFF;    Base32Values[214] = (byte)0xFF;    Base32Values[246] = (byte)0xFF;
		Base32Values[23] = (byte)0xFF;	    Base32Values[55] = 0x1F;        Base32Values[87] = 0x16;          Base32Values[119] = (byte)0xFF;    Base32Values[151] = (byte)0xFF;    Base32Values[183] = (byte)0xFF;    Base32Values[215] = (byte)0xFF;    Base32Values[247] = (byte)0xFF;
		Base32Values[24] = (byte)0xFF;	    Base32Values[56] = (byte)0xFF;  Base32Values[88] = 0x17;          Base32Values[120] = (byte)0xFF;    Base32Values[152] = (byte)0xFF;    Base32Values[184] = (byte)0xFF;    Base32Values[216] = (byte)0xFF;    Base32Values[248] = (byte)0xFF;
		Base32Values[25] = (byte)0xFF;	    Base32Values[57] = (byte)0xFF;  Base32Values[89] = 0x18;          Base32Values[121] = (byte)0xFF;    Base32Values[153] = (byte)0xFF;    Base32Values[185] = (byte)0xFF;    Base32Values[217] = (byte)0xFF;    Base32Values[249] = (byte)0xFF;
		Base32Values[26] = (byte)0xFF;	    Base32Values[58] = (byte)0xFF;	Base32Values[90] = 0x19;	     Base32Values[122] = (byte)0xFF;	  Base32Values[154] = (byte)0xFF;   Base32Values[186] = (byte)0xFF;	 Base32Values[218] = (byte)0xFF;    Base32Values[250] = (byte)0xFF;
		Base32Values[27] = (byte)0xFF;	    Base32Values[59] = (byte)0xFF;  Base32Values[91] = (byte)0xFF;    Base32Values[123] = (byte)0xFF;    Base32Values[155] = (byte)0xFF;    Base32Values[187] = (byte)0xFF;    Base32Values[219] = (byte)0xFF;    Base32Values[251] = (byte)0xFF;
		Base32Values[28] = (byte)0xFF;	    Base32Values[60] = (byte)0xFF;  Base32Values[92] = (byte)0xFF;    Base32Values[124] = (byte)0xFF;    Base32Values[156] = (byte)0xFF;    Base32Values[188] = (byte)0xFF;    Base32Values[220] = (byte)0xFF;    Base32Values[252] = (byte)0xFF;
		Base32Values[29] = (byte)0xFF;	    Base32Values[61] = (byte)0xFF;  Base32Values[93] = (byte)0xFF;    Base32Values[125] = (byte)0xFF;    Base32Values[157] = (byte)0xFF;    Base32Values[189] = (byte)0xFF;    Base32Values[221] = (byte)0xFF;    Base32Values[253] = (byte)0xFF;
		Base32Values[30] = (byte)0xFF;	    Base32Values[62] = (byte)0xFF;  Base32Values[94] = (byte)0xFF;    Base32Values[126] = (byte)0xFF;    Base32Values[158] = (byte)0xFF;    Base32Values[190] = (byte)0xFF;    Base32Values[222] = (byte)0xFF;    Base32Values[254] = (byte)0xFF;
		Base32Values[31] = (byte)0xFF;      Base32Values[63] = (byte)0xFF; 	Base32Values[95] = (byte)0xFF;    Base32Values[127] = (byte)0xFF; 	 Base32Values[159] = (byte)0xFF;	Base32Values[191] = (byte)0xFF; 	Base32Values[223] = (byte)0xFF;	    Base32Values[255] = (byte)0xFF;
	
		Base32ExtSymbols[0 ] = 0x30;		Base32ExtSymbols[16] = 0x47;
		Base32ExtSymbols[1 ] = 0x31;		Base32ExtSymbols[17] = 0x48;
		Base32ExtSymbols[2 ] = 0x32;		Base32ExtSymbols[18] = 0x49;
		Base32ExtSymbols[3 ] = 0x33;		Base32ExtSymbols[19] = 0x4A;
	    Base32ExtSymbols[4 ] = 0x34;		Base32ExtSymbols[20] = 0x4B;
        Base32ExtSymbols[5 ] = 0x35;		Base32ExtSymbols[21] = 0x4C;
        Base32ExtSymbols[6 ] = 0x36;		Base32ExtSymbols[22] = 0x4D;
		Base32ExtSymbols[7 ] = 0x37;		Base32ExtSymbols[23] = 0x4E;
		Base32ExtSymbols[8 ] = 0x38;		Base32ExtSymbols[24] = 0x4F;
		Base32ExtSymbols[9 ] = 0x39;		Base32ExtSymbols[25] = 0x50;
		Base32ExtSymbols[10] = 0x41;		Base32ExtSymbols[26] = 0x51;
		Base32ExtSymbols[11] = 0x42;		Base32ExtSymbols[27] = 0x52;
		Base32ExtSymbols[12] = 0x43;		Base32ExtSymbols[28] = 0x53;
		Base32ExtSymbols[13] = 0x44;		Base32ExtSymbols[29] = 0x54;
		Base32ExtSymbols[14] = 0x45;		Base32ExtSymbols[30] = 0x55;
		Base32ExtSymbols[15] = 0x46;		Base32ExtSymbols[31] = 0x56;

		Base32ExtValues[0 ] = (byte)0xFF;   Base32ExtValues[32] = (byte)0xFF; 	Base32ExtValues[64] = (byte)0xFF;  Base32ExtValues[96 ] = (byte)0xFF;   Base32ExtValues[128] = (byte)0xFF;    Base32ExtValues[160] = (byte)0xFF;	Base32ExtValues[192]= (byte)0xFF;    Base32ExtValues[224] = (byte)0xFF;
		Base32ExtValues[1 ] = (byte)0xFF;   Base32ExtValues[33] = (byte)0xFF;	Base32ExtValues[65] = 0x0A;	       Base32ExtValues[97 ] = (byte)0xFF;	 Base32ExtValues[129] = (byte)0xFF;	Base32ExtValues[161] = (byte)0xFF;	   Base32ExtValues[193] = (byte)0xFF;    Base32ExtValues[225] = (byte)0xFF;
		Base32ExtValues[2 ] = (byte)0xFF;	Base32ExtValues[34] = (byte)0xFF;	Base32ExtValues[66] = 0x0B;	       Base32ExtValues[98 ] = (byte)0xFF;	 Base32ExtValues[130] = (byte)0xFF;	Base32ExtValues[162] = (byte)0xFF;	   Base32ExtValues[194] = (byte)0xFF;    Base32ExtValues[226] = (byte)0xFF;
		Base32ExtValues[3 ] = (byte)0xFF;	Base32ExtValues[35] = (byte)0xFF;	Base32ExtValues[67] = 0x0C;	       Base32ExtValues[99 ] = (byte)0xFF;	 Base32ExtValues[131] = (byte)0xFF;	Base32ExtValues[163] = (byte)0xFF;	   Base32ExtValues[195] = (byte)0xFF;    Base32ExtValues[227] = (byte)0xFF;
		Base32ExtValues[4 ] = (byte)0xFF;	Base32ExtValues[36] = (byte)0xFF;	Base32ExtValues[68] = 0x0D;	       Base32ExtValues[100] = (byte)0xFF;	 Base32ExtValues[132] = (byte)0xFF;	Base32ExtValues[164] = (byte)0xFF;	   Base32ExtValues[196] = (byte)0xFF;    Base32ExtValues[228] = (byte)0xFF;
		Base32ExtValues[5 ] = (byte)0xFF;	Base32ExtValues[37] = (byte)0xFF;	Base32ExtValues[69] = 0x0E;	       Base32ExtValues[101] = (byte)0xFF;	 Base32ExtValues[133] = (byte)0xFF;	Base32ExtValues[165] = (byte)0xFF;	   Base32ExtValues[197] = (byte)0xFF;    Base32ExtValues[229] = (byte)0xFF;
		Base32ExtValues[6 ] = (byte)0xFF;	Base32ExtValues[38] = (byte)0xFF;	Base32ExtValues[70] = 0x0F;	       Base32ExtValues[102] = (byte)0xFF;	 Base32ExtValues[134] = (byte)0xFF;	Base32ExtValues[166] = (byte)0xFF;	   Base32ExtValues[198] = (byte)0xFF;    Base32ExtValues[230] = (byte)0xFF;
		Base32ExtValues[7 ] = (byte)0xFF;	Base32ExtValues[39] = (byte)0xFF;	Base32ExtValues[71] = 0x10;	       Base32ExtValues[103] = (byte)0xFF;	 Base32ExtValues[135] = (byte)0xFF;	Base32ExtValues[167] = (byte)0xFF;	   Base32ExtValues[199] = (byte)0xFF;    Base32ExtValues[231] = (byte)0xFF;
		Base32ExtValues[8 ] = (byte)0xFF;	Base32ExtValues[40] = (byte)0xFF;	Base32ExtValues[72] = 0x11;	       Base32ExtValues[104] = (byte)0xFF;	 Base32ExtValues[136] = (byte)0xFF;	Base32ExtValues[168] = (byte)0xFF;	   Base32ExtValues[200] = (byte)0xFF;    Base32ExtValues[232] = (byte)0xFF;
		Base32ExtValues[9 ] = (byte)0xFE;	Base32ExtValues[41] = (byte)0xFF;	Base32ExtValues[73] = 0x12;	       Base32ExtValues[105] = (byte)0xFF;	 Base32ExtValues[137] = (byte)0xFF;	Base32ExtValues[169] = (byte)0xFF;	   Base32ExtValues[201] = (byte)0xFF;    Base32ExtValues[233] = (byte)0xFF;
		Base32ExtValues[10] = (byte)0xFE;	Base32ExtValues[42] = (byte)0xFF;	Base32ExtValues[74] = 0x13;	       Base32ExtValues[106] = (byte)0xFF;	 Base32ExtValues[138] = (byte)0xFF;	Base32ExtValues[170] = (byte)0xFF;	   Base32ExtValues[202] = (byte)0xFF;    Base32ExtValues[234] = (byte)0xFF;
		Base32ExtValues[11] = (byte)0xFF;   Base32ExtValues[43] = (byte)0xFF; 	Base32ExtValues[75] = 0x14;	       Base32ExtValues[107] = (byte)0xFF; 	 Base32ExtValues[139] = (byte)0xFF;	Base32ExtValues[171] = (byte)0xFF; 	Base32ExtValues[203] = (byte)0xFF;	   Base32ExtValues[235] = (byte)0xFF;
		Base32ExtValues[12] = (byte)0xFF;	Base32ExtValues[44] = (byte)0xFF; 	Base32ExtValues[76] = 0x15;	       Base32ExtValues[108] = (byte)0xFF;	 Base32ExtValues[140] = (byte)0xFF;	Base32ExtValues[172] = (byte)0xFF;	   Base32ExtValues[204] = (byte)0xFF;    Base32ExtValues[236] = (byte)0xFF;
		Base32ExtValues[13] = (byte)0xFE;	Base32ExtValues[45] = (byte)0xFF;	Base32ExtValues[77] = 0x16;        Base32ExtValues[109] = (byte)0xFF;	 Base32ExtValues[141] = (byte)0xFF;	Base32ExtValues[173] = (byte)0xFF;	   Base32ExtValues[205] = (byte)0xFF;    Base32ExtValues[237] = (byte)0xFF;
		Base32ExtValues[14] = (byte)0xFF;	Base32ExtValues[46] = (byte)0xFF;	Base32ExtValues[78] = 0x17;        Base32ExtValues[110] = (byte)0xFF;	 Base32ExtValues[142] = (byte)0xFF;	Base32ExtValues[174] = (byte)0xFF;	   Base32ExtValues[206] = (byte)0xFF;    Base32ExtValues[238] = (byte)0xFF;
		Base32ExtValues[15] = (byte)0xFF;	Base32ExtValues[47] = (byte)0xFF;	Base32ExtValues[79] = 0x18;        Base32ExtValues[111] = (byte)0xFF;   Base32ExtValues[143] = (byte)0xFF;	Base32ExtValues[175] = (byte)0xFF;	   Base32ExtValues[207] = (byte)0xFF;    Base32ExtValues[239] = (byte)0xFF;
		Base32ExtValues[16] = (byte)0xFF;	Base32ExtValues[48] = 0x00;	        Base32ExtValues[80] = 0x19;        Base32ExtValues[112] = (byte)0xFF;   Base32ExtValues[144] = (byte)0xFF;	Base32ExtValues[176] = (byte)0xFF;    Base32ExtValues[208] = (byte)0xFF;    Base32ExtValues[240] = (byte)0xFF;
		Base32ExtValues[17] = (byte)0xFF;	Base32ExtValues[49] = 0x01;	       Base32ExtValues[81] = 0x1A;        Base32ExtValues[113] = (byte)0xFF;   Base32ExtValues[145] = (byte)0xFF;	Base32ExtValues[177] = (byte)0xFF;	   Base32ExtValues[209] = (byte)0xFF;    Base32ExtValues[241] = (byte)0xFF;
		Base32ExtValues[18] = (byte)0xFF;	Base32ExtValues[50] = 0x02;      	Base32ExtValues[82] = 0x1B;        Base32ExtValues[114] = (byte)0xFF;   Base32ExtValues[146] = (byte)0xFF;	Base32ExtValues[178] = (byte)0xFF;	   Base32ExtValues[210] = (byte)0xFF;    Base32ExtValues[242] = (byte)0xFF;
		Base32ExtValues[19] = (byte)0xFF;	Base32ExtValues[51] = 0x03;	        Base32ExtValues[83] = 0x1C;        Base32ExtValues[115] = (byte)0xFF;   Base32ExtValues[147] = (byte)0xFF;	Base32ExtValues[179] = (byte)0xFF;	   Base32ExtValues[211] = (byte)0xFF;    Base32ExtValues[243] = (byte)0xFF;
		Base32ExtValues[20] = (byte)0xFF;	Base32ExtValues[52] = 0x04;	       Base32ExtValues[84] = 0x1D;        Base32ExtValues[116] = (byte)0xFF;   Base32ExtValues[148] = (byte)0xFF;    Base32ExtValues[180] = (byte)0xFF;    Base32ExtValues[212] = (byte)0xFF;    Base32ExtValues[244] = (byte)0xFF;
		Base32ExtValues[21] = (byte)0xFF;	Base32ExtValues[53] = 0x05;	       Base32ExtValues[85] = 0x1E;        Base32ExtValues[117] = (byte)0xFF;   Base32ExtValues[149] = (byte)0xFF;    Base32ExtValues[181] = (byte)0xFF;    Base32ExtValues[213] = (byte)0xFF;    Base32ExtValues[245] = (byte)0xFF;
		Base32ExtValues[22] = (byte)0xFF;	Base32ExtValues[54] = 0x06;	       Base32ExtValues[86] = 0x1F;        Base32ExtValues[118] = (byte)0xFF;   Base32ExtValues[150] = (byte)0xFF;    Base32ExtValues[182] = (byte)0xFF;    Base32ExtValues[214] = (byte)0xFF;    Base32ExtValues[246] = (byte)0xFF;
		Base32ExtValues[23] = (byte)0xFF;	Base32ExtValues[55] = 0x07;	       Base32ExtValues[87] = (byte)0xFF;  Base32ExtValues[119] = (byte)0xFF;   Base32ExtValues[151] = (byte)0xFF;    Base32ExtValues[183] = (byte)0xFF;    Base32ExtValues[215] = (byte)0xFF;    Base32ExtValues[247] = (byte)0xFF;
		Base32ExtValues[24] = (byte)0xFF;	Base32ExtValues[56] = 0x08;	       Base32ExtValues[88] = (byte)0xFF;  Base32ExtValues[120] = (byte)0xFF;   Base32ExtValues[152] = (byte)0xFF;    Base32ExtValues[184] = (byte)0xFF;    Base32ExtValues[216] = (byte)0xFF;    Base32ExtValues[248] = (byte)0xFF;
		Base32ExtValues[25] = (byte)0xFF;	Base32ExtValues[57] = 0x09;	       Base32ExtValues[89] = (byte)0xFF;  Base32ExtValues[121] = (byte)0xFF;   Base32ExtValues[153] = (byte)0xFF;    Base32ExtValues[185] = (byte)0xFF;    Base32ExtValues[217] = (byte)0xFF;    Base32ExtValues[249] = (byte)0xFF;
		Base32ExtValues[26] = (byte)0xFF;	Base32ExtValues[58] = (byte)0xFF;	Base32ExtValues[90] = (byte)0xFF; Base32ExtValues[122] = (byte)0xFF;    Base32ExtValues[154] = (byte)0xFF;   Base32ExtValues[186] = (byte)0xFF;	 Base32ExtValues[218] = (byte)0xFF;    Base32ExtValues[250] = (byte)0xFF;
		Base32ExtValues[27] = (byte)0xFF;	Base32ExtValues[59] = (byte)0xFF;	Base32ExtValues[91] = (byte)0xFF;  Base32ExtValues[123] = (byte)0xFF;   Base32ExtValues[155] = (byte)0xFF;    Base32ExtValues[187] = (byte)0xFF;    Base32ExtValues[219] = (byte)0xFF;    Base32ExtValues[251] = (byte)0xFF;
		Base32ExtValues[28] = (byte)0xFF;	Base32ExtValues[60] = (byte)0xFF;	Base32ExtValues[92] = (byte)0xFF;  Base32ExtValues[124] = (byte)0xFF;   Base32ExtValues[156] = (byte)0xFF;    Base32ExtValues[188] = (byte)0xFF;    Base32ExtValues[220] = (byte)0xFF;    Base32ExtValues[252] = (byte)0xFF;
		Base32ExtValues[29] = (byte)0xFF;	Base32ExtValues[61] = (byte)0xFF;	Base32ExtValues[93] = (byte)0xFF;  Base32ExtValues[125] = (byte)0xFF;   Base32ExtValues[157] = (byte)0xFF;   Base32ExtValues[189] = (byte)0xFF;    Base32ExtValues[221] = (byte)0xFF;    Base32ExtValues[253] = (byte)0xFF;
		Base32ExtValues[30] = (byte)0xFF;	Base32ExtValues[62] = (byte)0xFF;	Base32ExtValues[94] = (byte)0xFF;  Base32ExtValues[126] = (byte)0xFF;   Base32ExtValues[158] = (byte)0xFF;    Base32ExtValues[190] = (byte)0xFF;    Base32ExtValues[222] = (byte)0xFF;    Base32ExtValues[254] = (byte)0xFF;
		Base32ExtValues[31] = (byte)0xFF;   Base32ExtValues[63] = (byte)0xFF; 	Base32ExtValues[95] = (byte)0xFF;  Base32ExtValues[127] = (byte)0xFF; 	   Base32ExtValues[159] = (byte)0xFF;	 Base32ExtValues[191] = (byte)0xFF; 	Base32ExtValues[223] = (byte)0xFF;	    Base32ExtValues[255] = (byte)0xFF;

		urlDecodeHexCharsHigh[0] = 0x30;
		urlDecodeHexCharsHigh[1] = 0x31;
		urlDecodeHexCharsHigh[2] = 0x32;
		urlDecodeHexCharsHigh[3] = 0x33;
		urlDecodeHexCharsHigh[4] = 0x34;
		urlDecodeHexCharsHigh[5] = 0x35;
		urlDecodeHexCharsHigh[6] = 0x36;
		urlDecodeHexCharsHigh[7] = 0x37;
		urlDecodeHexCharsHigh[8] = 0x38;
		urlDecodeHexCharsHigh[9] = 0x39;
		urlDecodeHexCharsHigh[10] = 0x41;
		urlDecodeHexCharsHigh[11] = 0x42;
		urlDecodeHexCharsHigh[12] = 0x43;
		urlDecodeHexCharsHigh[13] = 0x44;
		urlDecodeHexCharsHigh[14] = 0x45;
		urlDecodeHexCharsHigh[15] = 0x46;	

		// GetHexNum uses these alphabets, so they must list the 16 digits in value order.
		hexNumLowerAlphabet = "0123456789abcdef";
		hexNumUpperAlphabet = "0123456789ABCDEF";
	}

	/*
	// B64EstimateEncodedSize
	//
	// Estimates the size of the Base64 output for the given number of input bytes,
	// including the line-end symbols.
	//
	// Parameters:
	//   Ctx    - Base64 encoding context
	//   InSize - number of bytes to encode
	//
	//----------------------------------------------------------------------------*/
	public final static int B64EstimateEncodedSize(TSBBase64Context Ctx, int InSize)
	{
		int result;

		// Every started 3-byte group becomes 4 symbols, for example 10 bytes give (12 / 3) * 4 =
		// 16.
		result = ((InSize + 2) / 3) << 2;
		if ((Ctx.EOLSize > 0) && (Ctx.LineSize > 0))
		{
			// One line-end symbol per started line
			result = result + (result + Ctx.LineSize - 1) / Ctx.LineSize * Ctx.EOLSize;
			// Without a trailing EOL, the last line has no terminator, so one EOL is taken off
			// again.
			if (!Ctx.TrailingEol)
				result -= Ctx.EOLSize;
		}

		return result;
	}

	/*
	// B64InitializeEncoding
	//
	// Prepares the passed Base64 encoding context record for data encoding.
	//
	// (Procedure results)
	// True if the Base64 context was initialized successfully, False otherwise.
	//
	// Parameters:
	//   LineSize - maximum line size
	//   EOL      - line-end symbol to use
	//   TrailingEOL - TRUE if an EOL symbol must be put at the end of the text (even if it is not otherwise required)
	//   Ctx      - Base64 encoding context
	//
	//----------------------------------------------------------------------------*/
	public final static boolean B64InitializeEncoding(TSBBase64Context Ctx, int LineSize, TSBEOLMarker EOL, boolean TrailingEOL)
	{
		Ctx.TailBytes = 0;
		Ctx.LineSize = LineSize;
		Ctx.LineWritten = 0;
		Ctx.EQUCount = 0;
		Ctx.TrailingEol = TrailingEOL;
		Ctx.PutFirstEol = false;

		// If the line is too short to accommodate the encoded output, return False
		if (LineSize < 4)
			return false;
		else
		{
			// The order of the cases follows the ordinal of TSBEOLMarker; reordering the enum
			// changes which EOL is chosen.
			switch (EOL.fpcOrdinal())
			{
				case 0: // CRLF
					SBUtils.Move(SBConstants.CRLFByteArray, 0, Ctx.EOL, 0, 2);
					Ctx.EOLSize = 2;
					break;
				case 1: // CR
					SBUtils.Move(SBConstants.CRByteArray, 0, Ctx.EOL, 0, 1);
					Ctx.EOLSize = 1;
					break;
				case 2: // LF
					SBUtils.Move(SBConstants.LFByteArray, 0, Ctx.EOL, 0, 1);
					Ctx.EOLSize = 1;
					break;
				// Any other marker disables line breaks. EOLSize 0 turns off every EOL branch in
				// B64Encode and B64FinalizeEncoding.
				default:
					Ctx.EOLSize = 0;
					break;
			}
			return true;
		}
	}

	/*
	// B64InitializeDecoding
	//
	// Prepares the passed Base64 decoding context record for data decoding.
	//
	// (Procedure results)
	// Always TRUE (this function always succeeds).
	//
	// Parameters:
	//   Ctx - Base64 decoding context
	//
	//----------------------------------------------------------------------------*/
	public final static boolean B64InitializeDecoding(TSBBase64Context Ctx)
	{
		Ctx.TailBytes = 0;
		Ctx.EQUCount = 0;
		Ctx.LiberalMode = false;

		return true;
	}

	/*
	// B64InitializeDecoding
	//
	// Prepares the passed Base64 decoding context record for data decoding (mode selection version).
	//
	// (Procedure results)
	// Always TRUE (this function always succeeds).
	//
	// Parameters:
	//   [in] Ctx - Base64 decoding context
	//   [in] LiberalMode - TRUE to use liberal mode decoding, FALSE to use strict validation
	//
	//----------------------------------------------------------------------------*/
	public final static boolean B64InitializeDecoding(TSBBase64Context Ctx, boolean LiberalMode)
	{
		Ctx.TailBytes = 0;
		Ctx.EQUCount = 0;
		Ctx.LiberalMode = LiberalMode;

		return true;
	}

	/*
	// B64Encode
	//
	// Encodes a portion of input data to Base64.
	//
	// (Procedure results)
	// True if the data was encoded successfully
	//
	// Parameters:
	//   [in] Ctx - Base64 encoding context
	//   [in, out] OutSize - size of encoded output
	//   [in] Size - size of the input buffer
	//   [in] Buffer - input buffer containing the data to be encoded
	//   [in, out] OutBuffer - output buffer that receives the encoded data
	//
	// Remarks:
	// The function returns False if OutSize is below the required size. In the
	// case of an error, all other OutParameters are not updated.
	//
	// To estimate the required output size, use B64EstimateEncodedSize.
	//
	//----------------------------------------------------------------------------*/
	public final static boolean B64Encode(TSBBase64Context Ctx, byte[] Buffer, int Index, int Size, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		int EstSize, I;
		boolean PreserveLastEol = false;

		// Size the output buffer
		EstSize = (Size + Ctx.TailBytes) / 3 * 4;
		if ((Ctx.LineSize > 0) && (Ctx.EOLSize > 0))
		{
			// Determine whether the last line will have to end with an EOL
			if ((EstSize > 0) && (((EstSize + Ctx.LineWritten) % Ctx.LineSize) == 0) && (((Size + Ctx.TailBytes) % 3) == 0))
				PreserveLastEol = true;

			// Determine the number of lines wrapped and add the EOLs to the estimated size
			I = (EstSize + Ctx.LineWritten) / Ctx.LineSize;
			EstSize = EstSize + Ctx.EOLSize * I;

			if (PreserveLastEol)
				EstSize = EstSize - Ctx.EOLSize;
		}

		// An EOL held back by the previous call is written first, so it is counted in this call's
		// size.
		if (Ctx.PutFirstEol)
			EstSize = EstSize + Ctx.EOLSize;

		// If the output buffer is not large enough to accommodate the resulting data string,
		// return with an error
		if (OutSize[0] < EstSize)
		{
			OutSize[0] = EstSize;
			return false;
		}

		OutSize[0] = EstSize;

		// Write the line separator that was reserved in the last call
		if (Ctx.PutFirstEol)
		{
			SBUtils.Move(Ctx.EOL, 0, OutBuffer[0], OutIndex, Ctx.EOLSize);
			OutIndex += Ctx.EOLSize;
			Ctx.PutFirstEol = false;
		}


		// If we have enough bytes to flush out a triplet, do it now, before the
		// major processing (we'll have to use part of the input anyway)
		if (Size + Ctx.TailBytes >= 3)
		{
			// If the tail has less than 3 symbols, the added portion is at least 1 character
			if (Ctx.TailBytes > 0)
			{
				// This fills the tail up to 3 bytes. With TailBytes 1 it copies 2 input bytes;
				// with TailBytes 2 it copies 1.
				for (I = 0; I <= 2 - Ctx.TailBytes; I++)
					Ctx.Tail[I + Ctx.TailBytes]= (byte)(Buffer[Index + I] & 0xFF);

				// The input index and size for the main processing
				Index += 3 - Ctx.TailBytes;
				Size -= 3 - Ctx.TailBytes;
				Ctx.TailBytes = 0;

				Ctx.OutBuf[0]  = (byte)(Base64Symbols[(Ctx.Tail[0] & 0xFF) >>> 2] & 0xFF);
				Ctx.OutBuf[1]  = (byte)(Base64Symbols[( ((Ctx.Tail[0] & 0xFF) & 0x03) << 4) | ( (Ctx.Tail[1] & 0xFF) >>> 4)] & 0xFF);
				Ctx.OutBuf[2]  = (byte)(Base64Symbols[( ((Ctx.Tail[1] & 0xFF) & 0x0F) << 2) | ( (Ctx.Tail[2] & 0xFF) >>> 6)] & 0xFF);
				Ctx.OutBuf[3]  = (byte)(Base64Symbols[(Ctx.Tail[2] & 0xFF) & 0x3F] & 0xFF);

				if ((Ctx.LineSize != 0) && (Ctx.LineSize <= Ctx.LineWritten + 4))
				{
					I = Ctx.LineSize - Ctx.LineWritten;
					SBUtils.Move(Ctx.OutBuf, 0, OutBuffer[0], OutIndex, I);
					OutIndex += I ;

					// The EOL is skipped only when the quartet fits exactly, no input remains, and
					// the line break is being held back for the next call.
					if ((Size > 0) || (I < 4) || (!PreserveLastEol))
					{
						SBUtils.Move(Ctx.EOL, 0, OutBuffer[0], OutIndex, Ctx.EOLSize);
						OutIndex += Ctx.EOLSize;
					}

					SBUtils.Move(Ctx.OutBuf, I, OutBuffer[0], OutIndex, 4 - I);
					OutIndex += (4 - I);
					// The new line already holds the symbols written after the split.
					Ctx.LineWritten = 4 - I;
				}
				else
				{
					SBUtils.Move(Ctx.OutBuf, 0, OutBuffer[0], OutIndex, 4);
					OutIndex += 4;
					Ctx.LineWritten += 4;
				}
			}

			// Now we have processed as many input bytes as we can, the Tail is ready (i.e. 0-size)
			// Continue with 3-bytes groups
			while (Size >= 3)
			{
				int Chunks;
				// Find the right chunk length
				if (Ctx.LineSize <= 0)
					Chunks = Size / 3;
				else
				{
					// The chunk count is the number of whole quartets that still fit in the
					// current line. It is 0 when fewer than 4 positions remain, and the split
					// branch below then handles that quartet.
					Chunks = (Ctx.LineSize - Ctx.LineWritten) / 4;

					if (Size / 3 < Chunks)
						Chunks = Size / 3;
				}

				for (I = 0; I <= Chunks - 1; I++)
				{
					OutBuffer[0][OutIndex] = (byte)(Base64Symbols[(Buffer[Index] & 0xFF) >>> 2] & 0xFF);
					OutIndex++;
					OutBuffer[0][OutIndex] = (byte)(Base64Symbols[(((Buffer[Index] & 0xFF) & 0x03) << 4) | ( (Buffer[Index + 1] & 0xFF) >>> 4)] & 0xFF);
					OutIndex++;
					OutBuffer[0][OutIndex] = (byte)(Base64Symbols[(((Buffer[Index + 1] & 0xFF) & 0x0F) << 2) | ( (Buffer[Index + 2] & 0xFF) >>> 6)] & 0xFF);
					OutIndex++;
					OutBuffer[0][OutIndex] = (byte)(Base64Symbols[(Buffer[Index + 2] & 0xFF) & 0x3F] & 0xFF);
					OutIndex++;

					// Take the next portion of the input string
					Index += 3;
				}

				// Adjust the remaining size
				Size -= Chunks * 3;

				// Terminate the current line if it is full
				if (Ctx.LineSize > 0)
				{
					Ctx.LineWritten += (Chunks << 2);
					// A quartet that does not fit into the current line is split by an EOL
					if ((Size >= 3) && (Ctx.LineSize - Ctx.LineWritten > 0))
					{						
						Ctx.OutBuf[0]  = (byte)(Base64Symbols[(Buffer[Index] & 0xFF) >>> 2] & 0xFF);
						Ctx.OutBuf[1]  = (byte)(Base64Symbols[(((Buffer[Index] & 0xFF) & 0x03) << 4) | ((Buffer[Index + 1] & 0xFF) >>> 4)] & 0xFF);
						Ctx.OutBuf[2]  = (byte)(Base64Symbols[(((Buffer[Index + 1] & 0xFF) & 0x0F) << 2) | ((Buffer[Index + 2] & 0xFF) >>> 6)] & 0xFF);
						Ctx.OutBuf[3]  = (byte)(Base64Symbols[(Buffer[Index + 2] & 0xFF) & 0x3F] & 0xFF);

						// Indexes
						Index += 3;
						Size -= 3;
						// Write data
						I = Ctx.LineSize - Ctx.LineWritten;

						SBUtils.Move(Ctx.OutBuf, 0, OutBuffer[0], OutIndex, I);
						OutIndex += I;

						// With I < 4, part of the quartet still has to follow the EOL, so the EOL
						// is always written.
						if ((Ctx.EOLSize > 0) && ((I < 4) || (Size > 0) || (!PreserveLastEol)))
						{
							SBUtils.Move(Ctx.EOL, 0, OutBuffer[0], OutIndex, Ctx.EOLSize);
							OutIndex += Ctx.EOLSize;
						}

						SBUtils.Move(Ctx.OutBuf, I, OutBuffer[0], OutIndex, 4 - I);
						OutIndex += (4 - I);
						Ctx.LineWritten = 4 - I;
					}
					else if (Ctx.LineSize == Ctx.LineWritten)
					{
						Ctx.LineWritten = 0;
						if ((Ctx.EOLSize > 0) && ((Size > 0) || (!PreserveLastEol)))
						{
							SBUtils.Move(Ctx.EOL, 0, OutBuffer[0], OutIndex, Ctx.EOLSize);
							OutIndex += Ctx.EOLSize;
						}
					}
				}
				// Start a new chunk if necessary
			}

			// Copy the excess bytes to the Tail buffer (if any)
			if (Size <= 0)
			{
				// In the case if we have a multiple of 3 in the input, the last quartet MUST
				// end with an EOL
				if (PreserveLastEol)
					Ctx.PutFirstEol = true;
			}
			else
			{
				// Fewer than 3 bytes remain; they wait in the tail for the next call or for
				// finalization.
				SBUtils.Move(Buffer, Index, Ctx.Tail, 0, Size);
				Ctx.TailBytes = Size;
			}
		}
		else
		{
			// Too few bytes to complete a triplet, so everything is appended to the tail and no
			// output is produced. OutSize was already set to EstSize, which is 0 here unless an
			// EOL was held back.
			for (I = 0; I <= Size - 1; I++)
				Ctx.Tail[Ctx.TailBytes + I] = (byte)(Buffer[Index + I] & 0xFF);

			Ctx.TailBytes += Size;
		}

		return true;
	}

	/*
	// B64Decode
	//
	// Decodes a Base64-encoded portion of input data.
	//
	// (Procedure results)
	// True if the data was decoded successfully.
	//
	// Parameters:
	//   [in] Ctx - the Base64 decoding context
	//   [in, out] OutSize - the size of decoded output
	//   [in] Size - input buffer size
	//   [in] Buffer - input buffer containing Base64-encoded data
	//   [in, out] OutBuffer - output buffer that receives binary data.
	//
	// Remarks:
	// This routine returns False if the passed buffer contains invalid characters
	// or OutSize is below required size. In the case of an error
	// all other Outparameters are not updated.
	//----------------------------------------------------------------------------*/
	public final static boolean B64Decode(TSBBase64Context Ctx, byte[] Buffer, int Index, int Size, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		int BufPtr, EQUCount, EstSize;
		short C;

		if (Size != 0)
		{
			// Determine the number of output bytes
			EQUCount = Ctx.EQUCount;
			EstSize = Ctx.TailBytes;

			BufPtr = Index;
			for (int P = 0; P <= Size - 1; P++)
			{
				// The table value classifies each input byte: below 64 is a symbol, 253 is
				// padding, 254 is skipped, and 255 is invalid.
				C = (short)(Base64Values[Buffer[BufPtr] & 0xFF] & 0xFF);
				if (C < 64)
					EstSize++;
				else if (C == 253)
				{
					if (EQUCount > 1)
					{
						OutSize[0] = 0;
						return false;
					}
					EQUCount++;
				}
				else if (C == 255)
				{
					// In liberal mode invalid bytes are ignored just like whitespace; in strict
					// mode they fail the whole call, and nothing is written.
					if (!Ctx.LiberalMode)
					{
						OutSize[0] = 0;
						return false;
					}
				}

				BufPtr++;
			}

			// Symbols that do not form a full quartet stay in the tail (Ctx.Tail)
			EstSize = EstSize / 4 * 3;

			// The size check happens before any output is written, so a failure here leaves the
			// context untouched.
			if (OutSize[0] < EstSize)
			{
				OutSize[0] = EstSize;
				return false;
			}
			else
			{
				// The padding count is committed only after the size check, so a retry with a
				// larger buffer does not count the same padding twice.
				Ctx.EQUCount = EQUCount;
				OutSize[0] = EstSize;

				// From now on OK to return with TRUE
				while (Size > 0)
				{
					C = (short)(Base64Values[Buffer[Index] & 0xFF] & 0xFF);

					// If we can read a code onto the tail buffer, do so
					if (C < 64)
					{
						// Padding and skipped bytes never enter the tail. A padded final quartet
						// therefore stays in the tail with 2 or 3 symbols for B64FinalizeDecoding.
						Ctx.Tail[Ctx.TailBytes] = (byte)C;
						Ctx.TailBytes++;

						// If the tail is full (4 symbols), transform it, and reset the tail
						if (Ctx.TailBytes == 4)
						{
							// Four 6-bit values are packed into three bytes: 6+2, 4+4, and 2+6
							// bits.
							OutBuffer[0][OutIndex] = (byte)(((Ctx.Tail[1] & 0xFF) >>> 4 | ((Ctx.Tail[0] & 0xFF) << 2)) & 0xFF);
							OutIndex++;
							OutBuffer[0][OutIndex] = (byte)(((Ctx.Tail[1] & 0xFF) & 0x0F) << 4 | ((Ctx.Tail[2] & 0xFF) >>> 2) & 0xFF);
							OutIndex++;
							OutBuffer[0][OutIndex] = (byte)(((Ctx.Tail[2] & 0xFF) & 0x03) << 6 | (Ctx.Tail[3] & 0xFF) & 0xFF);
							OutIndex++;	
							Ctx.TailBytes = 0;
						}
					}

					Index++;
					Size--;
				}

				return true;
			}
		}
		else
		{
			// Empty input is a success that produces nothing and does not touch the context.
			OutSize[0] = 0;
			return true;
		}
	}

	/*
	// B64FinalizeEncoding
	//
	// Finalizes the current Base64 encoding operation.
	//
	// (Procedure results)
	// True if the encoding operation was finalized without errors.
	//
	// Parameters:
	//   Ctx - the Base64 encoding context
	//   OutSize - the size of the output buffer
	//   OutBuffer - the output buffer
	//
	// Remarks:
	// Ctx must have been previously initialized with @ref B64InitializeEncoding.
	//
	//----------------------------------------------------------------------------*/
	public final static boolean B64FinalizeEncoding(TSBBase64Context Ctx, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		int EstSize;
		//Determine how many bytes do we need to store output
		EstSize = 0;
		// In the Tail there may be only 1 or 2 bytes, so the encoded output is always 4 bytes
		if (Ctx.TailBytes > 0)
			EstSize = 4;

		// The EOL size is reserved even when the tail is empty, because the trailing EOL is
		// written on both paths.
		if (Ctx.TrailingEol)
			EstSize = EstSize + Ctx.EOLSize;

		// Return the number of bytes to store the output and
		// return False if the buffer size is less than required
		if (OutSize[0] < EstSize)
		{
			OutSize[0] = EstSize;
			return false;
		}
		else
		{
			OutSize[0] = EstSize;

			// Determine what to store
			if (Ctx.TailBytes != 0)
			{
				// If there are some bytes in the Tail, store them
				switch (Ctx.TailBytes)
				{
					// One remaining byte yields 2 symbols followed by 2 pad bytes; two bytes yield
					// 3 symbols and 1 pad byte.
					case 1:
						OutBuffer[0][OutIndex]     = (byte)(Base64Symbols[(Ctx.Tail[0] & 0xFF) >>> 2] & 0xFF);
						OutBuffer[0][OutIndex + 1] = (byte)(Base64Symbols[((Ctx.Tail[0] & 0xFF) & 0x03) << 4] & 0xFF);
						OutBuffer[0][OutIndex + 2] = base64PadByte;
						OutBuffer[0][OutIndex + 3] = base64PadByte;
						break;
					case 2:
						OutBuffer[0][OutIndex] = (byte)(Base64Symbols[(Ctx.Tail[0] & 0xFF) >>> 2] & 0xFF);
						OutBuffer[0][OutIndex + 1] = (byte)(Base64Symbols[(((Ctx.Tail[0] & 0xFF) & 0x03) << 4) | ((Ctx.Tail[1] & 0xFF) >>> 4)] & 0xFF);
						OutBuffer[0][OutIndex + 2] = (byte)(Base64Symbols[((Ctx.Tail[1] & 0xFF) & 0x0F) << 2] & 0xFF);
						OutBuffer[0][OutIndex + 3] = base64PadByte;
						break;
				}

				// Add a line-end symbol
				if ((Ctx.EOLSize > 0) && Ctx.TrailingEol)
					SBUtils.Move(Ctx.EOL, 0, OutBuffer[0], OutIndex + 4, Ctx.EOLSize);
			}
			else
			{
				// If Tail is empty, then we're at the start of a new line.
				// If TrailingEOL is True, append a terminating EOL
				if ((Ctx.EOLSize > 0) && Ctx.TrailingEol)
				{
					// With an empty tail, only the EOL is output, and OutSize is set to the EOL
					// length.
					OutSize[0] = Ctx.EOLSize;
					SBUtils.Move(Ctx.EOL, 0, OutBuffer[0], OutIndex, Ctx.EOLSize);
				}
			}

			return true;
		}
	}

	/*
	// B64FinalizeDecoding
	//
	// Finalizes the current Base64 decoding operation.
	//
	// (Procedure results)
	// True if the decoding operation was finalized without errors.
	//
	// Parameters:
	//   Ctx - the Base64 decoding context
	//   OutSize - the size of the output buffer
	//   OutBuffer - the output buffer
	//
	// Remarks:
	// Ctx must have been previously initialized with @ref B64InitializeDecoding.
	//
	//----------------------------------------------------------------------------*/
	public final static boolean B64FinalizeDecoding(TSBBase64Context Ctx, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		// The padding symbols determine how many symbols must remain in the tail
		if (Ctx.EQUCount != 0)
		{
			switch (Ctx.EQUCount)
			{
				case 1:
					if (Ctx.TailBytes != 3)
					{
						OutSize[0] = 0;
						return false;
					}
					else
					{
						// On a short buffer OutSize reports the 2 bytes needed, while the tail
						// stays intact for a retry.
						if (OutSize[0] >= 2)
						{
							OutBuffer[0][OutIndex] = (byte)((Ctx.Tail[1] & 0xFF) >>> 4 | ((Ctx.Tail[0] & 0xFF) << 2) & 0xFF);
							OutBuffer[0][OutIndex + 1] = (byte)((((Ctx.Tail[1] & 0xFF) & 0x0F) << 4) | ((Ctx.Tail[2] & 0xFF) >>> 2) & 0xFF);

							OutSize[0] = 2;
							return true;
						}
						else
						{
							OutSize[0] = 2;
							return false;
						}
					}
				case 2:
					// EQUCount = 2 => 2 symbols in the tail give 1 output byte
					if (Ctx.TailBytes != 2)
					{
						OutSize[0] = 0;
						return false;
					}
					else
					{
						if (OutSize[0] >= 1)
						{
							OutBuffer[0][OutIndex] = (byte)((Ctx.Tail[1] & 0xFF) >>> 4 | (((Ctx.Tail[0] & 0xFF) << 2) & 0xFF));
							OutSize[0] = 1;
							return true;
						}
						else
						{
							OutSize[0] = 1;
							return false;
						}
					}
				// EQUCount is at most 2 because B64Decode rejects a third padding symbol.
				default: // We should never get here!
					OutSize[0] = 0;
					return false;
			}
		}
		else
		{
			// EQUCount = 0, having some bytes in the Tail means that the input string terminated with
			// non-integral group of bytes
			OutSize[0] = 0;
			// Without padding, any leftover symbols mean the input stopped in the middle of a
			// quartet, which is an error.
			if (Ctx.TailBytes != 0)
				return false;
			else
				return true;
		}
	}

	/*
	// Base64UnicodeDecode
	//
	//
	// Decodes a Base64-encoded text. Makes additional checks, to prevent 
	// processing of incorrectly encoded text in Unicode format.	
	//
	// Parameters:
	// [in] InBuffer - the buffer containing Base64-encoded text in Unicode format
	// [in,out] OutBuffer - the buffer receiving decoded (binary) data
	// [in,out] OutSize - the size of the output buffer
	//
	// Return Values:
	//	BASE64_DECODE_OK - the decoding operation was successful
	//	BASE64_DECODE_INVALID_CHARACTER - the encoded text contained invalid characters (non base64 charcode)
	//	BASE64_DECODE_WRONG_DATA_SIZE - the input buffer length is odd or does not hold a whole number of quartets
	//  BASE64_DECODE_NOT_ENOUGH_SPACE - the passed outbuffer is not large enough to accommodate the
	//	resulting data. Check the OutSize parameter for the actual size needed.
	//
	// Remarks:
	//	This function is analogous to Base64Decode and functions almost identically with the difference
	//  that it performs additional checks to	prevent processing of incorrectly encoded text in Unicode format
	//
	//
	//--------------------------------------------------------------------------*/
	public static final int Base64UnicodeDecode(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize)
	{
		int ExtraSize, ChS, K;
		byte[] Buf = {};
		int FuncResult;
		int InLength = InBuffer != null ? InBuffer.length : 0;

		// Only even-length input is accepted, since every character takes two bytes; an odd length
		// is rejected as a wrong size.
		if ((InLength & 1) != 1)
		{
			// Take out extra 0's (which may be present if the text contains Unicode CRLF marks)
			ExtraSize = 0;
			// Each character is assumed to take two bytes with the significant byte first, so only
			// every other byte is kept and the rest are dropped.
			ChS = InLength >>> 1;
			// Calculate the number of extra bytes
			for (K = 0; K <= InLength - 2; K++)
			{
				if (((InBuffer[K] & 0xFF) == 13) || ((InBuffer[K] & 0xFF) == 10))
					if ((InBuffer[K + 1] & 0xFF) == 0)
						ExtraSize += 1;
			}

			try
			{
				Buf = new byte[ChS];
				for (K = 0; K <= ChS - 1; K++)
					Buf[K] = (byte)(InBuffer[K << 1] & 0xFF);

				// Decoding goes through the strict Base64Decode, so the kept bytes must form whole
				// quartets.
				FuncResult = Base64Decode(Buf, OutBuffer, OutSize);

			}
			finally
			{
				Buf = new byte[0];
			}

			return FuncResult;
		}
		else
		{
			return BASE64_DECODE_WRONG_DATA_SIZE;
		}
	}

	/*
	// Base64Decode
	//
	// Decodes a Base64-encoded text.
	//
	// Parameters:
	// [in] InBuffer - the buffer containing Base64-encoded text
	// [in,out] OutBuffer - the buffer receiving decoded (binary) data
	// [in,out] OutSize - the size of the output buffer
	//
	// Return Values:
	//	BASE64_DECODE_OK - the decoding operation was successful
	//	BASE64_DECODE_INVALID_CHARACTER - the encoded text contained invalid characters (non base64 charcode)
	//	BASE64_DECODE_WRONG_DATA_SIZE - the input does not hold a whole number of quartets
	//  BASE64_DECODE_NOT_ENOUGH_SPACE - the passed outbuffer is not large enough to accommodate the
	//	resulting data. Check the OutSize parameter for the actual size needed.
	//
	//--------------------------------------------------------------------------*/
	public static final int Base64Decode(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize)
	{
		return Base64Decode(InBuffer, OutBuffer, OutSize, false);
	}

	/*
	// Base64Decode
	//
	// Decodes a Base64-encoded text.
	//
	// Parameters:
	// [in] InBuffer - the buffer containing Base64-encoded text
	// [in,out] OutBuffer - the buffer receiving decoded (binary) data
	// [in,out] OutSize - the size of the output buffer
	// [in] LiberalMode - whether to validate strict or liberal base64
	//
	// Return Values:
	//	BASE64_DECODE_OK - the decoding operation was successful
	//	BASE64_DECODE_INVALID_CHARACTER - the encoded text contained invalid characters (non base64 charcode)
	//	BASE64_DECODE_WRONG_DATA_SIZE - the input does not hold a whole number of quartets
	//  BASE64_DECODE_NOT_ENOUGH_SPACE - the passed outbuffer is not large enough to accommodate the
	//	resulting data. Check the OutSize parameter for the actual size needed.
	//
	// Remarks:
	// In the liberal mode routine will ignore all invalid symbols.
	//
	//--------------------------------------------------------------------------*/
	public final static int Base64Decode(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize, boolean LiberalMode)
	{
		TSBBase64Context Ctx = new TSBBase64Context();
		int TmpSize, InSize, I1, ExtraSize = 0;
		int FuncResult = BASE64_DECODE_OK;

		InSize = InBuffer != null ? InBuffer.length : 0;

		for (I1 = 0; I1 <= InSize - 1; I1++)
		{
			// Line-end and zero bytes are not counted as symbols, so the quartet check and the
			// size estimate below use only the remaining bytes. Other skipped bytes, such as those
			// with table value 254, are still counted here.
			if ((InBuffer[I1] & 0xFF) == 13 || (InBuffer[I1] & 0xFF) == 10 || (InBuffer[I1] & 0xFF) == 0)
				ExtraSize += 1;
		}

		// In strict mode, the counted symbols must be a multiple of 4, for example 12 or 16, and
		// never 10.
		if ((!LiberalMode) && (((InSize - ExtraSize) & 3) != 0))
		{
			OutSize[0] = 0;			
			return BASE64_DECODE_WRONG_DATA_SIZE;
		}

		// Determine the upper estimate of the number of bytes that will be decoded
		TmpSize = ((InSize - ExtraSize) >>> 2) * 3;
		if (OutSize[0] >= TmpSize)
		{
			B64InitializeDecoding(Ctx, LiberalMode);
			// The whole caller buffer is offered to the streaming decoder, not just the estimate.
			TmpSize = OutSize[0];
			int[] DecodedSize = { TmpSize };
			if (!B64Decode(Ctx, InBuffer, 0, InSize, OutBuffer, 0, DecodedSize))
			{
				FuncResult = BASE64_DECODE_INVALID_CHARACTER;
				OutSize[0] = 0;
				return FuncResult;
			}
			TmpSize = DecodedSize[0];

			// At last, process the Tail
			OutSize[0] -= TmpSize;
			if (!B64FinalizeDecoding(Ctx, OutBuffer, TmpSize, OutSize))
			{
				OutSize[0] = 0;
				FuncResult = BASE64_DECODE_INVALID_CHARACTER;
			}
			else
				OutSize[0] = TmpSize + OutSize[0];
		}
		else
		{
			OutSize[0] = TmpSize;
			FuncResult = BASE64_DECODE_NOT_ENOUGH_SPACE;
		}

		return FuncResult;
	}

	/*
	// Base64Encode
	//
	// Encodes a block of binary data to Base64.
	//
	// (Procedure results)
	// True if the data was successfully encoded.
	//
	// Parameters:
	//   [in] InBuffer - input buffer containing the data to be encoded
	//   [in, out] OutBuffer - output buffer that receives the encoded data
	//   [in, out] OutSize - the size of the out buffer
	//   [in] WrapLines - controls whether the encoded string is insert line breaks
	//
	// Remarks:
	// If OutBuffer is too small, the routine returns False and sets OutSize to the
	// required size. Typically the routine is called twice: 1st time to obtain the size of
	// the output buffer, and second time to do the actual encoding.
	//
	//----------------------------------------------------------------------------*/
	public final static boolean Base64Encode(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize, boolean WrapLines)
	{
		TSBBase64Context Ctx = new TSBBase64Context();
		int TmpSize, InSize;


		// Initialize the context
		InSize = InBuffer != null ? InBuffer.length : 0;

		if (!WrapLines)
			B64InitializeEncoding(Ctx, 0, TSBEOLMarker.emNone, false);
		else
			// Don't end the string with an EOL
			B64InitializeEncoding(Ctx, 64, TSBEOLMarker.emCRLF, false);    // Insert line breaks

		// Determine the upper estimate of the size of output that may be required for encoding the entire input buffer
		TmpSize = B64EstimateEncodedSize(Ctx, InSize);

		// A buffer at least as large as the estimate is enough to hold the bulk output and the
		// finalizer's last group.
		if (OutSize[0] >= TmpSize)
		{
			TmpSize = OutSize[0];
			int[] EncodedSize = { TmpSize };
			// The result is ignored because the capacity was already checked against the full
			// estimate.
			B64Encode(Ctx, InBuffer, 0, InSize, OutBuffer, 0, EncodedSize);

			TmpSize = EncodedSize[0];
			// Only the space left after the bulk output is passed to the finalizer.
			OutSize[0] = OutSize[0] - TmpSize;
			// Finalize
			B64FinalizeEncoding(Ctx, OutBuffer, TmpSize, OutSize);
			OutSize[0] = TmpSize + OutSize[0];				
			return true;
		}
		else
		{
			OutSize[0] = TmpSize;
			// Set the required output buffer size
			return false;
		}
	}

	/*
	//----------------------------------------------------------------------------
	// Base64Encode
	//
	// Encodes a part of a buffer to Base64, optionally wrapping the resulting
	// data string at 64 characters.
	//
	// (Procedure results)
	// True if the data was successfully encoded.
	//
	// Parameters:
	// [in] InBuffer - input buffer containing the data to be encoded
	// [in] InStartIndex - start for the InBuffer data
	// [in] InSize - number of bytes to be encoded from InBuffer
	// [in, out] OutBuffer - output buffer that receives the encoded data
	// [in] OutStartIndex - index in OutBuffer at which the encoded data is placed
	// [in, out] OutSize - the size of the out buffer
	// [in] WrapLines - controls whether the encoded string is insert line breaks
	//
	// Remarks:
	// If OutBuffer is too small, the routine returns False and sets OutSize to the
	// required size.
	//
	//----------------------------------------------------------------------------*/
	public final static boolean Base64Encode(byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, boolean WrapLines)
	{
		TSBBase64Context Ctx = new TSBBase64Context();
		int TmpSize;

		// Initialize the context
		if (!WrapLines)
		{
			B64InitializeEncoding(Ctx, 0, TSBEOLMarker.emNone, false);
		}
		else
		{
			// Don't end the string with an EOL
			B64InitializeEncoding(Ctx, 64, TSBEOLMarker.emCRLF, false);  // Insert line breaks
		}

		// Determine the upper estimate of the size of output that may be required for encoding the entire input buffer
		TmpSize = B64EstimateEncodedSize(Ctx, InSize);

		if (OutSize[0] >= TmpSize)
		{
			TmpSize = OutSize[0];
			// Encode
			int[] EncodedSize = { TmpSize };
			B64Encode(Ctx, InBuffer, InStartIndex, InSize, OutBuffer, OutStartIndex , EncodedSize);

			TmpSize = EncodedSize[0];
			OutSize[0] = OutSize[0] - TmpSize;
			// Finalize
			B64FinalizeEncoding(Ctx, OutBuffer, OutStartIndex + TmpSize, OutSize);
			OutSize[0] = TmpSize + OutSize[0];				
			return true;
		}
		else
		{
			OutSize[0] = TmpSize;			
			// Set the required output buffer size
			return false;
		}
	}

	/*
	// Base64EncodeString
	//
	// Encodes a string with Base64.
	//
	// (Procedure results)
	// Base64 presentation of the input string.
	//
	// Parameters:
	//   [in] InText - input text
	//   [in] WrapLines - when True, the encoded text is wrapped to multiple lines
	//
	// Remarks:
	// This routine converts the input string 'as is' into an array of bytes and then encodes
	// those bytes into a new string.
	//
	//----------------------------------------------------------------------------*/
	public final static String Base64EncodeString(String InText, boolean WrapLines)
	{
		int[] Size = { 0 };
		byte[] InBuf = {};
		byte[] OutBuf = {};
		byte[][] OutRef = new byte[1][];

		// Return an empty string if passed an empty string
		if (InText == null || InText.length() == 0)
		{
			return "";
		}
		else
		{
			try
			{
				InBuf = SBUtils.BytesOfString(InText);
				OutBuf = new byte[0];

				// The first call only determines the required size
				OutRef[0] = OutBuf;
				// The first call always fails on the empty buffer, but it leaves the required size
				// in Size.
				Base64Encode(InBuf, OutRef, Size, WrapLines);
				OutBuf = new byte[Size[0]];
				OutRef[0] = OutBuf;
				Base64Encode(InBuf, OutRef, Size, WrapLines);
				// The second call wrote Size[0] symbols, so the buffer is trimmed to that count;
				// the encoder may write fewer symbols than the estimate it sized for.
				OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutRef[0], new byte[Size[0]], false, true);
				return SBUtils.StringOfBytes(OutBuf);
			}
			finally
			{
				byte[][] ReleaseRef = { InBuf };
				SBUtils.ReleaseArray(ReleaseRef);
				ReleaseRef[0] = OutBuf;
				SBUtils.ReleaseArray(ReleaseRef);
			}
		}
	}

	/*
	// Base64DecodeString
	//
	// Decodes a Base64-encoded string.
	//
	// (Procedure results)
	// The decoded string.
	//
	// Parameters:
	//   [in] InText - input text
	//
	// Remarks:
	// This routine creates a new string that contains the decoded input string.
	//----------------------------------------------------------------------------*/
	public final static String Base64DecodeString(String InText)
	{
		int[] Size = { 0 };
		byte[] InBuf = {};
		byte[] OutBuf = {};
		byte[][] OutRef = new byte[1][];

		// Return an empty string if passed an empty string
		if (InText == null || InText.length() == 0)
		{
			return "";
		}
		else
		{
			try
			{
				InBuf = SBUtils.BytesOfString(InText);
				OutBuf = new byte[0];

				// The first call only determines the required size
				OutRef[0] = OutBuf;
				// The first call runs with OutSize 0 and only reports the size needed. If the
				// input is malformed, Size is left at 0.
				Base64Decode(InBuf, OutRef, Size);
				OutBuf = new byte[Size[0]];
				OutRef[0] = OutBuf;
				Base64Decode(InBuf, OutRef, Size);
				// The buffer is trimmed to the decoded count in Size[0], which can be smaller than
				// the estimate when the input ended with padding.
				OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutRef[0], new byte[Size[0]], false, true);

				return SBUtils.StringOfBytes(OutBuf);
			}
			finally
			{
				byte[][] ReleaseRef = { InBuf };
				SBUtils.ReleaseArray(ReleaseRef);
				ReleaseRef[0] = OutBuf;
				SBUtils.ReleaseArray(ReleaseRef);
			}
		}
	}

	/*
	// Base64EncodeArray
	//
	// Encodes a byte array to Base64 string.
	//
	// (Procedure results)
	// Resulting string.
	//
	// Parameters:
	//   [in] InBuf - byte array to encode
	//   [in] WrapLines - controls whether the encoded string is insert line breaks
	//
	//----------------------------------------------------------------------------*/
	public final static String Base64EncodeArray(byte[] InBuf, boolean WrapLines)
	{
		int[] Size = { 0 };
		byte[] OutBuf = {};
		byte[][] OutRef = new byte[1][];

		// Return an empty string if passed an empty array
		if ((InBuf != null ? InBuf.length : 0) == 0)
			return SBStrUtils.EmptyString;
		else
		{
			try
			{
				OutBuf = new byte[0];

				// The first call only determines the required size
				OutRef[0] = OutBuf;
				Base64Encode(InBuf, OutRef, Size, WrapLines);
				OutBuf = new byte[Size[0]];
				OutRef[0] = OutBuf;
				Base64Encode(InBuf, OutRef, Size, WrapLines);
				OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutRef[0], new byte[Size[0]], false, true);
				return SBUtils.StringOfBytes(OutBuf);
			}
			finally
			{
				byte[][] ReleaseRef = { OutBuf };
				SBUtils.ReleaseArray(ReleaseRef);
			}
		}
	}

	/*
	// Base64DecodeArray
	//
	// Decodes a Base64-encoded string.
	//
	// (Procedure results)
	// The decoded array of bytes.
	//
	// Parameters:
	//   [in] InBuf - input text to decode
	//
	//----------------------------------------------------------------------------*/
	public final static byte[] Base64DecodeArray(String InBuf)
	{
		byte[] InBytes = {};
		byte[] result = {};

		// Return an empty array if passed an empty string
		InBytes = SBUtils.EmptyArray();
		if (InBuf == null || InBuf.length() == 0)
		{
			result = SBUtils.EmptyArray();
		}
		else
		{
			InBytes = SBUtils.BytesOfString(InBuf);
			// The decoded data is never longer than the encoded text
			int[] Size = { InBytes != null ? InBytes.length : 0 };
			byte[][] ResultRef = { new byte[Size[0]] };
			Base64Decode(InBytes, ResultRef, Size);
			// The decode result code is not checked here; whatever count Size[0] holds afterwards,
			// including 0, sets the returned array's length.
			result = (byte[]) system.fpc_setlength_dynarr_generic(ResultRef[0], new byte[Size[0]], false, true);
		}

		return result;
	}

	/*
	// Base32EstimateEncodedSize
	//
	// Estimates the size of the output that may be produced by Base32-encoding
	// the given number of bytes;
	//
	// (Function result)
	// An estimate of the encoded data size
	//
	// Parameters:
	// [in] Context - the Base32 encoding context
	// [in] Size - the size of the byte array to encode
	//
	//----------------------------------------------------------------------------*/
	public final static int B32EstimateEncodedSize(TSBBase32Context Context, int InSize)
	{
		int result;

		// 5 bytes will need 8 characters + must round up to the closest 8
		result = ((InSize + 4) / 5) << 3;

		return result;
	}

	/*
	// B32InitializeEncoding
	//
	// Initializes the encoding context.
	//
	// Parameters:
	// [out] Context - the Base32 encoding context
	// [in] UseExtAlphabet - TRUE to use modified base32 alphabet. Defaults to False
	//
	//----------------------------------------------------------------------------*/
	public final static void B32InitializeEncoding(TSBBase32Context Context, boolean UseExtendedAlphabet)
	{
		Context.TailSize = 0;
		// The tail holds up to 5 bytes, one block, between calls.
		Context.Tail = (byte[]) system.fpc_setlength_dynarr_generic(Context.Tail, new byte[5], false, true);
		Context.Tail = (byte[]) system.fpc_setlength_dynarr_generic(Context.Tail, new byte[5], false, true);
		Context.UseExtAlphabet = UseExtendedAlphabet;
	}

	/*
	// B32Encode
	//
	// Encodes a portion of a byte array to Base32.
	//
	// (Procedure results)
	// TRUE if the portion was successfully encoded without errors. FALSE if the buffer is too small
	//
	// Parameters:
	// [in] Context - the Base32 encoding context
	// [in] Buffer - a buffer containing the bytes to be encoded
	// [in] Index - index of the first byte to encode
	// [in] Size - the size of the portion to encode
	// [in, out] OutBuffer - the buffer receiving the encoded portion
	// [in] OutIndex - the index at which the encoded portion must be placed
	// [in, out] OutSize - the size of the output buffer and the size of the encoded portion
	//
	// Remarks:
	// For the function to succeed, OutSize must have the following value
	// @code
	//   OutSize = (Ctx.TailSize + Size) / 5 * 8;
	// @endcode
	//
	//----------------------------------------------------------------------------*/
	public final static boolean B32Encode(TSBBase32Context Context, byte[] Buffer, int Index, int Size, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		boolean result = true;
		int Temp;

		// A negative Size fails. Zero succeeds with no change, and OutSize is left as passed in.
		if (Size < 0)
			result = false;
		if (Size > 0)
		{
			// Determine how many bytes we will process
			if (Size + Context.TailSize >= 5)
			{
				// Compute the output size for all complete blocks
				Temp = ((Size + Context.TailSize) / 5) << 3;

				// The passed outbuffer must be large enough to accommodate the resulting data
				if (OutSize[0] < Temp)
					result = false;

				if (result)
				{
					// This many input bytes fill the pending tail up to one full block.
					Temp = 5 - Context.TailSize;
					OutSize[0] = 0;
					if (Context.TailSize > 0)
					{
						SBUtils.Move(Buffer, Index, Context.Tail, Context.TailSize, Temp);
						Index += Temp;
						Size -= Temp;

						B32EncodeBlock(Context.Tail, 0, OutBuffer[0], OutIndex, Context.UseExtAlphabet);
						OutIndex += 8;
						OutSize[0] += 8;
						// A fresh zeroed tail, so a partial block at finalization encodes with
						// zero bits after the real data.
						Context.Tail = (byte[]) system.fpc_setlength_dynarr_generic(Context.Tail, new byte[5], false, true);
						Context.TailSize = 0;
					}

					// Now transform block by block	and store what we have
					while (Size >= 5)
					{
						B32EncodeBlock(Buffer, Index, OutBuffer[0], OutIndex, Context.UseExtAlphabet);
						Index += 5;
						Size -= 5;
						OutIndex += 8;
						OutSize[0] += 8;
					}

					// When the input ends on a block boundary, the tail stays empty.
					if (Size <= 0)
						return result;

					// At this point, Size is < 5, which means we have the excess stored in the
					// context tail. We will write the transformed output on finalization.
					SBUtils.Move(Buffer, Index, Context.Tail, 0, Size);
					Context.TailSize = Size;
				}
				else
					OutSize[0] = Temp;
			}
			else
			{
				// If we have less than 5 bytes, we can't process a block, so we simply store everything
				// in the tail for later inspection.
				OutSize[0] = 0;
				SBUtils.Move(Buffer, Index, Context.Tail, Context.TailSize, Size);
				Context.TailSize += Size;
				return result;
			}
		}

		return result;
	}

	/*
	// B32FinalizeEncoding
	//
	// Completes the encoding operation adding padding and writing last blocks.
	//
	// (Procedure results)
	// TRUE if the encoding was completed without errors. FALSE if the buffer is too small
	//
	// Parameters:
	// [in] Context - the Base32 encoding context
	// [in, out] OutBuffer - the buffer receiving the encoded portion
	// [in] OutIndex - index at which to store the first byte
	// [in, out] OutSize - size of output buffer (must be at least 8)
	//
	//----------------------------------------------------------------------------*/
	public final static boolean B32FinalizeEncoding(TSBBase32Context Context, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		boolean result = true;

		if (Context.TailSize != 0)
		{
			// Check the output size
			if (OutSize[0] < 8)
				result = false;
			// OutSize is always 8 when a tail exists, even if the buffer was too small, so it
			// reports the size needed.
			OutSize[0] = 8;
			if (result)
			{
				// Copy and transform the excess Tail bytes
				B32EncodeBlock(Context.Tail, 0, OutBuffer[0], OutIndex, Context.UseExtAlphabet);
				// Replace the symbols that carry no tail data with padding
				OutBuffer[0][OutIndex + 7] = base64PadByte;
				if (Context.TailSize < 4)
				{
					OutBuffer[0][OutIndex + 6] = base64PadByte;
					OutBuffer[0][OutIndex + 5] = base64PadByte;
				}
				if (Context.TailSize < 3)
					OutBuffer[0][OutIndex + 4] = base64PadByte;
				if (Context.TailSize < 2)
				{
					OutBuffer[0][OutIndex + 3] = base64PadByte;
					OutBuffer[0][OutIndex + 2] = base64PadByte;
				}
			}
		}
		else
		{
			// With no tail there is nothing to finalize, and 0 bytes are written.
			OutSize[0] = 0;
			result = true;
		}
		return result;
	}

	/*
	// Base32Encode
	//
	// Encodes a byte array to Base32.
	//
	// (Procedure results)
	// Returns TRUE if the byte array was properly encoded
	//
	// Parameters:
	// [in] InBuffer - the array of bytes to encode
	// [in] InIndex - index of the first byte to encode
	// [in] InSize - the size of the byte array to encode
	// [in, out] OutBuffer - the buffer receiving the encoded array
	// [in] OutIndex - the index of the output buffer at which the first encoded character must be placed
	// [in, out] OutSize - the size of the encoded text
	// [in] UseExtAlphabet - TRUE to use base32 alphabet. Defaults to False
	//----------------------------------------------------------------------------*/
	public final static boolean Base32Encode(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize, boolean UseExtendedAlphabet)
	{
		boolean result;
		TSBBase32Context Context = new TSBBase32Context();
		int Size;

		// Initialize the Base32 context
		B32InitializeEncoding(Context, UseExtendedAlphabet);
		// Check the output buffer for capacity
		Size = B32EstimateEncodedSize(Context, InSize);
		if (OutSize[0] < Size)
			result = false;
		else
			result = true;

		// OutSize is set to the estimate whether or not the buffer was large enough, so a caller
		// can retry with that size.
		OutSize[0] = Size;
		// Set the output size

		if (result)
		{
			int[] EncodedSize = { Size };
			result = B32Encode(Context, InBuffer, InIndex, InSize, OutBuffer, OutIndex, EncodedSize);
			Size = EncodedSize[0];
			if (result)
			{
				// The finalizer writes after the bulk output, into whatever room remains of the
				// estimated size.
				OutIndex += Size;
				Size = OutSize[0] - Size;
				int[] TailSize = { Size };
				result = B32FinalizeEncoding(Context, OutBuffer, OutIndex, TailSize);
			}
		}

		return result;
	}

	/*
	// Base32EncodeBuffer
	//
	// Encodes a byte buffer to Base32 representation.
	//
	// (Function result)
	// Returns the result of the conversion
	//
	// Parameters:
	// [in] Data - the buffer containing the data to be encoded
	// [in] UseExtAlphabet - TRUE to use base32 alphabet. Defaults to False
	//
	//----------------------------------------------------------------------------*/
	public final static byte[] Base32EncodeBuffer(byte[] Data, boolean UseExtendedAlphabet)
	{
		TSBBase32Context Context = new TSBBase32Context();
		byte[] result = {};
		int Dummy, Size;

		if ((Data != null ? Data.length : 0) != 0)
		{
			// Initialize the context
			B32InitializeEncoding(Context, UseExtendedAlphabet);
			// Determine the required number of characters
			Size = B32EstimateEncodedSize(Context, Data.length);
			// The buffer holds exactly the estimate, covering every started block, so the
			// finalizer fits in the space left after the bulk output.
			result = new byte[Size];
			// Encode
			byte[][] ResultRef = { result };
			int[] SizeRef = { Size };
			boolean Encoded = B32Encode(Context, Data, 0, Data.length, ResultRef, 0, SizeRef);
			result = ResultRef[0];
			Size = SizeRef[0];

			if (!Encoded)
			{
				//Something's wrong!
				result = new byte[0];
			}
			else
			{
				// Finalize
				Dummy = Size;
				// Determine the number of bytes left in the buffer
				Size = result.length - Size;
				SizeRef[0] = Size;
				boolean Finalized = B32FinalizeEncoding(Context, ResultRef, Dummy, SizeRef);
				result = ResultRef[0];
				if (!Finalized)
				{
					//Something's wrong!
					result = new byte[0];
				}
			}
		}
		else
			result = new byte[0];

		return result;
	}

	/*
	// Base32EncodeString
	//
	// Encodes a byte encoded string to Base32 presentation.
	//
	// (Function result)
	// Returns a string containing Base32-encoded value
	//
	// Parameters:
	// [in] Data - a byte encoded string to be encoded
	// [in] UseExtAlphabet - TRUE to use base32 alphabet. Defaults to False
	//
	//----------------------------------------------------------------------------*/
	public final static String Base32EncodeString(String Data, boolean UseExtendedAlphabet)
	{
		String result = "";

		if (Data != null && Data.length() != 0)
			result = SBUtils.StringOfBytes(Base32EncodeBuffer(SBUtils.BytesOfString(Data), UseExtendedAlphabet));
		else
			result = "";

		return result;
	}

	/*
	// B32EstimateDecodedSize
	//
	// Estimates the size of the buffer that may receive a decoded representation
	// of the input data.
	//
	// (Function result)
	// Returns estimated size of decoded data
	//
	// Parameters:
	// [in] Context - the Base32 decoding context
	// [in] Size - the size of the base32-encoded byte array
	//
	//----------------------------------------------------------------------------*/
	public final static int B32EstimateDecodedSize(TSBBase32Context Context, int InSize)
	{
		int result;

		// Only whole 8-symbol blocks are accepted; any other length returns -1 as a size error.
		if ((InSize % 8) != 0)
			result = -1;
		else
			result = (InSize / 8) * 5;
		/* Encoded buffer size must be multiple of 8 characters
		//  5 bytes will need 8 characters */


		return result;
	}

	/*
	// B32InitializeDecoding
	//
	// Initializes the decoding context.
	//
	// Parameters:
	// [out] Context - the Base32 decoding context
	// [in] UseExtAlphabet - TRUE to use modified base32 alphabet. Defaults to False
	//
	//----------------------------------------------------------------------------*/
	public final static void B32InitializeDecoding(TSBBase32Context Context, boolean UseExtendedAlphabet)
	{
		Context.TailSize = 0;
		// The decoding tail holds up to 8 symbols, one block.
		Context.Tail = (byte[]) system.fpc_setlength_dynarr_generic(Context.Tail, new byte[8], false, true);
		Context.UseExtAlphabet = UseExtendedAlphabet;
	}

	/*
	// B32Decode
	//
	// Decodes a portion of a byte array to binary data.
	//
	// (Procedure results)
	// TRUE if the encoding operation completed successfully, FALSE otherwise.
	//
	// Parameters:
	// [in] Context - the Base32 decoding context
	// [in] Buffer - the array of bytes containing portion to be encoded
	// [in] Index - the index at which the byte array portion starts
	// [in] Size - the size of the portion to decode
	// [in, out] OutBuffer - the output buffer receiving the decoded data
	// [in] OutIndex - the index at which the decoded data must be placed
	// [in, out] OutSize - size of the output buffer
	//
	// Remarks:
	// For the function to succeed, OutSize must have the following value
	// @code
	//   OutSize = (Ctx.TailSize + Size) \ 8 * 5;
	// @endcode
	// After the complete portion is decoded, B32FinalizeDecoding can be
	// called to perform the final integrity check.
	//
	//----------------------------------------------------------------------------*/
	public final static boolean B32Decode(TSBBase32Context Context, byte[] Buffer, int Index, int Size, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		boolean result = false;
		int Temp;

		if (Size > 0)
		{
			// Determine how many bytes we will process
			if (Size + Context.TailSize >= 8)
			{
				// Compute the output size for all complete blocks
				Temp = ((Size + Context.TailSize) >>> 3) * 5;

				// The passed outbuffer must be large enough to accommodate the resulting data
				if (OutSize[0] >= Temp)
				{
					OutSize[0] = 0;
					if (Context.TailSize > 0)
					{
						Temp = 8 - Context.TailSize;
						SBUtils.Move(Buffer, Index, Context.Tail, Context.TailSize, Temp);
						Index += Temp;
						Size -= Temp;

						// A return of 0 from B32DecodeBlock means an invalid symbol. OutSize -1
						// marks this, so callers can tell it apart from a size failure.
						Temp = B32DecodeBlock(Context.Tail, 0, OutBuffer[0], OutIndex, Context.UseExtAlphabet);
						if (Temp == 0)
						{
							OutSize[0] = -1;
							return result;
						}
						OutIndex += Temp;
						OutSize[0] += Temp;
						Context.Tail = (byte[]) system.fpc_setlength_dynarr_generic(Context.Tail, new byte[8], false, true);
						Context.TailSize = 0;
						// A short block contains padding, which ends the encoded data
						if (Temp < 5)
						{
							result = true;
							return result;
						}
					}

					// Process everything in 8-byte groups
					while (Size >= 8)
					{
						Temp = B32DecodeBlock(Buffer, Index, OutBuffer[0], OutIndex, Context.UseExtAlphabet);

						if (Temp == 0)
						{
							// This will be the case if the character sequence contained invalid characters
							OutSize[0] = -1;
							return result;
						}
						Index += 8;
						Size -= 8;
						OutIndex += Temp;
						OutSize[0] += Temp;
						if (Temp < 5)
						{
							result = true;
							return result;
						}
					}

					// At this point, Size is < 8, which means we have the excess stored in the
					// context tail.
					if (Size > 0)
					{
						SBUtils.Move(Buffer, Index, Context.Tail, 0, Size);
						Context.TailSize = Size;
					}
					result = true;
				}
				else
					OutSize[0] = Temp;
			}
			else
			{
				// If we have less than 8 bytes, we can't process a block, so we simply store everything
				// in the tail for later inspection.
				OutSize[0] = 0;
				SBUtils.Move(Buffer, Index, Context.Tail, Context.TailSize, Size);
				Context.TailSize += Size;
				result = true;
			}
		}
		else
		{
			// A negative Size fails. Zero succeeds and reports 0 bytes.
			if (Size != 0)
				result = false;
			else
				result = true;
			OutSize[0] = 0;
		}

		return result;
	}

	/*
	// B32FinalizeDecoding
	//
	// Finalizes the decoding pocess by checking the integrity info.
	//
	// (Procedure results)
	// TRUE if the decoding operation was finalized without errors.
	//
	// Parameters:
	// [in] Context - the Base32 decoding context
	//
	//----------------------------------------------------------------------------*/
	public final static boolean B32FinalizeDecoding(TSBBase32Context Context)
	{
		boolean result;

		// Check the tail size, which must be 0, otherwise, the encoded string was not
		// properly aligned.
		if (Context.TailSize != 0)
			result = false;
		else
			result = true;
		return result;
	}

	/*
	// Base32Decode
	//
	// Decodes a portion of a byte array to binary data.
	//
	// (Procedure results)
	// TRUE if the encoding operation completed successfully, FALSE otherwise.
	//
	// Parameters:
	// [in] InBuffer - the array of bytes containing portion to be encoded
	// [in] InIndex - the index at which the byte array portion starts
	// [in] InSize - the size of the portion to decode
	// [in, out] OutBuffer - the output buffer receiving the decoded data
	// [in] OutIndex - the index at which the decoded data must be placed
	// [in, out] OutSize - size of the output buffer
	// [in] UseExtAlphabet - TRUE to use base32 alphabet. Defaults to False
	// Remarks:
	// the difference of this function with B32Decode is that while B32Decode is
	// designed to handle streams of data (i.e. data arriving in blocks), this
	// function decodes a data block in a single function call.
	//
	//----------------------------------------------------------------------------*/
	public final static boolean Base32Decode(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize, boolean UseExtendedAlphabet)
	{
		boolean result;
		int Size;
		TSBBase32Context Context = new TSBBase32Context();

		// Initialize the decoding context
		B32InitializeDecoding(Context, UseExtendedAlphabet);
		// Prepare the output array
		if (OutSize[0] < B32EstimateDecodedSize(Context, InSize))
			result = false;
		else
			result = true;

		Size = B32EstimateDecodedSize(Context, InSize);
		OutSize[0] = Size;

		if (result)
		{
			// Decode
			result = B32Decode(Context, InBuffer, InIndex, InSize, OutBuffer, OutIndex, OutSize);

			if (result)
			{
				// Finalize
				result = B32FinalizeDecoding(Context);
			}
		}

		return result;
	}

	/*
	// Base32DecodeBuffer
	//
	// Decodes a base32-encoded byte array.
	//
	// (Function result)
	// Returns a byte array containing the decoded data
	//
	// Parameters:
	// [in] Data - byte array containing the data to decode
	// [in] UseExtAlphabet - TRUE to use base32 alphabet. Defaults to False
	//
	//----------------------------------------------------------------------------*/
	public final static byte[] Base32DecodeBuffer(byte[] Data, boolean UseExtendedAlphabet)
	{
		try
		{
			TSBBase32Context Context = new TSBBase32Context();
			byte[] result = {};
			int Size;

			if ((Data != null ? Data.length : 0) != 0)
			{
				// Initialize the context
				B32InitializeDecoding(Context, UseExtendedAlphabet);
				// Determine the required size
				Size = B32EstimateDecodedSize(Context, Data.length);
				// -1 from the estimate means the input length is not a multiple of 8.
				if (Size < 0)
				{
					// In this case, the input buffer size is not a multiple of 8
					throw new EElBase32Error("Input data size must be multiple of 8", SB_BASE32_INVALID_DATA_SIZE);
				}

				result = new byte[Size];
				// Decode
				byte[][] ResultRef = { result };
				int[] SizeRef = { Size };
				boolean Decoded = B32Decode(Context, Data, 0, Data.length, ResultRef, 0, SizeRef);
				result = ResultRef[0];
				Size = SizeRef[0];

				if (!Decoded)
				{
					//Error in Size is signalled with -1 value
					result = new byte[0];
					// A negative size means an invalid symbol was found; for other failures an
					// empty array is returned without an exception.
					if (Size < 0)
					{
						// In this case, the contents of the input buffer are not base32 encoded.
						throw new EElBase32Error("Input buffer contains invalid data that is not base32 encoded", SB_BASE32_INVALID_DATA);
					}
				}
				else if (!B32FinalizeDecoding(Context))
					// Finalize
					result = new byte[0];
				else if (result.length > Size)
				{
					// The input data contained padding, so fewer bytes were decoded than estimated.
					// So we truncate the buffer.
					result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
				}
			}
			else
				result = new byte[0];

			return result;
		}
		catch (Throwable e)
		{
			// The exception is thrown again unchanged, so a checked exception can pass through
			// without being declared.
			throw rethrow(e);
		}
	}

	/*
	// Base32DecodeString
	//
	// Decodes a base32 data string
	//
	// (Function result)
	// Returns the result of the operation
	//
	// Parameters:
	// [in] Data - string containing base32-encoded data string
	// [in] UseExtAlphabet - TRUE to use base32 alphabet. Defaults to False
	//
	//----------------------------------------------------------------------------*/
	public final static String Base32DecodeString(String Data, boolean UseExtendedAlphabet)
	{
		String result = "";

		if (Data != null && Data.length() != 0)
			result = SBUtils.StringOfBytes(Base32DecodeBuffer(SBUtils.BytesOfString(Data), UseExtendedAlphabet));
		else
			result = "";

		return result;
	}

	/*
	// Base32Extract
	//
	// Extracts a valid (non-fragmented) portion of input
	//
	// (Function result)
	// Returns the extracted base32-encoded array
	//
	// Parameters:
	// [in] Data - byte array containing a base32-encoded data string
	// [in] Start - position to start the extraction from
	// [in] Size - number of bytes to extract
	// [in] UseExtAlphabet - TRUE to use base32 alphabet. Defaults to False
	//
	//----------------------------------------------------------------------------*/
	public final static byte[] Base32Extract(byte[] Data, int Start, int Size, boolean UseExtendedAlphabet)
	{
		byte[] result = {};
		byte[] Alphabet = {};
		int Count, I;

		Count = Data != null ? Data.length : 0;

		// A start at or past the end gives an empty result.
		if ((Count == 0) || (Count <= Start))
			result = new byte[0];
		else
		{
			// Determine the end position of the extraction
			if (Size != 0)
				// Here we're always zero-based
				Size = (int)SBUtils.Min(Count, (long)(Start + Size));
			else
				Size = Count;

			// Select the alphabet table
			Count = 0;
			if (!UseExtendedAlphabet)
			{
				Alphabet = new byte[256];
				SBUtils.Move(Base32Values, 0, Alphabet, 0, 256);
			}
			else
			{
				Alphabet = new byte[256];
				SBUtils.Move(Base32ExtValues, 0, Alphabet, 0, 256);
			}
			// Count symbols until the first invalid one
			for (I = Start; I <= Size - 1; I++)
			{
				// Padding bytes count as valid. The first byte that is neither padding nor an
				// alphabet symbol ends the scan.
				if (((Data[I] & 0xFF) == 61) || ((Alphabet[Data[I] & 0xFF] & 0xFF) & 0xFF) != 255)
					Count++;
				else
					break;
			}

			// Do not extract a fragmented 8-character string
			Count &= ~7;

			result = new byte[Count]; 
			if (Count > 0)
				SBUtils.Move(Data, Start, result, 0, Count);
		}

		return result;
	}

	/*
	// Base32Extract
	//
	// Extracts a valid (non-fragmented) portion of input
	//
	// (Function result)
	// Returns the extracted base32-encoded string
	//
	// Parameters:
	// [in] Data - string containing a base32-encoded data string
	// [in] Start - position to start the extraction from
	// [in] Size - number of bytes to extract
	// [in] UseExtAlphabet - TRUE to use base32 alphabet. Defaults to False
	//
	//----------------------------------------------------------------------------*/
	public final static String Base32Extract(String Data, int Start, int Size, boolean UseExtendedAlphabet)
	{
		String result = "";
		// The string form takes a 1-based Start and converts it to 0-based for the byte form.
		result = SBUtils.StringOfBytes(Base32Extract(SBUtils.BytesOfString(Data), Start - 1, Size, UseExtendedAlphabet)); // Data is 1-based, but here we're addressing it 0-based

		return result;
	}

	/*
	// URLEncode
	//
	// Encodes a string using the URLEncode mechanism.
	//
	// (Procedure results)
	// The URLEncode presentation of String.
	//
	// Parameters:
	//   [in] Data - string to encode
	//
	//----------------------------------------------------------------------------*/
	public final static String URLEncode(String Data)
	{
		String result = "";
		byte[] UTF8Src = {};
		short B1;
		int ix;

		result = "";
		try
		{
			// The text is encoded as UTF-8 first, so percent escapes stand for UTF-8 bytes.
			UTF8Src = SBStrUtils.StrToUTF8(Data);

			for (ix = 0; ix <= (UTF8Src != null ? UTF8Src.length : 0) - 1; ix++)
			{
				B1 = (short)(UTF8Src[ix] & 0xFF);

				// Unreserved characters: letters, digits, '-', '.', '_', '~'
				if (((B1 >= 65) && (B1 <= 90)) || ((B1 >= 97) && (B1 <= 122)) || ((B1 >= 48) && (B1 <= 57)) || (B1 == 45) || (B1 == 46) || (B1 == 95) || (B1 == 126))
					result = result + system.fpc_char_to_unicodestr((byte)B1);
				else
					result = result + "%" + SBStrUtils.UpperCase(SBUtils.IntToHex(B1, 2));
			}
		}
		finally
		{
			byte[][] ReleaseRef = { UTF8Src };
			SBUtils.ReleaseArray(ReleaseRef);
		}

		return result;
	}

	/*
	// URLDecode
	//
	// Decodes an URLEncoded string.
	//
	// (Procedure results)
	// The decoded string.
	//
	// Parameters:
	//   [in] Data - string to decode
	//
	//----------------------------------------------------------------------------*/
	public final static String URLDecode(String Data)
	{
		byte[] DataArr = {};
		byte[] UTF8Str = {};
		short B1, B2, BV;
		short State;
		String Msg;
		String result = "";
		int ix;

		try
		{
			try
			{
				B1 = 0;
				State = 0;
				UTF8Str = SBUtils.EmptyBuffer();
				DataArr = SBUtils.BytesOfString(Data);

				for (ix = 0; ix <= (DataArr != null ? DataArr.length : 0) - 1; ix++)
				{
					B2 = (short)(DataArr[ix] & 0xFF);
					// State 0 copies plain characters, state 1 expects the high hex digit, and
					// state 2 expects the low one. After the low digit the decoded byte is
					// appended and the state returns to 0.
					switch (State)
					{
						case 0:  // Regular mode
							if (B2 == 37) // '%' - begin a special symbol
							{
								State = 1;
							}
							else
							{
								// Data.charAt(ix) is used, so this relies on BytesOfString giving
								// one byte per character, keeping ix aligned with the string.
								UTF8Str = TBufferTypeConst.assign(TBufferTypeConst.plus(TBufferTypeConst.assign(UTF8Str), system.fpc_uchar_to_unicodestr(Data.charAt(ix + 1 - 1))));
							}
							break;

						case 1:    // High nibble
						case 2:   // Low nibble
							if ((B2 >= 65) && (B2 <= 70)) //'A'..'F'
								BV = (short)(B2 - 55 & 0xFF);
							else if ((B2 >= 97) && (B2 <= 102)) //'a'..'f'
								BV = (short)(B2 - 87 & 0xFF);
							else if ((B2 >= 48) && (B2 <= 57)) //'0'..'9'
								BV = (short)(B2 - 48 & 0xFF);
							else
							{
								Msg = "";
								Msg = Msg + ("Unexpected character: 0x") + (SBUtils.IntToHex(B2, 2));
								// A non-hex character after '%' raises an error instead of being
								// passed through.
								throw new EElURLDecodeError(Msg);
							}
							if (State == 1)
							{
								B1 = BV;
								State = 2;
							}
							else
							{
								// For example, high digit 2 and low digit 0 give byte 0x20.
								B2 = (short)((BV | (B1 << 4)) & 0xFF);
								UTF8Str = SBUtils.SBConcatBuffers(UTF8Str, SBUtils.BytesOfString(system.fpc_char_to_unicodestr((byte)B2)));
								State = 0;
							}
							break;
					}
				}

				// The collected bytes are read as UTF-8, so a multibyte character split into
				// several %XX escapes is rebuilt.
				result = SBStrUtils.UTF8ToStr(UTF8Str);
			}
			finally
			{
				UTF8Str = new byte[0];
				DataArr = new byte[0];
			}
		}
		catch (Throwable e) {
			throw rethrow(e);
		}

		return result;
	}

	// Returns the value of a hexadecimal digit ($0 .. $9 and $A .. $F), 0 for other characters
	final static int GetHexNum(char C)
	{
		int result = 0;
		int i;

		// Upper- and lower-case digits are both accepted. Any other character yields 0, the same
		// value as '0', so it cannot be told apart.
		for (i = 1; i <= 16; i++)
		{
			if ((hexNumLowerAlphabet.charAt(i - 1) == C) || (hexNumUpperAlphabet.charAt(i - 1) == C))
			{
				result = i - 1;
				break;
			}
		}

		return result;
	}

	/*
	// Base16DecodeString
	//
	// Decodes a HEX-encoded string.
	//
	// (Procedure results)
	// The decoded array of bytes.
	//
	// Parameters:
	//   [in] Data - input text to decode
	//
	//----------------------------------------------------------------------------*/
	public final static byte[] Base16DecodeString(String Data)
	{
		int i;
		int OutIdx;
		byte[] result = {};
		int DataLength = Data != null ? Data.length() : 0;

		// The output has one byte per pair of characters. An odd final character is ignored,
		// because the loop needs both characters of a pair.
		result = new byte[DataLength / 2];

		OutIdx = 0;

		i = 1;
		while (DataLength > i)
		{
			// For example, the pair "1f" gives (1 << 4) | 15 = 0x1F.
			result[OutIdx] = (byte)(((GetHexNum(Data.charAt(i - 1)) << 4) | GetHexNum(Data.charAt(i + 1 - 1))) & 0xFF);
			i = i + 2;
			OutIdx += 1;
		}

		return result;
	}

	/**
	 * Encodes one 5-byte block into 8 symbols of 5 bits each, most significant bits first. Both
	 * buffers must hold a full block at the given offsets.
	 */
	static final void B32EncodeBlock(byte[] InBlock, int InStart, byte[] OutBlock, int OutStart, boolean UseExtendedAlphabet)
	{
		byte[] Alphabet = {};

		if (!UseExtendedAlphabet)
		{
			Alphabet = new byte[32];
			SBUtils.Move(Base32Symbols, 0, Alphabet, 0, 32);
		}
		else
		{
			Alphabet = new byte[32];
			SBUtils.Move(Base32ExtSymbols, 0, Alphabet, 0, 32);
		}

		// Symbol bit sources: symbol 0 takes byte 0 bits 7..3; symbol 1 takes byte 0 bits 2..0 and
		// byte 1 bits 7..6. The rest follow the same 5-bit stride across all 40 bits.
		OutBlock[OutStart] = (byte) (Alphabet[(InBlock[InStart] & 0xFF) >>> 3] & 0xFF);
		OutBlock[OutStart + 1] = (byte) (Alphabet[(((InBlock[InStart] & 0xFF) & 7) << 2) | ((InBlock[InStart + 1] & 0xFF) >>> 6)] & 0xFF);
		OutBlock[OutStart + 2] = (byte) (Alphabet[((InBlock[InStart + 1] & 0xFF) & 0x3E) >>> 1] & 0xFF);
		OutBlock[OutStart + 3] = (byte) (Alphabet[(((InBlock[InStart + 1] & 0xFF) & 1) << 4) | ((InBlock[InStart + 2] & 0xFF) >>> 4)] & 0xFF);
		OutBlock[OutStart + 4] = (byte) (Alphabet[(((InBlock[InStart + 2] & 0xFF) & 0xF) << 1) | ((InBlock[InStart + 3] & 0xFF) >>> 7)] & 0xFF);
		OutBlock[OutStart + 5] = (byte) (Alphabet[((InBlock[InStart + 3] & 0xFF) & 0x7C) >>> 2] & 0xFF); // %01111100
		OutBlock[OutStart + 6] = (byte) (Alphabet[(((InBlock[InStart + 3] & 0xFF) & 3) << 3) | ((InBlock[InStart + 4] & 0xFF) >>> 5)] & 0xFF);
		OutBlock[OutStart + 7] = (byte) (Alphabet[(InBlock[InStart + 4] & 0xFF) & 0x1F] & 0xFF);
	}

	
	/**
	 * Decodes one 8-symbol block. It returns the number of bytes written, 1 to 5, ending at the
	 * first padding symbol in positions 2, 4, 5 or 7, or 0 on an invalid symbol. Bytes before the
	 * invalid symbol may already be written.
	 */
	static final int B32DecodeBlock(byte[] InBlock, int InStart, byte[] OutBlock, int OutStart, boolean UseExtendedAlphabet)
	{
		short C1, C2, C3;
		byte[] Alphabet = {};

		if (!UseExtendedAlphabet)
		{
			Alphabet = new byte[256];
			SBUtils.Move(Base32Values, 0, Alphabet, 0, 256);
		}
		else
		{
			Alphabet = new byte[256];
			SBUtils.Move(Base32ExtValues, 0, Alphabet, 0, 256);
		}

		C1 = (short)(Alphabet[(InBlock[InStart] & 0xFF)] & 0xFF);
		C2 = (short)(Alphabet[(InBlock[InStart + 1] & 0xFF)] & 0xFF);
		
		// Early check for invalid characters
		if (C1 == 255 || C2 == 255)
			return 0;
		else
		{
			// Output byte 1: 5 bits of the first symbol and 3 bits of the second one
			OutBlock[OutStart] = (byte)((C1 << 3 | (C2 >>> 2)) & 0xFF);

			C1 = (short)(InBlock[InStart + 2] & 0xFF);
			// If the third symbol is padding '=', 1 byte was decoded
			if (C1 == 61)
				return 1;
			else
			{
				C1 = (short)(Alphabet[C1] & 0xFF);
				C3 = (short)(Alphabet[(InBlock[InStart + 3] & 0xFF)] & 0xFF);

				if ((C1 == 255) || (C3 == 255))
					return 0;
				else
				{
					// Output byte 2
					OutBlock[OutStart + 1] = (byte)(C3 >>> 4 | (C2 << 6 | (C1 << 1) & 0xFF));

					C1 = (short)(InBlock[InStart + 4] & 0xFF);					
					// If the fifth symbol is padding '=', 2 bytes were decoded
					if (C1 == 61)
						return 2;
					else
					{
						C1 = (short)(Alphabet[C1] & 0xFF);
						
						if (C1 == 255)
							return 0;
						else
						{
							// Output byte 3
							OutBlock[OutStart + 2] = (byte)(((C3 << 4) | (C1 >>> 1)) & 0xFF);
							C2 = (short)(InBlock[InStart + 5] & 0xFF);
							
							// If the sixth symbol is padding '=', 3 bytes were decoded
							if (C2 == 61)
								return 3;
							else
							{
								C2 = (short)(Alphabet[C2] & 0xFF);
								C3 = (short)((Alphabet[InBlock[InStart + 6] & 0xFF]) & 0xFF);
								
								if (C2 == 255 || C3 == 255)
									return 0;
								else
								{
									// Output byte 4
									OutBlock[OutStart + 3] = (byte)((C3 >>> 3 | (C1 << 7 | C2 << 2)) & 0xFF);
									
									C1 = (short)(InBlock[InStart + 7] & 0xFF);
									
									// If the last symbol is padding '=', 4 bytes were decoded
									if (C1 == 61)
										return 4;
									else
									{
										C1 = (short)(Alphabet[C1] & 0xFF);
										
										if (C1 == 255)
											return 0;
										else
										{
											// Output byte 5
											OutBlock[OutStart + 4] = (byte)((C1 | (C3 << 5)) & 0xFF);
											return 5;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	// Rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
