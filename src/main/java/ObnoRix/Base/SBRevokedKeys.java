/*
 * Decides whether a key string is on a fixed list of five revoked entries. IsKeyRevoked turns the
 * string into bytes, passes them to CalculateHashNET and compares the 20-byte output with each row
 * of the static table, which the static block fills at class load. CalculateHashNET reduces every
 * key byte into running checksum bytes and uses eight of them as an RC4 key. It then encrypts the
 * key's first 20 bytes, zero-padded, so both the whole key and its prefix shape the result. IntMin
 * caps the copy length.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRevokedKeys
{
	/**
	 * Five rows of 20 bytes each; the loop bound 4 in IsKeyRevoked and the 20-byte output of
	 * CalculateHashNET both depend on this shape.
	 */
	static byte[][] _RevokedKeys = new byte[5][20];
	
	public static final boolean IsKeyRevoked(String Key)
	{
		boolean result;
		byte[] Bytes;
		byte[] Hash;
		int I;
		result = false;
		Bytes = new byte[0];
		Hash = new byte[0];
		Bytes = SBUtils.BytesOfString(Key);
		Hash = CalculateHashNET(Bytes);
		// Returns true at the first row that CompareMem reports as matching, and false if none
		// does.
		for (I = (int)0; I <= (int)4; I++)
		{
			if (SBUtils.CompareMem(_RevokedKeys[I], Hash))
			{
				result = true;
				return result;
			}
		}
		return result;
	}
	
	// derives an RC4 key from the key bytes and encrypts the first 20 bytes with it
	static final byte[] CalculateHashNET(byte[] Key)
	{
		byte[] result;
		TRC4Context Ctx;
		short XorResult1;
		short AddResult1;
		short XorResult2;
		short AddResult2;
		short XorResult3;
		short AddResult3;
		int AddResult4;
		byte[] SymKey;
		int last;
		int I;
		byte[] EncSrc;
		byte[] EncRes;
		
		Ctx = new TRC4Context();
		SBRevokedKeys_fpcNestedvarsClosure5 nestedVars = new SBRevokedKeys_fpcNestedvarsClosure5();
		result = new byte[0];
		SymKey = new byte[0];
		EncSrc = new byte[0];
		EncRes = new byte[0];
		XorResult1 = (short)0;
		AddResult1 = (short)0;
		XorResult2 = (short)90;
		AddResult2 = (short)12;
		XorResult3 = (short)255;
		AddResult3 = (short)34;
		AddResult4 = 0;
		// A null or empty key gives last = -1, so the loop body never runs and the sums keep their
		// starting values.
		last = (Key != null ? Key.length : 0) - 1;
		for (I = (int)0; I <= (int)last; I++)
		{
			// Each key byte updates the sums in order, each later sum reading the ones just
			// updated. XorResult1 and XorResult2 stay in 0..255 as xors of byte values, the other
			// byte sums through 0xff masks, and AddResult4 is a 16-bit sum. For the one-byte key
			// 0x01: XorResult1 1, AddResult1 1, XorResult2 1 xor 90 = 91, AddResult2 13,
			// XorResult3 (-2 + 242) & 0xff = 240, AddResult3 (240+91+1+1+34) & 0xff = 111,
			// AddResult4 91 | 256 = 347.
			XorResult1 = (short)(XorResult1 ^ (Key[I] & 0xff));
			AddResult1 = (short)((AddResult1 + (Key[I] & 0xff)) & 0xff);
			XorResult2 = (short)((short)((AddResult1) ^ (short)(XorResult2)));
			AddResult2 = (short)((XorResult1 + AddResult2) & (short)(0xff));
			XorResult3 = (short)((~(Key[I] & 0xff) + (XorResult3 - AddResult2)) & 0xff);
			AddResult3 = (short)((XorResult3 + (XorResult2 + (XorResult1 + (AddResult1 + AddResult3)))) & 0xff);
			AddResult4 = (AddResult4 + (XorResult2 | (Key[I] & 0xff) << 8)) & 0xffff;
		}
		// Eight key bytes, with AddResult4 split high byte first; for the key 0x01 this gives 1,
		// 1, 91, 13, 240, 1, 91, 111.
		SymKey = (byte[]) system.fpc_setlength_dynarr_generic(SymKey, new byte[8], false, true);
		SymKey[0] = (byte)(XorResult1);
		SymKey[1] = (byte)(AddResult1);
		SymKey[2] = (byte)(XorResult2);
		SymKey[3] = (byte)(AddResult2);
		SymKey[4] = (byte)(XorResult3);
		SymKey[5] = (byte)(AddResult4 >>> 8 & 0xff);
		SymKey[6] = (byte)(AddResult4 & 0xff);
		SymKey[7] = (byte)(AddResult3);
		SBRC4.Initialize(Ctx, SymKey);
		EncSrc = (byte[]) system.fpc_setlength_dynarr_generic(EncSrc, new byte[20], false, true);
		EncRes = (byte[]) system.fpc_setlength_dynarr_generic(EncRes, new byte[20], false, true);
		system.fillchar(EncSrc, 20, (byte)(0x0));
		// Copies at most 20 key bytes: shorter keys are zero-padded by the fill above and longer
		// ones are cut, though every byte already shaped the RC4 key.
		SBUtils.Move(Key, 0, EncSrc, 0, IntMin(nestedVars, (int)( (Key != null ? Key.length : 0) ), 20));
		// A one-element box lets Encrypt hand back its output array; EncRes then takes whatever
		// Encrypt left in slot 0.
		byte[][] resBox = new byte[1][]; system.fpc_initialize_array_dynarr(resBox, 0);
		byte[][] encBox = resBox;
		encBox[0] = EncRes;
		SBRC4.Encrypt(Ctx, EncSrc, encBox, 20);
		EncRes = encBox[0];
		result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[20], false, true);
		// Copies exactly 20 bytes, the length of result.
		SBUtils.Move(EncRes, 0, result, 0, (int)( (result != null ? result.length : 0) ));
		return result;
	}
	
	/**
	 * Returns the smaller value; on a tie B is returned, which equals A.
	 */
	public static final int IntMin(SBRevokedKeys_fpcNestedvarsClosure5 parentFrame, int A, int B)
	{
		int result;
		if (B <= A)
			result = B;
		else
			result = A;
		return result;
	}
	
	/**
	 * Fills the table once at class load; each row is compared as a whole against CalculateHashNET
	 * output.
	 */
	static
	{
		_RevokedKeys[0][0] = (byte)(0x0);
		_RevokedKeys[0][1] = (byte)(0x0);
		_RevokedKeys[0][2] = (byte)(0x0);
		_RevokedKeys[0][3] = (byte)(0x0);
		_RevokedKeys[0][4] = (byte)(0x0);
		_RevokedKeys[0][5] = (byte)(0x0);
		_RevokedKeys[0][6] = (byte)(0x0);
		_RevokedKeys[0][7] = (byte)(0x0);
		_RevokedKeys[0][8] = (byte)(0x0);
		_RevokedKeys[0][9] = (byte)(0x0);
		_RevokedKeys[0][10] = (byte)(0x0);
		_RevokedKeys[0][11] = (byte)(0x0);
		_RevokedKeys[0][12] = (byte)(0x0);
		_RevokedKeys[0][13] = (byte)(0x0);
		_RevokedKeys[0][14] = (byte)(0x0);
		_RevokedKeys[0][15] = (byte)(0x0);
		_RevokedKeys[0][16] = (byte)(0x0);
		_RevokedKeys[0][17] = (byte)(0x0);
		_RevokedKeys[0][18] = (byte)(0x0);
		_RevokedKeys[0][19] = (byte)(0x0);
		_RevokedKeys[1][0] = (byte)(0xd2);
		_RevokedKeys[1][1] = (byte)(0xa9);
		_RevokedKeys[1][2] = (byte)(0x6);
		_RevokedKeys[1][3] = (byte)(0x6d);
		_RevokedKeys[1][4] = (byte)(0xaf);
		_RevokedKeys[1][5] = (byte)(0xb4);
		_RevokedKeys[1][6] = (byte)(0xaf);
		_RevokedKeys[1][7] = (byte)(0xe8);
		_RevokedKeys[1][8] = (byte)(0x40);
		_RevokedKeys[1][9] = (byte)(0x1);
		_RevokedKeys[1][10] = (byte)(0xa9);
		_RevokedKeys[1][11] = (byte)(0x68);
		_RevokedKeys[1][12] = (byte)(0x27);
		_RevokedKeys[1][13] = (byte)(0xbe);
		_RevokedKeys[1][14] = (byte)(0x5c);
		_RevokedKeys[1][15] = (byte)(0x68);
		_RevokedKeys[1][16] = (byte)(0x62);
		_RevokedKeys[1][17] = (byte)(0xdf);
		_RevokedKeys[1][18] = (byte)(0x89);
		_RevokedKeys[1][19] = (byte)(0xe7);
		_RevokedKeys[2][0] = (byte)(0x62);
		_RevokedKeys[2][1] = (byte)(0x34);
		_RevokedKeys[2][2] = (byte)(0x29);
		_RevokedKeys[2][3] = (byte)(0xcb);
		_RevokedKeys[2][4] = (byte)(0x81);
		_RevokedKeys[2][5] = (byte)(0x7b);
		_RevokedKeys[2][6] = (byte)(0x41);
		_RevokedKeys[2][7] = (byte)(0xea);
		_RevokedKeys[2][8] = (byte)(0x2f);
		_RevokedKeys[2][9] = (byte)(0x36);
		_RevokedKeys[2][10] = (byte)(0x8f);
		_RevokedKeys[2][11] = (byte)(0xfe);
		_RevokedKeys[2][12] = (byte)(0x4c);
		_RevokedKeys[2][13] = (byte)(0x1b);
		_RevokedKeys[2][14] = (byte)(0x7d);
		_RevokedKeys[2][15] = (byte)(0x4f);
		_RevokedKeys[2][16] = (byte)(0x9a);
		_RevokedKeys[2][17] = (byte)(0x1e);
		_RevokedKeys[2][18] = (byte)(0x48);
		_RevokedKeys[2][19] = (byte)(0xd2);
		_RevokedKeys[3][0] = (byte)(0x98);
		_RevokedKeys[3][1] = (byte)(0xb5);
		_RevokedKeys[3][2] = (byte)(0x28);
		_RevokedKeys[3][3] = (byte)(0xdd);
		_RevokedKeys[3][4] = (byte)(0x1d);
		_RevokedKeys[3][5] = (byte)(0x2b);
		_RevokedKeys[3][6] = (byte)(0x7d);
		_RevokedKeys[3][7] = (byte)(0x17);
		_RevokedKeys[3][8] = (byte)(0xc6);
		_RevokedKeys[3][9] = (byte)(0xbb);
		_RevokedKeys[3][10] = (byte)(0xd9);
		_RevokedKeys[3][11] = (byte)(0x5a);
		_RevokedKeys[3][12] = (byte)(0xd5);
		_RevokedKeys[3][13] = (byte)(0x1c);
		_RevokedKeys[3][14] = (byte)(0xce);
		_RevokedKeys[3][15] = (byte)(0x9d);
		_RevokedKeys[3][16] = (byte)(0x5d);
		_RevokedKeys[3][17] = (byte)(0x40);
		_RevokedKeys[3][18] = (byte)(0x2b);
		_RevokedKeys[3][19] = (byte)(0x23);
		_RevokedKeys[4][0] = (byte)(0xf7);
		_RevokedKeys[4][1] = (byte)(0x1d);
		_RevokedKeys[4][2] = (byte)(0xed);
		_RevokedKeys[4][3] = (byte)(0xe0);
		_RevokedKeys[4][4] = (byte)(0x72);
		_RevokedKeys[4][5] = (byte)(0x2b);
		_RevokedKeys[4][6] = (byte)(0x71);
		_RevokedKeys[4][7] = (byte)(0xee);
		_RevokedKeys[4][8] = (byte)(0x95);
		_RevokedKeys[4][9] = (byte)(0xb5);
		_RevokedKeys[4][10] = (byte)(0x52);
		_RevokedKeys[4][11] = (byte)(0xdd);
		_RevokedKeys[4][12] = (byte)(0x5);
		_RevokedKeys[4][13] = (byte)(0xae);
		_RevokedKeys[4][14] = (byte)(0xbf);
		_RevokedKeys[4][15] = (byte)(0x5f);
		_RevokedKeys[4][16] = (byte)(0x2e);
		_RevokedKeys[4][17] = (byte)(0xb7);
		_RevokedKeys[4][18] = (byte)(0x5d);
		_RevokedKeys[4][19] = (byte)(0x3);
	}
}
