/*
 * Supplies the pieces for reading and writing SSH private key files in several layouts: marker
 * byte sequences, field prefixes and algorithm names, passphrase-to-key derivation, a keyed SHA-1
 * MAC, PKCS private key blob builders for RSA and DSS, and byte-level line scanners. The static
 * initializer fills the byte tables and single-character strings when the class loads, before any
 * helper can run. The helpers share no mutable state and can be called in any order. Blob builders
 * call their encoder twice, first with an empty buffer to learn the size and then to fill it. Hash
 * objects and temporary buffers holding secret material are released once a result is built, and
 * the derivation helpers do this in finally blocks.
 */
package ObnoRix.SSHCommon;

import ObnoRix.Base.SBDSA;
import ObnoRix.Base.SBMath;
import ObnoRix.Base.SBRSA;
import ObnoRix.Base.SBSHA;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCustomCryptoProvider;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TLInt;
import ObnoRix.Base.TMessageDigest160;
import ObnoRix.Base.TSHA1Context;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

/**
* <b>SBSSHKeyStorage</b> Implements SSH private key formats support.
**/
public final class SBSSHKeyStorage
{

  @SuppressWarnings("unused")
  private static final void SBSSHKEYSTORAGE_$$_finalize_implicit() 
  {
    //do nothing
  }

  /**
   * RSA (ssh-rsa) algorithm identifier.
   */
  public static final int ALGORITHM_RSA = 0;
  
  /**
   * DSS (ssh-dss) algorithm identifier.
   */
  public static final int ALGORITHM_DSS = 1;
  
  /**
   * The key does not uses SSH algorithm signature.
   */
  public static final int ALGORITHM_NOT_SPECIFIED = 0xFFFF;

  // Error codes

  public static final int SB_ERROR_SSH_KEYS_INVALID_PUBLIC_KEY       = 0xD01;
  public static final int SB_ERROR_SSH_KEYS_INVALID_PRIVATE_KEY      = 0xD02;
  public static final int SB_ERROR_SSH_KEYS_FILE_READ_ERROR          = 0xD03;
  public static final int SB_ERROR_SSH_KEYS_FILE_WRITE_ERROR         = 0xD04;
  public static final int SB_ERROR_SSH_KEYS_UNSUPPORTED_ALGORITHM    = 0xD05;
  public static final int SB_ERROR_SSH_KEYS_INTERNAL_ERROR           = 0xD06;
  public static final int SB_ERROR_SSH_KEYS_BUFFER_TOO_SMALL         = 0xD07;
  public static final int SB_ERROR_SSH_KEYS_NO_PRIVATE_KEY           = 0xD08;
  public static final int SB_ERROR_SSH_KEYS_INVALID_PASSPHRASE       = 0xD09;
  public static final int SB_ERROR_SSH_KEYS_UNSUPPORTED_PEM_ALGORITHM = 0xD0A;


  // Tools and constants

  static final byte CR = 0x0D;
  /**
   * CR and LF are the bytes SkipEOL consumes and the bytes at which GetLine ends a line.
   */
  static final byte LF = 0x0A;

  /**
   * Built once in the static initializer. COLON_B is the raw byte that GetLine compares against
   * input, so it must stay equal to the character in COLON.
   */
  static AnsistringClass COLON, BACKSLASH, DBLQUOTE; 
  static byte COLON_B;

  // SSHCOM

  static final int SSHCOMKEY_ORIG_MAGIC  = -335974593;

  /**
   * RSA and DSS each have two identifier spellings. The RSA pair differ in their encrypt clause,
   * and the DSS pair differ by the presence of the dh clause.
   */
  static final String SSHCOMKEY_RSA_ID     = "if-modn{sign{rsa-pkcs1-sha1},encrypt{rsa-pkcs1v2-oaep}}";
  static final String SSHCOMKEY_RSA_ID2    = "if-modn{sign{rsa-pkcs1-sha1},encrypt{rsa-pkcs1-none}}";
  static final String SSHCOMKEY_DSS_ID     = "dl-modp{sign{dsa-nist-sha1},dh{plain}}";
  static final String SSHCOMKEY_DSS_ID2    = "dl-modp{sign{dsa-nist-sha1}}";
  /**
   * The 24-byte output of SSHCOMDeriveKey matches the key length of the triple DES cipher named
   * here.
   */
  static final String SSHCOMKEY_DESEDE_ID  = "3des-cbc";
  static final String SSHCOMKEY_NONE_ID    = "none";

  /**
   * Ends with a colon and a space, so the algorithm name follows directly after this prefix on the
   * same line.
   */
  static final String PUTTYKEY_ID_V2          = "PuTTY-User-Key-File-2: ";

  static final String PUTTYKEY_ALG_RSA        = "ssh-rsa";
  static final String PUTTYKEY_ALG_DSS        = "ssh-dss";

  /**
   * PuTTYDeriveKey returns 32 bytes, which is the key length of the AES-256 cipher named here.
   */
  static final String PUTTYKEY_ENCRYPTION_AES = "aes256-cbc";
  static final String PUTTYKEY_ENCRYPTION_NONE = "none";

  /**
   * Each field prefix includes its trailing space, so the value starts right after the prefix
   * length.
   */
  static final String PUTTYKEY_FIELD_ENCRYPTION  = "Encryption: ";
  static final String PUTTYKEY_FIELD_COMMENT     = "Comment: ";
  static final String PUTTYKEY_FIELD_PUBLICLINES = "Public-Lines: ";
  static final String PUTTYKEY_FIELD_PRIVATELINES = "Private-Lines: ";
  static final String PUTTYKEY_FIELD_PRIVATEMAC   = "Private-MAC: ";

  /**
   * Concatenated before the passphrase and hashed to form the MAC key in PuTTYHMACSimple.
   */
  static final String PUTTYKEY_MAC_BEGIN = "putty-private-key-file-mac-key";

  /**
   * Array sizes must equal the number of assignments in the static block. A smaller array throws
   * at class load, and a larger one keeps trailing zero bytes.
   */
  static byte[] SSHKEY_BEGIN_MARKER         = new byte[31];
  static byte[] SSHKEY_END_MARKER           = new byte[29];
  static byte[] SSHKEY_PRIVATE_BEGIN_MARKER = new byte[42];
  static byte[] SSHKEY_PRIVATE_END_MARKER   = new byte[40];

  /**
   * Uses the same layout WriteInt produces: a 4-byte big-endian length followed by that many
   * bytes.
   */
  static byte[] SSHKEY_PREFIX_RSA           = new byte[11]; // "\x00\x00\x00\x07ssh-rsa"
  static byte[] SSHKEY_PREFIX_DSS           = new byte[11]; // "\x00\x00\x00\x07ssh-dss"

  static byte[] SSHKEY_HEADER_SUBJECT       = new byte[9]; // "Subject: "
  static byte[] SSHKEY_HEADER_COMMENT       = new byte[9]; // "Comment: "

  static {
    // Runs at class load, so these values and all byte tables below exist before any helper is
    // called.
    COLON = AnsistringClass.CreateFromLiteralStringBytes(":", (short) 0);
    COLON_B = 0x3A;
    BACKSLASH = AnsistringClass.CreateFromLiteralStringBytes("\\", (short) 0);
    DBLQUOTE = AnsistringClass.CreateFromLiteralStringBytes("\"", (short) 0);

    // SSHKEY_BEGIN_MARKER
    SSHKEY_BEGIN_MARKER[ 0] = 0x2D;
    SSHKEY_BEGIN_MARKER[ 1] = 0x2D;
    SSHKEY_BEGIN_MARKER[ 2] = 0x2D;
    SSHKEY_BEGIN_MARKER[ 3] = 0x2D;
    SSHKEY_BEGIN_MARKER[ 4] = 0x20;
    SSHKEY_BEGIN_MARKER[ 5] = 0x42;
    SSHKEY_BEGIN_MARKER[ 6] = 0x45;
    SSHKEY_BEGIN_MARKER[ 7] = 0x47;
    SSHKEY_BEGIN_MARKER[ 8] = 0x49;
    SSHKEY_BEGIN_MARKER[ 9] = 0x4E;
    SSHKEY_BEGIN_MARKER[10] = 0x20;
    SSHKEY_BEGIN_MARKER[11] = 0x53;
    SSHKEY_BEGIN_MARKER[12] = 0x53;
    SSHKEY_BEGIN_MARKER[13] = 0x48;
    SSHKEY_BEGIN_MARKER[14] = 0x32;
    SSHKEY_BEGIN_MARKER[15] = 0x20;
    SSHKEY_BEGIN_MARKER[16] = 0x50;
    SSHKEY_BEGIN_MARKER[17] = 0x55;
    SSHKEY_BEGIN_MARKER[18] = 0x42;
    SSHKEY_BEGIN_MARKER[19] = 0x4C;
    SSHKEY_BEGIN_MARKER[20] = 0x49;
    SSHKEY_BEGIN_MARKER[21] = 0x43;
    SSHKEY_BEGIN_MARKER[22] = 0x20;
    SSHKEY_BEGIN_MARKER[23] = 0x4B;
    SSHKEY_BEGIN_MARKER[24] = 0x45;
    SSHKEY_BEGIN_MARKER[25] = 0x59;
    SSHKEY_BEGIN_MARKER[26] = 0x20;
    SSHKEY_BEGIN_MARKER[27] = 0x2D;
    SSHKEY_BEGIN_MARKER[28] = 0x2D;
    SSHKEY_BEGIN_MARKER[29] = 0x2D;
    SSHKEY_BEGIN_MARKER[30] = 0x2D;

    // SSHKEY_END_MARKER
    SSHKEY_END_MARKER[ 0] = 0x2D;
    SSHKEY_END_MARKER[ 1] = 0x2D;
    SSHKEY_END_MARKER[ 2] = 0x2D;
    SSHKEY_END_MARKER[ 3] = 0x2D;
    SSHKEY_END_MARKER[ 4] = 0x20;
    SSHKEY_END_MARKER[ 5] = 0x45;
    SSHKEY_END_MARKER[ 6] = 0x4E;
    SSHKEY_END_MARKER[ 7] = 0x44;
    SSHKEY_END_MARKER[ 8] = 0x20;
    SSHKEY_END_MARKER[ 9] = 0x53;
    SSHKEY_END_MARKER[10] = 0x53;
    SSHKEY_END_MARKER[11] = 0x48;
    SSHKEY_END_MARKER[12] = 0x32;
    SSHKEY_END_MARKER[13] = 0x20;
    SSHKEY_END_MARKER[14] = 0x50;
    SSHKEY_END_MARKER[15] = 0x55;
    SSHKEY_END_MARKER[16] = 0x42;
    SSHKEY_END_MARKER[17] = 0x4C;
    SSHKEY_END_MARKER[18] = 0x49;
    SSHKEY_END_MARKER[19] = 0x43;
    SSHKEY_END_MARKER[20] = 0x20;
    SSHKEY_END_MARKER[21] = 0x4B;
    SSHKEY_END_MARKER[22] = 0x45;
    SSHKEY_END_MARKER[23] = 0x59;
    SSHKEY_END_MARKER[24] = 0x20;
    SSHKEY_END_MARKER[25] = 0x2D;
    SSHKEY_END_MARKER[26] = 0x2D;
    SSHKEY_END_MARKER[27] = 0x2D;
    SSHKEY_END_MARKER[28] = 0x2D;

    // SSHKEY_PRIVATE_BEGIN_MARKER
    SSHKEY_PRIVATE_BEGIN_MARKER[ 0] = 0x2D;
    SSHKEY_PRIVATE_BEGIN_MARKER[ 1] = 0x2D;
    SSHKEY_PRIVATE_BEGIN_MARKER[ 2] = 0x2D;
    SSHKEY_PRIVATE_BEGIN_MARKER[ 3] = 0x2D;
    SSHKEY_PRIVATE_BEGIN_MARKER[ 4] = 0x20;
    SSHKEY_PRIVATE_BEGIN_MARKER[ 5] = 0x42;
    SSHKEY_PRIVATE_BEGIN_MARKER[ 6] = 0x45;
    SSHKEY_PRIVATE_BEGIN_MARKER[ 7] = 0x47;
    SSHKEY_PRIVATE_BEGIN_MARKER[ 8] = 0x49;
    SSHKEY_PRIVATE_BEGIN_MARKER[ 9] = 0x4E;
    SSHKEY_PRIVATE_BEGIN_MARKER[10] = 0x20;
    SSHKEY_PRIVATE_BEGIN_MARKER[11] = 0x53;
    SSHKEY_PRIVATE_BEGIN_MARKER[12] = 0x53;
    SSHKEY_PRIVATE_BEGIN_MARKER[13] = 0x48;
    SSHKEY_PRIVATE_BEGIN_MARKER[14] = 0x32;
    SSHKEY_PRIVATE_BEGIN_MARKER[15] = 0x20;
    SSHKEY_PRIVATE_BEGIN_MARKER[16] = 0x45;
    SSHKEY_PRIVATE_BEGIN_MARKER[17] = 0x4E;
    SSHKEY_PRIVATE_BEGIN_MARKER[18] = 0x43;
    SSHKEY_PRIVATE_BEGIN_MARKER[19] = 0x52;
    SSHKEY_PRIVATE_BEGIN_MARKER[20] = 0x59;
    SSHKEY_PRIVATE_BEGIN_MARKER[21] = 0x50;
    SSHKEY_PRIVATE_BEGIN_MARKER[22] = 0x54;
    SSHKEY_PRIVATE_BEGIN_MARKER[23] = 0x45;
    SSHKEY_PRIVATE_BEGIN_MARKER[24] = 0x44;
    SSHKEY_PRIVATE_BEGIN_MARKER[25] = 0x20;
    SSHKEY_PRIVATE_BEGIN_MARKER[26] = 0x50;
    SSHKEY_PRIVATE_BEGIN_MARKER[27] = 0x52;
    SSHKEY_PRIVATE_BEGIN_MARKER[28] = 0x49;
    SSHKEY_PRIVATE_BEGIN_MARKER[29] = 0x56;
    SSHKEY_PRIVATE_BEGIN_MARKER[30] = 0x41;
    SSHKEY_PRIVATE_BEGIN_MARKER[31] = 0x54;
    SSHKEY_PRIVATE_BEGIN_MARKER[32] = 0x45;
    SSHKEY_PRIVATE_BEGIN_MARKER[33] = 0x20;
    SSHKEY_PRIVATE_BEGIN_MARKER[34] = 0x4B;
    SSHKEY_PRIVATE_BEGIN_MARKER[35] = 0x45;
    SSHKEY_PRIVATE_BEGIN_MARKER[36] = 0x59;
    SSHKEY_PRIVATE_BEGIN_MARKER[37] = 0x20;
    SSHKEY_PRIVATE_BEGIN_MARKER[38] = 0x2D;
    SSHKEY_PRIVATE_BEGIN_MARKER[39] = 0x2D;
    SSHKEY_PRIVATE_BEGIN_MARKER[40] = 0x2D;
    SSHKEY_PRIVATE_BEGIN_MARKER[41] = 0x2D;

    // SSHKEY_PRIVATE_END_MARKER
    SSHKEY_PRIVATE_END_MARKER[ 0] = 0x2D;
    SSHKEY_PRIVATE_END_MARKER[ 1] = 0x2D;
    SSHKEY_PRIVATE_END_MARKER[ 2] = 0x2D;
    SSHKEY_PRIVATE_END_MARKER[ 3] = 0x2D;
    SSHKEY_PRIVATE_END_MARKER[ 4] = 0x20;
    SSHKEY_PRIVATE_END_MARKER[ 5] = 0x45;
    SSHKEY_PRIVATE_END_MARKER[ 6] = 0x4E;
    SSHKEY_PRIVATE_END_MARKER[ 7] = 0x44;
    SSHKEY_PRIVATE_END_MARKER[ 8] = 0x20;
    SSHKEY_PRIVATE_END_MARKER[ 9] = 0x53;
    SSHKEY_PRIVATE_END_MARKER[10] = 0x53;
    SSHKEY_PRIVATE_END_MARKER[11] = 0x48;
    SSHKEY_PRIVATE_END_MARKER[12] = 0x32;
    SSHKEY_PRIVATE_END_MARKER[13] = 0x20;
    SSHKEY_PRIVATE_END_MARKER[14] = 0x45;
    SSHKEY_PRIVATE_END_MARKER[15] = 0x4E;
    SSHKEY_PRIVATE_END_MARKER[16] = 0x43;
    SSHKEY_PRIVATE_END_MARKER[17] = 0x52;
    SSHKEY_PRIVATE_END_MARKER[18] = 0x59;
    SSHKEY_PRIVATE_END_MARKER[19] = 0x50;
    SSHKEY_PRIVATE_END_MARKER[20] = 0x54;
    SSHKEY_PRIVATE_END_MARKER[21] = 0x45;
    SSHKEY_PRIVATE_END_MARKER[22] = 0x44;
    SSHKEY_PRIVATE_END_MARKER[23] = 0x20;
    SSHKEY_PRIVATE_END_MARKER[24] = 0x50;
    SSHKEY_PRIVATE_END_MARKER[25] = 0x52;
    SSHKEY_PRIVATE_END_MARKER[26] = 0x49;
    SSHKEY_PRIVATE_END_MARKER[27] = 0x56;
    SSHKEY_PRIVATE_END_MARKER[28] = 0x41;
    SSHKEY_PRIVATE_END_MARKER[29] = 0x54;
    SSHKEY_PRIVATE_END_MARKER[30] = 0x45;
    SSHKEY_PRIVATE_END_MARKER[31] = 0x20;
    SSHKEY_PRIVATE_END_MARKER[32] = 0x4B;
    SSHKEY_PRIVATE_END_MARKER[33] = 0x45;
    SSHKEY_PRIVATE_END_MARKER[34] = 0x59;
    SSHKEY_PRIVATE_END_MARKER[35] = 0x20;
    SSHKEY_PRIVATE_END_MARKER[36] = 0x2D;
    SSHKEY_PRIVATE_END_MARKER[37] = 0x2D;
    SSHKEY_PRIVATE_END_MARKER[38] = 0x2D;
    SSHKEY_PRIVATE_END_MARKER[39] = 0x2D;

    // SSHKEY_PREFIX_RSA
    SSHKEY_PREFIX_RSA [ 0] = 0x00;
    SSHKEY_PREFIX_RSA [ 1] = 0x00;
    SSHKEY_PREFIX_RSA [ 2] = 0x00;
    SSHKEY_PREFIX_RSA [ 3] = 0x07;
    SSHKEY_PREFIX_RSA [ 4] = 0x73;
    SSHKEY_PREFIX_RSA [ 5] = 0x73;
    SSHKEY_PREFIX_RSA [ 6] = 0x68;
    SSHKEY_PREFIX_RSA [ 7] = 0x2D;
    SSHKEY_PREFIX_RSA [ 8] = 0x72;
    SSHKEY_PREFIX_RSA [ 9] = 0x73;
    SSHKEY_PREFIX_RSA [10] = 0x61;

    // SSHKEY_PREFIX_DSS
    SSHKEY_PREFIX_DSS [ 0] = 0x00;
    SSHKEY_PREFIX_DSS [ 1] = 0x00;
    SSHKEY_PREFIX_DSS [ 2] = 0x00;
    SSHKEY_PREFIX_DSS [ 3] = 0x07;
    SSHKEY_PREFIX_DSS [ 4] = 0x73;
    SSHKEY_PREFIX_DSS [ 5] = 0x73;
    SSHKEY_PREFIX_DSS [ 6] = 0x68;
    SSHKEY_PREFIX_DSS [ 7] = 0x2D;
    SSHKEY_PREFIX_DSS [ 8] = 0x64;
    SSHKEY_PREFIX_DSS [ 9] = 0x73;
    SSHKEY_PREFIX_DSS [10] = 0x73;
    
    // SSHKEY_HEADER_SUBJECT
    SSHKEY_HEADER_SUBJECT [ 0] = 0x53;
    SSHKEY_HEADER_SUBJECT [ 1] = 0x75;
    SSHKEY_HEADER_SUBJECT [ 2] = 0x62;
    SSHKEY_HEADER_SUBJECT [ 3] = 0x6A;
    SSHKEY_HEADER_SUBJECT [ 4] = 0x65;
    SSHKEY_HEADER_SUBJECT [ 5] = 0x63;
    SSHKEY_HEADER_SUBJECT [ 6] = 0x74;
    SSHKEY_HEADER_SUBJECT [ 7] = 0x3A;
    SSHKEY_HEADER_SUBJECT [ 8] = 0x20;

    // SSHKEY_HEADER_COMMENT
    SSHKEY_HEADER_COMMENT [ 0] = 0x43;
    SSHKEY_HEADER_COMMENT [ 1] = 0x6F;
    SSHKEY_HEADER_COMMENT [ 2] = 0x6D;
    SSHKEY_HEADER_COMMENT [ 3] = 0x6D;
    SSHKEY_HEADER_COMMENT [ 4] = 0x65;
    SSHKEY_HEADER_COMMENT [ 5] = 0x6E;
    SSHKEY_HEADER_COMMENT [ 6] = 0x74;
    SSHKEY_HEADER_COMMENT [ 7] = 0x3A;
    SSHKEY_HEADER_COMMENT [ 8] = 0x20;
  }

  /**
   * Includes the trailing newline, so a match against file content must cover the line break as
   * well.
   */
  static final String SSH1KEY_BEGIN = "SSH PRIVATE KEY FILE FORMAT 1.1\n";

  // Derives a 24-byte key: H(P) followed by the first 8 bytes of H(P || H(P))
  static final byte[] SSHCOMDeriveKey(byte[] Passphrase)
  {
    byte[] result = new byte[]{};
    byte[] Tmp = new byte[]{};
    // The digest algorithm is chosen by numeric id. Only the first 16 bytes of each stage are kept
    // or fed back, as the steps below show.
    TElHashFunction HashFunc = new TElHashFunction(28930, (TElCustomCryptoProvider) null);
    try
    {
      // A null passphrase is hashed as zero bytes instead of failing on the length.
      HashFunc.Update(Passphrase, 0, Passphrase!=null?Passphrase.length:0);
      result = HashFunc.Finish();

      // Sized to 24 now, so bytes 0 to 15 keep the first digest. Bytes 16 to 23 are overwritten by
      // the Move below.
      result = (byte[]) system.fpc_setlength_dynarr_generic(
          result,
          new byte[24],false,true);

      // Reset clears the state so the second digest starts fresh rather than continuing over the
      // first input.
      HashFunc.Reset();
      HashFunc.Update(Passphrase, 0, Passphrase!=null?Passphrase.length:0);
      // Feeds back only the first 16 bytes of the resized buffer, never the 8 bytes of zero
      // padding.
      HashFunc.Update(result, 0, 16);
      Tmp = HashFunc.Finish();

      result = (byte[]) system.fpc_setlength_dynarr_generic(
          result,
          new byte[24],false,true);

      // Copies 8 bytes of the second digest into offsets 16 to 23, which completes the 24-byte
      // key.
      SBUtils.Move(Tmp, 0, result, 16, 8);
    }
    finally
    {
      // Frees the hash object and releases the intermediate digest even when hashing throws. The
      // result itself goes to the caller.
      Object[] HashFuncRef = {HashFunc};
      SBUtils.FreeAndNil(HashFuncRef);
      HashFunc = (TElHashFunction) HashFuncRef[0];

      byte[][] tmpRef = {Tmp};
      SBUtils.ReleaseBuffer(tmpRef);
      Tmp = tmpRef[0];
    }
    return result;
  }

  // Builds a PKCS#1 RSA private key blob; with CheckU, P and Q are swapped
  // unless Q * U mod P == 1
  static final byte[] BuildPKCSRSABlob(byte[] PublicModulus, byte[] PublicExponent, 
      byte[] PrivateExponent, byte[] P, byte[] Q, byte[] U, boolean CheckU)
  {
    byte[] result = new byte[]{},
           DMP1 = new byte[]{},
           DMQ1 = new byte[]{},
           RealP = new byte[]{},
           Realq = new byte[]{};
    result = new byte[]{};
    int Len;

    TLInt LP, LQ, LD, LU, LRes;

    // Each TLInt is created through a one-element array because LCreate hands it back as an out
    // parameter. All five are destroyed in the finally block.
    TLInt[] LPRef = new TLInt[1];
    SBMath.LCreate(LPRef);
    LP = LPRef[0];

    TLInt[] LQRef = new TLInt[1];
    SBMath.LCreate(LQRef);
    LQ = LQRef[0];

    TLInt[] LDRef = new TLInt[1];
    SBMath.LCreate(LDRef);
    LD = LDRef[0];

    TLInt[] LURef = new TLInt[1];
    SBMath.LCreate(LURef);
    LU = LURef[0];

    TLInt[] LResRef = new TLInt[1];
    SBMath.LCreate(LResRef);
    LRes = LResRef[0];

    try
    {
      TLInt[] LPRef2 = {LP};
      // P and Q are loaded as big integers before the branch because both paths need them to
      // compute the CRT exponents.
      SBUtils.PointerToLInt(LPRef2, P);
      LP = LPRef2[0];

      TLInt[] LQRef2 = {LQ};
      SBUtils.PointerToLInt(LQRef2, Q);
      LQ = LQRef2[0];

      // Without CheckU, P and Q keep the order given by the caller and U is never parsed.
      if (!CheckU)
      {
        RealP = P;

        Realq = Q;
      }
      else
      {
        TLInt[] LURef2 = {LU};
        SBUtils.PointerToLInt(LURef2, U);
        LU = LURef2[0];

        TLInt[] LResRef2 = {LRes};
        // LD briefly holds Q*U mod P here. It is overwritten with the private exponent after the
        // branch.
        SBMath.LMult(LQ, LU, LResRef2);
        LRes = LResRef2[0];

        TLInt[] LDRef2 = {LD};
        SBMath.LMod(LRes, LP, LDRef2);
        LD = LDRef2[0];

        // Tests whether Q*U mod P equals exactly 1, meaning a single digit whose value is 1. For
        // example, P=11, Q=3, U=4 gives 12 mod 11 = 1 and keeps the order, while U=2 gives 6 and
        // swaps P and Q.
        if ((LD.Length !=1) || (LD.Digits[0] != 1))
        {
          RealP = Q;

          Realq = P;

          TLInt[] LPRef2_ = {LP};
          TLInt[] LQRef_ = {LQ};
          // The big integers are swapped as well, so the exponents computed below pair with RealP
          // and RealQ.
          SBMath.LSwap(LPRef2_, LQRef_);
          LP = LPRef2_[0];
          LQ = LQRef_[0];
        }
        else
        {
          RealP = P;

          Realq = Q;
        };
      };

      TLInt[] LPRef3 = {LP};
      // P-1 and Q-1 are the moduli for the CRT exponents d mod (p-1) and d mod (q-1).
      SBMath.LDec(LPRef3);
      LP = LPRef3[0];

      TLInt[] LQRef3 = {LQ};
      SBMath.LDec(LQRef3);
      LQ = LQRef3[0];

      TLInt[] LDRef3 = {LD};
      SBUtils.PointerToLInt(LDRef3, PrivateExponent);
      LD = LDRef3[0];

      TLInt[] LResRef3 = {LRes};
      SBMath.LMod(LD, LP, LResRef3);
      LRes = LResRef3[0];

      // Each digit is counted as 4 bytes, so a 32-digit value gets a 128-byte buffer. Len is
      // passed by reference to LIntToPointer, which updates it.
      Len = (int) (LRes.Length << 2);
      DMP1 = (byte[]) system.fpc_setlength_dynarr_generic(
          /*out*/DMP1,
          new byte[Len],false,true);
      
      byte[][] DMP1Ref = {DMP1};
      int[] LenRef = {Len};
      SBUtils.LIntToPointer(LRes,
          DMP1Ref,
          LenRef);
      DMP1 = DMP1Ref[0];
      Len = LenRef[0];

      TLInt[] LResRef4 = {LRes};
      // LD still holds the private exponent, so the same value is reduced a second time, now
      // modulo Q-1.
      SBMath.LMod(LD, LQ, LResRef4);
      LRes = LResRef4[0];

      Len = (int) (LRes.Length << 2);
      DMQ1 = (byte[]) system.fpc_setlength_dynarr_generic(
          /*out*/DMQ1,
          new byte[ Len ], false, true);

      byte[][] DMQ1Ref = {DMQ1};
      int[] LenRef2 = {Len};
      SBUtils.LIntToPointer(LRes, DMQ1Ref, LenRef2);
      DMQ1 = DMQ1Ref[0];
      Len = LenRef2[0];
    }
    finally
    {
      // All five big integers are destroyed even if a conversion above throws.
      TLInt[] LPRef4 = {LP};
      SBMath.LDestroy(LPRef4);
      LP = LPRef4[0];

      TLInt[] LQRef4 = {LQ};
      SBMath.LDestroy(LQRef4);
      LQ = LQRef4[0];

      TLInt[] LDRef4 = {LD};
      SBMath.LDestroy(LDRef4);
      LD = LDRef4[0];

      TLInt[] LURef3 = {LU};
      SBMath.LDestroy(LURef3);
      LU = LURef3[0];

      TLInt[] LResRef5 = {LRes};
      SBMath.LDestroy(LResRef5);
      LRes = LResRef5[0];
    }

    // An empty buffer with a length of 0 makes the first encoder call report the required size in
    // Len.
    Len = 0;

    // first call obtains the required size, second one fills the buffer
    byte[][] resultRef = {result};
    int[] lenRef = {Len};
    SBRSA.EncodePrivateKey(PublicModulus, PublicExponent,
      PrivateExponent, RealP, Realq, DMP1, DMQ1, U, resultRef, lenRef);
    result = resultRef[0];
    Len = lenRef[0];

    // Allocates exactly the size reported by the first call. Both calls receive identical
    // arguments, so the size holds.
    result = (byte[]) system.fpc_setlength_dynarr_generic(
        /*out*/result,
        new byte[Len], false, true);

    byte[][] resultRef2 = {result};
    int[] lenRef2 = {Len};
    SBRSA.EncodePrivateKey(PublicModulus, PublicExponent,
      PrivateExponent, RealP, Realq, DMP1, DMQ1, U, resultRef2, lenRef2);
    result = resultRef2[0];
    Len = lenRef2[0];

    // Sets the array to the length the second call reports after writing.
    result = (byte[]) system.fpc_setlength_dynarr_generic(
        /*out*/result,
        new byte[Len], false, true);
    
    byte[][] realPRef = {RealP};
    SBUtils.ReleaseBuffer(realPRef);
    RealP = realPRef[0];

    byte[][] realQRef = {Realq};
    SBUtils.ReleaseBuffer(realQRef);
    Realq = realQRef[0];

    return result;
  }

  /**
   * Encodes the DSS parameters and key pair into a private key blob. It calls EncodePrivateKey
   * once with an empty buffer and zero length to learn the size, then again with a buffer of that
   * size, and finally sets the array to the reported length.
   */
  static final byte[] BuildPKCSDSSBlob(byte[] P, byte[] Q, byte[] G, byte[] Y, byte[] X)
  {
    byte[] result = new byte[]{};

    result = new byte[]{};
    int Len = 0;

    byte[][] resultRef = {result};
    int[] lenRef = {Len};
    SBDSA.EncodePrivateKey(P, Q, G, Y, X, resultRef, lenRef);
    result = resultRef[0];
    Len = lenRef[0];

    result = (byte[]) system.fpc_setlength_dynarr_generic(
        /*out*/result,
        new byte[Len], false, true);

    byte[][] resultRef2 = {result};
    int[] lenRef2 = {Len};
    SBDSA.EncodePrivateKey(P, Q, G, Y, X, resultRef2, lenRef2);
    result = resultRef2[0];
    Len = lenRef2[0];

    result = (byte[]) system.fpc_setlength_dynarr_generic(
        /*out*/result,
        new byte[Len], false, true);

    return result;
  }

  // Derives a 32-byte key: H(00000000 || P) followed by the first 12 bytes of H(00000001 || P)
  static final byte[] PuTTYDeriveKey(String Passphrase)
  {
    byte[] result = new byte[]{};
    byte[] Buf = new byte[]{};
    // The key layout needs a 20-byte digest, because the second digest is placed starting at
    // offset 20.
    TElHashFunction HashFunc = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
    byte[] PwdBuf = new byte[]{};
    try
    {
      PwdBuf = SBUtils.BytesOfString(Passphrase);
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(
          Buf,
          new byte[4], false, true);

      // A 4-byte big-endian counter starting at zero is hashed ahead of the passphrase bytes.
      SBUtils.FillChar(Buf, 4, (byte) 0, 0);
      HashFunc.Update(Buf, 0, 4);
      HashFunc.Update(PwdBuf, 0, PwdBuf!=null?PwdBuf.length:0);
      result = HashFunc.Finish();

      HashFunc.Reset();
      // Setting only the last byte turns the counter from 0 into 1.
      Buf[3] = 1;
      HashFunc.Update(Buf, 0, 4);
      HashFunc.Update(PwdBuf, 0, PwdBuf!=null?PwdBuf.length:0);
      // Buf is reused to hold the second digest, so the counter bytes no longer exist after this
      // line.
      Buf = HashFunc.Finish();

      // Extending to 32 keeps the first digest in bytes 0 to 19. The 12 bytes copied next fill
      // offsets 20 to 31, since 20+12=32.
      result = (byte[]) system.fpc_setlength_dynarr_generic(
          result,
          new byte[32], false, true);

      SBUtils.Move(Buf, 0, result, 20, 12);
    }
    finally
    {
      Object[] HashFuncRef = {HashFunc};
      SBUtils.FreeAndNil(HashFuncRef);
      HashFunc = (TElHashFunction) HashFuncRef[0];

      // Both buffers hold passphrase-derived bytes and are released on every exit path, including
      // a throw.
      byte[][] BufRef = {Buf};
      byte[][] PwdBufRef = {PwdBuf};
      SBUtils.ReleaseArrays(BufRef, PwdBufRef);
      Buf = BufRef[0];
      PwdBuf = PwdBufRef[0];
    }
    return result;
  }
  
  // HMAC-SHA1 over Data, keyed with SHA1(PUTTYKEY_MAC_BEGIN + Passphrase)
  static final TMessageDigest160 PuTTYHMACSimple(String Passphrase, byte[] Data)
  {
    TMessageDigest160 result = new TMessageDigest160();
    TSHA1Context Ctx1 = new TSHA1Context();
    TSHA1Context Ctx2 = new TSHA1Context();
  
    TMessageDigest160 TmpRes = new TMessageDigest160();
  
    byte[] Foo = new byte[]{},
           Value = new byte[]{},
           Key = new byte[]{};
    String s = "";
  
  
    String[] sRef = {s};
    system.fpc_unicodestr_concat(sRef,
        SBSSHKeyStorage.PUTTYKEY_MAC_BEGIN,
        Passphrase);
    s = sRef[0];
  
    Value = SBUtils.BytesOfString(s);
    // The HMAC key is the 20-byte SHA-1 digest of the prefix and passphrase, not the passphrase
    // itself.
    result = SBSHA.HashSHA1(Value);
  
    // Copies the digest into TmpRes so it can be turned into bytes while result is reassigned
    // later.
    result.fpcDeepCopy(TmpRes);
  
    Key = (byte[])system.fpc_setlength_dynarr_generic(Key,
        new byte[20],false,true);
  
    SBUtils.Move(SBUtils.DigestToByteArray160(TmpRes), 0,
        Key, 0, 20);
  
    // A 64-byte block matches the SHA-1 block size that HMAC pads the key to.
    Foo = (byte[])system.fpc_setlength_dynarr_generic(Foo, new byte[64],false,true);
  
    int Len = Key!=null?Key.length:0;
  
    // With a 20-byte key, bytes 0 to 19 become key XOR 0x36, and FillChar sets bytes 20 to 63 to
    // 0x36, the same as XOR with zero padding.
    for (int Index = 0; Index <= Len - 1; Index++)
      Foo[Index] = (byte)  ((Key[Index] & 0xFF ^ 0x36) & 0xFF); 
  
    SBUtils.FillChar(Foo, (int) (64 - Len), (byte) (0x36), (int) Len);
    // The inner context absorbs the ipad block now and Data later, so both orders of input stay
    // fixed.
    SBSHA.InitializeSHA1(Ctx1);
    SBSHA.HashSHA1(Ctx1, Foo, 64);
  
    // Bytes 0 to 19 of the block are rewritten with key XOR 0x5c, then bytes 20 to 63 are set to
    // 0x5c for the outer context.
    for (int Index = 0; Index <= Len - 1; Index++)
      Foo[Index] = (byte) ((Key[Index] & 0xFF ^ 0x5c) & 0xFF); 
  
    SBUtils.FillChar(Foo, (int) (64 - Len), (byte) (0x5c), (int) Len);
    SBSHA.InitializeSHA1(Ctx2);
    SBSHA.HashSHA1(Ctx2, Foo, 64);
  
    // The pad block is zeroed once both contexts have absorbed it.
    system.fillchar(Foo, 64, (byte) 0);
    // The inner hash continues over Data after the ipad block. Its 20-byte digest then becomes the
    // only message input to the outer context.
    SBSHA.HashSHA1(Ctx1, Data);
    result = SBSHA.FinalizeSHA1(Ctx1);
  
    result.fpcDeepCopy(TmpRes);
    SBSHA.HashSHA1(Ctx2, SBUtils.DigestToByteArray160(TmpRes));
    result = SBSHA.FinalizeSHA1(Ctx2);
    
    byte[][] FooRef = {Foo};
    SBUtils.ReleaseArray(FooRef);
    Foo = FooRef[0];
    
    byte[][] ValueRef = {Value};
    SBUtils.ReleaseBuffer(ValueRef);
    Value = ValueRef[0];
    
    return result;
  }
  
  // Advances Index past any CR/LF bytes, decreasing Size accordingly
  static final void SkipEOL(byte[] P, int[] Index, int[] Size)
  {
    // Index and Size are one-element arrays so the caller sees the advanced position. For example,
    // bytes CR LF A with Size 3 move Index forward by 2 and leave Size at 1. Size must not exceed
    // the bytes left past Index.
    while (Size[0] > 0)
    {
      if (P[Index[0]] == CR || P[Index[0]] == LF)
      {
        Index[0]++;
        Size[0]--;
      }
      else
        break;
    }
  }
  
  // Returns the length of the line starting at Index and reports whether it contains a colon
  static final int GetLine(byte[] P, int Index, int Size, boolean[] ColonFound)
  {
    // Index and Size are local copies, so the caller's position does not move and the caller must
    // add the returned length itself. For example, bytes a b : c CR return 4 with ColonFound set.
    // A Size of 0 returns 0.
    int result = 0;
    ColonFound[0] = false;
    while (Size > 0)
    {
      if (P[Index] == CR || P[Index] == LF)
        break;
      else
      {
        if (P[Index] == COLON_B)
          ColonFound[0] = true;
        Index++;
        Size--;
        result++;
      }
    }
    return result;
  }
  
  // Encodes S as an SSH mpint: 4-byte big-endian length, with a leading zero byte if the high bit is set
  static final byte[] WriteInt(byte[] S)
  {
    byte[] result = new byte[]{};
    boolean F;
    // A null input is given a length of 0 here.
    int Size = S!=null?S.length:0;
  
    F = false;
    // A first byte of 0x80 or more would read as negative, so a zero byte is inserted and counted
    // in the length. For example, S = 80 01 encodes as 00 00 00 03 00 80 01. The Size check keeps
    // an empty array from being indexed.
    if (Size>0 && ((S[0]) & 0xFF) >= 0x80)
    {
      Size++;
      F = true;
    }
    // Writes the length most significant byte first, so a length of 300 becomes 00 00 01 2C.
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[4],false,true);
    result[0] = (byte) ((Size >>> 24) & 0xFF);
    result[1] = (byte) ((Size >>> 16) & 0xFF & 0xFF);
    result[2] = (byte) ((Size >>> 8) & 0xFF & 0xFF);
    result[3] = (byte) (Size & 0xFF & 0xFF);

    if (!F)
      result = SBUtils.SBConcatBuffers(result, S);
    else
    {
      final byte[][] tmpBuffers = {result, SBUtils.BufferTypeOfChar((byte) 0), S};
      result = SBUtils.SBConcatMultipleBuffers(tmpBuffers);
    }
    return result;
  }
  
  /**
   * Every member is static, so instances carry no state.
   */
  public SBSSHKeyStorage() 
  {
    //do nothing
  }
  
}
