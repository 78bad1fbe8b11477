/*
 * Implements the RC4 stream cipher over a context holding a 256-byte permutation TK and two index
 * bytes, K and L. Initialize runs the key schedule through ExpandKey and clears both indices. Each
 * Encrypt or Decrypt call then draws keystream bytes from TK, XORs them onto the input and stores
 * the advanced indices back, so successive calls continue one stream. Encryption and decryption
 * run identical steps, because XOR with the same keystream undoes itself.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRC4 {
	
	/**
	 * Expands the key into a scratch table, then copies all 256 bytes into Context.TK, so TK needs
	 * at least 256 entries. Zeroing K and L makes the first output byte use index 1.
	 */
	public static final void Initialize(TRC4Context Context, byte[] Key) {
		byte[] ek_byte = new byte[256];
		byte[] ek = ek_byte;

		SBRC4.ExpandKey(Key, ek);

		Context.L = 0;
		Context.K = 0;
		SBUtils.Move(ek, 0, Context.TK, 0, 256);
	}
	
	
	/**
	 * Gives OutBuf[0] a Size-byte array through the runtime helper, then fills it. A Size of zero
	 * or less produces no bytes, leaves TK unchanged and still returns true.
	 */
	public static final boolean Encrypt(TRC4Context Context, byte[] Buf, byte[][] OutBuf, int Size) {
		boolean result = false;
		short j = 0;
		short k = 0;
		short i = 0;
		int ii = 0;
		int n = 0;

		OutBuf[0] = (byte[])system.fpc_setlength_dynarr_generic(OutBuf[0], new byte[Size], false, true);

		// K carries the counter index and L the accumulated one. Both are masked so stored values
		// above 127 are read as unsigned.
		j = (short)(Context.K & 0xFF);
		k = (short)(Context.L & 0xFF);

		n = Size - 1;
		ii = 0;
		if(n >= ii) {
			// Starting one below zero lets the increment at the top of the do-while reach 0 on the
			// first pass and n on the last.
			ii--;
			do {
				ii++;
				
				j = (short)( ( (j+1) & 0xFF ) );
				// First step after Initialize: j becomes 1, k becomes TK[1], the two entries swap,
				// and the output byte is TK[(TK[j]+TK[k]) & 0xFF].
				k = (short)( ( (k+(   (  (Context.TK[j]) & 0xFF  ) )) & 0xFF ) );
				i = (short)( (  (Context.TK[j]) & 0xFF  ) );
				Context.TK[j] = (byte)( (  (Context.TK[k]) & 0xFF  ) );
				Context.TK[k] = (byte)i;
				i = (short)( ( (i+(   (  (Context.TK[j]) & 0xFF  ) )) & 0xFF ) );

				OutBuf[0][ii] = (byte)((Buf[ii] & 0xFF) ^ (Context.TK[i] & 0xFF));
			} while(!(n<=ii));
		}

		// Saving both indices lets the next call continue the keystream, so calls on 3 and then 5
		// bytes give the same output as one call on 8.
		Context.L = (byte)k;
		Context.K = (byte)j;

		result = true;
		return result;
	}

	/**
	 * Writes into the caller's OutBuf[0] without resizing, so that array must hold InSize bytes.
	 * If OutSize[0], read unsigned, is smaller than InSize, it sets OutSize[0] to InSize and
	 * returns false with the context untouched.
	 */
	public static final boolean Encrypt(TRC4Context Context, byte[] Buf, int InSize, byte[][] OutBuf, int[] OutSize) {
		boolean result = false;

		// output buffer too small (unsigned comparison): report the required size
		if (Integer.compareUnsigned(OutSize[0], InSize) < 0) {
			OutSize[0] = InSize;
			result = false;
			return result;
		}

		short j = 0;
		short k = 0;
		short i = 0;
		int ii = 0;
		int n = 0;

		j = (short)(Context.K & 0xFF);
		k = (short)(Context.L & 0xFF);

		n = InSize - 1;
		ii = 0;

		if(n >= ii) {
			ii--;
			do {
				ii++;

				j = (short)( ( (j+1) & 0xFF ) );
				k = (short)( ( (k+(   (  (Context.TK[j]) & 0xFF  ) )) & 0xFF ) );
				i = (short)( (  (Context.TK[j]) & 0xFF  ) );
				Context.TK[j] = (byte)( (  (Context.TK[k]) & 0xFF  ) );
				Context.TK[k] = (byte)i;
				i = (short)( ( (i+(   (  (Context.TK[j]) & 0xFF  ) )) & 0xFF ) );

				OutBuf[0][ii] = (byte)((Buf[ii] & 0xFF) ^ (Context.TK[i] & 0xFF));
			} while(!(n<=ii));
		}

		Context.L = (byte)k;
		Context.K = (byte)j;

		OutSize[0] = InSize;

		result = true;

		return result;
	}


	/**
	 * Runs the same steps on the same context indices as Encrypt. Mixing directions on one context
	 * therefore advances a single shared stream.
	 */
	public static final boolean Decrypt(TRC4Context Context, byte[] Buf, byte[][] OutBuf, int Size) {
		boolean result = false;
		short j = 0;
		short k = 0;
		short i = 0;
		int ii = 0;
		int n = 0;

		OutBuf[0] = (byte[])system.fpc_setlength_dynarr_generic(OutBuf[0], new byte[Size], false, true);

		j = (short)(Context.K & 0xFF);
		k = (short)(Context.L & 0xFF);

		n = Size - 1;
		ii = 0;
		if(n >= ii) {
			ii--;
			do {
				ii++;

				j = (short)( ( (j+1) & 0xFF ) );
				k = (short)( ( (k+(   (  (Context.TK[j]) & 0xFF  ) )) & 0xFF ) );
				i = (short)( (  (Context.TK[j]) & 0xFF  ) );
				Context.TK[j] = (byte)( (  (Context.TK[k]) & 0xFF  ) );
				Context.TK[k] = (byte)i;
				i = (short)( ( (i+(   (  (Context.TK[j]) & 0xFF  ) )) & 0xFF ) );

				OutBuf[0][ii] = (byte)((Buf[ii] & 0xFF) ^ (Context.TK[i] & 0xFF));

			} while(!(n<=ii));
		}

		Context.L = (byte)k;
		Context.K = (byte)j;

		result = true;

		return result;
	}

	/**
	 * Uses the same size check and caller-supplied output as the sized Encrypt. On success,
	 * OutSize[0] reports InSize.
	 */
	public static final boolean Decrypt(TRC4Context Context, byte[] Buf, int InSize, byte[][] OutBuf, int[] OutSize)  {
		boolean result = false;

		// output buffer too small (unsigned comparison): report the required size
		if (Integer.compareUnsigned(OutSize[0], InSize) < 0) {
			OutSize[0] = InSize;
			result = false;
			return result;
		}

		short j = 0;
		short k = 0;
		short i = 0;
		int ii = 0;
		int n = 0;

		j = (short)(Context.K & 0xFF);
		k = (short)(Context.L & 0xFF);

		n = InSize - 1;
		ii = 0;
		if(n >= ii) {
			ii--;
			do {
				ii++;

				j = (short)( ( (j+1) & 0xFF ) );
				k = (short)( ( (k+(   (  (Context.TK[j]) & 0xFF  ) )) & 0xFF ) );
				i = (short)( (  (Context.TK[j]) & 0xFF  ) );
				Context.TK[j] = (byte)( (  (Context.TK[k]) & 0xFF  ) );
				Context.TK[k] = (byte)i;
				i = (short)( ( (i+(   (  (Context.TK[j]) & 0xFF  ) )) & 0xFF ) );

				OutBuf[0][ii] = (byte)((Buf[ii] & 0xFF) ^ (Context.TK[i] & 0xFF));
			} while(!(n<=ii));
		}

		Context.L = (byte)k;
		Context.K = (byte)j;

		OutSize[0] = InSize;

		result = true;

		return result;

	}


	/**
	 * Returns true without reading or clearing the context.
	 */
	public static final boolean NFinalize(TRC4Context Context)  {
		boolean result = false;
		result = true;
		return result;
	}
	
	
	/**
	 * Accepts keys of 1 to 32 bytes. A null key counts as size zero and, like an oversized key,
	 * raises EElEncryptionError. ExpandedKey must hold 256 bytes.
	 */
	static final void ExpandKey(byte[] Key, byte[] ExpandedKey) {
		
			int i = 0;
			int j_int = 0;
			short mv = 0;
			int KeySize = 0;
			byte[] buf_byte = new byte[256];
			byte[] buf = buf_byte;

			if (Key != null) KeySize =  Key.length; else KeySize = 0;
			if ((KeySize > 0) && (KeySize <= 32)) {
				i = 0;
				
				// identity permutation and repeated key, unrolled by 8
				do {
					ExpandedKey[i] = (byte)( (  (i) & 0xFF  ) );
					// buf repeats the key to fill 256 bytes; with a 5-byte key, buf[7] is Key[2].
					buf[i] = (byte)( (  (Key[i % KeySize]) & 0xFF  ) );

					ExpandedKey[i+1] = (byte)(  (  (i+1) & 0xFF  ) );
					buf[i+1] = (byte)( (  (Key[(i+1) % KeySize]) & 0xFF  ) );

					ExpandedKey[i+2] = (byte)(  (  (i+2) & 0xFF  ) );
					buf[i+2] = (byte)( (  (Key[(i+2) % KeySize]) & 0xFF  ) );

					ExpandedKey[i+3] = (byte)(  (  (i+3) & 0xFF  ) );
					buf[i+3] = (byte)( (  (Key[(i+3) % KeySize]) & 0xFF  ) );

					ExpandedKey[i+4] = (byte)(  (  (i+4) & 0xFF  ) );
					buf[i+4] = (byte)( (  (Key[(i+4) % KeySize]) & 0xFF  ) );

					ExpandedKey[i+5] = (byte)(  (  (i+5) & 0xFF  ) );
					buf[i+5] = (byte)( (  (Key[(i+5) % KeySize]) & 0xFF  ) );

					ExpandedKey[i+6] = (byte)(  (  (i+6) & 0xFF  ) );
					buf[i+6] = (byte)( (  (Key[(i+6) % KeySize]) & 0xFF  ) );

					ExpandedKey[i+7] = (byte)(  (  (i+7) & 0xFF  ) );
					buf[i+7] = (byte)( (  (Key[(i+7) % KeySize]) & 0xFF  ) );

					
					// 256 is a multiple of 8, so the unrolled body stops exactly at i = 256.
					i = i+8;
				} while(!(i> 255));
				
				
				// key scheduling permutation, unrolled by 8
				i = 0;
				j_int = 0;
				do {
					// Each step adds the key byte and the current table entry into j_int modulo
					// 256, then swaps entries i and j_int. The steps must stay in order because
					// each swap changes what later steps read.
					j_int = (int)( ( (j_int+( (  (buf[i]) & 0xFF  ) +(  (ExpandedKey[i]) & 0xFF  )   ) ) & 0xFF ) );
					mv = (short)((  (ExpandedKey[i]) & 0xFF  ));
					ExpandedKey[i] = (byte)( (  (ExpandedKey[j_int]) & 0xFF  ) );
					ExpandedKey[j_int] = (byte)mv;

					j_int = (int)( ( (j_int+( (  (buf[i+1]) & 0xFF  ) +(  (ExpandedKey[i+1]) & 0xFF  )   ) ) & 0xFF ) );
					mv = (short)((  (ExpandedKey[i+1]) & 0xFF  ));
					ExpandedKey[i+1] = (byte)( (  (ExpandedKey[j_int]) & 0xFF  ) );
					ExpandedKey[j_int] = (byte)mv;

					j_int = (int)( ( (j_int+( (  (buf[i+2]) & 0xFF  ) +(  (ExpandedKey[i+2]) & 0xFF  )   ) ) & 0xFF ) );
					mv = (short)((  (ExpandedKey[i+2]) & 0xFF  ));
					ExpandedKey[i+2] = (byte)( (  (ExpandedKey[j_int]) & 0xFF  ) );
					ExpandedKey[j_int] = (byte)mv;

					j_int = (int)( ( (j_int+( (  (buf[i+3]) & 0xFF  ) +(  (ExpandedKey[i+3]) & 0xFF  )   ) ) & 0xFF ) );
					mv = (short)((  (ExpandedKey[i+3]) & 0xFF  ));
					ExpandedKey[i+3] = (byte)( (  (ExpandedKey[j_int]) & 0xFF  ) );
					ExpandedKey[j_int] = (byte)mv;

					j_int = (int)( ( (j_int+( (  (buf[i+4]) & 0xFF  ) +(  (ExpandedKey[i+4]) & 0xFF  )   ) ) & 0xFF ) );
					mv = (short)((  (ExpandedKey[i+4]) & 0xFF  ));
					ExpandedKey[i+4] = (byte)( (  (ExpandedKey[j_int]) & 0xFF  ) );
					ExpandedKey[j_int] = (byte)mv;

					j_int = (int)( ( (j_int+( (  (buf[i+5]) & 0xFF  ) +(  (ExpandedKey[i+5]) & 0xFF  )   ) ) & 0xFF ) );
					mv = (short)((  (ExpandedKey[i+5]) & 0xFF  ));
					ExpandedKey[i+5] = (byte)( (  (ExpandedKey[j_int]) & 0xFF  ) );
					ExpandedKey[j_int] = (byte)mv;

					j_int = (int)( ( (j_int+( (  (buf[i+6]) & 0xFF  ) +(  (ExpandedKey[i+6]) & 0xFF  )   ) ) & 0xFF ) );
					mv = (short)((  (ExpandedKey[i+6]) & 0xFF  ));
					ExpandedKey[i+6] = (byte)( (  (ExpandedKey[j_int]) & 0xFF  ) );
					ExpandedKey[j_int] = (byte)mv;

					j_int = (int)( ( (j_int+( (  (buf[i+7]) & 0xFF  ) +(  (ExpandedKey[i+7]) & 0xFF  )   ) ) & 0xFF ) );
					mv = (short)((  (ExpandedKey[i+7]) & 0xFF  ));
					ExpandedKey[i+7] = (byte)( (  (ExpandedKey[j_int]) & 0xFF  ) );
					ExpandedKey[j_int] = (byte)mv;
					
					i = i + 8;
				} while(!(i > 255));
				
			}
			else throw new EElEncryptionError("Invalid key size [%d bits]");

	
	}


}
