/*
 * Implements the Twofish block cipher on 128-bit blocks held as four 32-bit words. ExpandKey must
 * run first. It packs the key bytes into even and odd words, derives forty round words and four
 * 256-entry byte tables, and stores them in a TTwofishExpandedKey. EncryptBlock and DecryptBlock
 * read only that object and the static tables. They transform the four caller-supplied one-element
 * int arrays in place. Key setup goes through the slow TwofishH and TwofishCalculateSBoxes with
 * raw key words. Per-block work goes through the table-driven TwofishH overload.
 */
package ObnoRix.Base;

public final class SBTwofish {
	
	/**
	 * Two 256-entry byte tables, selected by the first index. TwofishH and TwofishCalculateSBoxes
	 * chain lookups through them, alternating rows per byte lane. Results are masked with 0xFF
	 * before reuse as an index, because Java bytes above 0x7F are negative.
	 */
	static byte[][] P8x8 = new byte[2][256];
	/**
	 * Coefficient bytes for MultiplyMDS. Row r builds output byte r, and column c multiplies input
	 * byte c, where E0..E3 occupy columns 0-3 and O0..O3 occupy columns 4-7.
	 */
	static byte[][] MDS = new byte[4][8];
	/**
	 * Lookup table indexed by a byte value in the mixing step of both TwofishH overloads. It is
	 * declared as int, so entries are already non-negative and need no mask.
	 */
	static int[] Arr5B = new int[256];
	/**
	 * Companion mixing table to Arr5B. Its entries are bytes, so every read is masked with 0xFF to
	 * stop sign extension before XOR.
	 */
	static byte[] ArrEF = new byte[256];

	
	static {
		// Fills all four tables once at class load. Nothing in this class writes them afterwards,
		// so the cipher methods can share them across threads without locking.
		P8x8[0][0] = (byte) 0xA9; P8x8[0][1] = 0x67; P8x8[0][2] = (byte) 0xB3; P8x8[0][3] = (byte) 0xE8;
		P8x8[0][4] = 0x04; P8x8[0][5] = (byte) 0xFD; P8x8[0][6] = (byte) 0xA3; P8x8[0][7] = 0x76;
		P8x8[0][8] = (byte) 0x9A; P8x8[0][9] = (byte) 0x92; P8x8[0][10] = (byte) 0x80; P8x8[0][11] = 0x78;
		P8x8[0][12] = (byte) 0xE4; P8x8[0][13] = (byte) 0xDD; P8x8[0][14] = (byte) 0xD1; P8x8[0][15] = 0x38;
		P8x8[0][16] = 0x0D; P8x8[0][17] = (byte) 0xC6; P8x8[0][18] = 0x35; P8x8[0][19] = (byte) 0x98;
		P8x8[0][20] = 0x18; P8x8[0][21] = (byte) 0xF7; P8x8[0][22] = (byte) 0xEC; P8x8[0][23] = 0x6C;
		P8x8[0][24] = 0x43; P8x8[0][25] = 0x75; P8x8[0][26] = 0x37; P8x8[0][27] = 0x26;
		P8x8[0][28] = (byte) 0xFA; P8x8[0][29] = 0x13; P8x8[0][30] = (byte) 0x94; P8x8[0][31] = 0x48;
		P8x8[0][32] = (byte) 0xF2; P8x8[0][33] = (byte) 0xD0; P8x8[0][34] = (byte) 0x8B; P8x8[0][35] = 0x30;
		P8x8[0][36] = (byte) 0x84; P8x8[0][37] = 0x54; P8x8[0][38] = (byte) 0xDF; P8x8[0][39] = 0x23;
		P8x8[0][40] = 0x19; P8x8[0][41] = 0x5B; P8x8[0][42] = 0x3D; P8x8[0][43] = 0x59;
		P8x8[0][44] = (byte) 0xF3; P8x8[0][45] = (byte) 0xAE; P8x8[0][46] = (byte) 0xA2; P8x8[0][47] = (byte) 0x82;
		P8x8[0][48] = 0x63; P8x8[0][49] = 0x01; P8x8[0][50] = (byte) 0x83; P8x8[0][51] = 0x2E;
		P8x8[0][52] = (byte) 0xD9; P8x8[0][53] = 0x51; P8x8[0][54] = (byte) 0x9B; P8x8[0][55] = 0x7C;
		P8x8[0][56] = (byte) 0xA6; P8x8[0][57] = (byte) 0xEB; P8x8[0][58] = (byte) 0xA5; P8x8[0][59] = (byte) 0xBE;
		P8x8[0][60] = 0x16; P8x8[0][61] = 0x0C; P8x8[0][62] = (byte) 0xE3; P8x8[0][63] = 0x61;
		P8x8[0][64] = (byte) 0xC0; P8x8[0][65] = (byte) 0x8C; P8x8[0][66] = 0x3A; P8x8[0][67] = (byte) 0xF5;
		P8x8[0][68] = 0x73; P8x8[0][69] = 0x2C; P8x8[0][70] = 0x25; P8x8[0][71] = 0x0B;
		P8x8[0][72] = (byte) 0xBB; P8x8[0][73] = 0x4E; P8x8[0][74] = (byte) 0x89; P8x8[0][75] = 0x6B;
		P8x8[0][76] = 0x53; P8x8[0][77] = 0x6A; P8x8[0][78] = (byte) 0xB4; P8x8[0][79] = (byte) 0xF1;
		P8x8[0][80] = (byte) 0xE1; P8x8[0][81] = (byte) 0xE6; P8x8[0][82] = (byte) 0xBD; P8x8[0][83] = 0x45;
		P8x8[0][84] = (byte) 0xE2; P8x8[0][85] = (byte) 0xF4; P8x8[0][86] = (byte) 0xB6; P8x8[0][87] = 0x66;
		P8x8[0][88] = (byte) 0xCC; P8x8[0][89] = (byte) 0x95; P8x8[0][90] = 0x03; P8x8[0][91] = 0x56;
		P8x8[0][92] = (byte) 0xD4; P8x8[0][93] = 0x1C; P8x8[0][94] = 0x1E; P8x8[0][95] = (byte) 0xD7;
		P8x8[0][96] = (byte) 0xFB; P8x8[0][97] = (byte) 0xC3; P8x8[0][98] = (byte) 0x8E; P8x8[0][99] = (byte) 0xB5;
		P8x8[0][100] = (byte) 0xE9; P8x8[0][101] = (byte) 0xCF; P8x8[0][102] = (byte) 0xBF; P8x8[0][103] = (byte) 0xBA;
		P8x8[0][104] = (byte) 0xEA; P8x8[0][105] = 0x77; P8x8[0][106] = 0x39; P8x8[0][107] = (byte) 0xAF;
		P8x8[0][108] = 0x33; P8x8[0][109] = (byte) 0xC9; P8x8[0][110] = 0x62; P8x8[0][111] = 0x71;
		P8x8[0][112] = (byte) 0x81; P8x8[0][113] = 0x79; P8x8[0][114] = 0x09; P8x8[0][115] = (byte) 0xAD;
		P8x8[0][116] = 0x24; P8x8[0][117] = (byte) 0xCD; P8x8[0][118] = (byte) 0xF9; P8x8[0][119] = (byte) 0xD8;
		P8x8[0][120] = (byte) 0xE5; P8x8[0][121] = (byte) 0xC5; P8x8[0][122] = (byte) 0xB9; P8x8[0][123] = 0x4D;
		P8x8[0][124] = 0x44; P8x8[0][125] = 0x08; P8x8[0][126] = (byte) 0x86; P8x8[0][127] = (byte) 0xE7;
		P8x8[0][128] = (byte) 0xA1; P8x8[0][129] = 0x1D; P8x8[0][130] = (byte) 0xAA; P8x8[0][131] = (byte) 0xED;
		P8x8[0][132] = 0x06; P8x8[0][133] = 0x70; P8x8[0][134] = (byte) 0xB2; P8x8[0][135] = (byte) 0xD2;
		P8x8[0][136] = 0x41; P8x8[0][137] = 0x7B; P8x8[0][138] = (byte) 0xA0; P8x8[0][139] = 0x11;
		P8x8[0][140] = 0x31; P8x8[0][141] = (byte) 0xC2; P8x8[0][142] = 0x27; P8x8[0][143] = (byte) 0x90;
		P8x8[0][144] = 0x20; P8x8[0][145] = (byte) 0xF6; P8x8[0][146] = 0x60; P8x8[0][147] = (byte) 0xFF;
		P8x8[0][148] = (byte) 0x96; P8x8[0][149] = 0x5C; P8x8[0][150] = (byte) 0xB1; P8x8[0][151] = (byte) 0xAB;
		P8x8[0][152] = (byte) 0x9E; P8x8[0][153] = (byte) 0x9C; P8x8[0][154] = 0x52; P8x8[0][155] = 0x1B;
		P8x8[0][156] = 0x5F; P8x8[0][157] = (byte) 0x93; P8x8[0][158] = 0x0A; P8x8[0][159] = (byte) 0xEF;
		P8x8[0][160] = (byte) 0x91; P8x8[0][161] = (byte) 0x85; P8x8[0][162] = 0x49; P8x8[0][163] = (byte) 0xEE;
		P8x8[0][164] = 0x2D; P8x8[0][165] = 0x4F; P8x8[0][166] = (byte) 0x8F; P8x8[0][167] = 0x3B;
		P8x8[0][168] = 0x47; P8x8[0][169] = (byte) 0x87; P8x8[0][170] = 0x6D; P8x8[0][171] = 0x46;
		P8x8[0][172] = (byte) 0xD6; P8x8[0][173] = 0x3E; P8x8[0][174] = 0x69; P8x8[0][175] = 0x64;
		P8x8[0][176] = 0x2A; P8x8[0][177] = (byte) 0xCE; P8x8[0][178] = (byte) 0xCB; P8x8[0][179] = 0x2F;
		P8x8[0][180] = (byte) 0xFC; P8x8[0][181] = (byte) 0x97; P8x8[0][182] = 0x05; P8x8[0][183] = 0x7A;
		P8x8[0][184] = (byte) 0xAC; P8x8[0][185] = 0x7F; P8x8[0][186] = (byte) 0xD5; P8x8[0][187] = 0x1A;
		P8x8[0][188] = 0x4B; P8x8[0][189] = 0x0E; P8x8[0][190] = (byte) 0xA7; P8x8[0][191] = 0x5A;
		P8x8[0][192] = 0x28; P8x8[0][193] = 0x14; P8x8[0][194] = 0x3F; P8x8[0][195] = 0x29;
		P8x8[0][196] = (byte) 0x88; P8x8[0][197] = 0x3C; P8x8[0][198] = 0x4C; P8x8[0][199] = 0x02;
		P8x8[0][200] = (byte) 0xB8; P8x8[0][201] = (byte) 0xDA; P8x8[0][202] = (byte) 0xB0; P8x8[0][203] = 0x17;
		P8x8[0][204] = 0x55; P8x8[0][205] = 0x1F; P8x8[0][206] = (byte) 0x8A; P8x8[0][207] = 0x7D;
		P8x8[0][208] = 0x57; P8x8[0][209] = (byte) 0xC7; P8x8[0][210] = (byte) 0x8D; P8x8[0][211] = 0x74;
		P8x8[0][212] = (byte) 0xB7; P8x8[0][213] = (byte) 0xC4; P8x8[0][214] = (byte) 0x9F; P8x8[0][215] = 0x72;
		P8x8[0][216] = 0x7E; P8x8[0][217] = 0x15; P8x8[0][218] = 0x22; P8x8[0][219] = 0x12;
		P8x8[0][220] = 0x58; P8x8[0][221] = 0x07; P8x8[0][222] = (byte) 0x99; P8x8[0][223] = 0x34;
		P8x8[0][224] = 0x6E; P8x8[0][225] = 0x50; P8x8[0][226] = (byte) 0xDE; P8x8[0][227] = 0x68;
		P8x8[0][228] = 0x65; P8x8[0][229] = (byte) 0xBC; P8x8[0][230] = (byte) 0xDB; P8x8[0][231] = (byte) 0xF8;
		P8x8[0][232] = (byte) 0xC8; P8x8[0][233] = (byte) 0xA8; P8x8[0][234] = 0x2B; P8x8[0][235] = 0x40;
		P8x8[0][236] = (byte) 0xDC; P8x8[0][237] = (byte) 0xFE; P8x8[0][238] = 0x32; P8x8[0][239] = (byte) 0xA4;
		P8x8[0][240] = (byte) 0xCA; P8x8[0][241] = 0x10; P8x8[0][242] = 0x21; P8x8[0][243] = (byte) 0xF0;
		P8x8[0][244] = (byte) 0xD3; P8x8[0][245] = 0x5D; P8x8[0][246] = 0x0F; P8x8[0][247] = 0x00;
		P8x8[0][248] = 0x6F; P8x8[0][249] = (byte) 0x9D; P8x8[0][250] = 0x36; P8x8[0][251] = 0x42;
		P8x8[0][252] = 0x4A; P8x8[0][253] = 0x5E; P8x8[0][254] = (byte) 0xC1; P8x8[0][255] = (byte) 0xE0;
		P8x8[1][0] = 0x75; P8x8[1][1] = (byte) 0xF3; P8x8[1][2] = (byte) 0xC6; P8x8[1][3] = (byte) 0xF4;
		P8x8[1][4] = (byte) 0xDB; P8x8[1][5] = 0x7B; P8x8[1][6] = (byte) 0xFB; P8x8[1][7] = (byte) 0xC8;
		P8x8[1][8] = 0x4A; P8x8[1][9] = (byte) 0xD3; P8x8[1][10] = (byte) 0xE6; P8x8[1][11] = 0x6B;
		P8x8[1][12] = 0x45; P8x8[1][13] = 0x7D; P8x8[1][14] = (byte) 0xE8; P8x8[1][15] = 0x4B;
		P8x8[1][16] = (byte) 0xD6; P8x8[1][17] = 0x32; P8x8[1][18] = (byte) 0xD8; P8x8[1][19] = (byte) 0xFD;
		P8x8[1][20] = 0x37; P8x8[1][21] = 0x71; P8x8[1][22] = (byte) 0xF1; P8x8[1][23] = (byte) 0xE1;
		P8x8[1][24] = 0x30; P8x8[1][25] = 0x0F; P8x8[1][26] = (byte) 0xF8; P8x8[1][27] = 0x1B;
		P8x8[1][28] = (byte) 0x87; P8x8[1][29] = (byte) 0xFA; P8x8[1][30] = 0x06; P8x8[1][31] = 0x3F;
		P8x8[1][32] = 0x5E; P8x8[1][33] = (byte) 0xBA; P8x8[1][34] = (byte) 0xAE; P8x8[1][35] = 0x5B;
		P8x8[1][36] = (byte) 0x8A; P8x8[1][37] = 0x00; P8x8[1][38] = (byte) 0xBC; P8x8[1][39] = (byte) 0x9D;
		P8x8[1][40] = 0x6D; P8x8[1][41] = (byte) 0xC1; P8x8[1][42] = (byte) 0xB1; P8x8[1][43] = 0x0E;
		P8x8[1][44] = (byte) 0x80; P8x8[1][45] = 0x5D; P8x8[1][46] = (byte) 0xD2; P8x8[1][47] = (byte) 0xD5;
		P8x8[1][48] = (byte) 0xA0; P8x8[1][49] = (byte) 0x84; P8x8[1][50] = 0x07; P8x8[1][51] = 0x14;
		P8x8[1][52] = (byte) 0xB5; P8x8[1][53] = (byte) 0x90; P8x8[1][54] = 0x2C; P8x8[1][55] = (byte) 0xA3;
		P8x8[1][56] = (byte) 0xB2; P8x8[1][57] = 0x73; P8x8[1][58] = 0x4C; P8x8[1][59] = 0x54;
		P8x8[1][60] = (byte) 0x92; P8x8[1][61] = 0x74; P8x8[1][62] = 0x36; P8x8[1][63] = 0x51;
		P8x8[1][64] = 0x38; P8x8[1][65] = (byte) 0xB0; P8x8[1][66] = (byte) 0xBD; P8x8[1][67] = 0x5A;
		P8x8[1][68] = (byte) 0xFC; P8x8[1][69] = 0x60; P8x8[1][70] = 0x62; P8x8[1][71] = (byte) 0x96;
		P8x8[1][72] = 0x6C; P8x8[1][73] = 0x42; P8x8[1][74] = (byte) 0xF7; P8x8[1][75] = 0x10;
		P8x8[1][76] = 0x7C; P8x8[1][77] = 0x28; P8x8[1][78] = 0x27; P8x8[1][79] = (byte) 0x8C;
		P8x8[1][80] = 0x13; P8x8[1][81] = (byte) 0x95; P8x8[1][82] = (byte) 0x9C; P8x8[1][83] = (byte) 0xC7;
		P8x8[1][84] = 0x24; P8x8[1][85] = 0x46; P8x8[1][86] = 0x3B; P8x8[1][87] = 0x70;
		P8x8[1][88] = (byte) 0xCA; P8x8[1][89] = (byte) 0xE3; P8x8[1][90] = (byte) 0x85; P8x8[1][91] = (byte) 0xCB;
		P8x8[1][92] = 0x11; P8x8[1][93] = (byte) 0xD0; P8x8[1][94] = (byte) 0x93; P8x8[1][95] = (byte) 0xB8;
		P8x8[1][96] = (byte) 0xA6; P8x8[1][97] = (byte) 0x83; P8x8[1][98] = 0x20; P8x8[1][99] = (byte) 0xFF;
		P8x8[1][100] = (byte) 0x9F; P8x8[1][101] = 0x77; P8x8[1][102] = (byte) 0xC3; P8x8[1][103] = (byte) 0xCC;
		P8x8[1][104] = 0x03; P8x8[1][105] = 0x6F; P8x8[1][106] = 0x08; P8x8[1][107] = (byte) 0xBF;
		P8x8[1][108] = 0x40; P8x8[1][109] = (byte) 0xE7; P8x8[1][110] = 0x2B; P8x8[1][111] = (byte) 0xE2;
		P8x8[1][112] = 0x79; P8x8[1][113] = 0x0C; P8x8[1][114] = (byte) 0xAA; P8x8[1][115] = (byte) 0x82;
		P8x8[1][116] = 0x41; P8x8[1][117] = 0x3A; P8x8[1][118] = (byte) 0xEA; P8x8[1][119] = (byte) 0xB9;
		P8x8[1][120] = (byte) 0xE4; P8x8[1][121] = (byte) 0x9A; P8x8[1][122] = (byte) 0xA4; P8x8[1][123] = (byte) 0x97;
		P8x8[1][124] = 0x7E; P8x8[1][125] = (byte) 0xDA; P8x8[1][126] = 0x7A; P8x8[1][127] = 0x17;
		P8x8[1][128] = 0x66; P8x8[1][129] = (byte) 0x94; P8x8[1][130] = (byte) 0xA1; P8x8[1][131] = 0x1D;
		P8x8[1][132] = 0x3D; P8x8[1][133] = (byte) 0xF0; P8x8[1][134] = (byte) 0xDE; P8x8[1][135] = (byte) 0xB3;
		P8x8[1][136] = 0x0B; P8x8[1][137] = 0x72; P8x8[1][138] = (byte) 0xA7; P8x8[1][139] = 0x1C;
		P8x8[1][140] = (byte) 0xEF; P8x8[1][141] = (byte) 0xD1; P8x8[1][142] = 0x53; P8x8[1][143] = 0x3E;
		P8x8[1][144] = (byte) 0x8F; P8x8[1][145] = 0x33; P8x8[1][146] = 0x26; P8x8[1][147] = 0x5F;
		P8x8[1][148] = (byte) 0xEC; P8x8[1][149] = 0x76; P8x8[1][150] = 0x2A; P8x8[1][151] = 0x49;
		P8x8[1][152] = (byte) 0x81; P8x8[1][153] = (byte) 0x88; P8x8[1][154] = (byte) 0xEE; P8x8[1][155] = 0x21;
		P8x8[1][156] = (byte) 0xC4; P8x8[1][157] = 0x1A; P8x8[1][158] = (byte) 0xEB; P8x8[1][159] = (byte) 0xD9;
		P8x8[1][160] = (byte) 0xC5; P8x8[1][161] = 0x39; P8x8[1][162] = (byte) 0x99; P8x8[1][163] = (byte) 0xCD;
		P8x8[1][164] = (byte) 0xAD; P8x8[1][165] = 0x31; P8x8[1][166] = (byte) 0x8B; P8x8[1][167] = 0x01;
		P8x8[1][168] = 0x18; P8x8[1][169] = 0x23; P8x8[1][170] = (byte) 0xDD; P8x8[1][171] = 0x1F;
		P8x8[1][172] = 0x4E; P8x8[1][173] = 0x2D; P8x8[1][174] = (byte) 0xF9; P8x8[1][175] = 0x48;
		P8x8[1][176] = 0x4F; P8x8[1][177] = (byte) 0xF2; P8x8[1][178] = 0x65; P8x8[1][179] = (byte) 0x8E;
		P8x8[1][180] = 0x78; P8x8[1][181] = 0x5C; P8x8[1][182] = 0x58; P8x8[1][183] = 0x19;
		P8x8[1][184] = (byte) 0x8D; P8x8[1][185] = (byte) 0xE5; P8x8[1][186] = (byte) 0x98; P8x8[1][187] = 0x57;
		P8x8[1][188] = 0x67; P8x8[1][189] = 0x7F; P8x8[1][190] = 0x05; P8x8[1][191] = 0x64;
		P8x8[1][192] = (byte) 0xAF; P8x8[1][193] = 0x63; P8x8[1][194] = (byte) 0xB6; P8x8[1][195] = (byte) 0xFE;
		P8x8[1][196] = (byte) 0xF5; P8x8[1][197] = (byte) 0xB7; P8x8[1][198] = 0x3C; P8x8[1][199] = (byte) 0xA5;
		P8x8[1][200] = (byte) 0xCE; P8x8[1][201] = (byte) 0xE9; P8x8[1][202] = 0x68; P8x8[1][203] = 0x44;
		P8x8[1][204] = (byte) 0xE0; P8x8[1][205] = 0x4D; P8x8[1][206] = 0x43; P8x8[1][207] = 0x69;
		P8x8[1][208] = 0x29; P8x8[1][209] = 0x2E; P8x8[1][210] = (byte) 0xAC; P8x8[1][211] = 0x15;
		P8x8[1][212] = 0x59; P8x8[1][213] = (byte) 0xA8; P8x8[1][214] = 0x0A; P8x8[1][215] = (byte) 0x9E;
		P8x8[1][216] = 0x6E; P8x8[1][217] = 0x47; P8x8[1][218] = (byte) 0xDF; P8x8[1][219] = 0x34;
		P8x8[1][220] = 0x35; P8x8[1][221] = 0x6A; P8x8[1][222] = (byte) 0xCF; P8x8[1][223] = (byte) 0xDC;
		P8x8[1][224] = 0x22; P8x8[1][225] = (byte) 0xC9; P8x8[1][226] = (byte) 0xC0; P8x8[1][227] = (byte) 0x9B;
		P8x8[1][228] = (byte) 0x89; P8x8[1][229] = (byte) 0xD4; P8x8[1][230] = (byte) 0xED; P8x8[1][231] = (byte) 0xAB;
		P8x8[1][232] = 0x12; P8x8[1][233] = (byte) 0xA2; P8x8[1][234] = 0x0D; P8x8[1][235] = 0x52;
		P8x8[1][236] = (byte) 0xBB; P8x8[1][237] = 0x02; P8x8[1][238] = 0x2F; P8x8[1][239] = (byte) 0xA9;
		P8x8[1][240] = (byte) 0xD7; P8x8[1][241] = 0x61; P8x8[1][242] = 0x1E; P8x8[1][243] = (byte) 0xB4;
		P8x8[1][244] = 0x50; P8x8[1][245] = 0x04; P8x8[1][246] = (byte) 0xF6; P8x8[1][247] = (byte) 0xC2;
		P8x8[1][248] = 0x16; P8x8[1][249] = 0x25; P8x8[1][250] = (byte) 0x86; P8x8[1][251] = 0x56;
		P8x8[1][252] = 0x55; P8x8[1][253] = 0x09; P8x8[1][254] = (byte) 0xBE; P8x8[1][255] = (byte) 0x91;
		MDS[0][0] = 0x01; MDS[0][1] = (byte) 0xA4; MDS[0][2] = 0x55; MDS[0][3] = (byte) 0x87;
		MDS[0][4] = 0x5A; MDS[0][5] = 0x58; MDS[0][6] = (byte) 0xDB; MDS[0][7] = (byte) 0x9E;
		MDS[1][0] = (byte) 0xA4; MDS[1][1] = 0x56; MDS[1][2] = (byte) 0x82; MDS[1][3] = (byte) 0xF3;
		MDS[1][4] = 0x1E; MDS[1][5] = (byte) 0xC6; MDS[1][6] = 0x68; MDS[1][7] = (byte) 0xE5;
		MDS[2][0] = 0x02; MDS[2][1] = (byte) 0xA1; MDS[2][2] = (byte) 0xFC; MDS[2][3] = (byte) 0xC1;
		MDS[2][4] = 0x47; MDS[2][5] = (byte) 0xAE; MDS[2][6] = 0x3D; MDS[2][7] = 0x19;
		MDS[3][0] = (byte) 0xA4; MDS[3][1] = 0x55; MDS[3][2] = (byte) 0x87; MDS[3][3] = 0x5A;
		MDS[3][4] = 0x58; MDS[3][5] = (byte) 0xDB; MDS[3][6] = (byte) 0x9E; MDS[3][7] = 0x03;
		Arr5B[0] = 0x00; Arr5B[1] = 0x5B; Arr5B[2] = 0xB6; Arr5B[3] = 0xED;
		Arr5B[4] = 0x05; Arr5B[5] = 0x5E; Arr5B[6] = 0xB3; Arr5B[7] = 0xE8;
		Arr5B[8] = 0x0A; Arr5B[9] = 0x51; Arr5B[10] = 0xBC; Arr5B[11] = 0xE7;
		Arr5B[12] = 0x0F; Arr5B[13] = 0x54; Arr5B[14] = 0xB9; Arr5B[15] = 0xE2;
		Arr5B[16] = 0x14; Arr5B[17] = 0x4F; Arr5B[18] = 0xA2; Arr5B[19] = 0xF9;
		Arr5B[20] = 0x11; Arr5B[21] = 0x4A; Arr5B[22] = 0xA7; Arr5B[23] = 0xFC;
		Arr5B[24] = 0x1E; Arr5B[25] = 0x45; Arr5B[26] = 0xA8; Arr5B[27] = 0xF3;
		Arr5B[28] = 0x1B; Arr5B[29] = 0x40; Arr5B[30] = 0xAD; Arr5B[31] = 0xF6;
		Arr5B[32] = 0x28; Arr5B[33] = 0x73; Arr5B[34] = 0x9E; Arr5B[35] = 0xC5;
		Arr5B[36] = 0x2D; Arr5B[37] = 0x76; Arr5B[38] = 0x9B; Arr5B[39] = 0xC0;
		Arr5B[40] = 0x22; Arr5B[41] = 0x79; Arr5B[42] = 0x94; Arr5B[43] = 0xCF;
		Arr5B[44] = 0x27; Arr5B[45] = 0x7C; Arr5B[46] = 0x91; Arr5B[47] = 0xCA;
		Arr5B[48] = 0x3C; Arr5B[49] = 0x67; Arr5B[50] = 0x8A; Arr5B[51] = 0xD1;
		Arr5B[52] = 0x39; Arr5B[53] = 0x62; Arr5B[54] = 0x8F; Arr5B[55] = 0xD4;
		Arr5B[56] = 0x36; Arr5B[57] = 0x6D; Arr5B[58] = 0x80; Arr5B[59] = 0xDB;
		Arr5B[60] = 0x33; Arr5B[61] = 0x68; Arr5B[62] = 0x85; Arr5B[63] = 0xDE;
		Arr5B[64] = 0x50; Arr5B[65] = 0x0B; Arr5B[66] = 0xE6; Arr5B[67] = 0xBD;
		Arr5B[68] = 0x55; Arr5B[69] = 0x0E; Arr5B[70] = 0xE3; Arr5B[71] = 0xB8;
		Arr5B[72] = 0x5A; Arr5B[73] = 0x01; Arr5B[74] = 0xEC; Arr5B[75] = 0xB7;
		Arr5B[76] = 0x5F; Arr5B[77] = 0x04; Arr5B[78] = 0xE9; Arr5B[79] = 0xB2;
		Arr5B[80] = 0x44; Arr5B[81] = 0x1F; Arr5B[82] = 0xF2; Arr5B[83] = 0xA9;
		Arr5B[84] = 0x41; Arr5B[85] = 0x1A; Arr5B[86] = 0xF7; Arr5B[87] = 0xAC;
		Arr5B[88] = 0x4E; Arr5B[89] = 0x15; Arr5B[90] = 0xF8; Arr5B[91] = 0xA3;
		Arr5B[92] = 0x4B; Arr5B[93] = 0x10; Arr5B[94] = 0xFD; Arr5B[95] = 0xA6;
		Arr5B[96] = 0x78; Arr5B[97] = 0x23; Arr5B[98] = 0xCE; Arr5B[99] = 0x95;
		Arr5B[100] = 0x7D; Arr5B[101] = 0x26; Arr5B[102] = 0xCB; Arr5B[103] = 0x90;
		Arr5B[104] = 0x72; Arr5B[105] = 0x29; Arr5B[106] = 0xC4; Arr5B[107] = 0x9F;
		Arr5B[108] = 0x77; Arr5B[109] = 0x2C; Arr5B[110] = 0xC1; Arr5B[111] = 0x9A;
		Arr5B[112] = 0x6C; Arr5B[113] = 0x37; Arr5B[114] = 0xDA; Arr5B[115] = 0x81;
		Arr5B[116] = 0x69; Arr5B[117] = 0x32; Arr5B[118] = 0xDF; Arr5B[119] = 0x84;
		Arr5B[120] = 0x66; Arr5B[121] = 0x3D; Arr5B[122] = 0xD0; Arr5B[123] = 0x8B;
		Arr5B[124] = 0x63; Arr5B[125] = 0x38; Arr5B[126] = 0xD5; Arr5B[127] = 0x8E;
		Arr5B[128] = 0xA0; Arr5B[129] = 0xFB; Arr5B[130] = 0x16; Arr5B[131] = 0x4D;
		Arr5B[132] = 0xA5; Arr5B[133] = 0xFE; Arr5B[134] = 0x13; Arr5B[135] = 0x48;
		Arr5B[136] = 0xAA; Arr5B[137] = 0xF1; Arr5B[138] = 0x1C; Arr5B[139] = 0x47;
		Arr5B[140] = 0xAF; Arr5B[141] = 0xF4; Arr5B[142] = 0x19; Arr5B[143] = 0x42;
		Arr5B[144] = 0xB4; Arr5B[145] = 0xEF; Arr5B[146] = 0x02; Arr5B[147] = 0x59;
		Arr5B[148] = 0xB1; Arr5B[149] = 0xEA; Arr5B[150] = 0x07; Arr5B[151] = 0x5C;
		Arr5B[152] = 0xBE; Arr5B[153] = 0xE5; Arr5B[154] = 0x08; Arr5B[155] = 0x53;
		Arr5B[156] = 0xBB; Arr5B[157] = 0xE0; Arr5B[158] = 0x0D; Arr5B[159] = 0x56;
		Arr5B[160] = 0x88; Arr5B[161] = 0xD3; Arr5B[162] = 0x3E; Arr5B[163] = 0x65;
		Arr5B[164] = 0x8D; Arr5B[165] = 0xD6; Arr5B[166] = 0x3B; Arr5B[167] = 0x60;
		Arr5B[168] = 0x82; Arr5B[169] = 0xD9; Arr5B[170] = 0x34; Arr5B[171] = 0x6F;
		Arr5B[172] = 0x87; Arr5B[173] = 0xDC; Arr5B[174] = 0x31; Arr5B[175] = 0x6A;
		Arr5B[176] = 0x9C; Arr5B[177] = 0xC7; Arr5B[178] = 0x2A; Arr5B[179] = 0x71;
		Arr5B[180] = 0x99; Arr5B[181] = 0xC2; Arr5B[182] = 0x2F; Arr5B[183] = 0x74;
		Arr5B[184] = 0x96; Arr5B[185] = 0xCD; Arr5B[186] = 0x20; Arr5B[187] = 0x7B;
		Arr5B[188] = 0x93; Arr5B[189] = 0xC8; Arr5B[190] = 0x25; Arr5B[191] = 0x7E;
		Arr5B[192] = 0xF0; Arr5B[193] = 0xAB; Arr5B[194] = 0x46; Arr5B[195] = 0x1D;
		Arr5B[196] = 0xF5; Arr5B[197] = 0xAE; Arr5B[198] = 0x43; Arr5B[199] = 0x18;
		Arr5B[200] = 0xFA; Arr5B[201] = 0xA1; Arr5B[202] = 0x4C; Arr5B[203] = 0x17;
		Arr5B[204] = 0xFF; Arr5B[205] = 0xA4; Arr5B[206] = 0x49; Arr5B[207] = 0x12;
		Arr5B[208] = 0xE4; Arr5B[209] = 0xBF; Arr5B[210] = 0x52; Arr5B[211] = 0x09;
		Arr5B[212] = 0xE1; Arr5B[213] = 0xBA; Arr5B[214] = 0x57; Arr5B[215] = 0x0C;
		Arr5B[216] = 0xEE; Arr5B[217] = 0xB5; Arr5B[218] = 0x58; Arr5B[219] = 0x03;
		Arr5B[220] = 0xEB; Arr5B[221] = 0xB0; Arr5B[222] = 0x5D; Arr5B[223] = 0x06;
		Arr5B[224] = 0xD8; Arr5B[225] = 0x83; Arr5B[226] = 0x6E; Arr5B[227] = 0x35;
		Arr5B[228] = 0xDD; Arr5B[229] = 0x86; Arr5B[230] = 0x6B; Arr5B[231] = 0x30;
		Arr5B[232] = 0xD2; Arr5B[233] = 0x89; Arr5B[234] = 0x64; Arr5B[235] = 0x3F;
		Arr5B[236] = 0xD7; Arr5B[237] = 0x8C; Arr5B[238] = 0x61; Arr5B[239] = 0x3A;
		Arr5B[240] = 0xCC; Arr5B[241] = 0x97; Arr5B[242] = 0x7A; Arr5B[243] = 0x21;
		Arr5B[244] = 0xC9; Arr5B[245] = 0x92; Arr5B[246] = 0x7F; Arr5B[247] = 0x24;
		Arr5B[248] = 0xC6; Arr5B[249] = 0x9D; Arr5B[250] = 0x70; Arr5B[251] = 0x2B;
		Arr5B[252] = 0xC3; Arr5B[253] = 0x98; Arr5B[254] = 0x75; Arr5B[255] = 0x2E;
		ArrEF[0] = 0x00; ArrEF[1] = (byte) 0xEF; ArrEF[2] = (byte) 0xB7; ArrEF[3] = 0x58;
		ArrEF[4] = 0x07; ArrEF[5] = (byte) 0xE8; ArrEF[6] = (byte) 0xB0; ArrEF[7] = 0x5F;
		ArrEF[8] = 0x0E; ArrEF[9] = (byte) 0xE1; ArrEF[10] = (byte) 0xB9; ArrEF[11] = 0x56;
		ArrEF[12] = 0x09; ArrEF[13] = (byte) 0xE6; ArrEF[14] = (byte) 0xBE; ArrEF[15] = 0x51;
		ArrEF[16] = 0x1C; ArrEF[17] = (byte) 0xF3; ArrEF[18] = (byte) 0xAB; ArrEF[19] = 0x44;
		ArrEF[20] = 0x1B; ArrEF[21] = (byte) 0xF4; ArrEF[22] = (byte) 0xAC; ArrEF[23] = 0x43;
		ArrEF[24] = 0x12; ArrEF[25] = (byte) 0xFD; ArrEF[26] = (byte) 0xA5; ArrEF[27] = 0x4A;
		ArrEF[28] = 0x15; ArrEF[29] = (byte) 0xFA; ArrEF[30] = (byte) 0xA2; ArrEF[31] = 0x4D;
		ArrEF[32] = 0x38; ArrEF[33] = (byte) 0xD7; ArrEF[34] = (byte) 0x8F; ArrEF[35] = 0x60;
		ArrEF[36] = 0x3F; ArrEF[37] = (byte) 0xD0; ArrEF[38] = (byte) 0x88; ArrEF[39] = 0x67;
		ArrEF[40] = 0x36; ArrEF[41] = (byte) 0xD9; ArrEF[42] = (byte) 0x81; ArrEF[43] = 0x6E;
		ArrEF[44] = 0x31; ArrEF[45] = (byte) 0xDE; ArrEF[46] = (byte) 0x86; ArrEF[47] = 0x69;
		ArrEF[48] = 0x24; ArrEF[49] = (byte) 0xCB; ArrEF[50] = (byte) 0x93; ArrEF[51] = 0x7C;
		ArrEF[52] = 0x23; ArrEF[53] = (byte) 0xCC; ArrEF[54] = (byte) 0x94; ArrEF[55] = 0x7B;
		ArrEF[56] = 0x2A; ArrEF[57] = (byte) 0xC5; ArrEF[58] = (byte) 0x9D; ArrEF[59] = 0x72;
		ArrEF[60] = 0x2D; ArrEF[61] = (byte) 0xC2; ArrEF[62] = (byte) 0x9A; ArrEF[63] = 0x75;
		ArrEF[64] = 0x70; ArrEF[65] = (byte) 0x9F; ArrEF[66] = (byte) 0xC7; ArrEF[67] = 0x28;
		ArrEF[68] = 0x77; ArrEF[69] = (byte) 0x98; ArrEF[70] = (byte) 0xC0; ArrEF[71] = 0x2F;
		ArrEF[72] = 0x7E; ArrEF[73] = (byte) 0x91; ArrEF[74] = (byte) 0xC9; ArrEF[75] = 0x26;
		ArrEF[76] = 0x79; ArrEF[77] = (byte) 0x96; ArrEF[78] = (byte) 0xCE; ArrEF[79] = 0x21;
		ArrEF[80] = 0x6C; ArrEF[81] = (byte) 0x83; ArrEF[82] = (byte) 0xDB; ArrEF[83] = 0x34;
		ArrEF[84] = 0x6B; ArrEF[85] = (byte) 0x84; ArrEF[86] = (byte) 0xDC; ArrEF[87] = 0x33;
		ArrEF[88] = 0x62; ArrEF[89] = (byte) 0x8D; ArrEF[90] = (byte) 0xD5; ArrEF[91] = 0x3A;
		ArrEF[92] = 0x65; ArrEF[93] = (byte) 0x8A; ArrEF[94] = (byte) 0xD2; ArrEF[95] = 0x3D;
		ArrEF[96] = 0x48; ArrEF[97] = (byte) 0xA7; ArrEF[98] = (byte) 0xFF; ArrEF[99] = 0x10;
		ArrEF[100] = 0x4F; ArrEF[101] = (byte) 0xA0; ArrEF[102] = (byte) 0xF8; ArrEF[103] = 0x17;
		ArrEF[104] = 0x46; ArrEF[105] = (byte) 0xA9; ArrEF[106] = (byte) 0xF1; ArrEF[107] = 0x1E;
		ArrEF[108] = 0x41; ArrEF[109] = (byte) 0xAE; ArrEF[110] = (byte) 0xF6; ArrEF[111] = 0x19;
		ArrEF[112] = 0x54; ArrEF[113] = (byte) 0xBB; ArrEF[114] = (byte) 0xE3; ArrEF[115] = 0x0C;
		ArrEF[116] = 0x53; ArrEF[117] = (byte) 0xBC; ArrEF[118] = (byte) 0xE4; ArrEF[119] = 0x0B;
		ArrEF[120] = 0x5A; ArrEF[121] = (byte) 0xB5; ArrEF[122] = (byte) 0xED; ArrEF[123] = 0x02;
		ArrEF[124] = 0x5D; ArrEF[125] = (byte) 0xB2; ArrEF[126] = (byte) 0xEA; ArrEF[127] = 0x05;
		ArrEF[128] = (byte) 0xE0; ArrEF[129] = 0x0F; ArrEF[130] = 0x57; ArrEF[131] = (byte) 0xB8;
		ArrEF[132] = (byte) 0xE7; ArrEF[133] = 0x08; ArrEF[134] = 0x50; ArrEF[135] = (byte) 0xBF;
		ArrEF[136] = (byte) 0xEE; ArrEF[137] = 0x01; ArrEF[138] = 0x59; ArrEF[139] = (byte) 0xB6;
		ArrEF[140] = (byte) 0xE9; ArrEF[141] = 0x06; ArrEF[142] = 0x5E; ArrEF[143] = (byte) 0xB1;
		ArrEF[144] = (byte) 0xFC; ArrEF[145] = 0x13; ArrEF[146] = 0x4B; ArrEF[147] = (byte) 0xA4;
		ArrEF[148] = (byte) 0xFB; ArrEF[149] = 0x14; ArrEF[150] = 0x4C; ArrEF[151] = (byte) 0xA3;
		ArrEF[152] = (byte) 0xF2; ArrEF[153] = 0x1D; ArrEF[154] = 0x45; ArrEF[155] = (byte) 0xAA;
		ArrEF[156] = (byte) 0xF5; ArrEF[157] = 0x1A; ArrEF[158] = 0x42; ArrEF[159] = (byte) 0xAD;
		ArrEF[160] = (byte) 0xD8; ArrEF[161] = 0x37; ArrEF[162] = 0x6F; ArrEF[163] = (byte) 0x80;
		ArrEF[164] = (byte) 0xDF; ArrEF[165] = 0x30; ArrEF[166] = 0x68; ArrEF[167] = (byte) 0x87;
		ArrEF[168] = (byte) 0xD6; ArrEF[169] = 0x39; ArrEF[170] = 0x61; ArrEF[171] = (byte) 0x8E;
		ArrEF[172] = (byte) 0xD1; ArrEF[173] = 0x3E; ArrEF[174] = 0x66; ArrEF[175] = (byte) 0x89;
		ArrEF[176] = (byte) 0xC4; ArrEF[177] = 0x2B; ArrEF[178] = 0x73; ArrEF[179] = (byte) 0x9C;
		ArrEF[180] = (byte) 0xC3; ArrEF[181] = 0x2C; ArrEF[182] = 0x74; ArrEF[183] = (byte) 0x9B;
		ArrEF[184] = (byte) 0xCA; ArrEF[185] = 0x25; ArrEF[186] = 0x7D; ArrEF[187] = (byte) 0x92;
		ArrEF[188] = (byte) 0xCD; ArrEF[189] = 0x22; ArrEF[190] = 0x7A; ArrEF[191] = (byte) 0x95;
		ArrEF[192] = (byte) 0x90; ArrEF[193] = 0x7F; ArrEF[194] = 0x27; ArrEF[195] = (byte) 0xC8;
		ArrEF[196] = (byte) 0x97; ArrEF[197] = 0x78; ArrEF[198] = 0x20; ArrEF[199] = (byte) 0xCF;
		ArrEF[200] = (byte) 0x9E; ArrEF[201] = 0x71; ArrEF[202] = 0x29; ArrEF[203] = (byte) 0xC6;
		ArrEF[204] = (byte) 0x99; ArrEF[205] = 0x76; ArrEF[206] = 0x2E; ArrEF[207] = (byte) 0xC1;
		ArrEF[208] = (byte) 0x8C; ArrEF[209] = 0x63; ArrEF[210] = 0x3B; ArrEF[211] = (byte) 0xD4;
		ArrEF[212] = (byte) 0x8B; ArrEF[213] = 0x64; ArrEF[214] = 0x3C; ArrEF[215] = (byte) 0xD3;
		ArrEF[216] = (byte) 0x82; ArrEF[217] = 0x6D; ArrEF[218] = 0x35; ArrEF[219] = (byte) 0xDA;
		ArrEF[220] = (byte) 0x85; ArrEF[221] = 0x6A; ArrEF[222] = 0x32; ArrEF[223] = (byte) 0xDD;
		ArrEF[224] = (byte) 0xA8; ArrEF[225] = 0x47; ArrEF[226] = 0x1F; ArrEF[227] = (byte) 0xF0;
		ArrEF[228] = (byte) 0xAF; ArrEF[229] = 0x40; ArrEF[230] = 0x18; ArrEF[231] = (byte) 0xF7;
		ArrEF[232] = (byte) 0xA6; ArrEF[233] = 0x49; ArrEF[234] = 0x11; ArrEF[235] = (byte) 0xFE;
		ArrEF[236] = (byte) 0xA1; ArrEF[237] = 0x4E; ArrEF[238] = 0x16; ArrEF[239] = (byte) 0xF9;
		ArrEF[240] = (byte) 0xB4; ArrEF[241] = 0x5B; ArrEF[242] = 0x03; ArrEF[243] = (byte) 0xEC;
		ArrEF[244] = (byte) 0xB3; ArrEF[245] = 0x5C; ArrEF[246] = 0x04; ArrEF[247] = (byte) 0xEB;
		ArrEF[248] = (byte) 0xBA; ArrEF[249] = 0x55; ArrEF[250] = 0x0D; ArrEF[251] = (byte) 0xE2;
		ArrEF[252] = (byte) 0xBD; ArrEF[253] = 0x52; ArrEF[254] = 0x0A; ArrEF[255] = (byte) 0xE5;
	}

	/**
	 * Fills ExpandedKey from Key in three stages: pack the key into words, derive 40 round words,
	 * then precompute four byte-lane tables. Key length must be a multiple of 8 bytes and at most
	 * 32. Otherwise the byte reads overrun Key, or KE[4] overruns the four-word arrays.
	 * ExpandedKey must already provide ExpandedKey[0..39], SBox0..SBox3[0..255] and at least Cnt
	 * SBoxKey entries.
	 */
	public static final void ExpandKey(final byte[] Key, final TTwofishExpandedKey ExpandedKey) {
		int Cnt;
		int I1;
		int[] KE, KO;
		int A, B;
		byte I2;

		// Four words each, enough for a 32-byte key. Unused slots stay zero for shorter keys, and
		// TwofishH still reads L[0] and L[1] from them.
		KE = new int[4];
		KO = new int[4];
		// Number of 64-bit key chunks, rounded up. For example, 16 bytes gives (128+63)/64 = 2, 24
		// bytes gives 3 and 32 bytes gives 4. A null Key yields 0, so the packing loop below is
		// skipped.
		Cnt = ((((Key != null ? Key.length : 0) << 3) + 63) / 64);
		// Key length in bits, for example 128, 192 or 256. TwofishH and TwofishCalculateSBoxes
		// compare it to decide how many extra lookup stages to run.
		ExpandedKey.KeyLen = (Key != null ? Key.length : 0) << 3;
		{
			{
				// Skips the packing loop when Cnt is 0. I2 is the common start index, 0, reused by
				// all three loops.
				I1 = Cnt - 1;
				I2 = 0;
				if (I1 >= I2) {
					I1 = I2 - 1;
					do {
						I1++;
						// Assembles bytes 8*I1..8*I1+3 little-endian into the even word. For
						// example, bytes 01 02 03 04 give 0x04030201. Each byte is masked after
						// shifting so that sign-extended bytes of 0x80 or more do not spill into
						// higher bits.
						KE[I1] = Key[(I1 << 3) + 1] << 8 & 0xFF00 | Key[I1 << 3] & 0xFF | Key[(I1 << 3) + 2] << 16 & 0xFF0000 | Key[(I1 << 3) + 3] << 24 & 0xFF000000;
						// Same little-endian packing for bytes 8*I1+4..8*I1+7, producing the odd
						// word of the chunk.
						KO[I1] = Key[(I1 << 3) + 5] << 8 & 0xFF00 | Key[(I1 << 3) + 4] & 0xFF | Key[(I1 << 3) + 6] << 16 & 0xFF0000 | Key[(I1 << 3) + 7] << 24 & 0xFF000000;
						// Stores the chunk's mixed word in reverse order. With Cnt = 2, chunk 0
						// lands in SBoxKey[1] and chunk 1 in SBoxKey[0]. TwofishCalculateSBoxes
						// relies on that order, because it applies L[0] in its final stage.
						ExpandedKey.SBoxKey[Cnt - I1 - 1] = MultiplyMDS(KE[I1], KO[I1]);
					} while (!(I1 == Cnt - 1));
				}
				// Twenty iterations (I1 = 0..19), each producing two of the forty round words
				// ExpandedKey[0..39].
				I1 = I2 - 1;
				do {
					I1++;
					// I1 * 33686018 places 2*I1 in all four bytes without carry, since 2*19 = 38 <
					// 256. For I1 = 3 that is 0x06060606, and adding 16843009 gives 0x07070707 for
					// the odd word. A is hashed with the even key words and B with the odd ones.
					A = TwofishH(I1 * 33686018, KE, ExpandedKey.KeyLen);
					B = TwofishH(I1 * 33686018 + 16843009, KO, ExpandedKey.KeyLen);
					// Rotates B left by 8 bits. For example, 0x11223344 becomes 0x22334411.
					B = B << 8 & 0xFFFFFF00 | B >>> 24;
					// The sum wraps modulo 2^32 through int overflow.
					ExpandedKey.ExpandedKey[I1 << 1] = A + B;
					B = A + (B << 1);
					// Rotates A + 2B left by 9 bits to form the odd round word.
					ExpandedKey.ExpandedKey[(I1 << 1) + 1] = B << 9 & 0xFFFFFE00 | B >>> 23;
				} while (I1 < 19);
				// Builds the four per-key byte tables for all 256 input values, I1 = 0..255.
				I1 = I2 - 1;
				do {
					I1++;
					// Copies the byte I1 into all four lanes. For I1 = 0x1A this gives 0x1A1A1A1A.
					// Each lane of TwofishCalculateSBoxes depends only on its own input byte, so
					// one call yields the entry at index I1 for all four tables.
					A = (I1 & 0xFF) << 24 & 0xFF000000 | (I1 & 0xFF) << 16 & 0xFF0000 |
							(I1 & 0xFF) << 8 & 0xFF00 | (I1 & 0xFF);
					A = TwofishCalculateSBoxes(A, ExpandedKey.SBoxKey, ExpandedKey.KeyLen);
					// Byte lane k of the result becomes SBoxk[I1]. TwofishH(int,
					// TTwofishExpandedKey) later reads lane k from SBoxk.
					ExpandedKey.SBox0[I1] = (byte) (A & 0xFF & 0xFF);
					ExpandedKey.SBox1[I1] = (byte) (A >>> 8 & 0xFF & 0xFF);
					ExpandedKey.SBox2[I1] = (byte) (A >>> 16 & 0xFF & 0xFF);
					ExpandedKey.SBox3[I1] = (byte) (A >>> 24 & 0xFF & 0xFF);
				} while (I1 < 255);
			}
		}
	}

	/**
	 * Encrypts one block in place. The four words are passed as one-element arrays whose element 0
	 * is read, then overwritten. ExpandKey must already have filled ExpandedKey. The method runs
	 * 16 unrolled rounds that alternately update the R2/R3 pair and the R0/R1 pair, so no word
	 * swapping is needed.
	 */
	public static final void EncryptBlock(final TTwofishExpandedKey ExpandedKey, final int[] B0, final int[] B1, final int[] B2, final int[] B3) {
		int R0, R1, R2, R3;
		int T0, T1;
		int F0, F1;

		// Input whitening with round words 0-3. Output whitening at the end uses words 4-7, and
		// rounds use words 8-39 two at a time.
		R0 = B0[0] ^ ExpandedKey.ExpandedKey[0];
		R1 = B1[0] ^ ExpandedKey.ExpandedKey[1];
		R2 = B2[0] ^ ExpandedKey.ExpandedKey[2];
		R3 = B3[0] ^ ExpandedKey.ExpandedKey[3];

		{

			// First round. The left pair is hashed through the key tables, with the second word
			// rotated left by 8 before hashing.
			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			// Combines the two hashes as T0+T1 and T0+2*T1, each plus one round word. The sums
			// wrap modulo 2^32.
			F0 = T0 + T1 + ExpandedKey.ExpandedKey[8];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[9];

			// The right word is XORed and then rotated right by 1. DecryptBlock undoes this in the
			// opposite order: rotate left, then XOR.
			R2 = R2 ^ F0;
			R2 = R2 >>> 1 | R2 << 31;
			// The other right word is rotated left by 1 before the XOR. DecryptBlock undoes this
			// by XOR then rotate right.
			R3 = (R3 << 1 | R3 >>> 31) ^ F1;

			// Second round. R2/R3 now drive the F function and R0/R1 take the result. Each later
			// round uses the next two round words.
			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[10];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[11];

			R0 = R0 ^ F0;
			R0 = R0 >>> 1 | R0 << 31;
			R1 = (R1 << 1 | R1 >>> 31) ^ F1;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[12];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[13];

			R2 = R2 ^ F0;
			R2 = R2 >>> 1 | R2 << 31;
			R3 = (R3 << 1 | R3 >>> 31) ^ F1;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[14];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[15];

			R0 = R0 ^ F0;
			R0 = R0 >>> 1 | R0 << 31;
			R1 = (R1 << 1 | R1 >>> 31) ^ F1;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[16];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[17];

			R2 = R2 ^ F0;
			R2 = R2 >>> 1 | R2 << 31;
			R3 = (R3 << 1 | R3 >>> 31) ^ F1;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[18];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[19];

			R0 = R0 ^ F0;
			R0 = R0 >>> 1 | R0 << 31;
			R1 = (R1 << 1 | R1 >>> 31) ^ F1;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[20];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[21];

			R2 = R2 ^ F0;
			R2 = R2 >>> 1 | R2 << 31;
			R3 = (R3 << 1 | R3 >>> 31) ^ F1;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[22];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[23];

			R0 = R0 ^ F0;
			R0 = R0 >>> 1 | R0 << 31;
			R1 = (R1 << 1 | R1 >>> 31) ^ F1;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[24];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[25];

			R2 = R2 ^ F0;
			R2 = R2 >>> 1 | R2 << 31;
			R3 = (R3 << 1 | R3 >>> 31) ^ F1;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[26];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[27];

			R0 = R0 ^ F0;
			R0 = R0 >>> 1 | R0 << 31;
			R1 = (R1 << 1 | R1 >>> 31) ^ F1;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[28];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[29];

			R2 = R2 ^ F0;
			R2 = R2 >>> 1 | R2 << 31;
			R3 = (R3 << 1 | R3 >>> 31) ^ F1;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[30];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[31];

			R0 = R0 ^ F0;
			R0 = R0 >>> 1 | R0 << 31;
			R1 = (R1 << 1 | R1 >>> 31) ^ F1;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[32];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[33];

			R2 = R2 ^ F0;
			R2 = R2 >>> 1 | R2 << 31;
			R3 = (R3 << 1 | R3 >>> 31) ^ F1;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[34];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[35];

			R0 = R0 ^ F0;
			R0 = R0 >>> 1 | R0 << 31;
			R1 = (R1 << 1 | R1 >>> 31) ^ F1;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[36];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[37];

			R2 = R2 ^ F0;
			R2 = R2 >>> 1 | R2 << 31;
			R3 = (R3 << 1 | R3 >>> 31) ^ F1;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[38];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[39];

			R0 = R0 ^ F0;
			R0 = R0 >>> 1 | R0 << 31;
			R1 = (R1 << 1 | R1 >>> 31) ^ F1;
		}
		// After an even number of rounds the halves have not moved. Writing R2, R3, R0, R1 to
		// B0..B3 undoes the final half-swap and applies output whitening with words 4-7.
		B0[0] = R2 ^ ExpandedKey.ExpandedKey[4];
		B1[0] = R3 ^ ExpandedKey.ExpandedKey[5];
		B2[0] = R0 ^ ExpandedKey.ExpandedKey[6];
		B3[0] = R1 ^ ExpandedKey.ExpandedKey[7];
	}

	/**
	 * Inverts EncryptBlock for the same ExpandedKey, in place on the four one-element arrays. It
	 * whitens with words 4-7, runs the rounds with round words 38/39 down to 8/9, and finishes
	 * with words 0-3.
	 */
	public static final void DecryptBlock(final TTwofishExpandedKey ExpandedKey, final int[] B0, final int[] B1, final int[] B2, final int[] B3) {
		int R0, R1, R2, R3;
		int T0, T1;
		int F0, F1;

		// Whitening with the words EncryptBlock applied last undoes its output step, given the
		// same R2, R3, R0, R1 placement.
		R0 = B0[0] ^ ExpandedKey.ExpandedKey[4];
		R1 = B1[0] ^ ExpandedKey.ExpandedKey[5];
		R2 = B2[0] ^ ExpandedKey.ExpandedKey[6];
		R3 = B3[0] ^ ExpandedKey.ExpandedKey[7];

		{

			// Each round re-hashes the pair that encryption left unchanged in that round. F0 and
			// F1 therefore match the encryption values exactly.
			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[38];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[39];

			// Undoes encryption's XOR-then-rotate-right: rotate left first, then XOR with F0.
			R2 = (R2 << 1 | R2 >>> 31) ^ F0;
			// Undoes encryption's rotate-left-then-XOR: XOR with F1 first, then rotate right by 1.
			R3 = R3 ^ F1;
			R3 = R3 >>> 1 | R3 << 31;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[36];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[37];

			R0 = (R0 << 1 | R0 >>> 31) ^ F0;
			R1 = R1 ^ F1;
			R1 = R1 >>> 1 | R1 << 31;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[34];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[35];

			R2 = (R2 << 1 | R2 >>> 31) ^ F0;
			R3 = R3 ^ F1;
			R3 = R3 >>> 1 | R3 << 31;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[32];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[33];

			R0 = (R0 << 1 | R0 >>> 31) ^ F0;
			R1 = R1 ^ F1;
			R1 = R1 >>> 1 | R1 << 31;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[30];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[31];

			R2 = (R2 << 1 | R2 >>> 31) ^ F0;
			R3 = R3 ^ F1;
			R3 = R3 >>> 1 | R3 << 31;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[28];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[29];

			R0 = (R0 << 1 | R0 >>> 31) ^ F0;
			R1 = R1 ^ F1;
			R1 = R1 >>> 1 | R1 << 31;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[26];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[27];

			R2 = (R2 << 1 | R2 >>> 31) ^ F0;
			R3 = R3 ^ F1;
			R3 = R3 >>> 1 | R3 << 31;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[24];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[25];

			R0 = (R0 << 1 | R0 >>> 31) ^ F0;
			R1 = R1 ^ F1;
			R1 = R1 >>> 1 | R1 << 31;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[22];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[23];

			R2 = (R2 << 1 | R2 >>> 31) ^ F0;
			R3 = R3 ^ F1;
			R3 = R3 >>> 1 | R3 << 31;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[20];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[21];

			R0 = (R0 << 1 | R0 >>> 31) ^ F0;
			R1 = R1 ^ F1;
			R1 = R1 >>> 1 | R1 << 31;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[18];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[19];

			R2 = (R2 << 1 | R2 >>> 31) ^ F0;
			R3 = R3 ^ F1;
			R3 = R3 >>> 1 | R3 << 31;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[16];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[17];

			R0 = (R0 << 1 | R0 >>> 31) ^ F0;
			R1 = R1 ^ F1;
			R1 = R1 >>> 1 | R1 << 31;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[14];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[15];

			R2 = (R2 << 1 | R2 >>> 31) ^ F0;
			R3 = R3 ^ F1;
			R3 = R3 >>> 1 | R3 << 31;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[12];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[13];

			R0 = (R0 << 1 | R0 >>> 31) ^ F0;
			R1 = R1 ^ F1;
			R1 = R1 >>> 1 | R1 << 31;

			T0 = TwofishH(R0, ExpandedKey);
			T1 = TwofishH((R1 << 8 | R1 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[10];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[11];

			R2 = (R2 << 1 | R2 >>> 31) ^ F0;
			R3 = R3 ^ F1;
			R3 = R3 >>> 1 | R3 << 31;

			T0 = TwofishH(R2, ExpandedKey);
			T1 = TwofishH((R3 << 8 | R3 >>> 24), ExpandedKey);

			F0 = T0 + T1 + ExpandedKey.ExpandedKey[8];
			F1 = T0 + (T1 << 1) + ExpandedKey.ExpandedKey[9];

			R0 = (R0 << 1 | R0 >>> 31) ^ F0;
			R1 = R1 ^ F1;
			R1 = R1 >>> 1 | R1 << 31;
		}
		// Same output placement as encryption, R2, R3, R0, R1, whitened with words 0-3, which
		// restores the original word order.
		B0[0] = R2 ^ ExpandedKey.ExpandedKey[0];
		B1[0] = R3 ^ ExpandedKey.ExpandedKey[1];
		B2[0] = R0 ^ ExpandedKey.ExpandedKey[2];
		B3[0] = R1 ^ ExpandedKey.ExpandedKey[3];

	}

	/**
	 * Key-schedule hash of one word X with raw key words L. Each byte lane passes through a chain
	 * of P8x8 lookups, each followed by XOR with one byte of an L word. The four results are mixed
	 * into one word. The number of stages depends on KeySize: L[3] is used only above 192 bits,
	 * L[2] only above 128, and L[1] and L[0] always.
	 */
	static final int TwofishH(final int X, final int[] L, final int KeySize) {
		int Result;
		short A, B, C, D;
		short Z0, Z1, Z2, Z3;

		// Splits X into its four bytes, low byte in A. The masks keep every value in 0..255 so it
		// can be used as an index.
		A = (short) (X & 0xFF & 0xFF);
		B = (short) (X >>> 8 & 0xFF & 0xFF);
		C = (short) (X >>> 16 & 0xFF & 0xFF);
		D = (short) (X >>> 24 & 0xFF);
		// Unsigned comparison KeySize > 192, done by flipping the sign bit. For KeySize 256 the
		// left side is -2147483392, which exceeds -2147483456. For 192 both sides are equal, so
		// the stage is skipped.
		if ((KeySize ^ 0x80000000) > -2147483456) {
			A = (short) ((P8x8[1][A] & 0xFF ^ (L[3] & 0xFF)) & 0xFF);
			B = (short) ((P8x8[0][B] & 0xFF ^ (L[3] >>> 8 & 0xFF)) & 0xFF);
			C = (short) ((P8x8[0][C] & 0xFF ^ (L[3] >>> 16 & 0xFF)) & 0xFF);
			D = (short) ((P8x8[1][D] & 0xFF ^ (L[3] >>> 24)) & 0xFF);
		}
		// Unsigned KeySize > 128 by the same trick. It is true for 192 and 256 and false for 128
		// and below.
		if ((KeySize ^ 0x80000000) > -2147483520) {
			A = (short) ((P8x8[1][A] & 0xFF ^ (L[2] & 0xFF)) & 0xFF);
			B = (short) ((P8x8[1][B] & 0xFF ^ (L[2] >>> 8 & 0xFF)) & 0xFF);
			C = (short) ((P8x8[0][C] & 0xFF ^ (L[2] >>> 16 & 0xFF)) & 0xFF);
			D = (short) ((P8x8[0][D] & 0xFF ^ (L[2] >>> 24)) & 0xFF);
		}
		// Always-run stage keyed by L[1]. After each lookup the & 0xFF keeps the byte non-negative
		// for use as the next index.
		A = (short) ((P8x8[0][A] & 0xFF ^ (L[1] & 0xFF)) & 0xFF);
		B = (short) ((P8x8[1][B] & 0xFF ^ (L[1] >>> 8 & 0xFF)) & 0xFF);
		C = (short) ((P8x8[0][C] & 0xFF ^ (L[1] >>> 16 & 0xFF)) & 0xFF);
		D = (short) ((P8x8[1][D] & 0xFF ^ (L[1] >>> 24)) & 0xFF);
		// Last stage: two table lookups with an L[0] XOR between them. It yields the final byte
		// per lane that feeds the mixing step.
		A = (short) (P8x8[1][P8x8[0][A] & 0xFF ^ (L[0] & 0xFF)] & 0xFF);
		B = (short) (P8x8[0][P8x8[0][B] & 0xFF ^ (L[0] >>> 8 & 0xFF)] & 0xFF);
		C = (short) (P8x8[1][P8x8[1][C] & 0xFF ^ (L[0] >>> 16 & 0xFF)] & 0xFF);
		D = (short) (P8x8[0][P8x8[1][D] & 0xFF ^ (L[0] >>> 24)] & 0xFF);
		// MDS matrix multiplication
		Z0 = (short) ((A ^ ArrEF[B] & 0xFF ^ Arr5B[C] ^ Arr5B[D]) & 0xFF);
		// Each output byte XORs one lane taken directly with three lanes mapped through Arr5B or
		// ArrEF, in a different arrangement per output byte. The final & 0xFF discards sign bits.
		Z1 = (short) ((Arr5B[A] ^ ArrEF[B] & 0xFF ^ ArrEF[C] & 0xFF ^ D) & 0xFF);
		Z2 = (short) ((ArrEF[A] & 0xFF ^ Arr5B[B] ^ C ^ ArrEF[D] & 0xFF) & 0xFF);
		Z3 = (short) ((ArrEF[A] & 0xFF ^ B ^ ArrEF[C] & 0xFF ^ Arr5B[D]) & 0xFF);
		// Packs the mixed bytes with Z0 in the low byte, matching the little-endian word layout
		// used everywhere else.
		Result = Z3 << 24 | Z2 << 16 | Z1 << 8 | Z0;
		return Result;
	}

	/**
	 * Runs the same lookup and key-XOR chain as TwofishH(int, int[], int) but returns the four
	 * lane bytes without mixing. ExpandKey calls it with the reversed SBoxKey words to fill
	 * SBox0..SBox3, so that the table-driven TwofishH can apply the mixing step per block.
	 */
	static final int TwofishCalculateSBoxes(final int X, final int[] L, final int KeySize) {
		int Result;
		short A, B, C, D;

		A = (short) (X & 0xFF & 0xFF);
		B = (short) (X >>> 8 & 0xFF & 0xFF);
		C = (short) (X >>> 16 & 0xFF & 0xFF);
		D = (short) (X >>> 24 & 0xFF);

		if ((KeySize ^ 0x80000000) > -2147483456) {
			A = (short) ((P8x8[1][A] & 0xFF ^ (L[3] & 0xFF)) & 0xFF);
			B = (short) ((P8x8[0][B] & 0xFF ^ (L[3] >>> 8 & 0xFF)) & 0xFF);
			C = (short) ((P8x8[0][C] & 0xFF ^ (L[3] >>> 16 & 0xFF)) & 0xFF);
			D = (short) ((P8x8[1][D] & 0xFF ^ (L[3] >>> 24)) & 0xFF);
		}
		if ((KeySize ^ 0x80000000) > -2147483520) {
			A = (short) ((P8x8[1][A] & 0xFF ^ (L[2] & 0xFF)) & 0xFF);
			B = (short) ((P8x8[1][B] & 0xFF ^ (L[2] >>> 8 & 0xFF)) & 0xFF);
			C = (short) ((P8x8[0][C] & 0xFF ^ (L[2] >>> 16 & 0xFF)) & 0xFF);
			D = (short) ((P8x8[0][D] & 0xFF ^ (L[2] >>> 24)) & 0xFF);
		}

		A = (short) ((P8x8[0][A] & 0xFF ^ (L[1] & 0xFF)) & 0xFF);
		B = (short) ((P8x8[1][B] & 0xFF ^ (L[1] >>> 8 & 0xFF)) & 0xFF);
		C = (short) ((P8x8[0][C] & 0xFF ^ (L[1] >>> 16 & 0xFF)) & 0xFF);
		D = (short) ((P8x8[1][D] & 0xFF ^ (L[1] >>> 24)) & 0xFF);

		A = (short) (P8x8[1][P8x8[0][A] & 0xFF ^ (L[0] & 0xFF)] & 0xFF);
		B = (short) (P8x8[0][P8x8[0][B] & 0xFF ^ (L[0] >>> 8 & 0xFF)] & 0xFF);
		C = (short) (P8x8[1][P8x8[1][C] & 0xFF ^ (L[0] >>> 16 & 0xFF)] & 0xFF);
		D = (short) (P8x8[0][P8x8[1][D] & 0xFF ^ (L[0] >>> 24)] & 0xFF);

		// Repacks the lanes with A in the low byte. ExpandKey splits them back out in that order.
		Result = (D & 0xFF) << 24 & 0xFF000000;
		Result = Result | ((C & 0xFF) << 16 & 0xFF0000);
		Result = Result | ((B & 0xFF) << 8 & 0xFF00);
		Result = Result | (A & 0xFF);
		return Result;
	}

	/**
	 * Per-block form of the hash. One lookup per byte in the precomputed SBox0..SBox3 replaces the
	 * whole key-dependent chain. The mixing step is identical to the key-schedule overload, so
	 * ExpandKey must have filled the tables from the same key beforehand.
	 */
	static final int TwofishH(final int X, final TTwofishExpandedKey Key) {
		int Result;
		short A, B, C, D;
		short Z0, Z1, Z2, Z3;

		A = (short) (Key.SBox0[X & 0xFF] & 0xFF);
		B = (short) (Key.SBox1[X >>> 8 & 0xFF] & 0xFF);
		C = (short) (Key.SBox2[X >>> 16 & 0xFF] & 0xFF);
		// X >>> 24 already lies in 0..255, so no mask is needed for this index.
		D = (short) (Key.SBox3[X >>> 24] & 0xFF);

		// MDS matrix multiplication
		Z0 = (short) ((A ^ ArrEF[B] & 0xFF ^ Arr5B[C] ^ Arr5B[D]) & 0xFF);
		// Same byte mixing as in the key-schedule overload. The two copies must be kept identical,
		// or encryption will not match the key setup.
		Z1 = (short) ((Arr5B[A] ^ ArrEF[B] & 0xFF ^ ArrEF[C] & 0xFF ^ D) & 0xFF);
		Z2 = (short) ((ArrEF[A] & 0xFF ^ Arr5B[B] ^ C ^ ArrEF[D] & 0xFF) & 0xFF);
		Z3 = (short) ((ArrEF[A] & 0xFF ^ B ^ ArrEF[C] & 0xFF ^ Arr5B[D]) & 0xFF);
		Result = Z3 << 24 | Z2 << 16 | Z1 << 8 | Z0;
		return Result;
	}

	/**
	 * Multiplies two bytes without carries, bit by bit from bit 7 down to 0, and reduces the
	 * result back to 8 bits. For example, value 0x80 with factor 0x02 adds 0x100 at Index 1. At
	 * Index 0, bit 8 is set, so 333 (0x14D) is XORed in, which leaves 0x4D.
	 */
	static final byte RSMDSMul(final byte value, final byte factor) {
		int Res;
		short X, Y;
		short Index;

		X = (short) (value & 0xFF);
		Y = (short) (factor & 0xFF);
		Res = 0;
		// Starts at 8 so that the decrement at the top of the loop gives Index = 7 first. The loop
		// ends after Index = 0.
		Index = 7;
		Index++;
		do {
			Index--;
			if ((Y & 1 << Index) != 0) {
				// Adds the partial product for factor bit Index, carry-free.
				Res ^= X << Index;
			}
			// Clears any bit at position Index+8 by XORing 333 shifted by Index. 333 has bit 8
			// set, so the shifted copy cancels that bit, and over the descending loop Res folds
			// back to eight bits.
			if ((Res & 1 << Index + 8) != 0) {
				Res ^= 333 << Index;
			}
		} while (!(Index == 0));
		// Keeps the low 8 bits, which the reductions above guarantee hold the whole product.
		short result = (short) (Res & 0xFF);
		return (byte) (result);
	}

	/**
	 * Mixes one 8-byte key chunk, given as an even word E and an odd word O, into one word. Output
	 * byte r is the XOR of the eight products of MDS[r][c] with input byte c, computed by
	 * RSMDSMul. ExpandKey stores the result in SBoxKey.
	 */
	static final int MultiplyMDS(final int E, final int O) {
		int Result;
		short E0, E1, E2, E3;
		short O0, O1, O2, O3;
		short R0, R1, R2, R3;

		// Splits both words into bytes, low byte first, matching the little-endian packing in
		// ExpandKey.
		E0 = (short) (E & 0xFF & 0xFF);
		E1 = (short) (E >>> 8 & 0xFF & 0xFF);
		E2 = (short) (E >>> 16 & 0xFF & 0xFF);
		E3 = (short) (E >>> 24 & 0xFF & 0xFF);
		O0 = (short) (O & 0xFF & 0xFF);
		O1 = (short) (O >>> 8 & 0xFF & 0xFF);
		O2 = (short) (O >>> 16 & 0xFF & 0xFF);
		O3 = (short) (O >>> 24 & 0xFF & 0xFF);
		// Row 0 of the product: each byte is multiplied by its column coefficient and the products
		// are XORed. & binds tighter than ^, so each term is masked before combining.
		R0 = (short) (RSMDSMul((byte) O3, (byte) (MDS[0][7] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O2, (byte) (MDS[0][6] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O1, (byte) (MDS[0][5] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O0, (byte) (MDS[0][4] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E3, (byte) (MDS[0][3] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E2, (byte) (MDS[0][2] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E1, (byte) (MDS[0][1] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E0, (byte) (MDS[0][0] & 0xFF)) & 0xFF & 0xFF);
		R1 = (short) (RSMDSMul((byte) O3, (byte) (MDS[1][7] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O2, (byte) (MDS[1][6] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O1, (byte) (MDS[1][5] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O0, (byte) (MDS[1][4] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E3, (byte) (MDS[1][3] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E2, (byte) (MDS[1][2] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E1, (byte) (MDS[1][1] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E0, (byte) (MDS[1][0] & 0xFF)) & 0xFF & 0xFF);
		R2 = (short) (RSMDSMul((byte) O3, (byte) (MDS[2][7] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O2, (byte) (MDS[2][6] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O1, (byte) (MDS[2][5] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O0, (byte) (MDS[2][4] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E3, (byte) (MDS[2][3] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E2, (byte) (MDS[2][2] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E1, (byte) (MDS[2][1] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E0, (byte) (MDS[2][0] & 0xFF)) & 0xFF & 0xFF);
		R3 = (short) (RSMDSMul((byte) O3, (byte) (MDS[3][7] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O2, (byte) (MDS[3][6] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O1, (byte) (MDS[3][5] & 0xFF)) & 0xFF ^ RSMDSMul((byte) O0, (byte) (MDS[3][4] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E3, (byte) (MDS[3][3] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E2, (byte) (MDS[3][2] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E1, (byte) (MDS[3][1] & 0xFF)) & 0xFF ^ RSMDSMul((byte) E0, (byte) (MDS[3][0] & 0xFF)) & 0xFF & 0xFF);
		// Packs the four row results with R0 as the low byte. Each is already in 0..255, so the
		// shifts cannot overlap.
		Result = R3 << 24 & 0xFF000000 | R2 << 16 & 0xFF0000 | R1 << 8 & 0xFFFFFF00 | R0;
		return Result;
	}

}
