/*
 * Computes HMAC message authentication codes over MD5, SHA-1, SHA-224, SHA-256, SHA-384 and
 * SHA-512. Each algorithm has an Initialize, Hash and Finalize trio that keeps its state in a
 * context the caller supplies, and the calls must come in that order. Initialize derives the inner
 * and outer padded keys and feeds the inner key block. Hash streams message bytes. Finalize closes
 * the inner hash and then hashes the outer key block together with the inner digest. The MD5 and
 * SHA-1 variants buffer partial 64-byte blocks themselves and call InternalMD5 and InternalSHA1
 * directly, the SHA-2 variants hand all hashing to SBSHA2 contexts, and one-shot MD5 and SHA-1
 * functions compute the same code over a whole buffer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBHMAC
{
	/**
	 * Byte XORed into every byte of the zero-padded key to form the inner key block, which is
	 * hashed before the message.
	 */
	private static final int HMAC_IPAD = 0x36;
	/**
	 * Byte XORed into every byte of the zero-padded key to form the outer key block, which is
	 * hashed before the inner digest.
	 */
	private static final int HMAC_OPAD = 0x5C;
	
	// Unit routines
	
    public static final void InitializeMACMD5(TMACMD5Context Context, byte[] Key)
	{
		// Size counts message bytes only, because the 64-byte inner key block is compressed at the
		// end of this method and added back in FinalizeMACMD5. Arrays are reallocated only when
		// their length is wrong, and Buffer and NKey are zeroed when they are kept.
		Context.Size = 0;

		if ((Context.iKey != null ? Context.iKey.length : 0) != 64) {
			Context.iKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.iKey, new byte[64], false, true);
		}
		// oKey holds 80 bytes: the 64-byte outer key block followed by the 16 inner-digest bytes
		// that FinalizeMACMD5 writes at indices 64 to 79, so the outer hash is a single HashMD5
		// call over the whole array.
		if ((Context.oKey != null ? Context.oKey.length : 0) != 80) {
			Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[80], false, true);
		}
		if ((Context.Buffer != null ? Context.Buffer.length : 0) == 64) {
			SBUtils.ZeroMemory(Context.Buffer);
		} else {
			Context.Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Context.Buffer, new byte[64], false, true);
		}
		Context.BufSize = 0;
		// NKey must start all zero so that a key shorter than 64 bytes is right-padded with zeros;
		// a 5-byte key fills indices 0 to 4 and leaves 59 zero bytes.
		if ((Context.NKey != null ? Context.NKey.length : 0) == 64) {
			SBUtils.ZeroMemory(Context.NKey);
		} else {
			Context.NKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.NKey, new byte[64], false, true);
		}

		// A key longer than one 64-byte block is replaced by its 16-byte MD5 digest, which also
		// leaves the rest of NKey zero; a null or empty key copies nothing, so NKey stays all
		// zero.
		if ((Key != null ? Key.length : 0) <= 64) {
			SBUtils.Move(Key, 0, Context.NKey, 0, Key != null ? Key.length : 0);
		} else {
			TMessageDigest128 Res = new TMessageDigest128();
			SBMD.HashMD5(Key, Key != null ? Key.length : 0).fpcDeepCopy(Res);
			byte[] LTemp;
			LTemp = SBUtils.DigestToByteArray128(Res);
			SBUtils.Move(LTemp, 0, Context.NKey, 0, LTemp != null ? LTemp.length : 0);
			SBUtils.ReleaseArray(new byte[][] { LTemp });
		}
		// Runs over all 64 NKey bytes, so iKey and oKey[0..63] are fully rewritten on every
		// initialization.
		for (int N = 0, stop = (Context.NKey != null ? Context.NKey.length : 0) - 1 ; N <= stop ; N++)
		{
			int N0 = (int)((int)(Context.NKey[N] & 0xFF)) ^ HMAC_IPAD;
			Context.iKey[N] = (byte)((byte)(N0 & 0xFF));
			int N1 = (int)((int)(Context.NKey[N] & 0xFF)) ^ HMAC_OPAD;
			Context.oKey[N] = (byte)((byte)(N1 & 0xFF));
		}
		// Initial chaining values, which InternalMD5 updates block by block.
		Context.A = 0x67452301;
		Context.B = 0xEFCDAB89;
		Context.C = 0x98BADCFE;
		Context.D = 0x10325476;

		// Go to 1st block
		int[] Temp = new int[0];
		// InternalMD5 takes its block as 16 32-bit words, so the 64-byte iKey is copied into a
		// 16-word array.
		Temp = (int[]) system.fpc_setlength_dynarr_generic(Temp, new int[16], false, true);
		SBUtils.Move(Context.iKey, 0, Temp, 0, 64);
		// The one-element arrays carry the four state words into InternalMD5 and back out, because
		// Java passes ints by value; the results are stored back into the context.
		int[] aBox = new int[1];
		aBox[0] = Context.A;
		int[] bBox = new int[1];
		bBox[0] = Context.B;
		int[] cBox = new int[1];
		cBox[0] = Context.C;
		int[] dBox = new int[1];
		dBox[0] = Context.D;
		SBMD.InternalMD5(Temp, aBox, bBox, cBox, dBox);
		Context.A = aBox[0];
		Context.B = bBox[0];
		Context.C = cBox[0];
		Context.D = dBox[0];
		SBUtils.ReleaseArray(new int[][] { Temp }, 0);
	}

	/**
	 * After finalizing, A to D hold the padded inner state and oKey holds the inner digest, so
	 * InitializeMACMD5 must run again before the context is reused.
	 */
	public static final TMessageDigest128 FinalizeMACMD5(TMACMD5Context Context)
	{
		TMessageDigest128 Result = new TMessageDigest128();
		byte[] Tail = new byte[128];
		int[] Chunk = new int[0];
		byte[] ArrRec = new byte[0];
		SBUtils.ZeroMemory(Tail, 0, 128);

		// Bit length of everything fed to the inner hash, counting the 64-byte iKey block; a Size
		// of 3 gives (3 + 64) * 8 = 536.
		long Count64 = (Context.Size + (Context.iKey != null ? Context.iKey.length : 0)) << 3;
		int ToAdd;
		// The 8-byte length goes at offset 56 of the last block. With BufSize 20, ToAdd is 36 and
		// the length starts at 56, so one block is enough; with BufSize 60, ToAdd is 60 and the
		// length starts at 120, spilling into a second block.
		if (56 - Context.BufSize > 0) {
			ToAdd = 56 - Context.BufSize;
		} else {
			ToAdd = 120 - Context.BufSize;
		}
		if (Context.BufSize > 0) {
			SBUtils.Move(Context.Buffer, 0, Tail, 0, Context.BufSize);
		}
		// The 0x80 marker goes right after the buffered bytes. BufSize is at most 63, so the
		// marker always falls in the first block of Tail, and the zeroed Tail supplies the zero
		// fill.
		Tail[Context.BufSize] = (byte)0x80;
		int ToDo = Context.BufSize + ToAdd;
		ArrRec = SBUtils.GetBytes64(((long)Count64));
		SBUtils.Move(ArrRec, 0, Tail, ToDo, 8);
		ToDo += 8;
		Chunk = (int[]) system.fpc_setlength_dynarr_generic(Chunk, new int[16], false, true);
		SBUtils.Move(Tail, 0, Chunk, 0, 64);
		int[] aBox;
		int[] bBox;
		int[] cBox;
		int[] dBox;
			aBox = new int[1];
			aBox[0] = Context.A;
			bBox = new int[1];
			bBox[0] = Context.B;
			cBox = new int[1];
			cBox[0] = Context.C;
			dBox = new int[1];
			dBox[0] = Context.D;
			SBMD.InternalMD5(Chunk, aBox, bBox, cBox, dBox);
			Context.A = aBox[0];
			Context.B = bBox[0];
			Context.C = cBox[0];
			Context.D = dBox[0];

		if (ToDo > 64) {
			SBUtils.Move(Tail, 64, Chunk, 0, 64);
			aBox = new int[1];
			aBox[0] = Context.A;
			bBox = new int[1];
			bBox[0] = Context.B;
			cBox = new int[1];
			cBox[0] = Context.C;
			dBox = new int[1];
			dBox[0] = Context.D;
			SBMD.InternalMD5(Chunk, aBox, bBox, cBox, dBox);
			Context.A = aBox[0];
			Context.B = bBox[0];
			Context.C = cBox[0];
			Context.D = dBox[0];
		}

		// The inner digest is written into oKey[64..79] directly after the outer key block, taking
		// A to D in order and the lowest byte of each word first.
		byte Temp01 = (byte)(byte)((byte)(Context.A & 0xFF));
		byte Temp02 = (byte)(byte)((byte)((Context.A & 0xFF00) >>> 8));
		byte Temp03 = (byte)(byte)((byte)((Context.A & 0xFF0000) >>> 16));
		byte Temp04 = (byte)(byte)((byte)((Context.A & 0xFF000000) >>> 24));
		Context.oKey[64] = (byte)Temp01;
		Context.oKey[65] = (byte)Temp02;
		Context.oKey[66] = (byte)Temp03;
		Context.oKey[67] = (byte)Temp04;
		byte Temp1 = (byte)(byte)((byte)(Context.B & 0xFF));
		byte Temp2 = (byte)(byte)((byte)((Context.B & 0xFF00) >>> 8));
		byte Temp3 = (byte)(byte)((byte)((Context.B & 0xFF0000) >>> 16));
		byte Temp4 = (byte)(byte)((byte)((Context.B & 0xFF000000) >>> 24));
		Context.oKey[68] = (byte)Temp1;
		Context.oKey[69] = (byte)Temp2;
		Context.oKey[70] = (byte)Temp3;
		Context.oKey[71] = (byte)Temp4;
		Temp01 = (byte)((byte)(Context.C & 0xFF));
		Temp02 = (byte)((byte)((Context.C & 0xFF00) >>> 8));
		Temp03 = (byte)((byte)((Context.C & 0xFF0000) >>> 16));
		Temp04 = (byte)((byte)((Context.C & 0xFF000000) >>> 24));
		Context.oKey[72] = (byte)Temp01;
		Context.oKey[73] = (byte)Temp02;
		Context.oKey[74] = (byte)Temp03;
		Context.oKey[75] = (byte)Temp04;
		Temp1 = (byte)((byte)(Context.D & 0xFF));
		Temp2 = (byte)((byte)((Context.D & 0xFF00) >>> 8));
		Temp3 = (byte)((byte)((Context.D & 0xFF0000) >>> 16));
		Temp4 = (byte)((byte)((Context.D & 0xFF000000) >>> 24));
		Context.oKey[76] = (byte)Temp1;
		Context.oKey[77] = (byte)Temp2;
		Context.oKey[78] = (byte)Temp3;
		Context.oKey[79] = (byte)Temp4;
		// Outer hash over the 80-byte oKey, which is the outer key block followed by the inner
		// digest, gives the HMAC value.
		Result = SBMD.HashMD5(Context.oKey, Context.oKey != null ? Context.oKey.length : 0);
		return Result;
	}

    /**
     * Compresses each full 64-byte block and keeps any remainder under 64 bytes in Context.Buffer,
     * with its length in BufSize. For example, with BufSize 10 and a 150-byte chunk, 54 bytes
     * complete the buffer, one block is taken from offsets 54 to 117, and the last 32 bytes become
     * the new buffer with BufSize 32.
     */
    public static final void HashMACMD5(TMACMD5Context Context, byte[] Chunk)
	{
		// Total Size
		int Size = Chunk != null ? Chunk.length : 0;
		// 32-bit words of the current block
		int[] ChunkX = new int[0];
		int N, N0;

		// A null or empty chunk leaves the context untouched.
		if (Size != 0) {
			Context.Size += Size;
		} else {
			return;
		}

	
		// Initialize generic MD5 array
		ChunkX = (int[]) system.fpc_setlength_dynarr_generic(ChunkX, new int[16], false, true);

			// if Buffer has remnants of previous update
		if ((Context.BufSize ^ 0x80000000) > Integer.MIN_VALUE) {
			// XORing both sides with 0x80000000 makes the signed comparisons act as unsigned ones,
			// so the enclosing test holds exactly when BufSize is non-zero; N is the room left in
			// the buffer.
			N = 64 - Context.BufSize;
			// if new chunk cannot fill it to 64 bytes
			if ((Size ^ 0x80000000) < (N ^ 0x80000000)) {
				// just copy everything into it
				SBUtils.Move(Chunk, 0, Context.Buffer, Context.BufSize, Size);
				Context.BufSize += Size;
				return;
			}
			// Copy rest of source into it
			SBUtils.Move(Chunk, 0, Context.Buffer, Context.BufSize, N);
			// N0 records how many chunk bytes were spent completing the buffer, so the full-block
			// reads below start after them.
			N0 = N;
			Size -= N;
			// Move Buffer to generic MD5 array
			SBUtils.Move(Context.Buffer, 0, ChunkX, 0, 64);
			// Process the completed block
			int[] aBox = new int[1];
			aBox[0] = Context.A;
			int[] bBox = new int[1];
			bBox[0] = Context.B;
			int[] cBox = new int[1];
			cBox[0] = Context.C;
			int[] dBox = new int[1];
			dBox[0] = Context.D;
			SBMD.InternalMD5(ChunkX, aBox, bBox, cBox, dBox);
			Context.A = aBox[0];
			Context.B = bBox[0];
			Context.C = cBox[0];
			Context.D = dBox[0];

			// The buffered block has been compressed, so the buffer is marked empty before the
			// rest is processed.
			Context.BufSize = 0;
		} else {
			// Nothing was buffered, so full blocks are read from the start of the chunk.
			N0 = 0;
		}
			// Is there still enough bytes left to form a chunk?
		N = 0;
		// Compares Size unsigned against 64, since the constant is Integer.MIN_VALUE + 64, so the
		// loop runs once per full block left; N is the offset past N0.
		while ((Size ^ 0x80000000) >= -2147483584) {
			// Copy current chunk into generic MD5 array
			SBUtils.Move(Chunk, N + N0, ChunkX, 0, 64);
			int[] aBox7 = new int[1];
			aBox7[0] = Context.A;
			int[] bBox7 = new int[1];
			bBox7[0] = Context.B;
			int[] cBox7 = new int[1];
			cBox7[0] = Context.C;
			int[] dBox7 = new int[1];
			dBox7[0] = Context.D;
			SBMD.InternalMD5(ChunkX, aBox7, bBox7, cBox7, dBox7);
			Context.A = aBox7[0];
			Context.B = bBox7[0];
			Context.C = cBox7[0];
			Context.D = dBox7[0];
			// Forward source pointer to new position
			N += 64;
			// Subtract a chunk from total size
			Size -= 64;
		}
		// Remnants remaining?
		if ((Size ^ 0x80000000) <= Integer.MIN_VALUE) {
			// Reached only when Size is 0, meaning the chunk ended on a block boundary and Buffer
			// stays empty.
			return;
		}
			// Move them to Buffer
			SBUtils.Move(Chunk, N + N0, Context.Buffer, 0, Size);
			// Set Buffer size to match Size
			Context.BufSize = Size;
	}

	/**
	 * Copies Count bytes of Chunk starting at Offset into a new array and passes that to the
	 * whole-array overload.
	 */
	public static final void HashMACMD5(TMACMD5Context Context, byte[] Chunk, int Offset, int Count)
	{
		byte[] TmpBuf = new byte[0];
			TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Count], false, true);
			SBUtils.Move(Chunk, Offset, TmpBuf, 0, Count);
			HashMACMD5(Context, TmpBuf);
			SBUtils.ReleaseArray(new byte[][] { TmpBuf });
	}

	/**
	 * Computes the code over the first Size bytes of Buffer without a context. A single loop runs
	 * the inner hash: first the iKey block, then the full blocks of Buffer, then one or two blocks
	 * of Addon holding the trailing partial block, padding and length.
	 */
	public static final TMessageDigest128 HashMACMD5(byte[] Buffer, int Size, byte[] Key)
	{
		TMessageDigest128 Result = new TMessageDigest128();
		
		byte[] NKey = new byte[64];
		byte[] iKey = new byte[64];
        // Size of addon, it is 128 because data can go into 2 blocks
        byte[] Addon = new byte[0];
        byte[] oKey = new byte[0];
        int[] Chunk = new int[0];
        byte[] LTemp = new byte[0];
        int Offset, ChunkI;

		// Addon holds up to two blocks of padding and the 64-bit length
		Addon = (byte[]) system.fpc_setlength_dynarr_generic(Addon, new byte[128], false, true);
		oKey = (byte[]) system.fpc_setlength_dynarr_generic(oKey, new byte[80], false, true);
		SBUtils.ZeroMemory(NKey, 0, 64);
		// Same key handling as InitializeMACMD5: keys up to 64 bytes are zero-padded and longer
		// ones are replaced by their MD5 digest; Result is only scratch space here and is
		// overwritten at the end.
		if ((Key != null ? Key.length : 0) <= 64) {
			SBUtils.Move(Key, 0, NKey, 0, Key != null ? Key.length : 0);
		} else {
			SBMD.HashMD5(Key, Key != null ? Key.length : 0).fpcDeepCopy(Result);
			LTemp = SBUtils.DigestToByteArray128(Result);
			SBUtils.Move(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
		}

		for (int N0 = 0; N0 <= 63; N0++)
		{
			int N1 = (int)((int)(NKey[N0] & 0xFF)) ^ HMAC_IPAD;
			iKey[N0] = (byte)((byte)(N1 & 0xFF));
			int N2 = (int)((int)(NKey[N0] & 0xFF)) ^ HMAC_OPAD;
			oKey[N0] = (byte)((byte)(N2 & 0xFF));
		}
		int A = 0x67452301;
		int B = 0xEFCDAB89;
		int C = 0x98BADCFE;
		int D = 0x10325476;

		// Bit length of the iKey block plus the message, with Size treated as unsigned; a Size of
		// 100 gives (100 + 64) * 8 = 1312.
		long Count = (((long)Size & 0xffffffffL) + 64) << 3;

		// Zero buffer
		SBUtils.ZeroMemory(Addon);
		Offset = 0;
		// Fill buffer with the trailing partial block
		int T = (int)Size & 0x3f;
		// Is (T<56)?
		int ToAdd;
		// T counts the bytes past the last full block. For a Size of 100, T is 36 and ToAdd is 20,
		// so the length goes at Addon offset 56.
		if (56 - T > 0) {
			ToAdd = 56 - T;
		} else {
			ToAdd = 120 - T;
		}
		// Setting the marker before the copy does no harm, because the copy below fills only
		// Addon[0..T).
		Addon[T] = (byte)0x80;
		SBUtils.Move(Buffer, Size - T, Addon, 0, T);

		// The 8 length bytes end at offset 64 or 128 of Addon, matching one or two padding blocks.
		SBUtils.Move(SBUtils.GetBytes64(((long)Count)), 0, Addon, ToAdd + T, 8);
		Chunk = (int[]) system.fpc_setlength_dynarr_generic(Chunk, new int[16], false, true);

		// Offset counts inner-hash bytes already fed, including the iKey block. At Offset 0 the
		// block is iKey, and while Offset is at most Size it is Buffer[Offset-64..Offset). After
		// that Addon supplies its first block, and its second once Offset exceeds Size + 64.
		do {
			if (Offset != 0) {
				// More than 1 block can be formed from Buffer?
				if ((Size ^ 0x80000000) < (Offset ^ 0x80000000)) {
					// Past the 1st block of Addon?
					if ((Size + 64 ^ 0x80000000) < (Offset ^ 0x80000000)) {
						// Get 2nd block of Addon
						ChunkI = 64;
					} else {
						// Get 1st block of Addon
						ChunkI = 0;
					}
					SBUtils.Move(Addon, ChunkI, Chunk, 0, 64);
				} else {
					SBUtils.Move(Buffer, Offset - 64, Chunk, 0, 64);
				}
			} else {	
				SBUtils.Move(iKey, 0, Chunk, 0, 64);
			}

			int[] aBox = new int[1];
			aBox[0] = A;
			int[] bBox = new int[1];
			bBox[0] = B;
			int[] cBox = new int[1];
			cBox[0] = C;
			int[] dBox = new int[1];
			dBox[0] = D;
			SBMD.InternalMD5(Chunk, aBox, bBox, cBox, dBox);
			A = aBox[0];
			B = bBox[0];
			C = cBox[0];
			D = dBox[0];
			// The loop stops when Offset equals Size + ToAdd + 8 + 64. For a Size of 100 that is
			// 192, reached after three blocks: iKey, Buffer[0..64) and the first block of Addon.
			Offset += 64;
		} while (!(Size + ToAdd + 8 + 64 == Offset));

		// As in FinalizeMACMD5, the inner digest is appended to oKey with the lowest byte of each
		// word first, so one MD5 over 80 bytes gives the result.
		byte Temp = (byte)(byte)((byte)(A & 0xFF));
		byte Temp0 = (byte)(byte)((byte)((A & 0xFF00) >>> 8));
		byte Temp1 = (byte)(byte)((byte)((A & 0xFF0000) >>> 16));
		byte Temp2 = (byte)(byte)((byte)((A & 0xFF000000) >>> 24));
		oKey[64] = (byte)Temp;
		oKey[65] = (byte)Temp0;
		oKey[66] = (byte)Temp1;
		oKey[67] = (byte)Temp2;
		Temp = (byte)(byte)((byte)(B & 0xFF));
		Temp0 = (byte)(byte)((byte)((B & 0xFF00) >>> 8));
		Temp1 = (byte)(byte)((byte)((B & 0xFF0000) >>> 16));
		Temp2 = (byte)(byte)((byte)((B & 0xFF000000) >>> 24));
		oKey[68] = (byte)Temp;
		oKey[69] = (byte)Temp0;
		oKey[70] = (byte)Temp1;
		oKey[71] = (byte)Temp2;
		Temp = (byte)((byte)(C & 0xFF));
		Temp0 = (byte)((byte)((C & 0xFF00) >>> 8));
		Temp1 = (byte)((byte)((C & 0xFF0000) >>> 16));
		Temp2 = (byte)((byte)((C & 0xFF000000) >>> 24));
		oKey[72] = (byte)Temp;
		oKey[73] = (byte)Temp0;
		oKey[74] = (byte)Temp1;
		oKey[75] = (byte)Temp2;
		Temp = (byte)((byte)(D & 0xFF));
		Temp0 = (byte)((byte)((D & 0xFF00) >>> 8));
		Temp1 = (byte)((byte)((D & 0xFF0000) >>> 16));
		Temp2 = (byte)((byte)((D & 0xFF000000) >>> 24));
		oKey[76] = (byte)Temp;
		oKey[77] = (byte)Temp0;
		oKey[78] = (byte)Temp1;
		oKey[79] = (byte)Temp2;
		
		SBMD.HashMD5(oKey, oKey != null ? oKey.length : 0).fpcDeepCopy(Result);
		return Result;
	}

	///////////////////////////////////////////////////////////////////////////
	//                                                                       //
	//                               HMAC-SHA1                               //
	//                                                                       //
	///////////////////////////////////////////////////////////////////////////
    public static final void InitializeMACSHA1(TMACSHA1Context Context, byte[] Key)
	{
		// As with MD5, Size counts only message bytes, and the iKey block compressed at the end of
		// this method is added back in FinalizeMACSHA1.
		Context.Size = 0;

		if ((Context.Buffer != null ? Context.Buffer.length : 0) == 64) {
			SBUtils.ZeroMemory(Context.Buffer);
		} else {
			Context.Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Context.Buffer, new byte[64], false, true);
		}
		if ((Context.NKey != null ? Context.NKey.length : 0) == 64) {
			SBUtils.ZeroMemory(Context.NKey);
		} else {
			Context.NKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.NKey, new byte[64], false, true);
		}
		if ((Context.iKey != null ? Context.iKey.length : 0) != 64) {
			Context.iKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.iKey, new byte[64], false, true);
		}
		// oKey is 84 bytes: the 64-byte outer key block plus the 20 inner-digest bytes that
		// FinalizeMACSHA1 writes at indices 64 to 83.
		if ((Context.oKey != null ? Context.oKey.length : 0) != 84) {
			Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[84], false, true);
		}
		Context.BufSize = 0;
		// A key over 64 bytes is replaced by its 20-byte SHA-1 digest; NKey was zeroed above, so
		// shorter keys and digests are zero-padded.
		if ((Key != null ? Key.length : 0) <= 64) {
			SBUtils.Move(Key, 0, Context.NKey, 0, Key != null ? Key.length : 0);
		} else {
			TMessageDigest160 Res = new TMessageDigest160();
			SBSHA.HashSHA1(Key, Key != null ? Key.length : 0).fpcDeepCopy(Res);
			byte[] LTemp;
			LTemp = SBUtils.DigestToByteArray160(Res);
			SBUtils.Move(LTemp, 0, Context.NKey, 0, LTemp != null ? LTemp.length : 0);
			SBUtils.ReleaseArray(new byte[][] { LTemp });
		}

		for (int N = 0, stop = (Context.NKey != null ? Context.NKey.length : 0) - 1 ; N <= stop ; N++)
		{
			int N0 = (int)((int)(Context.NKey[N] & 0xFF)) ^ HMAC_IPAD;
			Context.iKey[N] = (byte)((byte)(N0 & 0xFF));
			int N1 = (int)((int)(Context.NKey[N] & 0xFF)) ^ HMAC_OPAD;
			Context.oKey[N] = (byte)((byte)(N1 & 0xFF));
		}
		// Five initial chaining words, which BlockMACSHA1 reads and updates in the context.
		Context.A = 0x67452301;
		Context.B = 0xEFCDAB89;
		Context.C = 0x98BADCFE;
		Context.D = 0x10325476;
		Context.E = 0xC3D2E1F0;

		// Go to 1st block
		BlockMACSHA1(Context.iKey, Context);
	}

	/**
	 * Pads the buffered remainder, completes the inner hash, then hashes oKey, which is the outer
	 * key block followed by the inner digest. A to E are left holding the inner state, so
	 * InitializeMACSHA1 must run before the context is used again.
	 */
	public static final TMessageDigest160 FinalizeMACSHA1(TMACSHA1Context Context)
	{
		TMessageDigest160 Result = new TMessageDigest160();
        byte[] Tail = new byte[128];
        int N;
        byte[] SrcP = new byte[0];
        byte[] TmpBuf = new byte[0];
        int Temp;

		SBUtils.ZeroMemory(Tail, 0, 128);
		// Bit count including the 64-byte iKey block; a Size of 10 gives (10 + 64) * 8 = 592.
		// ToAdd places the 8 length bytes at offset 56, or at 120 when BufSize is 56 or more.
		long Count = (Context.Size + (Context.iKey != null ? Context.iKey.length : 0)) << 3;
		int ToAdd;
		if (56 - Context.BufSize > 0) {
			ToAdd = 56 - Context.BufSize;
		} else {
			ToAdd = 120 - Context.BufSize;
		}
		if (Context.BufSize > 0) {
			SBUtils.Move(Context.Buffer, 0, Tail, 0, Context.BufSize);
		}
		// The high 32 bits of the length come first, and each word's GetBytes32 bytes are written
		// in reverse order, index 3 down to 0, so the length fills the 8 bytes starting at BufSize
		// + ToAdd.
		Temp = (int)(long)(Count >>> 32);
		SrcP = SBUtils.GetBytes32(Temp);
		N = 0;

		while (N < 4) {
			Tail[N + ToAdd + Context.BufSize] = (byte)((byte)(SrcP[3 - N] & 0xFF));
			N++;
		}
		Temp = (int)Count;
		SrcP = SBUtils.GetBytes32(Temp);
		N = 0;
		while (N < 4) {
			Tail[N + ToAdd + Context.BufSize + 4] = (byte)((byte)(SrcP[3 - N] & 0xFF));
			N++;
		}
		// The marker is written after the length bytes but never overlaps them, since the length
		// starts at 56 or 120 and BufSize is below 64.
		Tail[Context.BufSize] = (byte)0x80;
		int ToDo = Context.BufSize + ToAdd + 8;
		TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[64], false, true);
		SBUtils.Move(Tail, 0, TmpBuf, 0, 64);
		BlockMACSHA1(TmpBuf, Context);
		if (ToDo > 64) {
			SBUtils.Move(Tail, 64, TmpBuf, 0, 64);
			BlockMACSHA1(TmpBuf, Context);
		}

		SBUtils.ReleaseArray(new byte[][] { TmpBuf });
		// Each state word's GetBytes32 bytes are stored reversed into oKey[64..83], the same
		// reversal used for the length, taking A to E in order.
		SrcP = SBUtils.GetBytes32(Context.A);
		Context.oKey[64 + 0] = (byte)((byte)(SrcP[3] & 0xFF));
		Context.oKey[64 + 1] = (byte)((byte)(SrcP[2] & 0xFF));
		Context.oKey[64 + 2] = (byte)((byte)(SrcP[1] & 0xFF));
		Context.oKey[64 + 3] = (byte)((byte)(SrcP[0] & 0xFF));
		SrcP = SBUtils.GetBytes32(Context.B);
		Context.oKey[64 + 4] = (byte)((byte)(SrcP[3] & 0xFF));
		Context.oKey[64 + 5] = (byte)((byte)(SrcP[2] & 0xFF));
		Context.oKey[64 + 6] = (byte)((byte)(SrcP[1] & 0xFF));
		Context.oKey[64 + 7] = (byte)((byte)(SrcP[0] & 0xFF));
		SrcP = SBUtils.GetBytes32(Context.C);
		Context.oKey[64 + 8] = (byte)((byte)(SrcP[3] & 0xFF));
		Context.oKey[64 + 9] = (byte)((byte)(SrcP[2] & 0xFF));
		Context.oKey[64 + 10] = (byte)((byte)(SrcP[1] & 0xFF));
		Context.oKey[64 + 11] = (byte)((byte)(SrcP[0] & 0xFF));
		SrcP = SBUtils.GetBytes32(Context.D);
		Context.oKey[64 + 12] = (byte)((byte)(SrcP[3] & 0xFF));
		Context.oKey[64 + 13] = (byte)((byte)(SrcP[2] & 0xFF));
		Context.oKey[64 + 14] = (byte)((byte)(SrcP[1] & 0xFF));
		Context.oKey[64 + 15] = (byte)((byte)(SrcP[0] & 0xFF));
		SrcP = SBUtils.GetBytes32(Context.E);
		Context.oKey[64 + 16] = (byte)((byte)(SrcP[3] & 0xFF));
		Context.oKey[64 + 17] = (byte)((byte)(SrcP[2] & 0xFF));
		Context.oKey[64 + 18] = (byte)((byte)(SrcP[1] & 0xFF));
		Context.oKey[64 + 19] = (byte)((byte)(SrcP[0] & 0xFF));

		// The outer SHA-1 runs over all 84 bytes of oKey and gives the HMAC value.
		Result = SBSHA.HashSHA1(Context.oKey, Context.oKey != null ? Context.oKey.length : 0);
		return Result;
	}

	/**
	 * Feeds the first Size bytes of Chunk into the inner SHA-1 hash, buffering the same way as
	 * HashMACMD5: it completes the partial buffer first, compresses full 64-byte blocks and keeps
	 * the rest in Buffer. A Size of 0 returns without changing the context.
	 */
	public static final void HashMACSHA1(TMACSHA1Context Context, byte[] Chunk, int Size)
	{
		if (Size != 0) {
			Context.Size += Size;
		} else {
			return;
		}
		
		byte[] TmpBuf = new byte[0];
		int Left, ChunkI = 0, N;
			// if Buffer has remnants of previous update
		if ((Context.BufSize ^ 0x80000000) > (0x80000000)) {
			// Left is the free room in Buffer; the enclosing XOR test is an unsigned check that
			// BufSize is non-zero.
			Left = 64 - Context.BufSize;
			// if new chunk cannot fill it to 64 bytes
			if ((Size ^ 0x80000000) < (Left ^ 0x80000000)) {
				// just copy everything into it
				SBUtils.Move(Chunk, 0, Context.Buffer, Context.BufSize, Size);
				Context.BufSize += Size;
				return;
			} else {
				// Copy rest of source into it
				SBUtils.Move(Chunk, 0, Context.Buffer, Context.BufSize, Left);
				// ChunkI skips the Left bytes already used to fill the buffer; the buffer is then
				// compressed in place and emptied.
				ChunkI += Left;
				Size -= Left;
				BlockMACSHA1(Context.Buffer, Context);
				Context.BufSize = 0;
			}
		}
		// Initialize temporary buffer to hold a chunk
		N = 0;
		TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[64], false, true);
		// Unsigned test that at least 64 bytes remain; as an int, 0x80000040 is Integer.MIN_VALUE
		// + 64.
		while ((Size ^ 0x80000000) >= (0x80000040)) {
			SBUtils.Move(Chunk, ChunkI + N, TmpBuf, 0, 64);
			BlockMACSHA1(TmpBuf, Context);
			N += 64;
			Size -= 64;
		}
		SBUtils.ReleaseArray(new byte[][] { TmpBuf });
		// Remnants remaining?
		if (!((Size ^ 0x80000000) > (0x80000000))) {
			// Size is zero here, so the data ended on a block boundary and Buffer stays empty.
			return;
		}
		// Move them to Buffer
		SBUtils.Move(Chunk, ChunkI + N, Context.Buffer, 0, Size);
		// Set Buffer size to match Size
		Context.BufSize = Size;
	}

	/**
	 * Copies Count bytes from Offset with CloneBuffer and hashes the copy through the overload
	 * that takes a size, using the copy's length as that size.
	 */
	public static final void HashMACSHA1(TMACSHA1Context Context, byte[] Chunk, int Offset, int Count)
	{
		byte[] TmpBuf = new byte[0];
		TmpBuf = SBUtils.CloneBuffer(Chunk, Offset, Count);
		HashMACSHA1(Context, TmpBuf, TmpBuf != null ? TmpBuf.length : 0);
        SBUtils.ReleaseArray(new byte[][] { TmpBuf });
    }

    /**
     * Computes the code over the whole of Buffer, laid out like the one-shot MD5 version: the iKey
     * block, the full message blocks, then one or two Addon blocks with the tail, padding and
     * length. Each block is reordered and expanded to 80 words inline instead of through
     * BlockMACSHA1, because the state lives in local variables.
     */
    public static final TMessageDigest160 HashMACSHA1(byte[] Buffer, byte[] Key)
	{
		int Size = Buffer != null ? Buffer.length : 0;
		TMessageDigest160 Result = new TMessageDigest160();
        byte[] Addon = new byte[128];
        byte[] NKey = new byte[64];
        byte[] iKey = new byte[64];
        int N, N0, N1;
        int A, B, C, D, E;
		int T;

		int[] Chunk = new int[0];
        byte[] oKey = new byte[0];
        byte[] SrcP = new byte[0];
        byte[] LTemp = new byte[0];
        byte ToAdd;
        int J, Temp;
        long Count = 0;

		// Chunk holds 80 words because the expansion below fills words 16 to 79.
		Chunk = (int[]) system.fpc_setlength_dynarr_generic(Chunk, new int[80], false, true);
		oKey = (byte[]) system.fpc_setlength_dynarr_generic(oKey, new byte[84], false, true);
		SBUtils.ZeroMemory(Addon, 0, 128);
		SBUtils.ZeroMemory(NKey, 0, 64);
		if ((Key != null ? Key.length : 0) <= 64) {
			SBUtils.Move(Key, 0, NKey, 0, Key != null ? Key.length : 0);
		} else {
			SBSHA.HashSHA1(Key, Key != null ? Key.length : 0).fpcDeepCopy(Result);
			LTemp = SBUtils.DigestToByteArray160(Result);
			SBUtils.Move(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
			SBUtils.ReleaseArray(new byte[][] { LTemp });
		}

		// The loop ends once N passes 63, so it covers all 64 key bytes.
		N = 0;
		do {
			N0 = (int)((int)(NKey[N] & 0xFF)) ^ HMAC_IPAD;
			iKey[N] = (byte)((byte)(N0 & 0xFF));
			N1 = (int)((int)(NKey[N] & 0xFF)) ^ HMAC_OPAD;
			oKey[N] = (byte)((byte)(N1 & 0xFF));
			N++;
		} while (!((N ^ 0x80000000) > (63 ^ 0x80000000)));

		A = 0x67452301;
		B = 0xEFCDAB89;
		C = 0x98BADCFE;
		D = 0x10325476;
		E = 0xC3D2E1F0;
		// A Size of 100 gives (100 + 64) * 8 = 1312 bits, with T 36 and ToAdd 20, so the length
		// fills Addon[56..63].
		Count = (((long)Size & 0xffffffffL) + 64) << 3;

			int tempVar = (int)Size;
		T = tempVar & 63;
		// Is (T<56)?
		if (56 - T > 0) {
			// ToAdd ranges from 1 to 64, so the cast to byte keeps it positive.
			ToAdd = (byte)(56 - T);
		} else {
			ToAdd = (byte)(120 - T);
		}
		// As in the MD5 version, the marker written before the copy survives, because the copy
		// covers only Addon[0..T).
		Addon[T] = (byte)0x80;
		SBUtils.Move(Buffer, Size - T, Addon, 0, T);
		// The length is written high word first, with each word's GetBytes32 bytes reversed, in
		// the same layout as FinalizeMACSHA1.
		Temp = (int)(long)(Count >>> 32);
		SrcP = SBUtils.GetBytes32(Temp);
		J = 0;
			do {
				Addon[J + ToAdd + T] = (byte)(SrcP[3 - J] & 0xFF);
				J++;
			} while (!((J ^ 0x80000000) > (3 ^ 0x80000000)));
		Temp = (int)Count;
		SrcP = SBUtils.GetBytes32(Temp);
		J = 0;
			do {
				Addon[J + ToAdd + T + 4] = (byte)(SrcP[3 - J] & 0xFF);
				J++;
			} while (!((J ^ 0x80000000) > (3 ^ 0x80000000)));
		N = 0;
		// Blocks are chosen as in the one-shot MD5 loop: N 0 is iKey, N up to Size takes
		// Buffer[N-64..N), then the first block of Addon, and the second once N exceeds Size + 64.
		do {
			// Put 1st block into TmpBuf?
			if (N != 0) {
				// More than 1 block can be formed from Buffer?
				if ((Size ^ 0x80000000) < (N ^ 0x80000000)) {
					// Past the 1st block of Addon?
					if ((Size + 64 ^ 0x80000000) < (N ^ 0x80000000)) {
						// Get 2nd block of addon
						SBUtils.Move(Addon, 64, Chunk, 0, 64);
					} else {
						// Get 1st block of addon
						SBUtils.Move(Addon, 0, Chunk, 0, 64);
					}
				} else {
					// Get previous block from Buffer
					SBUtils.Move(Buffer, N - 64, Chunk, 0, 64);
				}
			} else {	
				// Stuff iKey
				SBUtils.Move(iKey, 0, Chunk, 0, 64);
			}
			// Process it
				J = 0;
				// Rebuilds each of the first 16 words from its GetBytes32 bytes in reverse
				// significance, the same reordering BlockMACSHA1 applies.
				do {
					SrcP = SBUtils.GetBytes32(Chunk[J]);
					Temp = (SrcP[0] & 0xFF) << 24 | (SrcP[1] & 0xFF) << 16
						| (SrcP[2] & 0xFF) << 8 | (SrcP[3] & 0xFF);
					Chunk[J] = Temp;
					J++;
				} while (!((J ^ 0x80000000) > (15 ^ 0x80000000)));

				J = 16;
				do {
					// Expand to 80 words
					Temp = Chunk[J - 8] ^ Chunk[J - 3] ^ Chunk[J - 14]
							^ Chunk[J - 16];
					// Word J is the XOR of words J-3, J-8, J-14 and J-16, rotated left by one bit.
					Chunk[J] = Temp << 1 | (Temp >>> 31);
					J++;
				} while (!((J ^ 0x80000000) > (79 ^ 0x80000000)));
			int[] aBox = new int[1];
			aBox[0] = A;
			int[] bBox = new int[1];
			bBox[0] = B;
			int[] cBox = new int[1];
			cBox[0] = C;
			int[] dBox = new int[1];
			dBox[0] = D;
			int[] eBox = new int[1];
			eBox[0] = E;
			SBSHA.InternalSHA1(Chunk, aBox, bBox, cBox, dBox, eBox);
			A = aBox[0];
			B = bBox[0];
			C = cBox[0];
			D = dBox[0];
			E = eBox[0];
			// The loop stops when N reaches Size + ToAdd + 8 + 64, which covers the iKey block
			// plus the padded message.
			N += 64;
		} while (!((Size + (int)ToAdd + 8 + 64 == N)));
		// The inner digest is appended to oKey[64..83] with the same byte reversal as in
		// FinalizeMACSHA1.
		SrcP = SBUtils.GetBytes32(A);
		oKey[64 + 0] = (byte)(SrcP[3] & 0xFF);
		oKey[64 + 1] = (byte)(SrcP[2] & 0xFF);
		oKey[64 + 2] = (byte)(SrcP[1] & 0xFF);
		oKey[64 + 3] = (byte)(SrcP[0] & 0xFF);
		SrcP = SBUtils.GetBytes32(B);
		oKey[64 + 4] = (byte)(SrcP[3] & 0xFF);
		oKey[64 + 5] = (byte)(SrcP[2] & 0xFF);
		oKey[64 + 6] = (byte)(SrcP[1] & 0xFF);
		oKey[64 + 7] = (byte)(SrcP[0] & 0xFF);
		SrcP = SBUtils.GetBytes32(C);
		oKey[64 + 8] = (byte)(SrcP[3] & 0xFF);
		oKey[64 + 9] = (byte)(SrcP[2] & 0xFF);
		oKey[64 + 10] = (byte)(SrcP[1] & 0xFF);
		oKey[64 + 11] = (byte)(SrcP[0] & 0xFF);
		SrcP = SBUtils.GetBytes32(D);
		oKey[64 + 12] = (byte)(SrcP[3] & 0xFF);
		oKey[64 + 13] = (byte)(SrcP[2] & 0xFF);
		oKey[64 + 14] = (byte)(SrcP[1] & 0xFF);
		oKey[64 + 15] = (byte)(SrcP[0] & 0xFF);
		SrcP = SBUtils.GetBytes32(E);
		oKey[64 + 16] = (byte)(SrcP[3] & 0xFF);
		oKey[64 + 17] = (byte)(SrcP[2] & 0xFF);
		oKey[64 + 18] = (byte)(SrcP[1] & 0xFF);
		oKey[64 + 19] = (byte)(SrcP[0] & 0xFF);
		SBSHA.HashSHA1(oKey, oKey != null ? oKey.length : 0).fpcDeepCopy(Result);
		return Result;
	}

	///////////////////////////////////////////////////////////////////////////
	//                                                                       //
	//                             HMAC-SHA-XXX                              //
	//                                                                       //
	///////////////////////////////////////////////////////////////////////////
    public static final void InitializeMACSHA256(TMACSHA256Context Context, byte[] Key)
	{
		// Context.oKey keeps the 64-byte outer key block for FinalizeMACSHA256, while the inner
		// key block exists only in a local array and is fed into Context.Ctx before the method
		// returns.
		int N;
		int N0;

		TMessageDigest256 Res = new TMessageDigest256();
		byte[] NKey = new byte[64];
		byte[] iKey = new byte[0];
		byte[] LTemp = new byte[0];
        iKey = (byte[]) system.fpc_setlength_dynarr_generic(iKey, new byte[64], false, true);

		// Initialize hashing engine
		Context.Ctx.Initialize();

		// Initialize oKey to 64 bytes
		if ((Context.oKey != null ? Context.oKey.length : 0) != 64) {
			// Here oKey is only the 64-byte outer key block; unlike the MD5 and SHA-1 variants it
			// keeps no room for the digest, which Finalize hashes separately.
			Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[64], false, true);
		}
		// Zero out NKey
		SBUtils.ZeroMemory(NKey, 0, 64);

		// if Key fits into 64 bytes padded with zeros
		if ((Key != null ? Key.length : 0) <= 64) {
			SBUtils.Move(Key, 0, NKey, 0, Key != null ? Key.length : 0);
		} else {
			// Hash Key and put result instead
			SBSHA2.HashSHA256(Key, 0, Key != null ? Key.length : 0).fpcDeepCopy(Res);
			// A key over 64 bytes becomes its 32-byte SHA-256 digest, which is zero-padded to 64
			// bytes in NKey.
			LTemp = SBUtils.DigestToByteArray256(Res);
			SBUtils.Move(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
			SBUtils.ReleaseArray(new byte[][] { LTemp });
		}
		for (N = 0; N <= 63; N++)
		{
			N0 = (int)((int)(NKey[N] & 0xFF)) ^ HMAC_IPAD;
			iKey[N] = (byte)((byte)(N0 & 0xFF));
			int N1 = (int)((int)(NKey[N] & 0xFF)) ^ HMAC_OPAD;
			Context.oKey[N] = (byte)((byte)(N1 & 0xFF));
		}

		// Initialize hashing engine
		SBSHA2.InitializeSHA256(Context.Ctx);
		// Hash XORed key
		SBSHA2.HashSHA256(Context.Ctx, iKey, 0, iKey != null ? iKey.length : 0);
	}

	/**
	 * Finalizes the inner hash and copies the digest into Temp. It then runs a fresh SHA-256 over
	 * oKey followed by the 256 >>> 3 = 32 digest bytes.
	 */
	public static final TMessageDigest256 FinalizeMACSHA256(TMACSHA256Context Context)
	{
		TMessageDigest256 Result = new TMessageDigest256();
		TSHA256Context Ctx = new TSHA256Context();
		TMessageDigest256 Temp = new TMessageDigest256();

		Result = SBSHA2.FinalizeSHA256(Context.Ctx);
		Result.fpcDeepCopy(Temp);
		SBSHA2.InitializeSHA256(Ctx);
		SBSHA2.HashSHA256(Ctx, Context.oKey, 0, Context.oKey != null ? Context.oKey.length : 0);
		SBSHA2.HashSHA256(Ctx, SBUtils.DigestToByteArray256(Temp), 0, 256 >>> 3);
		Result = SBSHA2.FinalizeSHA256(Ctx);
		return Result;
	}

	/**
	 * Size bytes from StartIndex go straight to the inner SHA-256 context; this class keeps no
	 * buffer of its own for SHA-2.
	 */
	public static final void HashMACSHA256(TMACSHA256Context Context, byte[] Chunk, int StartIndex, int Size)
	{
		SBSHA2.HashSHA256(Context.Ctx, Chunk, StartIndex, Size);
	}

	/**
	 * Uses 128-byte key blocks: keys up to 128 bytes are zero-padded, longer ones are replaced by
	 * their 64-byte SHA-512 digest, and iKey and oKey are 128 bytes each.
	 */
	public static final void InitializeMACSHA512(TMACSHA512Context Context, byte[] Key)
	{
		int N;
		int N0;

		TMessageDigest512 Res = new TMessageDigest512();
		byte[] NKey = new byte[128];
		byte[] iKey = new byte[0];
		byte[] LTemp = new byte[0];
		iKey = (byte[]) system.fpc_setlength_dynarr_generic(iKey, new byte[128], false, true);

		// Initialize hashing engine
		Context.Ctx.Initialize();

		// Initialize oKey to 128 bytes
		if ((Context.oKey != null ? Context.oKey.length : 0) != 128) {
			Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[128], false, true);
		}
		// Zero out NKey
		SBUtils.ZeroMemory(NKey, 0, 128);

		// if Key fits into 128 bytes padded with zeros
		if ((Key != null ? Key.length : 0) <= 128) {
			// Move Key into NKey and leave it to zeropad it
			SBUtils.Move(Key, 0, NKey, 0, Key != null ? Key.length : 0);
		} else {
			// Hash Key and put result instead
			SBSHA2.HashSHA512(Key, 0, Key != null ? Key.length : 0).fpcDeepCopy(Res);
			LTemp = SBUtils.DigestToByteArray512(Res);
			SBUtils.Move(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
			SBUtils.ReleaseArray(new byte[][] { LTemp });
		}
		for (N = 0; N <= 127; N++)
		{
			N0 = (int)((int)(NKey[N] & 0xFF)) ^ HMAC_IPAD;
			iKey[N] = (byte)((byte)(N0 & 0xFF));
			int N1 = (int)((int)(NKey[N] & 0xFF)) ^ HMAC_OPAD;
			Context.oKey[N] = (byte)((byte)(N1 & 0xFF));
		}

		// Initialize hashing engine
		SBSHA2.InitializeSHA512(Context.Ctx);
		// Hash XORed key
		SBSHA2.HashSHA512(Context.Ctx, iKey, 0, iKey != null ? iKey.length : 0);
	}

	/**
	 * Same two-stage finish as FinalizeMACSHA256, hashing the 128-byte outer key block and then
	 * 512 >>> 3 = 64 inner-digest bytes.
	 */
	public static final TMessageDigest512 FinalizeMACSHA512(TMACSHA512Context Context)
	{
		TMessageDigest512 Result = new TMessageDigest512();
		TSHA512Context Ctx = new TSHA512Context();
		TMessageDigest512 Temp = new TMessageDigest512();
		Result = SBSHA2.FinalizeSHA512(Context.Ctx);
		Result.fpcDeepCopy(Temp);
		SBSHA2.InitializeSHA512(Ctx);
		SBSHA2.HashSHA512(Ctx, Context.oKey, 0, Context.oKey != null ? Context.oKey.length : 0);
		SBSHA2.HashSHA512(Ctx, SBUtils.DigestToByteArray512(Temp), 0, 512 >>> 3);
		Result = SBSHA2.FinalizeSHA512(Ctx);
		return Result;
	}

	/**
	 * Passes the bytes straight to the inner SHA-512 context.
	 */
	public static final void HashMACSHA512(TMACSHA512Context Context, byte[] Chunk, int StartIndex, int Size)
	{
		SBSHA2.HashSHA512(Context.Ctx, Chunk, StartIndex, Size);
	}

	/**
	 * SHA-224 HMAC shares TMACSHA256Context and its 64-byte key blocks; a key over 64 bytes is
	 * replaced by its 28-byte SHA-224 digest.
	 */
	public static final void InitializeMACSHA224(TMACSHA256Context Context, byte[] Key)
	{
		int N;
		int N0;
		TMessageDigest224 Res = new TMessageDigest224();
		byte[] NKey = new byte[64];
		byte[] iKey = new byte[0];
		byte[] LTemp = new byte[0];
		iKey = (byte[]) system.fpc_setlength_dynarr_generic(iKey, new byte[64], false, true);

		// Initialize hashing engine
		Context.Ctx.Initialize();

		// Initialize oKey to 64 bytes
		if ((Context.oKey != null ? Context.oKey.length : 0) != 64) {
			Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[64], false, true);
		}
		// Zero out NKey
		SBUtils.ZeroMemory(NKey, 0, 64);

		// Key fits into 64-bytes padded
		if ((Key != null ? Key.length : 0) <= 64) {
			// Move key into NKey
			SBUtils.Move(Key, 0, NKey, 0, Key != null ? Key.length : 0);
		} else {
			// Hash key and put a result instead of it
			SBSHA2.HashSHA224(Key, 0, Key != null ? Key.length : 0).fpcDeepCopy(Res);
			LTemp = SBUtils.DigestToByteArray224(Res);
			SBUtils.Move(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
			SBUtils.ReleaseArray(new byte[][] { LTemp });
		}

		// Compute iKey and oKey
		for (N = 0; N <= 63; N++)
		{
			// iKey - Xor NKey by 36
			N0 = (int)((int)(NKey[N] & 0xFF)) ^ HMAC_IPAD;
			iKey[N] = (byte)((byte)(N0 & 0xFF));
			// oKey - Xor NKey by 5C
			int N1 = (int)((int)(NKey[N] & 0xFF)) ^ HMAC_OPAD;
			Context.oKey[N] = (byte)((byte)(N1 & 0xFF));
		}

		// Initialize hashing engine
		SBSHA2.InitializeSHA224(Context.Ctx);
		// Hash XORed key
		SBSHA2.HashSHA224(Context.Ctx, iKey, 0, iKey != null ? iKey.length : 0);
	}

	/**
	 * Hashes the 64-byte oKey and then the 224 >>> 3 = 28 inner-digest bytes in a fresh context.
	 */
	public static final TMessageDigest224 FinalizeMACSHA224(TMACSHA256Context Context)
	{
		TMessageDigest224 Result = new TMessageDigest224();
		TSHA256Context Ctx = new TSHA256Context();
		TMessageDigest224 Temp = new TMessageDigest224();

		// Finalize digest of iKey
		Result = SBSHA2.FinalizeSHA224(Context.Ctx);
		Result.fpcDeepCopy(Temp);

		SBSHA2.InitializeSHA224(Ctx);
		SBSHA2.HashSHA224(Ctx, Context.oKey, 0, Context.oKey != null ? Context.oKey.length : 0);
		SBSHA2.HashSHA224(Ctx, SBUtils.DigestToByteArray224(Temp), 0, 224 >>> 3);
		Result = SBSHA2.FinalizeSHA224(Ctx);
		return Result;
	}

	/**
	 * Passes the bytes straight to the inner SHA-224 context held in the SHA-256 context type.
	 */
	public static final void HashMACSHA224(TMACSHA256Context Context, byte[] Chunk, int StartIndex, int Size)
	{
		SBSHA2.HashSHA224(Context.Ctx, Chunk, StartIndex, Size);
	}


	/**
	 * SHA-384 HMAC shares TMACSHA512Context and its 128-byte key blocks; a key over 128 bytes
	 * becomes its 48-byte SHA-384 digest.
	 */
	public static final void InitializeMACSHA384(TMACSHA512Context Context, byte[] Key)
	{
		int N;
		int N0;

		TMessageDigest384 Res = new TMessageDigest384();
		byte[] NKey = new byte[128];
		byte[] iKey = new byte[0];
		byte[] LTemp = new byte[0];
		iKey = (byte[]) system.fpc_setlength_dynarr_generic(iKey, new byte[128], false, true);

		// Initialize hashing engine
		Context.Ctx.Initialize();

		// Initialize oKey to 128 bytes
		if ((Context.oKey != null ? Context.oKey.length : 0) != 128) {
			Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[128], false, true);
		}
		// Zero out NKey
		SBUtils.ZeroMemory(NKey, 0, 128);

		// if Key fits into 128 bytes padded with zeros
		if ((Key != null ? Key.length : 0) <= 128) {
			// Move Key into NKey and leave it to zeropad it
			SBUtils.Move(Key, 0, NKey, 0, Key != null ? Key.length : 0);
		} else {
			// Hash Key and put result instead
			SBSHA2.HashSHA384(Key, 0, Key != null ? Key.length : 0).fpcDeepCopy(Res);
			LTemp = SBUtils.DigestToByteArray384(Res);
			SBUtils.Move(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
			SBUtils.ReleaseArray(new byte[][] { LTemp });
		}
		for (N = 0; N <= 127; N++)
		{
			N0 = (int)((int)(NKey[N] & 0xFF)) ^ HMAC_IPAD;
			iKey[N] = (byte)((byte)(N0 & 0xFF));
			int N1 = (int)((int)(NKey[N] & 0xFF)) ^ HMAC_OPAD;
			Context.oKey[N] = (byte)((byte)(N1 & 0xFF));
		}

		// Initialize hashing engine
		SBSHA2.InitializeSHA384(Context.Ctx);
		// Hash XORed key
		SBSHA2.HashSHA384(Context.Ctx, iKey, 0, iKey != null ? iKey.length : 0);
	}

	/**
	 * The outer stage hashes the 128-byte oKey and then 384 >>> 3 = 48 inner-digest bytes.
	 */
	public static final TMessageDigest384 FinalizeMACSHA384(TMACSHA512Context Context)
	{
		TMessageDigest384 Result = new TMessageDigest384();
		TSHA512Context Ctx = new TSHA512Context();
		TMessageDigest384 Temp = new TMessageDigest384();
		Result = SBSHA2.FinalizeSHA384(Context.Ctx);
		Result.fpcDeepCopy(Temp);
		SBSHA2.InitializeSHA384(Ctx);
		SBSHA2.HashSHA384(Ctx, Context.oKey, 0, Context.oKey != null ? Context.oKey.length : 0);
		SBSHA2.HashSHA384(Ctx, SBUtils.DigestToByteArray384(Temp), 0, 384 >>> 3);
		Result = SBSHA2.FinalizeSHA384(Ctx);
		return Result;
	}

	/**
	 * Passes the bytes straight to the inner SHA-384 context held in the SHA-512 context type.
	 */
	public static final void HashMACSHA384(TMACSHA512Context Context, byte[] Chunk, int StartIndex, int Size)
	{
		SBSHA2.HashSHA384(Context.Ctx, Chunk, StartIndex, Size);
	}

    // Internal routines
	
    static final void BlockMACSHA1(byte[] Buf, TMACSHA1Context Context)
	{
        // Compresses the 64-byte block Buf into the state words A to E held in Context.
        // InitializeMACSHA1 calls it for iKey, HashMACSHA1 for each full block and FinalizeMACSHA1
        // for the padding blocks.
        int[] Chunk = new int[0];
        byte[] SrcP = new byte[0];
        short J;
        int Temp;

		Chunk = (int[]) system.fpc_setlength_dynarr_generic(Chunk, new int[80], false, true);
		// Buf must hold at least 64 bytes; they fill words 0 to 15, and words 16 to 79 are
		// computed below.
		SBUtils.Move(Buf, 0, Chunk, 0, 64);
		J = 0;
			do {
				// Each word is rebuilt with its GetBytes32 bytes in reverse significance, the same
				// reversal used for the length and digest bytes.
				SrcP = SBUtils.GetBytes32(Chunk[J]);
				Temp = (SrcP[0] & 0xFF) << 24 | (SrcP[1] & 0xFF) << 16
						| (SrcP[2] & 0xFF) << 8 | (SrcP[3] & 0xFF);
				Chunk[J] = Temp;
				// J stays below 80, so the 0xff mask and the short cast never change its value.
				J = (short)(J + 1 & 0xff);
			} while (!((J ^ 0x80000000) > (15 ^ 0x80000000)));

			J = 16;
			do {
				// Expand to 80 words
				Temp = Chunk[J - 8] ^ Chunk[J - 3] ^ Chunk[J - 14]
						^ Chunk[J - 16];
				// Each expanded word is the XOR of words J-3, J-8, J-14 and J-16, rotated left by
				// one bit.
				Chunk[J] = Temp << 1 | (Temp >>> 31);
				J = (short)(J + 1 & 0xff);
			} while (!((J ^ 0x80000000) > (79 ^ 0x80000000)));
		// Run the SHA-1 compression on the expanded block
		int[] aBox = new int[1];
		aBox[0] = Context.A;
		int[] bBox = new int[1];
		bBox[0] = Context.B;
		int[] cBox = new int[1];
		cBox[0] = Context.C;
		int[] dBox = new int[1];
		dBox[0] = Context.D;
		int[] eBox = new int[1];
		eBox[0] = Context.E;
		SBSHA.InternalSHA1(Chunk, aBox, bBox, cBox, dBox, eBox);
		// The results replace the context's state words, so the next block continues from them.
		Context.A = aBox[0];
		Context.B = bBox[0];
		Context.C = cBox[0];
		Context.D = dBox[0];
		Context.E = eBox[0];
	}
}
