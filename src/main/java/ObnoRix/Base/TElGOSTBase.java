/*
 * Implements a 64-bit-block Feistel cipher with a 256-bit key, held as eight 32-bit words, and 32
 * rounds. Each round adds a key word, passes the sum through four byte-indexed tables built from
 * eight 4-bit substitution boxes and rotates the result left by 11. Init builds the tables (Reset
 * falls back to a default parameter set) and SetKey loads the key. EncryptBlock and DecryptBlock,
 * or the byte wrappers int_Encrypt, int_Decrypt and Process_Block, transform one block.
 * Process_Data and Convert_Data feed input of any length to a callback one block at a time,
 * carrying leftover bytes in fTail/fTailLen between calls. fTail is sized only by Reset, which
 * Init calls, so Reset or Init must run before streaming.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Holds one cipher state: the key, the four round tables and a partial-block buffer. Clone copies
 * all of it, and the static helpers take a Class argument that they pass along but do not
 * otherwise read.
 */
public class TElGOSTBase extends TObject
{
/**
 * Key word j is read little-endian from key bytes 4j..4j+3. Encryption uses the words in the order
 * 0..7 three times and then 7..0.
 */
protected int [] fKey;
/**
 * Round tables indexed by one byte of the round input: K87 covers the top byte (boxes 7 and 6),
 * K65 the next byte (5, 4), K43 the next (3, 2) and K21 the low byte (1, 0). Each entry already
 * holds both 4-bit substitutions at that byte's position, rotated left by 11.
 */
protected int [] K87;
protected int [] K65;
protected int [] K43;
protected int [] K21;
/**
 * Holds the bytes of an incomplete block between Process_Data and Convert_Data calls; only the
 * first fTailLen bytes matter, and Reset sets its length to the block size.
 */
protected byte [] fTail;
/**
 * Count of buffered bytes. It stays below the block size between calls; Check_Tail fills it to
 * exactly the block size just before the tail is consumed.
 */
protected int fTailLen;

static
{
  fpc_init_typed_consts_helper();
}

public TElGOSTBase()
{
    fKey = new int[8];
  K87 = new int[256];
  K65 = new int[256];
  K43 = new int[256];
  K21 = new int[256];
  // The new arrays start zeroed, so K87[0] equals K87[1]. Reset reads that as "no tables built"
  // and loads the default boxes.
  K87[0] = 0;
  K87[1] = 0;
}
/**
 * Builds the tables from eight rows of at least 16 four-bit entries; Init ends with Reset, which
 * sizes fTail through the class's GetBlockSize.
 */
public TElGOSTBase(byte [][]SubstBlock)
{
      fKey = new int[8];
  K87 = new int[256];
  K65 = new int[256];
  K43 = new int[256];
  K21 = new int[256];
  Init(SubstBlock);
}
protected static int GetBlockSize(Class<? extends TElGOSTBase> cl)
{
  // dispatches to the GetBlockSize__fpcvirtualclassmethod__ of the given class
  VirtualClassMethodProcVar pv = new VirtualClassMethodProcVar();
  // The proc var is built for the given class and copied into pv before the call; invoke casts the
  // result to Integer, so the target must return an int.
  new VirtualClassMethodProcVar(cl, "GetBlockSize__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(pv);
  return pv.invoke();
}
protected static int GetBlockSize__fpcvirtualclassmethod__(Class<? extends TElGOSTBase> cl)
{
  // Base answer is 0. The block-processing methods divide by this size, so any subclass that
  // streams data must return a positive value.
  return 0;
}
/**
 * Emulates a by-reference array: the array in Arr[0] is resized to Size only when its length
 * differs, and a null array counts as length 0.
 */
protected static void SetLength_BA(Class<? extends TElGOSTBase> cl,byte [][]Arr, int Size)
{
   if ((Arr[0] != null ? Arr[0].length : 0) != Size)
    Arr[0] = (byte[]) system.fpc_setlength_dynarr_generic(Arr[0], new byte[Size], false, true);
}
/**
 * Leaves Dst[0] exactly DstSize bytes long. It copies the first min(Src length, DstSize) bytes and
 * zeroes the rest, and a null Src acts as empty. For example, a 20-byte Src with DstSize 32 gives
 * bytes 0..19 from Src and 20..31 as zero, while a 40-byte Src keeps only its first 32 bytes.
 */
protected static void Copy_BA(Class<? extends TElGOSTBase> cl,byte []Src,byte [][]Dst, int DstSize)
{
  byte [][]tmp = new byte[][]{Dst[0]};
  SetLength_BA(cl,tmp,DstSize);
  Dst[0] = tmp[0];
  int i,N;
  N = Src != null ? Src.length : 0;
  if (DstSize < N)
    N = DstSize;
  if ((N - 1) >= (0))
  {
    i = 0;
    do
    {
      Dst[0][i] = (byte) (Src[i] & 0xFF);
      i = i + 1;
    }
    while(!(i > (N - 1)));
  }
  // The explicit zero-fill makes bytes past the copied part zero whatever the resized array held
  // before.
  if (DstSize > N)
  {
    if ((DstSize - 1) >= (N))
    {
      i = N;
      do
      {
        Dst[0][i] = 0;
        i = i + 1;
      }
      while(!(i > (DstSize - 1)));
    }
  }
}
/**
 * Reads four bytes little-endian: bytes 01 02 03 04 at In_StartIdx give 0x04030201. In_StartIdx+3
 * must lie inside InBuf.
 */
protected static int Buf_to_UInt(Class<? extends TElGOSTBase> cl,byte []InBuf, int In_StartIdx)
{
  int result;
  result = (((InBuf[In_StartIdx + 3] & 0xFF) << 24)
    | ((InBuf[In_StartIdx + 2] & 0xFF) << 16)
    | ((InBuf[In_StartIdx + 1] & 0xFF) << 8)
    | (InBuf[In_StartIdx] & 0xFF));
  return result;
}
/**
 * Inverse of Buf_to_UInt: writes V low byte first into OutBuf[0][Out_StartIdx..Out_StartIdx+3].
 */
protected static void UInt_To_Buf(Class<? extends TElGOSTBase> cl,int V, byte [][]OutBuf, int Out_StartIdx)
{
  OutBuf[0][Out_StartIdx] = (byte) (((V & 0xFF) >> 0) & 0xFF);
  OutBuf[0][Out_StartIdx + 1] = (byte) (((V & 0xFF00) >> 8) & 0xFF);
  OutBuf[0][Out_StartIdx + 2] = (byte) (((V & 0xFF0000) >> 16) & (int) 0xFF);
  // When bit 31 is set, shifting the masked value sign-extends; the trailing & 0xFF drops those
  // bits, so the top byte is still stored correctly.
  OutBuf[0][Out_StartIdx + 3] = (byte) (((V & 0xFF000000) >> 24) & (long) 0xFF);
}
/**
 * Sets every byte of Arr[0] to B; a null or empty array is left alone.
 */
protected static void FillArray(Class<? extends TElGOSTBase> cl,byte [][]Arr, byte B)
{
  int i;
  short V;
  V = (short) (B & 0xFF);
  if (((Arr[0] != null ? Arr[0].length : 0) - 1) >= (0))
  {
    i = 0;
    do
    {
      Arr[0][i] = (byte) V;
      i = i + 1;
    }
    while(!(i > ((Arr[0] != null ? Arr[0].length : 0) - 1)));
  }
}
/**
 * Copies Count bytes from Src[Src_Idx..] to Dst[0][Dst_Idx..] in ascending order. A Count of zero
 * or less copies nothing, and both ranges must lie inside their arrays.
 */
protected static void ArrayCopy(Class<? extends TElGOSTBase> cl,byte [] Src, int Src_Idx, byte [][]Dst, int Dst_Idx, int Count)
{
  int i;
  if ((Count - 1) >= (0))
  {
    i = 0;
    do
    {
      Dst[0][Dst_Idx + i] = (byte) (Src[Src_Idx + i] & 0xFF);
      i = i + 1;
    }
    while(!(i > (Count - 1)));
  }
}

/**
 * Each byte of V selects an entry from its table. The entries fill disjoint bits, so ORing the
 * four lookups equals substituting all eight nibbles and then rotating the word left by 11. The
 * arithmetic >> is harmless because each index is masked to 8 bits.
 */
protected final int F(int V)
{
  int result;
  result = K65[(V >> 16) & 0xFF] | K87[(V >> 24) & 0xFF]
    | K43[(V >> 8) & 0xFF] | K21[V & 0xFF];
  return result;
}
/**
 * One half-round on the shared closure: N1 ^= F(N2 + key word index), where the addition wraps mod
 * 2^32.
 */
public static final void Set_N1(SBGOSTCommon_fpcNestedvarsClosure40 parent, int index)
{
parent.N1 ^= parent.self.F(parent.N2 + parent.self.fKey[index]); 
}
 /**
  * Mirror half-round that updates N2 from N1; alternating Set_N2 and Set_N1 forms the Feistel
  * ladder.
  */
 public static final void Set_N2(SBGOSTCommon_fpcNestedvarsClosure40 parent, int index)
{
parent.N2 ^= parent.self.F(parent.N1 + parent.self.fKey[index]);
}
/**
 * Eight rounds using key words 0 through 7 in ascending order.
 */
public static final void R_0_7(SBGOSTCommon_fpcNestedvarsClosure40 parent)
{
Set_N2(parent, 0); Set_N1(parent, 1);
Set_N2(parent, 2); Set_N1(parent, 3);
Set_N2(parent, 4); Set_N1(parent, 5);
Set_N2(parent, 6); Set_N1(parent, 7);
}
/**
 * Eight rounds using key words 7 down to 0.
 */
public static final void R_7_0(SBGOSTCommon_fpcNestedvarsClosure40 parent)
{
Set_N2(parent, 7); Set_N1(parent, 6);
Set_N2(parent, 5); Set_N1(parent, 4);
Set_N2(parent, 3); Set_N1(parent, 2);
Set_N2(parent, 1); Set_N1(parent, 0);
}

/**
 * Gives the same result as EncryptBlock/DecryptBlock, through the closure helpers. Encryption runs
 * the ascending schedule three times and then the descending one. Decryption runs ascending once
 * and then descending three times, which is the encryption schedule reversed. It reads 8 bytes as
 * two little-endian words and writes 8 bytes.
 */
protected final void Process_Block(byte [] InBuf, int In_StartIdx, byte [][]OutBuf, int Out_StartIdx, boolean IsEncrypt)
{
        SBGOSTCommon_fpcNestedvarsClosure40 vars = new SBGOSTCommon_fpcNestedvarsClosure40();
        vars.self = this;
  vars.N1 = Buf_to_UInt(vars.self.getClass(), InBuf, In_StartIdx);
  vars.N2 = Buf_to_UInt(vars.self.getClass(), InBuf, In_StartIdx + 4);
  if (!IsEncrypt)
  {
    R_0_7(vars);
    R_7_0(vars);
    R_7_0(vars);
    R_7_0(vars);
  }
  else
  {
    R_0_7(vars);
    R_0_7(vars);
    R_0_7(vars);
    R_7_0(vars);
  }
  // The halves are written swapped, N2 first, so the last round needs no separate swap and
  // decrypting the output with the reversed schedule restores the input.
  UInt_To_Buf(vars.self.getClass(), vars.N2, OutBuf, Out_StartIdx);
  UInt_To_Buf(vars.self.getClass(), vars.N1, OutBuf, Out_StartIdx + 4);
}

/**
 * Byte wrapper around EncryptBlock: reads 8 bytes and writes 8, with one-element arrays carrying
 * the two words in and out by reference.
 */
protected final void int_Encrypt(byte [] InBuf, int In_StartIdx, byte [][]OutBuf, int Out_StartIdx)
{
  int B0 = Buf_to_UInt(this.getClass(), InBuf, In_StartIdx);

  int B1 = Buf_to_UInt(this.getClass(), InBuf, In_StartIdx + 4);
  int[] tmpB0 = new int[]{B0};
  int[] tmpB1 = new int[]{B1};
  EncryptBlock(tmpB0, tmpB1);
  B0 = tmpB0[0];
  B1 = tmpB1[0];

  UInt_To_Buf(this.getClass(), B0, OutBuf, Out_StartIdx);
  UInt_To_Buf(this.getClass(), B1, OutBuf, Out_StartIdx + 4);
}
/**
 * Byte wrapper around DecryptBlock with the same layout as int_Encrypt, so decrypting an
 * int_Encrypt output under the same key and tables gives the input back.
 */
protected final void int_Decrypt(byte [] InBuf, int In_StartIdx, byte [][]OutBuf, int Out_StartIdx)
{
  int B0 = Buf_to_UInt(this.getClass(), InBuf, In_StartIdx);
  int B1 = Buf_to_UInt(this.getClass(), InBuf, In_StartIdx + 4);
  int[] tmpB0 = new int[]{B0};
  int[] tmpB1 = new int[]{B1};
  DecryptBlock(tmpB0, tmpB1);
  B0 = tmpB0[0];
  B1 = tmpB1[0];

  UInt_To_Buf(this.getClass(), B0, OutBuf, Out_StartIdx);
  UInt_To_Buf(this.getClass(), B1, OutBuf, Out_StartIdx + 4);
}
/**
 * Loads fKey from the first 32 bytes of V, word i from bytes 4i..4i+3 little-endian. A V shorter
 * than 32 bytes fails with an index error, which SetKey avoids by padding first.
 */
protected final void int_SetKey(byte []V)
{
  int i, N;
  N = 0;
  i = 0;
  do
  {
    fKey[i] = Buf_to_UInt(this.getClass(), V, N);
    N = N + 4;
    i = i + 1;
  }
  while (!(i > 7));
}
/**
 * Accepts a key of any length: Copy_BA pads it with zero bytes or truncates it to 32 bytes. For
 * example, a 16-byte key becomes those 16 bytes followed by 16 zeros.
 */
protected void SetKey(byte []V)
{
  byte []tK = {};
  tK = SBUtils.EmptyArray();
  byte [][]tmp = new byte[][]{tK};
  Copy_BA(this.getClass(), V, tmp, 32);
  tK = tmp[0];
  int_SetKey(tK);
  tmp[0] = tK;
  SBUtils.ReleaseArray(tmp, true);
}
/**
 * Returns the key as 32 bytes, with word i little-endian at offset 4i; after SetKey with a short
 * key it returns the zero-padded form.
 */
protected byte [] GetKey()
{
  byte []result = {};
  result = SBUtils.EmptyArray();
  byte [][]tmp = new byte[][]{result};
  SetLength_BA(this.getClass(), tmp, 32);
  // tmp[0] and result now refer to the same array, so UInt_To_Buf's writes through tmp land in
  // result.
  result = tmp[0];
  int i, N;
  N = 0;
  i = 0;
  do
  {
    UInt_To_Buf(this.getClass(), fKey[i], tmp, N);
    N = N + 4;
    i = i + 1;
  }
  while (!(i > 7));
  return result;
}
/**
 * Drops any buffered partial block and sizes fTail to the class's block size. Old bytes in fTail
 * stay, but fTailLen 0 makes them ignored.
 */
public void Reset()
{
  fTailLen = 0;
  byte [][]tmp = new byte[][]{fTail};
  SetLength_BA(this.getClass(), tmp, GetBlockSize(this.getClass()));
  fTail = tmp[0];
  // Equal first entries mean the tables were never built, as in a fresh no-argument instance. Init
  // ends by calling Reset again, and this branch repeats only if the new tables still have equal
  // first entries.
  if (K87[1] == K87[0])
    Init(MakeSubstBlock(this.getClass(), SBGOSTCommon.SB_GOST28147_89_CryptoPro_A_ParamSet));
}
/**
 * Makes this a copy of Source: all eight key words, all 256 entries of each table, and the
 * buffered tail with its length.
 */
public void Clone(TElGOSTBase Source)
{
  int i;
  i = 0;
  do
  {
    fKey[i] = Source.fKey[i];
    i = i + 1;
  }
  while (!(i > 7));

  i = 0;
  do
  {
    K87[i] = Source.K87[i];
    K65[i] = Source.K65[i];
    K43[i] = Source.K43[i];
    K21[i] = Source.K21[i];
    i = i + 1;
  }
  while (!(i > 255));
  fTail = SBUtils.CloneArray(Source.fTail);
  fTailLen = Source.fTailLen;
}

/**
 * Encrypts one block in place with 32 unrolled rounds, using key words 0..7 three times and then
 * 7..0, each round inlining F. B0[0] and B1[0] hold the block's first and second words as
 * int_Encrypt reads them.
 */
public final void EncryptBlock(int []B0, int []B1)
{
  int N1, N2;
  int sum = 0;
  N1 = B0[0];
  N2 = B1[0];
  sum = N1 + fKey[0];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[1];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[2];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[3];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[4];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[5];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[6];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[7];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];

  sum = N1 + fKey[0];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[1];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[2];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[3];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[4];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[5];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[6];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[7];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];

  sum = N1 + fKey[0];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[1];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[2];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[3];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[4];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[5];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[6];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[7];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];

  sum = N1 + fKey[7];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[6];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[5];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[4];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[3];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[2];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[1];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[0];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  // The halves are returned swapped (N2 into B0), matching Process_Block's output order.
  B0[0] = N2;
  B1[0] = N1;
}

/**
 * Inverse of EncryptBlock: key words 0..7 once and then 7..0 three times, which is exactly the
 * encryption schedule reversed, with the same swapped write-back.
 */
public final void DecryptBlock(int []B0, int []B1)
{
  int N1, N2;
  int sum = 0;
  N1 = B0[0];
  N2 = B1[0];

  sum = N1 + fKey[0];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[1];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[2];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[3];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[4];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[5];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[6];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[7];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];

  sum = N1 + fKey[7];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[6];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[5];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[4];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[3];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[2];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[1];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[0];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];

  sum = N1 + fKey[7];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[6];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[5];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[4];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[3];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[2];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[1];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[0];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];

  sum = N1 + fKey[7];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[6];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[5];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[4];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[3];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[2];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N1 + fKey[1];
  N2 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];
  sum = N2 + fKey[0];
  N1 ^= K65[((sum >>> 16)) & 0xFF] | K87[(sum >>> 24) & 0xFF]
    | K43[((sum >>> 8)) & 0xFF] | K21[sum & 0xFF];

  B0[0] = N2;
  B1[0] = N1;
}

/**
 * Builds one table entry: b1 gives the high nibble and b2 the low nibble of a byte, which is moved
 * to bit position Shift and rotated left by 11. For example, b1 3, b2 5 and Shift 8 give 0x3500,
 * rotated to 0x1A80000. Both inputs must be 0..15 or their bits overlap. parent.X is only scratch.
 */
public static final int CalcPair(SBGOSTCommon_fpcNestedvarsClosure53 parent, byte b1, byte b2, int Shift)
{
  int result;
  short B1;
  short B2;
  B1 = (short) (b1 & 0xFF);
  B2 = (short) (b2 & 0xFF);

  parent.X = B2 | (B1 << 4);
  parent.X = (parent.X << Shift);

  // With Shift 24, X can reach 0xFF000000; the bits shifted out at the top wrap into the low bits
  // through >>> 21.
  result = (parent.X << 11) | (parent.X >>> (32 - 11));
  return result;
}
/**
 * Fills all four tables for each byte value i. The high nibble of i indexes the higher-numbered
 * box of the pair and the low nibble the lower one; for example, i = 0x2A looks up
 * SubstBlock[7][2] and SubstBlock[6][10] for K87. SubstBlock needs eight rows of at least 16
 * entries.
 */
public final void Init(byte[][] SubstBlock)
{
 int i;
 int HB;
 int LB;
 SBGOSTCommon_fpcNestedvarsClosure53 vars = new SBGOSTCommon_fpcNestedvarsClosure53();

 i = 0;
 do 
 {
  HB = (i >>> 4);
  LB = (i & 0xF);
  K87[i] = CalcPair(vars, SubstBlock[7][HB], SubstBlock[6][LB], 24);
  K65[i] = CalcPair(vars, SubstBlock[5][HB], SubstBlock[4][LB], 16);
  K43[i] = CalcPair(vars, SubstBlock[3][HB], SubstBlock[2][LB], 8);
  K21[i] = CalcPair(vars, SubstBlock[1][HB], SubstBlock[0][LB], 0);
  i = i + 1;
 } while (!(i > 255));

  // Reset sizes fTail and, since the tables are now built, normally skips loading the defaults.
  Reset();
}

public void Destroy()
{
  super.Destroy();
}

/**
 * Moves input bytes into fTail and reports whether a full block is ready, either in fTail or at
 * the input's current start. With no tail it takes nothing if the input already holds a block, and
 * otherwise takes all of it. With a tail it takes just enough to complete it, or all input if that
 * is not enough. In_StartIdx and In_Len move past the bytes taken.
 */
protected final boolean Check_Tail(byte[]InBuf, int []In_StartIdx, int []In_Len)
{
  boolean result;
  int BlockSize, N;

  // For an empty or negative length nothing is buffered and no block is reported.
  if (In_Len[0] <= 0)
  {
    result = false;
    return result;
  }

  BlockSize = GetBlockSize(this.getClass());
  if (fTailLen <= 0)
  {
    if (In_Len[0] >= BlockSize)
      N = 0;
    else
      N = In_Len[0];
  }
  else if (In_Len[0] + fTailLen < BlockSize)
    N = In_Len[0];
  else
    N = BlockSize - fTailLen;

  if (N > 0)
  {
    if ((N - 1) >= (0))
    {
      int i = 0;
      do
      {
        fTail[i + fTailLen] = (byte) (InBuf[i + In_StartIdx[0]] & 0xFF);
        i = i + 1;
      }
      while(!(i > (N - 1)));
    }
    fTailLen += N;
    In_StartIdx[0] += N;
    In_Len[0] -= N;
  }

  // Two examples with block size 8. fTailLen 5 and In_Len 10 take 3 bytes, fill the tail to 8 and
  // leave 7 input bytes, so the result is true. With no tail, In_Len 5 buffers all five bytes and
  // leaves In_Len 0, so the result is false.
  if ((fTailLen == BlockSize) || (In_Len[0] >= BlockSize))
    result = true;
  else
    result = false;

  return result;
}

/**
 * Passes each complete block to process_proc as (array, start index): first a completed tail, then
 * whole blocks straight from InBuf. The remaining bytes stay in fTail for the next call. If the
 * callback has no code, the input is ignored entirely rather than buffered.
 */
protected final void Process_Data(byte []InBuf, int In_StartIdx, int In_Len, TElBlockProcess_proc process_proc)
{
  int qntSteps = 0;
  int BlockSize = 0;
  int i = 0;
  TElBlockProcess_proc Process_proc;

  Process_proc = new TElBlockProcess_proc (); process_proc.fpcDeepCopy(Process_proc);

  if (((TElBlockProcess_proc)Process_proc).method.code == null)
    return;

  int[] startIdx = new int[]{In_StartIdx};
  int[] len = new int[]{In_Len};
  boolean hasBlock = Check_Tail(InBuf, startIdx, len);
  In_StartIdx = startIdx[0];
  In_Len = len[0];
  if (!hasBlock)
    return;

  BlockSize = GetBlockSize(this.getClass());

  // After Check_Tail returns true, a nonzero fTailLen always equals the block size, so the tail is
  // a whole block here.
  if (fTailLen > 0)
  {
    ((TElBlockProcess_proc)Process_proc).invoke(fTail, 0);
    fTailLen = 0;
  }

  // This is the number of whole blocks minus one, because the loop runs steps 0..qntSteps
  // inclusive. For example, 17 bytes with block size 8 give 1, so two blocks run and 1 byte is
  // left over.
  qntSteps = (In_Len / BlockSize) - 1;
  if (qntSteps >= (0))
  {
    i = 0;
    do
    {
      ((TElBlockProcess_proc)Process_proc).invoke(InBuf, In_StartIdx);
      In_StartIdx += BlockSize;
      In_Len -= BlockSize;
      i = i + 1;
    }
    while(!(i > qntSteps));
  }
  // The remainder is shorter than a block and starts the new tail at index 0, since the old tail
  // was consumed above.
  if (In_Len > 0)
  {
    fTailLen = In_Len;
    if ((In_Len - 1) >= (0))
    {
      i = 0;
      do
      {
        fTail[i] = (byte) (InBuf[i + In_StartIdx] & 0xFF);
        i = i + 1;
      }
      while(!(i > (In_Len - 1)));
    }
  }
}

/**
 * Like Process_Data, but each block call also writes output. OutBuf[0] is grown to Out_StartIdx +
 * Out_Len, Out_Len[0] receives the number of bytes produced, and Flag goes to every call
 * unchanged. On an early return (no code, or no full block yet) OutBuf and Out_Len are left as
 * they were.
 */
protected final void Convert_Data(byte[]InBuf, int In_StartIdx, int In_Len, byte [][]OutBuf, int []Out_Len, int Out_StartIdx, boolean Flag, TElBlockConvert_proc convert_proc)
{
  int BlockSize = 0;
  int i = 0;
  TElBlockConvert_proc Cnv_proc;

  Cnv_proc = new TElBlockConvert_proc (); convert_proc.fpcDeepCopy(Cnv_proc);

  if (((TElBlockConvert_proc)Cnv_proc).method.code == null)
    return;

  int[] startIdx = new int[]{In_StartIdx};
  int[] len = new int[]{In_Len};
  boolean hasBlock = Check_Tail(InBuf, startIdx, len);
  In_StartIdx = startIdx[0];
  In_Len = len[0];
  if (!hasBlock)
    return;

  BlockSize = GetBlockSize(this.getClass());
  // Here fTailLen is either 0 or a full block, so this counts whole blocks only. For example, with
  // block size 8, an earlier tail of 5 and input of 20, Check_Tail takes 3 bytes, leaving In_Len
  // 17 and fTailLen 8. Out_Len is then 8 × (25 / 8) = 24: the tail block plus two input blocks,
  // with 1 byte becoming the new tail.
  Out_Len[0] = (int) BlockSize * ((In_Len + fTailLen) / BlockSize);
  SetLength_BA(this.getClass(), OutBuf, Out_StartIdx + Out_Len[0]);

  if (fTailLen > 0)
  {
    ((TElBlockConvert_proc)Cnv_proc).invoke(fTail, 0, OutBuf, Out_StartIdx, Flag);
    // Input blocks go after the tail's output; i is their offset from this advanced start.
    Out_StartIdx += (int) BlockSize;
    fTailLen = 0;
  }

  i = 0;
  while (In_Len >= BlockSize)
  {
    ((TElBlockConvert_proc)Cnv_proc).invoke(InBuf, In_StartIdx, OutBuf, Out_StartIdx + i, Flag);
    i += (int) BlockSize;
    In_StartIdx += (int) BlockSize;
    In_Len -= (int) BlockSize;
  }

  if (In_Len <= 0)
    return;
  fTailLen = In_Len;
  if ((In_Len - 1) >= (0))
  {
    i = 0;
    do
    {
      fTail[i] = (byte) (InBuf[i + In_StartIdx] & 0xFF);
      i = i + 1;
    }
    while(!(i > (In_Len - 1)));
  }
}

/**
 * Turns a 128-character string into eight rows of 16 four-bit entries. Any other length, or null,
 * raises EObnoRixError, which like any failure leaves through rethrow unchanged. Byte k of K fills
 * entry k / 4 of boxes 2(k mod 4) and 2(k mod 4)+1, with the high nibble going to the first. For
 * example, byte 0 feeds result[0][0] and result[1][0], byte 3 feeds result[6][0] and result[7][0],
 * and byte 4 feeds result[0][1].
 */
public static byte [][] MakeSubstBlock(Class<? extends TElGOSTBase> cl,String GostSubstBlockHex)
{
  try
  {
  byte [][]result = new byte[8][16];

  byte K[]  = {};
  int KLen = 0;
  int Pi, R, i;

  KLen = GostSubstBlockHex == null ? 0 : GostSubstBlockHex.length();

  if (KLen != 128)
    throw new EObnoRixError("Invalid size. 128 is expected ");

  // Two characters per byte, so the string fills 64 bytes of K.
  KLen = 64;
  K = SBUtils.EmptyArray();
  byte [][]tmp = new byte[][]{K};
  SetLength_BA(cl, tmp, KLen);
  K = tmp[0];
  SBUtils.StringToBinary(GostSubstBlockHex, K, new int[]{KLen});

  // each byte holds the entries of two adjacent S-boxes; after eight boxes the next row begins
  Pi = 1;
  R = 0;
  i = 0;
  do
  {
    result[Pi - 1][R] = (byte) (((K[i] & 0xFF) >>> 4) & 0xF & 0xFF);
    result[Pi + 1 - 1][R] = (byte) (K[i] & 0xFF & 0xF);
    Pi = Pi + 2;
    if (Pi > 8)
    {
      Pi = 1;
      R = R + 1;
    }
    i = i + 1;
  }
  while(!(i > 63));
  tmp[0] = K;
  SBUtils.ReleaseArray(tmp);

  return result;
  }
  catch (Throwable e)
  {
    // Passes any failure on unchanged, checked exceptions included, without wrapping it.
    throw rethrow(e);
  }
}

/**
 * Empty; the static initializer calls it, so loading the class runs no further setup here.
 */
public static void fpc_init_typed_consts_helper()
{
}

/**
 * Throws its argument under the generic type T, which the compiler accepts because the cast is
 * erased; the RuntimeException return type only lets callers write throw rethrow(e).
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
{
  throw (T) thrown;
}

/**
 * Reflective callable used by GetBlockSize. invoke calls the bound method with no arguments and
 * unboxes an Integer result, so a null or non-Integer return raises an exception.
 */
private static final class VirtualClassMethodProcVar extends FpcBaseProcVarType
{
  public VirtualClassMethodProcVar(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public VirtualClassMethodProcVar(TMethod meth)
  {
    super(meth);
  }

  public VirtualClassMethodProcVar()
  {
  }

  public final int invoke()
  {
    return (Integer) invokeObjectFunc(new Object[0]);
  }
}

}
