/*
 * Computes SHA-224, SHA-256, SHA-384 and SHA-512 digests, either in one call or step by step
 * through a context that is initialized, fed any number of byte ranges and then finalized. SHA-224
 * and SHA-256 share TSHA256Context, the 64-byte block routine and the 32-bit round table. SHA-384
 * and SHA-512 share TSHA512Context, the 128-byte block routine and the 64-bit table. Each pair
 * differs only in its starting words and in how many digest words are kept. Partial blocks wait in
 * the context's Buffer, with their length in BufSize, while Size counts every byte fed so
 * finalizing can append the bit length. A context must be initialized before first use and again
 * after finalizing, because finalizing runs blocks that change its chaining words.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Holds only static methods: all hashing state travels in the context argument. The only static
 * state is the two constant tables, which the static initializer writes once and the methods only
 * read.
 */
public final class SBSHA2
{

/**
 * Additive constants for the 64 rounds of BlockSHA256, indexed by round number t.
 */
static int[] SHA256K = new int[64] ;
/**
 * Additive constants for the 80 rounds of BlockSHA512, indexed by round number t.
 */
static long[] SHA512K = new long[80] ;

/**
 * Resets a 256-bit context for SHA-224. The byte count and BufSize go to zero, an existing 64-byte
 * Buffer is zeroed and reused, and a null or wrongly sized one is replaced through the runtime's
 * set-length helper. A..H get the SHA-224 starting words, which are the only difference from
 * InitializeSHA256.
 */
public static final void InitializeSHA224(TSHA256Context Context)
{
  Context.Size = 0;
  if ((( Context.Buffer != null) ?  Context.Buffer.length : 0) == 64)
    SBUtils.ZeroMemory( Context.Buffer);
  else
    Context.Buffer = ((byte[])system.fpc_setlength_dynarr_generic( Context.Buffer, new byte[64], false, true));
  Context.BufSize = 0;
  Context.A = ((int)0xC1059ED8);
  Context.B = ((int)0x367CD507);
  Context.C = ((int)0x3070DD17);
  Context.D = ((int)0xF70E5939);
  Context.E = ((int)0xFFC00B31);
  Context.F = ((int)0x68581511);
  Context.G = ((int)0x64F98FA7);
  Context.H = ((int)0xBEFA4FA4);
}

/**
 * SHA-224 absorbs data exactly as SHA-256 does; only the starting words from InitializeSHA224 and
 * the truncation in FinalizeSHA224 set the two apart.
 */
public static final void HashSHA224(TSHA256Context Context, byte[] Chunk, int StartIndex, int Size)
{
  HashSHA256(Context, Chunk, StartIndex, Size);
}

/**
 * One-shot digest of Size bytes of Buffer from StartIndex, using a fresh context so nothing
 * carries over between calls; Size 0 hashes the empty message.
 */
public static final TMessageDigest224 HashSHA224(byte[] Buffer, int StartIndex, int Size)
{
  TMessageDigest224 result = new TMessageDigest224();
  final TSHA256Context Ctx = new TSHA256Context();
  InitializeSHA224( Ctx);
  HashSHA224( Ctx, Buffer, StartIndex, Size);
  result = FinalizeSHA224( Ctx);
  return result;
}

/**
 * Runs the whole SHA-256 finalization and keeps its first seven 32-bit words; the context is left
 * finalized and must be reinitialized before reuse.
 */
public static final TMessageDigest224 FinalizeSHA224(TSHA256Context Context)
{
  TMessageDigest224 result = new TMessageDigest224();
  result = SHADigest256To224( FinalizeSHA256( Context));
  return result;
}

/**
 * Same reset as InitializeSHA224, but A..H receive the SHA-256 starting words.
 */
public static final void InitializeSHA256(TSHA256Context Context)
{
  Context.Size = 0;
  if ((( Context.Buffer != null) ?  Context.Buffer.length : 0) == 64)
    SBUtils.ZeroMemory( Context.Buffer);
  else
    Context.Buffer = ((byte[])system.fpc_setlength_dynarr_generic( Context.Buffer, new byte[64], false, true));
  Context.BufSize = 0;
  Context.A = ((int)0x6A09E667);
  Context.B = ((int)0xBB67AE85);
  Context.C = ((int)0x3C6EF372);
  Context.D = ((int)0xA54FF53A);
  Context.E = ((int)0x510E527F);
  Context.F = ((int)0x9B05688C);
  Context.G = ((int)0x1F83D9AB);
  Context.H = ((int)0x5BE0CD19);
}

/**
 * Feeds Size bytes of Chunk from StartIndex into the context. Bytes left over from earlier calls
 * are topped up to a full 64-byte block first, then whole blocks are hashed straight from Chunk,
 * and the remaining 0..63 bytes go to Buffer for the next call or for FinalizeSHA256. Size 0
 * returns without touching the context.
 */
public static final void HashSHA256(TSHA256Context Context, byte[] Chunk, int StartIndex, int Size)
{
  int SomeSize = 0;
  // Scratch schedule shared by every BlockSHA256 call of this invocation; each block overwrites
  // all 64 entries, so it needs no clearing between blocks.
  int[] Schedule = new int[64] ;
  if (Size != 0)
  {
    // The byte total grows by Size read as an unsigned 32-bit value; it stays in bytes and becomes
    // a bit count only at finalization.
    Context.Size = ((long)  Context.Size) + ((long)(Size & 0xFFFFFFFFL));
    if (0 !=  Context.BufSize)
    {
      // complete the pending block first, or just buffer the data if it does not fill it
      if (64 -  Context.BufSize <= Size)
      {
        // Example: BufSize 40 and Size 30 take 24 bytes here to complete the block, leaving
        // StartIndex 24 further on and Size 6, which the loop below hashes no block from and
        // simply buffers.
        SomeSize = 64 -  Context.BufSize;
        SBUtils.Move( Chunk, StartIndex,  Context.Buffer,  Context.BufSize, SomeSize);
        BlockSHA256( Context.Buffer, 0, Context, Schedule);
        StartIndex += SomeSize;
        Size -= SomeSize;
        Context.BufSize = 0;
      }
      else
      {
        // Example: BufSize 40 and Size 10 only append, giving BufSize 50. Returning here skips the
        // block loop, whose trailing copy would otherwise overwrite Buffer from offset 0.
        SBUtils.Move( Chunk, StartIndex,  Context.Buffer,  Context.BufSize, Size);
        Context.BufSize +=  Size;
        return ;
      }
    }
    // Size becomes the end index, so Size - StartIndex - 63 stays above SomeSize only while at
    // least 64 bytes remain. Example: StartIndex 10 and 150 bytes give end 160 and bound 87, so
    // blocks run at offsets 10 and 74, and the loop stops at SomeSize 128.
    for (SomeSize = 0, Size += StartIndex; SomeSize < (Size -StartIndex -63); SomeSize += 64)
      BlockSHA256( Chunk, StartIndex + SomeSize, Context, Schedule);
    // The bytes short of a whole block stay pending: 160 - 10 - 128 = 22 in the example, and
    // always 0..63.
    Context.BufSize = Size -StartIndex - SomeSize;
    SBUtils.Move( Chunk, StartIndex + SomeSize,  Context.Buffer, 0,  Context.BufSize);
  }
}

/**
 * One-shot SHA-256 of Size bytes of Buffer from StartIndex, with a fresh context.
 */
public static final TMessageDigest256 HashSHA256(byte[] Buffer, int StartIndex, int Size)
{
  TMessageDigest256 result = new TMessageDigest256();
  final TSHA256Context Ctx = new TSHA256Context();
  InitializeSHA256( Ctx);
  HashSHA256( Ctx, Buffer, StartIndex, Size);
  result = FinalizeSHA256( Ctx);
  return result;
}

/**
 * Pads the buffered tail, hashes the last one or two blocks and copies A..H into the digest. Tail
 * is built as the buffered bytes, a 0x80 byte right after them, zeros, and the 64-bit bit count in
 * the last 8 bytes of the first or second 64-byte block.
 */
public static final TMessageDigest256 FinalizeSHA256(TSHA256Context Context)
{
  TMessageDigest256 result = new TMessageDigest256();
  long Count = 0;
  int Temp = 0;
  int ToAdd = 0;
  int ToDo = 0;
  short i = 0;
  int[] Schedule = new int[64] ;
  byte[] SrcP = new byte[0] ;
  byte[] Tail = new byte[0] ;
  // Tail spans two blocks so a tail with no room left for the marker and length spills into a
  // second block; its unwritten bytes must be zero because they form the padding.
  Tail = ((byte[])system.fpc_setlength_dynarr_generic( Tail, new byte[128], false, true));
  SBUtils.ZeroMemory( Tail);
  SrcP = ((byte[])system.fpc_setlength_dynarr_generic( SrcP, new byte[4], false, true));
  // Size counts bytes; shifting left by 3 gives bits, so 3 bytes give 24.
  Count =  Context.Size << 3;
  // The length field starts at BufSize + ToAdd, which is 56 when BufSize is below 56 and 120
  // otherwise. Example: BufSize 3 gives ToAdd 53 and one block. BufSize 56 gives ToAdd 64 because
  // no byte would be left for the 0x80 marker, so the length lands at 120 and two blocks are
  // hashed.
  ToAdd = 56 -  Context.BufSize > 0 ? 56 -  Context.BufSize : 120 -  Context.BufSize;
  if (0 !=  Context.BufSize)
    SBUtils.Move( Context.Buffer, 0, Tail, 0,  Context.BufSize);
  // message length in bits, big-endian, at the end of the padding
  Temp = (int)(Count >>> 32);
  SrcP[3] = (byte)(Temp >>> 24 & 0xFF & 0xFF);
  SrcP[2] = (byte)(Temp >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)(Temp >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)(Temp & 0xFF & 0xFF);
  // i starts at -1 so the pre-increment visits 0..3, writing SrcP[3], SrcP[2], SrcP[1], SrcP[0] to
  // offsets 0..3 of the length field.
  i = 0;
  --i;
  do { ++i; i = (short)((i & 0xFF) & 0xFF);
    Tail[i + ToAdd +  Context.BufSize] = (byte)(SrcP[3 - i] & 0xFF);
  } while (!(i >= 3));
  // The low 32 bits of the bit count fill length-field offsets 4..7 in the same order.
  Temp = (int)(Count);
  SrcP[3] = (byte)(Temp >>> 24 & 0xFF);
  SrcP[2] = (byte)(Temp >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)(Temp >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)(Temp & 0xFF & 0xFF);
  i = 0;
  --i;
  do { ++i; i = (short)((i & 0xFF) & 0xFF);
    Tail[i + ToAdd +  Context.BufSize + 4] = (byte)(SrcP[3 - i] & 0xFF);
  } while (!(i >= 3));
  // The marker goes right after the copied data. BufSize is always below the length-field offset,
  // so the marker never lands on the length bytes.
  Tail[ Context.BufSize] = -128;
  ToDo = ToAdd +  Context.BufSize + 8;
  BlockSHA256( Tail, 0, Context, Schedule);
  if (ToDo > 64)
    BlockSHA256( Tail, 64, Context, Schedule);
  // digest words are stored byte-swapped
  SrcP[3] = (byte)( Context.A >>> 24 & 0xFF);
  SrcP[2] = (byte)( Context.A >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.A >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.A & 0xFF & 0xFF);
  // Example: A = 0x6A09E667 yields A1 = 0x67E6096A, so the top byte of A ends up in the low byte
  // of A1.
  result.A1 = SrcP[3] & 0xFF | (SrcP[2]  & 0xFF) << 8 | (SrcP[1]  & 0xFF) << 16 | (SrcP[0]  & 0xFF) << 24;
  SrcP[3] = (byte)( Context.B >>> 24 & 0xFF);
  SrcP[2] = (byte)( Context.B >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.B >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.B & 0xFF & 0xFF);
  result.B1 = SrcP[3] & 0xFF | (SrcP[2]  & 0xFF) << 8 | (SrcP[1]  & 0xFF) << 16 | (SrcP[0]  & 0xFF) << 24;
  SrcP[3] = (byte)( Context.C >>> 24 & 0xFF);
  SrcP[2] = (byte)( Context.C >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.C >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.C & 0xFF & 0xFF);
  result.C1 = SrcP[3] & 0xFF | (SrcP[2]  & 0xFF) << 8 | (SrcP[1]  & 0xFF) << 16 | (SrcP[0]  & 0xFF) << 24;
  SrcP[3] = (byte)( Context.D >>> 24 & 0xFF);
  SrcP[2] = (byte)( Context.D >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.D >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.D & 0xFF & 0xFF);
  result.D1 = SrcP[3] & 0xFF | (SrcP[2]  & 0xFF) << 8 | (SrcP[1]  & 0xFF) << 16 | (SrcP[0]  & 0xFF) << 24;
  SrcP[3] = (byte)( Context.E >>> 24 & 0xFF);
  SrcP[2] = (byte)( Context.E >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.E >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.E & 0xFF & 0xFF);
  // E to H fill A2..D2 with the same byte swap, so the digest holds A, B, C, D, E, F, G, H in that
  // order as A1, B1, C1, D1, A2, B2, C2, D2.
  result.A2 = SrcP[3] & 0xFF | (SrcP[2]  & 0xFF) << 8 | (SrcP[1]  & 0xFF) << 16 | (SrcP[0]  & 0xFF) << 24;
  SrcP[3] = (byte)( Context.F >>> 24 & 0xFF);
  SrcP[2] = (byte)( Context.F >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.F >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.F & 0xFF & 0xFF);
  result.B2 = SrcP[3] & 0xFF | (SrcP[2]  & 0xFF) << 8 | (SrcP[1]  & 0xFF) << 16 | (SrcP[0]  & 0xFF) << 24;
  SrcP[3] = (byte)( Context.G >>> 24 & 0xFF);
  SrcP[2] = (byte)( Context.G >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.G >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.G & 0xFF & 0xFF);
  result.C2 = SrcP[3] & 0xFF | (SrcP[2]  & 0xFF) << 8 | (SrcP[1]  & 0xFF) << 16 | (SrcP[0]  & 0xFF) << 24;
  SrcP[3] = (byte)( Context.H >>> 24 & 0xFF);
  SrcP[2] = (byte)( Context.H >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.H >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.H & 0xFF & 0xFF);
  result.D2 = SrcP[3] & 0xFF | (SrcP[2]  & 0xFF) << 8 | (SrcP[1]  & 0xFF) << 16 | (SrcP[0]  & 0xFF) << 24;
  return result;
}

/**
 * Resets a 512-bit context for SHA-384 the same way, checking for a 128-byte Buffer and loading
 * the SHA-384 starting words.
 */
public static final void InitializeSHA384(TSHA512Context Context)
{
  Context.Size = 0;
  if ((( Context.Buffer != null) ?  Context.Buffer.length : 0) == 128)
    SBUtils.ZeroMemory( Context.Buffer);
  else
    Context.Buffer = ((byte[])system.fpc_setlength_dynarr_generic( Context.Buffer, new byte[128], false, true));
  Context.BufSize = 0;
  Context.A = -3766243637369397544L;
  Context.B = 7105036623409894663L;
  Context.C = -7973340178411365097L;
  Context.D = 1526699215303891257L;
  Context.E = 7436329637833083697L;
  Context.F = -8163818279084223215L;
  Context.G = -2662702644619276377L;
  Context.H = 5167115440072839076L;
}

/**
 * SHA-384 absorbs data exactly as SHA-512 does; only the starting words and FinalizeSHA384's
 * truncation differ.
 */
public static final void HashSHA384(TSHA512Context Context, byte[] Chunk, int StartIndex, int Size)
{
  HashSHA512(Context, Chunk, StartIndex, Size);
}

/**
 * One-shot SHA-384 of Size bytes of Buffer from StartIndex, with a fresh context.
 */
public static final TMessageDigest384 HashSHA384(byte[] Buffer, int StartIndex, int Size)
{
  TMessageDigest384 result = new TMessageDigest384();
  final TSHA512Context Ctx = new TSHA512Context();
  InitializeSHA384( Ctx);
  HashSHA384( Ctx, Buffer, StartIndex, Size);
  result = FinalizeSHA384( Ctx);
  return result;
}

/**
 * Finalizes as SHA-512 and keeps the first six 64-bit words, A1 through B2, dropping C2 and D2.
 */
public static final TMessageDigest384 FinalizeSHA384(TSHA512Context Context)
{
  TMessageDigest384 result = new TMessageDigest384();
  final TMessageDigest512 Digest = FinalizeSHA512( Context);
  result.A = Digest.A1;
  result.B = Digest.B1;
  result.C = Digest.C1;
  result.D = Digest.D1;
  result.E = Digest.A2;
  result.F = Digest.B2;
  return result;
}

/**
 * Resets a 512-bit context: zero counts, a zeroed or newly sized 128-byte Buffer, and the SHA-512
 * starting words in A..H.
 */
public static final void InitializeSHA512(TSHA512Context Context)
{
  Context.Size = 0;
  if ((( Context.Buffer != null) ?  Context.Buffer.length : 0) == 128)
    SBUtils.ZeroMemory( Context.Buffer);
  else
    Context.Buffer = ((byte[])system.fpc_setlength_dynarr_generic( Context.Buffer, new byte[128], false, true));
  Context.BufSize = 0;
  Context.A = 7640891576956012808L;
  Context.B = -4942790177534073029L;
  Context.C = 4354685564936845355L;
  Context.D = -6534734903238641935L;
  Context.E = 5840696475078001361L;
  Context.F = -7276294671716946913L;
  Context.G = 2270897969802886507L;
  Context.H = 6620516959819538809L;
}

/**
 * Same buffering scheme as HashSHA256, scaled to 128-byte blocks: top up a pending block, hash
 * whole blocks in place, and keep the remaining 0..127 bytes in Buffer.
 */
public static final void HashSHA512(TSHA512Context Context, byte[] Chunk, int StartIndex, int Size)
{
  int SomeSize = 0;
  // Scratch schedule for BlockSHA512; each block overwrites all 80 entries.
  long[] Schedule = new long[80] ;
  if (Size != 0)
  {
    // Only a 64-bit byte count is kept, so FinalizeSHA512 rebuilds the top bits of the 128-bit bit
    // length from it.
    Context.Size = ((long)  Context.Size) + ((long)(Size & 0xFFFFFFFFL));
    if (0 !=  Context.BufSize)
    {
      // complete the pending block first, or just buffer the data if it does not fill it
      if (128 -  Context.BufSize <= Size)
      {
        // Example: BufSize 100 and Size 50 take 28 bytes to finish the block, and the loop then
        // buffers the remaining 22.
        SomeSize = 128 -  Context.BufSize;
        SBUtils.Move( Chunk, StartIndex,  Context.Buffer,  Context.BufSize, SomeSize);
        BlockSHA512( Context.Buffer, 0, Context, Schedule);
        StartIndex += SomeSize;
        Size -= SomeSize;
        Context.BufSize = 0;
      }
      else
      {
        SBUtils.Move( Chunk, StartIndex,  Context.Buffer,  Context.BufSize, Size);
        Context.BufSize +=  Size;
        return ;
      }
    }
    // Example: StartIndex 0 and 300 bytes give bound 173, so blocks run at 0 and 128, the loop
    // stops at 256, and 44 bytes are buffered.
    for (SomeSize = 0, Size += StartIndex; SomeSize < (Size -StartIndex -127); SomeSize += 128)
      BlockSHA512( Chunk, StartIndex + SomeSize, Context, Schedule);
    Context.BufSize = Size -StartIndex - SomeSize;
    SBUtils.Move( Chunk, StartIndex + SomeSize,  Context.Buffer, 0,  Context.BufSize);
  }
}

/**
 * One-shot SHA-512 of Size bytes of Buffer from StartIndex, with a fresh context.
 */
public static final TMessageDigest512 HashSHA512(byte[] Buffer, int StartIndex, int Size)
{
  TMessageDigest512 result = new TMessageDigest512();
  final TSHA512Context Ctx = new TSHA512Context();
  InitializeSHA512( Ctx);
  HashSHA512( Ctx, Buffer, StartIndex, Size);
  result = FinalizeSHA512( Ctx);
  return result;
}

/**
 * Mirrors FinalizeSHA256 with 128-byte blocks: Tail spans 256 bytes, the length field is 16 bytes
 * at offset 112 or 240, and A..H are byte-swapped into 64-bit digest words.
 */
public static final TMessageDigest512 FinalizeSHA512(TSHA512Context Context)
{
  TMessageDigest512 result = new TMessageDigest512();
  long Count = 0;
  long Temp = 0;
  int ToAdd = 0;
  int ToDo = 0;
  short i = 0;
  long[] Schedule = new long[80] ;
  byte[] SrcP = new byte[0] ;
  byte[] Tail = new byte[0] ;
  Tail = ((byte[])system.fpc_setlength_dynarr_generic( Tail, new byte[256], false, true));
  SBUtils.ZeroMemory( Tail);
  SrcP = ((byte[])system.fpc_setlength_dynarr_generic( SrcP, new byte[16], false, true));
  // Count is the low 64 bits of the bit length; the bits shifted out past bit 63 are recovered
  // separately below.
  Count =  Context.Size << 3;
  // Example: BufSize 5 gives ToAdd 107, the length at 112 and one block; BufSize 112 gives ToAdd
  // 128, the length at 240 and two blocks.
  ToAdd = 112 -  Context.BufSize > 0 ? 112 -  Context.BufSize : 240 -  Context.BufSize;
  if (0 !=  Context.BufSize)
    SBUtils.Move( Context.Buffer, 0, Tail, 0,  Context.BufSize);
  // high 64 bits of the 128-bit message length in bits
  Temp = ( Context.Size >>> 61);
  SrcP[7] = (byte)(Temp >>> 56 & 0xFF);
  SrcP[6] = (byte)(Temp >>> 48 & 0xFF & 0xFF);
  SrcP[5] = (byte)(Temp >>> 40 & 0xFF & 0xFF);
  SrcP[4] = (byte)(Temp >>> 32 & 0xFF & 0xFF);
  SrcP[3] = (byte)(Temp >>> 24 & 0xFF & 0xFF);
  SrcP[2] = (byte)(Temp >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)(Temp >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)(Temp & 0xFF & 0xFF);
  // Writes the high word most significant byte first at length-field offsets 0..7. Example: Size
  // 2^61 bytes makes Count 0 and Temp 1, so the field reads 1 followed by 64 zero bits.
  i = 0;
  --i;
  do { ++i; i = (short)((i & 0xFF) & 0xFF);
    Tail[i + ToAdd +  Context.BufSize] = (byte)(SrcP[7 - i] & 0xFF);
  } while (!(i >= 7));
  // The low 64 bits of the bit count follow at length-field offsets 8..15.
  Temp = Count;
  SrcP[7] = (byte)(Temp >>> 56 & 0xFF);
  SrcP[6] = (byte)(Temp >>> 48 & 0xFF & 0xFF);
  SrcP[5] = (byte)(Temp >>> 40 & 0xFF & 0xFF);
  SrcP[4] = (byte)(Temp >>> 32 & 0xFF & 0xFF);
  SrcP[3] = (byte)(Temp >>> 24 & 0xFF & 0xFF);
  SrcP[2] = (byte)(Temp >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)(Temp >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)(Temp & 0xFF & 0xFF);
  i = 0;
  --i;
  do { ++i; i = (short)((i & 0xFF) & 0xFF);
    Tail[i + ToAdd +  Context.BufSize + 8] = (byte)(SrcP[7 - i] & 0xFF);
  } while (!(i >= 7));
  // The marker follows the copied data and stays below the length field for every BufSize from 0
  // to 127.
  Tail[ Context.BufSize] = -128;
  ToDo = ToAdd +  Context.BufSize + 16;
  BlockSHA512( Tail, 0, Context, Schedule);
  if (ToDo > 128)
    BlockSHA512( Tail, 128, Context, Schedule);
  // digest words are stored byte-swapped
  SrcP[7] = (byte)( Context.A >>> 56 & 0xFF);
  SrcP[6] = (byte)( Context.A >>> 48 & 0xFF & 0xFF);
  SrcP[5] = (byte)( Context.A >>> 40 & 0xFF & 0xFF);
  SrcP[4] = (byte)( Context.A >>> 32 & 0xFF & 0xFF);
  SrcP[3] = (byte)( Context.A >>> 24 & 0xFF & 0xFF);
  SrcP[2] = (byte)( Context.A >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.A >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.A & 0xFF & 0xFF);
  // Example with the same swap as in SHA-256: A = 0x0102030405060708 gives A1 =
  // 0x0807060504030201.
  result.A1 = SrcP[7] & 0xFF | (long)(SrcP[6]  & 0xFF) << 8 | (long)(SrcP[5]  & 0xFF) << 16 | (long)(SrcP[4]  & 0xFF) << 24 | (long)(SrcP[3]  & 0xFF) << 32 | (long)(SrcP[2]  & 0xFF) << 40 | (long)(SrcP[1]  & 0xFF) << 48 | (long)(SrcP[0]  & 0xFF) << 56;
  SrcP[7] = (byte)( Context.B >>> 56 & 0xFF);
  SrcP[6] = (byte)( Context.B >>> 48 & 0xFF & 0xFF);
  SrcP[5] = (byte)( Context.B >>> 40 & 0xFF & 0xFF);
  SrcP[4] = (byte)( Context.B >>> 32 & 0xFF & 0xFF);
  SrcP[3] = (byte)( Context.B >>> 24 & 0xFF & 0xFF);
  SrcP[2] = (byte)( Context.B >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.B >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.B & 0xFF & 0xFF);
  result.B1 = SrcP[7] & 0xFF | (long)(SrcP[6]  & 0xFF) << 8 | (long)(SrcP[5]  & 0xFF) << 16 | (long)(SrcP[4]  & 0xFF) << 24 | (long)(SrcP[3]  & 0xFF) << 32 | (long)(SrcP[2]  & 0xFF) << 40 | (long)(SrcP[1]  & 0xFF) << 48 | (long)(SrcP[0]  & 0xFF) << 56;
  SrcP[7] = (byte)( Context.C >>> 56 & 0xFF);
  SrcP[6] = (byte)( Context.C >>> 48 & 0xFF & 0xFF);
  SrcP[5] = (byte)( Context.C >>> 40 & 0xFF & 0xFF);
  SrcP[4] = (byte)( Context.C >>> 32 & 0xFF & 0xFF);
  SrcP[3] = (byte)( Context.C >>> 24 & 0xFF & 0xFF);
  SrcP[2] = (byte)( Context.C >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.C >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.C & 0xFF & 0xFF);
  result.C1 = SrcP[7] & 0xFF | (long)(SrcP[6]  & 0xFF) << 8 | (long)(SrcP[5]  & 0xFF) << 16 | (long)(SrcP[4]  & 0xFF) << 24 | (long)(SrcP[3]  & 0xFF) << 32 | (long)(SrcP[2]  & 0xFF) << 40 | (long)(SrcP[1]  & 0xFF) << 48 | (long)(SrcP[0]  & 0xFF) << 56;
  SrcP[7] = (byte)( Context.D >>> 56 & 0xFF);
  SrcP[6] = (byte)( Context.D >>> 48 & 0xFF & 0xFF);
  SrcP[5] = (byte)( Context.D >>> 40 & 0xFF & 0xFF);
  SrcP[4] = (byte)( Context.D >>> 32 & 0xFF & 0xFF);
  SrcP[3] = (byte)( Context.D >>> 24 & 0xFF & 0xFF);
  SrcP[2] = (byte)( Context.D >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.D >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.D & 0xFF & 0xFF);
  result.D1 = SrcP[7] & 0xFF | (long)(SrcP[6]  & 0xFF) << 8 | (long)(SrcP[5]  & 0xFF) << 16 | (long)(SrcP[4]  & 0xFF) << 24 | (long)(SrcP[3]  & 0xFF) << 32 | (long)(SrcP[2]  & 0xFF) << 40 | (long)(SrcP[1]  & 0xFF) << 48 | (long)(SrcP[0]  & 0xFF) << 56;
  SrcP[7] = (byte)( Context.E >>> 56 & 0xFF);
  SrcP[6] = (byte)( Context.E >>> 48 & 0xFF & 0xFF);
  SrcP[5] = (byte)( Context.E >>> 40 & 0xFF & 0xFF);
  SrcP[4] = (byte)( Context.E >>> 32 & 0xFF & 0xFF);
  SrcP[3] = (byte)( Context.E >>> 24 & 0xFF & 0xFF);
  SrcP[2] = (byte)( Context.E >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.E >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.E & 0xFF & 0xFF);
  result.A2 = SrcP[7] & 0xFF | (long)(SrcP[6]  & 0xFF) << 8 | (long)(SrcP[5]  & 0xFF) << 16 | (long)(SrcP[4]  & 0xFF) << 24 | (long)(SrcP[3]  & 0xFF) << 32 | (long)(SrcP[2]  & 0xFF) << 40 | (long)(SrcP[1]  & 0xFF) << 48 | (long)(SrcP[0]  & 0xFF) << 56;
  SrcP[7] = (byte)( Context.F >>> 56 & 0xFF);
  SrcP[6] = (byte)( Context.F >>> 48 & 0xFF & 0xFF);
  SrcP[5] = (byte)( Context.F >>> 40 & 0xFF & 0xFF);
  SrcP[4] = (byte)( Context.F >>> 32 & 0xFF & 0xFF);
  SrcP[3] = (byte)( Context.F >>> 24 & 0xFF & 0xFF);
  SrcP[2] = (byte)( Context.F >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.F >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.F & 0xFF & 0xFF);
  result.B2 = SrcP[7] & 0xFF | (long)(SrcP[6]  & 0xFF) << 8 | (long)(SrcP[5]  & 0xFF) << 16 | (long)(SrcP[4]  & 0xFF) << 24 | (long)(SrcP[3]  & 0xFF) << 32 | (long)(SrcP[2]  & 0xFF) << 40 | (long)(SrcP[1]  & 0xFF) << 48 | (long)(SrcP[0]  & 0xFF) << 56;
  SrcP[7] = (byte)( Context.G >>> 56 & 0xFF);
  SrcP[6] = (byte)( Context.G >>> 48 & 0xFF & 0xFF);
  SrcP[5] = (byte)( Context.G >>> 40 & 0xFF & 0xFF);
  SrcP[4] = (byte)( Context.G >>> 32 & 0xFF & 0xFF);
  SrcP[3] = (byte)( Context.G >>> 24 & 0xFF & 0xFF);
  SrcP[2] = (byte)( Context.G >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.G >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.G & 0xFF & 0xFF);
  result.C2 = SrcP[7] & 0xFF | (long)(SrcP[6]  & 0xFF) << 8 | (long)(SrcP[5]  & 0xFF) << 16 | (long)(SrcP[4]  & 0xFF) << 24 | (long)(SrcP[3]  & 0xFF) << 32 | (long)(SrcP[2]  & 0xFF) << 40 | (long)(SrcP[1]  & 0xFF) << 48 | (long)(SrcP[0]  & 0xFF) << 56;
  SrcP[7] = (byte)( Context.H >>> 56 & 0xFF);
  SrcP[6] = (byte)( Context.H >>> 48 & 0xFF & 0xFF);
  SrcP[5] = (byte)( Context.H >>> 40 & 0xFF & 0xFF);
  SrcP[4] = (byte)( Context.H >>> 32 & 0xFF & 0xFF);
  SrcP[3] = (byte)( Context.H >>> 24 & 0xFF & 0xFF);
  SrcP[2] = (byte)( Context.H >>> 16 & 0xFF & 0xFF);
  SrcP[1] = (byte)( Context.H >>> 8 & 0xFF & 0xFF);
  SrcP[0] = (byte)( Context.H & 0xFF & 0xFF);
  result.D2 = SrcP[7] & 0xFF | (long)(SrcP[6]  & 0xFF) << 8 | (long)(SrcP[5]  & 0xFF) << 16 | (long)(SrcP[4]  & 0xFF) << 24 | (long)(SrcP[3]  & 0xFF) << 32 | (long)(SrcP[2]  & 0xFF) << 40 | (long)(SrcP[1]  & 0xFF) << 48 | (long)(SrcP[0]  & 0xFF) << 56;
  return result;
}

/**
 * Copies the first seven words, A1 to C2, and drops D2, which holds the H word.
 */
static final TMessageDigest224 SHADigest256To224(TMessageDigest256 Digest)
{
  TMessageDigest224 result = new TMessageDigest224();
  result.A1 = Digest.A1;
  result.B1 = Digest.B1;
  result.C1 = Digest.C1;
  result.D1 = Digest.D1;
  result.A2 = Digest.A2;
  result.B2 = Digest.B2;
  result.C2 = Digest.C2;
  return result;
}

/**
 * Compresses one 64-byte block starting at Buf[StartIndex] into the context's A..H. The caller
 * supplies a 64-entry Schedule as scratch, and StartIndex + 63 must lie inside Buf. Every addition
 * wraps modulo 2^32 through int overflow, which the round arithmetic depends on.
 */
static final void BlockSHA256(byte[] Buf, int StartIndex, TSHA256Context Context, int[] Schedule)
{
  int t1 = 0;
  int t2 = 0;
  int a = 0;
  int b = 0;
  int c = 0;
  int d = 0;
  int e = 0;
  int f = 0;
  int g = 0;
  int h = 0;
  short i = 0;
  int t = 0;
  // i starts at -1 so the loop fills Schedule[0..15] from byte offsets StartIndex + 4*i through
  // SBUtils.SwapUInt32.
  i = 0;
  --i;
  do { ++i; i = (short)(i & 0xFFFF);
    Schedule[i] = (int)( SBUtils.SwapUInt32( Buf, StartIndex + ((i) << 2)));
  } while (!(i >= 15));
  // message schedule expansion
  for (i = 16; i < 64; ++i)
    Schedule[i] = Schedule[i - 16] + ((Schedule[i - 15] >>> 7 | Schedule[i - 15] << 25) ^ (Schedule[i - 15] >>> 18 | Schedule[i - 15] << 14) ^ Schedule[i - 15] >>> 3) + Schedule[i - 7] + ((Schedule[i - 2] >>> 17 | Schedule[i - 2] << 15) ^ (Schedule[i - 2] >>> 19 | Schedule[i - 2] << 13) ^ Schedule[i - 2] >>> 10);
  // Rounds work on copies, so the context keeps its chaining value until all rounds are done.
  a = Context.A;
  b = Context.B;
  c = Context.C;
  d = Context.D;
  e = Context.E;
  f = Context.F;
  g = Context.G;
  h = Context.H;
  // Each of the 64 rounds, t = 0..63, builds t1 from h, the rotate-xor of e, the bitwise choice
  // between f and g by e, K[t] and W[t], and t2 from the rotate-xor of a and the majority of a, b,
  // c. Every (x >>> n | x << 32-n) pair is a 32-bit right rotation.
  t = 0;
  --t;
  do { ++t;
    t1 = h + ((e >>> 6 | e << 26) ^ (e >>> 11 | e << 21) ^ (e >>> 25 | e << 7)) + ( e & f ^ ~ e & g) + SHA256K[t] + Schedule[t];
    t2 = ((a >>> 2 | a << 30) ^ (a >>> 13 | a << 19) ^ (a >>> 22 | a << 10)) + ( a & b ^  a & c ^ b & c);
    h = g;
    g = f;
    f = e;
    e = d + t1;
    d = c;
    c = b;
    b = a;
    a = t1 + t2;
  } while (!(t >= 63));
  // The round result is added to the chaining words rather than replacing them, so each block
  // builds on all earlier ones.
  Context.A += a;
  Context.B += b;
  Context.C += c;
  Context.D += d;
  Context.E += e;
  Context.F += f;
  Context.G += g;
  Context.H += h;
}

/**
 * 64-bit counterpart of BlockSHA256: a 128-byte block read as 16 words through SBUtils.SwapInt64
 * at 8-byte steps, an 80-entry schedule, and 80 rounds with other rotation amounts, with additions
 * wrapping modulo 2^64.
 */
static final void BlockSHA512(byte[] Buffer, int StartIndex, TSHA512Context Context, long[] Schedule)
{
  long t1 = 0;
  long t2 = 0;
  long a = 0;
  long b = 0;
  long c = 0;
  long d = 0;
  long e = 0;
  long f = 0;
  long g = 0;
  long h = 0;
  short i = 0;
  int t = 0;
  i = 0;
  --i;
  do { ++i; i = (short)(i & 0xFFFF);
    Schedule[i] = (long)( SBUtils.SwapInt64( Buffer, StartIndex + ((i) << 3)));
  } while (!(i >= 15));
  // message schedule expansion
  for (i = 16; i < 80; ++i)
    Schedule[i] = Schedule[i - 16] + ((Schedule[i - 15] >>> 1 | Schedule[i - 15] << 63) ^ (Schedule[i - 15] >>> 8 | Schedule[i - 15] << 56) ^ Schedule[i - 15] >>> 7) + Schedule[i - 7] + ((Schedule[i - 2] >>> 19 | Schedule[i - 2] << 45) ^ (Schedule[i - 2] >>> 61 | Schedule[i - 2] << 3) ^ Schedule[i - 2] >>> 6);
  a = Context.A;
  b = Context.B;
  c = Context.C;
  d = Context.D;
  e = Context.E;
  f = Context.F;
  g = Context.G;
  h = Context.H;
  // Rounds t = 0..79; pairs such as (e >>> 14 | e << 50) are 64-bit right rotations.
  t = 0;
  --t;
  do { ++t;
    t1 = h + ((e >>> 14 | e << 50) ^ (e >>> 18 | e << 46) ^ (e >>> 41 | e << 23)) + ( e & f ^ ~ e & g) + SHA512K[t] + Schedule[t];
    t2 = ((a >>> 28 | a << 36) ^ (a >>> 34 | a << 30) ^ (a >>> 39 | a << 25)) + ( a & b ^  a & c ^ b & c);
    h = g;
    g = f;
    f = e;
    e = d + t1;
    d = c;
    c = b;
    b = a;
    a = t1 + t2;
  } while (!(t >= 79));
  // Same feed-forward as in BlockSHA256: round output is added into A..H.
  Context.A += a;
  Context.B += b;
  Context.C += c;
  Context.D += d;
  Context.E += e;
  Context.F += f;
  Context.G += g;
  Context.H += h;
}

static {
// Filled once at class load; BlockSHA256 reads entry t in round t, so these 64 entries must keep
// their order.
SHA256K[0] = ((int)0x428A2F98);
SHA256K[1] = ((int)0x71374491);
SHA256K[2] = ((int)0xB5C0FBCF);
SHA256K[3] = ((int)0xE9B5DBA5);
SHA256K[4] = ((int)0x3956C25B);
SHA256K[5] = ((int)0x59F111F1);
SHA256K[6] = ((int)0x923F82A4);
SHA256K[7] = ((int)0xAB1C5ED5);
SHA256K[8] = ((int)0xD807AA98);
SHA256K[9] = ((int)0x12835B01);
SHA256K[10] = ((int)0x243185BE);
SHA256K[11] = ((int)0x550C7DC3);
SHA256K[12] = ((int)0x72BE5D74);
SHA256K[13] = ((int)0x80DEB1FE);
SHA256K[14] = ((int)0x9BDC06A7);
SHA256K[15] = ((int)0xC19BF174);
SHA256K[16] = ((int)0xE49B69C1);
SHA256K[17] = ((int)0xEFBE4786);
SHA256K[18] = ((int)0xFC19DC6);
SHA256K[19] = ((int)0x240CA1CC);
SHA256K[20] = ((int)0x2DE92C6F);
SHA256K[21] = ((int)0x4A7484AA);
SHA256K[22] = ((int)0x5CB0A9DC);
SHA256K[23] = ((int)0x76F988DA);
SHA256K[24] = ((int)0x983E5152);
SHA256K[25] = ((int)0xA831C66D);
SHA256K[26] = ((int)0xB00327C8);
SHA256K[27] = ((int)0xBF597FC7);
SHA256K[28] = ((int)0xC6E00BF3);
SHA256K[29] = ((int)0xD5A79147);
SHA256K[30] = ((int)0x6CA6351);
SHA256K[31] = ((int)0x14292967);
SHA256K[32] = ((int)0x27B70A85);
SHA256K[33] = ((int)0x2E1B2138);
SHA256K[34] = ((int)0x4D2C6DFC);
SHA256K[35] = ((int)0x53380D13);
SHA256K[36] = ((int)0x650A7354);
SHA256K[37] = ((int)0x766A0ABB);
SHA256K[38] = ((int)0x81C2C92E);
SHA256K[39] = ((int)0x92722C85);
SHA256K[40] = ((int)0xA2BFE8A1);
SHA256K[41] = ((int)0xA81A664B);
SHA256K[42] = ((int)0xC24B8B70);
SHA256K[43] = ((int)0xC76C51A3);
SHA256K[44] = ((int)0xD192E819);
SHA256K[45] = ((int)0xD6990624);
SHA256K[46] = ((int)0xF40E3585);
SHA256K[47] = ((int)0x106AA070);
SHA256K[48] = ((int)0x19A4C116);
SHA256K[49] = ((int)0x1E376C08);
SHA256K[50] = ((int)0x2748774C);
SHA256K[51] = ((int)0x34B0BCB5);
SHA256K[52] = ((int)0x391C0CB3);
SHA256K[53] = ((int)0x4ED8AA4A);
SHA256K[54] = ((int)0x5B9CCA4F);
SHA256K[55] = ((int)0x682E6FF3);
SHA256K[56] = ((int)0x748F82EE);
SHA256K[57] = ((int)0x78A5636F);
SHA256K[58] = ((int)0x84C87814);
SHA256K[59] = ((int)0x8CC70208);
SHA256K[60] = ((int)0x90BEFFFA);
SHA256K[61] = ((int)0xA4506CEB);
SHA256K[62] = ((int)0xBEF9A3F7);
SHA256K[63] = ((int)0xC67178F2);
// The 80 entries for BlockSHA512, read in the same one-per-round order.
SHA512K[0] = 4794697086780616226L;
SHA512K[1] = 8158064640168781261L;
SHA512K[2] = -5349999486874862801L;
SHA512K[3] = -1606136188198331460L;
SHA512K[4] = 4131703408338449720L;
SHA512K[5] = 6480981068601479193L;
SHA512K[6] = -7908458776815382629L;
SHA512K[7] = -6116909921290321640L;
SHA512K[8] = -2880145864133508542L;
SHA512K[9] = 1334009975649890238L;
SHA512K[10] = 2608012711638119052L;
SHA512K[11] = 6128411473006802146L;
SHA512K[12] = 8268148722764581231L;
SHA512K[13] = -9160688886553864527L;
SHA512K[14] = -7215885187991268811L;
SHA512K[15] = -4495734319001033068L;
SHA512K[16] = -1973867731355612462L;
SHA512K[17] = -1171420211273849373L;
SHA512K[18] = 1135362057144423861L;
SHA512K[19] = 2597628984639134821L;
SHA512K[20] = 3308224258029322869L;
SHA512K[21] = 5365058923640841347L;
SHA512K[22] = 6679025012923562964L;
SHA512K[23] = 8573033837759648693L;
SHA512K[24] = -7476448914759557205L;
SHA512K[25] = -6327057829258317296L;
SHA512K[26] = -5763719355590565569L;
SHA512K[27] = -4658551843659510044L;
SHA512K[28] = -4116276920077217854L;
SHA512K[29] = -3051310485924567259L;
SHA512K[30] = 489312712824947311L;
SHA512K[31] = 1452737877330783856L;
SHA512K[32] = 2861767655752347644L;
SHA512K[33] = 3322285676063803686L;
SHA512K[34] = 5560940570517711597L;
SHA512K[35] = 5996557281743188959L;
SHA512K[36] = 7280758554555802590L;
SHA512K[37] = 8532644243296465576L;
SHA512K[38] = -9096487096722542874L;
SHA512K[39] = -7894198246740708037L;
SHA512K[40] = -6719396339535248540L;
SHA512K[41] = -6333637450476146687L;
SHA512K[42] = -4446306890439682159L;
SHA512K[43] = -4076793802049405392L;
SHA512K[44] = -3345356375505022440L;
SHA512K[45] = -2983346525034927856L;
SHA512K[46] = -860691631967231958L;
SHA512K[47] = 1182934255886127544L;
SHA512K[48] = 1847814050463011016L;
SHA512K[49] = 2177327727835720531L;
SHA512K[50] = 2830643537854262169L;
SHA512K[51] = 3796741975233480872L;
SHA512K[52] = 4115178125766777443L;
SHA512K[53] = 5681478168544905931L;
SHA512K[54] = 6601373596472566643L;
SHA512K[55] = 7507060721942968483L;
SHA512K[56] = 8399075790359081724L;
SHA512K[57] = 8693463985226723168L;
SHA512K[58] = -8878714635349349518L;
SHA512K[59] = -8302665154208450068L;
SHA512K[60] = -8016688836872298968L;
SHA512K[61] = -6606660893046293015L;
SHA512K[62] = -4685533653050689259L;
SHA512K[63] = -4147400797238176981L;
SHA512K[64] = -3880063495543823972L;
SHA512K[65] = -3348786107499101689L;
SHA512K[66] = -1523767162380948706L;
SHA512K[67] = -757361751448694408L;
SHA512K[68] = 500013540394364858L;
SHA512K[69] = 748580250866718886L;
SHA512K[70] = 1242879168328830382L;
SHA512K[71] = 1977374033974150939L;
SHA512K[72] = 2944078676154940804L;
SHA512K[73] = 3659926193048069267L;
SHA512K[74] = 4368137639120453308L;
SHA512K[75] = 4836135668995329356L;
SHA512K[76] = 5532061633213252278L;
SHA512K[77] = 6448918945643986474L;
SHA512K[78] = 6902733635092675308L;
SHA512K[79] = 7801388544844847127L;
}

}
