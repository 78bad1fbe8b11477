/*
 * Computes SHA-1 digests incrementally: InitializeSHA1 loads a TSHA1Context with starting chaining
 * values, HashSHA1 feeds bytes over any number of calls and keeps a partial 64-byte block in the
 * context, and FinalizeSHA1 pads the message, processes the last one or two blocks and returns the
 * digest. ProcessBlockSHA1 compresses each block, using the context's LChunk array as scratch
 * space, so one context must not be shared between threads.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBSHA 
{
	public static final void InitializeSHA1(TSHA1Context Context)
	{
		Context.Size = 0;
		SBUtils.ZeroMemory(Context.Buffer);
		Context.BufSize = 0;
		Context.A = SBUtils.GetC1();
		Context.B = -271733879;
		Context.C = -1732584194;
		Context.D = 271733878;
		Context.E = SBUtils.GetC2();
	}

	public static final void HashSHA1(TSHA1Context Context, byte[] Chunk, int Index, int Size)
	{
		if (Size != 0)
		{
			// Size is treated as an unsigned 32-bit value
			Context.Size += Size & 0xffffffffL;
			// Bytes already buffered must be completed to a full block first, so that blocks are
			// compressed in input order. Example: BufSize 20 and Size 100 give Left 44; the buffer
			// is filled and processed, Size drops to 56, no full block remains, and those 56 bytes
			// are buffered with BufSize 56.
			if (Context.BufSize != 0)
			{
				int Left = 64 - Context.BufSize;
				if (Integer.compareUnsigned(Size, Left) < 0)
				{
					SBUtils.Move(Chunk, Index, Context.Buffer, Context.BufSize, Size);
					Context.BufSize += Size;
					return;
				}
				else
				{
					SBUtils.Move(Chunk, Index, Context.Buffer, Context.BufSize, Left);
					Index += Left;
					Size -= Left;
					ProcessBlockSHA1(Context.Buffer, 0, Context);
					Context.BufSize = 0;
				}
			}
			int I = 0;
			while (Integer.compareUnsigned(Size, 64) >= 0)
			{
				ProcessBlockSHA1(Chunk, Index + I, Context);
				I += 64;
				Size -= 64;
			}
			if (Size == 0)
				return;
			// The remainder is always under 64 bytes here and waits in Buffer for the next call or
			// for FinalizeSHA1.
			SBUtils.Move(Chunk, Index + I, Context.Buffer, 0, Size);
			Context.BufSize = Size;
		}
	}

	public static final void HashSHA1(TSHA1Context Context, byte[] Chunk, int Size)
	{
		HashSHA1(Context, Chunk, 0, Size);
	}

	public static final void HashSHA1(TSHA1Context Context, byte[] Chunk)
	{
		// A null Chunk becomes Size 0, which leaves the context unchanged.
		HashSHA1(Context, Chunk, Chunk != null ? Chunk.length : 0);
	}
	
	public static final TMessageDigest160 HashSHA1(byte[] Buffer, int Size)
	{
		TMessageDigest160 result = new TMessageDigest160();

		TSHA1Context Ctx = new TSHA1Context();
		InitializeSHA1(Ctx);
		HashSHA1(Ctx, Buffer, Size);
		result = FinalizeSHA1(Ctx);
		return result;
	}
	
	public static final TMessageDigest160 HashSHA1(byte[] Buffer)
	{
		TMessageDigest160 result = new TMessageDigest160();

		// A null Buffer yields the digest of the empty message.
		result = HashSHA1(Buffer, Buffer != null ? Buffer.length : 0);
		return result;
	}

	/**
	 * Runs the 80 rounds on one-element arrays used as in/out cells. It does no message expansion,
	 * so Chunk must already hold all 80 schedule words.
	 */
	public static final void InternalSHA1(int[] Chunk, int[] A, int[] B, int[] C, int[] D, int[] E)
	{
		int I1;
		int T;
		int SA;
		int SB;
		int SC;
		int SD;
		int SE;

		SA = A[0];
		SB = B[0];
		SC = C[0];
		SD = D[0];
		SE = E[0];
		for (I1 = 0; I1 <= 19; I1++)
		{
			// D ^ (B & (C ^ D)) takes each bit from C where B has a 1 and from D where B has a 0.
			T = (A[0] << 5 | A[0] >>> 27) + E[0] + Chunk[I1] + (D[0] ^ (B[0] & (C[0] ^ D[0]))) + 1518500249;
			E[0] = D[0];
			D[0] = C[0];
			C[0] = B[0] << 30 | B[0] >>> 2;
			B[0] = A[0];
			A[0] = T;
		}
		for (I1 = 20; I1 <= 39; I1++)
		{
			T = (A[0] << 5 | A[0] >>> 27) + E[0] + Chunk[I1] + (D[0] ^ (B[0] ^ C[0])) + 1859775393;
			E[0] = D[0];
			D[0] = C[0];
			C[0] = B[0] << 30 | B[0] >>> 2;
			B[0] = A[0];
			A[0] = T;
		}
		for (I1 = 40; I1 <= 59; I1++)
		{
			T = (A[0] << 5 | A[0] >>> 27) + E[0] + Chunk[I1] + (B[0] & C[0] | B[0] & D[0] | C[0] & D[0]) - 1894007588;
			E[0] = D[0];
			D[0] = C[0];
			C[0] = B[0] << 30 | B[0] >>> 2;
			B[0] = A[0];
			A[0] = T;
		}
		for (I1 = 60; I1 <= 79; I1++)
		{
			T = (A[0] << 5 | A[0] >>> 27) + E[0] + Chunk[I1] + (D[0] ^ (B[0] ^ C[0])) - 899497514;
			E[0] = D[0];
			D[0] = C[0];
			C[0] = B[0] << 30 | B[0] >>> 2;
			B[0] = A[0];
			A[0] = T;
		}
		A[0] += SA;
		B[0] += SB;
		C[0] += SC;
		D[0] += SD;
		E[0] += SE;
	}

	public static final TMessageDigest160 FinalizeSHA1(TSHA1Context Context)
	{
		TMessageDigest160 result = new TMessageDigest160();

		byte[] Tail = new byte[0];
		Tail = (byte[])system.fpc_setlength_dynarr_generic(Tail, new byte[128], false, true);

		SBUtils.ZeroMemory(Tail);
		// The message length in bits, written big-endian as the last 8 bytes of the padding.
		long Count = Context.Size << 3;
		int ToAdd;
		if (56 - Context.BufSize > 0)
			ToAdd = 56 - Context.BufSize;
		else
			ToAdd = 120 - Context.BufSize;
		if (Context.BufSize != 0)
			SBUtils.Move(Context.Buffer, 0, Tail, 0, Context.BufSize);
		int Temp = (int)(Count >>> 32);
		Tail[ToAdd + Context.BufSize] = (byte)((Temp >> 24) & 0xFF);
		Tail[ToAdd + Context.BufSize + 1] = (byte)(((Temp >> 16) & 0xFF) & 0xFF);
		Tail[ToAdd + Context.BufSize + 2] = (byte)(((Temp >> 8) & 0xFF) & 0xFF);
		Tail[ToAdd + Context.BufSize + 3] = (byte)((Temp & 0xFF) & 0xFF);
		Temp = (int)Count;
		Tail[ToAdd + Context.BufSize + 4] = (byte)((Temp >> 24) & 0xFF);
		Tail[ToAdd + Context.BufSize + 5] = (byte)(((Temp >> 16) & 0xFF) & 0xFF);
		Tail[ToAdd + Context.BufSize + 6] = (byte)(((Temp >> 8) & 0xFF) & 0xFF);
		Tail[ToAdd + Context.BufSize + 7] = (byte)((Temp & 0xFF) & 0xFF);
		// The 0x80 marker goes right after the buffered data; it cannot overlap the length bytes
		// because ToAdd is at least 1.
		Tail[Context.BufSize] = -128;
		int ToDo = Context.BufSize + 8 + ToAdd;
		ProcessBlockSHA1(Tail, 0, Context);
		if (ToDo > 64)
			ProcessBlockSHA1(Tail, 64, Context);
		Temp = Context.A;
		// Each chaining word is stored with its four bytes in reversed order.
		result.A = ((Temp & 0x000000FF) << 24 | (Temp & 0x0000FF00) << 8 | (Temp & 0x00FF0000) >>> 8 | (Temp & 0xFF000000) >>> 24);
		Temp = Context.B;
		result.B = ((Temp & 0x000000FF) << 24 | (Temp & 0x0000FF00) << 8 | (Temp & 0x00FF0000) >>> 8 | (Temp & 0xFF000000) >>> 24);
		Temp = Context.C;
		result.C = ((Temp & 0x000000FF) << 24 | (Temp & 0x0000FF00) << 8 | (Temp & 0x00FF0000) >>> 8 | (Temp & 0xFF000000) >>> 24);
		Temp = Context.D;
		result.D = ((Temp & 0x000000FF) << 24 | (Temp & 0x0000FF00) << 8 | (Temp & 0x00FF0000) >>> 8 | (Temp & 0xFF000000) >>> 24);
		Temp = Context.E;
		result.E = ((Temp & 0x000000FF) << 24 | (Temp & 0x0000FF00) << 8 | (Temp & 0x00FF0000) >>> 8 | (Temp & 0xFF000000) >>> 24);
		return result;
	}

	/**
	 * Compresses the 64 bytes starting at Chunk[Index] into the context's chaining values;
	 * Context.LChunk must hold at least 80 ints.
	 */
	static final void ProcessBlockSHA1(byte[] Chunk, int Index, TSHA1Context Context)
	{
		int A, B, C, D, E, I1, T;

		A = Context.A;
		B = Context.B;
		C = Context.C;
		D = Context.D;
		E = Context.E;
		for (I1 = 0; I1 <= 15; I1++)
			Context.LChunk[I1] = (((Chunk[Index + (I1 << 2)] & 0xff) << 24) ^ ((Chunk[Index + (I1 << 2) + 1] & 0xff) << 16) ^ ((Chunk[Index + (I1 << 2) + 2] & 0xff) << 8) ^ (Chunk[Index + (I1 << 2) + 3] & 0xff));
		for (I1 = 16; I1 <= 79; I1++)
		{
			T = Context.LChunk[I1 -  8] ^ Context.LChunk[I1 - 3] ^ Context.LChunk[I1 - 14] ^ Context.LChunk[I1 - 16];
			// Shifting left by 1 and XORing the top bit back in is a one-bit left rotation,
			// because the two parts never overlap.
			Context.LChunk[I1] = (T << 1) ^ (T >>> 31);
		}
		for (I1 = 0; I1 <= 19; I1++)
		{
			T = (A << 5 | A >>> 27) + E + Context.LChunk[I1] + ((B & C) | (~B & D)) + 1518500249;
			E = D;
			D = C;
			C = (B << 30 | B >>> 2);
			B = A;
			A = T;
		}
		for (I1 = 20; I1 <= 39; I1++)
		{
			T = (A << 5 | A >>> 27) + E + Context.LChunk[I1] + (B ^ C ^ D) + 1859775393;
			E = D;
			D = C;
			C = (B << 30 | B >>> 2);
			B = A;
			A = T;
		}
		for (I1 = 40; I1 <= 59; I1++)
		{
			// Majority function: an output bit is set when at least two of B, C and D have it set.
			T = (A << 5 | A >>> 27) + E + Context.LChunk[I1] + (C & D| (B & C |  B & D) )- 1894007588;
			E = D;
			D = C;
			C = (B << 30 | B >>> 2);
			B = A;
			A = T;
		}
		for (I1 = 60; I1 <= 79; I1++)
		{
			T =  (A << 5 | A >>> 27) + E + Context.LChunk[I1] + (B ^ C ^ D) - 899497514;
			E = D;
			D = C;
			C = (B << 30 | B >>> 2);
			B = A;
			A = T;
		}
		Context.A += A;
		Context.B += B;
		Context.C += C;
		Context.D += D;
		Context.E += E;
	}
}
