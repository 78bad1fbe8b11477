package ObnoRix.Base;

public final class SBGOST2814789 {

	static final byte c_GOST_BlockSize_1 = 7;

	//GOST Encryption modes
	public static final int GOSTMode_ECB = 0;
	public static final int GOSTMode_OFB = 1;
	public static final int GOSTMode_CFB = 2;
	public static final int GOSTMode_CBC = 3;

	static final int C1 = 0x01010104;
	static final int C2 = 0x01010101;

//	 * Key Wrap algorithm: CEK is ECB-encrypted under KEK, MAC is computed with UKM as IV.
//	 * @param UKM IN SIZE 8
//	 * @param CEK IN SIZE 32
//	 * @param KEK IN SIZE 32
//	 * @param WCEK IN/OUT SIZE>=32
//	 * @param WCEKSize IN/OUT
//	 * @param CEK_MAC IN/OUT SIZE>=4
//	 * @param CEKMACSize IN/OUT
//	 * @return true if the key was wrapped; on a too small buffer the required sizes are returned
	public static final boolean KeyWrap28147
	(
			byte[] UKM,
			byte[] CEK,
			byte[] KEK,
			byte WCEK[][],
			int WCEKSize[],
			byte CEK_MAC[][],
			int CEKMACSize[]
	)
	{
		byte[] MAC, ECEK;
		MAC = new byte[0];
		ECEK = new byte[0];
		// Length errors zero both size outputs, which lets callers tell them apart from a buffer
		// that is too small (sizes set to 32 and 4).
		if (((UKM != null ? UKM.length : 0) != 8) || ((CEK != null ? CEK.length : 0) != 32) ||
		((KEK != null ? KEK.length : 0) != 32)) {
			WCEKSize[0] = 0;
			CEKMACSize[0] = 0;
			return false;
		}
		// Buffers are too small, so the required sizes are reported back and nothing is written to
		// WCEK or CEK_MAC.
		if ((WCEKSize[0] < 32) || (CEKMACSize[0] < 4)) {
			WCEKSize[0] = 32;
			CEKMACSize[0] = 4;
			return false;
		}

		// The MAC is taken over the plaintext CEK with UKM as IV, so unwrap must decrypt before it
		// can verify. Only its first 4 bytes are kept.
		MAC = SBGOST2814789.gost28147IMIT(UKM, KEK, CEK);
		ECEK = SBGOST2814789.EncryptECB(KEK, CEK);
		SBUtils.Move(MAC, 0, CEK_MAC[0], 0, 4);
		SBUtils.Move(ECEK, 0, WCEK[0], 0, 32);
		WCEKSize[0] = 32;
		CEKMACSize[0] = 4;
		return true;
	}

//	================================

//	 * Key Unwrap algorithm: WCEK is ECB-decrypted under KEK and checked against CEK_MAC.
//	 * @param UKM IN SIZE 8
//	 * @param WCEK IN SIZE 32
//	 * @param KEK IN SIZE 32
//	 * @param CEK_MAC IN SIZE 4
//	 * @param CEK IN/OUT SIZE>=32
//	 * @param CEKSize IN/OUT
//	 * @return true if the key was unwrapped and the MAC matched
	public static final boolean KeyUnwrap28147
	(
   		byte[] UKM,
   		byte[] WCEK,
   		byte[] KEK,
   		byte[] CEK_MAC,
   		byte[][] CEK,
   		int CEKSize[]
   		)
	{
		byte[] MAC, DCEK;
		MAC = new byte[0];
		DCEK = new byte[0];

		if (((UKM != null ? UKM.length : 0) != 8) || ((WCEK != null ? WCEK.length : 0) != 32) ||
		((CEK_MAC != null ? CEK_MAC.length : 0) != 4))
		{
			CEKSize[0] = 0;
			return false;
		}

		if (CEKSize[0] < 32)
		{
			CEKSize[0] = 32;
			return false;
		}

		DCEK = SBGOST2814789.DecryptECB(KEK, WCEK);
		// The MAC is recomputed over the decrypted key under the same KEK and UKM. On a mismatch
		// CEK is left untouched and CEKSize is 0.
		MAC = SBGOST2814789.gost28147IMIT(UKM, KEK, DCEK);
		if (!SBUtils.CompareMem(MAC, CEK_MAC))
		{
			CEKSize[0] = 0;
			return false;
		}

		SBUtils.Move(DCEK, 0, CEK[0], 0, 32);
		CEKSize[0] = 32;
		return true;
	}

//	================================

//	 * Key Wrap algorithm with CryptoPro key diversification of KEK by UKM.
//	 * @param UKM IN SIZE 8
//	 * @param CEK IN SIZE 32
//	 * @param KEK IN SIZE 32
//	 * @param WCEK IN/OUT SIZE>=32
//	 * @param WCEKSize IN/OUT
//	 * @param CEK_MAC IN/OUT SIZE>=4
//	 * @param CEKMACSize IN/OUT
//	 * @return true if the key was wrapped; on a too small buffer the required sizes are returned
	public static final boolean KeyWrapCryptoPro
	(
			byte[] UKM,
			byte[] CEK,
			byte[] KEK,
			byte WCEK[][],
			int WCEKSize[],
			byte CEK_MAC[][],
			int CEKMACSize[]
	)
	{
		byte[] DKEK, MAC, ECEK;
		DKEK = new byte[0];
		MAC = new byte[0];
		ECEK = new byte[0];

		if (((UKM != null ? UKM.length : 0) != 8) || ((CEK != null ? CEK.length : 0) != 32) ||
		((KEK != null ? KEK.length : 0) != 32)) {
			WCEKSize[0] = 0;
			CEKMACSize[0] = 0;
			return false;
		}

		if ((WCEKSize[0] < 32) || (CEKMACSize[0] < 4)) {
			WCEKSize[0] = 32;
			CEKMACSize[0] = 4;
			return false;
		}

		DKEK = new byte[32];
		// KEK is replaced by a key derived from UKM. The derived key is used for both the MAC and
		// the encryption, so unwrap must derive the same one.
		if (!SBGOST2814789.KeyDiversifyCryptoPro(UKM, KEK, new byte[][]{DKEK}, new int[]{DKEK.length})) {
			WCEKSize[0] = 0;
			CEKMACSize[0] = 0;
			return false;
		}

		MAC = SBGOST2814789.gost28147IMIT(UKM, DKEK, CEK);
		ECEK = SBGOST2814789.EncryptECB(DKEK, CEK);
		SBUtils.Move(MAC, 0, CEK_MAC[0], 0, 4);
		SBUtils.Move(ECEK, 0, WCEK[0], 0, 32);
		WCEKSize[0] = 32;
		CEKMACSize[0] = 4;
		return true;
	}

//	 * ================================

//	 * Key Unwrap algorithm with CryptoPro key diversification of KEK by UKM.
//	 * @param UKM IN SIZE 8
//	 * @param WCEK IN SIZE 32
//	 * @param KEK IN SIZE 32
//	 * @param CEK_MAC IN SIZE 4
//	 * @param CEK IN/OUT SIZE>=32
//	 * @param CEKSize IN/OUT
//	 * @return true if the key was unwrapped and the MAC matched
	public static final boolean KeyUnwrapCryptoPro
	(
   		byte[] UKM,
   		byte[] WCEK,
   		byte[] KEK,
   		byte[] CEK_MAC,
   		byte[][] CEK,
   		int CEKSize[]
   		)
	{
		byte[] DKEK, MAC, DCEK;
		DKEK = new byte[0];
		MAC = new byte[0];
		DCEK = new byte[0];
		if (((UKM != null ? UKM.length : 0) != 8) || ((WCEK != null ? WCEK.length : 0) != 32) ||
		((CEK_MAC != null ? CEK_MAC.length : 0) != 4)) {
			CEKSize[0] = 0;
			return false;
		}

		if (CEKSize[0] < 32) {
			CEKSize[0] = 32;
			return false;
		}

		DKEK = new byte[32];
		if (!SBGOST2814789.KeyDiversifyCryptoPro(UKM, KEK, new byte[][]{DKEK}, new int[]{DKEK.length})) {
			CEKSize[0] = 0;
			return false;
		}

		DCEK = SBGOST2814789.DecryptECB(DKEK, WCEK);
		MAC = SBGOST2814789.gost28147IMIT(UKM, DKEK, DCEK);
		if (!SBUtils.CompareMem(MAC, CEK_MAC)) {
			CEKSize[0] = 0;
			return false;
		}
		SBUtils.Move(DCEK, 0, CEK[0], 0, 32);
		CEKSize[0] = 32;
		return true;
	}

	// 32-bit GOST 28147-89 MAC (imitovstavka) of D under key K with IV as initial value
	public static final byte[] gost28147IMIT(byte[] IV,byte[] K,byte[] D)
	{
		byte[] IMIT;
		IMIT = SBUtils.EmptyArray();
		TElGOST GOST = new TElGOST();
		try {
			GOST.SetKey(K);
			GOST.SetIV(IV);
			GOST.Reset();
			// A null D is passed on with length 0.
			GOST.MAC_Block(D, 0, D != null ? D.length : 0);
			IMIT = new byte[4];
			byte[][] mac = new byte[1][];
			// The value returned by MAC_Finalize replaces the 4-byte array allocated above.
			GOST.MAC_Finalize(32, mac);
			IMIT = mac[0];
		} finally {
			// Frees the cipher object even when a step above throws.
			Object[] ref = new Object[]{GOST};
			SBUtils.FreeAndNil(ref);
			GOST = (TElGOST) ref[0];
		}
		return IMIT;
	}

	// CryptoPro key diversification: eight CFB passes over KEK, each IV built from the UKM bits
	public static final boolean KeyDiversifyCryptoPro
	(
			byte[] UKM,
			byte[] KEK,
			byte[][] DKEK,
			int[] DKEKSize
			)
	{
		byte[] Key;
		byte[] IV;
		byte[] E;
		byte[] K;
		Key = new byte[0];
		IV = new byte[0];
		E = new byte[0];
		K = new byte[0];
		// These locals shadow the static C1 and C2 fields, which are not used in this method.
		int i, j, C1, C2;
		if (((UKM != null ? UKM.length : 0) != 8) || ((KEK != null ? KEK.length : 0) != 32)) {
			DKEKSize[0] = 0;
			return false;
		}

		if (DKEKSize[0] < 32) {
			DKEKSize[0] = 32;
			return false;
		}

		// K is overwritten every round, so the caller's KEK is cloned rather than changed.
		K = SBUtils.CloneArray(KEK);
		Key = new byte[32];
		IV = new byte[8];
		// Runs eight rounds, one for each UKM byte.
		for (i = 0; i <= 7; i++) {
			C1 = 0;
			C2 = 0;
			for (j = 0; j <= 7; j++) {
				// Bit j of UKM[i] picks where little-endian 32-bit word j of K goes: C1 if the bit
				// is set, C2 if clear. Sums wrap modulo 2^32. Example: UKM[i] = 0x01 gives C1 =
				// word 0 and C2 = words 1 to 7 added together.
				if (((UKM[i] & 0xff) & (1 << j )) == 0) {
					C2 += K[j << 2] & 0xff;
					C2 += (K[(j << 2) + 1] & 0xff) << 8;
					C2 += (K[(j << 2) + 2] & 0xff) << 16;
					C2 += (K[(j << 2) + 3] & 0xff) << 24;
				} else {
					C1 += K[j << 2] & 0xff;
					C1 += (K[(j << 2) + 1] & 0xff) << 8;
					C1 += (K[(j << 2) + 2] & 0xff) << 16;
					C1 += (K[(j << 2) + 3] & 0xff) << 24;
				}
			}
			// The IV is C1 then C2, each written little-endian.
			IV[0] = (byte) ((C1 & 0xFF) & 0xff);
			IV[1] = (byte) (((C1 >>> 8) & 0xFF) & 0xff);
			IV[2] = (byte) (((C1 >>> 16) & 0xFF) & 0xff);
			IV[3] = (byte) (((C1 >>> 24) & 0xFF) & 0xff);
			IV[4] = (byte) ((C2 & 0xFF) & 0xff);
			IV[5] = (byte) (((C2 >>> 8) & 0xFF) & 0xff);
			IV[6] = (byte) (((C2 >>> 16) & 0xFF) & 0xff);
			IV[7] = (byte) (((C2 >>> 24) & 0xFF) & 0xff);
			// K is CFB-encrypted under itself, and the result becomes the key for the next round.
			E = SBGOST2814789.EncryptCFB(IV, K, K);
			SBUtils.Move(E, 0, K, 0, 32);
		}
		SBUtils.Move(K, 0, DKEK[0], 0, 32);
		DKEKSize[0] = 32;
		return true;
	}

	static final byte[] EncryptECB(byte[] K,byte[] D)
	{
		byte[] result;
		result = SBUtils.EmptyArray();

		// Only whole 8-byte blocks are accepted. Any other length returns an empty array without
		// creating a cipher.
		if (((D != null ? D.length : 0) & 7) != 0)
			return result;

		TElGOST GOST = new TElGOST();
		try {
			GOST.SetKey(K);
			GOST.SetMode(GOSTMode_ECB);
			// The output buffer has the same length as the input.
			result = new byte[D != null ? D.length : 0];
			byte[][] buf = new byte[][]{result};
			GOST.EncryptBuf(D, buf);
			result = buf[0];
		} finally {
			Object[] ref = new Object[]{GOST};
			SBUtils.FreeAndNil(ref);
			GOST = (TElGOST) ref[0];
		}
		return result;
	}

	static final byte[] DecryptECB(byte[] K,byte[] E)
	{
		byte[] result;
		result = SBUtils.EmptyArray();

		if (((E != null ? E.length : 0) & 7) != 0)
			return result;

		TElGOST GOST = new TElGOST();
		try {
			GOST.SetKey(K);
			GOST.SetMode(GOSTMode_ECB);
			result = new byte[E != null ? E.length : 0];
			byte[][] buf = new byte[][]{result};
			GOST.DecryptBuf(E, buf);
			result = buf[0];
		} finally {
			Object[] ref = new Object[]{GOST};
			SBUtils.FreeAndNil(ref);
			GOST = (TElGOST) ref[0];
		}
		return result;
	}

	static final byte[] EncryptCFB(byte[] IV,byte[] K,byte[] D)
	{
		byte[] result;
		result = SBUtils.EmptyArray();

		TElGOST GOST = new TElGOST();
		try {
			GOST.SetKey(K);
			GOST.SetIV(IV);
			GOST.SetMode(GOSTMode_CFB);
			// Unlike ECB, there is no block-length check here, and the output is sized to the
			// input.
			result = new byte[D != null ? D.length : 0];
			byte[][] buf = new byte[][]{result};
			GOST.EncryptBuf(D, buf);
			result = buf[0];
		} finally {
			Object[] ref = new Object[]{GOST};
			SBUtils.FreeAndNil(ref);
			GOST = (TElGOST) ref[0];
		}
		return result;
	}

	static final byte[] DecryptCFB(byte[] IV,byte[] K,byte[] E)
	{
		byte[] result;
		result = SBUtils.EmptyArray();

		TElGOST GOST = new TElGOST();
		try {
			GOST.SetKey(K);
			GOST.SetIV(IV);
			GOST.SetMode(GOSTMode_CFB);
			result = new byte[E != null ? E.length : 0];
			byte[][] buf = new byte[][]{result};
			GOST.DecryptBuf(E, buf);
			result = buf[0];
		} finally {
			Object[] ref = new Object[]{GOST};
			SBUtils.FreeAndNil(ref);
			GOST = (TElGOST) ref[0];
		}
		return result;
	}

}
