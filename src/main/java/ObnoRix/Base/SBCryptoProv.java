/*
 * Defines the shared vocabulary for the cryptographic provider layer: small byte codes for
 * algorithm classes, cipher modes, padding, verification results and operation types; int error
 * codes built by OR-ing a facility base, an error flag and a small index; and byte-buffer property
 * keys. Each property key is created as an empty TBufferTypeConst in its field initializer and
 * filled exactly once by the static block. That block converts a fixed text name to bytes with
 * SBUtils.BytesOfString and hands the result to fpcDeepCopy together with the field's existing
 * instance. Every member is static, so the keys carry their content as soon as the class is
 * initialized.
 */
package ObnoRix.Base;

/**
 * Final, so it cannot be subclassed; every member is static, so callers read these values through
 * the class name and never need an instance.
 */
public final class  SBCryptoProv
{
  /**
   * Algorithm class codes run from 0 to 4 with no gaps; 0 is the NONE entry and the four real
   * classes follow it in order.
   */
  public static final byte SB_ALGCLASS_NONE = 0;

  public static final byte SB_ALGCLASS_BLOCK = 1;

  public static final byte SB_ALGCLASS_STREAM = 2;

  public static final byte SB_ALGCLASS_PUBLICKEY = 3;

  public static final byte SB_ALGCLASS_HASH = 4;

  /**
   * Symmetric mode codes run from 0 to 7. DEFAULT sits at 0 and is a separate value from ECB at 5,
   * so passing 0 does not pick ECB.
   */
  public static final byte SB_SYMENC_MODE_DEFAULT = 0;

  public static final byte SB_SYMENC_MODE_BLOCK = 1;

  public static final byte SB_SYMENC_MODE_CBC = 2;

  /**
   * CFB8 is a mode code of its own, set apart from CBC at 2 and CTR at 4.
   */
  public static final byte SB_SYMENC_MODE_CFB8 = 3;

  public static final byte SB_SYMENC_MODE_CTR = 4;

  public static final byte SB_SYMENC_MODE_ECB = 5;

  /**
   * CCM and GCM take the two highest mode codes, 6 and 7; the AEAD and CCM context keys further
   * down are named for these modes.
   */
  public static final byte SB_SYMENC_MODE_CCM = 6;

  public static final byte SB_SYMENC_MODE_GCM = 7;

  /**
   * Padding has two codes only: 0 for none and 1 for PKCS5. Any other byte value falls outside the
   * set defined here.
   */
  public static final byte SB_SYMENC_PADDING_NONE = 0;

  public static final byte SB_SYMENC_PADDING_PKCS5 = 1;

  /**
   * Verification results run from 0 to 3. SUCCESS is 0 and every failure kind is nonzero, so
   * comparing a result against zero separates success from all three failure cases.
   */
  public static final byte SB_VR_SUCCESS = 0;

  public static final byte SB_VR_INVALID_SIGNATURE = 1;

  public static final byte SB_VR_KEY_NOT_FOUND = 2;

  public static final byte SB_VR_FAILURE = 3;

  /**
   * Operation type codes run from 0 to 12 without gaps. NONE is 0, and each sign or verify
   * operation has a separate detached variant one code higher.
   */
  public static final byte SB_OPTYPE_NONE = 0;

  public static final byte SB_OPTYPE_ENCRYPT = 1;

  public static final byte SB_OPTYPE_DECRYPT = 2;

  public static final byte SB_OPTYPE_SIGN = 3;

  /**
   * The detached variants sit right after their attached forms: SIGN is 3 and SIGN_DETACHED is 4,
   * VERIFY is 5 and VERIFY_DETACHED is 6.
   */
  public static final byte SB_OPTYPE_SIGN_DETACHED = 4;

  public static final byte SB_OPTYPE_VERIFY = 5;

  public static final byte SB_OPTYPE_VERIFY_DETACHED = 6;

  public static final byte SB_OPTYPE_HASH = 7;

  /**
   * Key generation, key decryption, random generation, key creation and key-storage creation take
   * codes 8 to 12, after the data operations.
   */
  public static final byte SB_OPTYPE_KEY_GENERATE = 8;

  public static final byte SB_OPTYPE_KEY_DECRYPT = 9;

  public static final byte SB_OPTYPE_RANDOM = 10;

  public static final byte SB_OPTYPE_KEY_CREATE = 11;

  public static final byte SB_OPTYPE_KEYSTORAGE_CREATE = 12;

  /**
   * Facility base shared by the ERROR_CP codes below. 86016 is 0x15000, which sets bits 12, 14 and
   * 16, so it never overlaps the flag bit or the small indexes OR-ed into it.
   */
  public static final int ERROR_FACILITY_CRYPTOPROV = 86016;

  /**
   * Declared as short but widened to int wherever it is OR-ed below. 2048 is 0x800, bit 11, which
   * lies between the index bits and the facility bits.
   */
  public static final short ERROR_CRYPTOPROV_ERROR_FLAG = 2048;

  /**
   * Because the three parts share no bits, the OR equals their sum: 2048 | 86016 | 1 gives
   * 0x15801, which is 88065.
   */
  public static final int ERROR_CP_NOT_INITIALIZED = (ERROR_CRYPTOPROV_ERROR_FLAG | ERROR_FACILITY_CRYPTOPROV | 1);

  /**
   * Same construction with index 2: 86016 + 2048 + 2 = 88066.
   */
  public static final int ERROR_CP_FEATURE_NOT_SUPPORTED = (ERROR_CRYPTOPROV_ERROR_FLAG | ERROR_FACILITY_CRYPTOPROV | 2);

  /**
   * Index 5 gives 88069. Keeping the index below 2048 stops it from reaching the flag bit, so it
   * cannot change the facility or flag parts.
   */
  public static final int ERROR_CP_INVALID_KEY_SIZE = (ERROR_CRYPTOPROV_ERROR_FLAG | ERROR_FACILITY_CRYPTOPROV | 5);

  /**
   * Index 6 gives 88070. Like the other ERROR_CP values it is an int, unlike the byte codes above.
   */
  public static final int ERROR_CP_INVALID_IV_SIZE = (ERROR_CRYPTOPROV_ERROR_FLAG | ERROR_FACILITY_CRYPTOPROV | 6);

  /**
   * Index 7 gives 88071, the highest ERROR_CP value defined here.
   */
  public static final int ERROR_CP_BUFFER_TOO_SMALL = (ERROR_CRYPTOPROV_ERROR_FLAG | ERROR_FACILITY_CRYPTOPROV | 7);

  /**
   * A byte with value 1. That is the same number as SB_ALGCLASS_BLOCK, SB_VR_INVALID_SIGNATURE and
   * SB_OPTYPE_ENCRYPT, so the byte alone does not say which group it belongs to; only the context
   * where it is read does.
   */
  public static final byte SB_CRYPTOPROV_GENERAL_ERROR = (byte)1;

  public static TBufferTypeConst SB_PROVPROP_DLL_PATH = new TBufferTypeConst();

  public static TBufferTypeConst SB_PROVPROP_SESSION_HANDLE = new TBufferTypeConst();

  public static TBufferTypeConst SB_PROVPROP_WINDOW_HANDLE = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_KEYPASSPHRASE = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_KEYFORMAT = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_HASH_ALGORITHM = new TBufferTypeConst();

  /**
   * Its text is the same as SB_CTXPROP_MGF_ALGORITHM.
   */
  public static TBufferTypeConst SB_KEYPROP_MGF_ALGORITHM = new TBufferTypeConst();

  /**
   * Its text is the same as SB_CTXPROP_TRAILER_FIELD.
   */
  public static TBufferTypeConst SB_KEYPROP_TRAILER_FIELD = new TBufferTypeConst();

  /**
   * Its text is the same as SB_CTXPROP_SALT_SIZE.
   */
  public static TBufferTypeConst SB_KEYPROP_SALT_SIZE = new TBufferTypeConst();

  /**
   * Unlike the four keys above, this one differs from its context counterpart
   * SB_CTXPROP_STR_LABEL: the text has no hyphen here and one there, so the two do not compare
   * equal.
   */
  public static TBufferTypeConst SB_KEYPROP_STRLABEL = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_RSA_M = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_RSA_E = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_RSA_D = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DSA_STRICT_VALIDATION = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_RSA_RAWKEY = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DSA_P = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DSA_Q = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DSA_G = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DSA_X = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DSA_Y = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DSA_QBITS = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_ELGAMAL_P = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_ELGAMAL_G = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_ELGAMAL_X = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_ELGAMAL_Y = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DH_P = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DH_G = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DH_X = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DH_Y = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_DH_PEER_Y = new TBufferTypeConst();

  /**
   * Keys for Windows certificate context, container and provider name, key provider info, and the
   * two PIN kinds.
   */
  public static TBufferTypeConst SB_KEYPROP_WIN32_CERTCONTEXT = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_WIN32_CONTAINERNAME = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_WIN32_PROVIDERNAME = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_WIN32_KEYPROVINFO = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_WIN32_KEYEXCHANGEPIN = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_WIN32_SIGNATUREPIN = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EFFECTIVE_KEY_LENGTH = new TBufferTypeConst();

  /**
   * PKCS11 keys. Their text names begin with a short p11 prefix instead of the full word used in
   * the field names.
   */
  public static TBufferTypeConst SB_KEYPROP_PKCS11_KEY_HANDLE = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_PKCS11_SESSION_HANDLE = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_PKCS11_PUBKEY_HANDLE = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_PKCS11_PERSISTENT = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_PKCS11_LABEL = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_PKCS11_SUBJECT = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_PKCS11_ID = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_PKCS11_SENSITIVE = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_PKCS11_PRIVATE = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_PKCS11_CREATE_PUBLIC = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_PKCS11_ADD_PRIVATE_FLAG = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_PKCS11_FORCE_OBJECT_CREATION = new TBufferTypeConst();

  /**
   * Elliptic-curve keys. Curve, field type and field each come in two forms, the plain key and an
   * -int variant with its own distinct text name.
   */
  public static TBufferTypeConst SB_KEYPROP_EC_CURVE = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_CURVE_INT = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_FIELD_TYPE = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_FIELD_TYPE_INT = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_FIELD_BITS = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_SUBGROUP_BITS = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_FIELD = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_FIELD_INT = new TBufferTypeConst();

  /**
   * Curve parameter keys. The field names and text names differ only by the prefix, for example
   * SB_KEYPROP_EC_A and the text ec-a.
   */
  public static TBufferTypeConst SB_KEYPROP_EC_P = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_M = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_K1 = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_K2 = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_K3 = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_A = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_B = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_N = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_H = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_SEED = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_X = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_Y = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_BP = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_D = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_QX = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_QY = new TBufferTypeConst();

  /**
   * The Q key follows the separate QX and QY keys and has its own text name, ec-q, so all three
   * are distinct entries.
   */
  public static TBufferTypeConst SB_KEYPROP_EC_Q = new TBufferTypeConst();

  /**
   * Point-format switches. Their text names shorten the field names to ec-compress and ec-hybrid.
   */
  public static TBufferTypeConst SB_KEYPROP_EC_COMPRESS_POINTS = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_EC_HYBRID_POINTS = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_1994_T = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_1994_P = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_1994_Q = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_1994_A = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_1994_X0 = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_1994_C = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_1994_D = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_1994_X = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_1994_Y = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_PARAMSET = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET = new TBufferTypeConst();

  /**
   * Envelope value and key-ID blob keys end the key-level group.
   */
  public static TBufferTypeConst SB_KEYPROP_ENVELOPE_VALUE = new TBufferTypeConst();

  public static TBufferTypeConst SB_KEYPROP_SBB_KEYID_BLOB = new TBufferTypeConst();

  /**
   * Algorithm-level property keys for digest size, block size and default key size.
   */
  public static TBufferTypeConst SB_ALGPROP_DIGEST_SIZE = new TBufferTypeConst();

  public static TBufferTypeConst SB_ALGPROP_BLOCK_SIZE = new TBufferTypeConst();

  public static TBufferTypeConst SB_ALGPROP_DEFAULT_KEY_SIZE = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_SKIP_KEYSTREAM_BYTES = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_USE_ALGORITHM_PREFIX = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_HASH_ALGORITHM = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_INPUT_IS_HASH = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_HASH_FUNC_OID = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_ALGORITHM_SCHEME = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_SALT_SIZE = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_STR_LABEL = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_TRAILER_FIELD = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_MGF_ALGORITHM = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_PADDING_TYPE = new TBufferTypeConst();

  /**
   * GOST hash and cipher context keys. Their text names use hyphens throughout, unlike the
   * key-level GOST R3410 names, which mix hyphens and underscores.
   */
  public static TBufferTypeConst SB_CTXPROP_GOSTR3411_1994_PARAMSET = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_GOSTR3411_1994_PARAMETERS = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_GOST28147_1989_PARAMSET = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_GOST28147_1989_PARAMETERS = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_GOST3410_UKM = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_GOST3410_EPHEMERAL_KEY = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_GOST3410_CEK_MAC = new TBufferTypeConst();

  /**
   * AEAD nonce, tag size and associated-data keys, then the two CCM size keys and the CTR
   * byte-order switch.
   */
  public static TBufferTypeConst SB_CTXPROP_AEAD_NONCE = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_AEAD_TAG_SIZE = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_AEAD_ASSOCIATED_DATA = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_CCM_PAYLOAD_SIZE = new TBufferTypeConst();

  public static TBufferTypeConst SB_CTXPROP_CTR_LITTLE_ENDIAN = new TBufferTypeConst();

  /**
   * Last property key. Its text name, ecdsa-plain, reverses the word order of the field name.
   */
  public static TBufferTypeConst SB_CTXPROP_EC_PLAIN_ECDSA = new TBufferTypeConst();

  
  /**
   * Runs once, during class initialization and after the field initializers above, because those
   * come earlier in the text. Each line depends on that order: it passes the instance already
   * stored in the field as the target, and the field itself is never reassigned. A key read before
   * this block has finished would still be empty.
   */
  static
  {
    // Each line follows the same pattern: the text name becomes bytes through
    // SBUtils.BytesOfString, TBufferTypeConst.assign wraps those bytes, and fpcDeepCopy takes the
    // field's instance as its target.
    TBufferTypeConst.assign(SBUtils.BytesOfString("dll-path@eldos.com")).fpcDeepCopy(SB_PROVPROP_DLL_PATH);
    TBufferTypeConst.assign(SBUtils.BytesOfString("session-handle@eldos.com")).fpcDeepCopy(SB_PROVPROP_SESSION_HANDLE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("window-handle@eldos.com")).fpcDeepCopy(SB_PROVPROP_WINDOW_HANDLE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("key-passphrase@eldos.com")).fpcDeepCopy(SB_KEYPROP_KEYPASSPHRASE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("key-format@eldos.com")).fpcDeepCopy(SB_KEYPROP_KEYFORMAT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("hash-algorithm@eldos.com")).fpcDeepCopy(SB_KEYPROP_HASH_ALGORITHM);
    TBufferTypeConst.assign(SBUtils.BytesOfString("mgf-algorithm@eldos.com")).fpcDeepCopy(SB_KEYPROP_MGF_ALGORITHM);
    TBufferTypeConst.assign(SBUtils.BytesOfString("trailer-field@eldos.com")).fpcDeepCopy(SB_KEYPROP_TRAILER_FIELD);
    TBufferTypeConst.assign(SBUtils.BytesOfString("salt-size@eldos.com")).fpcDeepCopy(SB_KEYPROP_SALT_SIZE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("strlabel@eldos.com")).fpcDeepCopy(SB_KEYPROP_STRLABEL);
    TBufferTypeConst.assign(SBUtils.BytesOfString("rsa-m@eldos.com")).fpcDeepCopy(SB_KEYPROP_RSA_M);
    TBufferTypeConst.assign(SBUtils.BytesOfString("rsa-e@eldos.com")).fpcDeepCopy(SB_KEYPROP_RSA_E);
    TBufferTypeConst.assign(SBUtils.BytesOfString("rsa-d@eldos.com")).fpcDeepCopy(SB_KEYPROP_RSA_D);
    // The text name dsa-strict is shorter than the field name; lookups by content must use the
    // text exactly as written here.
    TBufferTypeConst.assign(SBUtils.BytesOfString("dsa-strict@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_STRICT_VALIDATION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("rsa-raw-key@eldos.com")).fpcDeepCopy(SB_KEYPROP_RSA_RAWKEY);
    TBufferTypeConst.assign(SBUtils.BytesOfString("dsa-p@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_P);
    TBufferTypeConst.assign(SBUtils.BytesOfString("dsa-q@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_Q);
    TBufferTypeConst.assign(SBUtils.BytesOfString("dsa-g@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_G);
    TBufferTypeConst.assign(SBUtils.BytesOfString("dsa-x@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_X);
    TBufferTypeConst.assign(SBUtils.BytesOfString("dsa-y@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_Y);
    TBufferTypeConst.assign(SBUtils.BytesOfString("dsa-qbits@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_QBITS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("elg-p@eldos.com")).fpcDeepCopy(SB_KEYPROP_ELGAMAL_P);
    TBufferTypeConst.assign(SBUtils.BytesOfString("elg-g@eldos.com")).fpcDeepCopy(SB_KEYPROP_ELGAMAL_G);
    TBufferTypeConst.assign(SBUtils.BytesOfString("elg-x@eldos.com")).fpcDeepCopy(SB_KEYPROP_ELGAMAL_X);
    TBufferTypeConst.assign(SBUtils.BytesOfString("elg-y@eldos.com")).fpcDeepCopy(SB_KEYPROP_ELGAMAL_Y);
    TBufferTypeConst.assign(SBUtils.BytesOfString("dh-p@eldos.com")).fpcDeepCopy(SB_KEYPROP_DH_P);
    TBufferTypeConst.assign(SBUtils.BytesOfString("dh-g@eldos.com")).fpcDeepCopy(SB_KEYPROP_DH_G);
    TBufferTypeConst.assign(SBUtils.BytesOfString("dh-x@eldos.com")).fpcDeepCopy(SB_KEYPROP_DH_X);
    TBufferTypeConst.assign(SBUtils.BytesOfString("dh-y@eldos.com")).fpcDeepCopy(SB_KEYPROP_DH_Y);
    TBufferTypeConst.assign(SBUtils.BytesOfString("dh-peer-y@eldos.com")).fpcDeepCopy(SB_KEYPROP_DH_PEER_Y);
    TBufferTypeConst.assign(SBUtils.BytesOfString("win32-certcontext@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_CERTCONTEXT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("win32-containername@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_CONTAINERNAME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("win32-providername@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_PROVIDERNAME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("win32-keyprovinfo@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_KEYPROVINFO);
    TBufferTypeConst.assign(SBUtils.BytesOfString("win32-keyexchangepin@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_KEYEXCHANGEPIN);
    TBufferTypeConst.assign(SBUtils.BytesOfString("win32-signaturepin@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_SIGNATUREPIN);
    // The text effective-key-length keeps the field's wording, unlike the abbreviated p11 names
    // that follow.
    TBufferTypeConst.assign(SBUtils.BytesOfString("effective-key-length@eldos.com")).fpcDeepCopy(SB_KEYPROP_EFFECTIVE_KEY_LENGTH);
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-key-handle@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_KEY_HANDLE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-session-handle@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_SESSION_HANDLE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-pubkey-handle@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_PUBKEY_HANDLE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-persistent@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_PERSISTENT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-label@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_LABEL);
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-subject@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_SUBJECT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-id@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_ID);
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-sensitive@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_SENSITIVE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-private@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_PRIVATE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-create-public@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_CREATE_PUBLIC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-add-private-flag@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_ADD_PRIVATE_FLAG);
    // This is the longest PKCS11 text name. It must match character for character wherever the key
    // is compared by content.
    TBufferTypeConst.assign(SBUtils.BytesOfString("p11-force-object-creation@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_FORCE_OBJECT_CREATION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-curve@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_CURVE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-curve-int@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_CURVE_INT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-field-type@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_FIELD_TYPE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-field-type-int@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_FIELD_TYPE_INT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-field-bits@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_FIELD_BITS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-subgroup-bits@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_SUBGROUP_BITS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-field@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_FIELD);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-field-int@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_FIELD_INT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-p@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_P);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-m@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_M);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-k1@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_K1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-k2@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_K2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-k3@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_K3);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-a@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_A);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-b@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_B);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-n@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_N);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-h@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_H);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-seed@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_SEED);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-x@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_X);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-y@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_Y);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-bp@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_BP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-d@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_D);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-qx@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_QX);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-qy@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_QY);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-q@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_Q);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-compress@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_COMPRESS_POINTS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ec-hybrid@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_HYBRID_POINTS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410-1994_t@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_T);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410-1994_p@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_P);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410-1994_q@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_Q);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410-1994_a@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_A);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410-1994_x0@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_X0);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410-1994_c@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_C);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410-1994_d@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_D);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410-1994_x@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_X);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410-1994_y@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_Y);
    // The three parameter-set names drop the year and put an underscore before paramset.
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410_paramset@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_PARAMSET);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410_digest_paramset@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3410_encryption_paramset@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET);
    TBufferTypeConst.assign(SBUtils.BytesOfString("envelope-value@eldos.com")).fpcDeepCopy(SB_KEYPROP_ENVELOPE_VALUE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("sbb-keyid@eldos.com")).fpcDeepCopy(SB_KEYPROP_SBB_KEYID_BLOB);
    // Algorithm-level keys get their bytes after every key-level key. The order of these lines
    // does not matter, since each one writes only its own field.
    TBufferTypeConst.assign(SBUtils.BytesOfString("digest-size@eldos.com")).fpcDeepCopy(SB_ALGPROP_DIGEST_SIZE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("block-size@eldos.com")).fpcDeepCopy(SB_ALGPROP_BLOCK_SIZE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("default-key-size@eldos.com")).fpcDeepCopy(SB_ALGPROP_DEFAULT_KEY_SIZE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("skip-keystream-bytes@eldos.com")).fpcDeepCopy(SB_CTXPROP_SKIP_KEYSTREAM_BYTES);
    TBufferTypeConst.assign(SBUtils.BytesOfString("use-algorithm-prefix@eldos.com")).fpcDeepCopy(SB_CTXPROP_USE_ALGORITHM_PREFIX);
    TBufferTypeConst.assign(SBUtils.BytesOfString("hash-algorithm@eldos.com")).fpcDeepCopy(SB_CTXPROP_HASH_ALGORITHM);
    TBufferTypeConst.assign(SBUtils.BytesOfString("input-is-hash@eldos.com")).fpcDeepCopy(SB_CTXPROP_INPUT_IS_HASH);
    TBufferTypeConst.assign(SBUtils.BytesOfString("hash-func-oid@eldos.com")).fpcDeepCopy(SB_CTXPROP_HASH_FUNC_OID);
    TBufferTypeConst.assign(SBUtils.BytesOfString("alg-scheme@eldos.com")).fpcDeepCopy(SB_CTXPROP_ALGORITHM_SCHEME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("salt-size@eldos.com")).fpcDeepCopy(SB_CTXPROP_SALT_SIZE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("str-label@eldos.com")).fpcDeepCopy(SB_CTXPROP_STR_LABEL);
    TBufferTypeConst.assign(SBUtils.BytesOfString("trailer-field@eldos.com")).fpcDeepCopy(SB_CTXPROP_TRAILER_FIELD);
    TBufferTypeConst.assign(SBUtils.BytesOfString("mgf-algorithm@eldos.com")).fpcDeepCopy(SB_CTXPROP_MGF_ALGORITHM);
    TBufferTypeConst.assign(SBUtils.BytesOfString("padding-type@eldos.com")).fpcDeepCopy(SB_CTXPROP_PADDING_TYPE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3411-1994-paramset@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOSTR3411_1994_PARAMSET);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-R3411-1994-parameters@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOSTR3411_1994_PARAMETERS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-28147-1989-paramset@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST28147_1989_PARAMSET);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-28147-1989-parameters@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST28147_1989_PARAMETERS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-28147-1989-use-key-meshing@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-3410-ukm@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST3410_UKM);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-3410-ephemeral-key@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST3410_EPHEMERAL_KEY);
    TBufferTypeConst.assign(SBUtils.BytesOfString("gost-3410-cek-mac@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST3410_CEK_MAC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("aead-nonce@eldos.com")).fpcDeepCopy(SB_CTXPROP_AEAD_NONCE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("aead-tag-size@eldos.com")).fpcDeepCopy(SB_CTXPROP_AEAD_TAG_SIZE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("aead-associated-data@eldos.com")).fpcDeepCopy(SB_CTXPROP_AEAD_ASSOCIATED_DATA);
    // Text ccm-a-size abbreviates the associated-data wording used in the field name.
    TBufferTypeConst.assign(SBUtils.BytesOfString("ccm-a-size@eldos.com")).fpcDeepCopy(SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ccm-payload-size@eldos.com")).fpcDeepCopy(SB_CTXPROP_CCM_PAYLOAD_SIZE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("ctr-little-endian@eldos.com")).fpcDeepCopy(SB_CTXPROP_CTR_LITTLE_ENDIAN);
    // Last assignment. Once it completes, every TBufferTypeConst field declared above holds its
    // text name as bytes.
    TBufferTypeConst.assign(SBUtils.BytesOfString("ecdsa-plain@eldos.com")).fpcDeepCopy(SB_CTXPROP_EC_PLAIN_ECDSA);
  }

  /**
   * Private and static with an empty body, so calling it changes no state.
   */
  private static final void SBCRYPTOPROV_$$_finalize_implicit()
  {
  }

}
