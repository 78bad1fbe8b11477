/*
 * Implements the RC2 block cipher on 64-bit blocks and reads and writes its ASN.1 algorithm
 * parameters. ExpandKey turns a 1 to 128 byte key into 64 sixteen-bit round-key words. Encrypt and
 * Decrypt then transform a block in place. The block is held as two ints in single-element arrays,
 * each int packing two 16-bit words low half first. ParseASN1Params and WriteASN1Params convert
 * between an effective key size plus IV and a DER SEQUENCE holding an optional INTEGER version
 * code and an OCTET STRING IV.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRC2 {
/**
 * Block size in bytes; Encrypt and Decrypt carry these 8 bytes as two packed ints.
 */
public static final byte TRC2BufferSize = 8;
/**
 * Number of 16-bit words ExpandKey writes, so the ExpandedKey array callers pass must hold at
 * least this many.
 */
public static final byte TRC2ExpandedKeyLength = 64;

/**
 * 256-entry substitution table used by ExpandKey. Entries are signed Java bytes, so every lookup
 * masks the index with 0xFF.
 */
static byte[] RC2Box = new byte[256];

static {
	RC2Box[0] = -39;
	RC2Box[1] = 120;
	RC2Box[2] = -7;
	RC2Box[3] = -60;
	RC2Box[4] = 25;
	RC2Box[5] = -35;
	RC2Box[6] = -75;
	RC2Box[7] = -19;
	RC2Box[8] = 40;
	RC2Box[9] = -23;
	RC2Box[10] = -3;
	RC2Box[11] = 121;
	RC2Box[12] = 74;
	RC2Box[13] = -96;
	RC2Box[14] = -40;
	RC2Box[15] = -99;
	RC2Box[16] = -58;
	RC2Box[17] = 126;
	RC2Box[18] = 55;
	RC2Box[19] = -125;
	RC2Box[20] = 43;
	RC2Box[21] = 118;
	RC2Box[22] = 83;
	RC2Box[23] = -114;
	RC2Box[24] = 98;
	RC2Box[25] = 76;
	RC2Box[26] = 100;
	RC2Box[27] = -120;
	RC2Box[28] = 68;
	RC2Box[29] = -117;
	RC2Box[30] = -5;
	RC2Box[31] = -94;
	RC2Box[32] = 23;
	RC2Box[33] = -102;
	RC2Box[34] = 89;
	RC2Box[35] = -11;
	RC2Box[36] = -121;
	RC2Box[37] = -77;
	RC2Box[38] = 79;
	RC2Box[39] = 19;
	RC2Box[40] = 97;
	RC2Box[41] = 69;
	RC2Box[42] = 109;
	RC2Box[43] = -115;
	RC2Box[44] = 9;
	RC2Box[45] = -127;
	RC2Box[46] = 125;
	RC2Box[47] = 50;
	RC2Box[48] = -67;
	RC2Box[49] = -113;
	RC2Box[50] = 64;
	RC2Box[51] = -21;
	RC2Box[52] = -122;
	RC2Box[53] = -73;
	RC2Box[54] = 123;
	RC2Box[55] = 11;
	RC2Box[56] = -16;
	RC2Box[57] = -107;
	RC2Box[58] = 33;
	RC2Box[59] = 34;
	RC2Box[60] = 92;
	RC2Box[61] = 107;
	RC2Box[62] = 78;
	RC2Box[63] = -126;
	RC2Box[64] = 84;
	RC2Box[65] = -42;
	RC2Box[66] = 101;
	RC2Box[67] = -109;
	RC2Box[68] = -50;
	RC2Box[69] = 96;
	RC2Box[70] = -78;
	RC2Box[71] = 28;
	RC2Box[72] = 115;
	RC2Box[73] = 86;
	RC2Box[74] = -64;
	RC2Box[75] = 20;
	RC2Box[76] = -89;
	RC2Box[77] = -116;
	RC2Box[78] = -15;
	RC2Box[79] = -36;
	RC2Box[80] = 18;
	RC2Box[81] = 117;
	RC2Box[82] = -54;
	RC2Box[83] = 31;
	RC2Box[84] = 59;
	RC2Box[85] = -66;
	RC2Box[86] = -28;
	RC2Box[87] = -47;
	RC2Box[88] = 66;
	RC2Box[89] = 61;
	RC2Box[90] = -44;
	RC2Box[91] = 48;
	RC2Box[92] = -93;
	RC2Box[93] = 60;
	RC2Box[94] = -74;
	RC2Box[95] = 38;
	RC2Box[96] = 111;
	RC2Box[97] = -65;
	RC2Box[98] = 14;
	RC2Box[99] = -38;
	RC2Box[100] = 70;
	RC2Box[101] = 105;
	RC2Box[102] = 7;
	RC2Box[103] = 87;
	RC2Box[104] = 39;
	RC2Box[105] = -14;
	RC2Box[106] = 29;
	RC2Box[107] = -101;
	RC2Box[108] = -68;
	RC2Box[109] = -108;
	RC2Box[110] = 67;
	RC2Box[111] = 3;
	RC2Box[112] = -8;
	RC2Box[113] = 17;
	RC2Box[114] = -57;
	RC2Box[115] = -10;
	RC2Box[116] = -112;
	RC2Box[117] = -17;
	RC2Box[118] = 62;
	RC2Box[119] = -25;
	RC2Box[120] = 6;
	RC2Box[121] = -61;
	RC2Box[122] = -43;
	RC2Box[123] = 47;
	RC2Box[124] = -56;
	RC2Box[125] = 102;
	RC2Box[126] = 30;
	RC2Box[127] = -41;
	RC2Box[128] = 8;
	RC2Box[129] = -24;
	RC2Box[130] = -22;
	RC2Box[131] = -34;
	RC2Box[132] = -128;
	RC2Box[133] = 82;
	RC2Box[134] = -18;
	RC2Box[135] = -9;
	RC2Box[136] = -124;
	RC2Box[137] = -86;
	RC2Box[138] = 114;
	RC2Box[139] = -84;
	RC2Box[140] = 53;
	RC2Box[141] = 77;
	RC2Box[142] = 106;
	RC2Box[143] = 42;
	RC2Box[144] = -106;
	RC2Box[145] = 26;
	RC2Box[146] = -46;
	RC2Box[147] = 113;
	RC2Box[148] = 90;
	RC2Box[149] = 21;
	RC2Box[150] = 73;
	RC2Box[151] = 116;
	RC2Box[152] = 75;
	RC2Box[153] = -97;
	RC2Box[154] = -48;
	RC2Box[155] = 94;
	RC2Box[156] = 4;
	RC2Box[157] = 24;
	RC2Box[158] = -92;
	RC2Box[159] = -20;
	RC2Box[160] = -62;
	RC2Box[161] = -32;
	RC2Box[162] = 65;
	RC2Box[163] = 110;
	RC2Box[164] = 15;
	RC2Box[165] = 81;
	RC2Box[166] = -53;
	RC2Box[167] = -52;
	RC2Box[168] = 36;
	RC2Box[169] = -111;
	RC2Box[170] = -81;
	RC2Box[171] = 80;
	RC2Box[172] = -95;
	RC2Box[173] = -12;
	RC2Box[174] = 112;
	RC2Box[175] = 57;
	RC2Box[176] = -103;
	RC2Box[177] = 124;
	RC2Box[178] = 58;
	RC2Box[179] = -123;
	RC2Box[180] = 35;
	RC2Box[181] = -72;
	RC2Box[182] = -76;
	RC2Box[183] = 122;
	RC2Box[184] = -4;
	RC2Box[185] = 2;
	RC2Box[186] = 54;
	RC2Box[187] = 91;
	RC2Box[188] = 37;
	RC2Box[189] = 85;
	RC2Box[190] = -105;
	RC2Box[191] = 49;
	RC2Box[192] = 45;
	RC2Box[193] = 93;
	RC2Box[194] = -6;
	RC2Box[195] = -104;
	RC2Box[196] = -29;
	RC2Box[197] = -118;
	RC2Box[198] = -110;
	RC2Box[199] = -82;
	RC2Box[200] = 5;
	RC2Box[201] = -33;
	RC2Box[202] = 41;
	RC2Box[203] = 16;
	RC2Box[204] = 103;
	RC2Box[205] = 108;
	RC2Box[206] = -70;
	RC2Box[207] = -55;
	RC2Box[208] = -45;
	RC2Box[209] = 0;
	RC2Box[210] = -26;
	RC2Box[211] = -49;
	RC2Box[212] = -31;
	RC2Box[213] = -98;
	RC2Box[214] = -88;
	RC2Box[215] = 44;
	RC2Box[216] = 99;
	RC2Box[217] = 22;
	RC2Box[218] = 1;
	RC2Box[219] = 63;
	RC2Box[220] = 88;
	RC2Box[221] = -30;
	RC2Box[222] = -119;
	RC2Box[223] = -87;
	RC2Box[224] = 13;
	RC2Box[225] = 56;
	RC2Box[226] = 52;
	RC2Box[227] = 27;
	RC2Box[228] = -85;
	RC2Box[229] = 51;
	RC2Box[230] = -1;
	RC2Box[231] = -80;
	RC2Box[232] = -69;
	RC2Box[233] = 72;
	RC2Box[234] = 12;
	RC2Box[235] = 95;
	RC2Box[236] = -71;
	RC2Box[237] = -79;
	RC2Box[238] = -51;
	RC2Box[239] = 46;
	RC2Box[240] = -59;
	RC2Box[241] = -13;
	RC2Box[242] = -37;
	RC2Box[243] = 71;
	RC2Box[244] = -27;
	RC2Box[245] = -91;
	RC2Box[246] = -100;
	RC2Box[247] = 119;
	RC2Box[248] = 10;
	RC2Box[249] = -90;
	RC2Box[250] = 32;
	RC2Box[251] = 104;
	RC2Box[252] = -2;
	RC2Box[253] = 127;
	RC2Box[254] = -63;
	RC2Box[255] = -83;
}

public SBRC2() {
}

/**
 * Valid keys are 1 to 128 bytes; null counts as length 0 and is rejected. The error goes through
 * sneakyThrow, so callers see EElEncryptionError unwrapped.
 */
public static final void ExpandKey(byte[] Key, short[] ExpandedKey) {
	try {
		byte[] TmpKey = new byte[128];
		int KeySize = Key != null ? Key.length : 0;
		
		if (KeySize <= 0 || KeySize > 128)
			throw new EElEncryptionError("Invalid key size [%d bits]");
		
		// Effective key length in bits, always a multiple of 8 because it is the byte count
		// shifted by 3.
		int EfLen = KeySize << 3;
		
		int I = 0;
		
		do {
			TmpKey[I] = (byte)0x0;
			
			I++;
		} 
		while(!(I > 127));
		
		for (I = 0; I <= KeySize - 1; I++) {
			TmpKey[I] = (byte)(Key[I] & 0xFF);
		}
		
		// Extends the key to 128 bytes. Each new byte is a table lookup on the sum of the byte
		// KeySize positions back and the previous byte. With a 5-byte key, byte 5 comes from bytes
		// 0 and 4, byte 6 from bytes 1 and 5, and so on.
		for (I = KeySize; I <= 127; I++) {
			TmpKey[I] = (byte)(RC2Box[((TmpKey[I - KeySize] & 0xFF) + (TmpKey[I - 1] & 0xFF)) & 0xFF] & 0xFF);
		}
		
		// T8 is the effective key length in bytes. Because EfLen is a multiple of 8, T8 equals
		// KeySize, and TM below is always 255: for EfLen 40 the shift is (8 - 0) & 7 = 0.
		int T8 = ((EfLen + 7) >>> 3);
		
		short TM = (short)((255 >>> ((8 - (EfLen & 7)) & 7)) & 0xFFFF);
		
		// Filters the first byte of the last T8 bytes through the table. For a 5-byte key this is
		// byte 123.
		TmpKey[128 - T8] = (byte)(RC2Box[((TmpKey[128 - T8] & 0xFF) & TM) & 0xFF] & 0xFF);
		
		// Runs backwards from byte 127 - T8 to 0. Each byte is recomputed from bytes already
		// rewritten above it, so the order matters: all 128 bytes end up depending on the last T8.
		for (I = 127 - T8; I >= 0; I--) {
			TmpKey[I] = (byte)(RC2Box[((TmpKey[I + T8] & 0xFF) ^ (TmpKey[I + 1] & 0xFF)) & 0xFF] & 0xFF);
		}
		
		for (I = 0; I <= 63; I++) {
			ExpandedKey[I] = (short)((((TmpKey[2 * I] & 0xFF) + (((TmpKey[2 * I + 1] & 0xFF) << 8)>>>0)>>>0) & 0xFFFF));
		}
	}
	catch (Throwable thrown) {
		throw sneakyThrow(thrown);
	}
}

/**
 * B0[0] and B1[0] are read and overwritten with the ciphertext. Their low halves hold words 0 and
 * 2, the high halves words 1 and 3.
 */
public static final void Encrypt(int[] B0, int[] B1, short[] ExpandedKey) {
	int R1 = 0;
	int R0 = (int)((B0[0]) & 0xFFFF);
	
	R1 = ((B0[0] >>> 16) & 0xFFFF);
	
	int R2 = (int)((B1[0]) & 0xFFFF);
	
	int R3 = ((B1[0] >>> 16) & 0xFFFF);
	
	// Sixteen mixing rounds, each using four consecutive key words, so rounds 0 to 15 use all 64
	// words.
	for (int I1 = 0; I1 <= 15; I1++) {
		R0 = (int)((ExpandedKey[4 * I1] & 0xFFFF) + (R2 & R3) + (R0 + (R1 & ~R3)) & 0xFFFF);
		
		// Rotates left by 1 within 16 bits. For example, 0x8001 becomes 0x0003. R1, R2 and R3
		// rotate by 2, 3 and 5.
		R0 = (int)(((R0 << 1) | (R0 >>> 15)) & 0xFFFF);
		
		R1 = (int)((ExpandedKey[4 * I1 + 1] & 0xFFFF) + (R3 & R0) + (R1 + (R2 & ~R0)) & 0xFFFF);
		
		R1 = (int)(((R1 << 2) | (R1 >>> 14)) & 0xFFFF);
		
		R2 = (int)((ExpandedKey[4 * I1 + 2] & 0xFFFF) + (R0 & R1) + (R2 + (R3 & ~R1)) & 0xFFFF);
		
		R2 = (int)(((R2 << 3) | (R2 >>> 13)) & 0xFFFF);
		
		R3 = (int)((ExpandedKey[4 * I1 + 3] & 0xFFFF) + (R1 & R2) + (R3 + (R0 & ~R2)) & 0xFFFF);
		
		R3 = (int)(((R3 << 5) | (R3 >>> 11)) & 0xFFFF);
		
		// After rounds 4 and 10, each word gets the key word selected by the low 6 bits of its
		// neighbour added to it. Each step uses the value just updated.
		if (I1 == 4 || I1 == 10) {
			R0 = (int)((R0 + (ExpandedKey[R3 & 63] & 0xFFFF)) & 0xFFFF);
			
			R1 = (int)((R1 + (ExpandedKey[R0 & 63] & 0xFFFF)) & 0xFFFF);
			
			R2 = (int)((R2 + (ExpandedKey[R1 & 63] & 0xFFFF)) & 0xFFFF);
			
			R3 = (int)((R3 + (ExpandedKey[R2 & 63] & 0xFFFF)) & 0xFFFF);
		}

	}
	
	B0[0] = R0 | (R1 << 16);
	
	B1[0] = R2 | (R3 << 16);
}

/**
 * Inverse of Encrypt using the same packing and the same expanded key. The words are undone in
 * reverse order, R3 first, so the neighbours each subtraction needs still hold the values Encrypt
 * used.
 */
public static final void Decrypt(int[] B0, int[] B1, short[] ExpandedKey) {
	int R1 = 0;
	int R0 = (int)((B0[0]) & 0xFFFF);
	
	R1 = ((B0[0] >>> 16) & 0xFFFF);
	
	int R2 = (int)((B1[0]) & 0xFFFF);
	
	int R3 = ((B1[0] >>> 16) & 0xFFFF);
	
	for (int I1 = 15; I1 >= 0; I1--) {
		// Right-rotates by 5, undoing the left rotation, before subtracting the sum Encrypt added.
		R3 = (int)(((R3 >>> 5) | ((R3 << 11)>>>0) & 0xFFFF)>>>0);
		
		R3 = (int)((R3 - ((ExpandedKey[4 * I1 + 3] & 0xFFFF) + (R1 & R2) + (R0 & ~R2))) & 0xFFFF);
		
		R2 = (int)(((R2 >>> 3) | ((R2 << 13)>>>0) & 0xFFFF)>>>0);
		
		R2 = (int)((R2 - ((ExpandedKey[4 * I1 + 2] & 0xFFFF) + (R0 & R1) + (R3 & ~R1))) & 0xFFFF);
		
		R1 = (int)(((R1 >>> 2) | ((R1 << 14)>>>0) & 0xFFFF)>>>0);
		
		R1 = (int)((R1 - ((ExpandedKey[4 * I1 + 1] & 0xFFFF) + (R3 & R0) + (R2 & ~R0))) & 0xFFFF);
		
		R0 = (int)(((R0 >>> 1) | ((R0 << 15)>>>0) & 0xFFFF)>>>0);
		
		R0 = (int)((R0 - ((ExpandedKey[4 * I1] & 0xFFFF) + (R2 & R3) + (R1 & ~R3))) & 0xFFFF);
		
		// Checks 5 and 11, not 4 and 10, because here the mash is undone after round I1's mixing
		// is undone. That puts the state back where Encrypt applied the mash, after rounds 4 and
		// 10. The four steps run in reverse order with subtraction.
		if (I1 == 5 || I1 == 11) {
			R3 = (int)((R3 - (ExpandedKey[R2 & 63] & 0xFFFF)) & 0xFFFF);
			
			R2 = (int)((R2 - (ExpandedKey[R1 & 63] & 0xFFFF)) & 0xFFFF);
			
			R1 = (int)((R1 - (ExpandedKey[R0 & 63] & 0xFFFF)) & 0xFFFF);
			
			R0 = (int)((R0 - (ExpandedKey[R3 & 63] & 0xFFFF)) & 0xFFFF);
		}

	}
	
	B0[0] = R0 | (R1 << 16);
	
	B1[0] = R2 | (R3 << 16);
}

/**
 * Returns true only if Params holds exactly one constructed SEQUENCE whose optional first INTEGER
 * is understood and is followed by an OCTET STRING. KeyBits[0] can already be written when false
 * is returned, for example when a valid version is present but the IV is missing.
 */
public static final boolean ParseASN1Params(byte[] Params, byte[][] IV, int[] KeyBits) {
	boolean Result = false;
	
	TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
	
	try {
		if (!(Tag.LoadFromBuffer( Params, 0, Params != null ? Params.length : 0 ) && Tag.GetCount() == 1 && Tag.GetField(0).CheckType((byte)0x30, true)))
			return Result;
		
		TElASN1ConstrainedTag SeqTag = (TElASN1ConstrainedTag)Tag.GetField(0);
		
		int Index = 0;
		
		if (SeqTag.GetCount() < 1)
			return Result;
		
		// A missing version INTEGER means 32 bits, and the IV is then expected at index 0.
		if (!SeqTag.GetField(0).CheckType((byte)0x02, false))
			KeyBits[0] = 32;
		else {
			int Ver = SBASN1Tree.ASN1ReadInteger((TElASN1SimpleTag)SeqTag.GetField(0));
			
			switch (Ver) {
				case 58 : {
					KeyBits[0] = 128;
					break;
				}
				
				case 120 : {
					KeyBits[0] = 64;
					break;
				}
				
				case 160 : {
					KeyBits[0] = 40;
					break;
				}
				
				default : {
					// Values of 256 and above are taken as the bit count itself. Any other value
					// below 256 is rejected.
					if (Ver < 0x100)
						return Result;
					else
						KeyBits[0] = Ver;
				}
			}
			
			Index++;
		}
		
		if (!(SeqTag.GetCount() > Index && SeqTag.GetField(Index).CheckType((byte)0x04, false)))
			return Result;
		
		IV[0] = ((TElASN1SimpleTag)SeqTag.GetField(Index)).GetContent();
		
		Result = true;
	}
	finally {
		// Runs on every return path, including the early returns, so the parsed tree is released
		// after IV[0] has received its content.
		SBUtils.FreeAndNil(new Object[] { Tag });
	}
	
	return Result;
}

/**
 * Builds the SEQUENCE that ParseASN1Params reads and stores the encoded bytes in Params[0].
 */
public static final void WriteASN1Params(byte[] IV, int KeyBits, byte[][] Params) {
	TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
	
	try {
		Tag.SetTagId((byte)0x30);
		
		TElASN1SimpleTag STag;
		
		int Ver;
		
		// A 32-bit size is written with no INTEGER, matching the parser's default. For example, 40
		// is written as version 160.
		if (KeyBits != 32) {
			switch (KeyBits) {
				case 40 : {
					Ver = 160;
					break;
				}
				
				case 64 : {
					Ver = 120;
					break;
				}
				
				case 128 : {
					Ver = 58;
					break;
				}
				
				default : {
					// Bit counts outside the three coded sizes are written unchanged, so the
					// parser accepts them back only when they are 256 or more.
					Ver = KeyBits;
				}
			}
			
			STag = (TElASN1SimpleTag)Tag.GetField( Tag.AddField(false) );
			
			STag.SetTagId((byte)0x02);
			
			SBASN1Tree.ASN1WriteInteger(STag, Ver);
		}
		
		STag = (TElASN1SimpleTag)Tag.GetField( Tag.AddField(false) );
		
		STag.SetTagId((byte)0x04);
		
		STag.SetContent(IV);
		
		int Size = 0;
		
		// First pass obtains the required buffer size
		byte[][] ref = new byte[1][];
		system.fpc_initialize_array_dynarr(ref, 0);
		// The one-element arrays let SaveToBuffer replace both the buffer and the size, which are
		// copied back afterwards.
		byte[][] parentRef = ref;
		ref[0] = Params[0];
		int[] ref1 = new int[1];
		ref1[0] = Size;
		Tag.SaveToBuffer( parentRef, ref1 );
		Params[0] = parentRef[0];
		Size = ref1[0];
		
		// Resizes Params[0] to the size the first pass reported, so the second SaveToBuffer call
		// has room to encode into.
		Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[Size], false, true);
		
		byte[][] ref2 = new byte[1][];
		system.fpc_initialize_array_dynarr(ref2, 0);
		byte[][] parentRef2 = ref2;
		ref2[0] = Params[0];
		int[] ref3 = new int[1];
		ref3[0] = Size;
		Tag.SaveToBuffer( parentRef2, ref3 );
		Params[0] = parentRef2[0];
		Size = ref3[0];
		
		// Resizes again to the byte count the second pass reports as written.
		Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[Size], false, true);
	}
	finally {
		SBUtils.FreeAndNil(new Object[] { Tag });
	}
}

// Rethrows a checked exception without declaring it
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	// The unchecked cast lets any Throwable, checked or not, propagate unchanged. The
	// RuntimeException return type lets callers write throw sneakyThrow(...).
	throw (T) thrown;
}
}
