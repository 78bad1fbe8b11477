/*
 * Computes 128-bit MD5 and MD2 digests, either in one call over a whole byte array or step by step
 * through a context object. For MD5, InitializeMD5 seeds a TMD5Context, HashMD5(context, ...)
 * buffers input and passes each full 64-byte block to InternalMD5, and FinalizeMD5 pads the tail,
 * appends the bit count and hashes the last one or two blocks. The one-shot HashMD5 builds the
 * same padded tail in a scratch array instead. MD2 has the same shape with 16-byte blocks:
 * TMD2Context holds the running state and checksum, MD2ProcessBlock is the per-block step, and the
 * static initializer fills the shared Padding rows and the substitution table S before any MD2
 * call. Incremental callers must run Initialize, then Hash any number of times, then Finalize.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBMD { // Static final class.
  // Static variables

  static byte[][] Padding;
  /**
   * Byte substitution table used only by the MD2 code. It is indexed by an unsigned byte value, so
   * any index from 0 to 255 must exist.
   */
  static byte[] S;

  /**
   * A null Buffer is hashed as an empty message, because the size passed on becomes 0.
   */
  public static final TMessageDigest128 HashMD5(byte[] Buffer) {
    TMessageDigest128 result = new TMessageDigest128();
    result = HashMD5(Buffer, Buffer != null ? Buffer.length : 0);
    return result;
  }

  /**
   * Adds Size bytes of Chunk to a running MD5 context. Bytes left over from earlier calls wait in
   * Context.Buffer, with BufSize counting them. This method only ever leaves BufSize between 0 and
   * 63, because every full 64-byte block is compressed right away. Size is read as unsigned, and
   * input always starts at Chunk index 0.
   */
  public static final void HashMD5(TMD5Context Context, byte[] Chunk, int Size) {
    int[] inChunk = new int[0];
    int ChunkOffset = 0;
    int i;
    int Left;

    try {
      if (Size != 0) {
        // The byte total is widened as an unsigned 32-bit value so it keeps growing across calls.
        // FinalizeMD5 turns it into the bit length.
        Context.Size += (long)Size & 4294967295L;
        // XOR with Integer.MIN_VALUE turns signed comparison into unsigned comparison, so this
        // test means BufSize != 0: some bytes are already buffered.
        if ((Context.BufSize ^ Integer.MIN_VALUE) > Integer.MIN_VALUE) {
          Left = 64 - Context.BufSize;
          // If the new bytes cannot fill the buffer, they are only appended. Example: BufSize 10
          // and Size 20 give Left 54, so BufSize becomes 30 and nothing is compressed.
          if ((Size ^ Integer.MIN_VALUE) < (Left ^ Integer.MIN_VALUE)) {
            SBUtils.Move(Chunk, 0, Context.Buffer, Context.BufSize, Size);
            Context.BufSize += Size;
            return;
          } else {
            // Otherwise the buffer is topped up to 64 bytes and compressed. Later reads from Chunk
            // then start at ChunkOffset. Example: BufSize 10 and Size 60 copy 54 bytes, leaving 6
            // bytes to read from offset 54.
            SBUtils.Move(Chunk, 0, Context.Buffer, Context.BufSize, Left);
            ChunkOffset = Left;
            Size -= Left;
            inChunk = (int[])system.fpc_setlength_dynarr_generic(inChunk, new int[16], false, true);
            SBUtils.Move(Context.Buffer, 0, inChunk, 0, 64);
            int[] BA;

            int[] BB;

            int[] BC;

            int[] BD;
            // InternalMD5 updates its four words through one-element arrays, so each word is boxed
            // here and copied back into the context afterwards.
            BA = new int[] {Context.A};
            BB = new int[] {Context.B};
            BC = new int[] {Context.C};
            BD = new int[] {Context.D};
            InternalMD5(inChunk, BA, BB, BC, BD);
            Context.A = BA[0];
            Context.B = BB[0];
            Context.C = BC[0];
            Context.D = BD[0];
            // The buffer is now empty, so leftover bytes below are stored from its start.
            Context.BufSize = 0;
          }

          i = 0;
          // Compresses whole 64-byte blocks taken straight from Chunk. i is how far the loop has
          // read past ChunkOffset, and Size counts the bytes still unread.
          for (inChunk = (int[])system.fpc_setlength_dynarr_generic(inChunk, new int[16], false, true); (Size ^ Integer.MIN_VALUE) >= (64 ^ Integer.MIN_VALUE); i += 64) {
            SBUtils.Move(Chunk, ChunkOffset + i, inChunk, 0, 64);
            int[] A1;

            int[] B1;

            int[] C1;

            int[] D1;
            A1 = new int[] {Context.A};
            B1 = new int[] {Context.B};
            C1 = new int[] {Context.C};
            D1 = new int[] {Context.D};
            InternalMD5(inChunk, A1, B1, C1, D1);
            Context.A = A1[0];
            Context.B = B1[0];
            Context.C = C1[0];
            Context.D = D1[0];
            Size -= 64;
          }

          // Fewer than 64 bytes remain and are kept for the next call or for FinalizeMD5. When
          // none remain, BufSize is already 0 from the reset above or from the empty-buffer
          // branch.
          if ((Size ^ Integer.MIN_VALUE) > Integer.MIN_VALUE) {
            SBUtils.Move(Chunk, ChunkOffset + i, Context.Buffer, 0, Size);
            Context.BufSize = Size;
          }
        } else {
          // The buffer was empty, so ChunkOffset stays 0 and blocks are read from the start of
          // Chunk.
          i = 0;
          for (inChunk = (int[])system.fpc_setlength_dynarr_generic(inChunk, new int[16], false, true); (Size ^ Integer.MIN_VALUE) >= (64 ^ Integer.MIN_VALUE); i += 64) {
            SBUtils.Move(Chunk, ChunkOffset + i, inChunk, 0, 64);
            int[] A2;

            int[] B2;

            int[] C2;

            int[] D2;
            A2 = new int[] {Context.A};
            B2 = new int[] {Context.B};
            C2 = new int[] {Context.C};
            D2 = new int[] {Context.D};
            InternalMD5(inChunk, A2, B2, C2, D2);
            Context.A = A2[0];
            Context.B = B2[0];
            Context.C = C2[0];
            Context.D = D2[0];
            Size -= 64;
          }

          if ((Size ^ Integer.MIN_VALUE) > Integer.MIN_VALUE) {
            SBUtils.Move(Chunk, ChunkOffset + i, Context.Buffer, 0, Size);
            Context.BufSize = Size;
          }
        }
      }
    } finally {
      // Passes the working array through a one-slot holder to SBUtils.ReleaseArray and takes back
      // whatever reference it leaves. This runs on every path, including the early return and any
      // exception.
      int[][] ChunkHolder = new int[1][];
      system.fpc_initialize_array_dynarr(ChunkHolder, 0);
      int[][] ChunkRef = ChunkHolder;
      ChunkHolder[0] = inChunk;
      SBUtils.ReleaseArray(ChunkRef, 0);
      inChunk = ChunkRef[0];
    }
  }

  /**
   * Must run before the first HashMD5(context, ...) call. A starts from the value of
   * SBUtils.GetC1, and B, C and D start from fixed constants. The one-shot HashMD5 uses the same
   * four starting values.
   */
  public static final void InitializeMD5(TMD5Context Context) {
    Context.Size = 0L;
    SBUtils.ZeroMemory(Context.Buffer, 0, 64);
    Context.BufSize = 0;
    Context.A = (int)SBUtils.GetC1();
    Context.B = -271733879;
    Context.C = -1732584194;
    Context.D = 271733878;
  }

  /**
   * Pads the buffered tail, appends the message length in bits, and compresses one or two final
   * blocks. Context.A to D end up holding the digest, while Size and BufSize are left unchanged.
   */
  public static final TMessageDigest128 FinalizeMD5(TMD5Context Context) {
    TMessageDigest128 result = new TMessageDigest128();
    byte[] Tail = new byte[128];
    int[] Chunk = new int[0];
    int i;
    byte[] Tmp = new byte[0];
    try {
      SBUtils.ZeroMemory(Tail, 0, 128);
      // The byte count becomes a bit count, and any bits shifted past 64 are lost.
      long Size64 = Context.Size << 3;
      // i starts as the number of bytes from the end of the buffered data to the length field,
      // which sits at byte 56 or 120 of Tail. Example: BufSize 55 gives i = 1 and one block.
      // BufSize 56 gives i = 64 because the length no longer fits, so a second block is needed.
      if (56 - Context.BufSize > 0) {
        i = 56 - Context.BufSize;
      } else {
        i = 120 - Context.BufSize;
      }

      if ((Context.BufSize ^ -2147483648) > -2147483648) {
        SBUtils.Move(Context.Buffer, 0, Tail, 0, Context.BufSize);
      }

      // The byte 0x80, stored as -128, marks the end of the message. It is written right after the
      // buffered bytes, whose position BufSize gives.
      Tail[Context.BufSize] = -128;
      // i is now the offset of the 8-byte length field, which is 56 or 120.
      i += Context.BufSize;
      Tmp = SBUtils.GetBytes64(Size64);
      SBUtils.Move(Tmp, 0, Tail, i, 8);
      // After this step i is the padded tail length: 64 for one block or 128 for two.
      i += 8;
      Chunk = (int[])system.fpc_setlength_dynarr_generic(Chunk, new int[16], false, true);
      SBUtils.Move(Tail, 0, Chunk, 0, 64);
      int[] BA;

      int[] BB;

      int[] BC;

      int[] BD;
      BA = new int[] {Context.A};
      BB = new int[] {Context.B};
      BC = new int[] {Context.C};
      BD = new int[] {Context.D};
      InternalMD5(Chunk, BA, BB, BC, BD);
      Context.A = BA[0];
      Context.B = BB[0];
      Context.C = BC[0];
      Context.D = BD[0];
      // Unsigned test for i > 64. It is true only when the length field landed in the second 64
      // bytes of Tail.
      if ((i ^ -2147483648) > (64 ^ -2147483648)) {
        SBUtils.Move(Tail, 64, Chunk, 0, 64);
        int[] A1;

        int[] B1;

        int[] C1;

        int[] D1;
        A1 = new int[] {Context.A};
        B1 = new int[] {Context.B};
        C1 = new int[] {Context.C};
        D1 = new int[] {Context.D};
        InternalMD5(Chunk, A1, B1, C1, D1);
        Context.A = A1[0];
        Context.B = B1[0];
        Context.C = C1[0];
        Context.D = D1[0];
      }

      // The four words are copied into the result, and Context keeps the same values.
      result.A = Context.A;
      result.B = Context.B;
      result.C = Context.C;
      result.D = Context.D;
    } finally {
      int[][] ChunkHolder = new int[1][];
      system.fpc_initialize_array_dynarr(ChunkHolder, 0);
      int[][] ChunkRef = ChunkHolder;
      ChunkHolder[0] = Chunk;
      SBUtils.ReleaseArray(ChunkRef, 0);
      Chunk = ChunkRef[0];
      byte[][] TmpHolder = new byte[1][];
      system.fpc_initialize_array_dynarr(TmpHolder, 0);
      byte[][] TmpRef = TmpHolder;
      TmpHolder[0] = Tmp;
      SBUtils.ReleaseArray(TmpRef);
      Tmp = TmpRef[0];
    }

    return result;
  }

  /**
   * Hashes Size bytes of Buffer in one pass without a context. The last partial block, the 0x80
   * marker and the bit length are built in Addon, which is 64 or 128 bytes long. Whole blocks are
   * then read from Buffer and the rest from Addon, until Offset reaches the padded total Size +
   * LastCopy + 8, a multiple of 64.
   */
  public static final TMessageDigest128 HashMD5(byte[] Buffer, int Size) {
    TMessageDigest128 result = new TMessageDigest128();
    byte[] Tmp = new byte[0];
    byte[] Addon = new byte[0];
    int[] Chunk = new int[0];

    try {
      result.A = (int)SBUtils.GetC1();
      result.B = -271733879;
      result.C = -1732584194;
      result.D = 271733878;
      // Size is read as unsigned and multiplied by 8, giving the bit length that goes at the end
      // of the padding.
      long Count64 = ((long)Size & 4294967295L) << 3;
      Addon = (byte[])system.fpc_setlength_dynarr_generic(Addon, new byte[128], false, true);
      SBUtils.ZeroMemory(Addon);
      // ToAdd is the number of bytes after the last whole 64-byte block. LastCopy is the distance
      // from the end of those bytes to the length field, which sits at Addon offset 56 or 120.
      // Example: Size 100 gives ToAdd 36 and LastCopy 20, for a total of 128, or two blocks.
      int ToAdd = Size & 63;
      int LastCopy;
      if (56 - ToAdd > 0) {
        LastCopy = 56 - ToAdd;
      } else {
        LastCopy = 120 - ToAdd;
      }

      // The marker is written before the tail bytes are copied. The copy only fills
      // Addon[0..ToAdd), so it never overwrites the marker.
      Addon[ToAdd] = -128;
      SBUtils.Move(Buffer, Size - ToAdd, Addon, 0, ToAdd);
      Tmp = SBUtils.GetBytes64(Count64);
      SBUtils.Move(Tmp, 0, Addon, ToAdd + LastCopy, 8);
      Chunk = (int[])system.fpc_setlength_dynarr_generic(Chunk, new int[16], false, true);
      int Offset = 0;
      do {
        int Src;

        // Unsigned test for a block that would run past the data. Blocks that lie wholly before
        // Offset come from Buffer. Example: Size 60 gives Addon[0..64) at Offset 0, then
        // Addon[64..128) at Offset 64, because Size < 64.
        if ((Offset + 64 ^ Integer.MIN_VALUE) > (Size ^ Integer.MIN_VALUE)) {
          if ((Size ^ Integer.MIN_VALUE) < (Offset ^ Integer.MIN_VALUE)) {
            Src = 64;
          } else {
            Src = 0;
          }

          SBUtils.Move(Addon, Src, Chunk, 0, 64);
        } else {
          SBUtils.Move(Buffer, Offset, Chunk, 0, 64);
        }

        int[] BA;

        int[] BB;

        int[] BC;

        int[] BD;
        BA = new int[] {result.A};
        BB = new int[] {result.B};
        BC = new int[] {result.C};
        BD = new int[] {result.D};
        InternalMD5(Chunk, BA, BB, BC, BD);
        result.A = BA[0];
        result.B = BB[0];
        result.C = BC[0];
        result.D = BD[0];
        Offset += 64;
      } while (Size + LastCopy + 8 != Offset);
    } finally {
      byte[][] TmpHolder = new byte[1][];
      system.fpc_initialize_array_dynarr(TmpHolder, 0);
      byte[][] TmpRef = TmpHolder;
      TmpHolder[0] = Tmp;
      SBUtils.ReleaseArray(TmpRef);
      Tmp = TmpRef[0];
      byte[][] AddonHolder = new byte[1][];
      system.fpc_initialize_array_dynarr(AddonHolder, 0);
      byte[][] AddonRef = AddonHolder;
      AddonHolder[0] = Addon;
      SBUtils.ReleaseArray(AddonRef);
      Addon = AddonRef[0];
      int[][] ChunkHolder = new int[1][];
      system.fpc_initialize_array_dynarr(ChunkHolder, 0);
      int[][] ChunkRef = ChunkHolder;
      ChunkHolder[0] = Chunk;
      SBUtils.ReleaseArray(ChunkRef, 0);
      Chunk = ChunkRef[0];
    }

    return result;
  }

  /**
   * Compresses one 16-word Chunk into the four state words. Each word is passed as a one-element
   * array, and the caller reads the new values back. It runs four groups of 16 steps. Each step
   * adds a mixing function of the other three words, one message word and a constant. It then
   * rotates left by a group-specific amount and adds the neighbouring word.
   */
  public static final void InternalMD5(int[] Chunk, int[] A, int[] B, int[] C, int[] D) {
    // The incoming state is saved so it can be added back at the end.
    int SA = A[0];
    int SB = B[0];
    int SC = C[0];
    int SD = D[0];
    // In the first group, each bit of B picks between C and D, and the message words are taken in
    // order 0 to 15.
    A[0] += (D[0] & ~B[0] | C[0] & B[0]) + Chunk[0] - 680876936;
    A[0] = (A[0] << 7 | A[0] >>> 25);
    A[0] += B[0];
    D[0] += (C[0] & ~A[0] | B[0] & A[0]) + Chunk[1] - 389564586;
    D[0] = (D[0] << 12 | D[0] >>> 20);
    D[0] += A[0];
    C[0] += (B[0] & ~D[0] | A[0] & D[0]) + Chunk[2] + 606105819;
    C[0] = (C[0] << 17 | C[0] >>> 15);
    C[0] += D[0];
    B[0] += (A[0] & ~C[0] | D[0] & C[0]) + Chunk[3] - 1044525330;
    B[0] = (B[0] << 22 | B[0] >>> 10);
    B[0] += C[0];
    A[0] += (D[0] & ~B[0] | C[0] & B[0]) + Chunk[4] - 176418897;
    A[0] = (A[0] << 7 | A[0] >>> 25);
    A[0] += B[0];
    D[0] += (C[0] & ~A[0] | B[0] & A[0]) + Chunk[5] + 1200080426;
    D[0] = (D[0] << 12 | D[0] >>> 20);
    D[0] += A[0];
    C[0] += (B[0] & ~D[0] | A[0] & D[0]) + Chunk[6] - 1473231341;
    C[0] = (C[0] << 17 | C[0] >>> 15);
    C[0] += D[0];
    B[0] += (A[0] & ~C[0] | D[0] & C[0]) + Chunk[7] - 45705983;
    B[0] = (B[0] << 22 | B[0] >>> 10);
    B[0] += C[0];
    A[0] += (D[0] & ~B[0] | C[0] & B[0]) + Chunk[8] + 1770035416;
    A[0] = (A[0] << 7 | A[0] >>> 25);
    A[0] += B[0];
    D[0] += (C[0] & ~A[0] | B[0] & A[0]) + Chunk[9] - 1958414417;
    D[0] = (D[0] << 12 | D[0] >>> 20);
    D[0] += A[0];
    C[0] += (B[0] & ~D[0] | A[0] & D[0]) + Chunk[10] - 42063;
    C[0] = (C[0] << 17 | C[0] >>> 15);
    C[0] += D[0];
    B[0] += (A[0] & ~C[0] | D[0] & C[0]) + Chunk[11] - 1990404162;
    B[0] = (B[0] << 22 | B[0] >>> 10);
    B[0] += C[0];
    A[0] += (D[0] & ~B[0] | C[0] & B[0]) + Chunk[12] + 1804603682;
    A[0] = (A[0] << 7 | A[0] >>> 25);
    A[0] += B[0];
    D[0] += (C[0] & ~A[0] | B[0] & A[0]) + Chunk[13] - 40341101;
    D[0] = (D[0] << 12 | D[0] >>> 20);
    D[0] += A[0];
    C[0] += (B[0] & ~D[0] | A[0] & D[0]) + Chunk[14] - 1502002290;
    C[0] = (C[0] << 17 | C[0] >>> 15);
    C[0] += D[0];
    B[0] += (A[0] & ~C[0] | D[0] & C[0]) + Chunk[15] + 1236535329;
    B[0] = (B[0] << 22 | B[0] >>> 10);
    B[0] += C[0];
    // In the second group, D does the bit selecting, and the message index steps by 5 modulo 16,
    // starting at 1.
    A[0] += (C[0] & ~D[0] | B[0] & D[0]) + Chunk[1] - 165796510;
    A[0] = (A[0] << 5 | A[0] >>> 27);
    A[0] += B[0];
    D[0] += (B[0] & ~C[0] | A[0] & C[0]) + Chunk[6] - 1069501632;
    D[0] = (D[0] << 9 | D[0] >>> 23);
    D[0] += A[0];
    C[0] += (A[0] & ~B[0] | D[0] & B[0]) + Chunk[11] + 643717713;
    C[0] = (C[0] << 14 | C[0] >>> 18);
    C[0] += D[0];
    B[0] += (D[0] & ~A[0] | C[0] & A[0]) + Chunk[0] - 373897302;
    B[0] = (B[0] << 20 | B[0] >>> 12);
    B[0] += C[0];
    A[0] += (C[0] & ~D[0] | B[0] & D[0]) + Chunk[5] - 701558691;
    A[0] = (A[0] << 5 | A[0] >>> 27);
    A[0] += B[0];
    D[0] += (B[0] & ~C[0] | A[0] & C[0]) + Chunk[10] + 38016083;
    D[0] = (D[0] << 9 | D[0] >>> 23);
    D[0] += A[0];
    C[0] += (A[0] & ~B[0] | D[0] & B[0]) + Chunk[15] - 660478335;
    C[0] = (C[0] << 14 | C[0] >>> 18);
    C[0] += D[0];
    B[0] += (D[0] & ~A[0] | C[0] & A[0]) + Chunk[4] - 405537848;
    B[0] = (B[0] << 20 | B[0] >>> 12);
    B[0] += C[0];
    A[0] += (C[0] & ~D[0] | B[0] & D[0]) + Chunk[9] + 568446438;
    A[0] = (A[0] << 5 | A[0] >>> 27);
    A[0] += B[0];
    D[0] += (B[0] & ~C[0] | A[0] & C[0]) + Chunk[14] - 1019803690;
    D[0] = (D[0] << 9 | D[0] >>> 23);
    D[0] += A[0];
    C[0] += (A[0] & ~B[0] | D[0] & B[0]) + Chunk[3] - 187363961;
    C[0] = (C[0] << 14 | C[0] >>> 18);
    C[0] += D[0];
    B[0] += (D[0] & ~A[0] | C[0] & A[0]) + Chunk[8] + 1163531501;
    B[0] = (B[0] << 20 | B[0] >>> 12);
    B[0] += C[0];
    A[0] += (C[0] & ~D[0] | B[0] & D[0]) + Chunk[13] - 1444681467;
    A[0] = (A[0] << 5 | A[0] >>> 27);
    A[0] += B[0];
    D[0] += (B[0] & ~C[0] | A[0] & C[0]) + Chunk[2] - 51403784;
    D[0] = (D[0] << 9 | D[0] >>> 23);
    D[0] += A[0];
    C[0] += (A[0] & ~B[0] | D[0] & B[0]) + Chunk[7] + 1735328473;
    C[0] = (C[0] << 14 | C[0] >>> 18);
    C[0] += D[0];
    B[0] += (D[0] & ~A[0] | C[0] & A[0]) + Chunk[12] - 1926607734;
    B[0] = (B[0] << 20 | B[0] >>> 12);
    B[0] += C[0];
    // In the third group, the mix is a plain XOR of the three words, and the index steps by 3
    // modulo 16, starting at 5.
    A[0] += (B[0] ^ C[0] ^ D[0]) + Chunk[5] - 378558;
    A[0] = (A[0] << 4 | A[0] >>> 28);
    A[0] += B[0];
    D[0] += (A[0] ^ B[0] ^ C[0]) + Chunk[8] - 2022574463;
    D[0] = (D[0] << 11 | D[0] >>> 21);
    D[0] += A[0];
    C[0] += (D[0] ^ A[0] ^ B[0]) + Chunk[11] + 1839030562;
    C[0] = (C[0] << 16 | C[0] >>> 16);
    C[0] += D[0];
    B[0] += (C[0] ^ D[0] ^ A[0]) + Chunk[14] - 35309556;
    B[0] = (B[0] << 23 | B[0] >>> 9);
    B[0] += C[0];
    A[0] += (B[0] ^ C[0] ^ D[0]) + Chunk[1] - 1530992060;
    A[0] = (A[0] << 4 | A[0] >>> 28);
    A[0] += B[0];
    D[0] += (A[0] ^ B[0] ^ C[0]) + Chunk[4] + 1272893353;
    D[0] = (D[0] << 11 | D[0] >>> 21);
    D[0] += A[0];
    C[0] += (D[0] ^ A[0] ^ B[0]) + Chunk[7] - 155497632;
    C[0] = (C[0] << 16 | C[0] >>> 16);
    C[0] += D[0];
    B[0] += (C[0] ^ D[0] ^ A[0]) + Chunk[10] - 1094730640;
    B[0] = (B[0] << 23 | B[0] >>> 9);
    B[0] += C[0];
    A[0] += (B[0] ^ C[0] ^ D[0]) + Chunk[13] + 681279174;
    A[0] = (A[0] << 4 | A[0] >>> 28);
    A[0] += B[0];
    D[0] += (A[0] ^ B[0] ^ C[0]) + Chunk[0] - 358537222;
    D[0] = (D[0] << 11 | D[0] >>> 21);
    D[0] += A[0];
    C[0] += (D[0] ^ A[0] ^ B[0]) + Chunk[3] - 722521979;
    C[0] = (C[0] << 16 | C[0] >>> 16);
    C[0] += D[0];
    B[0] += (C[0] ^ D[0] ^ A[0]) + Chunk[6] + 76029189;
    B[0] = (B[0] << 23 | B[0] >>> 9);
    B[0] += C[0];
    A[0] += (B[0] ^ C[0] ^ D[0]) + Chunk[9] - 640364487;
    A[0] = (A[0] << 4 | A[0] >>> 28);
    A[0] += B[0];
    D[0] += (A[0] ^ B[0] ^ C[0]) + Chunk[12] - 421815835;
    D[0] = (D[0] << 11 | D[0] >>> 21);
    D[0] += A[0];
    C[0] += (D[0] ^ A[0] ^ B[0]) + Chunk[15] + 530742520;
    C[0] = (C[0] << 16 | C[0] >>> 16);
    C[0] += D[0];
    B[0] += (C[0] ^ D[0] ^ A[0]) + Chunk[2] - 995338651;
    B[0] = (B[0] << 23 | B[0] >>> 9);
    B[0] += C[0];
    // In the fourth group, the mix is C ^ (B | ~D), and the index steps by 7 modulo 16, starting
    // at 0.
    A[0] += (C[0] ^ (B[0] | ~D[0])) + Chunk[0] - 198630844;
    A[0] = (A[0] << 6 | A[0] >>> 26);
    A[0] += B[0];
    D[0] += (B[0] ^ (A[0] | ~C[0])) + Chunk[7] + 1126891415;
    D[0] = (D[0] << 10 | D[0] >>> 22);
    D[0] += A[0];
    C[0] += (A[0] ^ (D[0] | ~B[0])) + Chunk[14] - 1416354905;
    C[0] = (C[0] << 15 | C[0] >>> 17);
    C[0] += D[0];
    B[0] += (D[0] ^ (C[0] | ~A[0])) + Chunk[5] - 57434055;
    B[0] = (B[0] << 21 | B[0] >>> 11);
    B[0] += C[0];
    A[0] += (C[0] ^ (B[0] | ~D[0])) + Chunk[12] + 1700485571;
    A[0] = (A[0] << 6 | A[0] >>> 26);
    A[0] += B[0];
    D[0] += (B[0] ^ (A[0] | ~C[0])) + Chunk[3] - 1894986606;
    D[0] = (D[0] << 10 | D[0] >>> 22);
    D[0] += A[0];
    C[0] += (A[0] ^ (D[0] | ~B[0])) + Chunk[10] - 1051523;
    C[0] = (C[0] << 15 | C[0] >>> 17);
    C[0] += D[0];
    B[0] += (D[0] ^ (C[0] | ~A[0])) + Chunk[1] - 2054922799;
    B[0] = (B[0] << 21 | B[0] >>> 11);
    B[0] += C[0];
    A[0] += (C[0] ^ (B[0] | ~D[0])) + Chunk[8] + 1873313359;
    A[0] = (A[0] << 6 | A[0] >>> 26);
    A[0] += B[0];
    D[0] += (B[0] ^ (A[0] | ~C[0])) + Chunk[15] - 30611744;
    D[0] = (D[0] << 10 | D[0] >>> 22);
    D[0] += A[0];
    C[0] += (A[0] ^ (D[0] | ~B[0])) + Chunk[6] - 1560198380;
    C[0] = (C[0] << 15 | C[0] >>> 17);
    C[0] += D[0];
    B[0] += (D[0] ^ (C[0] | ~A[0])) + Chunk[13] + 1309151649;
    B[0] = (B[0] << 21 | B[0] >>> 11);
    B[0] += C[0];
    A[0] += (C[0] ^ (B[0] | ~D[0])) + Chunk[4] - 145523070;
    A[0] = (A[0] << 6 | A[0] >>> 26);
    A[0] += B[0];
    D[0] += (B[0] ^ (A[0] | ~C[0])) + Chunk[11] - 1120210379;
    D[0] = (D[0] << 10 | D[0] >>> 22);
    D[0] += A[0];
    C[0] += (A[0] ^ (D[0] | ~B[0])) + Chunk[2] + 718787259;
    C[0] = (C[0] << 15 | C[0] >>> 17);
    C[0] += D[0];
    B[0] += (D[0] ^ (C[0] | ~A[0])) + Chunk[9] - 343485551;
    B[0] = (B[0] << 21 | B[0] >>> 11);
    B[0] += C[0];
    // The saved input is added back to each word with wrapping 32-bit arithmetic.
    A[0] += SA;
    B[0] += SB;
    C[0] += SC;
    D[0] += SD;
  }

  /**
   * Must run before any HashMD2(context, ...) or FinalizeMD2 call. It zeros the 16-byte checksum,
   * buffer and state, and empties the buffer.
   */
  public static final void InitializeMD2(TMD2Context Context) {
    Context.Size = 0L;
    system.fillchar(Context.Checksum, 16, (byte)0);
    system.fillchar(Context.Buffer, 16, (byte)0);
    system.fillchar(Context.State, 16, (byte)0);
    Context.BufSize = 0;
  }

  /**
   * BufSize is always below 16 here, so ToAdd is between 1 and 16. Hashing that Padding row fills
   * the buffer to exactly 16 bytes and processes it. The final checksum is then hashed as one more
   * block, and the result packs State bytes 0..15 into A..D, lowest byte first in each word.
   */
  public static final TMessageDigest128 FinalizeMD2(TMD2Context Context) {
    TMessageDigest128 result = new TMessageDigest128();
    byte[] Checksum = new byte[0];
    byte[] Pad = new byte[0];

    try {
      int ToAdd = 16 - Context.BufSize;
      Pad = Padding[ToAdd];
      HashMD2(Context, Pad, 0, Pad != null ? Pad.length : 0);
      // The checksum is copied into a separate 16-byte array before it is hashed. That copy is the
      // input, while Context.Checksum is being updated by the same call.
      Checksum = (byte[])system.fpc_setlength_dynarr_generic(Checksum, new byte[16], false, true);
      SBUtils.Move(Context.Checksum, 0, Checksum, 0, 16);
      HashMD2(Context, Checksum, 0, 16);
      result.A = Context.State[0] & 255 | (Context.State[1] & 255) << 8 | (Context.State[2] & 255) << 16 | (Context.State[3] & 255) << 24;
      result.B = Context.State[4] & 255 | (Context.State[5] & 255) << 8 | (Context.State[6] & 255) << 16 | (Context.State[7] & 255) << 24;
      result.C = Context.State[8] & 255 | (Context.State[9] & 255) << 8 | (Context.State[10] & 255) << 16 | (Context.State[11] & 255) << 24;
      result.D = Context.State[12] & 255 | (Context.State[13] & 255) << 8 | (Context.State[14] & 255) << 16 | (Context.State[15] & 255) << 24;
    } finally {
      Pad = new byte[0];
    }

    return result;
  }

  /**
   * Hashes Size bytes of Buffer in one pass. The first loop builds the 16-byte checksum over every
   * block, which includes the padded last block held in Addon. The second loop runs the state
   * compression over the same blocks plus one more block made from the checksum. X[0..16) carries
   * the state between blocks.
   */
  public static final TMessageDigest128 HashMD2(byte[] Buffer, int Size) {
    TMessageDigest128 result = new TMessageDigest128();
    byte[] Addon = new byte[16];
    byte[] Checksum = new byte[16];
    byte[] X = new byte[48];
    int T = 0;
    SBUtils.ZeroMemory(X, 0, 48);
    SBUtils.ZeroMemory(Checksum, 0, 16);
    // ToAdd is the count of trailing bytes past the last whole block. Addon gets those bytes,
    // followed by 16 - ToAdd copies of the value 16 - ToAdd. Example: Size 20 gives 4 data bytes
    // plus 12 bytes of value 12.
    int ToAdd = Size & 15;
    if ((ToAdd ^ Integer.MIN_VALUE) > Integer.MIN_VALUE) {
      SBUtils.Move(Buffer, Size - ToAdd, Addon, 0, ToAdd);
    }

    SBUtils.Move(Padding[16 - ToAdd], 0, Addon, ToAdd, 16 - ToAdd);
    int L = 0;
    int I = 0;
    int J;
    // The loop ends at Size + 16 - ToAdd, which counts every whole block plus the padded block. A
    // block is taken from Addon once I + 16 > Size. For Size 20, that means Buffer at I = 0 and
    // Addon at I = 16.
    do {
      if ((I + 16 ^ Integer.MIN_VALUE) > (Size ^ Integer.MIN_VALUE)) {
        J = 0;
        J--;
        do {
          ++J;
          // Each checksum byte is XORed with S indexed by the block byte XOR L. L is the checksum
          // byte just produced, and it carries over into the next block.
          Checksum[J] = (byte)(((int)S[Addon[J] & 255 ^ L] & 255 ^ Checksum[J] & 255));
          L = Checksum[J] & 255;
        }
 while ((J ^ Integer.MIN_VALUE) < (15 ^ Integer.MIN_VALUE));
      } else {
        J = 0;
        J--;
        do {
          ++J;
          Checksum[J] = (byte)(((int)S[L ^ Buffer[I + J] & 255] & 255 ^ Checksum[J] & 255));
          L = Checksum[J] & 255;
        }
 while ((J ^ Integer.MIN_VALUE) < (15 ^ Integer.MIN_VALUE));
      }

      I += 16;
    }
 while ((I & 4294967295L) != ((long)Size + 16 & 4294967295L) - ((long)ToAdd & 4294967295L));

    I = 0;
    do {
      // The loop runs one block past the checksum loop. A block starting beyond Size is the
      // checksum block, and one that only straddles Size is the padded Addon block. Example: for
      // Size 16, I = 16 uses Addon and I = 32 uses Checksum.
      if ((I + 16 ^ Integer.MIN_VALUE) > (Size ^ Integer.MIN_VALUE)) {
        if ((Size ^ Integer.MIN_VALUE) < (I ^ Integer.MIN_VALUE)) {
          J = 0;
          J--;
          do {
            ++J;
            // X[16..32) is set to the block, and X[32..48) to the block XOR the current state in
            // X[0..16).
            X[J + 16] = (byte)(Checksum[J] & 255);
            X[J + 32] = (byte)(X[J] & 255 ^ Checksum[J] & 255);
          }
 while ((J ^ Integer.MIN_VALUE) < (15 ^ Integer.MIN_VALUE));
        } else {
          J = 0;
          J--;
          do {
            ++J;
            X[J + 16] = (byte)(Addon[J] & 255);
            X[J + 32] = (byte)(X[J] & 255 ^ Addon[J] & 255);
          }
 while ((J ^ Integer.MIN_VALUE) < (15 ^ Integer.MIN_VALUE));
        }
      } else {
        J = 0;
        J--;
        do {
          ++J;
          X[J + 16] = (byte)(Buffer[I + J] & 255);
          X[J + 32] = (byte)(Buffer[I + J] & 255 ^ X[J] & 255);
        }
 while ((J ^ Integer.MIN_VALUE) < (15 ^ Integer.MIN_VALUE));
      }

      // The J loop makes 18 passes, with J from 0 to 17. Each pass substitutes all 48 bytes of X
      // through S in a chain, and T then has the pass number added, modulo 256.
      T = 0;
      J = 0;
      J--;
      do {
        ++J;
        int K = 0;
        K--;
        do {
          ++K;
          T = (((int)S[T] & 255 ^ X[K] & 255) & 255);
          X[K] = (byte)(T & 255);
        }
 while (K < 47);

        T = T + J & 255;
      }
 while ((J ^ Integer.MIN_VALUE) < (17 ^ Integer.MIN_VALUE));

      I += 16;
    }
 while ((I & 4294967295L) != ((long)Size + 32 & 4294967295L) - ((long)ToAdd & 4294967295L));

    result.A = X[0] & 255 | (X[1] & 255) << 8 | (X[2] & 255) << 16 | (X[3] & 255) << 24;
    result.B = X[4] & 255 | (X[5] & 255) << 8 | (X[6] & 255) << 16 | (X[7] & 255) << 24;
    result.C = X[8] & 255 | (X[9] & 255) << 8 | (X[10] & 255) << 16 | (X[11] & 255) << 24;
    result.D = X[12] & 255 | (X[13] & 255) << 8 | (X[14] & 255) << 16 | (X[15] & 255) << 24;
    return result;
  }

  /**
   * Adds Size bytes of Buffer, starting at StartIndex, to an MD2 context. The first step tops up
   * Context.Buffer. If that buffer fills, it is processed, then whole 16-byte blocks are processed
   * straight from Buffer, and the rest is stored. When the buffer does not fill, all Size bytes
   * have gone into it, since Len equals Size.
   */
  public static final void HashMD2(TMD2Context Context, byte[] Buffer, int StartIndex, int Size) {
    Context.Size += (long)Size;
    // Len is the number of bytes needed to fill the 16-byte buffer, capped at Size. Example:
    // BufSize 10 and Size 3 give Len 3, and BufSize becomes 13.
    int Len = (int)SBUtils.Min((long)(16 - Context.BufSize), (long)Size);
    SBUtils.Move(Buffer, StartIndex, Context.Buffer, Context.BufSize, Len);
    Context.BufSize += Len;
    if (Context.BufSize >= 16) {
      MD2ProcessBlock(Context, Context.Buffer, 0);
      Context.BufSize = 0;
      StartIndex += Len;
      for (Size -= Len; Size >= 16; Size -= 16) {
        MD2ProcessBlock(Context, Buffer, StartIndex);
        StartIndex += 16;
      }

      // Fewer than 16 bytes remain. They become the new buffered bytes, so BufSize stays between 0
      // and 15 after each call.
      SBUtils.Move(Buffer, StartIndex, Context.Buffer, 0, Size);
      Context.BufSize = Size;
    }

  }

  /**
   * Runs once from the static initializer, and it needs Padding to already exist with 17 slots.
   * Slot 0 gets a one-byte array. Slots 1 to 16 each get i bytes of value i.
   */
  static final void InitializePadding() {
    byte[] NewPad = (byte[])system.fpc_setlength_dynarr_generic(Padding[0], new byte[1], false, true);
    Padding[0] = NewPad;
    int i = 1;
    i--;
    do {
      ++i;
      NewPad = (byte[])system.fpc_setlength_dynarr_generic(Padding[i], new byte[i], false, true);
      Padding[i] = NewPad;
      SBUtils.FillChar(Padding[i], i, (byte)(i & 255), 0);
    }
 while (i < 16);

  }

  /**
   * Processes one 16-byte block of Buffer, starting at StartIndex, into Context.State and
   * Context.Checksum. It follows the same steps as one iteration of each loop in the one-shot
   * HashMD2.
   */
  static final void MD2ProcessBlock(TMD2Context Context, byte[] Buffer, int StartIndex) {
    byte[] X = new byte[48];
    SBUtils.Move(Context.State, 0, X, 0, 16);
    SBUtils.Move(Buffer, StartIndex, X, 16, 16);
    int j = 0;
    j--;
    do {
      ++j;
      // X[32..48) is set to the block XOR the current state.
      X[j + 32] = (byte)(X[j + 16] & 255 ^ Context.State[j] & 255);
    }
 while (j < 15);

    int T = 0;
    int k = 0;
    k--;
    do {
      ++k;
      int i = 0;
      i--;
      do {
        ++i;
        T = (((int)S[T] & 255 ^ X[i] & 255) & 255);
        X[i] = (byte)(T & 255);
      }
 while (i < 47);

      // After each of the 18 passes, with k from 0 to 17, the pass number is added to T modulo
      // 256.
      T = T + k & 255;
    }
 while (k < 17);

    SBUtils.Move(X, 0, Context.State, 0, 16);
    // The checksum chain starts from the last checksum byte. That byte equals the L value the
    // one-shot HashMD2 carries from block to block, and it is 0 for the first block because
    // InitializeMD2 zeroed the checksum.
    T = Context.Checksum[15] & 255;
    int idx = 0;
    idx--;
    do {
      ++idx;
      T = (Context.Checksum[idx] & 255 ^ S[T ^ Buffer[StartIndex + idx] & 255] & 255);
      Context.Checksum[idx] = (byte)(T & 255);
      T = Context.Checksum[idx] & 255;
    }
 while (idx < 15);

  }

  private static final void SBMD_$$_finalize_implicit() {
  }

  static  {
    // Padding gets slots 0 to 16. It must exist before InitializePadding runs below, and S must be
    // set before any MD2 hashing.
    byte[][] PaddingInit = new byte[17][];
    system.fpc_initialize_array_dynarr(PaddingInit, 0);
    Padding = PaddingInit;
    S = new byte[] {41, 46, 67, -55, -94, -40, 124, 1, 61, 54, 84, -95, -20, -16, 6, 19, 98, -89, 5, -13, -64, -57, 115, -116, -104, -109, 43, -39, -68, 76, -126, -54, 30, -101, 87, 60, -3, -44, -32, 22, 103, 66, 111, 24, -118, 23, -27, 18, -66, 78, -60, -42, -38, -98, -34, 73, -96, -5, -11, -114, -69, 47, -18, 122, -87, 104, 121, -111, 21, -78, 7, 63, -108, -62, 16, -119, 11, 34, 95, 33, -128, 127, 93, -102, 90, -112, 50, 39, 53, 62, -52, -25, -65, -9, -105, 3, -1, 25, 48, -77, 72, -91, -75, -47, -41, 94, -110, 42, -84, 86, -86, -58, 79, -72, 56, -46, -106, -92, 125, -74, 118, -4, 107, -30, -100, 116, 4, -15, 69, -99, 112, 89, 100, 113, -121, 32, -122, 91, -49, 101, -26, 45, -88, 2, 27, 96, 37, -83, -82, -80, -71, -10, 28, 70, 97, 105, 52, 64, 126, 15, 85, 71, -93, 35, -35, 81, -81, 58, -61, 92, -7, -50, -70, -59, -22, 38, 44, 83, 13, 110, -123, 40, -124, 9, -45, -33, -51, -12, 65, -127, 77, 82, 106, -36, 55, -56, 108, -63, -85, -6, 36, -31, 123, 8, 12, -67, -79, 74, 120, -120, -107, -117, -29, 99, -24, 109, -23, -53, -43, -2, 59, 0, 29, 57, -14, -17, -73, 14, 102, 88, -48, -28, -90, 119, 114, -8, -21, 117, 75, 10, 49, 68, 80, -76, -113, -19, 31, 26, -37, -103, -115, 51, -97, 17, -125, 20};
    InitializePadding();
  }
}
