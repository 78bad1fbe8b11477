/*
 * Computes RIPEMD-160 digests, either in one call or step by step through a TRMD160Context. The
 * context holds five chaining words, a 64-byte block buffer, its fill count and a 64-bit byte
 * count. InitializeRMD160 must run first. Each later HashRMD160 call on that context appends input
 * and compresses every completed block with HashBlockRMD160. FinalizeRMD160 pads the buffered tail
 * with a marker byte, zeros and the bit length, compresses the last one or two blocks, and copies
 * the five words into a TMessageDigest160.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRIPEMD {

	/**
	 * Additive constant per round for the left line: entry k serves steps 16k to 16k+15.
	 */
	static int[] RMD_K = new int[5];
	/**
	 * Additive constant per round for the right line, indexed the same way as RMD_K.
	 */
	static int[] RMD_Kd = new int[5];

	/**
	 * Message word (0..15) read at each of the 80 left-line steps; each group of 16 entries is a
	 * permutation of 0..15, so every round reads all 16 words once.
	 */
	static byte[] RMD_r = new byte[80];

	/**
	 * Message word read at each of the 80 right-line steps.
	 */
	static byte[] RMD_rd = new byte[80];

	/**
	 * Left rotation per left-line step, all within 5..15, so the paired right shift of 32 minus
	 * the amount stays between 17 and 27.
	 */
	static byte[] RMD_s = new byte[80];

	/**
	 * Left rotation per right-line step, also within 5..15.
	 */
	static byte[] RMD_sd = new byte[80];

	/**
	 * Block length in bytes; Context.Buffer holds 16 words of 4 bytes, which is exactly one block.
	 */
	final static byte RMD_BLOCKSIZE = 64; // 512/8

	/**
	 * Resets a context for a new message by giving the buffer room for 16 words, clearing the fill
	 * and byte counters and loading the fixed starting chaining values. It must run before any
	 * HashRMD160 or FinalizeRMD160 call on the context.
	 */
	public static final void InitializeRMD160(TRMD160Context Context)
	{
		Context.Buffer = (int [])system.fpc_setlength_dynarr_generic(Context.Buffer, new int[16], false, true);
		Context.BufSize      = 0;
		Context.MessageSizeLo = 0;
		Context.MessageSizeHi = 0;
		Context.h1          = (int) 0x67452301;
		Context.h2          = (int) 0xEFCDAB89;
		Context.h3          = (int) 0x98BADCFE;
		Context.h4          = (int) 0x10325476;
		Context.h5          = (int) 0xC3D2E1F0;
	}

	static {RMD_K[0] = 0x00000000; RMD_K[1] = 0x5A827999; RMD_K[2] = 0x6ED9EBA1; RMD_K[3] = (int)0x8F1BBCDC; RMD_K[4] = (int)0xA953FD4E;}
	static {RMD_Kd[0] = 0x50A28BE6; RMD_Kd[1] = 0x5C4DD124; RMD_Kd[2] = 0x6D703EF3; RMD_Kd[3] = 0x7A6D76E9; RMD_Kd[4] = 0x00000000;}

	static {RMD_r[0] = 0;RMD_r[1] = 1;RMD_r[2] = 2;RMD_r[3] = 3;	RMD_r[4] = 4;RMD_r[5] = 5;RMD_r[6] = 6;RMD_r[7] = 7;RMD_r[8] = 8;RMD_r[9] = 9;RMD_r[10] = 10;	RMD_r[11] = 11;RMD_r[12] = 12;RMD_r[13] = 13;RMD_r[14] = 14;RMD_r[15] = 15;
RMD_r[16] = 7;RMD_r[17] = 4;RMD_r[18] = 13;RMD_r[19] = 1;RMD_r[20] = 10;RMD_r[21] = 6;RMD_r[22] = 15;RMD_r[23] = 3;RMD_r[24] = 12;RMD_r[25] = 0;RMD_r[26] = 9;RMD_r[27] = 5;RMD_r[28] = 2;RMD_r[29] = 14;RMD_r[30] = 11;RMD_r[31] = 8;
RMD_r[32] = 3;RMD_r[33] = 10;RMD_r[34] = 14;RMD_r[35] = 4;	RMD_r[36] = 9;	RMD_r[37] = 15;	RMD_r[38] = 8;	RMD_r[39] = 1;	RMD_r[40] = 2;	RMD_r[41] = 7;	RMD_r[42] = 0;	RMD_r[43] = 6;	RMD_r[44] = 13;	RMD_r[45] = 11;	RMD_r[46] = 5;	RMD_r[47] = 12;
RMD_r[48] = 1;	RMD_r[49] = 9;	RMD_r[50] = 11;	RMD_r[51] = 10;	RMD_r[52] = 0;	RMD_r[53] = 8;	RMD_r[54] = 12;	RMD_r[55] = 4;	RMD_r[56] = 13;	RMD_r[57] = 3;	RMD_r[58] = 7;	RMD_r[59] = 15;	RMD_r[60] = 14;	RMD_r[61] = 5;	RMD_r[62] = 6;	RMD_r[63] = 2;
RMD_r[64] = 4;	RMD_r[65] = 0;	RMD_r[66] = 5;	RMD_r[67] = 9;	RMD_r[68] = 7;	RMD_r[69] = 12;	RMD_r[70] = 2;	RMD_r[71] = 10;	RMD_r[72] = 14;	RMD_r[73] = 1;	RMD_r[74] = 3;	RMD_r[75] = 8;	RMD_r[76] = 11;	RMD_r[77] = 6;	RMD_r[78] = 15;	RMD_r[79] = 13;}

	static {RMD_rd[0] = 5;RMD_rd[1] = 14;RMD_rd[2] = 7;RMD_rd[3] = 0;RMD_rd[4] = 9;RMD_rd[5] = 2;RMD_rd[6] = 11;RMD_rd[7] = 4;RMD_rd[8] = 13;RMD_rd[9] = 6;RMD_rd[10] = 15;RMD_rd[11] = 8;RMD_rd[12] = 1;RMD_rd[13] = 10;RMD_rd[14] = 3;RMD_rd[15] = 12;
RMD_rd[16] = 6;RMD_rd[17] = 11;RMD_rd[18] = 3;RMD_rd[19] = 7;RMD_rd[20] = 0;RMD_rd[21] = 13;RMD_rd[22] = 5;RMD_rd[23] = 10;RMD_rd[24] = 14;RMD_rd[25] = 15;RMD_rd[26] = 8;RMD_rd[27] = 12;RMD_rd[28] = 4;RMD_rd[29] = 9;RMD_rd[30] = 1;RMD_rd[31] = 2;
RMD_rd[32] = 15;RMD_rd[33] = 5;RMD_rd[34] = 1;RMD_rd[35] = 3;	RMD_rd[36] = 7;	RMD_rd[37] = 14;RMD_rd[38] = 6;	RMD_rd[39] = 9;	RMD_rd[40] = 11;RMD_rd[41] = 8;	RMD_rd[42] = 12;RMD_rd[43] = 2;	RMD_rd[44] = 10;RMD_rd[45] = 0;	RMD_rd[46] = 4; RMD_rd[47] = 13;
RMD_rd[48] = 8;	RMD_rd[49] = 6;	RMD_rd[50] = 4;	RMD_rd[51] = 1;	RMD_rd[52] = 3;	RMD_rd[53] = 11;RMD_rd[54] = 15;RMD_rd[55] = 0;	RMD_rd[56] = 5;	RMD_rd[57] = 12;RMD_rd[58] = 2;	RMD_rd[59] = 13;RMD_rd[60] = 9;	RMD_rd[61] = 7;	RMD_rd[62] = 10;RMD_rd[63] = 14;
RMD_rd[64] = 12;RMD_rd[65] = 15;RMD_rd[66] = 10;RMD_rd[67] = 4; RMD_rd[68] = 1;RMD_rd[69] = 5;RMD_rd[70] = 8;RMD_rd[71] = 7;RMD_rd[72] = 6;RMD_rd[73] = 2;RMD_rd[74] = 13;RMD_rd[75] = 14;RMD_rd[76] = 0;RMD_rd[77] = 3;RMD_rd[78] = 9;RMD_rd[79] = 11;}

	static {RMD_s[0] = 11;RMD_s[1] = 14;RMD_s[2] = 15;	RMD_s[3] = 12;	RMD_s[4] = 5;RMD_s[5] = 8;RMD_s[6] = 7;RMD_s[7] = 9;RMD_s[8] = 11;RMD_s[9] = 13;RMD_s[10] = 14;RMD_s[11] = 15;	RMD_s[12] = 6;	RMD_s[13] = 7;RMD_s[14] = 9;RMD_s[15] = 8;
RMD_s[16] = 7;RMD_s[17] = 6;RMD_s[18] = 8;RMD_s[19] = 13;RMD_s[20] = 11;RMD_s[21] = 9;RMD_s[22] = 7;RMD_s[23] = 15;RMD_s[24] = 7;RMD_s[25] = 12;RMD_s[26] = 15;	RMD_s[27] = 9;RMD_s[28] = 11;RMD_s[29] = 7;RMD_s[30] = 13;RMD_s[31] = 12;
RMD_s[32] = 11;RMD_s[33] = 13;RMD_s[34] = 6;RMD_s[35] = 7;RMD_s[36] = 14;RMD_s[37] = 9;RMD_s[38] = 13;RMD_s[39] = 15;RMD_s[40] = 14;RMD_s[41] = 8;RMD_s[42] = 13;RMD_s[43] = 6;RMD_s[44] = 5;RMD_s[45] = 12;RMD_s[46] = 7;RMD_s[47] = 5;
RMD_s[48] = 11;RMD_s[49] = 12;RMD_s[50] = 14;	RMD_s[51] = 15;	RMD_s[52] = 14;RMD_s[53] = 15;RMD_s[54] = 9;	RMD_s[55] = 8;	RMD_s[56] = 9;	RMD_s[57] = 14;RMD_s[58] = 5;	RMD_s[59] = 6;	RMD_s[60] = 8;	RMD_s[61] = 6;	RMD_s[62] = 5;	RMD_s[63] = 12;
RMD_s[64] = 9;	RMD_s[65] = 15;	RMD_s[66] = 5;	RMD_s[67] = 11;	RMD_s[68] = 6;	RMD_s[69] = 8;	RMD_s[70] = 13;	RMD_s[71] = 12;	RMD_s[72] = 5;	RMD_s[73] = 12;	RMD_s[74] = 13;	RMD_s[75] = 14;	RMD_s[76] = 11;	RMD_s[77] = 8;	RMD_s[78] = 5;	RMD_s[79] = 6;}

	static {RMD_sd[0] = 8;RMD_sd[1] = 9;RMD_sd[2] = 9;RMD_sd[3] = 11;RMD_sd[4] = 13;RMD_sd[5] = 15;RMD_sd[6] = 15;RMD_sd[7] = 5;RMD_sd[8] = 7;RMD_sd[9] = 7;RMD_sd[10] = 8;RMD_sd[11] = 11;RMD_sd[12] = 14;RMD_sd[13] = 14;RMD_sd[14] = 12;RMD_sd[15] = 6;
RMD_sd[16] = 9;RMD_sd[17] = 13;RMD_sd[18] = 15;RMD_sd[19] = 7;RMD_sd[20] = 12;RMD_sd[21] = 8;RMD_sd[22] = 9;RMD_sd[23] = 11;RMD_sd[24] = 7;RMD_sd[25] = 7;RMD_sd[26] = 12;RMD_sd[27] = 7;RMD_sd[28] = 6;RMD_sd[29] = 15;RMD_sd[30] = 13;RMD_sd[31] = 11;
RMD_sd[32] = 9;RMD_sd[33] = 7;RMD_sd[34] = 15;RMD_sd[35] = 11;RMD_sd[36] = 8;RMD_sd[37] = 6;RMD_sd[38] = 6;RMD_sd[39] = 14;RMD_sd[40] = 12;RMD_sd[41] = 13;RMD_sd[42] = 5;RMD_sd[43] = 14;RMD_sd[44] = 13;RMD_sd[45] = 13;RMD_sd[46] = 7;RMD_sd[47] = 5;
RMD_sd[48] = 15;RMD_sd[49] = 5;RMD_sd[50] = 8;	RMD_sd[51] = 11;RMD_sd[52] = 14;RMD_sd[53] = 14;RMD_sd[54] = 6;	RMD_sd[55] = 14;RMD_sd[56] = 6;	RMD_sd[57] = 9;	RMD_sd[58] = 12;RMD_sd[59] = 9;	RMD_sd[60] = 12;RMD_sd[61] = 5;	RMD_sd[62] = 15;RMD_sd[63] = 8;
RMD_sd[64] = 8;	RMD_sd[65] = 5;	RMD_sd[66] = 12;RMD_sd[67] = 9;	RMD_sd[68] = 12;RMD_sd[69] = 5;	RMD_sd[70] = 14;RMD_sd[71] = 6;	RMD_sd[72] = 8;	RMD_sd[73] = 13;RMD_sd[74] = 6;	RMD_sd[75] = 5;	RMD_sd[76] = 15;RMD_sd[77] = 13;RMD_sd[78] = 11;RMD_sd[79] = 11;}


	/**
	 * Appends the first Size bytes of Chunk to the running hash and compresses each block as soon
	 * as 64 bytes are available. Fewer than 64 leftover bytes stay in Context.Buffer for the next
	 * call or for finalization. Example: with BufSize 10 and Size 100, the loop copies 54 bytes,
	 * hashes, and sets Index 54 and BufSize 0. Then 0+46 < 64 ends the loop, and the tail copy
	 * leaves BufSize 46.
	 */
	public static final void HashRMD160(TRMD160Context Context, byte[] Chunk, int Size)
	{
			// Count of bytes of Chunk consumed so far.
			int Index = 0;

			// Size is treated as an unsigned 32-bit value
			while ((Context.BufSize + ((Size & 0xffffffffL) - Index)) >= RMD_BLOCKSIZE)
			{
				// Copies just enough input to complete the partly filled block.
				SBUtils.Move(Chunk, Index, Context.Buffer, Context.BufSize, RMD_BLOCKSIZE - Context.BufSize);
				// A one-slot holder passes the buffer by reference, and the slot is read back into
				// Context.Buffer afterwards.
				int[][] holder = new int[1][];
				system.fpc_initialize_array_dynarr(holder, 0);
				int[][] holderCopy = holder;
				holderCopy[0] = Context.Buffer;
				HashBlockRMD160(Context, holderCopy);
				Context.Buffer = holderCopy[0];
				Context.MessageSizeLo = (int) (Context.MessageSizeLo + RMD_BLOCKSIZE);
				// MessageSizeLo counts bytes modulo 2^32. If it is now below 64 unsigned, the
				// addition wrapped, so the carry goes into MessageSizeHi.
				if (Integer.compareUnsigned(Context.MessageSizeLo, RMD_BLOCKSIZE) < 0) Context.MessageSizeHi++;
				// Advances by the bytes just taken from Chunk, which is the block size minus
				// whatever was already buffered.
				Index = (int) (Index + RMD_BLOCKSIZE - Context.BufSize);
				Context.BufSize = 0;
			}
			// Buffers the remaining tail, always fewer than 64 bytes, without hashing it.
			if (Index < (Size & 0xffffffffL))
			{
				SBUtils.Move(Chunk, Index, Context.Buffer, Context.BufSize, Size - Index);
				Context.BufSize = (int) (Context.BufSize + Size - Index);
			}
	}

	/**
	 * A null chunk hashes zero bytes and leaves the context unchanged.
	 */
	public static final void HashRMD160(TRMD160Context Context, byte[] Chunk) { HashRMD160(Context, Chunk, (Chunk != null ? Chunk.length : 0)); };

	/**
	 * One-shot digest of the first Size bytes of Buffer, using a fresh context.
	 */
	public static final TMessageDigest160 HashRMD160(byte[] Buffer, int Size)
	{
			TMessageDigest160 result = new TMessageDigest160();
		  
			TRMD160Context Context = new TRMD160Context();
			InitializeRMD160(Context);
			HashRMD160(Context, Buffer, Size);
			result = FinalizeRMD160(Context);
		  return result;
	}

	public static final TMessageDigest160 HashRMD160(byte[] Buffer) { return HashRMD160(Buffer, (Buffer != null ? Buffer.length : 0)); };

	/**
	 * Hashes the bytes that SBUtils.BytesOfString produces for the string.
	 */
	public static final TMessageDigest160 HashRMD160(String Buffer) { return HashRMD160(SBUtils.BytesOfString(Buffer)); };

	/**
	 * Completes the digest. It adds the buffered byte count to the total, zeros the rest of the
	 * block, writes the 0x80 marker right after the data, and stores the total in bits in words 14
	 * and 15. The five chaining words then form the result. The context is not reset, so it needs
	 * InitializeRMD160 before reuse.
	 */
	public static final TMessageDigest160 FinalizeRMD160(TRMD160Context Context)
	{
			TMessageDigest160 result = new TMessageDigest160();
			byte[] TmpBuf = new byte[0];
		  
			Context.MessageSizeLo = (int) (Context.MessageSizeLo+Context.BufSize);
			// After the addition, a new low count below BufSize means it wrapped, so the high word
			// takes the carry.
			if (Integer.compareUnsigned(Context.BufSize, Context.MessageSizeLo) > 0) Context.MessageSizeHi++;
			// Zero-filled scratch of exactly the unused block length clears the buffer from
			// BufSize to the end.
			TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[RMD_BLOCKSIZE - Context.BufSize], false, true);
			SBUtils.ZeroMemory(TmpBuf);
			SBUtils.Move(TmpBuf, 0, Context.Buffer, Context.BufSize, RMD_BLOCKSIZE - Context.BufSize);
			// Scratch is reused as a one-byte marker written at offset BufSize.
			TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[1], false, true);
			TmpBuf[0] = (byte) (int) 0x80;
			SBUtils.Move(TmpBuf, 0, Context.Buffer, Context.BufSize, 1);
			// With 56 or more bytes buffered, the marker block is hashed first. A zeroed block
			// then carries the length.
			if (Context.BufSize >= RMD_BLOCKSIZE - 8)
			{
				int[][] holder = new int[1][];
				system.fpc_initialize_array_dynarr(holder, 0);
				int[][] holderCopy = holder;
				holderCopy[0] = Context.Buffer;
				HashBlockRMD160(Context, holderCopy);
				Context.Buffer = holderCopy[0];
				int[] buffer = Context.Buffer;
				int[] bufferRef = Context.Buffer;
				// Clears all 16 words (length times 4 bytes), so the following block holds only
				// zeros plus the length.
				system.fillchar(buffer, (bufferRef != null ? bufferRef.length : 0) * 4, (byte) 0);
			}
			// Byte counts become bit counts. Example: MessageSizeLo 0x20000000 gives 0 here after
			// the shift wraps, and Lo >>> 29 moves 1 into word 15.
			Context.Buffer[14] = Context.MessageSizeLo << 3;
			Context.Buffer[15] = (Context.MessageSizeHi << 3) | (Context.MessageSizeLo >>> 29);
	  
			int[][] holder = new int[1][];
			system.fpc_initialize_array_dynarr(holder, 0);
			int[][] holderCopy = holder;
			holderCopy[0] = Context.Buffer;
			HashBlockRMD160(Context, holderCopy);
			Context.Buffer = holderCopy[0];
		  
			// The digest is the five chaining words after the last block, in h1..h5 order.
			result.A = Context.h1;
			result.B = Context.h2;
			result.C = Context.h3;
			result.D = Context.h4;
			result.E = Context.h5;
			// The scratch buffer is handed to SBUtils.ReleaseArray through a holder before
			// returning.
			byte[][] tmpHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpHolder, 0);
			byte[][] tmpHolderCopy = tmpHolder;
			tmpHolderCopy[0] = TmpBuf;
			SBUtils.ReleaseArray(tmpHolderCopy);
			TmpBuf = tmpHolderCopy[0];
		  return result;
	}

	/**
	 * Compresses one 16-word block held in Chunk[0] into the chaining words. Two independent
	 * lines, both starting from h1..h5, each run 80 steps in five rounds of 16, and their results
	 * are merged at the end. Each step adds a selected message word, a round boolean function and
	 * the round constant, rotates by the table amount, adds E, and rotates the register window
	 * with C turned left by 10.
	 */
	final static void HashBlockRMD160(TRMD160Context Context, int[][] Chunk)
	{
			int A = Context.h1;
			int B = Context.h2;
			int C = Context.h3;
			int D = Context.h4;
			int E = Context.h5;
			int Ad = Context.h1;
			int Bd = Context.h2;
			int Cd = Context.h3;
			int Dd = Context.h4;
			int Ed = Context.h5;
	  
			// I is incremented at the start of each step, so it starts one below the round's first index
			int I=-1,T=0;
			do
      {
			      I++;
			      // Left line: the word index comes from RMD_r. The & 0xFF reads the byte table
			      // entry as unsigned.
			      T = Chunk[0][RMD_r[I]&0xFF] + (A + (D^(B^C)));
			      T += RMD_K[0];
			      T = (T<<((int)RMD_s[I]&0xFF)) | (T>>>(32-((int)RMD_s[I]&0xFF)));
			      T += E;
			      A = E;
			      E = D;
			      D = (C<<10) | (C>>>22);
			      C = B;
			      B = T;
				  
				        
			      // Right line: it uses its own word order, rotations and constants, and applies
			      // the left line's five round functions in reverse order.
			      T = (Chunk[0][RMD_rd[I]&0xFF] + (Ad + (Bd^(Cd|(~Dd)))));
			      T += RMD_Kd[0];
			      T = (T<<((int)RMD_sd[I]&0xFF)) | (T>>>(32-((int)RMD_sd[I]&0xFF)));
			      T += Ed;
			      Ad = Ed;
			      Ed = Dd;
			      Dd = (Cd<<10) | (Cd>>>22);
			      Cd = Bd;
			      Bd = T;
			} while ((I-15) < 0);
	    I = 15;
		  
	    do
      {
			      I++;
			      T = Chunk[0][RMD_r[I]&0xFF] + (A + (B&C|D&(~B)));
			      T += RMD_K[1];
			      T = (T<<((int)RMD_s[I]&0xFF)) | (T>>>(32-((int)RMD_s[I]&0xFF)));
			      T += E;
			      A = E;
			      E = D;
			      D = (C<<10) | (C>>>22);
			      C = B;
			      B = T;
				  
				        
			      T = (Chunk[0][RMD_rd[I]&0xFF] + (Ad + (Bd&Dd|Cd&(~Dd))));
			      T += RMD_Kd[1];
			      T = (T<<((int)RMD_sd[I]&0xFF)) | (T>>>(32-((int)RMD_sd[I]&0xFF)));
			      T += Ed;
			      Ad = Ed;
			      Ed = Dd;
			      Dd = (Cd<<10) | (Cd>>>22);
			      Cd = Bd;
			      Bd = T;
			} while ((I-31) < 0);
	    I = 31;
		  
	    // Round 3 covers steps 32..47, and both lines use the same function in this round.
	    do
      {
			      I++;
			      T = Chunk[0][RMD_r[I]&0xFF] + (A + (D^(B|(~C))));
			      T += RMD_K[2];
			      T = (T<<((int)RMD_s[I]&0xFF)) | (T>>>(32-((int)RMD_s[I]&0xFF)));
			      T += E;
			      A = E;
			      E = D;
			      D = (C<<10) | (C>>>22);
			      C = B;
			      B = T;
				  
				        
			      T = (Chunk[0][RMD_rd[I]&0xFF] + (Ad + (Dd^(Bd|(~Cd)))));
			      T += RMD_Kd[2];
			      T = (T<<((int)RMD_sd[I]&0xFF)) | (T>>>(32-((int)RMD_sd[I]&0xFF)));
			      T += Ed;
			      Ad = Ed;
			      Ed = Dd;
			      Dd = (Cd<<10) | (Cd>>>22);
			      Cd = Bd;
			      Bd = T;
			} while ((I-47) < 0);
	    I = 47;
		  
	    // Round 4 covers steps 48..63.
	    do
      {
			      I++;
			      T = Chunk[0][RMD_r[I]&0xFF] + (A + (B&D|C&(~D)));
			      T += RMD_K[3];
			      T = (T<<((int)RMD_s[I]&0xFF)) | (T>>>(32-((int)RMD_s[I]&0xFF)));
			      T += E;
			      A = E;
			      E = D;
			      D = (C<<10) | (C>>>22);
			      C = B;
			      B = T;
				  
				        
			      T = (Chunk[0][RMD_rd[I]&0xFF] + (Ad + (Bd&Cd|Dd&(~Bd))));
			      T += RMD_Kd[3];
			      T = (T<<((int)RMD_sd[I]&0xFF)) | (T>>>(32-((int)RMD_sd[I]&0xFF)));
			      T += Ed;
			      Ad = Ed;
			      Ed = Dd;
			      Dd = (Cd<<10) | (Cd>>>22);
			      Cd = Bd;
			      Bd = T;
			} while ((I-63) < 0);
	    I = 63;
	    // Round 5 covers steps 64..79.
	    do
      {
			      I++;
			      T = Chunk[0][RMD_r[I]&0xFF] + (A + (B^(C|(~D))));
			      T += RMD_K[4];
			      T = (T<<((int)RMD_s[I]&0xFF)) | (T>>>(32-((int)RMD_s[I]&0xFF)));
			      T += E;
			      A = E;
			      E = D;
			      D = (C<<10) | (C>>>22);
			      C = B;
			      B = T;
				  
				        
			      T = (Chunk[0][RMD_rd[I]&0xFF] + (Ad + (Dd^(Bd^Cd))));
			      T += RMD_Kd[4];
			      T = (T<<((int)RMD_sd[I]&0xFF)) | (T>>>(32-((int)RMD_sd[I]&0xFF)));
			      T += Ed;
			      Ad = Ed;
			      Ed = Dd;
			      Dd = (Cd<<10) | (Cd>>>22);
			      Cd = Bd;
			      Bd = T;
			} while ((I-79) < 0);

			// Each new chaining word adds one left-line register, one right-line register and a
			// different old chaining word, shifted by one position. T keeps the new h1 because h2
			// is overwritten first, and h1 is assigned last because the h5 line still reads the
			// old h1.
			T = Dd + C + Context.h2;
			Context.h2 = Ed + D + Context.h3;
			Context.h3 = Ad + E + Context.h4;
			Context.h4 = Bd + A + Context.h5;
			Context.h5 = Cd + B + Context.h1;
			Context.h1 = T;
	}
}
