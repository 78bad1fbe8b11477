/*
 * Implements SRP password authentication arithmetic on TLInt big integers from SBMath. The static
 * initializer fills seven fixed group moduli, one per size, into byte tables. SrpGetNewServerData
 * picks a table by the ordinal of TSSRPPrimeLen, makes a random salt, derives x through
 * SrpGetClientX and the verifier v = g^x mod N, and returns N, g, salt and v as byte arrays. A
 * session shares one TSRPContext: SrpInitContext must run first, the client fills X, V, A_Small
 * and A with SrpGetA, the server fills K, B_Small and B with SrpServerInit, and each side derives
 * u with SrpGetU and S with SrpGetClientKey or SrpGetServerKey. Big integers travel as LToStr
 * digit strings read two characters per byte, every hash is a TElHashFunction built with id 28929,
 * and one-element arrays act as in/out parameters so a callee can hand back a replaced reference.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system ;

/**
 * Every member is static, so the class keeps no per-session state of its own. All session values
 * live in the TSRPContext the caller passes in. Only the prime tables and generator values are
 * shared by all callers, and the tables are filled once by the static initializer before any
 * method can run.
 */
public final class SBSRP {



	/**
	 * Modulus bytes for ordinal 0 of SrpGetNewServerData: 128 bytes, which is 1024 bits. The array
	 * is allocated zeroed here and filled by the static initializer. SrpGetNewServerData copies it
	 * afresh on every call, so the contents at call time define N.
	 */
	public static byte[] TSRPPrimes_1024 = new byte[128];

	/**
	 * Generator for the 1024-bit table. Unlike the other generators it is a non-final int assigned
	 * in the static initializer, and it is the only generator that SrpGetNewServerData reads by
	 * name, through IntToStr, in its ordinal 0 branch.
	 */
	public static int TSRPPrimesGen_1024;


	/**
	 * Generator paired with TSRPPrimes_1536. Its value matches the literal 2 written in the
	 * ordinal 1 branch of SrpGetNewServerData, so the two must be kept equal by hand.
	 */
	public static final byte TSRPPrimesGen_1536 = 2;

	/**
	 * Modulus bytes for ordinal 1: 192 bytes, which is 1536 bits. The copy loop in
	 * SrpGetNewServerData stops at index 191, so that bound and this length must change together.
	 */
	public static byte[] TSRPPrimes_1536 = new byte[192];

	
	// 2048-bit SRP Prime
	public static byte[] TSRPPrimes_2048 = new byte[256];


	/**
	 * Generator paired with TSRPPrimes_2048. It equals the literal 2 used in the ordinal 2 branch
	 * of SrpGetNewServerData.
	 */
	public static final byte TSRPPrimesGen_2048 = 2;


	/**
	 * Modulus bytes for ordinal 2: 384 bytes, which is 3072 bits. This table and its generator 5
	 * are used by ordinal 3 of SrpGetNewServerData, not by ordinal 2, which takes the 2048-bit
	 * table.
	 */
	public static byte[] TSRPPrimes_3072 = new byte[384];


	// 3072-bit SRP Prime

	public static final byte TSRPPrimesGen_3072 = 5;


	/**
	 * Modulus bytes for ordinal 4: 512 bytes, which is 4096 bits. The ordinal 4 branch copies
	 * indices 0 through 511.
	 */
	public static byte[] TSRPPrimes_4096 = new byte[512];


	// 4096-bit SRP Prime
	public static final byte TSRPPrimesGen_4096 = 5;


	/**
	 * Modulus bytes for ordinal 5: 768 bytes, which is 6144 bits. The ordinal 5 branch resizes its
	 * buffer to 768 and loops to 767.
	 */
	public static byte[] TSRPPrimes_6144 = new byte[768];

	/**
	 * Generator paired with TSRPPrimes_6144. It equals the literal 5 in the ordinal 5 branch of
	 * SrpGetNewServerData.
	 */
	public static final byte TSRPPrimesGen_6144 = 5;


	/**
	 * Modulus bytes for ordinal 6, the largest group: 1024 bytes, which is 8192 bits. Ordinal 6
	 * pairs it with generator 19.
	 */
	public static byte[] TSRPPrimes_8192 = new byte[1024];

	// 8192-bit SRP Prime
	public static final byte TSRPPrimesGen_8192 = 19;


	
	static { 
		// 1024-bit SRP Prime
		TSRPPrimesGen_1024 = 2;
		// Entries are signed Java bytes, so a negative literal stands for the unsigned byte 256
		// plus that value: -18 is 238 and -81 is 175. Index 0 comes first in the buffer that
		// SrpGetNewServerData hands to BinaryToString and then LInit, so these entries run from
		// the first byte to the last in the order LInit receives them.
		TSRPPrimes_1024[0] = -18;
		TSRPPrimes_1024[1] = -81;
		TSRPPrimes_1024[2] = 10;
		TSRPPrimes_1024[3] = -71;
		TSRPPrimes_1024[4] = -83;
		TSRPPrimes_1024[5] = -77;
		TSRPPrimes_1024[6] = -115;
		TSRPPrimes_1024[7] = -42;
		TSRPPrimes_1024[8] = -100;
		TSRPPrimes_1024[9] = 51;
		TSRPPrimes_1024[10] = -8;
		TSRPPrimes_1024[11] = 10;
		TSRPPrimes_1024[12] = -6;
		TSRPPrimes_1024[13] = -113;
		TSRPPrimes_1024[14] = -59;
		TSRPPrimes_1024[15] = -24;
		TSRPPrimes_1024[16] = 96;
		TSRPPrimes_1024[17] = 114;
		TSRPPrimes_1024[18] = 97;
		TSRPPrimes_1024[19] = -121;
		TSRPPrimes_1024[20] = 117;
		TSRPPrimes_1024[21] = -1;
		TSRPPrimes_1024[22] = 60;
		TSRPPrimes_1024[23] = 11;
		TSRPPrimes_1024[24] = -98;
		TSRPPrimes_1024[25] = -94;
		TSRPPrimes_1024[26] = 49;
		TSRPPrimes_1024[27] = 76;
		TSRPPrimes_1024[28] = -100;
		TSRPPrimes_1024[29] = 37;
		TSRPPrimes_1024[30] = 101;
		TSRPPrimes_1024[31] = 118;
		TSRPPrimes_1024[32] = -42;
		TSRPPrimes_1024[33] = 116;
		TSRPPrimes_1024[34] = -33;
		TSRPPrimes_1024[35] = 116;
		TSRPPrimes_1024[36] = -106;
		TSRPPrimes_1024[37] = -22;
		TSRPPrimes_1024[38] = -127;
		TSRPPrimes_1024[39] = -45;
		TSRPPrimes_1024[40] = 56;
		TSRPPrimes_1024[41] = 59;
		TSRPPrimes_1024[42] = 72;
		TSRPPrimes_1024[43] = 19;
		TSRPPrimes_1024[44] = -42;
		TSRPPrimes_1024[45] = -110;
		TSRPPrimes_1024[46] = -58;
		TSRPPrimes_1024[47] = -32;
		TSRPPrimes_1024[48] = -32;
		TSRPPrimes_1024[49] = -43;
		TSRPPrimes_1024[50] = -40;
		TSRPPrimes_1024[51] = -30;
		TSRPPrimes_1024[52] = 80;
		TSRPPrimes_1024[53] = -71;
		TSRPPrimes_1024[54] = -117;
		TSRPPrimes_1024[55] = -28;
		TSRPPrimes_1024[56] = -114;
		TSRPPrimes_1024[57] = 73;
		TSRPPrimes_1024[58] = 92;
		TSRPPrimes_1024[59] = 29;
		TSRPPrimes_1024[60] = 96;
		TSRPPrimes_1024[61] = -119;
		TSRPPrimes_1024[62] = -38;
		TSRPPrimes_1024[63] = -47;
		TSRPPrimes_1024[64] = 93;
		TSRPPrimes_1024[65] = -57;
		TSRPPrimes_1024[66] = -41;
		TSRPPrimes_1024[67] = -76;
		TSRPPrimes_1024[68] = 97;
		TSRPPrimes_1024[69] = 84;
		TSRPPrimes_1024[70] = -42;
		TSRPPrimes_1024[71] = -74;
		TSRPPrimes_1024[72] = -50;
		TSRPPrimes_1024[73] = -114;
		TSRPPrimes_1024[74] = -12;
		TSRPPrimes_1024[75] = -83;
		TSRPPrimes_1024[76] = 105;
		TSRPPrimes_1024[77] = -79;
		TSRPPrimes_1024[78] = 93;
		TSRPPrimes_1024[79] = 73;
		TSRPPrimes_1024[80] = -126;
		TSRPPrimes_1024[81] = 85;
		TSRPPrimes_1024[82] = -101;
		TSRPPrimes_1024[83] = 41;
		TSRPPrimes_1024[84] = 123;
		TSRPPrimes_1024[85] = -49;
		TSRPPrimes_1024[86] = 24;
		TSRPPrimes_1024[87] = -123;
		TSRPPrimes_1024[88] = -59;
		TSRPPrimes_1024[89] = 41;
		TSRPPrimes_1024[90] = -11;
		TSRPPrimes_1024[91] = 102;
		TSRPPrimes_1024[92] = 102;
		TSRPPrimes_1024[93] = 14;
		TSRPPrimes_1024[94] = 87;
		TSRPPrimes_1024[95] = -20;
		TSRPPrimes_1024[96] = 104;
		TSRPPrimes_1024[97] = -19;
		TSRPPrimes_1024[98] = -68;
		TSRPPrimes_1024[99] = 60;
		TSRPPrimes_1024[100] = 5;
		TSRPPrimes_1024[101] = 114;
		TSRPPrimes_1024[102] = 108;
		TSRPPrimes_1024[103] = -64;
		TSRPPrimes_1024[104] = 47;
		TSRPPrimes_1024[105] = -44;
		TSRPPrimes_1024[106] = -53;
		TSRPPrimes_1024[107] = -12;
		TSRPPrimes_1024[108] = -105;
		TSRPPrimes_1024[109] = 110;
		TSRPPrimes_1024[110] = -86;
		TSRPPrimes_1024[111] = -102;
		TSRPPrimes_1024[112] = -3;
		TSRPPrimes_1024[113] = 81;
		TSRPPrimes_1024[114] = 56;
		TSRPPrimes_1024[115] = -2;
		TSRPPrimes_1024[116] = -125;
		TSRPPrimes_1024[117] = 118;
		TSRPPrimes_1024[118] = 67;
		TSRPPrimes_1024[119] = 91;
		TSRPPrimes_1024[120] = -97;
		TSRPPrimes_1024[121] = -58;
		TSRPPrimes_1024[122] = 29;
		TSRPPrimes_1024[123] = 47;
		TSRPPrimes_1024[124] = -64;
		TSRPPrimes_1024[125] = -21;
		TSRPPrimes_1024[126] = 6;
		// Index 127 is the last slot of the 128-byte table. The ordinal 0 copy loop uses 127 as
		// its inclusive stop, so adding or removing entries here requires changing that stop and
		// the buffer size together.
		TSRPPrimes_1024[127] = -29;

		// 1536-bit SRP Prime
		TSRPPrimes_1536[0] = -99;
		// Same encoding as the 1024-bit table: a value such as -17 becomes the unsigned byte 239
		// once SBUtils turns the copied buffer into its string form. The assignments must cover
		// every index 0 through 191, because any slot left out would keep the zero that the
		// allocation gave it and silently change N.
		TSRPPrimes_1536[1] = -17;
		TSRPPrimes_1536[2] = 60;
		TSRPPrimes_1536[3] = -81;
		TSRPPrimes_1536[4] = -71;
		TSRPPrimes_1536[5] = 57;
		TSRPPrimes_1536[6] = 39;
		TSRPPrimes_1536[7] = 122;
		TSRPPrimes_1536[8] = -79;
		TSRPPrimes_1536[9] = -15;
		TSRPPrimes_1536[10] = 42;
		TSRPPrimes_1536[11] = -122;
		TSRPPrimes_1536[12] = 23;
		TSRPPrimes_1536[13] = -92;
		TSRPPrimes_1536[14] = 123;
		TSRPPrimes_1536[15] = -69;
		TSRPPrimes_1536[16] = -37;
		TSRPPrimes_1536[17] = -91;
		TSRPPrimes_1536[18] = 29;
		TSRPPrimes_1536[19] = -12;
		TSRPPrimes_1536[20] = -103;
		TSRPPrimes_1536[21] = -84;
		TSRPPrimes_1536[22] = 76;
		TSRPPrimes_1536[23] = -128;
		TSRPPrimes_1536[24] = -66;
		TSRPPrimes_1536[25] = -18;
		TSRPPrimes_1536[26] = -87;
		TSRPPrimes_1536[27] = 97;
		TSRPPrimes_1536[28] = 75;
		TSRPPrimes_1536[29] = 25;
		TSRPPrimes_1536[30] = -52;
		TSRPPrimes_1536[31] = 77;
		TSRPPrimes_1536[32] = 95;
		TSRPPrimes_1536[33] = 79;
		TSRPPrimes_1536[34] = 95;
		TSRPPrimes_1536[35] = 85;
		TSRPPrimes_1536[36] = 110;
		TSRPPrimes_1536[37] = 39;
		TSRPPrimes_1536[38] = -53;
		TSRPPrimes_1536[39] = -34;
		TSRPPrimes_1536[40] = 81;
		TSRPPrimes_1536[41] = -58;
		TSRPPrimes_1536[42] = -87;
		TSRPPrimes_1536[43] = 75;
		TSRPPrimes_1536[44] = -28;
		TSRPPrimes_1536[45] = 96;
		TSRPPrimes_1536[46] = 122;
		TSRPPrimes_1536[47] = 41;
		TSRPPrimes_1536[48] = 21;
		TSRPPrimes_1536[49] = 88;
		TSRPPrimes_1536[50] = -112;
		TSRPPrimes_1536[51] = 59;
		TSRPPrimes_1536[52] = -96;
		TSRPPrimes_1536[53] = -48;
		TSRPPrimes_1536[54] = -8;
		TSRPPrimes_1536[55] = 67;
		TSRPPrimes_1536[56] = -128;
		TSRPPrimes_1536[57] = -74;
		TSRPPrimes_1536[58] = 85;
		TSRPPrimes_1536[59] = -69;
		TSRPPrimes_1536[60] = -102;
		TSRPPrimes_1536[61] = 34;
		TSRPPrimes_1536[62] = -24;
		TSRPPrimes_1536[63] = -36;
		TSRPPrimes_1536[64] = -33;
		TSRPPrimes_1536[65] = 2;
		TSRPPrimes_1536[66] = -118;
		TSRPPrimes_1536[67] = 124;
		TSRPPrimes_1536[68] = -20;
		TSRPPrimes_1536[69] = 103;
		TSRPPrimes_1536[70] = -16;
		TSRPPrimes_1536[71] = -48;
		TSRPPrimes_1536[72] = -127;
		TSRPPrimes_1536[73] = 52;
		TSRPPrimes_1536[74] = -79;
		TSRPPrimes_1536[75] = -56;
		TSRPPrimes_1536[76] = -71;
		TSRPPrimes_1536[77] = 121;
		TSRPPrimes_1536[78] = -119;
		TSRPPrimes_1536[79] = 20;
		TSRPPrimes_1536[80] = -101;
		TSRPPrimes_1536[81] = 96;
		TSRPPrimes_1536[82] = -98;
		TSRPPrimes_1536[83] = 11;
		TSRPPrimes_1536[84] = -29;
		TSRPPrimes_1536[85] = -70;
		TSRPPrimes_1536[86] = -74;
		TSRPPrimes_1536[87] = 61;
		TSRPPrimes_1536[88] = 71;
		TSRPPrimes_1536[89] = 84;
		TSRPPrimes_1536[90] = -125;
		TSRPPrimes_1536[91] = -127;
		TSRPPrimes_1536[92] = -37;
		TSRPPrimes_1536[93] = -59;
		TSRPPrimes_1536[94] = -79;
		TSRPPrimes_1536[95] = -4;
		TSRPPrimes_1536[96] = 118;
		TSRPPrimes_1536[97] = 78;
		TSRPPrimes_1536[98] = 63;
		TSRPPrimes_1536[99] = 75;
		TSRPPrimes_1536[100] = 83;
		TSRPPrimes_1536[101] = -35;
		TSRPPrimes_1536[102] = -99;
		TSRPPrimes_1536[103] = -95;
		TSRPPrimes_1536[104] = 21;
		TSRPPrimes_1536[105] = -117;
		TSRPPrimes_1536[106] = -3;
		TSRPPrimes_1536[107] = 62;
		TSRPPrimes_1536[108] = 43;
		TSRPPrimes_1536[109] = -100;
		TSRPPrimes_1536[110] = -116;
		TSRPPrimes_1536[111] = -11;
		TSRPPrimes_1536[112] = 110;
		TSRPPrimes_1536[113] = -33;
		TSRPPrimes_1536[114] = 1;
		TSRPPrimes_1536[115] = -107;
		TSRPPrimes_1536[116] = 57;
		TSRPPrimes_1536[117] = 52;
		TSRPPrimes_1536[118] = -106;
		TSRPPrimes_1536[119] = 39;
		TSRPPrimes_1536[120] = -37;
		TSRPPrimes_1536[121] = 47;
		TSRPPrimes_1536[122] = -43;
		TSRPPrimes_1536[123] = 61;
		TSRPPrimes_1536[124] = 36;
		TSRPPrimes_1536[125] = -73;
		TSRPPrimes_1536[126] = -60;
		TSRPPrimes_1536[127] = -122;
		TSRPPrimes_1536[128] = 101;
		TSRPPrimes_1536[129] = 119;
		TSRPPrimes_1536[130] = 46;
		TSRPPrimes_1536[131] = 67;
		TSRPPrimes_1536[132] = 125;
		TSRPPrimes_1536[133] = 108;
		TSRPPrimes_1536[134] = 127;
		TSRPPrimes_1536[135] = -116;
		TSRPPrimes_1536[136] = -28;
		TSRPPrimes_1536[137] = 66;
		TSRPPrimes_1536[138] = 115;
		TSRPPrimes_1536[139] = 74;
		TSRPPrimes_1536[140] = -9;
		TSRPPrimes_1536[141] = -52;
		TSRPPrimes_1536[142] = -73;
		TSRPPrimes_1536[143] = -82;
		TSRPPrimes_1536[144] = -125;
		TSRPPrimes_1536[145] = 124;
		TSRPPrimes_1536[146] = 38;
		TSRPPrimes_1536[147] = 74;
		TSRPPrimes_1536[148] = -29;
		TSRPPrimes_1536[149] = -87;
		TSRPPrimes_1536[150] = -66;
		TSRPPrimes_1536[151] = -72;
		TSRPPrimes_1536[152] = 127;
		TSRPPrimes_1536[153] = -118;
		TSRPPrimes_1536[154] = 47;
		TSRPPrimes_1536[155] = -23;
		TSRPPrimes_1536[156] = -72;
		TSRPPrimes_1536[157] = -75;
		TSRPPrimes_1536[158] = 41;
		TSRPPrimes_1536[159] = 46;
		TSRPPrimes_1536[160] = 90;
		TSRPPrimes_1536[161] = 2;
		TSRPPrimes_1536[162] = 31;
		TSRPPrimes_1536[163] = -1;
		TSRPPrimes_1536[164] = 94;
		TSRPPrimes_1536[165] = -111;
		TSRPPrimes_1536[166] = 71;
		TSRPPrimes_1536[167] = -98;
		TSRPPrimes_1536[168] = -116;
		TSRPPrimes_1536[169] = -25;
		TSRPPrimes_1536[170] = -94;
		TSRPPrimes_1536[171] = -116;
		TSRPPrimes_1536[172] = 36;
		TSRPPrimes_1536[173] = 66;
		TSRPPrimes_1536[174] = -58;
		TSRPPrimes_1536[175] = -13;
		TSRPPrimes_1536[176] = 21;
		TSRPPrimes_1536[177] = 24;
		TSRPPrimes_1536[178] = 15;
		TSRPPrimes_1536[179] = -109;
		TSRPPrimes_1536[180] = 73;
		TSRPPrimes_1536[181] = -102;
		TSRPPrimes_1536[182] = 35;
		TSRPPrimes_1536[183] = 77;
		TSRPPrimes_1536[184] = -49;
		TSRPPrimes_1536[185] = 118;
		TSRPPrimes_1536[186] = -29;
		TSRPPrimes_1536[187] = -2;
		TSRPPrimes_1536[188] = -47;
		TSRPPrimes_1536[189] = 53;
		TSRPPrimes_1536[190] = -7;
		// Index 191 closes the 1536-bit table. The ordinal 1 branch allocates 192 bytes and loops
		// to 191 inclusive, matching this final index.
		TSRPPrimes_1536[191] = -69;

		// 2048-bit SRP Prime
		TSRPPrimes_2048[0] = -84;
		// The 2048-bit table for ordinal 2, paired with generator 2. It is filled the same way as
		// the smaller tables, one assignment per index, with negative literals standing for bytes
		// above 127: -84 is 172.
		TSRPPrimes_2048[1] = 107;
		TSRPPrimes_2048[2] = -37;
		TSRPPrimes_2048[3] = 65;
		TSRPPrimes_2048[4] = 50;
		TSRPPrimes_2048[5] = 74;
		TSRPPrimes_2048[6] = -102;
		TSRPPrimes_2048[7] = -101;
		TSRPPrimes_2048[8] = -15;
		TSRPPrimes_2048[9] = 102;
		TSRPPrimes_2048[10] = -34;
		TSRPPrimes_2048[11] = 94;
		TSRPPrimes_2048[12] = 19;
		TSRPPrimes_2048[13] = -119;
		TSRPPrimes_2048[14] = 88;
		TSRPPrimes_2048[15] = 47;
		TSRPPrimes_2048[16] = -81;
		TSRPPrimes_2048[17] = 114;
		TSRPPrimes_2048[18] = -74;
		TSRPPrimes_2048[19] = 101;
		TSRPPrimes_2048[20] = 25;
		TSRPPrimes_2048[21] = -121;
		TSRPPrimes_2048[22] = -18;
		TSRPPrimes_2048[23] = 7;
		TSRPPrimes_2048[24] = -4;
		TSRPPrimes_2048[25] = 49;
		TSRPPrimes_2048[26] = -110;
		TSRPPrimes_2048[27] = -108;
		TSRPPrimes_2048[28] = 61;
		TSRPPrimes_2048[29] = -75;
		TSRPPrimes_2048[30] = 96;
		TSRPPrimes_2048[31] = 80;
		TSRPPrimes_2048[32] = -93;
		TSRPPrimes_2048[33] = 115;
		TSRPPrimes_2048[34] = 41;
		TSRPPrimes_2048[35] = -53;
		TSRPPrimes_2048[36] = -76;
		TSRPPrimes_2048[37] = -96;
		TSRPPrimes_2048[38] = -103;
		TSRPPrimes_2048[39] = -19;
		TSRPPrimes_2048[40] = -127;
		TSRPPrimes_2048[41] = -109;
		TSRPPrimes_2048[42] = -32;
		TSRPPrimes_2048[43] = 117;
		TSRPPrimes_2048[44] = 119;
		TSRPPrimes_2048[45] = 103;
		TSRPPrimes_2048[46] = -95;
		TSRPPrimes_2048[47] = 61;
		TSRPPrimes_2048[48] = -43;
		TSRPPrimes_2048[49] = 35;
		TSRPPrimes_2048[50] = 18;
		TSRPPrimes_2048[51] = -85;
		TSRPPrimes_2048[52] = 75;
		TSRPPrimes_2048[53] = 3;
		TSRPPrimes_2048[54] = 49;
		TSRPPrimes_2048[55] = 13;
		TSRPPrimes_2048[56] = -51;
		TSRPPrimes_2048[57] = 127;
		TSRPPrimes_2048[58] = 72;
		TSRPPrimes_2048[59] = -87;
		TSRPPrimes_2048[60] = -38;
		TSRPPrimes_2048[61] = 4;
		TSRPPrimes_2048[62] = -3;
		TSRPPrimes_2048[63] = 80;
		TSRPPrimes_2048[64] = -24;
		TSRPPrimes_2048[65] = 8;
		TSRPPrimes_2048[66] = 57;
		TSRPPrimes_2048[67] = 105;
		TSRPPrimes_2048[68] = -19;
		TSRPPrimes_2048[69] = -73;
		TSRPPrimes_2048[70] = 103;
		TSRPPrimes_2048[71] = -80;
		TSRPPrimes_2048[72] = -49;
		TSRPPrimes_2048[73] = 96;
		TSRPPrimes_2048[74] = -107;
		TSRPPrimes_2048[75] = 23;
		TSRPPrimes_2048[76] = -102;
		TSRPPrimes_2048[77] = 22;
		TSRPPrimes_2048[78] = 58;
		TSRPPrimes_2048[79] = -77;
		TSRPPrimes_2048[80] = 102;
		TSRPPrimes_2048[81] = 26;
		TSRPPrimes_2048[82] = 5;
		TSRPPrimes_2048[83] = -5;
		TSRPPrimes_2048[84] = -43;
		TSRPPrimes_2048[85] = -6;
		TSRPPrimes_2048[86] = -86;
		TSRPPrimes_2048[87] = -24;
		TSRPPrimes_2048[88] = 41;
		TSRPPrimes_2048[89] = 24;
		TSRPPrimes_2048[90] = -87;
		TSRPPrimes_2048[91] = -106;
		TSRPPrimes_2048[92] = 47;
		TSRPPrimes_2048[93] = 11;
		TSRPPrimes_2048[94] = -109;
		TSRPPrimes_2048[95] = -72;
		TSRPPrimes_2048[96] = 85;
		TSRPPrimes_2048[97] = -7;
		TSRPPrimes_2048[98] = 121;
		TSRPPrimes_2048[99] = -109;
		TSRPPrimes_2048[100] = -20;
		TSRPPrimes_2048[101] = -105;
		TSRPPrimes_2048[102] = 94;
		TSRPPrimes_2048[103] = -22;
		TSRPPrimes_2048[104] = -88;
		TSRPPrimes_2048[105] = 13;
		TSRPPrimes_2048[106] = 116;
		TSRPPrimes_2048[107] = 10;
		TSRPPrimes_2048[108] = -37;
		TSRPPrimes_2048[109] = -12;
		TSRPPrimes_2048[110] = -1;
		TSRPPrimes_2048[111] = 116;
		TSRPPrimes_2048[112] = 115;
		TSRPPrimes_2048[113] = 89;
		TSRPPrimes_2048[114] = -48;
		TSRPPrimes_2048[115] = 65;
		TSRPPrimes_2048[116] = -43;
		TSRPPrimes_2048[117] = -61;
		TSRPPrimes_2048[118] = 62;
		TSRPPrimes_2048[119] = -89;
		TSRPPrimes_2048[120] = 29;
		TSRPPrimes_2048[121] = 40;
		TSRPPrimes_2048[122] = 30;
		TSRPPrimes_2048[123] = 68;
		TSRPPrimes_2048[124] = 107;
		TSRPPrimes_2048[125] = 20;
		TSRPPrimes_2048[126] = 119;
		TSRPPrimes_2048[127] = 59;
		TSRPPrimes_2048[128] = -54;
		TSRPPrimes_2048[129] = -105;
		TSRPPrimes_2048[130] = -76;
		TSRPPrimes_2048[131] = 58;
		TSRPPrimes_2048[132] = 35;
		TSRPPrimes_2048[133] = -5;
		TSRPPrimes_2048[134] = -128;
		TSRPPrimes_2048[135] = 22;
		TSRPPrimes_2048[136] = 118;
		TSRPPrimes_2048[137] = -67;
		TSRPPrimes_2048[138] = 32;
		TSRPPrimes_2048[139] = 122;
		TSRPPrimes_2048[140] = 67;
		TSRPPrimes_2048[141] = 108;
		TSRPPrimes_2048[142] = 100;
		TSRPPrimes_2048[143] = -127;
		TSRPPrimes_2048[144] = -15;
		TSRPPrimes_2048[145] = -46;
		TSRPPrimes_2048[146] = -71;
		TSRPPrimes_2048[147] = 7;
		TSRPPrimes_2048[148] = -121;
		TSRPPrimes_2048[149] = 23;
		TSRPPrimes_2048[150] = 70;
		TSRPPrimes_2048[151] = 26;
		TSRPPrimes_2048[152] = 91;
		TSRPPrimes_2048[153] = -99;
		TSRPPrimes_2048[154] = 50;
		TSRPPrimes_2048[155] = -26;
		TSRPPrimes_2048[156] = -120;
		TSRPPrimes_2048[157] = -8;
		TSRPPrimes_2048[158] = 119;
		TSRPPrimes_2048[159] = 72;
		TSRPPrimes_2048[160] = 84;
		TSRPPrimes_2048[161] = 69;
		TSRPPrimes_2048[162] = 35;
		TSRPPrimes_2048[163] = -75;
		TSRPPrimes_2048[164] = 36;
		TSRPPrimes_2048[165] = -80;
		TSRPPrimes_2048[166] = -43;
		TSRPPrimes_2048[167] = 125;
		TSRPPrimes_2048[168] = 94;
		TSRPPrimes_2048[169] = -89;
		TSRPPrimes_2048[170] = 122;
		TSRPPrimes_2048[171] = 39;
		TSRPPrimes_2048[172] = 117;
		TSRPPrimes_2048[173] = -46;
		TSRPPrimes_2048[174] = -20;
		TSRPPrimes_2048[175] = -6;
		TSRPPrimes_2048[176] = 3;
		TSRPPrimes_2048[177] = 44;
		TSRPPrimes_2048[178] = -5;
		TSRPPrimes_2048[179] = -37;
		TSRPPrimes_2048[180] = -11;
		TSRPPrimes_2048[181] = 47;
		TSRPPrimes_2048[182] = -77;
		TSRPPrimes_2048[183] = 120;
		TSRPPrimes_2048[184] = 97;
		TSRPPrimes_2048[185] = 96;
		TSRPPrimes_2048[186] = 39;
		TSRPPrimes_2048[187] = -112;
		TSRPPrimes_2048[188] = 4;
		TSRPPrimes_2048[189] = -27;
		TSRPPrimes_2048[190] = 122;
		TSRPPrimes_2048[191] = -26;
		TSRPPrimes_2048[192] = -81;
		TSRPPrimes_2048[193] = -121;
		TSRPPrimes_2048[194] = 78;
		TSRPPrimes_2048[195] = 115;
		TSRPPrimes_2048[196] = 3;
		TSRPPrimes_2048[197] = -50;
		TSRPPrimes_2048[198] = 83;
		TSRPPrimes_2048[199] = 41;
		TSRPPrimes_2048[200] = -100;
		TSRPPrimes_2048[201] = -52;
		TSRPPrimes_2048[202] = 4;
		TSRPPrimes_2048[203] = 28;
		TSRPPrimes_2048[204] = 123;
		TSRPPrimes_2048[205] = -61;
		TSRPPrimes_2048[206] = 8;
		TSRPPrimes_2048[207] = -40;
		TSRPPrimes_2048[208] = 42;
		TSRPPrimes_2048[209] = 86;
		TSRPPrimes_2048[210] = -104;
		TSRPPrimes_2048[211] = -13;
		TSRPPrimes_2048[212] = -88;
		TSRPPrimes_2048[213] = -48;
		TSRPPrimes_2048[214] = -61;
		TSRPPrimes_2048[215] = -126;
		TSRPPrimes_2048[216] = 113;
		TSRPPrimes_2048[217] = -82;
		TSRPPrimes_2048[218] = 53;
		TSRPPrimes_2048[219] = -8;
		TSRPPrimes_2048[220] = -23;
		TSRPPrimes_2048[221] = -37;
		TSRPPrimes_2048[222] = -5;
		TSRPPrimes_2048[223] = -74;
		TSRPPrimes_2048[224] = -108;
		TSRPPrimes_2048[225] = -75;
		TSRPPrimes_2048[226] = -56;
		TSRPPrimes_2048[227] = 3;
		TSRPPrimes_2048[228] = -40;
		TSRPPrimes_2048[229] = -97;
		TSRPPrimes_2048[230] = 122;
		TSRPPrimes_2048[231] = -28;
		TSRPPrimes_2048[232] = 53;
		TSRPPrimes_2048[233] = -34;
		TSRPPrimes_2048[234] = 35;
		TSRPPrimes_2048[235] = 109;
		TSRPPrimes_2048[236] = 82;
		TSRPPrimes_2048[237] = 95;
		TSRPPrimes_2048[238] = 84;
		TSRPPrimes_2048[239] = 117;
		TSRPPrimes_2048[240] = -101;
		TSRPPrimes_2048[241] = 101;
		TSRPPrimes_2048[242] = -29;
		TSRPPrimes_2048[243] = 114;
		TSRPPrimes_2048[244] = -4;
		TSRPPrimes_2048[245] = -42;
		TSRPPrimes_2048[246] = -114;
		TSRPPrimes_2048[247] = -14;
		TSRPPrimes_2048[248] = 15;
		TSRPPrimes_2048[249] = -89;
		TSRPPrimes_2048[250] = 17;
		TSRPPrimes_2048[251] = 31;
		TSRPPrimes_2048[252] = -98;
		TSRPPrimes_2048[253] = 74;
		TSRPPrimes_2048[254] = -1;
		// Index 255 is the last of the 256 entries read by the ordinal 2 copy loop, whose stop
		// value is 255.
		TSRPPrimes_2048[255] = 115;

		// 3072-bit SRP Prime
		TSRPPrimes_3072[0] = -1;
		// The 3072-bit table for ordinal 3, paired with generator 5. Each of the 384 slots is
		// written explicitly. The value -1 that appears here stands for the unsigned byte 255
		// under the same signed-byte rule.
		TSRPPrimes_3072[1] = -1;
		TSRPPrimes_3072[2] = -1;
		TSRPPrimes_3072[3] = -1;
		TSRPPrimes_3072[4] = -1;
		TSRPPrimes_3072[5] = -1;
		TSRPPrimes_3072[6] = -1;
		TSRPPrimes_3072[7] = -1;
		TSRPPrimes_3072[8] = -55;
		TSRPPrimes_3072[9] = 15;
		TSRPPrimes_3072[10] = -38;
		TSRPPrimes_3072[11] = -94;
		TSRPPrimes_3072[12] = 33;
		TSRPPrimes_3072[13] = 104;
		TSRPPrimes_3072[14] = -62;
		TSRPPrimes_3072[15] = 52;
		TSRPPrimes_3072[16] = -60;
		TSRPPrimes_3072[17] = -58;
		TSRPPrimes_3072[18] = 98;
		TSRPPrimes_3072[19] = -117;
		TSRPPrimes_3072[20] = -128;
		TSRPPrimes_3072[21] = -36;
		TSRPPrimes_3072[22] = 28;
		TSRPPrimes_3072[23] = -47;
		TSRPPrimes_3072[24] = 41;
		TSRPPrimes_3072[25] = 2;
		TSRPPrimes_3072[26] = 78;
		TSRPPrimes_3072[27] = 8;
		TSRPPrimes_3072[28] = -118;
		TSRPPrimes_3072[29] = 103;
		TSRPPrimes_3072[30] = -52;
		TSRPPrimes_3072[31] = 116;
		TSRPPrimes_3072[32] = 2;
		TSRPPrimes_3072[33] = 11;
		TSRPPrimes_3072[34] = -66;
		TSRPPrimes_3072[35] = -90;
		TSRPPrimes_3072[36] = 59;
		TSRPPrimes_3072[37] = 19;
		TSRPPrimes_3072[38] = -101;
		TSRPPrimes_3072[39] = 34;
		TSRPPrimes_3072[40] = 81;
		TSRPPrimes_3072[41] = 74;
		TSRPPrimes_3072[42] = 8;
		TSRPPrimes_3072[43] = 121;
		TSRPPrimes_3072[44] = -114;
		TSRPPrimes_3072[45] = 52;
		TSRPPrimes_3072[46] = 4;
		TSRPPrimes_3072[47] = -35;
		TSRPPrimes_3072[48] = -17;
		TSRPPrimes_3072[49] = -107;
		TSRPPrimes_3072[50] = 25;
		TSRPPrimes_3072[51] = -77;
		TSRPPrimes_3072[52] = -51;
		TSRPPrimes_3072[53] = 58;
		TSRPPrimes_3072[54] = 67;
		TSRPPrimes_3072[55] = 27;
		TSRPPrimes_3072[56] = 48;
		TSRPPrimes_3072[57] = 43;
		TSRPPrimes_3072[58] = 10;
		TSRPPrimes_3072[59] = 109;
		TSRPPrimes_3072[60] = -14;
		TSRPPrimes_3072[61] = 95;
		TSRPPrimes_3072[62] = 20;
		TSRPPrimes_3072[63] = 55;
		TSRPPrimes_3072[64] = 79;
		TSRPPrimes_3072[65] = -31;
		TSRPPrimes_3072[66] = 53;
		TSRPPrimes_3072[67] = 109;
		TSRPPrimes_3072[68] = 109;
		TSRPPrimes_3072[69] = 81;
		TSRPPrimes_3072[70] = -62;
		TSRPPrimes_3072[71] = 69;
		TSRPPrimes_3072[72] = -28;
		TSRPPrimes_3072[73] = -123;
		TSRPPrimes_3072[74] = -75;
		TSRPPrimes_3072[75] = 118;
		TSRPPrimes_3072[76] = 98;
		TSRPPrimes_3072[77] = 94;
		TSRPPrimes_3072[78] = 126;
		TSRPPrimes_3072[79] = -58;
		TSRPPrimes_3072[80] = -12;
		TSRPPrimes_3072[81] = 76;
		TSRPPrimes_3072[82] = 66;
		TSRPPrimes_3072[83] = -23;
		TSRPPrimes_3072[84] = -90;
		TSRPPrimes_3072[85] = 55;
		TSRPPrimes_3072[86] = -19;
		TSRPPrimes_3072[87] = 107;
		TSRPPrimes_3072[88] = 11;
		TSRPPrimes_3072[89] = -1;
		TSRPPrimes_3072[90] = 92;
		TSRPPrimes_3072[91] = -74;
		TSRPPrimes_3072[92] = -12;
		TSRPPrimes_3072[93] = 6;
		TSRPPrimes_3072[94] = -73;
		TSRPPrimes_3072[95] = -19;
		TSRPPrimes_3072[96] = -18;
		TSRPPrimes_3072[97] = 56;
		TSRPPrimes_3072[98] = 107;
		TSRPPrimes_3072[99] = -5;
		TSRPPrimes_3072[100] = 90;
		TSRPPrimes_3072[101] = -119;
		TSRPPrimes_3072[102] = -97;
		TSRPPrimes_3072[103] = -91;
		TSRPPrimes_3072[104] = -82;
		TSRPPrimes_3072[105] = -97;
		TSRPPrimes_3072[106] = 36;
		TSRPPrimes_3072[107] = 17;
		TSRPPrimes_3072[108] = 124;
		TSRPPrimes_3072[109] = 75;
		TSRPPrimes_3072[110] = 31;
		TSRPPrimes_3072[111] = -26;
		TSRPPrimes_3072[112] = 73;
		TSRPPrimes_3072[113] = 40;
		TSRPPrimes_3072[114] = 102;
		TSRPPrimes_3072[115] = 81;
		TSRPPrimes_3072[116] = -20;
		TSRPPrimes_3072[117] = -28;
		TSRPPrimes_3072[118] = 91;
		TSRPPrimes_3072[119] = 61;
		TSRPPrimes_3072[120] = -62;
		TSRPPrimes_3072[121] = 0;
		TSRPPrimes_3072[122] = 124;
		TSRPPrimes_3072[123] = -72;
		TSRPPrimes_3072[124] = -95;
		TSRPPrimes_3072[125] = 99;
		TSRPPrimes_3072[126] = -65;
		TSRPPrimes_3072[127] = 5;
		TSRPPrimes_3072[128] = -104;
		TSRPPrimes_3072[129] = -38;
		TSRPPrimes_3072[130] = 72;
		TSRPPrimes_3072[131] = 54;
		TSRPPrimes_3072[132] = 28;
		TSRPPrimes_3072[133] = 85;
		TSRPPrimes_3072[134] = -45;
		TSRPPrimes_3072[135] = -102;
		TSRPPrimes_3072[136] = 105;
		TSRPPrimes_3072[137] = 22;
		TSRPPrimes_3072[138] = 63;
		TSRPPrimes_3072[139] = -88;
		TSRPPrimes_3072[140] = -3;
		TSRPPrimes_3072[141] = 36;
		TSRPPrimes_3072[142] = -49;
		TSRPPrimes_3072[143] = 95;
		TSRPPrimes_3072[144] = -125;
		TSRPPrimes_3072[145] = 101;
		TSRPPrimes_3072[146] = 93;
		TSRPPrimes_3072[147] = 35;
		TSRPPrimes_3072[148] = -36;
		TSRPPrimes_3072[149] = -93;
		TSRPPrimes_3072[150] = -83;
		TSRPPrimes_3072[151] = -106;
		TSRPPrimes_3072[152] = 28;
		TSRPPrimes_3072[153] = 98;
		TSRPPrimes_3072[154] = -13;
		TSRPPrimes_3072[155] = 86;
		TSRPPrimes_3072[156] = 32;
		TSRPPrimes_3072[157] = -123;
		TSRPPrimes_3072[158] = 82;
		TSRPPrimes_3072[159] = -69;
		TSRPPrimes_3072[160] = -98;
		TSRPPrimes_3072[161] = -43;
		TSRPPrimes_3072[162] = 41;
		TSRPPrimes_3072[163] = 7;
		TSRPPrimes_3072[164] = 112;
		TSRPPrimes_3072[165] = -106;
		TSRPPrimes_3072[166] = -106;
		TSRPPrimes_3072[167] = 109;
		TSRPPrimes_3072[168] = 103;
		TSRPPrimes_3072[169] = 12;
		TSRPPrimes_3072[170] = 53;
		TSRPPrimes_3072[171] = 78;
		TSRPPrimes_3072[172] = 74;
		TSRPPrimes_3072[173] = -68;
		TSRPPrimes_3072[174] = -104;
		TSRPPrimes_3072[175] = 4;
		TSRPPrimes_3072[176] = -15;
		TSRPPrimes_3072[177] = 116;
		TSRPPrimes_3072[178] = 108;
		TSRPPrimes_3072[179] = 8;
		TSRPPrimes_3072[180] = -54;
		TSRPPrimes_3072[181] = 24;
		TSRPPrimes_3072[182] = 33;
		TSRPPrimes_3072[183] = 124;
		TSRPPrimes_3072[184] = 50;
		TSRPPrimes_3072[185] = -112;
		TSRPPrimes_3072[186] = 94;
		TSRPPrimes_3072[187] = 70;
		TSRPPrimes_3072[188] = 46;
		TSRPPrimes_3072[189] = 54;
		TSRPPrimes_3072[190] = -50;
		TSRPPrimes_3072[191] = 59;
		TSRPPrimes_3072[192] = -29;
		TSRPPrimes_3072[193] = -98;
		TSRPPrimes_3072[194] = 119;
		TSRPPrimes_3072[195] = 44;
		TSRPPrimes_3072[196] = 24;
		TSRPPrimes_3072[197] = 14;
		TSRPPrimes_3072[198] = -122;
		TSRPPrimes_3072[199] = 3;
		TSRPPrimes_3072[200] = -101;
		TSRPPrimes_3072[201] = 39;
		TSRPPrimes_3072[202] = -125;
		TSRPPrimes_3072[203] = -94;
		TSRPPrimes_3072[204] = -20;
		TSRPPrimes_3072[205] = 7;
		TSRPPrimes_3072[206] = -94;
		TSRPPrimes_3072[207] = -113;
		TSRPPrimes_3072[208] = -75;
		TSRPPrimes_3072[209] = -59;
		TSRPPrimes_3072[210] = 93;
		TSRPPrimes_3072[211] = -16;
		TSRPPrimes_3072[212] = 111;
		TSRPPrimes_3072[213] = 76;
		TSRPPrimes_3072[214] = 82;
		TSRPPrimes_3072[215] = -55;
		TSRPPrimes_3072[216] = -34;
		TSRPPrimes_3072[217] = 43;
		TSRPPrimes_3072[218] = -53;
		TSRPPrimes_3072[219] = -10;
		TSRPPrimes_3072[220] = -107;
		TSRPPrimes_3072[221] = 88;
		TSRPPrimes_3072[222] = 23;
		TSRPPrimes_3072[223] = 24;
		TSRPPrimes_3072[224] = 57;
		TSRPPrimes_3072[225] = -107;
		TSRPPrimes_3072[226] = 73;
		TSRPPrimes_3072[227] = 124;
		TSRPPrimes_3072[228] = -22;
		TSRPPrimes_3072[229] = -107;
		TSRPPrimes_3072[230] = 106;
		TSRPPrimes_3072[231] = -27;
		TSRPPrimes_3072[232] = 21;
		TSRPPrimes_3072[233] = -46;
		TSRPPrimes_3072[234] = 38;
		TSRPPrimes_3072[235] = 24;
		TSRPPrimes_3072[236] = -104;
		TSRPPrimes_3072[237] = -6;
		TSRPPrimes_3072[238] = 5;
		TSRPPrimes_3072[239] = 16;
		TSRPPrimes_3072[240] = 21;
		TSRPPrimes_3072[241] = 114;
		TSRPPrimes_3072[242] = -114;
		TSRPPrimes_3072[243] = 90;
		TSRPPrimes_3072[244] = -118;
		TSRPPrimes_3072[245] = -86;
		TSRPPrimes_3072[246] = -60;
		TSRPPrimes_3072[247] = 45;
		TSRPPrimes_3072[248] = -83;
		TSRPPrimes_3072[249] = 51;
		TSRPPrimes_3072[250] = 23;
		TSRPPrimes_3072[251] = 13;
		TSRPPrimes_3072[252] = 4;
		TSRPPrimes_3072[253] = 80;
		TSRPPrimes_3072[254] = 122;
		TSRPPrimes_3072[255] = 51;
		TSRPPrimes_3072[256] = -88;
		TSRPPrimes_3072[257] = 85;
		TSRPPrimes_3072[258] = 33;
		TSRPPrimes_3072[259] = -85;
		TSRPPrimes_3072[260] = -33;
		TSRPPrimes_3072[261] = 28;
		TSRPPrimes_3072[262] = -70;
		TSRPPrimes_3072[263] = 100;
		TSRPPrimes_3072[264] = -20;
		TSRPPrimes_3072[265] = -5;
		TSRPPrimes_3072[266] = -123;
		TSRPPrimes_3072[267] = 4;
		TSRPPrimes_3072[268] = 88;
		TSRPPrimes_3072[269] = -37;
		TSRPPrimes_3072[270] = -17;
		TSRPPrimes_3072[271] = 10;
		TSRPPrimes_3072[272] = -118;
		TSRPPrimes_3072[273] = -22;
		TSRPPrimes_3072[274] = 113;
		TSRPPrimes_3072[275] = 87;
		TSRPPrimes_3072[276] = 93;
		TSRPPrimes_3072[277] = 6;
		TSRPPrimes_3072[278] = 12;
		TSRPPrimes_3072[279] = 125;
		TSRPPrimes_3072[280] = -77;
		TSRPPrimes_3072[281] = -105;
		TSRPPrimes_3072[282] = 15;
		TSRPPrimes_3072[283] = -123;
		TSRPPrimes_3072[284] = -90;
		TSRPPrimes_3072[285] = -31;
		TSRPPrimes_3072[286] = -28;
		TSRPPrimes_3072[287] = -57;
		TSRPPrimes_3072[288] = -85;
		TSRPPrimes_3072[289] = -11;
		TSRPPrimes_3072[290] = -82;
		TSRPPrimes_3072[291] = -116;
		TSRPPrimes_3072[292] = -37;
		TSRPPrimes_3072[293] = 9;
		TSRPPrimes_3072[294] = 51;
		TSRPPrimes_3072[295] = -41;
		TSRPPrimes_3072[296] = 30;
		TSRPPrimes_3072[297] = -116;
		TSRPPrimes_3072[298] = -108;
		TSRPPrimes_3072[299] = -32;
		TSRPPrimes_3072[300] = 74;
		TSRPPrimes_3072[301] = 37;
		TSRPPrimes_3072[302] = 97;
		TSRPPrimes_3072[303] = -99;
		TSRPPrimes_3072[304] = -50;
		TSRPPrimes_3072[305] = -29;
		TSRPPrimes_3072[306] = -46;
		TSRPPrimes_3072[307] = 38;
		TSRPPrimes_3072[308] = 26;
		TSRPPrimes_3072[309] = -46;
		TSRPPrimes_3072[310] = -18;
		TSRPPrimes_3072[311] = 107;
		TSRPPrimes_3072[312] = -15;
		TSRPPrimes_3072[313] = 47;
		TSRPPrimes_3072[314] = -6;
		TSRPPrimes_3072[315] = 6;
		TSRPPrimes_3072[316] = -39;
		TSRPPrimes_3072[317] = -118;
		TSRPPrimes_3072[318] = 8;
		TSRPPrimes_3072[319] = 100;
		TSRPPrimes_3072[320] = -40;
		TSRPPrimes_3072[321] = 118;
		TSRPPrimes_3072[322] = 2;
		TSRPPrimes_3072[323] = 115;
		TSRPPrimes_3072[324] = 62;
		TSRPPrimes_3072[325] = -56;
		TSRPPrimes_3072[326] = 106;
		TSRPPrimes_3072[327] = 100;
		TSRPPrimes_3072[328] = 82;
		TSRPPrimes_3072[329] = 31;
		TSRPPrimes_3072[330] = 43;
		TSRPPrimes_3072[331] = 24;
		TSRPPrimes_3072[332] = 23;
		TSRPPrimes_3072[333] = 123;
		TSRPPrimes_3072[334] = 32;
		TSRPPrimes_3072[335] = 12;
		TSRPPrimes_3072[336] = -69;
		TSRPPrimes_3072[337] = -31;
		TSRPPrimes_3072[338] = 23;
		TSRPPrimes_3072[339] = 87;
		TSRPPrimes_3072[340] = 122;
		TSRPPrimes_3072[341] = 97;
		TSRPPrimes_3072[342] = 93;
		TSRPPrimes_3072[343] = 108;
		TSRPPrimes_3072[344] = 119;
		TSRPPrimes_3072[345] = 9;
		TSRPPrimes_3072[346] = -120;
		TSRPPrimes_3072[347] = -64;
		TSRPPrimes_3072[348] = -70;
		TSRPPrimes_3072[349] = -39;
		TSRPPrimes_3072[350] = 70;
		TSRPPrimes_3072[351] = -30;
		TSRPPrimes_3072[352] = 8;
		TSRPPrimes_3072[353] = -30;
		TSRPPrimes_3072[354] = 79;
		TSRPPrimes_3072[355] = -96;
		TSRPPrimes_3072[356] = 116;
		TSRPPrimes_3072[357] = -27;
		TSRPPrimes_3072[358] = -85;
		TSRPPrimes_3072[359] = 49;
		TSRPPrimes_3072[360] = 67;
		TSRPPrimes_3072[361] = -37;
		TSRPPrimes_3072[362] = 91;
		TSRPPrimes_3072[363] = -4;
		TSRPPrimes_3072[364] = -32;
		TSRPPrimes_3072[365] = -3;
		TSRPPrimes_3072[366] = 16;
		TSRPPrimes_3072[367] = -114;
		TSRPPrimes_3072[368] = 75;
		TSRPPrimes_3072[369] = -126;
		TSRPPrimes_3072[370] = -47;
		TSRPPrimes_3072[371] = 32;
		TSRPPrimes_3072[372] = -87;
		TSRPPrimes_3072[373] = 58;
		TSRPPrimes_3072[374] = -46;
		TSRPPrimes_3072[375] = -54;
		TSRPPrimes_3072[376] = -1;
		TSRPPrimes_3072[377] = -1;
		TSRPPrimes_3072[378] = -1;
		TSRPPrimes_3072[379] = -1;
		TSRPPrimes_3072[380] = -1;
		TSRPPrimes_3072[381] = -1;
		TSRPPrimes_3072[382] = -1;
		// Index 383 finishes the 384-byte table. The ordinal 3 loop stops at 383, so its bound and
		// this length must stay in step.
		TSRPPrimes_3072[383] = -1;

		// 4096-bit SRP Prime
		TSRPPrimes_4096[0] = -1;

		// The 4096-bit table for ordinal 4. Slot 0 is written just before this line, and from here
		// every index up to 511 is assigned in ascending order.
		TSRPPrimes_4096[1] = -1;
		TSRPPrimes_4096[2] = -1;
		TSRPPrimes_4096[3] = -1;
		TSRPPrimes_4096[4] = -1;
		TSRPPrimes_4096[5] = -1;
		TSRPPrimes_4096[6] = -1;
		TSRPPrimes_4096[7] = -1;
		TSRPPrimes_4096[8] = -55;
		TSRPPrimes_4096[9] = 15;
		TSRPPrimes_4096[10] = -38;
		TSRPPrimes_4096[11] = -94;
		TSRPPrimes_4096[12] = 33;
		TSRPPrimes_4096[13] = 104;
		TSRPPrimes_4096[14] = -62;
		TSRPPrimes_4096[15] = 52;
		TSRPPrimes_4096[16] = -60;
		TSRPPrimes_4096[17] = -58;
		TSRPPrimes_4096[18] = 98;
		TSRPPrimes_4096[19] = -117;
		TSRPPrimes_4096[20] = -128;
		TSRPPrimes_4096[21] = -36;
		TSRPPrimes_4096[22] = 28;
		TSRPPrimes_4096[23] = -47;
		TSRPPrimes_4096[24] = 41;
		TSRPPrimes_4096[25] = 2;
		TSRPPrimes_4096[26] = 78;
		TSRPPrimes_4096[27] = 8;
		TSRPPrimes_4096[28] = -118;
		TSRPPrimes_4096[29] = 103;
		TSRPPrimes_4096[30] = -52;
		TSRPPrimes_4096[31] = 116;
		TSRPPrimes_4096[32] = 2;
		TSRPPrimes_4096[33] = 11;
		TSRPPrimes_4096[34] = -66;
		TSRPPrimes_4096[35] = -90;
		TSRPPrimes_4096[36] = 59;
		TSRPPrimes_4096[37] = 19;
		TSRPPrimes_4096[38] = -101;
		TSRPPrimes_4096[39] = 34;
		TSRPPrimes_4096[40] = 81;
		TSRPPrimes_4096[41] = 74;
		TSRPPrimes_4096[42] = 8;
		TSRPPrimes_4096[43] = 121;
		TSRPPrimes_4096[44] = -114;
		TSRPPrimes_4096[45] = 52;
		TSRPPrimes_4096[46] = 4;
		TSRPPrimes_4096[47] = -35;
		TSRPPrimes_4096[48] = -17;
		TSRPPrimes_4096[49] = -107;
		TSRPPrimes_4096[50] = 25;
		TSRPPrimes_4096[51] = -77;
		TSRPPrimes_4096[52] = -51;
		TSRPPrimes_4096[53] = 58;
		TSRPPrimes_4096[54] = 67;
		TSRPPrimes_4096[55] = 27;
		TSRPPrimes_4096[56] = 48;
		TSRPPrimes_4096[57] = 43;
		TSRPPrimes_4096[58] = 10;
		TSRPPrimes_4096[59] = 109;
		TSRPPrimes_4096[60] = -14;
		TSRPPrimes_4096[61] = 95;
		TSRPPrimes_4096[62] = 20;
		TSRPPrimes_4096[63] = 55;
		TSRPPrimes_4096[64] = 79;
		TSRPPrimes_4096[65] = -31;
		TSRPPrimes_4096[66] = 53;
		TSRPPrimes_4096[67] = 109;
		TSRPPrimes_4096[68] = 109;
		TSRPPrimes_4096[69] = 81;
		TSRPPrimes_4096[70] = -62;
		TSRPPrimes_4096[71] = 69;
		TSRPPrimes_4096[72] = -28;
		TSRPPrimes_4096[73] = -123;
		TSRPPrimes_4096[74] = -75;
		TSRPPrimes_4096[75] = 118;
		TSRPPrimes_4096[76] = 98;
		TSRPPrimes_4096[77] = 94;
		TSRPPrimes_4096[78] = 126;
		TSRPPrimes_4096[79] = -58;
		TSRPPrimes_4096[80] = -12;
		TSRPPrimes_4096[81] = 76;
		TSRPPrimes_4096[82] = 66;
		TSRPPrimes_4096[83] = -23;
		TSRPPrimes_4096[84] = -90;
		TSRPPrimes_4096[85] = 55;
		TSRPPrimes_4096[86] = -19;
		TSRPPrimes_4096[87] = 107;
		TSRPPrimes_4096[88] = 11;
		TSRPPrimes_4096[89] = -1;
		TSRPPrimes_4096[90] = 92;
		TSRPPrimes_4096[91] = -74;
		TSRPPrimes_4096[92] = -12;
		TSRPPrimes_4096[93] = 6;
		TSRPPrimes_4096[94] = -73;
		TSRPPrimes_4096[95] = -19;
		TSRPPrimes_4096[96] = -18;
		TSRPPrimes_4096[97] = 56;
		TSRPPrimes_4096[98] = 107;
		TSRPPrimes_4096[99] = -5;
		TSRPPrimes_4096[100] = 90;
		TSRPPrimes_4096[101] = -119;
		TSRPPrimes_4096[102] = -97;
		TSRPPrimes_4096[103] = -91;
		TSRPPrimes_4096[104] = -82;
		TSRPPrimes_4096[105] = -97;
		TSRPPrimes_4096[106] = 36;
		TSRPPrimes_4096[107] = 17;
		TSRPPrimes_4096[108] = 124;
		TSRPPrimes_4096[109] = 75;
		TSRPPrimes_4096[110] = 31;
		TSRPPrimes_4096[111] = -26;
		TSRPPrimes_4096[112] = 73;
		TSRPPrimes_4096[113] = 40;
		TSRPPrimes_4096[114] = 102;
		TSRPPrimes_4096[115] = 81;
		TSRPPrimes_4096[116] = -20;
		TSRPPrimes_4096[117] = -28;
		TSRPPrimes_4096[118] = 91;
		TSRPPrimes_4096[119] = 61;
		TSRPPrimes_4096[120] = -62;
		TSRPPrimes_4096[121] = 0;
		TSRPPrimes_4096[122] = 124;
		TSRPPrimes_4096[123] = -72;
		TSRPPrimes_4096[124] = -95;
		TSRPPrimes_4096[125] = 99;
		TSRPPrimes_4096[126] = -65;
		TSRPPrimes_4096[127] = 5;
		TSRPPrimes_4096[128] = -104;
		TSRPPrimes_4096[129] = -38;
		TSRPPrimes_4096[130] = 72;
		TSRPPrimes_4096[131] = 54;
		TSRPPrimes_4096[132] = 28;
		TSRPPrimes_4096[133] = 85;
		TSRPPrimes_4096[134] = -45;
		TSRPPrimes_4096[135] = -102;
		TSRPPrimes_4096[136] = 105;
		TSRPPrimes_4096[137] = 22;
		TSRPPrimes_4096[138] = 63;
		TSRPPrimes_4096[139] = -88;
		TSRPPrimes_4096[140] = -3;
		TSRPPrimes_4096[141] = 36;
		TSRPPrimes_4096[142] = -49;
		TSRPPrimes_4096[143] = 95;
		TSRPPrimes_4096[144] = -125;
		TSRPPrimes_4096[145] = 101;
		TSRPPrimes_4096[146] = 93;
		TSRPPrimes_4096[147] = 35;
		TSRPPrimes_4096[148] = -36;
		TSRPPrimes_4096[149] = -93;
		TSRPPrimes_4096[150] = -83;
		TSRPPrimes_4096[151] = -106;
		TSRPPrimes_4096[152] = 28;
		TSRPPrimes_4096[153] = 98;
		TSRPPrimes_4096[154] = -13;
		TSRPPrimes_4096[155] = 86;
		TSRPPrimes_4096[156] = 32;
		TSRPPrimes_4096[157] = -123;
		TSRPPrimes_4096[158] = 82;
		TSRPPrimes_4096[159] = -69;
		TSRPPrimes_4096[160] = -98;
		TSRPPrimes_4096[161] = -43;
		TSRPPrimes_4096[162] = 41;
		TSRPPrimes_4096[163] = 7;
		TSRPPrimes_4096[164] = 112;
		TSRPPrimes_4096[165] = -106;
		TSRPPrimes_4096[166] = -106;
		TSRPPrimes_4096[167] = 109;
		TSRPPrimes_4096[168] = 103;
		TSRPPrimes_4096[169] = 12;
		TSRPPrimes_4096[170] = 53;
		TSRPPrimes_4096[171] = 78;
		TSRPPrimes_4096[172] = 74;
		TSRPPrimes_4096[173] = -68;
		TSRPPrimes_4096[174] = -104;
		TSRPPrimes_4096[175] = 4;
		TSRPPrimes_4096[176] = -15;
		TSRPPrimes_4096[177] = 116;
		TSRPPrimes_4096[178] = 108;
		TSRPPrimes_4096[179] = 8;
		TSRPPrimes_4096[180] = -54;
		TSRPPrimes_4096[181] = 24;
		TSRPPrimes_4096[182] = 33;
		TSRPPrimes_4096[183] = 124;
		TSRPPrimes_4096[184] = 50;
		TSRPPrimes_4096[185] = -112;
		TSRPPrimes_4096[186] = 94;
		TSRPPrimes_4096[187] = 70;
		TSRPPrimes_4096[188] = 46;
		TSRPPrimes_4096[189] = 54;
		TSRPPrimes_4096[190] = -50;
		TSRPPrimes_4096[191] = 59;
		TSRPPrimes_4096[192] = -29;
		TSRPPrimes_4096[193] = -98;
		TSRPPrimes_4096[194] = 119;
		TSRPPrimes_4096[195] = 44;
		TSRPPrimes_4096[196] = 24;
		TSRPPrimes_4096[197] = 14;
		TSRPPrimes_4096[198] = -122;
		TSRPPrimes_4096[199] = 3;
		TSRPPrimes_4096[200] = -101;
		TSRPPrimes_4096[201] = 39;
		TSRPPrimes_4096[202] = -125;
		TSRPPrimes_4096[203] = -94;
		TSRPPrimes_4096[204] = -20;
		TSRPPrimes_4096[205] = 7;
		TSRPPrimes_4096[206] = -94;
		TSRPPrimes_4096[207] = -113;
		TSRPPrimes_4096[208] = -75;
		TSRPPrimes_4096[209] = -59;
		TSRPPrimes_4096[210] = 93;
		TSRPPrimes_4096[211] = -16;
		TSRPPrimes_4096[212] = 111;
		TSRPPrimes_4096[213] = 76;
		TSRPPrimes_4096[214] = 82;
		TSRPPrimes_4096[215] = -55;
		TSRPPrimes_4096[216] = -34;
		TSRPPrimes_4096[217] = 43;
		TSRPPrimes_4096[218] = -53;
		TSRPPrimes_4096[219] = -10;
		TSRPPrimes_4096[220] = -107;
		TSRPPrimes_4096[221] = 88;
		TSRPPrimes_4096[222] = 23;
		TSRPPrimes_4096[223] = 24;
		TSRPPrimes_4096[224] = 57;
		TSRPPrimes_4096[225] = -107;
		TSRPPrimes_4096[226] = 73;
		TSRPPrimes_4096[227] = 124;
		TSRPPrimes_4096[228] = -22;
		TSRPPrimes_4096[229] = -107;
		TSRPPrimes_4096[230] = 106;
		TSRPPrimes_4096[231] = -27;
		TSRPPrimes_4096[232] = 21;
		TSRPPrimes_4096[233] = -46;
		TSRPPrimes_4096[234] = 38;
		TSRPPrimes_4096[235] = 24;
		TSRPPrimes_4096[236] = -104;
		TSRPPrimes_4096[237] = -6;
		TSRPPrimes_4096[238] = 5;
		TSRPPrimes_4096[239] = 16;
		TSRPPrimes_4096[240] = 21;
		TSRPPrimes_4096[241] = 114;
		TSRPPrimes_4096[242] = -114;
		TSRPPrimes_4096[243] = 90;
		TSRPPrimes_4096[244] = -118;
		TSRPPrimes_4096[245] = -86;
		TSRPPrimes_4096[246] = -60;
		TSRPPrimes_4096[247] = 45;
		TSRPPrimes_4096[248] = -83;
		TSRPPrimes_4096[249] = 51;
		TSRPPrimes_4096[250] = 23;
		TSRPPrimes_4096[251] = 13;
		TSRPPrimes_4096[252] = 4;
		TSRPPrimes_4096[253] = 80;
		TSRPPrimes_4096[254] = 122;
		TSRPPrimes_4096[255] = 51;
		TSRPPrimes_4096[256] = -88;
		TSRPPrimes_4096[257] = 85;
		TSRPPrimes_4096[258] = 33;
		TSRPPrimes_4096[259] = -85;
		TSRPPrimes_4096[260] = -33;
		TSRPPrimes_4096[261] = 28;
		TSRPPrimes_4096[262] = -70;
		TSRPPrimes_4096[263] = 100;
		TSRPPrimes_4096[264] = -20;
		TSRPPrimes_4096[265] = -5;
		TSRPPrimes_4096[266] = -123;
		TSRPPrimes_4096[267] = 4;
		TSRPPrimes_4096[268] = 88;
		TSRPPrimes_4096[269] = -37;
		TSRPPrimes_4096[270] = -17;
		TSRPPrimes_4096[271] = 10;
		TSRPPrimes_4096[272] = -118;
		TSRPPrimes_4096[273] = -22;
		TSRPPrimes_4096[274] = 113;
		TSRPPrimes_4096[275] = 87;
		TSRPPrimes_4096[276] = 93;
		TSRPPrimes_4096[277] = 6;
		TSRPPrimes_4096[278] = 12;
		TSRPPrimes_4096[279] = 125;
		TSRPPrimes_4096[280] = -77;
		TSRPPrimes_4096[281] = -105;
		TSRPPrimes_4096[282] = 15;
		TSRPPrimes_4096[283] = -123;
		TSRPPrimes_4096[284] = -90;
		TSRPPrimes_4096[285] = -31;
		TSRPPrimes_4096[286] = -28;
		TSRPPrimes_4096[287] = -57;
		TSRPPrimes_4096[288] = -85;
		TSRPPrimes_4096[289] = -11;
		TSRPPrimes_4096[290] = -82;
		TSRPPrimes_4096[291] = -116;
		TSRPPrimes_4096[292] = -37;
		TSRPPrimes_4096[293] = 9;
		TSRPPrimes_4096[294] = 51;
		TSRPPrimes_4096[295] = -41;
		TSRPPrimes_4096[296] = 30;
		TSRPPrimes_4096[297] = -116;
		TSRPPrimes_4096[298] = -108;
		TSRPPrimes_4096[299] = -32;
		TSRPPrimes_4096[300] = 74;
		TSRPPrimes_4096[301] = 37;
		TSRPPrimes_4096[302] = 97;
		TSRPPrimes_4096[303] = -99;
		TSRPPrimes_4096[304] = -50;
		TSRPPrimes_4096[305] = -29;
		TSRPPrimes_4096[306] = -46;
		TSRPPrimes_4096[307] = 38;
		TSRPPrimes_4096[308] = 26;
		TSRPPrimes_4096[309] = -46;
		TSRPPrimes_4096[310] = -18;
		TSRPPrimes_4096[311] = 107;
		TSRPPrimes_4096[312] = -15;
		TSRPPrimes_4096[313] = 47;
		TSRPPrimes_4096[314] = -6;
		TSRPPrimes_4096[315] = 6;
		TSRPPrimes_4096[316] = -39;
		TSRPPrimes_4096[317] = -118;
		TSRPPrimes_4096[318] = 8;
		TSRPPrimes_4096[319] = 100;
		TSRPPrimes_4096[320] = -40;
		TSRPPrimes_4096[321] = 118;
		TSRPPrimes_4096[322] = 2;
		TSRPPrimes_4096[323] = 115;
		TSRPPrimes_4096[324] = 62;
		TSRPPrimes_4096[325] = -56;
		TSRPPrimes_4096[326] = 106;
		TSRPPrimes_4096[327] = 100;
		TSRPPrimes_4096[328] = 82;
		TSRPPrimes_4096[329] = 31;
		TSRPPrimes_4096[330] = 43;
		TSRPPrimes_4096[331] = 24;
		TSRPPrimes_4096[332] = 23;
		TSRPPrimes_4096[333] = 123;
		TSRPPrimes_4096[334] = 32;
		TSRPPrimes_4096[335] = 12;
		TSRPPrimes_4096[336] = -69;
		TSRPPrimes_4096[337] = -31;
		TSRPPrimes_4096[338] = 23;
		TSRPPrimes_4096[339] = 87;
		TSRPPrimes_4096[340] = 122;
		TSRPPrimes_4096[341] = 97;
		TSRPPrimes_4096[342] = 93;
		TSRPPrimes_4096[343] = 108;
		TSRPPrimes_4096[344] = 119;
		TSRPPrimes_4096[345] = 9;
		TSRPPrimes_4096[346] = -120;
		TSRPPrimes_4096[347] = -64;
		TSRPPrimes_4096[348] = -70;
		TSRPPrimes_4096[349] = -39;
		TSRPPrimes_4096[350] = 70;
		TSRPPrimes_4096[351] = -30;
		TSRPPrimes_4096[352] = 8;
		TSRPPrimes_4096[353] = -30;
		TSRPPrimes_4096[354] = 79;
		TSRPPrimes_4096[355] = -96;
		TSRPPrimes_4096[356] = 116;
		TSRPPrimes_4096[357] = -27;
		TSRPPrimes_4096[358] = -85;
		TSRPPrimes_4096[359] = 49;
		TSRPPrimes_4096[360] = 67;
		TSRPPrimes_4096[361] = -37;
		TSRPPrimes_4096[362] = 91;
		TSRPPrimes_4096[363] = -4;
		TSRPPrimes_4096[364] = -32;
		TSRPPrimes_4096[365] = -3;
		TSRPPrimes_4096[366] = 16;
		TSRPPrimes_4096[367] = -114;
		TSRPPrimes_4096[368] = 75;
		TSRPPrimes_4096[369] = -126;
		TSRPPrimes_4096[370] = -47;
		TSRPPrimes_4096[371] = 32;
		TSRPPrimes_4096[372] = -87;
		TSRPPrimes_4096[373] = 33;
		TSRPPrimes_4096[374] = 8;
		TSRPPrimes_4096[375] = 1;
		TSRPPrimes_4096[376] = 26;
		TSRPPrimes_4096[377] = 114;
		TSRPPrimes_4096[378] = 60;
		TSRPPrimes_4096[379] = 18;
		TSRPPrimes_4096[380] = -89;
		TSRPPrimes_4096[381] = -121;
		TSRPPrimes_4096[382] = -26;
		TSRPPrimes_4096[383] = -41;
		TSRPPrimes_4096[384] = -120;
		TSRPPrimes_4096[385] = 113;
		TSRPPrimes_4096[386] = -102;
		TSRPPrimes_4096[387] = 16;
		TSRPPrimes_4096[388] = -67;
		TSRPPrimes_4096[389] = -70;
		TSRPPrimes_4096[390] = 91;
		TSRPPrimes_4096[391] = 38;
		TSRPPrimes_4096[392] = -103;
		TSRPPrimes_4096[393] = -61;
		TSRPPrimes_4096[394] = 39;
		TSRPPrimes_4096[395] = 24;
		TSRPPrimes_4096[396] = 106;
		TSRPPrimes_4096[397] = -12;
		TSRPPrimes_4096[398] = -30;
		TSRPPrimes_4096[399] = 60;
		TSRPPrimes_4096[400] = 26;
		TSRPPrimes_4096[401] = -108;
		TSRPPrimes_4096[402] = 104;
		TSRPPrimes_4096[403] = 52;
		TSRPPrimes_4096[404] = -74;
		TSRPPrimes_4096[405] = 21;
		TSRPPrimes_4096[406] = 11;
		TSRPPrimes_4096[407] = -38;
		TSRPPrimes_4096[408] = 37;
		TSRPPrimes_4096[409] = -125;
		TSRPPrimes_4096[410] = -23;
		TSRPPrimes_4096[411] = -54;
		TSRPPrimes_4096[412] = 42;
		TSRPPrimes_4096[413] = -44;
		TSRPPrimes_4096[414] = 76;
		TSRPPrimes_4096[415] = -24;
		TSRPPrimes_4096[416] = -37;
		TSRPPrimes_4096[417] = -69;
		TSRPPrimes_4096[418] = -62;
		TSRPPrimes_4096[419] = -37;
		TSRPPrimes_4096[420] = 4;
		TSRPPrimes_4096[421] = -34;
		TSRPPrimes_4096[422] = -114;
		TSRPPrimes_4096[423] = -7;
		TSRPPrimes_4096[424] = 46;
		TSRPPrimes_4096[425] = -114;
		TSRPPrimes_4096[426] = -4;
		TSRPPrimes_4096[427] = 20;
		TSRPPrimes_4096[428] = 31;
		TSRPPrimes_4096[429] = -66;
		TSRPPrimes_4096[430] = -54;
		TSRPPrimes_4096[431] = -90;
		TSRPPrimes_4096[432] = 40;
		TSRPPrimes_4096[433] = 124;
		TSRPPrimes_4096[434] = 89;
		TSRPPrimes_4096[435] = 71;
		TSRPPrimes_4096[436] = 78;
		TSRPPrimes_4096[437] = 107;
		TSRPPrimes_4096[438] = -64;
		TSRPPrimes_4096[439] = 93;
		TSRPPrimes_4096[440] = -103;
		TSRPPrimes_4096[441] = -78;
		TSRPPrimes_4096[442] = -106;
		TSRPPrimes_4096[443] = 79;
		TSRPPrimes_4096[444] = -96;
		TSRPPrimes_4096[445] = -112;
		TSRPPrimes_4096[446] = -61;
		TSRPPrimes_4096[447] = -94;
		TSRPPrimes_4096[448] = 35;
		TSRPPrimes_4096[449] = 59;
		TSRPPrimes_4096[450] = -95;
		TSRPPrimes_4096[451] = -122;
		TSRPPrimes_4096[452] = 81;
		TSRPPrimes_4096[453] = 91;
		TSRPPrimes_4096[454] = -25;
		TSRPPrimes_4096[455] = -19;
		TSRPPrimes_4096[456] = 31;
		TSRPPrimes_4096[457] = 97;
		TSRPPrimes_4096[458] = 41;
		TSRPPrimes_4096[459] = 112;
		TSRPPrimes_4096[460] = -50;
		TSRPPrimes_4096[461] = -30;
		TSRPPrimes_4096[462] = -41;
		TSRPPrimes_4096[463] = -81;
		TSRPPrimes_4096[464] = -72;
		TSRPPrimes_4096[465] = 27;
		TSRPPrimes_4096[466] = -35;
		TSRPPrimes_4096[467] = 118;
		TSRPPrimes_4096[468] = 33;
		TSRPPrimes_4096[469] = 112;
		TSRPPrimes_4096[470] = 72;
		TSRPPrimes_4096[471] = 28;
		TSRPPrimes_4096[472] = -48;
		TSRPPrimes_4096[473] = 6;
		TSRPPrimes_4096[474] = -111;
		TSRPPrimes_4096[475] = 39;
		TSRPPrimes_4096[476] = -43;
		TSRPPrimes_4096[477] = -80;
		TSRPPrimes_4096[478] = 90;
		TSRPPrimes_4096[479] = -87;
		TSRPPrimes_4096[480] = -109;
		TSRPPrimes_4096[481] = -76;
		TSRPPrimes_4096[482] = -22;
		TSRPPrimes_4096[483] = -104;
		TSRPPrimes_4096[484] = -115;
		TSRPPrimes_4096[485] = -113;
		TSRPPrimes_4096[486] = -35;
		TSRPPrimes_4096[487] = -63;
		TSRPPrimes_4096[488] = -122;
		TSRPPrimes_4096[489] = -1;
		TSRPPrimes_4096[490] = -73;
		TSRPPrimes_4096[491] = -36;
		TSRPPrimes_4096[492] = -112;
		TSRPPrimes_4096[493] = -90;
		TSRPPrimes_4096[494] = -64;
		TSRPPrimes_4096[495] = -113;
		TSRPPrimes_4096[496] = 77;
		TSRPPrimes_4096[497] = -12;
		TSRPPrimes_4096[498] = 53;
		TSRPPrimes_4096[499] = -55;
		TSRPPrimes_4096[500] = 52;
		TSRPPrimes_4096[501] = 6;
		TSRPPrimes_4096[502] = 49;
		TSRPPrimes_4096[503] = -103;
		TSRPPrimes_4096[504] = -1;
		TSRPPrimes_4096[505] = -1;
		TSRPPrimes_4096[506] = -1;
		TSRPPrimes_4096[507] = -1;
		TSRPPrimes_4096[508] = -1;
		TSRPPrimes_4096[509] = -1;
		TSRPPrimes_4096[510] = -1;
		// Index 511 is the final slot that the ordinal 4 branch copies before converting the
		// buffer into N.
		TSRPPrimes_4096[511] = -1;

		// 6144-bit SRP Prime
		TSRPPrimes_6144[0] = -1;
		// The 6144-bit table for ordinal 5. As with the others, the static initializer assigns all
		// 768 slots before any method of the class can run, so SrpGetNewServerData always sees a
		// complete table.
		TSRPPrimes_6144[1] = -1;
		TSRPPrimes_6144[2] = -1;
		TSRPPrimes_6144[3] = -1;
		TSRPPrimes_6144[4] = -1;
		TSRPPrimes_6144[5] = -1;
		TSRPPrimes_6144[6] = -1;
		TSRPPrimes_6144[7] = -1;
		TSRPPrimes_6144[8] = -55;
		TSRPPrimes_6144[9] = 15;
		TSRPPrimes_6144[10] = -38;
		TSRPPrimes_6144[11] = -94;
		TSRPPrimes_6144[12] = 33;
		TSRPPrimes_6144[13] = 104;
		TSRPPrimes_6144[14] = -62;
		TSRPPrimes_6144[15] = 52;
		TSRPPrimes_6144[16] = -60;
		TSRPPrimes_6144[17] = -58;
		TSRPPrimes_6144[18] = 98;
		TSRPPrimes_6144[19] = -117;
		TSRPPrimes_6144[20] = -128;
		TSRPPrimes_6144[21] = -36;
		TSRPPrimes_6144[22] = 28;
		TSRPPrimes_6144[23] = -47;
		TSRPPrimes_6144[24] = 41;
		TSRPPrimes_6144[25] = 2;
		TSRPPrimes_6144[26] = 78;
		TSRPPrimes_6144[27] = 8;
		TSRPPrimes_6144[28] = -118;
		TSRPPrimes_6144[29] = 103;
		TSRPPrimes_6144[30] = -52;
		TSRPPrimes_6144[31] = 116;
		TSRPPrimes_6144[32] = 2;
		TSRPPrimes_6144[33] = 11;
		TSRPPrimes_6144[34] = -66;
		TSRPPrimes_6144[35] = -90;
		TSRPPrimes_6144[36] = 59;
		TSRPPrimes_6144[37] = 19;
		TSRPPrimes_6144[38] = -101;
		TSRPPrimes_6144[39] = 34;
		TSRPPrimes_6144[40] = 81;
		TSRPPrimes_6144[41] = 74;
		TSRPPrimes_6144[42] = 8;
		TSRPPrimes_6144[43] = 121;
		TSRPPrimes_6144[44] = -114;
		TSRPPrimes_6144[45] = 52;
		TSRPPrimes_6144[46] = 4;
		TSRPPrimes_6144[47] = -35;
		TSRPPrimes_6144[48] = -17;
		TSRPPrimes_6144[49] = -107;
		TSRPPrimes_6144[50] = 25;
		TSRPPrimes_6144[51] = -77;
		TSRPPrimes_6144[52] = -51;
		TSRPPrimes_6144[53] = 58;
		TSRPPrimes_6144[54] = 67;
		TSRPPrimes_6144[55] = 27;
		TSRPPrimes_6144[56] = 48;
		TSRPPrimes_6144[57] = 43;
		TSRPPrimes_6144[58] = 10;
		TSRPPrimes_6144[59] = 109;
		TSRPPrimes_6144[60] = -14;
		TSRPPrimes_6144[61] = 95;
		TSRPPrimes_6144[62] = 20;
		TSRPPrimes_6144[63] = 55;
		TSRPPrimes_6144[64] = 79;
		TSRPPrimes_6144[65] = -31;
		TSRPPrimes_6144[66] = 53;
		TSRPPrimes_6144[67] = 109;
		TSRPPrimes_6144[68] = 109;
		TSRPPrimes_6144[69] = 81;
		TSRPPrimes_6144[70] = -62;
		TSRPPrimes_6144[71] = 69;
		TSRPPrimes_6144[72] = -28;
		TSRPPrimes_6144[73] = -123;
		TSRPPrimes_6144[74] = -75;
		TSRPPrimes_6144[75] = 118;
		TSRPPrimes_6144[76] = 98;
		TSRPPrimes_6144[77] = 94;
		TSRPPrimes_6144[78] = 126;
		TSRPPrimes_6144[79] = -58;
		TSRPPrimes_6144[80] = -12;
		TSRPPrimes_6144[81] = 76;
		TSRPPrimes_6144[82] = 66;
		TSRPPrimes_6144[83] = -23;
		TSRPPrimes_6144[84] = -90;
		TSRPPrimes_6144[85] = 55;
		TSRPPrimes_6144[86] = -19;
		TSRPPrimes_6144[87] = 107;
		TSRPPrimes_6144[88] = 11;
		TSRPPrimes_6144[89] = -1;
		TSRPPrimes_6144[90] = 92;
		TSRPPrimes_6144[91] = -74;
		TSRPPrimes_6144[92] = -12;
		TSRPPrimes_6144[93] = 6;
		TSRPPrimes_6144[94] = -73;
		TSRPPrimes_6144[95] = -19;
		TSRPPrimes_6144[96] = -18;
		TSRPPrimes_6144[97] = 56;
		TSRPPrimes_6144[98] = 107;
		TSRPPrimes_6144[99] = -5;
		TSRPPrimes_6144[100] = 90;
		TSRPPrimes_6144[101] = -119;
		TSRPPrimes_6144[102] = -97;
		TSRPPrimes_6144[103] = -91;
		TSRPPrimes_6144[104] = -82;
		TSRPPrimes_6144[105] = -97;
		TSRPPrimes_6144[106] = 36;
		TSRPPrimes_6144[107] = 17;
		TSRPPrimes_6144[108] = 124;
		TSRPPrimes_6144[109] = 75;
		TSRPPrimes_6144[110] = 31;
		TSRPPrimes_6144[111] = -26;
		TSRPPrimes_6144[112] = 73;
		TSRPPrimes_6144[113] = 40;
		TSRPPrimes_6144[114] = 102;
		TSRPPrimes_6144[115] = 81;
		TSRPPrimes_6144[116] = -20;
		TSRPPrimes_6144[117] = -28;
		TSRPPrimes_6144[118] = 91;
		TSRPPrimes_6144[119] = 61;
		TSRPPrimes_6144[120] = -62;
		TSRPPrimes_6144[121] = 0;
		TSRPPrimes_6144[122] = 124;
		TSRPPrimes_6144[123] = -72;
		TSRPPrimes_6144[124] = -95;
		TSRPPrimes_6144[125] = 99;
		TSRPPrimes_6144[126] = -65;
		TSRPPrimes_6144[127] = 5;
		TSRPPrimes_6144[128] = -104;
		TSRPPrimes_6144[129] = -38;
		TSRPPrimes_6144[130] = 72;
		TSRPPrimes_6144[131] = 54;
		TSRPPrimes_6144[132] = 28;
		TSRPPrimes_6144[133] = 85;
		TSRPPrimes_6144[134] = -45;
		TSRPPrimes_6144[135] = -102;
		TSRPPrimes_6144[136] = 105;
		TSRPPrimes_6144[137] = 22;
		TSRPPrimes_6144[138] = 63;
		TSRPPrimes_6144[139] = -88;
		TSRPPrimes_6144[140] = -3;
		TSRPPrimes_6144[141] = 36;
		TSRPPrimes_6144[142] = -49;
		TSRPPrimes_6144[143] = 95;
		TSRPPrimes_6144[144] = -125;
		TSRPPrimes_6144[145] = 101;
		TSRPPrimes_6144[146] = 93;
		TSRPPrimes_6144[147] = 35;
		TSRPPrimes_6144[148] = -36;
		TSRPPrimes_6144[149] = -93;
		TSRPPrimes_6144[150] = -83;
		TSRPPrimes_6144[151] = -106;
		TSRPPrimes_6144[152] = 28;
		TSRPPrimes_6144[153] = 98;
		TSRPPrimes_6144[154] = -13;
		TSRPPrimes_6144[155] = 86;
		TSRPPrimes_6144[156] = 32;
		TSRPPrimes_6144[157] = -123;
		TSRPPrimes_6144[158] = 82;
		TSRPPrimes_6144[159] = -69;
		TSRPPrimes_6144[160] = -98;
		TSRPPrimes_6144[161] = -43;
		TSRPPrimes_6144[162] = 41;
		TSRPPrimes_6144[163] = 7;
		TSRPPrimes_6144[164] = 112;
		TSRPPrimes_6144[165] = -106;
		TSRPPrimes_6144[166] = -106;
		TSRPPrimes_6144[167] = 109;
		TSRPPrimes_6144[168] = 103;
		TSRPPrimes_6144[169] = 12;
		TSRPPrimes_6144[170] = 53;
		TSRPPrimes_6144[171] = 78;
		TSRPPrimes_6144[172] = 74;
		TSRPPrimes_6144[173] = -68;
		TSRPPrimes_6144[174] = -104;
		TSRPPrimes_6144[175] = 4;
		TSRPPrimes_6144[176] = -15;
		TSRPPrimes_6144[177] = 116;
		TSRPPrimes_6144[178] = 108;
		TSRPPrimes_6144[179] = 8;
		TSRPPrimes_6144[180] = -54;
		TSRPPrimes_6144[181] = 24;
		TSRPPrimes_6144[182] = 33;
		TSRPPrimes_6144[183] = 124;
		TSRPPrimes_6144[184] = 50;
		TSRPPrimes_6144[185] = -112;
		TSRPPrimes_6144[186] = 94;
		TSRPPrimes_6144[187] = 70;
		TSRPPrimes_6144[188] = 46;
		TSRPPrimes_6144[189] = 54;
		TSRPPrimes_6144[190] = -50;
		TSRPPrimes_6144[191] = 59;
		TSRPPrimes_6144[192] = -29;
		TSRPPrimes_6144[193] = -98;
		TSRPPrimes_6144[194] = 119;
		TSRPPrimes_6144[195] = 44;
		TSRPPrimes_6144[196] = 24;
		TSRPPrimes_6144[197] = 14;
		TSRPPrimes_6144[198] = -122;
		TSRPPrimes_6144[199] = 3;
		TSRPPrimes_6144[200] = -101;
		TSRPPrimes_6144[201] = 39;
		TSRPPrimes_6144[202] = -125;
		TSRPPrimes_6144[203] = -94;
		TSRPPrimes_6144[204] = -20;
		TSRPPrimes_6144[205] = 7;
		TSRPPrimes_6144[206] = -94;
		TSRPPrimes_6144[207] = -113;
		TSRPPrimes_6144[208] = -75;
		TSRPPrimes_6144[209] = -59;
		TSRPPrimes_6144[210] = 93;
		TSRPPrimes_6144[211] = -16;
		TSRPPrimes_6144[212] = 111;
		TSRPPrimes_6144[213] = 76;
		TSRPPrimes_6144[214] = 82;
		TSRPPrimes_6144[215] = -55;
		TSRPPrimes_6144[216] = -34;
		TSRPPrimes_6144[217] = 43;
		TSRPPrimes_6144[218] = -53;
		TSRPPrimes_6144[219] = -10;
		TSRPPrimes_6144[220] = -107;
		TSRPPrimes_6144[221] = 88;
		TSRPPrimes_6144[222] = 23;
		TSRPPrimes_6144[223] = 24;
		TSRPPrimes_6144[224] = 57;
		TSRPPrimes_6144[225] = -107;
		TSRPPrimes_6144[226] = 73;
		TSRPPrimes_6144[227] = 124;
		TSRPPrimes_6144[228] = -22;
		TSRPPrimes_6144[229] = -107;
		TSRPPrimes_6144[230] = 106;
		TSRPPrimes_6144[231] = -27;
		TSRPPrimes_6144[232] = 21;
		TSRPPrimes_6144[233] = -46;
		TSRPPrimes_6144[234] = 38;
		TSRPPrimes_6144[235] = 24;
		TSRPPrimes_6144[236] = -104;
		TSRPPrimes_6144[237] = -6;
		TSRPPrimes_6144[238] = 5;
		TSRPPrimes_6144[239] = 16;
		TSRPPrimes_6144[240] = 21;
		TSRPPrimes_6144[241] = 114;
		TSRPPrimes_6144[242] = -114;
		TSRPPrimes_6144[243] = 90;
		TSRPPrimes_6144[244] = -118;
		TSRPPrimes_6144[245] = -86;
		TSRPPrimes_6144[246] = -60;
		TSRPPrimes_6144[247] = 45;
		TSRPPrimes_6144[248] = -83;
		TSRPPrimes_6144[249] = 51;
		TSRPPrimes_6144[250] = 23;
		TSRPPrimes_6144[251] = 13;
		TSRPPrimes_6144[252] = 4;
		TSRPPrimes_6144[253] = 80;
		TSRPPrimes_6144[254] = 122;
		TSRPPrimes_6144[255] = 51;
		TSRPPrimes_6144[256] = -88;
		TSRPPrimes_6144[257] = 85;
		TSRPPrimes_6144[258] = 33;
		TSRPPrimes_6144[259] = -85;
		TSRPPrimes_6144[260] = -33;
		TSRPPrimes_6144[261] = 28;
		TSRPPrimes_6144[262] = -70;
		TSRPPrimes_6144[263] = 100;
		TSRPPrimes_6144[264] = -20;
		TSRPPrimes_6144[265] = -5;
		TSRPPrimes_6144[266] = -123;
		TSRPPrimes_6144[267] = 4;
		TSRPPrimes_6144[268] = 88;
		TSRPPrimes_6144[269] = -37;
		TSRPPrimes_6144[270] = -17;
		TSRPPrimes_6144[271] = 10;
		TSRPPrimes_6144[272] = -118;
		TSRPPrimes_6144[273] = -22;
		TSRPPrimes_6144[274] = 113;
		TSRPPrimes_6144[275] = 87;
		TSRPPrimes_6144[276] = 93;
		TSRPPrimes_6144[277] = 6;
		TSRPPrimes_6144[278] = 12;
		TSRPPrimes_6144[279] = 125;
		TSRPPrimes_6144[280] = -77;
		TSRPPrimes_6144[281] = -105;
		TSRPPrimes_6144[282] = 15;
		TSRPPrimes_6144[283] = -123;
		TSRPPrimes_6144[284] = -90;
		TSRPPrimes_6144[285] = -31;
		TSRPPrimes_6144[286] = -28;
		TSRPPrimes_6144[287] = -57;
		TSRPPrimes_6144[288] = -85;
		TSRPPrimes_6144[289] = -11;
		TSRPPrimes_6144[290] = -82;
		TSRPPrimes_6144[291] = -116;
		TSRPPrimes_6144[292] = -37;
		TSRPPrimes_6144[293] = 9;
		TSRPPrimes_6144[294] = 51;
		TSRPPrimes_6144[295] = -41;
		TSRPPrimes_6144[296] = 30;
		TSRPPrimes_6144[297] = -116;
		TSRPPrimes_6144[298] = -108;
		TSRPPrimes_6144[299] = -32;
		TSRPPrimes_6144[300] = 74;
		TSRPPrimes_6144[301] = 37;
		TSRPPrimes_6144[302] = 97;
		TSRPPrimes_6144[303] = -99;
		TSRPPrimes_6144[304] = -50;
		TSRPPrimes_6144[305] = -29;
		TSRPPrimes_6144[306] = -46;
		TSRPPrimes_6144[307] = 38;
		TSRPPrimes_6144[308] = 26;
		TSRPPrimes_6144[309] = -46;
		TSRPPrimes_6144[310] = -18;
		TSRPPrimes_6144[311] = 107;
		TSRPPrimes_6144[312] = -15;
		TSRPPrimes_6144[313] = 47;
		TSRPPrimes_6144[314] = -6;
		TSRPPrimes_6144[315] = 6;
		TSRPPrimes_6144[316] = -39;
		TSRPPrimes_6144[317] = -118;
		TSRPPrimes_6144[318] = 8;
		TSRPPrimes_6144[319] = 100;
		TSRPPrimes_6144[320] = -40;
		TSRPPrimes_6144[321] = 118;
		TSRPPrimes_6144[322] = 2;
		TSRPPrimes_6144[323] = 115;
		TSRPPrimes_6144[324] = 62;
		TSRPPrimes_6144[325] = -56;
		TSRPPrimes_6144[326] = 106;
		TSRPPrimes_6144[327] = 100;
		TSRPPrimes_6144[328] = 82;
		TSRPPrimes_6144[329] = 31;
		TSRPPrimes_6144[330] = 43;
		TSRPPrimes_6144[331] = 24;
		TSRPPrimes_6144[332] = 23;
		TSRPPrimes_6144[333] = 123;
		TSRPPrimes_6144[334] = 32;
		TSRPPrimes_6144[335] = 12;
		TSRPPrimes_6144[336] = -69;
		TSRPPrimes_6144[337] = -31;
		TSRPPrimes_6144[338] = 23;
		TSRPPrimes_6144[339] = 87;
		TSRPPrimes_6144[340] = 122;
		TSRPPrimes_6144[341] = 97;
		TSRPPrimes_6144[342] = 93;
		TSRPPrimes_6144[343] = 108;
		TSRPPrimes_6144[344] = 119;
		TSRPPrimes_6144[345] = 9;
		TSRPPrimes_6144[346] = -120;
		TSRPPrimes_6144[347] = -64;
		TSRPPrimes_6144[348] = -70;
		TSRPPrimes_6144[349] = -39;
		TSRPPrimes_6144[350] = 70;
		TSRPPrimes_6144[351] = -30;
		TSRPPrimes_6144[352] = 8;
		TSRPPrimes_6144[353] = -30;
		TSRPPrimes_6144[354] = 79;
		TSRPPrimes_6144[355] = -96;
		TSRPPrimes_6144[356] = 116;
		TSRPPrimes_6144[357] = -27;
		TSRPPrimes_6144[358] = -85;
		TSRPPrimes_6144[359] = 49;
		TSRPPrimes_6144[360] = 67;
		TSRPPrimes_6144[361] = -37;
		TSRPPrimes_6144[362] = 91;
		TSRPPrimes_6144[363] = -4;
		TSRPPrimes_6144[364] = -32;
		TSRPPrimes_6144[365] = -3;
		TSRPPrimes_6144[366] = 16;
		TSRPPrimes_6144[367] = -114;
		TSRPPrimes_6144[368] = 75;
		TSRPPrimes_6144[369] = -126;
		TSRPPrimes_6144[370] = -47;
		TSRPPrimes_6144[371] = 32;
		TSRPPrimes_6144[372] = -87;
		TSRPPrimes_6144[373] = 33;
		TSRPPrimes_6144[374] = 8;
		TSRPPrimes_6144[375] = 1;
		TSRPPrimes_6144[376] = 26;
		TSRPPrimes_6144[377] = 114;
		TSRPPrimes_6144[378] = 60;
		TSRPPrimes_6144[379] = 18;
		TSRPPrimes_6144[380] = -89;
		TSRPPrimes_6144[381] = -121;
		TSRPPrimes_6144[382] = -26;
		TSRPPrimes_6144[383] = -41;
		TSRPPrimes_6144[384] = -120;
		TSRPPrimes_6144[385] = 113;
		TSRPPrimes_6144[386] = -102;
		TSRPPrimes_6144[387] = 16;
		TSRPPrimes_6144[388] = -67;
		TSRPPrimes_6144[389] = -70;
		TSRPPrimes_6144[390] = 91;
		TSRPPrimes_6144[391] = 38;
		TSRPPrimes_6144[392] = -103;
		TSRPPrimes_6144[393] = -61;
		TSRPPrimes_6144[394] = 39;
		TSRPPrimes_6144[395] = 24;
		TSRPPrimes_6144[396] = 106;
		TSRPPrimes_6144[397] = -12;
		TSRPPrimes_6144[398] = -30;
		TSRPPrimes_6144[399] = 60;
		TSRPPrimes_6144[400] = 26;
		TSRPPrimes_6144[401] = -108;
		TSRPPrimes_6144[402] = 104;
		TSRPPrimes_6144[403] = 52;
		TSRPPrimes_6144[404] = -74;
		TSRPPrimes_6144[405] = 21;
		TSRPPrimes_6144[406] = 11;
		TSRPPrimes_6144[407] = -38;
		TSRPPrimes_6144[408] = 37;
		TSRPPrimes_6144[409] = -125;
		TSRPPrimes_6144[410] = -23;
		TSRPPrimes_6144[411] = -54;
		TSRPPrimes_6144[412] = 42;
		TSRPPrimes_6144[413] = -44;
		TSRPPrimes_6144[414] = 76;
		TSRPPrimes_6144[415] = -24;
		TSRPPrimes_6144[416] = -37;
		TSRPPrimes_6144[417] = -69;
		TSRPPrimes_6144[418] = -62;
		TSRPPrimes_6144[419] = -37;
		TSRPPrimes_6144[420] = 4;
		TSRPPrimes_6144[421] = -34;
		TSRPPrimes_6144[422] = -114;
		TSRPPrimes_6144[423] = -7;
		TSRPPrimes_6144[424] = 46;
		TSRPPrimes_6144[425] = -114;
		TSRPPrimes_6144[426] = -4;
		TSRPPrimes_6144[427] = 20;
		TSRPPrimes_6144[428] = 31;
		TSRPPrimes_6144[429] = -66;
		TSRPPrimes_6144[430] = -54;
		TSRPPrimes_6144[431] = -90;
		TSRPPrimes_6144[432] = 40;
		TSRPPrimes_6144[433] = 124;
		TSRPPrimes_6144[434] = 89;
		TSRPPrimes_6144[435] = 71;
		TSRPPrimes_6144[436] = 78;
		TSRPPrimes_6144[437] = 107;
		TSRPPrimes_6144[438] = -64;
		TSRPPrimes_6144[439] = 93;
		TSRPPrimes_6144[440] = -103;
		TSRPPrimes_6144[441] = -78;
		TSRPPrimes_6144[442] = -106;
		TSRPPrimes_6144[443] = 79;
		TSRPPrimes_6144[444] = -96;
		TSRPPrimes_6144[445] = -112;
		TSRPPrimes_6144[446] = -61;
		TSRPPrimes_6144[447] = -94;
		TSRPPrimes_6144[448] = 35;
		TSRPPrimes_6144[449] = 59;
		TSRPPrimes_6144[450] = -95;
		TSRPPrimes_6144[451] = -122;
		TSRPPrimes_6144[452] = 81;
		TSRPPrimes_6144[453] = 91;
		TSRPPrimes_6144[454] = -25;
		TSRPPrimes_6144[455] = -19;
		TSRPPrimes_6144[456] = 31;
		TSRPPrimes_6144[457] = 97;
		TSRPPrimes_6144[458] = 41;
		TSRPPrimes_6144[459] = 112;
		TSRPPrimes_6144[460] = -50;
		TSRPPrimes_6144[461] = -30;
		TSRPPrimes_6144[462] = -41;
		TSRPPrimes_6144[463] = -81;
		TSRPPrimes_6144[464] = -72;
		TSRPPrimes_6144[465] = 27;
		TSRPPrimes_6144[466] = -35;
		TSRPPrimes_6144[467] = 118;
		TSRPPrimes_6144[468] = 33;
		TSRPPrimes_6144[469] = 112;
		TSRPPrimes_6144[470] = 72;
		TSRPPrimes_6144[471] = 28;
		TSRPPrimes_6144[472] = -48;
		TSRPPrimes_6144[473] = 6;
		TSRPPrimes_6144[474] = -111;
		TSRPPrimes_6144[475] = 39;
		TSRPPrimes_6144[476] = -43;
		TSRPPrimes_6144[477] = -80;
		TSRPPrimes_6144[478] = 90;
		TSRPPrimes_6144[479] = -87;
		TSRPPrimes_6144[480] = -109;
		TSRPPrimes_6144[481] = -76;
		TSRPPrimes_6144[482] = -22;
		TSRPPrimes_6144[483] = -104;
		TSRPPrimes_6144[484] = -115;
		TSRPPrimes_6144[485] = -113;
		TSRPPrimes_6144[486] = -35;
		TSRPPrimes_6144[487] = -63;
		TSRPPrimes_6144[488] = -122;
		TSRPPrimes_6144[489] = -1;
		TSRPPrimes_6144[490] = -73;
		TSRPPrimes_6144[491] = -36;
		TSRPPrimes_6144[492] = -112;
		TSRPPrimes_6144[493] = -90;
		TSRPPrimes_6144[494] = -64;
		TSRPPrimes_6144[495] = -113;
		TSRPPrimes_6144[496] = 77;
		TSRPPrimes_6144[497] = -12;
		TSRPPrimes_6144[498] = 53;
		TSRPPrimes_6144[499] = -55;
		TSRPPrimes_6144[500] = 52;
		TSRPPrimes_6144[501] = 2;
		TSRPPrimes_6144[502] = -124;
		TSRPPrimes_6144[503] = -110;
		TSRPPrimes_6144[504] = 54;
		TSRPPrimes_6144[505] = -61;
		TSRPPrimes_6144[506] = -6;
		TSRPPrimes_6144[507] = -76;
		TSRPPrimes_6144[508] = -46;
		TSRPPrimes_6144[509] = 124;
		TSRPPrimes_6144[510] = 112;
		TSRPPrimes_6144[511] = 38;
		TSRPPrimes_6144[512] = -63;
		TSRPPrimes_6144[513] = -44;
		TSRPPrimes_6144[514] = -36;
		TSRPPrimes_6144[515] = -78;
		TSRPPrimes_6144[516] = 96;
		TSRPPrimes_6144[517] = 38;
		TSRPPrimes_6144[518] = 70;
		TSRPPrimes_6144[519] = -34;
		TSRPPrimes_6144[520] = -55;
		TSRPPrimes_6144[521] = 117;
		TSRPPrimes_6144[522] = 30;
		TSRPPrimes_6144[523] = 118;
		TSRPPrimes_6144[524] = 61;
		TSRPPrimes_6144[525] = -70;
		TSRPPrimes_6144[526] = 55;
		TSRPPrimes_6144[527] = -67;
		TSRPPrimes_6144[528] = -8;
		TSRPPrimes_6144[529] = -1;
		TSRPPrimes_6144[530] = -108;
		TSRPPrimes_6144[531] = 6;
		TSRPPrimes_6144[532] = -83;
		TSRPPrimes_6144[533] = -98;
		TSRPPrimes_6144[534] = 83;
		TSRPPrimes_6144[535] = 14;
		TSRPPrimes_6144[536] = -27;
		TSRPPrimes_6144[537] = -37;
		TSRPPrimes_6144[538] = 56;
		TSRPPrimes_6144[539] = 47;
		TSRPPrimes_6144[540] = 65;
		TSRPPrimes_6144[541] = 48;
		TSRPPrimes_6144[542] = 1;
		TSRPPrimes_6144[543] = -82;
		TSRPPrimes_6144[544] = -80;
		TSRPPrimes_6144[545] = 106;
		TSRPPrimes_6144[546] = 83;
		TSRPPrimes_6144[547] = -19;
		TSRPPrimes_6144[548] = -112;
		TSRPPrimes_6144[549] = 39;
		TSRPPrimes_6144[550] = -40;
		TSRPPrimes_6144[551] = 49;
		TSRPPrimes_6144[552] = 23;
		TSRPPrimes_6144[553] = -105;
		TSRPPrimes_6144[554] = 39;
		TSRPPrimes_6144[555] = -80;
		TSRPPrimes_6144[556] = -122;
		TSRPPrimes_6144[557] = 90;
		TSRPPrimes_6144[558] = -119;
		TSRPPrimes_6144[559] = 24;
		TSRPPrimes_6144[560] = -38;
		TSRPPrimes_6144[561] = 62;
		TSRPPrimes_6144[562] = -37;
		TSRPPrimes_6144[563] = -21;
		TSRPPrimes_6144[564] = -49;
		TSRPPrimes_6144[565] = -101;
		TSRPPrimes_6144[566] = 20;
		TSRPPrimes_6144[567] = -19;
		TSRPPrimes_6144[568] = 68;
		TSRPPrimes_6144[569] = -50;
		TSRPPrimes_6144[570] = 108;
		TSRPPrimes_6144[571] = -70;
		TSRPPrimes_6144[572] = -50;
		TSRPPrimes_6144[573] = -44;
		TSRPPrimes_6144[574] = -69;
		TSRPPrimes_6144[575] = 27;
		TSRPPrimes_6144[576] = -37;
		TSRPPrimes_6144[577] = 127;
		TSRPPrimes_6144[578] = 20;
		TSRPPrimes_6144[579] = 71;
		TSRPPrimes_6144[580] = -26;
		TSRPPrimes_6144[581] = -52;
		TSRPPrimes_6144[582] = 37;
		TSRPPrimes_6144[583] = 75;
		TSRPPrimes_6144[584] = 51;
		TSRPPrimes_6144[585] = 32;
		TSRPPrimes_6144[586] = 81;
		TSRPPrimes_6144[587] = 81;
		TSRPPrimes_6144[588] = 43;
		TSRPPrimes_6144[589] = -41;
		TSRPPrimes_6144[590] = -81;
		TSRPPrimes_6144[591] = 66;
		TSRPPrimes_6144[592] = 111;
		TSRPPrimes_6144[593] = -72;
		TSRPPrimes_6144[594] = -12;
		TSRPPrimes_6144[595] = 1;
		TSRPPrimes_6144[596] = 55;
		TSRPPrimes_6144[597] = -116;
		TSRPPrimes_6144[598] = -46;
		TSRPPrimes_6144[599] = -65;
		TSRPPrimes_6144[600] = 89;
		TSRPPrimes_6144[601] = -125;
		TSRPPrimes_6144[602] = -54;
		TSRPPrimes_6144[603] = 1;
		TSRPPrimes_6144[604] = -58;
		TSRPPrimes_6144[605] = 75;
		TSRPPrimes_6144[606] = -110;
		TSRPPrimes_6144[607] = -20;
		TSRPPrimes_6144[608] = -16;
		TSRPPrimes_6144[609] = 50;
		TSRPPrimes_6144[610] = -22;
		TSRPPrimes_6144[611] = 21;
		TSRPPrimes_6144[612] = -47;
		TSRPPrimes_6144[613] = 114;
		TSRPPrimes_6144[614] = 29;
		TSRPPrimes_6144[615] = 3;
		TSRPPrimes_6144[616] = -12;
		TSRPPrimes_6144[617] = -126;
		TSRPPrimes_6144[618] = -41;
		TSRPPrimes_6144[619] = -50;
		TSRPPrimes_6144[620] = 110;
		TSRPPrimes_6144[621] = 116;
		TSRPPrimes_6144[622] = -2;
		TSRPPrimes_6144[623] = -10;
		TSRPPrimes_6144[624] = -43;
		TSRPPrimes_6144[625] = 94;
		TSRPPrimes_6144[626] = 112;
		TSRPPrimes_6144[627] = 47;
		TSRPPrimes_6144[628] = 70;
		TSRPPrimes_6144[629] = -104;
		TSRPPrimes_6144[630] = 12;
		TSRPPrimes_6144[631] = -126;
		TSRPPrimes_6144[632] = -75;
		TSRPPrimes_6144[633] = -88;
		TSRPPrimes_6144[634] = 64;
		TSRPPrimes_6144[635] = 49;
		TSRPPrimes_6144[636] = -112;
		TSRPPrimes_6144[637] = 11;
		TSRPPrimes_6144[638] = 28;
		TSRPPrimes_6144[639] = -98;
		TSRPPrimes_6144[640] = 89;
		TSRPPrimes_6144[641] = -25;
		TSRPPrimes_6144[642] = -55;
		TSRPPrimes_6144[643] = 127;
		TSRPPrimes_6144[644] = -66;
		TSRPPrimes_6144[645] = -57;
		TSRPPrimes_6144[646] = -24;
		TSRPPrimes_6144[647] = -13;
		TSRPPrimes_6144[648] = 35;
		TSRPPrimes_6144[649] = -87;
		TSRPPrimes_6144[650] = 122;
		TSRPPrimes_6144[651] = 126;
		TSRPPrimes_6144[652] = 54;
		TSRPPrimes_6144[653] = -52;
		TSRPPrimes_6144[654] = -120;
		TSRPPrimes_6144[655] = -66;
		TSRPPrimes_6144[656] = 15;
		TSRPPrimes_6144[657] = 29;
		TSRPPrimes_6144[658] = 69;
		TSRPPrimes_6144[659] = -73;
		TSRPPrimes_6144[660] = -1;
		TSRPPrimes_6144[661] = 88;
		TSRPPrimes_6144[662] = 90;
		TSRPPrimes_6144[663] = -59;
		TSRPPrimes_6144[664] = 75;
		TSRPPrimes_6144[665] = -44;
		TSRPPrimes_6144[666] = 7;
		TSRPPrimes_6144[667] = -78;
		TSRPPrimes_6144[668] = 43;
		TSRPPrimes_6144[669] = 65;
		TSRPPrimes_6144[670] = 84;
		TSRPPrimes_6144[671] = -86;
		TSRPPrimes_6144[672] = -52;
		TSRPPrimes_6144[673] = -113;
		TSRPPrimes_6144[674] = 109;
		TSRPPrimes_6144[675] = 126;
		TSRPPrimes_6144[676] = -65;
		TSRPPrimes_6144[677] = 72;
		TSRPPrimes_6144[678] = -31;
		TSRPPrimes_6144[679] = -40;
		TSRPPrimes_6144[680] = 20;
		TSRPPrimes_6144[681] = -52;
		TSRPPrimes_6144[682] = 94;
		TSRPPrimes_6144[683] = -46;
		TSRPPrimes_6144[684] = 15;
		TSRPPrimes_6144[685] = -128;
		TSRPPrimes_6144[686] = 55;
		TSRPPrimes_6144[687] = -32;
		TSRPPrimes_6144[688] = -89;
		TSRPPrimes_6144[689] = -105;
		TSRPPrimes_6144[690] = 21;
		TSRPPrimes_6144[691] = -18;
		TSRPPrimes_6144[692] = -14;
		TSRPPrimes_6144[693] = -101;
		TSRPPrimes_6144[694] = -29;
		TSRPPrimes_6144[695] = 40;
		TSRPPrimes_6144[696] = 6;
		TSRPPrimes_6144[697] = -95;
		TSRPPrimes_6144[698] = -43;
		TSRPPrimes_6144[699] = -117;
		TSRPPrimes_6144[700] = -73;
		TSRPPrimes_6144[701] = -59;
		TSRPPrimes_6144[702] = -38;
		TSRPPrimes_6144[703] = 118;
		TSRPPrimes_6144[704] = -11;
		TSRPPrimes_6144[705] = 80;
		TSRPPrimes_6144[706] = -86;
		TSRPPrimes_6144[707] = 61;
		TSRPPrimes_6144[708] = -118;
		TSRPPrimes_6144[709] = 31;
		TSRPPrimes_6144[710] = -65;
		TSRPPrimes_6144[711] = -16;
		TSRPPrimes_6144[712] = -21;
		TSRPPrimes_6144[713] = 25;
		TSRPPrimes_6144[714] = -52;
		TSRPPrimes_6144[715] = -79;
		TSRPPrimes_6144[716] = -93;
		TSRPPrimes_6144[717] = 19;
		TSRPPrimes_6144[718] = -43;
		TSRPPrimes_6144[719] = 92;
		TSRPPrimes_6144[720] = -38;
		TSRPPrimes_6144[721] = 86;
		TSRPPrimes_6144[722] = -55;
		TSRPPrimes_6144[723] = -20;
		TSRPPrimes_6144[724] = 46;
		TSRPPrimes_6144[725] = -14;
		TSRPPrimes_6144[726] = -106;
		TSRPPrimes_6144[727] = 50;
		TSRPPrimes_6144[728] = 56;
		TSRPPrimes_6144[729] = 127;
		TSRPPrimes_6144[730] = -24;
		TSRPPrimes_6144[731] = -41;
		TSRPPrimes_6144[732] = 110;
		TSRPPrimes_6144[733] = 60;
		TSRPPrimes_6144[734] = 4;
		TSRPPrimes_6144[735] = 104;
		TSRPPrimes_6144[736] = 4;
		TSRPPrimes_6144[737] = 62;
		TSRPPrimes_6144[738] = -113;
		TSRPPrimes_6144[739] = 102;
		TSRPPrimes_6144[740] = 63;
		TSRPPrimes_6144[741] = 72;
		TSRPPrimes_6144[742] = 96;
		TSRPPrimes_6144[743] = -18;
		TSRPPrimes_6144[744] = 18;
		TSRPPrimes_6144[745] = -65;
		TSRPPrimes_6144[746] = 45;
		TSRPPrimes_6144[747] = 91;
		TSRPPrimes_6144[748] = 11;
		TSRPPrimes_6144[749] = 116;
		TSRPPrimes_6144[750] = 116;
		TSRPPrimes_6144[751] = -42;
		TSRPPrimes_6144[752] = -26;
		TSRPPrimes_6144[753] = -108;
		TSRPPrimes_6144[754] = -7;
		TSRPPrimes_6144[755] = 30;
		TSRPPrimes_6144[756] = 109;
		TSRPPrimes_6144[757] = -52;
		TSRPPrimes_6144[758] = 64;
		TSRPPrimes_6144[759] = 36;
		TSRPPrimes_6144[760] = -1;
		TSRPPrimes_6144[761] = -1;
		TSRPPrimes_6144[762] = -1;
		TSRPPrimes_6144[763] = -1;
		TSRPPrimes_6144[764] = -1;
		TSRPPrimes_6144[765] = -1;
		TSRPPrimes_6144[766] = -1;
		// Index 767 ends the 6144-bit table, matching the 768-byte buffer and the inclusive stop
		// value 767 in the ordinal 5 branch.
		TSRPPrimes_6144[767] = -1;

		
		// The 8192-bit table for ordinal 6, paired with generator 19. It has 1024 assignments,
		// indices 0 through 1023, all written in order by this static block.
		TSRPPrimes_8192[0] = -1;
		TSRPPrimes_8192[1] = -1;
		TSRPPrimes_8192[2] = -1;
		TSRPPrimes_8192[3] = -1;
		TSRPPrimes_8192[4] = -1;
		TSRPPrimes_8192[5] = -1;
		TSRPPrimes_8192[6] = -1;
		TSRPPrimes_8192[7] = -1;
		TSRPPrimes_8192[8] = -55;
		TSRPPrimes_8192[9] = 15;
		TSRPPrimes_8192[10] = -38;
		TSRPPrimes_8192[11] = -94;
		TSRPPrimes_8192[12] = 33;
		TSRPPrimes_8192[13] = 104;
		TSRPPrimes_8192[14] = -62;
		TSRPPrimes_8192[15] = 52;
		TSRPPrimes_8192[16] = -60;
		TSRPPrimes_8192[17] = -58;
		TSRPPrimes_8192[18] = 98;
		TSRPPrimes_8192[19] = -117;
		TSRPPrimes_8192[20] = -128;
		TSRPPrimes_8192[21] = -36;
		TSRPPrimes_8192[22] = 28;
		TSRPPrimes_8192[23] = -47;
		TSRPPrimes_8192[24] = 41;
		TSRPPrimes_8192[25] = 2;
		TSRPPrimes_8192[26] = 78;
		TSRPPrimes_8192[27] = 8;
		TSRPPrimes_8192[28] = -118;
		TSRPPrimes_8192[29] = 103;
		TSRPPrimes_8192[30] = -52;
		TSRPPrimes_8192[31] = 116;
		TSRPPrimes_8192[32] = 2;
		TSRPPrimes_8192[33] = 11;
		TSRPPrimes_8192[34] = -66;
		TSRPPrimes_8192[35] = -90;
		TSRPPrimes_8192[36] = 59;
		TSRPPrimes_8192[37] = 19;
		TSRPPrimes_8192[38] = -101;
		TSRPPrimes_8192[39] = 34;
		TSRPPrimes_8192[40] = 81;
		TSRPPrimes_8192[41] = 74;
		TSRPPrimes_8192[42] = 8;
		TSRPPrimes_8192[43] = 121;
		TSRPPrimes_8192[44] = -114;
		TSRPPrimes_8192[45] = 52;
		TSRPPrimes_8192[46] = 4;
		TSRPPrimes_8192[47] = -35;
		TSRPPrimes_8192[48] = -17;
		TSRPPrimes_8192[49] = -107;
		TSRPPrimes_8192[50] = 25;
		TSRPPrimes_8192[51] = -77;
		TSRPPrimes_8192[52] = -51;
		TSRPPrimes_8192[53] = 58;
		TSRPPrimes_8192[54] = 67;
		TSRPPrimes_8192[55] = 27;
		TSRPPrimes_8192[56] = 48;
		TSRPPrimes_8192[57] = 43;
		TSRPPrimes_8192[58] = 10;
		TSRPPrimes_8192[59] = 109;
		TSRPPrimes_8192[60] = -14;
		TSRPPrimes_8192[61] = 95;
		TSRPPrimes_8192[62] = 20;
		TSRPPrimes_8192[63] = 55;
		TSRPPrimes_8192[64] = 79;
		TSRPPrimes_8192[65] = -31;
		TSRPPrimes_8192[66] = 53;
		TSRPPrimes_8192[67] = 109;
		TSRPPrimes_8192[68] = 109;
		TSRPPrimes_8192[69] = 81;
		TSRPPrimes_8192[70] = -62;
		TSRPPrimes_8192[71] = 69;
		TSRPPrimes_8192[72] = -28;
		TSRPPrimes_8192[73] = -123;
		TSRPPrimes_8192[74] = -75;
		TSRPPrimes_8192[75] = 118;
		TSRPPrimes_8192[76] = 98;
		TSRPPrimes_8192[77] = 94;
		TSRPPrimes_8192[78] = 126;
		TSRPPrimes_8192[79] = -58;
		TSRPPrimes_8192[80] = -12;
		TSRPPrimes_8192[81] = 76;
		TSRPPrimes_8192[82] = 66;
		TSRPPrimes_8192[83] = -23;
		TSRPPrimes_8192[84] = -90;
		TSRPPrimes_8192[85] = 55;
		TSRPPrimes_8192[86] = -19;
		TSRPPrimes_8192[87] = 107;
		TSRPPrimes_8192[88] = 11;
		TSRPPrimes_8192[89] = -1;
		TSRPPrimes_8192[90] = 92;
		TSRPPrimes_8192[91] = -74;
		TSRPPrimes_8192[92] = -12;
		TSRPPrimes_8192[93] = 6;
		TSRPPrimes_8192[94] = -73;
		TSRPPrimes_8192[95] = -19;
		TSRPPrimes_8192[96] = -18;
		TSRPPrimes_8192[97] = 56;
		TSRPPrimes_8192[98] = 107;
		TSRPPrimes_8192[99] = -5;
		TSRPPrimes_8192[100] = 90;
		TSRPPrimes_8192[101] = -119;
		TSRPPrimes_8192[102] = -97;
		TSRPPrimes_8192[103] = -91;
		TSRPPrimes_8192[104] = -82;
		TSRPPrimes_8192[105] = -97;
		TSRPPrimes_8192[106] = 36;
		TSRPPrimes_8192[107] = 17;
		TSRPPrimes_8192[108] = 124;
		TSRPPrimes_8192[109] = 75;
		TSRPPrimes_8192[110] = 31;
		TSRPPrimes_8192[111] = -26;
		TSRPPrimes_8192[112] = 73;
		TSRPPrimes_8192[113] = 40;
		TSRPPrimes_8192[114] = 102;
		TSRPPrimes_8192[115] = 81;
		TSRPPrimes_8192[116] = -20;
		TSRPPrimes_8192[117] = -28;
		TSRPPrimes_8192[118] = 91;
		TSRPPrimes_8192[119] = 61;
		TSRPPrimes_8192[120] = -62;
		TSRPPrimes_8192[121] = 0;
		TSRPPrimes_8192[122] = 124;
		TSRPPrimes_8192[123] = -72;
		TSRPPrimes_8192[124] = -95;
		TSRPPrimes_8192[125] = 99;
		TSRPPrimes_8192[126] = -65;
		TSRPPrimes_8192[127] = 5;
		TSRPPrimes_8192[128] = -104;
		TSRPPrimes_8192[129] = -38;
		TSRPPrimes_8192[130] = 72;
		TSRPPrimes_8192[131] = 54;
		TSRPPrimes_8192[132] = 28;
		TSRPPrimes_8192[133] = 85;
		TSRPPrimes_8192[134] = -45;
		TSRPPrimes_8192[135] = -102;
		TSRPPrimes_8192[136] = 105;
		TSRPPrimes_8192[137] = 22;
		TSRPPrimes_8192[138] = 63;
		TSRPPrimes_8192[139] = -88;
		TSRPPrimes_8192[140] = -3;
		TSRPPrimes_8192[141] = 36;
		TSRPPrimes_8192[142] = -49;
		TSRPPrimes_8192[143] = 95;
		TSRPPrimes_8192[144] = -125;
		TSRPPrimes_8192[145] = 101;
		TSRPPrimes_8192[146] = 93;
		TSRPPrimes_8192[147] = 35;
		TSRPPrimes_8192[148] = -36;
		TSRPPrimes_8192[149] = -93;
		TSRPPrimes_8192[150] = -83;
		TSRPPrimes_8192[151] = -106;
		TSRPPrimes_8192[152] = 28;
		TSRPPrimes_8192[153] = 98;
		TSRPPrimes_8192[154] = -13;
		TSRPPrimes_8192[155] = 86;
		TSRPPrimes_8192[156] = 32;
		TSRPPrimes_8192[157] = -123;
		TSRPPrimes_8192[158] = 82;
		TSRPPrimes_8192[159] = -69;
		TSRPPrimes_8192[160] = -98;
		TSRPPrimes_8192[161] = -43;
		TSRPPrimes_8192[162] = 41;
		TSRPPrimes_8192[163] = 7;
		TSRPPrimes_8192[164] = 112;
		TSRPPrimes_8192[165] = -106;
		TSRPPrimes_8192[166] = -106;
		TSRPPrimes_8192[167] = 109;
		TSRPPrimes_8192[168] = 103;
		TSRPPrimes_8192[169] = 12;
		TSRPPrimes_8192[170] = 53;
		TSRPPrimes_8192[171] = 78;
		TSRPPrimes_8192[172] = 74;
		TSRPPrimes_8192[173] = -68;
		TSRPPrimes_8192[174] = -104;
		TSRPPrimes_8192[175] = 4;
		TSRPPrimes_8192[176] = -15;
		TSRPPrimes_8192[177] = 116;
		TSRPPrimes_8192[178] = 108;
		TSRPPrimes_8192[179] = 8;
		TSRPPrimes_8192[180] = -54;
		TSRPPrimes_8192[181] = 24;
		TSRPPrimes_8192[182] = 33;
		TSRPPrimes_8192[183] = 124;
		TSRPPrimes_8192[184] = 50;
		TSRPPrimes_8192[185] = -112;
		TSRPPrimes_8192[186] = 94;
		TSRPPrimes_8192[187] = 70;
		TSRPPrimes_8192[188] = 46;
		TSRPPrimes_8192[189] = 54;
		TSRPPrimes_8192[190] = -50;
		TSRPPrimes_8192[191] = 59;
		TSRPPrimes_8192[192] = -29;
		TSRPPrimes_8192[193] = -98;
		TSRPPrimes_8192[194] = 119;
		TSRPPrimes_8192[195] = 44;
		TSRPPrimes_8192[196] = 24;
		TSRPPrimes_8192[197] = 14;
		TSRPPrimes_8192[198] = -122;
		TSRPPrimes_8192[199] = 3;
		TSRPPrimes_8192[200] = -101;
		TSRPPrimes_8192[201] = 39;
		TSRPPrimes_8192[202] = -125;
		TSRPPrimes_8192[203] = -94;
		TSRPPrimes_8192[204] = -20;
		TSRPPrimes_8192[205] = 7;
		TSRPPrimes_8192[206] = -94;
		TSRPPrimes_8192[207] = -113;
		TSRPPrimes_8192[208] = -75;
		TSRPPrimes_8192[209] = -59;
		TSRPPrimes_8192[210] = 93;
		TSRPPrimes_8192[211] = -16;
		TSRPPrimes_8192[212] = 111;
		TSRPPrimes_8192[213] = 76;
		TSRPPrimes_8192[214] = 82;
		TSRPPrimes_8192[215] = -55;
		TSRPPrimes_8192[216] = -34;
		TSRPPrimes_8192[217] = 43;
		TSRPPrimes_8192[218] = -53;
		TSRPPrimes_8192[219] = -10;
		TSRPPrimes_8192[220] = -107;
		TSRPPrimes_8192[221] = 88;
		TSRPPrimes_8192[222] = 23;
		TSRPPrimes_8192[223] = 24;
		TSRPPrimes_8192[224] = 57;
		TSRPPrimes_8192[225] = -107;
		TSRPPrimes_8192[226] = 73;
		TSRPPrimes_8192[227] = 124;
		TSRPPrimes_8192[228] = -22;
		TSRPPrimes_8192[229] = -107;
		TSRPPrimes_8192[230] = 106;
		TSRPPrimes_8192[231] = -27;
		TSRPPrimes_8192[232] = 21;
		TSRPPrimes_8192[233] = -46;
		TSRPPrimes_8192[234] = 38;
		TSRPPrimes_8192[235] = 24;
		TSRPPrimes_8192[236] = -104;
		TSRPPrimes_8192[237] = -6;
		TSRPPrimes_8192[238] = 5;
		TSRPPrimes_8192[239] = 16;
		TSRPPrimes_8192[240] = 21;
		TSRPPrimes_8192[241] = 114;
		TSRPPrimes_8192[242] = -114;
		TSRPPrimes_8192[243] = 90;
		TSRPPrimes_8192[244] = -118;
		TSRPPrimes_8192[245] = -86;
		TSRPPrimes_8192[246] = -60;
		TSRPPrimes_8192[247] = 45;
		TSRPPrimes_8192[248] = -83;
		TSRPPrimes_8192[249] = 51;
		TSRPPrimes_8192[250] = 23;
		TSRPPrimes_8192[251] = 13;
		TSRPPrimes_8192[252] = 4;
		TSRPPrimes_8192[253] = 80;
		TSRPPrimes_8192[254] = 122;
		TSRPPrimes_8192[255] = 51;
		TSRPPrimes_8192[256] = -88;
		TSRPPrimes_8192[257] = 85;
		TSRPPrimes_8192[258] = 33;
		TSRPPrimes_8192[259] = -85;
		TSRPPrimes_8192[260] = -33;
		TSRPPrimes_8192[261] = 28;
		TSRPPrimes_8192[262] = -70;
		TSRPPrimes_8192[263] = 100;
		TSRPPrimes_8192[264] = -20;
		TSRPPrimes_8192[265] = -5;
		TSRPPrimes_8192[266] = -123;
		TSRPPrimes_8192[267] = 4;
		TSRPPrimes_8192[268] = 88;
		TSRPPrimes_8192[269] = -37;
		TSRPPrimes_8192[270] = -17;
		TSRPPrimes_8192[271] = 10;
		TSRPPrimes_8192[272] = -118;
		TSRPPrimes_8192[273] = -22;
		TSRPPrimes_8192[274] = 113;
		TSRPPrimes_8192[275] = 87;
		TSRPPrimes_8192[276] = 93;
		TSRPPrimes_8192[277] = 6;
		TSRPPrimes_8192[278] = 12;
		TSRPPrimes_8192[279] = 125;
		TSRPPrimes_8192[280] = -77;
		TSRPPrimes_8192[281] = -105;
		TSRPPrimes_8192[282] = 15;
		TSRPPrimes_8192[283] = -123;
		TSRPPrimes_8192[284] = -90;
		TSRPPrimes_8192[285] = -31;
		TSRPPrimes_8192[286] = -28;
		TSRPPrimes_8192[287] = -57;
		TSRPPrimes_8192[288] = -85;
		TSRPPrimes_8192[289] = -11;
		TSRPPrimes_8192[290] = -82;
		TSRPPrimes_8192[291] = -116;
		TSRPPrimes_8192[292] = -37;
		TSRPPrimes_8192[293] = 9;
		TSRPPrimes_8192[294] = 51;
		TSRPPrimes_8192[295] = -41;
		TSRPPrimes_8192[296] = 30;
		TSRPPrimes_8192[297] = -116;
		TSRPPrimes_8192[298] = -108;
		TSRPPrimes_8192[299] = -32;
		TSRPPrimes_8192[300] = 74;
		TSRPPrimes_8192[301] = 37;
		TSRPPrimes_8192[302] = 97;
		TSRPPrimes_8192[303] = -99;
		TSRPPrimes_8192[304] = -50;
		TSRPPrimes_8192[305] = -29;
		TSRPPrimes_8192[306] = -46;
		TSRPPrimes_8192[307] = 38;
		TSRPPrimes_8192[308] = 26;
		TSRPPrimes_8192[309] = -46;
		TSRPPrimes_8192[310] = -18;
		TSRPPrimes_8192[311] = 107;
		TSRPPrimes_8192[312] = -15;
		TSRPPrimes_8192[313] = 47;
		TSRPPrimes_8192[314] = -6;
		TSRPPrimes_8192[315] = 6;
		TSRPPrimes_8192[316] = -39;
		TSRPPrimes_8192[317] = -118;
		TSRPPrimes_8192[318] = 8;
		TSRPPrimes_8192[319] = 100;
		TSRPPrimes_8192[320] = -40;
		TSRPPrimes_8192[321] = 118;
		TSRPPrimes_8192[322] = 2;
		TSRPPrimes_8192[323] = 115;
		TSRPPrimes_8192[324] = 62;
		TSRPPrimes_8192[325] = -56;
		TSRPPrimes_8192[326] = 106;
		TSRPPrimes_8192[327] = 100;
		TSRPPrimes_8192[328] = 82;
		TSRPPrimes_8192[329] = 31;
		TSRPPrimes_8192[330] = 43;
		TSRPPrimes_8192[331] = 24;
		TSRPPrimes_8192[332] = 23;
		TSRPPrimes_8192[333] = 123;
		TSRPPrimes_8192[334] = 32;
		TSRPPrimes_8192[335] = 12;
		TSRPPrimes_8192[336] = -69;
		TSRPPrimes_8192[337] = -31;
		TSRPPrimes_8192[338] = 23;
		TSRPPrimes_8192[339] = 87;
		TSRPPrimes_8192[340] = 122;
		TSRPPrimes_8192[341] = 97;
		TSRPPrimes_8192[342] = 93;
		TSRPPrimes_8192[343] = 108;
		TSRPPrimes_8192[344] = 119;
		TSRPPrimes_8192[345] = 9;
		TSRPPrimes_8192[346] = -120;
		TSRPPrimes_8192[347] = -64;
		TSRPPrimes_8192[348] = -70;
		TSRPPrimes_8192[349] = -39;
		TSRPPrimes_8192[350] = 70;
		TSRPPrimes_8192[351] = -30;
		TSRPPrimes_8192[352] = 8;
		TSRPPrimes_8192[353] = -30;
		TSRPPrimes_8192[354] = 79;
		TSRPPrimes_8192[355] = -96;
		TSRPPrimes_8192[356] = 116;
		TSRPPrimes_8192[357] = -27;
		TSRPPrimes_8192[358] = -85;
		TSRPPrimes_8192[359] = 49;
		TSRPPrimes_8192[360] = 67;
		TSRPPrimes_8192[361] = -37;
		TSRPPrimes_8192[362] = 91;
		TSRPPrimes_8192[363] = -4;
		TSRPPrimes_8192[364] = -32;
		TSRPPrimes_8192[365] = -3;
		TSRPPrimes_8192[366] = 16;
		TSRPPrimes_8192[367] = -114;
		TSRPPrimes_8192[368] = 75;
		TSRPPrimes_8192[369] = -126;
		TSRPPrimes_8192[370] = -47;
		TSRPPrimes_8192[371] = 32;
		TSRPPrimes_8192[372] = -87;
		TSRPPrimes_8192[373] = 33;
		TSRPPrimes_8192[374] = 8;
		TSRPPrimes_8192[375] = 1;
		TSRPPrimes_8192[376] = 26;
		TSRPPrimes_8192[377] = 114;
		TSRPPrimes_8192[378] = 60;
		TSRPPrimes_8192[379] = 18;
		TSRPPrimes_8192[380] = -89;
		TSRPPrimes_8192[381] = -121;
		TSRPPrimes_8192[382] = -26;
		TSRPPrimes_8192[383] = -41;
		TSRPPrimes_8192[384] = -120;
		TSRPPrimes_8192[385] = 113;
		TSRPPrimes_8192[386] = -102;
		TSRPPrimes_8192[387] = 16;
		TSRPPrimes_8192[388] = -67;
		TSRPPrimes_8192[389] = -70;
		TSRPPrimes_8192[390] = 91;
		TSRPPrimes_8192[391] = 38;
		TSRPPrimes_8192[392] = -103;
		TSRPPrimes_8192[393] = -61;
		TSRPPrimes_8192[394] = 39;
		TSRPPrimes_8192[395] = 24;
		TSRPPrimes_8192[396] = 106;
		TSRPPrimes_8192[397] = -12;
		TSRPPrimes_8192[398] = -30;
		TSRPPrimes_8192[399] = 60;
		TSRPPrimes_8192[400] = 26;
		TSRPPrimes_8192[401] = -108;
		TSRPPrimes_8192[402] = 104;
		TSRPPrimes_8192[403] = 52;
		TSRPPrimes_8192[404] = -74;
		TSRPPrimes_8192[405] = 21;
		TSRPPrimes_8192[406] = 11;
		TSRPPrimes_8192[407] = -38;
		TSRPPrimes_8192[408] = 37;
		TSRPPrimes_8192[409] = -125;
		TSRPPrimes_8192[410] = -23;
		TSRPPrimes_8192[411] = -54;
		TSRPPrimes_8192[412] = 42;
		TSRPPrimes_8192[413] = -44;
		TSRPPrimes_8192[414] = 76;
		TSRPPrimes_8192[415] = -24;
		TSRPPrimes_8192[416] = -37;
		TSRPPrimes_8192[417] = -69;
		TSRPPrimes_8192[418] = -62;
		TSRPPrimes_8192[419] = -37;
		TSRPPrimes_8192[420] = 4;
		TSRPPrimes_8192[421] = -34;
		TSRPPrimes_8192[422] = -114;
		TSRPPrimes_8192[423] = -7;
		TSRPPrimes_8192[424] = 46;
		TSRPPrimes_8192[425] = -114;
		TSRPPrimes_8192[426] = -4;
		TSRPPrimes_8192[427] = 20;
		TSRPPrimes_8192[428] = 31;
		TSRPPrimes_8192[429] = -66;
		TSRPPrimes_8192[430] = -54;
		TSRPPrimes_8192[431] = -90;
		TSRPPrimes_8192[432] = 40;
		TSRPPrimes_8192[433] = 124;
		TSRPPrimes_8192[434] = 89;
		TSRPPrimes_8192[435] = 71;
		TSRPPrimes_8192[436] = 78;
		TSRPPrimes_8192[437] = 107;
		TSRPPrimes_8192[438] = -64;
		TSRPPrimes_8192[439] = 93;
		TSRPPrimes_8192[440] = -103;
		TSRPPrimes_8192[441] = -78;
		TSRPPrimes_8192[442] = -106;
		TSRPPrimes_8192[443] = 79;
		TSRPPrimes_8192[444] = -96;
		TSRPPrimes_8192[445] = -112;
		TSRPPrimes_8192[446] = -61;
		TSRPPrimes_8192[447] = -94;
		TSRPPrimes_8192[448] = 35;
		TSRPPrimes_8192[449] = 59;
		TSRPPrimes_8192[450] = -95;
		TSRPPrimes_8192[451] = -122;
		TSRPPrimes_8192[452] = 81;
		TSRPPrimes_8192[453] = 91;
		TSRPPrimes_8192[454] = -25;
		TSRPPrimes_8192[455] = -19;
		TSRPPrimes_8192[456] = 31;
		TSRPPrimes_8192[457] = 97;
		TSRPPrimes_8192[458] = 41;
		TSRPPrimes_8192[459] = 112;
		TSRPPrimes_8192[460] = -50;
		TSRPPrimes_8192[461] = -30;
		TSRPPrimes_8192[462] = -41;
		TSRPPrimes_8192[463] = -81;
		TSRPPrimes_8192[464] = -72;
		TSRPPrimes_8192[465] = 27;
		TSRPPrimes_8192[466] = -35;
		TSRPPrimes_8192[467] = 118;
		TSRPPrimes_8192[468] = 33;
		TSRPPrimes_8192[469] = 112;
		TSRPPrimes_8192[470] = 72;
		TSRPPrimes_8192[471] = 28;
		TSRPPrimes_8192[472] = -48;
		TSRPPrimes_8192[473] = 6;
		TSRPPrimes_8192[474] = -111;
		TSRPPrimes_8192[475] = 39;
		TSRPPrimes_8192[476] = -43;
		TSRPPrimes_8192[477] = -80;
		TSRPPrimes_8192[478] = 90;
		TSRPPrimes_8192[479] = -87;
		TSRPPrimes_8192[480] = -109;
		TSRPPrimes_8192[481] = -76;
		TSRPPrimes_8192[482] = -22;
		TSRPPrimes_8192[483] = -104;
		TSRPPrimes_8192[484] = -115;
		TSRPPrimes_8192[485] = -113;
		TSRPPrimes_8192[486] = -35;
		TSRPPrimes_8192[487] = -63;
		TSRPPrimes_8192[488] = -122;
		TSRPPrimes_8192[489] = -1;
		TSRPPrimes_8192[490] = -73;
		TSRPPrimes_8192[491] = -36;
		TSRPPrimes_8192[492] = -112;
		TSRPPrimes_8192[493] = -90;
		TSRPPrimes_8192[494] = -64;
		TSRPPrimes_8192[495] = -113;
		TSRPPrimes_8192[496] = 77;
		TSRPPrimes_8192[497] = -12;
		TSRPPrimes_8192[498] = 53;
		TSRPPrimes_8192[499] = -55;
		TSRPPrimes_8192[500] = 52;
		TSRPPrimes_8192[501] = 2;
		TSRPPrimes_8192[502] = -124;
		TSRPPrimes_8192[503] = -110;
		TSRPPrimes_8192[504] = 54;
		TSRPPrimes_8192[505] = -61;
		TSRPPrimes_8192[506] = -6;
		TSRPPrimes_8192[507] = -76;
		TSRPPrimes_8192[508] = -46;
		TSRPPrimes_8192[509] = 124;
		TSRPPrimes_8192[510] = 112;
		TSRPPrimes_8192[511] = 38;
		TSRPPrimes_8192[512] = -63;
		TSRPPrimes_8192[513] = -44;
		TSRPPrimes_8192[514] = -36;
		TSRPPrimes_8192[515] = -78;
		TSRPPrimes_8192[516] = 96;
		TSRPPrimes_8192[517] = 38;
		TSRPPrimes_8192[518] = 70;
		TSRPPrimes_8192[519] = -34;
		TSRPPrimes_8192[520] = -55;
		TSRPPrimes_8192[521] = 117;
		TSRPPrimes_8192[522] = 30;
		TSRPPrimes_8192[523] = 118;
		TSRPPrimes_8192[524] = 61;
		TSRPPrimes_8192[525] = -70;
		TSRPPrimes_8192[526] = 55;
		TSRPPrimes_8192[527] = -67;
		TSRPPrimes_8192[528] = -8;
		TSRPPrimes_8192[529] = -1;
		TSRPPrimes_8192[530] = -108;
		TSRPPrimes_8192[531] = 6;
		TSRPPrimes_8192[532] = -83;
		TSRPPrimes_8192[533] = -98;
		TSRPPrimes_8192[534] = 83;
		TSRPPrimes_8192[535] = 14;
		TSRPPrimes_8192[536] = -27;
		TSRPPrimes_8192[537] = -37;
		TSRPPrimes_8192[538] = 56;
		TSRPPrimes_8192[539] = 47;
		TSRPPrimes_8192[540] = 65;
		TSRPPrimes_8192[541] = 48;
		TSRPPrimes_8192[542] = 1;
		TSRPPrimes_8192[543] = -82;
		TSRPPrimes_8192[544] = -80;
		TSRPPrimes_8192[545] = 106;
		TSRPPrimes_8192[546] = 83;
		TSRPPrimes_8192[547] = -19;
		TSRPPrimes_8192[548] = -112;
		TSRPPrimes_8192[549] = 39;
		TSRPPrimes_8192[550] = -40;
		TSRPPrimes_8192[551] = 49;
		TSRPPrimes_8192[552] = 23;
		TSRPPrimes_8192[553] = -105;
		TSRPPrimes_8192[554] = 39;
		TSRPPrimes_8192[555] = -80;
		TSRPPrimes_8192[556] = -122;
		TSRPPrimes_8192[557] = 90;
		TSRPPrimes_8192[558] = -119;
		TSRPPrimes_8192[559] = 24;
		TSRPPrimes_8192[560] = -38;
		TSRPPrimes_8192[561] = 62;
		TSRPPrimes_8192[562] = -37;
		TSRPPrimes_8192[563] = -21;
		TSRPPrimes_8192[564] = -49;
		TSRPPrimes_8192[565] = -101;
		TSRPPrimes_8192[566] = 20;
		TSRPPrimes_8192[567] = -19;
		TSRPPrimes_8192[568] = 68;
		TSRPPrimes_8192[569] = -50;
		TSRPPrimes_8192[570] = 108;
		TSRPPrimes_8192[571] = -70;
		TSRPPrimes_8192[572] = -50;
		TSRPPrimes_8192[573] = -44;
		TSRPPrimes_8192[574] = -69;
		TSRPPrimes_8192[575] = 27;
		TSRPPrimes_8192[576] = -37;
		TSRPPrimes_8192[577] = 127;
		TSRPPrimes_8192[578] = 20;
		TSRPPrimes_8192[579] = 71;
		TSRPPrimes_8192[580] = -26;
		TSRPPrimes_8192[581] = -52;
		TSRPPrimes_8192[582] = 37;
		TSRPPrimes_8192[583] = 75;
		TSRPPrimes_8192[584] = 51;
		TSRPPrimes_8192[585] = 32;
		TSRPPrimes_8192[586] = 81;
		TSRPPrimes_8192[587] = 81;
		TSRPPrimes_8192[588] = 43;
		TSRPPrimes_8192[589] = -41;
		TSRPPrimes_8192[590] = -81;
		TSRPPrimes_8192[591] = 66;
		TSRPPrimes_8192[592] = 111;
		TSRPPrimes_8192[593] = -72;
		TSRPPrimes_8192[594] = -12;
		TSRPPrimes_8192[595] = 1;
		TSRPPrimes_8192[596] = 55;
		TSRPPrimes_8192[597] = -116;
		TSRPPrimes_8192[598] = -46;
		TSRPPrimes_8192[599] = -65;
		TSRPPrimes_8192[600] = 89;
		TSRPPrimes_8192[601] = -125;
		TSRPPrimes_8192[602] = -54;
		TSRPPrimes_8192[603] = 1;
		TSRPPrimes_8192[604] = -58;
		TSRPPrimes_8192[605] = 75;
		TSRPPrimes_8192[606] = -110;
		TSRPPrimes_8192[607] = -20;
		TSRPPrimes_8192[608] = -16;
		TSRPPrimes_8192[609] = 50;
		TSRPPrimes_8192[610] = -22;
		TSRPPrimes_8192[611] = 21;
		TSRPPrimes_8192[612] = -47;
		TSRPPrimes_8192[613] = 114;
		TSRPPrimes_8192[614] = 29;
		TSRPPrimes_8192[615] = 3;
		TSRPPrimes_8192[616] = -12;
		TSRPPrimes_8192[617] = -126;
		TSRPPrimes_8192[618] = -41;
		TSRPPrimes_8192[619] = -50;
		TSRPPrimes_8192[620] = 110;
		TSRPPrimes_8192[621] = 116;
		TSRPPrimes_8192[622] = -2;
		TSRPPrimes_8192[623] = -10;
		TSRPPrimes_8192[624] = -43;
		TSRPPrimes_8192[625] = 94;
		TSRPPrimes_8192[626] = 112;
		TSRPPrimes_8192[627] = 47;
		TSRPPrimes_8192[628] = 70;
		TSRPPrimes_8192[629] = -104;
		TSRPPrimes_8192[630] = 12;
		TSRPPrimes_8192[631] = -126;
		TSRPPrimes_8192[632] = -75;
		TSRPPrimes_8192[633] = -88;
		TSRPPrimes_8192[634] = 64;
		TSRPPrimes_8192[635] = 49;
		TSRPPrimes_8192[636] = -112;
		TSRPPrimes_8192[637] = 11;
		TSRPPrimes_8192[638] = 28;
		TSRPPrimes_8192[639] = -98;
		TSRPPrimes_8192[640] = 89;
		TSRPPrimes_8192[641] = -25;
		TSRPPrimes_8192[642] = -55;
		TSRPPrimes_8192[643] = 127;
		TSRPPrimes_8192[644] = -66;
		TSRPPrimes_8192[645] = -57;
		TSRPPrimes_8192[646] = -24;
		TSRPPrimes_8192[647] = -13;
		TSRPPrimes_8192[648] = 35;
		TSRPPrimes_8192[649] = -87;
		TSRPPrimes_8192[650] = 122;
		TSRPPrimes_8192[651] = 126;
		TSRPPrimes_8192[652] = 54;
		TSRPPrimes_8192[653] = -52;
		TSRPPrimes_8192[654] = -120;
		TSRPPrimes_8192[655] = -66;
		TSRPPrimes_8192[656] = 15;
		TSRPPrimes_8192[657] = 29;
		TSRPPrimes_8192[658] = 69;
		TSRPPrimes_8192[659] = -73;
		TSRPPrimes_8192[660] = -1;
		TSRPPrimes_8192[661] = 88;
		TSRPPrimes_8192[662] = 90;
		TSRPPrimes_8192[663] = -59;
		TSRPPrimes_8192[664] = 75;
		TSRPPrimes_8192[665] = -44;
		TSRPPrimes_8192[666] = 7;
		TSRPPrimes_8192[667] = -78;
		TSRPPrimes_8192[668] = 43;
		TSRPPrimes_8192[669] = 65;
		TSRPPrimes_8192[670] = 84;
		TSRPPrimes_8192[671] = -86;
		TSRPPrimes_8192[672] = -52;
		TSRPPrimes_8192[673] = -113;
		TSRPPrimes_8192[674] = 109;
		TSRPPrimes_8192[675] = 126;
		TSRPPrimes_8192[676] = -65;
		TSRPPrimes_8192[677] = 72;
		TSRPPrimes_8192[678] = -31;
		TSRPPrimes_8192[679] = -40;
		TSRPPrimes_8192[680] = 20;
		TSRPPrimes_8192[681] = -52;
		TSRPPrimes_8192[682] = 94;
		TSRPPrimes_8192[683] = -46;
		TSRPPrimes_8192[684] = 15;
		TSRPPrimes_8192[685] = -128;
		TSRPPrimes_8192[686] = 55;
		TSRPPrimes_8192[687] = -32;
		TSRPPrimes_8192[688] = -89;
		TSRPPrimes_8192[689] = -105;
		TSRPPrimes_8192[690] = 21;
		TSRPPrimes_8192[691] = -18;
		TSRPPrimes_8192[692] = -14;
		TSRPPrimes_8192[693] = -101;
		TSRPPrimes_8192[694] = -29;
		TSRPPrimes_8192[695] = 40;
		TSRPPrimes_8192[696] = 6;
		TSRPPrimes_8192[697] = -95;
		TSRPPrimes_8192[698] = -43;
		TSRPPrimes_8192[699] = -117;
		TSRPPrimes_8192[700] = -73;
		TSRPPrimes_8192[701] = -59;
		TSRPPrimes_8192[702] = -38;
		TSRPPrimes_8192[703] = 118;
		TSRPPrimes_8192[704] = -11;
		TSRPPrimes_8192[705] = 80;
		TSRPPrimes_8192[706] = -86;
		TSRPPrimes_8192[707] = 61;
		TSRPPrimes_8192[708] = -118;
		TSRPPrimes_8192[709] = 31;
		TSRPPrimes_8192[710] = -65;
		TSRPPrimes_8192[711] = -16;
		TSRPPrimes_8192[712] = -21;
		TSRPPrimes_8192[713] = 25;
		TSRPPrimes_8192[714] = -52;
		TSRPPrimes_8192[715] = -79;
		TSRPPrimes_8192[716] = -93;
		TSRPPrimes_8192[717] = 19;
		TSRPPrimes_8192[718] = -43;
		TSRPPrimes_8192[719] = 92;
		TSRPPrimes_8192[720] = -38;
		TSRPPrimes_8192[721] = 86;
		TSRPPrimes_8192[722] = -55;
		TSRPPrimes_8192[723] = -20;
		TSRPPrimes_8192[724] = 46;
		TSRPPrimes_8192[725] = -14;
		TSRPPrimes_8192[726] = -106;
		TSRPPrimes_8192[727] = 50;
		TSRPPrimes_8192[728] = 56;
		TSRPPrimes_8192[729] = 127;
		TSRPPrimes_8192[730] = -24;
		TSRPPrimes_8192[731] = -41;
		TSRPPrimes_8192[732] = 110;
		TSRPPrimes_8192[733] = 60;
		TSRPPrimes_8192[734] = 4;
		TSRPPrimes_8192[735] = 104;
		TSRPPrimes_8192[736] = 4;
		TSRPPrimes_8192[737] = 62;
		TSRPPrimes_8192[738] = -113;
		TSRPPrimes_8192[739] = 102;
		TSRPPrimes_8192[740] = 63;
		TSRPPrimes_8192[741] = 72;
		TSRPPrimes_8192[742] = 96;
		TSRPPrimes_8192[743] = -18;
		TSRPPrimes_8192[744] = 18;
		TSRPPrimes_8192[745] = -65;
		TSRPPrimes_8192[746] = 45;
		TSRPPrimes_8192[747] = 91;
		TSRPPrimes_8192[748] = 11;
		TSRPPrimes_8192[749] = 116;
		TSRPPrimes_8192[750] = 116;
		TSRPPrimes_8192[751] = -42;
		TSRPPrimes_8192[752] = -26;
		TSRPPrimes_8192[753] = -108;
		TSRPPrimes_8192[754] = -7;
		TSRPPrimes_8192[755] = 30;
		TSRPPrimes_8192[756] = 109;
		TSRPPrimes_8192[757] = -66;
		TSRPPrimes_8192[758] = 17;
		TSRPPrimes_8192[759] = 89;
		TSRPPrimes_8192[760] = 116;
		TSRPPrimes_8192[761] = -93;
		TSRPPrimes_8192[762] = -110;
		TSRPPrimes_8192[763] = 111;
		TSRPPrimes_8192[764] = 18;
		TSRPPrimes_8192[765] = -2;
		TSRPPrimes_8192[766] = -27;
		TSRPPrimes_8192[767] = -28;
		TSRPPrimes_8192[768] = 56;
		TSRPPrimes_8192[769] = 119;
		TSRPPrimes_8192[770] = 124;
		TSRPPrimes_8192[771] = -74;
		TSRPPrimes_8192[772] = -87;
		TSRPPrimes_8192[773] = 50;
		TSRPPrimes_8192[774] = -33;
		TSRPPrimes_8192[775] = -116;
		TSRPPrimes_8192[776] = -40;
		TSRPPrimes_8192[777] = -66;
		TSRPPrimes_8192[778] = -60;
		TSRPPrimes_8192[779] = -48;
		TSRPPrimes_8192[780] = 115;
		TSRPPrimes_8192[781] = -71;
		TSRPPrimes_8192[782] = 49;
		TSRPPrimes_8192[783] = -70;
		TSRPPrimes_8192[784] = 59;
		TSRPPrimes_8192[785] = -56;
		TSRPPrimes_8192[786] = 50;
		TSRPPrimes_8192[787] = -74;
		TSRPPrimes_8192[788] = -115;
		TSRPPrimes_8192[789] = -99;
		TSRPPrimes_8192[790] = -45;
		TSRPPrimes_8192[791] = 0;
		TSRPPrimes_8192[792] = 116;
		TSRPPrimes_8192[793] = 31;
		TSRPPrimes_8192[794] = -89;
		TSRPPrimes_8192[795] = -65;
		TSRPPrimes_8192[796] = -118;
		TSRPPrimes_8192[797] = -4;
		TSRPPrimes_8192[798] = 71;
		TSRPPrimes_8192[799] = -19;
		TSRPPrimes_8192[800] = 37;
		TSRPPrimes_8192[801] = 118;
		TSRPPrimes_8192[802] = -10;
		TSRPPrimes_8192[803] = -109;
		TSRPPrimes_8192[804] = 107;
		TSRPPrimes_8192[805] = -92;
		TSRPPrimes_8192[806] = 36;
		TSRPPrimes_8192[807] = 102;
		TSRPPrimes_8192[808] = 58;
		TSRPPrimes_8192[809] = -85;
		TSRPPrimes_8192[810] = 99;
		TSRPPrimes_8192[811] = -100;
		TSRPPrimes_8192[812] = 90;
		TSRPPrimes_8192[813] = -28;
		TSRPPrimes_8192[814] = -11;
		TSRPPrimes_8192[815] = 104;
		TSRPPrimes_8192[816] = 52;
		TSRPPrimes_8192[817] = 35;
		TSRPPrimes_8192[818] = -76;
		TSRPPrimes_8192[819] = 116;
		TSRPPrimes_8192[820] = 43;
		TSRPPrimes_8192[821] = -15;
		TSRPPrimes_8192[822] = -55;
		TSRPPrimes_8192[823] = 120;
		TSRPPrimes_8192[824] = 35;
		TSRPPrimes_8192[825] = -113;
		TSRPPrimes_8192[826] = 22;
		TSRPPrimes_8192[827] = -53;
		TSRPPrimes_8192[828] = -29;
		TSRPPrimes_8192[829] = -99;
		TSRPPrimes_8192[830] = 101;
		TSRPPrimes_8192[831] = 45;
		TSRPPrimes_8192[832] = -29;
		TSRPPrimes_8192[833] = -3;
		TSRPPrimes_8192[834] = -72;
		TSRPPrimes_8192[835] = -66;
		TSRPPrimes_8192[836] = -4;
		TSRPPrimes_8192[837] = -124;
		TSRPPrimes_8192[838] = -118;
		TSRPPrimes_8192[839] = -39;
		TSRPPrimes_8192[840] = 34;
		TSRPPrimes_8192[841] = 34;
		TSRPPrimes_8192[842] = 46;
		TSRPPrimes_8192[843] = 4;
		TSRPPrimes_8192[844] = -92;
		TSRPPrimes_8192[845] = 3;
		TSRPPrimes_8192[846] = 124;
		TSRPPrimes_8192[847] = 7;
		TSRPPrimes_8192[848] = 19;
		TSRPPrimes_8192[849] = -21;
		TSRPPrimes_8192[850] = 87;
		TSRPPrimes_8192[851] = -88;
		TSRPPrimes_8192[852] = 26;
		TSRPPrimes_8192[853] = 35;
		TSRPPrimes_8192[854] = -16;
		TSRPPrimes_8192[855] = -57;
		TSRPPrimes_8192[856] = 52;
		TSRPPrimes_8192[857] = 115;
		TSRPPrimes_8192[858] = -4;
		TSRPPrimes_8192[859] = 100;
		TSRPPrimes_8192[860] = 108;
		TSRPPrimes_8192[861] = -22;
		TSRPPrimes_8192[862] = 48;
		TSRPPrimes_8192[863] = 107;
		TSRPPrimes_8192[864] = 75;
		TSRPPrimes_8192[865] = -53;
		TSRPPrimes_8192[866] = -56;
		TSRPPrimes_8192[867] = -122;
		TSRPPrimes_8192[868] = 47;
		TSRPPrimes_8192[869] = -125;
		TSRPPrimes_8192[870] = -123;
		TSRPPrimes_8192[871] = -35;
		TSRPPrimes_8192[872] = -6;
		TSRPPrimes_8192[873] = -99;
		TSRPPrimes_8192[874] = 75;
		TSRPPrimes_8192[875] = 127;
		TSRPPrimes_8192[876] = -94;
		TSRPPrimes_8192[877] = -64;
		TSRPPrimes_8192[878] = -121;
		TSRPPrimes_8192[879] = -24;
		TSRPPrimes_8192[880] = 121;
		TSRPPrimes_8192[881] = 104;
		TSRPPrimes_8192[882] = 51;
		TSRPPrimes_8192[883] = 3;
		TSRPPrimes_8192[884] = -19;
		TSRPPrimes_8192[885] = 91;
		TSRPPrimes_8192[886] = -35;
		TSRPPrimes_8192[887] = 58;
		TSRPPrimes_8192[888] = 6;
		TSRPPrimes_8192[889] = 43;
		TSRPPrimes_8192[890] = 60;
		TSRPPrimes_8192[891] = -11;
		TSRPPrimes_8192[892] = -77;
		TSRPPrimes_8192[893] = -94;
		TSRPPrimes_8192[894] = 120;
		TSRPPrimes_8192[895] = -90;
		TSRPPrimes_8192[896] = 109;
		TSRPPrimes_8192[897] = 42;
		TSRPPrimes_8192[898] = 19;
		TSRPPrimes_8192[899] = -8;
		TSRPPrimes_8192[900] = 63;
		TSRPPrimes_8192[901] = 68;
		TSRPPrimes_8192[902] = -8;
		TSRPPrimes_8192[903] = 45;
		TSRPPrimes_8192[904] = -33;
		TSRPPrimes_8192[905] = 49;
		TSRPPrimes_8192[906] = 14;
		TSRPPrimes_8192[907] = -32;
		TSRPPrimes_8192[908] = 116;
		TSRPPrimes_8192[909] = -85;
		TSRPPrimes_8192[910] = 106;
		TSRPPrimes_8192[911] = 54;
		TSRPPrimes_8192[912] = 69;
		TSRPPrimes_8192[913] = -105;
		TSRPPrimes_8192[914] = -24;
		TSRPPrimes_8192[915] = -103;
		TSRPPrimes_8192[916] = -96;
		TSRPPrimes_8192[917] = 37;
		TSRPPrimes_8192[918] = 93;
		TSRPPrimes_8192[919] = -63;
		TSRPPrimes_8192[920] = 100;
		TSRPPrimes_8192[921] = -13;
		TSRPPrimes_8192[922] = 28;
		TSRPPrimes_8192[923] = -59;
		TSRPPrimes_8192[924] = 8;
		TSRPPrimes_8192[925] = 70;
		TSRPPrimes_8192[926] = -123;
		TSRPPrimes_8192[927] = 29;
		TSRPPrimes_8192[928] = -7;
		TSRPPrimes_8192[929] = -85;
		TSRPPrimes_8192[930] = 72;
		TSRPPrimes_8192[931] = 25;
		TSRPPrimes_8192[932] = 93;
		TSRPPrimes_8192[933] = -19;
		TSRPPrimes_8192[934] = 126;
		TSRPPrimes_8192[935] = -95;
		TSRPPrimes_8192[936] = -79;
		TSRPPrimes_8192[937] = -43;
		TSRPPrimes_8192[938] = 16;
		TSRPPrimes_8192[939] = -67;
		TSRPPrimes_8192[940] = 126;
		TSRPPrimes_8192[941] = -25;
		TSRPPrimes_8192[942] = 77;
		TSRPPrimes_8192[943] = 115;
		TSRPPrimes_8192[944] = -6;
		TSRPPrimes_8192[945] = -13;
		TSRPPrimes_8192[946] = 107;
		TSRPPrimes_8192[947] = -61;
		TSRPPrimes_8192[948] = 30;
		TSRPPrimes_8192[949] = -49;
		TSRPPrimes_8192[950] = -94;
		TSRPPrimes_8192[951] = 104;
		TSRPPrimes_8192[952] = 53;
		TSRPPrimes_8192[953] = -112;
		TSRPPrimes_8192[954] = 70;
		TSRPPrimes_8192[955] = -12;
		TSRPPrimes_8192[956] = -21;
		TSRPPrimes_8192[957] = -121;
		TSRPPrimes_8192[958] = -97;
		TSRPPrimes_8192[959] = -110;
		TSRPPrimes_8192[960] = 64;
		TSRPPrimes_8192[961] = 9;
		TSRPPrimes_8192[962] = 67;
		TSRPPrimes_8192[963] = -117;
		TSRPPrimes_8192[964] = 72;
		TSRPPrimes_8192[965] = 28;
		TSRPPrimes_8192[966] = 108;
		TSRPPrimes_8192[967] = -41;
		TSRPPrimes_8192[968] = -120;
		TSRPPrimes_8192[969] = -102;
		TSRPPrimes_8192[970] = 0;
		TSRPPrimes_8192[971] = 46;
		TSRPPrimes_8192[972] = -43;
		TSRPPrimes_8192[973] = -18;
		TSRPPrimes_8192[974] = 56;
		TSRPPrimes_8192[975] = 43;
		TSRPPrimes_8192[976] = -55;
		TSRPPrimes_8192[977] = 25;
		TSRPPrimes_8192[978] = 13;
		TSRPPrimes_8192[979] = -90;
		TSRPPrimes_8192[980] = -4;
		TSRPPrimes_8192[981] = 2;
		TSRPPrimes_8192[982] = 110;
		TSRPPrimes_8192[983] = 71;
		TSRPPrimes_8192[984] = -107;
		TSRPPrimes_8192[985] = 88;
		TSRPPrimes_8192[986] = -28;
		TSRPPrimes_8192[987] = 71;
		TSRPPrimes_8192[988] = 86;
		TSRPPrimes_8192[989] = 119;
		TSRPPrimes_8192[990] = -23;
		TSRPPrimes_8192[991] = -86;
		TSRPPrimes_8192[992] = -98;
		TSRPPrimes_8192[993] = 48;
		TSRPPrimes_8192[994] = 80;
		TSRPPrimes_8192[995] = -30;
		TSRPPrimes_8192[996] = 118;
		TSRPPrimes_8192[997] = 86;
		TSRPPrimes_8192[998] = -108;
		TSRPPrimes_8192[999] = -33;
		TSRPPrimes_8192[1000] = -56;
		TSRPPrimes_8192[1001] = 31;
		TSRPPrimes_8192[1002] = 86;
		TSRPPrimes_8192[1003] = -24;
		TSRPPrimes_8192[1004] = -128;
		TSRPPrimes_8192[1005] = -71;
		TSRPPrimes_8192[1006] = 110;
		TSRPPrimes_8192[1007] = 113;
		TSRPPrimes_8192[1008] = 96;
		TSRPPrimes_8192[1009] = -55;
		TSRPPrimes_8192[1010] = -128;
		TSRPPrimes_8192[1011] = -35;
		TSRPPrimes_8192[1012] = -104;
		TSRPPrimes_8192[1013] = -19;
		TSRPPrimes_8192[1014] = -45;
		TSRPPrimes_8192[1015] = -33;
		TSRPPrimes_8192[1016] = -1;
		TSRPPrimes_8192[1017] = -1;
		TSRPPrimes_8192[1018] = -1;
		TSRPPrimes_8192[1019] = -1;
		TSRPPrimes_8192[1020] = -1;
		TSRPPrimes_8192[1021] = -1;
		TSRPPrimes_8192[1022] = -1;
		// Index 1023 is the last entry. The ordinal 6 copy loop stops here after filling its
		// 1024-byte buffer.
		TSRPPrimes_8192[1023] = -1;

	}



  /**
   * Gives every TLInt field of the context a fresh value from SBMath.LCreate, then marks the
   * context initialized. The other routines write results into these fields through LInit, LMod,
   * LMModPower and similar calls, so this must run before any of them. Calling it again replaces
   * the references without destroying the earlier values.
   */
  public static final void SrpInitContext(TSRPContext SRP) {
    // LCreate delivers the new integer through element 0 of a one-element array, so each field
    // needs its own box. The result is then copied into the field.
    TLInt[] tlis = new TLInt[1];
    SBMath.LCreate(tlis);
    SRP.Salt = tlis[0];
    TLInt[] tlis1 = new TLInt[1];
    SBMath.LCreate(tlis1);
    SRP.N = tlis1[0];
    TLInt[] tlis2 = new TLInt[1];
    SBMath.LCreate(tlis2);
    SRP.G = tlis2[0];
    TLInt[] tlis3 = new TLInt[1];
    SBMath.LCreate(tlis3);
    SRP.X = tlis3[0];
    TLInt[] tlis4 = new TLInt[1];
    SBMath.LCreate(tlis4);
    SRP.A = tlis4[0];
    TLInt[] tlis5 = new TLInt[1];
    SBMath.LCreate(tlis5);
    SRP.K = tlis5[0];
    TLInt[] tlis6 = new TLInt[1];
    SBMath.LCreate(tlis6);
    SRP.A_Small = tlis6[0];
    TLInt[] tlis7 = new TLInt[1];
    SBMath.LCreate(tlis7);
    SRP.B = tlis7[0];
    TLInt[] tlis8 = new TLInt[1];
    SBMath.LCreate(tlis8);
    SRP.B_Small = tlis8[0];
    TLInt[] tlis9 = new TLInt[1];
    SBMath.LCreate(tlis9);
    SRP.V = tlis9[0];
    TLInt[] tlis10 = new TLInt[1];
    SBMath.LCreate(tlis10);
    SRP.U = tlis10[0];
    TLInt[] tlis11 = new TLInt[1];
    SBMath.LCreate(tlis11);
    SRP.S = tlis11[0];
    // Initialized is set only after all twelve integers exist. Code that checks the flag can
    // therefore rely on every field being non-null.
    SRP.Initialized = true;
  }


  /**
   * Passes each of the twelve integers created by SrpInitContext to SBMath.LDestroy in the same
   * field order, and stores back whatever reference LDestroy leaves in the box. The context should
   * not be used for arithmetic afterwards without another SrpInitContext.
   */
  public static final void SrpDestroyContext(TSRPContext SRP) {
    // The field goes into a one-element box so LDestroy can replace the reference. Writing the box
    // back keeps the field in step with what LDestroy left.
    TLInt[] tlis_local_0 = new TLInt[1];
    tlis_local_0[0] = SRP.Salt;
    SBMath.LDestroy(tlis_local_0);
    SRP.Salt = tlis_local_0[0];
    TLInt[] tlis_local_1 = new TLInt[1];
    tlis_local_1[0] = SRP.N;
    SBMath.LDestroy(tlis_local_1);
    SRP.N = tlis_local_1[0];
    TLInt[] tlis_local_2 = new TLInt[1];
    tlis_local_2[0] = SRP.G;
    SBMath.LDestroy(tlis_local_2);
    SRP.G = tlis_local_2[0];
    TLInt[] tlis_local_3 = new TLInt[1];
    tlis_local_3[0] = SRP.X;
    SBMath.LDestroy(tlis_local_3);
    SRP.X = tlis_local_3[0];
    TLInt[] tlis_local_4 = new TLInt[1];
    tlis_local_4[0] = SRP.A;
    SBMath.LDestroy(tlis_local_4);
    SRP.A = tlis_local_4[0];
    TLInt[] tlis_local_5 = new TLInt[1];
    tlis_local_5[0] = SRP.K;
    SBMath.LDestroy(tlis_local_5);
    SRP.K = tlis_local_5[0];
    TLInt[] tlis_local_6 = new TLInt[1];
    tlis_local_6[0] = SRP.A_Small;
    SBMath.LDestroy(tlis_local_6);
    SRP.A_Small = tlis_local_6[0];
    TLInt[] tlis_local_7 = new TLInt[1];
    tlis_local_7[0] = SRP.B;
    SBMath.LDestroy(tlis_local_7);
    SRP.B = tlis_local_7[0];
    TLInt[] tlis_local_8 = new TLInt[1];
    tlis_local_8[0] = SRP.B_Small;
    SBMath.LDestroy(tlis_local_8);
    SRP.B_Small = tlis_local_8[0];
    TLInt[] tlis_local_9 = new TLInt[1];
    tlis_local_9[0] = SRP.V;
    SBMath.LDestroy(tlis_local_9);
    SRP.V = tlis_local_9[0];
    TLInt[] tlis_local_10 = new TLInt[1];
    tlis_local_10[0] = SRP.U;
    SBMath.LDestroy(tlis_local_10);
    SRP.U = tlis_local_10[0];
    TLInt[] tlis_local_11 = new TLInt[1];
    tlis_local_11[0] = SRP.S;
    SBMath.LDestroy(tlis_local_11);
    SRP.S = tlis_local_11[0];
  }


  /**
   * Server side: computes the multiplier K = H(N | padded G) mod N, draws a fresh private value b
   * into B_Small, and sets the public value B = (K*V + G^b) mod N. It expects N, G and V already
   * set in the context. The finally block releases the hash byte array even if a step throws.
   */
  public static final void SrpServerInit(TSRPContext SRP) {
    String NH = "";
    String GH = "";
    String TS = "";
    byte[] BS = new byte[0];
    try {
        // LToStr gives a digit string that the rest of the method treats as two characters per
        // byte. Leading zeros are removed first so that N's own length decides the padding width
        // used for G.
        NH = SBMath.LToStr(SRP.N);
        // strip leading zeros
        while (true)
        {
            int objLength;
            // A null string is treated as length 0, which ends the stripping loop just as an empty
            // string does.
            if (NH == null)
            {
                objLength = 0;
            }
            else
            {
                objLength = NH.length();
            }
            // The character code 48 is '0'. The loop stops at the first non-zero character or when
            // the string is empty, so a value made only of zeros ends up empty and is replaced by
            // "0" below.
            if (objLength <= 0 || (int)(NH.charAt(0)) != 48)
            {
                break;
            }
            // SBStrUtils.Copy with start position 2 keeps everything after the first character.
            // For example "00AB" becomes "0AB" and then "AB" on the next pass.
            NH = SBStrUtils.Copy(NH, 2, objLength);
        }
        int objLength0;
        if (NH == null)
        {
            objLength0 = 0;
        }
        else
        {
            objLength0 = NH.length();
        }
        // If every character was a zero, NH is empty here. Setting "0" keeps the later length
        // arithmetic and byte conversion working with at least one digit.
        if (objLength0 == 0)
        {
            NH = "0";
        }
        // TS receives the padded copy of N that G is aligned to and that starts the hashed buffer.
        TS = NH;
        int objLength1;
        if (NH == null)
        {
            objLength1 = 0;
        }
        else
        {
            objLength1 = NH.length();
        }
        // An odd length cannot form whole bytes at two characters per byte, so one '0' is
        // prepended. For example "ABC" becomes "0ABC", which is two bytes.
        if (Odd(objLength1))
        {
            String[] args = new String[1];
            system.fpc_initialize_array_unicodestring(args, 0);
            args[0] = TS;
            // The runtime concat helper writes "0" followed by TS into args[0]. Reading it back
            // replaces TS with the padded string.
            system.fpc_unicodestr_concat(args, "0", TS);
            TS = args[0];
        }
        // G gets the same leading-zero strip as N, but no odd-length fix. The padding loop that
        // follows brings it to TS's even length whenever G is shorter.
        GH = SBMath.LToStr(SRP.G);
        while (true)
        {
            int objLength2;
            if (GH == null)
            {
                objLength2 = 0;
            }
            else
            {
                objLength2 = GH.length();
            }
            if (objLength2 <= 0 || (int)(GH.charAt(0)) != 48)
            {
                break;
            }
            // Drops one leading '0' per pass, exactly as for N.
            GH = SBStrUtils.Copy(GH, 2, objLength2);
        }
        // left-pad G to the length of N
        while (true)
        {
            int objLength3;
            if (TS == null)
            {
                objLength3 = 0;
            }
            else
            {
                objLength3 = TS.length();
            }
            int objLength4;
            if (GH == null)
            {
                objLength4 = 0;
            }
            else
            {
                objLength4 = GH.length();
            }
            // G is left-padded with zeros until it is as long as the padded N. For example, if TS
            // has 256 characters and G is "2", the loop adds 255 zeros, so both halves of the
            // hashed buffer have the same width.
            if (objLength4 >= objLength3)
            {
                break;
            }
            String[] args1 = new String[1];
            system.fpc_initialize_array_unicodestring(args1, 0);
            args1[0] = GH;
            system.fpc_unicodestr_concat(args1, "0", GH);
            GH = args1[0];
        }
        String[] args2 = new String[1];
        system.fpc_initialize_array_unicodestring(args2, 0);
        args2[0] = TS;
        // Forms N followed by padded G as one digit string. The hash input is these two
        // fixed-width values back to back.
        system.fpc_unicodestr_concat(args2, TS, GH);
        TS = args2[0];
        int objLength5;
        if (TS == null)
        {
            objLength5 = 0;
        }
        else
        {
            objLength5 = TS.length();
        }
        // Two characters per byte: a 512-character string yields a 256-byte buffer.
        objLength5 /= 2;
        // The runtime setlength helper sizes BS to the computed byte count before StringToBinary
        // fills it.
        BS = (byte[])system.fpc_setlength_dynarr_generic(BS, new byte[objLength5], false, true);
        int[] index1 = new int[1];
        index1[0] = objLength5;
        // StringToBinary decodes TS into BS. The size goes in through index1, and the value it
        // leaves there is not used afterwards.
        SBUtils.StringToBinary(TS, BS, index1);
        // K = H(N | padded G) mod N
        TElHashFunction TH = new TElHashFunction(28929, (TElCustomCryptoProvider)null);
        // The whole buffer is hashed. The null check yields length 0 only if BS were null, which
        // the setlength above prevents.
        TH.Update(BS, 0, BS == null ? 0 : BS.length);
        // BS now refers to the digest. The finally block therefore releases the digest rather than
        // the N|G buffer.
        BS = TH.Finish();
        // The digest is turned into a string so LInit can load it as the value of K.
        String s = SBUtils.BinaryToString(BS);
        Object[] args3 = new Object[1];
        args3[0] = TH;
        // FreeAndNil releases the hash object through a box and leaves null in it, which is then
        // stored back into TH.
        SBUtils.FreeAndNil(args3);
        TH = (TElHashFunction)args3[0];
        TLInt[] tlis = new TLInt[1];
        tlis[0] = SRP.K;
        // K is loaded with the raw digest value; the reduction modulo N follows.
        SBMath.LInit(tlis, s);
        SRP.K = tlis[0];
        TLInt k = SRP.K;
        TLInt n = SRP.N;
        TLInt[] tlis1 = new TLInt[1];
        tlis1[0] = SRP.K;
        // K = K mod N, with the result written back into the K field through the box.
        SBMath.LMod(k, n, tlis1);
        SRP.K = tlis1[0];
        TLInt[] tlis2 = new TLInt[1];
        tlis2[0] = SRP.B_Small;
        // A fresh random private value b is produced by LGenerate with argument 16, the same
        // argument SrpGetA uses for the client's a. Each call to this method therefore yields a
        // new B.
        SBMath.LGenerate(tlis2, 16);
        SRP.B_Small = tlis2[0];
        TLInt[] tlis3 = new TLInt[1];
        // kv and gbb are scratch integers for the two terms of B.
        SBMath.LCreate(tlis3);
        TLInt kv = tlis3[0];
        TLInt[] tlis4 = new TLInt[1];
        SBMath.LCreate(tlis4);
        TLInt gbb = tlis4[0];
        // B = (K * V + G ^ b) mod N
        TLInt v = SRP.V;
        // k1 is the K just reduced modulo N, so the product below uses the reduced multiplier.
        TLInt k1 = SRP.K;
        TLInt[] tlis5 = new TLInt[1];
        tlis5[0] = kv;
        // kv = V * K. This product is not reduced, so it can be up to twice N's bit length until
        // the final LMod.
        SBMath.LMult(v, k1, tlis5);
        kv = tlis5[0];
        TLInt g = SRP.G;
        TLInt bbs = SRP.B_Small;
        TLInt n1 = SRP.N;
        TLInt[] tlis6 = new TLInt[1];
        tlis6[0] = gbb;
        // gbb = G^b mod N. A new progress function object, a null argument and false are passed,
        // the same as in every other LMModPower call here.
        SBMath.LMModPower(g, bbs, n1, tlis6, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
        gbb = tlis6[0];
        TLInt[] tlis7 = new TLInt[1];
        tlis7[0] = SRP.B;
        // B = kv + gbb before reduction. Toy example with N=23, G=5, K=3, V=10, b=6: kv=30, 5^6
        // mod 23 = 8, sum 38.
        SBMath.LAdd(kv, gbb, tlis7);
        SRP.B = tlis7[0];
        TLInt bb = SRP.B;
        TLInt n2 = SRP.N;
        TLInt[] tlis8 = new TLInt[1];
        tlis8[0] = SRP.B;
        // Reduces B modulo N. In the toy example 38 mod 23 gives B = 15.
        SBMath.LMod(bb, n2, tlis8);
        SRP.B = tlis8[0];
    }
    finally
    {
        // Runs on both success and exception, releasing BS through SBUtils.ReleaseArray and a
        // one-element box.
        byte[][] args8 = new byte[1][];
        system.fpc_initialize_array_dynarr(args8, 0);
        args8[0] = BS;
        SBUtils.ReleaseArray(args8);
        BS = args8[0];
    }
  }


  /**
   * Computes the scrambler u from A and B and writes it to U[0]. Proto picks the encoding. "3"
   * hashes only B padded to even length and keeps four hash characters. "6" pads A and B each to
   * even length. "6a" and "6A" pad A to N's even length and B to A's padded length. Any other
   * string skips both padding steps. N is used only for its length.
   */
  public static final void SrpGetU(TLInt N, TLInt A, TLInt B, String Proto, TLInt[] U) {
    String NH = "";
    String AH = "";
    String TS = "";
    String BH = "";
    byte[] BS = new byte[0];
    try {
      // N's digit string is stripped and made even only to measure the width that protocol 6a pads
      // A to. N's digits are never hashed here.
      NH = SBMath.LToStr(N);
      // strip leading zeros
      while (true)
      {
          int objLength;
          if (NH == null)
          {
              objLength = 0;
          }
          else
          {
              objLength = NH.length();
          }
          if (objLength <= 0 || (int)(NH.charAt(0)) != 48)
          {
              break;
          }
          NH = SBStrUtils.Copy(NH, 2, objLength);
      }
      int objLength0;
      if (NH == null)
      {
          objLength0 = 0;
      }
      else
      {
          objLength0 = NH.length();
      }
      if (objLength0 == 0)
      {
          NH = "0";
      }
      int objLength1;
      if (NH == null)
      {
          objLength1 = 0;
      }
      else
      {
          objLength1 = NH.length();
      }
      if (Odd(objLength1))
      {
          String[] args = new String[1];
          system.fpc_initialize_array_unicodestring(args, 0);
          args[0] = NH;
          system.fpc_unicodestr_concat(args, "0", NH);
          NH = args[0];
      }
      int objLength2;
      if (NH == null)
      {
          objLength2 = 0;
      }
      else
      {
          objLength2 = NH.length();
      }
      // objLength3 keeps the even length of N for the 6a padding loop, e.g. 512 characters for a
      // 2048-bit N.
      int objLength3 = objLength2;
      // A is stripped of leading zeros the same way, with an all-zero value becoming "0".
      AH = SBMath.LToStr(A);
      while (true)
      {
          int objLength4;
          if (AH == null)
          {
              objLength4 = 0;
          }
          else
          {
              objLength4 = AH.length();
          }
          if (objLength4 <= 0 || (int)(AH.charAt(0)) != 48)
          {
              break;
          }
          AH = SBStrUtils.Copy(AH, 2, objLength4);
      }
      int objLength5;
      if (AH == null)
      {
          objLength5 = 0;
      }
      else
      {
          objLength5 = AH.length();
      }
      if (objLength5 == 0)
      {
          AH = "0";
      }
      // The runtime compare_equal helper returns 0 on a match. The comparison is exact, so "3" and
      // "6" each match one spelling, while 6a is accepted in both cases because it is tested
      // twice.
      if (system.fpc_unicodestr_compare_equal(Proto, "3") == 0
              || system.fpc_unicodestr_compare_equal(Proto, "6") == 0)
      {
          int objLength6;
          if (AH == null)
          {
              objLength6 = 0;
          }
          else
          {
              objLength6 = AH.length();
          }
          // For protocols 3 and 6 an odd-length A gains one leading '0' so it forms whole bytes,
          // e.g. "F01" becomes "0F01".
          if (Odd(objLength6))
          {
              String[] args1 = new String[1];
              system.fpc_initialize_array_unicodestring(args1, 0);
              args1[0] = AH;
              system.fpc_unicodestr_concat(args1, "0", AH);
              AH = args1[0];
          }
      }
      if (system.fpc_unicodestr_compare_equal(Proto, "6a") == 0
              || system.fpc_unicodestr_compare_equal(Proto, "6A") == 0)
      {
          // left-pad A to the length of N
          while (true)
          {
              // Under 6a, A is left-padded to N's width. An A longer than N is left unchanged
              // because the loop exits immediately.
              int objLength8;
              if (AH == null)
              {
                  objLength8 = 0;
              }
              else
              {
                  objLength8 = AH.length();
              }
              if (objLength8 >= objLength3)
              {
                  break;
              }
              String[] args2 = new String[1];
              system.fpc_initialize_array_unicodestring(args2, 0);
              args2[0] = AH;
              system.fpc_unicodestr_concat(args2, "0", AH);
              AH = args2[0];
          }
      }
      // TS takes A after padding, so the 6a width for B below is the padded A length, normally N's
      // even length.
      TS = AH;
      // B goes through the same strip and all-zero handling as A.
      BH = SBMath.LToStr(B);
      while (true)
      {
          int objLength9;
          if (BH == null)
          {
              objLength9 = 0;
          }
          else
          {
              objLength9 = BH.length();
          }
          if (objLength9 <= 0 || (int)(BH.charAt(0)) != 48)
          {
              break;
          }
          BH = SBStrUtils.Copy(BH, 2, objLength9);
      }
      int objLength10;
      if (BH == null)
      {
          objLength10 = 0;
      }
      else
      {
          objLength10 = BH.length();
      }
      if (objLength10 == 0)
      {
          BH = "0";
      }
      if (system.fpc_unicodestr_compare_equal(Proto, "3") == 0
              || system.fpc_unicodestr_compare_equal(Proto, "6") == 0)
      {
          int objLength11;
          if (BH == null)
          {
              objLength11 = 0;
          }
          else
          {
              objLength11 = BH.length();
          }
          // Same even-length fix for B under protocols 3 and 6.
          if (Odd(objLength11))
          {
              String[] args3 = new String[1];
              system.fpc_initialize_array_unicodestring(args3, 0);
              args3[0] = BH;
              system.fpc_unicodestr_concat(args3, "0", BH);
              BH = args3[0];
          }
      }
      if (system.fpc_unicodestr_compare_equal(Proto, "6a") == 0
              || system.fpc_unicodestr_compare_equal(Proto, "6A") == 0)
      {
          // left-pad B to the length of the padded A
          while (true)
          {
              // Under 6a, B is padded with zeros until it is as long as the padded A, so both
              // halves of the hash input have equal width.
              int objLength13;
              if (TS == null)
              {
                  objLength13 = 0;
              }
              else
              {
                  objLength13 = TS.length();
              }
              int objLength14;
              if (BH == null)
              {
                  objLength14 = 0;
              }
              else
              {
                  objLength14 = BH.length();
              }
              if (objLength14 >= objLength13)
              {
                  break;
              }
              String[] args4 = new String[1];
              system.fpc_initialize_array_unicodestring(args4, 0);
              args4[0] = BH;
              system.fpc_unicodestr_concat(args4, "0", BH);
              BH = args4[0];
          }
      }
      // protocol 3 hashes B alone, the others hash A | B
      if (system.fpc_unicodestr_compare_equal(Proto, "3") == 0)
      {
          // Under protocol 3 A still went through padding above, but clearing TS here drops it
          // from the hashed string entirely.
          TS = "";
      }
      String[] args5 = new String[1];
      system.fpc_initialize_array_unicodestring(args5, 0);
      args5[0] = TS;
      // Builds A followed by B, or only B for protocol 3, as one digit string.
      system.fpc_unicodestr_concat(args5, TS, BH);
      TS = args5[0];
      int objLength15;
      if (TS == null)
      {
          objLength15 = 0;
      }
      else
      {
          objLength15 = TS.length();
      }
      // Byte count at two characters per byte. For example two 256-character halves make 512
      // characters and 256 bytes.
      objLength15 /= 2;
      BS = (byte[])system.fpc_setlength_dynarr_generic(BS, new byte[objLength15], false, true);
      int[] index1 = new int[1];
      index1[0] = objLength15;
      SBUtils.StringToBinary(TS, BS, index1);
      // A new hash object with the same id as elsewhere in the class. It is freed right after
      // Finish.
      TElHashFunction TH = new TElHashFunction(28929, (TElCustomCryptoProvider)null);
      TH.Update(BS, 0, BS == null ? 0 : BS.length);
      BS = TH.Finish();
      // TS now holds the digest as a string, the form LInit accepts.
      TS = SBUtils.BinaryToString(BS);
      Object[] args7 = new Object[1];
      args7[0] = TH;
      SBUtils.FreeAndNil(args7);
      TH = (TElHashFunction)args7[0];
      int objLength16;
      if (TS == null)
      {
          objLength16 = 0;
      }
      else
      {
          objLength16 = TS.length();
      }
      // The digest string is made even-length before loading, the same rule applied to every digit
      // string in this method.
      if (Odd(objLength16))
      {
          String[] args8 = new String[1];
          system.fpc_initialize_array_unicodestring(args8, 0);
          args8[0] = TS;
          system.fpc_unicodestr_concat(args8, "0", TS);
          TS = args8[0];
      }
      // For any protocol other than 3, the whole digest becomes u. The return still passes through
      // the finally block, which releases BS.
      if (system.fpc_unicodestr_compare_equal(Proto, "3") != 0)
      {
          TLInt[] tlis = new TLInt[1];
          tlis[0] = U[0];
          SBMath.LInit(tlis, TS);
          U[0] = tlis[0];
          return;
      }
      // protocol 3 takes only the first four characters of the hash string
      TLInt[] tlis1 = new TLInt[1];
      // Protocol 3 reaches here only. Under the two-characters-per-byte form, the four characters
      // kept by Copy from position 1 are the first two digest bytes.
      tlis1[0] = U[0];
      SBMath.LInit(tlis1, SBStrUtils.Copy(TS, 1, 4));
      U[0] = tlis1[0];
    }
    finally
    {
      // Releases BS, which by now is the digest array, on every exit path including exceptions.
      byte[][] args9 = new byte[1][];
      system.fpc_initialize_array_dynarr(args9, 0);
      args9[0] = BS;
      SBUtils.ReleaseArray(args9);
      BS = args9[0];
    }
  }



    /**
     * Computes the client values x, verifier v = g^x mod N, a random private value a
     * and the public value A = g^a mod N.
     **/
    public static final void SrpGetA(String UserName, String UserPassword, TSRPContext SRP) {
        // X is computed from SRP.Salt, so the salt must be loaded into the context before this
        // call.
        TLInt[] X = new TLInt[1];
        X[0] = SRP.X;
        SrpGetClientX(UserName, UserPassword, SRP.Salt, X);
        SRP.X = X[0];
        TLInt[] V = new TLInt[1];
        V[0] = SRP.V;
        // V = G^X mod N is stored in the context, where SrpServerInit later reads it. Toy example:
        // G=5, X=3, N=23 gives 125 mod 23 = 10.
        SBMath.LMModPower(SRP.G, SRP.X, SRP.N, V, new TSBMathProgressFunc(), null, false);
        SRP.V = V[0];
        TLInt[] A_Small = new TLInt[1];
        A_Small[0] = SRP.A_Small;
        // A new random private value a for each call, made by LGenerate with the same argument 16
        // used for the server's b.
        SBMath.LGenerate(A_Small, 16);
        SRP.A_Small = A_Small[0];
        TLInt[] A = new TLInt[1];
        A[0] = SRP.A;
        // A = G^a mod N. Toy example: 5^4 = 625 and 625 mod 23 = 4, so A = 4.
        SBMath.LMModPower(SRP.G, SRP.A_Small, SRP.N, A, new TSBMathProgressFunc(), null, false);
        SRP.A = A[0];
    }


    /**
     * x = H(salt | H(user ":" password)), where the salt is taken as hex digits without leading zeros.
     **/
    public static final void SrpGetClientX(String User, String Password, TLInt Salt, TLInt[] ClX) {
        // The inner hash covers the bytes of user, a colon and password. The outer hash covers the
        // salt bytes followed by the 20-byte inner digest. The finally block releases both byte
        // arrays.
        String St = "";
        TElHashFunction HF;
        byte[] BA = new byte[0];
        byte[] Ba1 = new byte[0];
        try {
            // The colon separates user and password, so "ab" with "c" and "a" with "bc" give
            // different inputs ("ab:c" against "a:bc").
            St = User + ":" + Password;
            // SBUtils.BytesOfString decides the character encoding of the hashed user and
            // password.
            BA = SBUtils.BytesOfString(St);
            // 28929 selects SHA-1 (20-byte digest)
            HF = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
            // Hashes the full byte form of user:password. A null BA counts as zero length.
            HF.Update(BA, 0, BA != null ? BA.length : 0);
            int Len = 20;
            // Ba1 keeps the inner digest. The code later moves exactly 20 bytes of it, so it
            // relies on the digest being that long.
            Ba1 = HF.Finish();
            Object[] HFRef = new Object[1];
            HFRef[0] = HF;
            // The first hash object is released before a second one is created for the outer hash.
            SBUtils.FreeAndNil(HFRef);
            HF = (TElHashFunction) HFRef[0];
            BA = (byte[]) system.fpc_setlength_dynarr_generic(BA, new byte[40], false, true);
            Len = 10;
            // The salt's digit string gets the same leading-zero strip, all-zero "0" and
            // odd-length padding rules as the values in SrpGetU.
            St = SBMath.LToStr(Salt);
            while (St != null && St.length() > 0 && St.charAt(0) == '0') {
                St = SBStrUtils.Copy(St, 2, St.length());
            }
            if (St == null || St.length() == 0) {
                St = "0";
            }
            if (Odd(St.length())) {
                St = "0" + St;
            }
            Len = 40;
            // The buffer is sized for up to 40 salt bytes plus the 20 digest bytes, 60 bytes in
            // all.
            BA = (byte[]) system.fpc_setlength_dynarr_generic(BA, new byte[Len + 20], false, true);
            int[] LenRef = new int[1];
            LenRef[0] = Len;
            // StringToBinary decodes the salt into the start of BA. Len is read back from LenRef
            // and used as the offset of the digest, so the code relies on it reporting the number
            // of salt bytes written.
            SBUtils.StringToBinary(St, BA, LenRef);
            Len = LenRef[0];
            // The inner digest is placed right after the salt bytes. For example a 3-byte salt
            // puts the digest at offsets 3 to 22, and 23 bytes are hashed.
            SBUtils.Move(Ba1, 0, BA, Len, 20);
            HF = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
            // Only salt plus digest is hashed, Len + 20 bytes, not the whole 60-byte buffer, so
            // unused trailing zeros do not enter the hash.
            HF.Update(BA, 0, Len + 20);
            Len = 20;
            BA = HF.Finish();
            HFRef[0] = HF;
            SBUtils.FreeAndNil(HFRef);
            HF = (TElHashFunction) HFRef[0];
            // The outer digest becomes x through LInit writing directly into the caller's box ClX.
            SBMath.LInit(ClX, SBUtils.BinaryToString(BA));
        }
        finally {
            // Releases the final digest and the inner digest together on every exit path.
            byte[][] BARef = new byte[1][];
            BARef[0] = BA;
            byte[][] Ba1Ref = new byte[1][];
            Ba1Ref[0] = Ba1;
            SBUtils.ReleaseArrays(BARef, Ba1Ref);
        }
    }


    /**
     * S = (B - k * g^x) ^ (a + u * x) mod N
     **/
    public static final void SrpGetClientKey(TSRPContext SRP) {
        String St = "";
        TLInt[] Tmp = new TLInt[1];
        TLInt[] Tmp1 = new TLInt[1];
        TLInt[] Tmp2 = new TLInt[1];
        // Three scratch integers whose roles change from step to step: Tmp ends as the base, Tmp2
        // as the exponent, and Tmp1 in between.
        SBMath.LCreate(Tmp);
        SBMath.LCreate(Tmp1);
        SBMath.LCreate(Tmp2);
        // Tmp = G^X mod N, which equals the verifier V.
        SBMath.LMModPower(SRP.G, SRP.X, SRP.N, Tmp, new TSBMathProgressFunc(), null, false);
        // Tmp2 = k computed by GenMulty with protocol 6a, the same H(N | padded G) mod N that
        // SrpServerInit stores in K.
        GenMulty(SRP.N, SRP.G, "6a", Tmp2);
        // Tmp1 = k * G^X, the term the server added into B.
        SBMath.LMult(Tmp[0], Tmp2[0], Tmp1);
        // Tmp = N * k. Because G^X mod N is below N, k*G^X is below k*N, so adding this before
        // subtracting keeps the difference non-negative.
        SBMath.LMult(SRP.N, Tmp2[0], Tmp);
        // Tmp2 = B + N*k. Toy values N=23, k=3, B=15 give 15 + 69 = 84.
        SBMath.LAdd(SRP.B, Tmp[0], Tmp2);
        // Tmp = (B + N*k) - k*G^X. With G^X = 10 the toy gives 84 - 30 = 54.
        SBMath.LSub(Tmp2[0], Tmp1[0], Tmp);
        // Tmp1 = that difference mod N. The toy gives 54 mod 23 = 8, which matches the server's
        // G^b from SrpServerInit.
        SBMath.LMod(Tmp[0], SRP.N, Tmp1);
        // LCopy moves the base into Tmp so that Tmp1 and Tmp2 can be reused for the exponent.
        SBMath.LCopy(Tmp, Tmp1[0]);
        // u comes from SrpGetU with protocol 6a, the same protocol SrpGetServerKey uses, so both
        // sides derive the same u. This u is not stored in SRP.U.
        SrpGetU(SRP.N, SRP.A, SRP.B, "6a", Tmp2);
        // Tmp1 = X * u.
        SBMath.LMult(SRP.X, Tmp2[0], Tmp1);
        // Tmp2 = a + u*X, not reduced. With a=4, X=3 and a toy u=2, the exponent is 10.
        SBMath.LAdd(Tmp1[0], SRP.A_Small, Tmp2);
        St = SBMath.LToStr(Tmp2[0]);
        TLInt[] S = new TLInt[1];
        S[0] = SRP.S;
        // S = base ^ exponent mod N. In the toy, 8^10 mod 23 = 3, the same S that SrpGetServerKey
        // gives for these numbers.
        SBMath.LMModPower(Tmp[0], Tmp2[0], SRP.N, S, new TSBMathProgressFunc(), null, false);
        SRP.S = S[0];
    }


    /**
     * S = (A * v^u) ^ b mod N
     **/
    public static final void SrpGetServerKey(TSRPContext SRP) {
        // Two scratch integers carry v^u, its product with A, and the reduced base.
        TLInt[] PLTmp = new TLInt[1];
        TLInt[] PlTmp1 = new TLInt[1];
        SBMath.LCreate(PLTmp);
        SBMath.LCreate(PlTmp1);
        TLInt[] U = new TLInt[1];
        U[0] = SRP.U;
        // u is computed with protocol 6a, matching SrpGetClientKey, and unlike the client side it
        // is stored in SRP.U. A must already hold the client's public value and B the value from
        // SrpServerInit.
        SrpGetU(SRP.N, SRP.A, SRP.B, "6a", U);
        SRP.U = U[0];
        // PLTmp = V^u mod N. Toy values V=10, u=2, N=23 give 100 mod 23 = 8.
        SBMath.LMModPower(SRP.V, SRP.U, SRP.N, PLTmp, new TSBMathProgressFunc(), null, false);
        // PlTmp1 = V^u * A. With A=4 the toy gives 32.
        SBMath.LMult(PLTmp[0], SRP.A, PlTmp1);
        // The base is reduced modulo N before the exponentiation, 32 mod 23 = 9 in the toy.
        SBMath.LMod(PlTmp1[0], SRP.N, PLTmp);
        TLInt[] S = new TLInt[1];
        S[0] = SRP.S;
        // S = base^b mod N. In the toy, 9^6 mod 23 = 3, agreeing with the client's S for the same
        // numbers.
        SBMath.LMModPower(PLTmp[0], SRP.B_Small, SRP.N, S, new TSBMathProgressFunc(), null, false);
        SRP.S = S[0];
    }



/**
 * Builds the stored record for a new user. It creates a random salt, loads N and g for the chosen
 * group size, computes x from name, password and salt, and sets v = g^x mod N. N, g, salt and v
 * are then written into element 0 of the four out arrays as byte arrays. If the ordinal of
 * PrimeLen falls outside 0 to 6, no case matches and N and g stay as LCreate left them.
 */
public static final void SrpGetNewServerData(String UserName, String UserPassword, TSSRPPrimeLen PrimeLen, byte[][] N, byte[][] G, byte[][] Salt, byte[][] V)
{
	// Tmp is the buffer that receives the chosen table's bytes before they become N.
	byte[] Tmp = new byte[0];
	TLInt[] I1TempBox;

	int I, Len = 0;
	String LenStr;
	TLInt FSalt, FSrpN, FSrpG;
	TLInt[] FSrpNBox;
	TLInt[] FSrpGBox;
	TLInt FTmp;
	TLInt[] FTmpBox;

	I1TempBox = new TLInt[1];
	SBMath.LCreate(I1TempBox);
	FSalt = I1TempBox[0];
	I1TempBox = new TLInt[1];
	I1TempBox[0] = FSalt;
	// The salt is a fresh random value from LGenerate with argument 3, a different argument from
	// the 16 used for a and b. Each call therefore gives a new salt and a new v, even for the same
	// password.
	SBMath.LGenerate(I1TempBox, 3);
	FSalt = I1TempBox[0];
	// N and g start as empty integers from LCreate and are filled by the branch for the chosen
	// size.
	FSrpNBox = new TLInt[1];
	SBMath.LCreate(FSrpNBox);
	FSrpN = FSrpNBox[0];
	FSrpGBox = new TLInt[1];
	SBMath.LCreate(FSrpGBox);
	FSrpG = FSrpGBox[0];

	// ordinals 0..6 select the 1024 .. 8192 bit groups
	switch (PrimeLen.fpcOrdinal())
	{
		// Ordinal 0 is the 128-byte table. It is the only branch that reads its generator from a
		// field instead of a literal.
		case 0: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			// The generator goes through IntToStr and then LInit, so the digit string IntToStr
			// produces is what LInit loads.
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(TSRPPrimesGen_1024));
			FSrpG = FSrpGBox[0];
			// Tmp is resized to the table's exact length, so the copy below fills every slot.
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[128], false, true);
			{
				// An inclusive loop from 0 to stop that tests after the copy, so index 127 is
				// copied before the break.
				final int stop = 127;
				I = 0;
				while (true)
				{
					// Masking with 0xFF and casting back to byte gives the same byte as the table
					// entry. The offset (I) - (0) makes the copy index-for-index.
					Tmp[I] = (byte)(TSRPPrimes_1024[(I) - (0)] & 0xFF);
					if (I==stop) break; 
					I++; 
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			// The copied bytes become N through BinaryToString and LInit, the same path LInitBytes
			// uses.
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		// Ordinal 1 pairs the 192-byte table with the literal generator 2, equal to
		// TSRPPrimesGen_1536.
		case 1: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(2));
			FSrpG = FSrpGBox[0];
			// A 192-byte buffer, filled for indices 0 to 191.
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[192], false, true);
			{
				final int stop = 191;
				I = 0;
				while (true)
				{
					Tmp[I] = (byte)(TSRPPrimes_1536[(I) - (0)] & 0xFF);
					if (I==stop) break;
					I++;
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		// Ordinal 2 pairs the 256-byte table with generator 2, the same value as
		// TSRPPrimesGen_2048.
		case 2: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(2));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[256], false, true);
			{
				// Stop 255 copies all 256 bytes, including the last one.
				final int stop = 255;
				I = 0;
				while (true)
				{
					Tmp[I] = (byte)(TSRPPrimes_2048[(I) - (0)] & 0xFF);
					if (I==stop) break;
					I++;
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		// Ordinal 3 pairs the 384-byte table with generator 5, equal to TSRPPrimesGen_3072.
		case 3: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(5));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[384], false, true);
			{
				final int stop = 383;
				I = 0;
				while (true)
				{
					// Each slot of the 384-byte buffer is copied in order, so Tmp[0] comes from
					// table index 0.
					Tmp[I] = (byte)(TSRPPrimes_3072[(I) - (0)] & 0xFF);

					if (I==stop) break;
					I++;

				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		// Ordinal 4 pairs the 512-byte table with generator 5, equal to TSRPPrimesGen_4096.
		case 4: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(5));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[512], false, true);
			{
				final int stop = 511;
				I = 0;
				while (true)
				{
					// The copy reads TSRPPrimes_4096 up to index 511, the table's last slot.
					Tmp[I] = (byte)(TSRPPrimes_4096[(I) - (0)] & 0xFF);
					if (I==stop) break;
					I++;
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		// Ordinal 5 pairs the 768-byte table with generator 5, equal to TSRPPrimesGen_6144.
		case 5: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(5));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[768], false, true);
			{
				final int stop = 767;
				I = 0;
				while (true)
				{
					Tmp[I] = (byte)(TSRPPrimes_6144[(I) - (0)] & 0xFF);
					if (I==stop) break;
					I++;
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		// Ordinal 6 pairs the 1024-byte table with generator 19, equal to TSRPPrimesGen_8192.
		case 6: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(19));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[1024], false, true);
			{
				final int stop = 1023;
				I = 0;
				while (true)
				{
					// The largest buffer, 1024 bytes, copied index-for-index before BinaryToString
					// turns it into N.
					Tmp[I] = (byte)(TSRPPrimes_8192[(I) - (0)] & 0xFF);
					if (I==stop) break;
					I++;
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
	}

	I1TempBox = new TLInt[1];
	SBMath.LCreate(I1TempBox);
	FTmp = I1TempBox[0];
	FTmpBox = new TLInt[1];
	FTmpBox[0] = FTmp;
	// x is derived through SrpGetClientX from the new salt in FSalt, the same routine the client
	// calls in SrpGetA. A client that logs in with this salt therefore arrives at the same x.
	SrpGetClientX(UserName, UserPassword, FSalt, FTmpBox);
	FTmp = FTmpBox[0];
	I1TempBox = new TLInt[1];
	I1TempBox[0] = FTmp;
	// v = g^x mod N is written back into FTmp, so x itself is not kept once the verifier exists.
	SBMath.LMModPower(FSrpG, FTmp, FSrpN, I1TempBox, (TSBMathProgressFunc) (new TSBMathProgressFunc()), null, false);
	FTmp = I1TempBox[0];

	LenStr = SBMath.LToStr(FSrpN);
	// Rounds up when converting characters to bytes: a 255-character string needs (255+1)/2 = 128
	// bytes, and 256 characters also give 128.
	Len = (((LenStr == null) ? 0 : LenStr.length())+1)/2;
	// The runtime setlength helper sizes the caller's N[0] before StringToBinary fills it.
	// Whatever array the caller passed in element 0 is replaced.
	N[0] = (byte[]) system.fpc_setlength_dynarr_generic(N[0], new byte[Len], false, true);
	{
		final int[] _Arg1 = new int[] { Len };
		// The digit string is produced again by LToStr for the conversion. The length already
		// computed sets the buffer size passed in.
		SBUtils.StringToBinary(SBMath.LToStr(FSrpN), N[0], _Arg1);
		Len = _Arg1[0];
	}
	I1TempBox = new TLInt[1];
	I1TempBox[0] = FSrpG;
	// Only g is trimmed with LTrim before export. N, salt and v are exported as LToStr gives them.
	SBMath.LTrim(I1TempBox);
	FSrpG = I1TempBox[0];
	LenStr = SBMath.LToStr(FSrpG);
	// A one-digit generator such as "2" gives (1+1)/2 = 1 byte for G[0].
	Len = (((LenStr == null) ? 0 : LenStr.length())+1)/2;
	G[0] = (byte[]) system.fpc_setlength_dynarr_generic(G[0], new byte[Len], false, true);
	{
		final int[] _Arg1 = new int[] { Len };
		SBUtils.StringToBinary(SBMath.LToStr(FSrpG), G[0], _Arg1);
		Len = _Arg1[0];
	}
	// The salt is exported in the same rounded-up byte form. SrpGetClientX later turns it back
	// into digits, stripping leading zeros, when it rebuilds x.
	LenStr = SBMath.LToStr(FSalt);
	Len = (((LenStr == null) ? 0 : LenStr.length())+1)/2;
	Salt[0] = (byte[]) system.fpc_setlength_dynarr_generic(Salt[0], new byte[Len], false, true);
	{
		final int[] _Arg1 = new int[] { Len };
		SBUtils.StringToBinary(SBMath.LToStr(FSalt), Salt[0], _Arg1);
		Len = _Arg1[0];
	}
	// The verifier is exported last. FTmp holds g^x mod N at this point, not x.
	LenStr = SBMath.LToStr(FTmp);
	Len = (((LenStr == null) ? 0 : LenStr.length())+1)/2;
	V[0] = (byte[]) system.fpc_setlength_dynarr_generic(V[0], new byte[Len], false, true);
	{
		final int[] _Arg1 = new int[] { Len };
		SBUtils.StringToBinary(SBMath.LToStr(FTmp), V[0], _Arg1);
		Len = _Arg1[0];
	}
}


/**
 * Converts a TLInt into a byte array with the same rounded-up length and StringToBinary path that
 * SrpGetNewServerData uses for N, g, salt and v.
 */
public static final byte[] LIntToBytes(TLInt I1)
{
	byte[] result = new byte[0];
	int Len = 0;
	String LenStr = SBMath.LToStr(I1);
	// Odd-length strings round up: 3 characters become 2 bytes and 4 characters also become 2.
	Len = (((LenStr == null) ? 0 : LenStr.length())+1)/2;
	result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Len], false, true);
	{
		final int[] _Arg1 = new int[] { Len };
		// LToStr is called a second time to supply the string that StringToBinary decodes into
		// result.
		SBUtils.StringToBinary(SBMath.LToStr(I1), result, _Arg1);
		Len = _Arg1[0];
	}
	return result;
}


public static final void LInitBytes(TLInt I, byte[] BA)
{
	TLInt[] I1TempBox = new TLInt[1];
	I1TempBox[0] = I;
	SBMath.LInit(I1TempBox, SBUtils.BinaryToString(BA));
	I = I1TempBox[0];
}


/**
 * Tests the lowest bit, so 3 gives true and 4 gives false. Every caller passes a string length,
 * which is never negative.
 */
static final boolean Odd(int Val)
{
	boolean result = false;
	if ((Val & 1) == 1)
	{
		result = true;
	}
	else
	{
		result = false;
	}
	return result;
}


/**
 * Computes the SRP multiplier into K[0]. Proto "3" gives 1, "6" gives 3, "6a" or "6A" gives H(N |
 * padded G) mod N, and any other string gives 0. The hashed 6a form builds its input the same way
 * SrpServerInit builds K, so client and server arrive at the same multiplier.
 */
static final void GenMulty(TLInt N, TLInt G, String Proto, TLInt[] K)
{
	String St = "", St1 = "", St_Sha = "";
	byte[] Ba = new byte[0];
	TElHashFunction HF = null;
	int Len = 0;
	TLInt[] KBox;
	String[] StBox;
	Object[] HFBox;
	try
	{
		// Protocol 3 uses a multiplier of 1, loaded through LInit from the string "1".
		if (system.fpc_unicodestr_compare_equal(Proto, "3") == 0)
		{
			KBox = new TLInt[1];
			KBox[0] = K[0];
			SBMath.LInit(KBox, "1");
			K[0] = KBox[0];
		}
		else if (system.fpc_unicodestr_compare_equal(Proto, "6") == 0)
		{
			KBox = new TLInt[1];
			KBox[0] = K[0];
			// Protocol 6 uses the fixed multiplier 3.
			SBMath.LInit(KBox, "3");
			K[0] = KBox[0];
		}
		else if ((system.fpc_unicodestr_compare_equal(Proto, "6a") == 0) || (system.fpc_unicodestr_compare_equal(Proto, "6A") == 0))
		{
			// k = H(N | pad(g)) mod N, with leading zero digits stripped and g padded to the length of N
			St = SBMath.LToStr(N);
			// Strips leading '0' characters from N's digit string. An empty result becomes "0"
			// just below.
			while ((((St == null) ? 0 : St.length()) > 0) && (St.charAt(0) == '0'))
			{
				St = SBStrUtils.Copy(St, 2, St.length());
			}
			if (((St == null) ? 0 : St.length()) == 0)
			{
				St = "0";
			}
			// St_Sha starts as N's digits and becomes the whole hash input once G is appended.
			St_Sha = St;
			// An odd length gets one leading '0', so N occupies whole bytes, e.g. 255 characters
			// become 256.
			if (Odd(St.length()))
			{
				StBox = new String[1];
				StBox[0] = St_Sha;
				system.fpc_unicodestr_concat(StBox, "0", St_Sha);
				St_Sha = StBox[0];
			}
			// G is stripped of leading zeros but not made even here. The padding loop below brings
			// it to N's even width when G is shorter.
			St1 = SBMath.LToStr(G);
			while ((((St1 == null) ? 0 : St1.length()) > 0) && (St1.charAt(0) == '0'))
			{
				St1 = SBStrUtils.Copy(St1, 2, St1.length());
			}
			// Left-pads G to the padded N width. G = "5" with a 768-character N gains 767 zeros.
			while (((St1 == null) ? 0 : St1.length()) < ((St_Sha == null) ? 0 : St_Sha.length()))
			{
				StBox = new String[1];
				StBox[0] = St1;
				system.fpc_unicodestr_concat(StBox, "0", St1);
				St1 = StBox[0];
			}
			StBox = new String[1];
			StBox[0] = St_Sha;
			// St_Sha becomes N followed by padded G, matching the buffer SrpServerInit hashes.
			system.fpc_unicodestr_concat(StBox, St_Sha, St1);
			St_Sha = StBox[0];
			// Two characters per byte: 1536 characters give a 768-byte hash input.
			Len = ((St_Sha == null) ? 0 : St_Sha.length())/2;
			Ba = (byte[]) system.fpc_setlength_dynarr_generic(Ba, new byte[Len], false, true);
			{
				final int[] _Arg1 = new int[] { Len };
				SBUtils.StringToBinary(St_Sha, Ba, _Arg1);
				Len = _Arg1[0];
			}
			// The hash object is created with the same id as every other hash in the class and
			// freed right after Finish.
			HF = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
			HF.Update(Ba, 0, (Ba != null) ? Ba.length : 0);
			Len = 20;
			Ba = HF.Finish();
			HFBox = new Object[1];
			HFBox[0] = HF;
			SBUtils.FreeAndNil(HFBox);
			HF = (TElHashFunction) HFBox[0];
			KBox = new TLInt[1];
			KBox[0] = K[0];
			// The digest is loaded into K[0] through LInit.
			SBMath.LInit(KBox, SBUtils.BinaryToString(Ba));
			K[0] = KBox[0];
			KBox = new TLInt[1];
			KBox[0] = K[0];
			// k = digest mod N, written back into K[0] through the box.
			SBMath.LMod(K[0], N, KBox);
			K[0] = KBox[0];
		}
		else
		{
			KBox = new TLInt[1];
			KBox[0] = K[0];
			// Any unrecognized protocol string sets the multiplier to 0.
			SBMath.LInit(KBox, "0");
			K[0] = KBox[0];
		}
	}
	finally
	{
		// Releases Ba, the digest in the 6a path or the initial empty array otherwise, on every
		// exit.
		byte[][] _Arg1 = new byte[1][];
		system.fpc_initialize_array_dynarr(_Arg1, 0);
		_Arg1[0] = Ba;
		SBUtils.ReleaseArray(_Arg1);
		Ba = _Arg1[0];
	}
}
}
