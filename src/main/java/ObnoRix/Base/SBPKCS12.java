/*
 * Supports PKCS#12 handling with numeric error codes and their message texts, OID buffer constants
 * and small ASN.1 helpers. BufToInt and IntToBuf convert between ints and minimal big-endian byte
 * buffers, with IntToBuf adding a 0x00 pad so a positive INTEGER keeps a clear top bit.
 * ProcessPBEAlgorithmParams and SavePBEAlgorithmParams read and build a SEQUENCE of a salt OCTET
 * STRING and an iteration INTEGER, using those two conversions. CompareLongIntMem matches integer
 * buffers that may differ only by such a pad, and RaisePKCS12Error turns a nonzero code into an
 * EElPKCS12Error.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

final public class SBPKCS12
{
/**
 * Each code is 7680 (0x1E00) plus an offset, giving 0x1F01 through 0x1F16. RaisePKCS12Error
 * switches on the raw hex values, so changing the base here without changing that switch would
 * send every code to its default message.
 */
public final static int SB_PKCS12_ERROR_INVALID_ASN_DATA = (int)(7680+0x101);
public final static int SB_PKCS12_ERROR_NO_DATA = (int)(7680+0x102);
public final static int SB_PKCS12_ERROR_INVALID_DATA = (int)(7680+0x103);
public final static int SB_PKCS12_ERROR_INVALID_VERSION = (int)(7680+0x104);
public final static int SB_PKCS12_ERROR_INVALID_CONTENT = (int)(7680+0x105);
public final static int SB_PKCS12_ERROR_INVALID_AUTHENTICATED_SAFE_DATA = (int)(7680+0x106);
public final static int SB_PKCS12_ERROR_INVALID_MAC_DATA = (int)(7680+0x107);
public final static int SB_PKCS12_ERROR_INVALID_SAFE_CONTENTS = (int)(7680+0x108);
public final static int SB_PKCS12_ERROR_INVALID_SAFE_BAG = (int)(7680+0x109);
public final static int SB_PKCS12_ERROR_INVALID_SHROUDED_KEY_BAG = (int)(7680+0x10A);
public final static int SB_PKCS12_ERROR_UNKNOWN_PBE_ALGORITHM = (int)(7680+0x10B);
public final static int SB_PKCS12_ERROR_INTERNAL_ERROR = (int)(7680+0x10C);
public final static int SB_PKCS12_ERROR_INVALID_PBE_ALGORITHM_PARAMS = (int)(7680+0x10D);
public final static int SB_PKCS12_ERROR_INVALID_CERT_BAG = (int)(7680+0x10E);
public final static int SB_PKCS12_ERROR_UNSUPPORTED_CERTIFICATE_TYPE = (int)(7680+0x10F);
public final static int SB_PKCS12_ERROR_INVALID_PRIVATE_KEY = (int)(7680+0x110);
public final static int SB_PKCS12_ERROR_INVALID_MAC = (int)(7680+0x111);
public final static int SB_PKCS12_ERROR_NO_CERTIFICATES = (int)(7680+0x112);
public final static int SB_PKCS12_ERROR_INVALID_PASSWORD = (int)(7680+0x113);
public final static int SB_PKCS12_ERROR_BUFFER_TOO_SMALL = (int)(7680+0x114);
/**
 * This code and the next have no case in RaisePKCS12Error. They raise the default message, which
 * is built from sPKCS12Error and the decimal code; for example, 0x1F15 gives 7957.
 */
public final static int SB_PKCS12_ERROR_INVALID_CRL_BAG = (int)(7680+0x115);
public final static int SB_PKCS12_ERROR_UNSUPPORTED_CRL_TYPE = (int)(7680+0x116);

/**
 * Texts are tied to codes only by the cases in RaisePKCS12Error, not by their names. For example,
 * sInvalidPBEAlgoParams is the message for the PBE-params code.
 */
static final String sInvalidASNData = "Invalid ASN.1 sequence";
static final String sNoData = "No data";
static final String sInvalidData = "Invalid data";
static final String sInvalidVersion = "Invalid version";
static final String sInvalidContent = "Invalid content";
static final String sInvalidAuthSafeData = "Invalid authenticated safe data";
static final String sInvalidMACData = "Invalid MAC data";
static final String sInvalidSafeContents = "Invalid safe contents";
static final String sInvalidSafeBag = "Invalid safe bag";
static final String sShroudedKeyBag = "Shrowded key bag";
static final String sInvalidPBEAlgorithm = "invalid PBE algorithm";
static final String sInternalError = "Internal error";
static final String sInvalidPBEAlgoParams = "Invalid PBE algorithm";
static final String sInvalidCertBag = "Invalid certificate bag";
static final String sUnsupportedCertType = "Unsupported certificate type";
static final String sInvalidPrivateKey = "Invalid private key";
static final String sInvalidMAC = "Invalid MAC";
static final String sNoCertificates = "No certificates found";
static final String sInvalidPassword = "Invalid password";
static final String sBufferTooSmall = "Buffer too small";
/**
 * Prefix for messages of codes the switch does not list; the decimal code is appended to it.
 */
static final String sPKCS12Error = "";

/**
 * These OID buffers are filled once by the static initializer below.
 */
static TBufferTypeConst SB_OID_KEY_BAG = new TBufferTypeConst();
static TBufferTypeConst SB_OID_PKCS8_SHROUDED_KEY_BAG = new TBufferTypeConst();
static TBufferTypeConst SB_OID_CERT_BAG = new TBufferTypeConst();
static TBufferTypeConst SB_OID_CRL_BAG = new TBufferTypeConst();
static TBufferTypeConst SB_OID_SECRET_BAG = new TBufferTypeConst();
static TBufferTypeConst SB_OID_SAFE_CONTENTS_BAG = new TBufferTypeConst();
static TBufferTypeConst SB_OID_LOCAL_KEY_ID = new TBufferTypeConst();
static TBufferTypeConst SB_OID_CERT_TYPE_X509 = new TBufferTypeConst();
static TBufferTypeConst SB_OID_CRL_TYPE_X509 = new TBufferTypeConst();
final static byte SB_PKCS12_KEYDERIVATION_ID_KEY = (byte)1;
final static byte SB_PKCS12_KEYDERIVATION_ID_IV = (byte)2;
final static byte SB_PKCS12_KEYDERIVATION_ID_MAC = (byte)3;

// orig. name: BufToInt
final public static int BufToInt(byte[] Buffer)
{
  int result = 0;
  int Size = 0;
  int Coef = 0;
  // A null buffer counts as length 0, so null or empty input gives 0.
  Size = Buffer != null ? Buffer.length : 0;
  result = 0;
  // A buffer longer than four bytes cannot fit an int, so it yields 0 rather than a truncated
  // value.
  if (Size <= 4 )
  {
    Coef = 1;
    // Reads big-endian: the last byte is weighted 1, the one before it 256, and so on. For
    // example, {0x01,0x2C} gives 0x2C*1 + 0x01*256 = 300.
    for (int B = Size - 1, B_ = 0; B >= B_; B--)
    {
      result = result + (Buffer[B] & 0xff) * Coef;
      Coef = (int)(Coef << 8);
    }
  }
  return result;
} // BufToInt

// orig. name: IntToBuf
final public static byte[] IntToBuf(int Number)
{
  byte[] result = new byte[0];
  byte[] Res = new byte[0];
  int S = 0;
  int N = 0;
  N = Number;
  S = 0;
  // Zero is handled apart because the loop below would store no bytes for it; it encodes as the
  // single byte 0x00.
  if (N == 0 )
  {
    result = SBUtils.GetByteArrayFromByte((byte)0);
    return result;
  }
  // The scratch buffer has five bytes: four for an int and one spare for a sign pad. It is filled
  // from the end toward the front, with S marking the first used index.
  Res = (byte[])system.fpc_setlength_dynarr_generic(Res, new byte[4+1], false, true);
  S = 4 + 1;
  // Only positive values enter the loop. Each pass stores the low byte and then shifts right
  // without sign.
  while (N > 0)
  {
    S--;
    Res[S] =(byte)((byte)(N & (int)(0xff)));
    N = (int)(N >>> 8);
  }
  // A leading byte with its top bit set would read as negative in a two's-complement INTEGER, so a
  // 0x00 is put in front. For example, 128 leaves S at 4 with Res[4]=0x80; then S becomes 3 and
  // the result is {0x00,0x80}.
  if ((Res[S] & 0xff) >= 0x80 )
  {
    S--;
    Res[S] = (byte)0;
  }
  // The result is the tail Res[S..4], so its length is 5 - S.
  result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(Res != null ? Res.length : 0) - S], false, true);
  SBUtils.Move(Res, S,result,0,result != null ? result.length : 0);
  return result;
} // IntToBuf

// orig. name: RaisePKCS12Error
final public static void RaisePKCS12Error(int ErrorCode)
{
  try
  {
    // Code 0 means success and raises nothing.
    if (ErrorCode == 0)
    {
      return;
    }
    String[] messageRef = new String[1];
    system.fpc_initialize_array_unicodestring(messageRef, 0);
    messageRef[0] = "";
    switch (ErrorCode)
    {
      case (int)(0x1F01) : throw new EElPKCS12Error(sInvalidASNData);

      case (int)(0x1F02) : throw new EElPKCS12Error(sNoData);

      case (int)(0x1F03) : throw new EElPKCS12Error(sInvalidData);

      case (int)(0x1F04) : throw new EElPKCS12Error(sInvalidVersion);

      case (int)(0x1F05) : throw new EElPKCS12Error(sInvalidContent);

      case (int)(0x1F06) : throw new EElPKCS12Error(sInvalidAuthSafeData);

      case (int)(0x1F07) : throw new EElPKCS12Error(sInvalidMACData);

      case (int)(0x1F08) : throw new EElPKCS12Error(sInvalidSafeContents);

      case (int)(0x1F09) : throw new EElPKCS12Error(sInvalidSafeBag);

      case (int)(0x1F0A) : throw new EElPKCS12Error(sShroudedKeyBag);

      case (int)(0x1F0B) : throw new EElPKCS12Error(sInvalidPBEAlgorithm);

      case (int)(0x1F0C) : throw new EElPKCS12Error(sInternalError);

      case (int)(0x1F0D) : throw new EElPKCS12Error(sInvalidPBEAlgoParams);

      case (int)(0x1F0E) : throw new EElPKCS12Error(sInvalidCertBag);

      case (int)(0x1F0F) : throw new EElPKCS12Error(sUnsupportedCertType);

      case (int)(0x1F10) : throw new EElPKCS12Error(sInvalidPrivateKey);

      case (int)(0x1F11) : throw new EElPKCS12Error(sInvalidMAC);

      case (int)(0x1F12) : throw new EElPKCS12Error(sNoCertificates);

      case (int)(0x1F13) : throw new EElPKCS12Error(sInvalidPassword);

      case (int)(0x1F14) : throw new EElPKCS12Error(sBufferTooSmall);

      // Any other code, including the two CRL codes, gets sPKCS12Error with the decimal code
      // appended through messageRef.
      default : system.fpc_unicodestr_concat(messageRef, sPKCS12Error, new Integer(ErrorCode).toString());
                throw new EElPKCS12Error(messageRef[0]);
    }
  }
  catch(Throwable undeclared$)
  {
    // The thrown EElPKCS12Error, or any other throwable, goes out unchanged through rethrow$, with
    // no throws clause needed.
    throw rethrow$(undeclared$);
  }
} // RaisePKCS12Error

// orig. name: ProcessPBEAlgorithmParams
final static boolean ProcessPBEAlgorithmParams(byte[] Buffer, byte[][] Salt, int[] Iterations)
{
  // Parses an encoded parameter block that must hold exactly one SEQUENCE of an OCTET STRING salt
  // followed by an INTEGER iteration count. Results go out through element 0 of Salt and
  // Iterations; on any other shape it returns false and leaves both unchanged.
  boolean result = false;
  TElASN1ConstrainedTag ParamsTag = null;
  byte[] Content = new byte[0];
  Object[] tagRef = null;
  ParamsTag = new TElASN1ConstrainedTag();
  try
  {
    // The conditions short-circuit left to right, so each cast to TElASN1ConstrainedTag runs only
    // after the IsConstrained check on that same field has passed.
    if (ParamsTag.LoadFromBuffer(Buffer) &&
    ParamsTag.GetCount() == 1 &&
    ParamsTag.GetField(0).GetIsConstrained() && (ParamsTag.GetField(0).GetTagId() & 0xff) == 0x30 &&
    ((TElASN1ConstrainedTag)(ParamsTag.GetField(0))).GetCount() == 2 &&
    !((TElASN1ConstrainedTag)(ParamsTag.GetField(0))).GetField(0).GetIsConstrained() && (((TElASN1ConstrainedTag)(ParamsTag.GetField(0))).GetField(0).GetTagId() & 0xff) == 0x04 &&
    !((TElASN1ConstrainedTag)(ParamsTag.GetField(0))).GetField(1).GetIsConstrained() && (((TElASN1ConstrainedTag)(ParamsTag.GetField(0))).GetField(1).GetTagId() & 0xff) == 0x02)
    {
      Salt[0] = ((TElASN1SimpleTag)(((TElASN1ConstrainedTag)(ParamsTag.GetField(0))).GetField(0))).GetContent();
      Content = ((TElASN1SimpleTag)(((TElASN1ConstrainedTag)(ParamsTag.GetField(0))).GetField(1))).GetContent();
      // An iteration count longer than four bytes comes back from BufToInt as 0.
      Iterations[0] = SBPKCS12.BufToInt(Content);
      result = true;
    }
  }
  catch(Throwable e)
  {
    // The tag is released on the failure path as well, before the throwable is rethrown.
    tagRef = new Object[1];
    tagRef[0] = ParamsTag;
    SBUtils.FreeAndNil(tagRef);
    ParamsTag = (TElASN1ConstrainedTag) tagRef[0];
    throw e;
  }
  // FreeAndNil works through a one-element array so it can clear the reference, which is then read
  // back into ParamsTag.
  tagRef = new Object[1];
  tagRef[0] = ParamsTag;
  SBUtils.FreeAndNil(tagRef);
  ParamsTag = (TElASN1ConstrainedTag) tagRef[0];
  return result;
} // ProcessPBEAlgorithmParams

// orig. name: SavePBEAlgorithmParams
final static boolean SavePBEAlgorithmParams(byte[] Salt, int Iterations, TElASN1ConstrainedTag Tag)
{
  // Builds the reverse of what ProcessPBEAlgorithmParams reads, inside the caller's Tag. It sets
  // Tag to SEQUENCE and appends an OCTET STRING from Salt and an INTEGER from IntToBuf. Fields are
  // appended, so any fields Tag already holds stay in front. The result is always true.
  boolean result = false;
  TElASN1SimpleTag STag = null;
  Tag.SetTagId((byte)0x30);
  STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
  STag.SetTagId((byte)0x04);
  STag.SetContent(SBUtils.CloneBuffer(Salt));
  STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
  STag.SetTagId((byte)0x02);
  // For example, 2048 becomes {0x08,0x00} and 128 becomes {0x00,0x80}.
  STag.SetContent(IntToBuf(Iterations));
  result = true;
  return result;
} // SavePBEAlgorithmParams

// orig. name: CompareLongIntMem
final static boolean CompareLongIntMem(byte[] Buffer1, byte[] Buffer2)
{
  // Compares two big-endian integers stored as bytes, treating a single leading 0x00 pad as
  // insignificant. For example, {0x80} matches {0x00,0x80}, while lengths that differ by two or
  // more never match.
  boolean result = false;
  int Length1 = 0;
  int Length2 = 0;
  Length1 = Buffer1 != null ? Buffer1.length : 0;
  Length2 = Buffer2 != null ? Buffer2.length : 0;
  if (Length2 == Length1 || Length1 + 1 == Length2 || Length1 - 1 == Length2)
  {
    if (Length2 == Length1)
    {
      result = SBUtils.CompareMem(Buffer1, 0, Buffer2, 0);
      return result;
    }
    if (Length1 + 1 == Length2)
    {
      // Buffer2 is one byte longer, so its first byte must be the 0x00 pad, and its remainder is
      // compared with Buffer1 starting from offset 1.
      result = (Buffer2[0] & 0xff) == 0 &&
      SBUtils.CompareMem(Buffer1, 0, Buffer2, 1);
      return result;
    }
    if (Length1 - 1 == Length2)
    {
      // This mirrors the case above with the roles swapped: Buffer1 carries the pad.
      result = (Buffer1[0] & 0xff) == 0 &&
      SBUtils.CompareMem(Buffer1, 1, Buffer2, 0);
      return result;
    }
  }
  return result;
} // CompareLongIntMem

static
{
  // Runs once when the class loads. Each OID constant gets a deep copy of a buffer built from a
  // string literal.
  TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBPKCS12.SB_OID_KEY_BAG);
  TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBPKCS12.SB_OID_PKCS8_SHROUDED_KEY_BAG);
  TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBPKCS12.SB_OID_CERT_BAG);
  TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBPKCS12.SB_OID_CRL_BAG);
  TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBPKCS12.SB_OID_SECRET_BAG);
  TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBPKCS12.SB_OID_SAFE_CONTENTS_BAG);
  TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBPKCS12.SB_OID_LOCAL_KEY_ID);
  TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBPKCS12.SB_OID_CERT_TYPE_X509);
  TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBPKCS12.SB_OID_CRL_TYPE_X509);
};

final static private void SBPKCS12_$$_finalize_implicit(){
}

// Rethrows any throwable, including checked ones, without declaring it
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
{
  // The unchecked cast is erased at run time, so no checked-exception rule applies. The
  // RuntimeException return type lets callers write throw rethrow$(e), so the compiler sees that
  // path end.
  throw (T) thrown;
}
}
