// Stands in for a missing part of the bundled library: SBAES, the AES block transform. A block is four
// 32-bit words, each holding four bytes lowest first, as the callers load them; the expanded key holds
// the round keys in the same order. The decryption key is the encryption schedule itself.
package ObnoRix.Base;

/**
 * Fills the S-box and its inverse once, at class load, by stepping through the field's powers of 3
 * alongside their inverses, with 0 set by hand. Crypt unpacks the four words into sixteen bytes.
 * Each round substitutes the bytes, with the row shift folded into the index, then mixes the
 * columns and adds the round key. Decryption takes the round keys from last to first and uses the
 * inverse tables and the coefficients 14, 11, 13, 9.
 */
public class SBAES {
	static final byte[] S = new byte[256], SI = new byte[256];

	static {
		int p = 1, q = 1;
		do {
			p = p ^ (p << 1) ^ ((p & 0x80) != 0 ? 0x1B : 0);
			p &= 0xFF;
			q ^= q << 1;
			q ^= q << 2;
			q ^= q << 4;
			q &= 0xFF;
			if ((q & 0x80) != 0)
				q ^= 0x09;
			int x = q ^ Rotl8(q, 1) ^ Rotl8(q, 2) ^ Rotl8(q, 3) ^ Rotl8(q, 4) ^ 0x63;
			S[p] = (byte)x;
			SI[x & 0xFF] = (byte)p;
		} while (p != 1);
		S[0] = 0x63;
		SI[0x63] = 0;
	}

	static int Rotl8(int x, int n) {
		return (x << n | x >>> (8 - n)) & 0xFF;
	}

	static int Mul(int a, int b) {
		int r = 0;
		while (b != 0) {
			if ((b & 1) != 0)
				r ^= a;
			a = (a << 1) ^ ((a & 0x80) != 0 ? 0x11B : 0);
			b >>>= 1;
		}
		return r;
	}

	static void ExpandKey(byte[] Key, int[] W, int Nk) {
		int Words = 4 * (Nk + 7), Rcon = 1;
		for (int i = 0; i < Nk; i++)
			W[i] = Key[4 * i] & 0xFF | (Key[4 * i + 1] & 0xFF) << 8 | (Key[4 * i + 2] & 0xFF) << 16 | (Key[4 * i + 3] & 0xFF) << 24;
		for (int i = Nk; i < Words; i++) {
			int t = W[i - 1];
			if (i % Nk == 0) {
				t = t >>> 8 | t << 24;
				t = Sub(t) ^ Rcon;
				Rcon = Mul(Rcon, 2);
			} else if (Nk > 6 && i % Nk == 4)
				t = Sub(t);
			W[i] = W[i - Nk] ^ t;
		}
	}

	static int Sub(int t) {
		return S[t & 0xFF] & 0xFF | (S[t >>> 8 & 0xFF] & 0xFF) << 8 | (S[t >>> 16 & 0xFF] & 0xFF) << 16 | (S[t >>> 24] & 0xFF) << 24;
	}

	static void Crypt(int[] B0, int[] B1, int[] B2, int[] B3, int[] W, int Rounds, boolean Decrypt) {
		int[] In = { B0[0], B1[0], B2[0], B3[0] };
		byte[] s = new byte[16], t = new byte[16];
		for (int i = 0; i < 16; i++)
			s[i] = (byte)(In[i >>> 2] >>> (8 * (i & 3)));
		AddRoundKey(s, W, Decrypt ? Rounds : 0);
		for (int r = 1; r <= Rounds; r++) {
			for (int i = 0; i < 16; i++)
				if (Decrypt)
					t[(i + 4 * (i & 3)) & 15] = SI[s[i] & 0xFF];
				else
					t[i] = S[s[(i + 4 * (i & 3)) & 15] & 0xFF];
			System.arraycopy(t, 0, s, 0, 16);
			if (!Decrypt && r < Rounds)
				MixColumns(s, 2, 3, 1, 1);
			AddRoundKey(s, W, Decrypt ? Rounds - r : r);
			if (Decrypt && r < Rounds)
				MixColumns(s, 14, 11, 13, 9);
		}
		int[] Out = new int[4];
		for (int i = 0; i < 16; i++)
			Out[i >>> 2] |= (s[i] & 0xFF) << (8 * (i & 3));
		B0[0] = Out[0];
		B1[0] = Out[1];
		B2[0] = Out[2];
		B3[0] = Out[3];
	}

	static void AddRoundKey(byte[] s, int[] W, int Round) {
		for (int i = 0; i < 16; i++)
			s[i] ^= (byte)(W[4 * Round + (i >>> 2)] >>> (8 * (i & 3)));
	}

	static void MixColumns(byte[] s, int a, int b, int c, int d) {
		for (int col = 0; col < 4; col++) {
			int s0 = s[4 * col] & 0xFF, s1 = s[4 * col + 1] & 0xFF, s2 = s[4 * col + 2] & 0xFF, s3 = s[4 * col + 3] & 0xFF;
			s[4 * col] = (byte)(Mul(s0, a) ^ Mul(s1, b) ^ Mul(s2, c) ^ Mul(s3, d));
			s[4 * col + 1] = (byte)(Mul(s0, d) ^ Mul(s1, a) ^ Mul(s2, b) ^ Mul(s3, c));
			s[4 * col + 2] = (byte)(Mul(s0, c) ^ Mul(s1, d) ^ Mul(s2, a) ^ Mul(s3, b));
			s[4 * col + 3] = (byte)(Mul(s0, b) ^ Mul(s1, c) ^ Mul(s2, d) ^ Mul(s3, a));
		}
	}

	public static void ExpandKeyForEncryption128(byte[] Key, int[] ExpandedKey) {
		ExpandKey(Key, ExpandedKey, 4);
	}

	public static void ExpandKeyForEncryption192(byte[] Key, int[] ExpandedKey) {
		ExpandKey(Key, ExpandedKey, 6);
	}

	public static void ExpandKeyForEncryption256(byte[] Key, int[] ExpandedKey) {
		ExpandKey(Key, ExpandedKey, 8);
	}

	public static void ExpandKeyForDecryption128(int[] ExpandedKey) {
	}

	public static void ExpandKeyForDecryption192(int[] ExpandedKey) {
	}

	public static void ExpandKeyForDecryption256(int[] ExpandedKey) {
	}

	public static void Encrypt128(int[] B0, int[] B1, int[] B2, int[] B3, int[] Key) {
		Crypt(B0, B1, B2, B3, Key, 10, false);
	}

	public static void Encrypt192(int[] B0, int[] B1, int[] B2, int[] B3, int[] Key) {
		Crypt(B0, B1, B2, B3, Key, 12, false);
	}

	public static void Encrypt256(int[] B0, int[] B1, int[] B2, int[] B3, int[] Key) {
		Crypt(B0, B1, B2, B3, Key, 14, false);
	}

	public static void Decrypt128(int[] B0, int[] B1, int[] B2, int[] B3, int[] Key) {
		Crypt(B0, B1, B2, B3, Key, 10, true);
	}

	public static void Decrypt192(int[] B0, int[] B1, int[] B2, int[] B3, int[] Key) {
		Crypt(B0, B1, B2, B3, Key, 12, true);
	}

	public static void Decrypt256(int[] B0, int[] B1, int[] B2, int[] B3, int[] Key) {
		Crypt(B0, B1, B2, B3, Key, 14, true);
	}
}
