/*
 * Collects the algorithm codes, OID holder fields, byte and text tables and time factors shared by
 * the library, and converts between OIDs, codes and display names. The static block runs once,
 * when the class is initialized: it creates objects and arrays before writing into them, and sets
 * TicksPerSec before the values derived from it. Each lookup compares an OID with the holder
 * fields in a fixed order and takes the first match; if none matches it returns 0x7FFF or
 * SBUtils.EmptyBuffer(). Codes are grouped by value: 0 to 33 for certificate algorithms, 0x70xx
 * ciphers, 0x71xx digests, 0x72xx password-based schemes, 0x73xx MACs and 0x74xx public keys.
 * GetAlgorithmNameByOID calls GetAlgorithmByOID, which calls GetOIDByAlgorithm, which falls back
 * to GetOIDBySigAlgorithm.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass ;
import org.freepascal.rtl.system ;

/**
 * Holds only static members. Being final, it cannot be subclassed. It declares no constructor, so
 * Java supplies a public no-argument one and an instance can still be created. Such an instance
 * carries no state of its own, and every member is reached through the class name.
 */
public final class SBConstants
{


		/**
		 * Certificate algorithm codes run from 0 to 33 with no gaps. The switches further down
		 * (GetSigAlgorithmByOID, GetOIDBySigAlgorithm, GetKeyAlgorithmBySigAlgorithm,
		 * NormalizeAlgorithmConstant and others) use these values as bare literals and never name
		 * these constants. Renumbering one here therefore changes nothing in those mappings unless
		 * each matching literal is changed as well. Code 0 is both the RSA key code from
		 * GetPKAlgorithmByOID and the result GetSigAlgorithmByOID gives for the bare RSA key OID.
		 */
		public static final int SB_CERT_ALGORITHM_ID_RSA_ENCRYPTION = 0;

  /**
   * GetHashAlgorithmBySigAlgorithm pairs code 1 with digest 28931 (SB_ALGORITHM_DGST_MD2, 0x7103),
   * and GetKeyAlgorithmBySigAlgorithm pairs it with key code 0. GetOIDBySigAlgorithm turns it into
   * the SB_OID_MD2_RSAENCRYPTION holder.
   */
  public static final int SB_CERT_ALGORITHM_MD2_RSA_ENCRYPTION = 1;

  /**
   * Code 2 maps to digest 28930 (MD5, 0x7102) and to key code 0. NormalizeAlgorithmConstant folds
   * it into the RSA public-key code 29697.
   */
  public static final int SB_CERT_ALGORITHM_MD5_RSA_ENCRYPTION = 2;

  /**
   * GetSigAlgorithmByKeyAlgorithm picks code 3 for RSA key code 0. GetSigAlgorithmByOID returns 3
   * for two different holders, SB_OID_SHA1_RSAENCRYPTION and SB_OID_SHA1_RSAENCRYPTION2, but
   * GetOIDBySigAlgorithm turns 3 back into the first of them only.
   */
  public static final int SB_CERT_ALGORITHM_SHA1_RSA_ENCRYPTION = 3;

  /**
   * Code 4 is both the plain DSA signature code and the DSA key code. GetPKAlgorithmByOID returns
   * 0x0004, GetKeyAlgorithmBySigAlgorithm maps signature 5 to it, and NormalizeAlgorithmConstant
   * turns it into 29698 (0x7402).
   */
  public static final int SB_CERT_ALGORITHM_ID_DSA = 4;

  /**
   * Code 5 maps to digest 28929 (SHA-1) and to key code 4. GetSigAlgorithmByKeyAlgorithm returns
   * it for DSA key code 4.
   */
  public static final int SB_CERT_ALGORITHM_ID_DSA_SHA1 = 5;

  /**
   * GetPKAlgorithmByOID returns code 6 for a Diffie-Hellman OID, and so does GetAlgorithmByOID
   * when its 0x74xx scan is off. GetSigAlgorithmByKeyAlgorithm has no case for 6 and returns
   * 32767.
   */
  public static final int SB_CERT_ALGORITHM_DH_PUBLIC = 6;

  /**
   * Codes 7 to 10 are the SHA-2 RSA signatures. Their digests are 28935, 28932, 28933 and 28934,
   * which do not ascend because SB_ALGORITHM_DGST_SHA224 is 0x7107, after the other three.
   */
  public static final int SB_CERT_ALGORITHM_SHA224_RSA_ENCRYPTION = 7;

  /**
   * GetSigAlgorithmByOID gives code 8 for an OID equal to SB_OID_SHA256_RSAENCRYPTION, and
   * GetHashAlgorithmBySigAlgorithm turns 8 into 28932.
   */
  public static final int SB_CERT_ALGORITHM_SHA256_RSA_ENCRYPTION = 8;

  public static final int SB_CERT_ALGORITHM_SHA384_RSA_ENCRYPTION = 9;

  /**
   * Code 10 maps to digest 28934 (0x7106, SHA-512) and to key code 0. NormalizeAlgorithmConstant
   * folds it into 29697.
   */
  public static final int SB_CERT_ALGORITHM_SHA512_RSA_ENCRYPTION = 10;

  /**
   * Code 11 is both the key code and the signature code for RSA-PSS. GetPKAlgorithmByOID returns
   * 0x000b, and GetKeyAlgorithmBySigAlgorithm and GetSigAlgorithmByKeyAlgorithm each map 11 to
   * itself. GetHashAlgorithmBySigAlgorithm has no case for it and returns 32767.
   */
  public static final int SB_CERT_ALGORITHM_ID_RSAPSS = 11;

  /**
   * GetPKAlgorithmByOID returns code 12 (0x000c) for the OAEP OID, GetOIDBySigAlgorithm turns 12
   * into SB_OID_RSAOAEP, and NormalizeAlgorithmConstant folds it into the RSA key code 29697.
   */
  public static final int SB_CERT_ALGORITHM_ID_RSAOAEP = 12;

  /**
   * Both GetOIDByAlgorithm and GetOIDBySigAlgorithm have a case for 13, and both return
   * SB_OID_RSASIGNATURE_RIPEMD160. Its digest is 28937 (RIPEMD-160), and its key code is 0.
   */
  public static final int SB_CERT_ALGORITHM_RSASIGNATURE_RIPEMD160 = 13;

  /**
   * Among the methods here, only GetAlgorithmNameByAlgorithm has a case for 14. The OID and key
   * mappers give the empty buffer or 32767 for it, and NormalizeAlgorithmConstant returns it
   * unchanged.
   */
  public static final int SB_CERT_ALGORITHM_ID_ELGAMAL = 14;

  /**
   * Code 15 is the default signature for EC key 21 and the result of
   * GetSigAlgorithmByHashAlgorithm(21, 28929). Its digest is SHA-1, 28929.
   */
  public static final int SB_CERT_ALGORITHM_SHA1_ECDSA = 15;

  /**
   * GetHashAlgorithmBySigAlgorithm has no case for code 16 and returns 32767, yet
   * GetKeyAlgorithmBySigAlgorithm maps it to EC key 21. GetOIDBySigAlgorithm sends both 16 and
   * 29702 to SB_OID_ECDSA_RECOMMENDED.
   */
  public static final int SB_CERT_ALGORITHM_RECOMMENDED_ECDSA = 16;

  /**
   * Codes 17 to 20 pair with SHA-224, SHA-256, SHA-384 and SHA-512 in both directions.
   * GetHashAlgorithmBySigAlgorithm gives 28935, 28932, 28933 and 28934, and
   * GetSigAlgorithmByHashAlgorithm with base 21 turns those digests back into 17 to 20.
   */
  public static final int SB_CERT_ALGORITHM_SHA224_ECDSA = 17;

  public static final int SB_CERT_ALGORITHM_SHA256_ECDSA = 18;

  public static final int SB_CERT_ALGORITHM_SHA384_ECDSA = 19;

  public static final int SB_CERT_ALGORITHM_SHA512_ECDSA = 20;

  /**
   * Code 21 is the EC key code. GetPKAlgorithmByOID returns 0x0015 for SB_OID_EC_KEY, and
   * GetKeyAlgorithmBySigAlgorithm maps the ECDSA signature codes to it.
   * GetSigAlgorithmByHashAlgorithm returns a result other than 32767 only when its BasePKAlg
   * equals 21.
   */
  public static final int SB_CERT_ALGORITHM_EC = 21;

  /**
   * Code 22 maps to key 21. GetHashAlgorithmBySigAlgorithm has no case for it and returns 32767,
   * and GetOIDBySigAlgorithm gives SB_OID_ECDSA_SPECIFIED.
   */
  public static final int SB_CERT_ALGORITHM_SPECIFIED_ECDSA = 22;

  /**
   * Codes 23 and 24 are the GOST R 34.10 key codes, 0x0017 and 0x0018 in GetPKAlgorithmByOID. The
   * signature codes 25 and 26 map to them and back through the two key/signature methods.
   */
  public static final int SB_CERT_ALGORITHM_GOST_R3410_1994 = 23;

  public static final int SB_CERT_ALGORITHM_GOST_R3410_2001 = 24;

  /**
   * GetSigAlgorithmByOID gives 25 both for the combined GOST signature OID and for the bare GOST R
   * 34.10-1994 key OID. GetOIDBySigAlgorithm returns only the combined one, so the bare key OID
   * comes back as the signature OID after a round trip.
   */
  public static final int SB_CERT_ALGORITHM_GOST_R3411_WITH_R3410_1994 = 25;

  /**
   * Code 26 works like 25 for the 2001 variant. Both map to digest 28940 (0x710C, GOST R 34.11),
   * so the digest alone cannot tell them apart.
   */
  public static final int SB_CERT_ALGORITHM_GOST_R3411_WITH_R3410_2001 = 26;

  /**
   * Codes 27 to 32 are the PLAIN ECDSA variants. GetHashAlgorithmBySigAlgorithm gives them the
   * same digests as 15 and 17 to 20, plus RIPEMD-160 (28937) for 32. For example, 29 yields 28932.
   */
  public static final int SB_CERT_ALGORITHM_SHA1_ECDSA_PLAIN = 27;

  public static final int SB_CERT_ALGORITHM_SHA224_ECDSA_PLAIN = 28;

  public static final int SB_CERT_ALGORITHM_SHA256_ECDSA_PLAIN = 29;

  public static final int SB_CERT_ALGORITHM_SHA384_ECDSA_PLAIN = 30;

  public static final int SB_CERT_ALGORITHM_SHA512_ECDSA_PLAIN = 31;

  public static final int SB_CERT_ALGORITHM_RIPEMD160_ECDSA_PLAIN = 32;

  /**
   * Code 33 is the last branch GetSigAlgorithmByOID tries before returning 32767. It maps to
   * digest 28941 (Whirlpool) and to key code 0, and NormalizeAlgorithmConstant folds it into
   * 29697.
   */
  public static final int SB_CERT_ALGORITHM_WHIRLPOOL_RSA_ENCRYPTION = 33;

  // Certificate algorithms ends

  /**
  * MGF1 algorithm.
  */
  public final static int    SB_CERT_MGF1 = 0x201;


  /**
  * MGF1/SHA1 algorithm.
  */
  public final static int    SB_CERT_MGF1_SHA1 = 0x202;

  /**
  * Unknown algorithm.
  */
  public final static int    SB_CERT_ALGORITHM_UNKNOWN = 0xFFFF;


  /** Holds OID code for ARC4
   */
  public static TBufferTypeConst SB_OID_RC4;


  /** Holds OID code for RSA encryption.*/
  public static TBufferTypeConst SB_OID_RSAENCRYPTION;


  /** Holds OID code for EA RSA.
   */
  public static TBufferTypeConst SB_OID_EA_RSA;


  /** Holds OID code for RSA PSS.*/
  public static TBufferTypeConst SB_OID_RSAPSS;


  /** Holds OID code for RSA OAEP encryption.*/
  public static TBufferTypeConst SB_OID_RSAOAEP;


  /** Holds OID code for DSA signature.*/
  public static TBufferTypeConst SB_OID_DSA;


  /** Holds OID code for SHA1+DSA signature.*/
  public static TBufferTypeConst SB_OID_DSA_SHA1;


  /** Holds OID code for SHA224+DSA signature.*/
  public static TBufferTypeConst SB_OID_DSA_SHA224;


  /** Holds OID code for SHA256+DSA signature.*/
  public static TBufferTypeConst SB_OID_DSA_SHA256;


  /** Holds alternative OID code for DSA signature.*/
  public static TBufferTypeConst SB_OID_DSA_ALT;


  /** Holds alternative OID code for SHA1+DSA signature.*/
  public static TBufferTypeConst SB_OID_DSA_SHA1_ALT;


  /** Holds OID code for Diffie-Hellman.*/
  public static TBufferTypeConst SB_OID_DH;


  /** Holds OID code for DES EDE 3 CBC.*/
  public static TBufferTypeConst SB_OID_DES_EDE3_CBC;


  /** Holds OID code for PKCS#7 data.*/
  public static TBufferTypeConst SB_OID_PKCS7_DATA;


  /** Holds OID code for RC2 CBC.*/
  public static TBufferTypeConst SB_OID_RC2_CBC;


/** Holds OID code for DES CBC.*/
   public static TBufferTypeConst  SB_OID_DES_CBC;


  /** Holds OID code for SHA1 with RSA encryption.*/
  public static TBufferTypeConst SB_OID_SHA1_RSAENCRYPTION;


  /** Holds OID code for SHA1 with RSA.*/
  public static TBufferTypeConst SB_OID_SHA1_RSAENCRYPTION2;


  /** Holds OID code for SHA224 with RSA encryption.*/
  public static TBufferTypeConst SB_OID_SHA224_RSAENCRYPTION;


  /** Holds OID code for SHA256 with RSA encryption.*/
  public static TBufferTypeConst SB_OID_SHA256_RSAENCRYPTION;


  /** Holds OID code for SHA384 with RSA encryption.*/
  public static TBufferTypeConst SB_OID_SHA384_RSAENCRYPTION;


  /** Holds OID code for SHA512 with RSA encryption.*/
  public static TBufferTypeConst SB_OID_SHA512_RSAENCRYPTION;


  /** Holds OID code for RIPEMD160 with RSA encryption.*/
  public static TBufferTypeConst SB_OID_RSASIGNATURE_RIPEMD160;


  /** Holds OID code for TSTINFO.*/
  public static TBufferTypeConst SB_OID_TSTINFO;


  /** Holds OID code for AES 128 CBC.*/
  public static TBufferTypeConst SB_OID_AES128_CBC;


  /** Holds OID code for AES 192 CBC.*/
  public static TBufferTypeConst SB_OID_AES192_CBC;


  /** Holds OID code for AES 256 CBC.*/
  public static TBufferTypeConst SB_OID_AES256_CBC;


  /** Holds OID code for Serpent 128 CBC.*/
  public static TBufferTypeConst SB_OID_SERPENT128_CBC;


  /** Holds OID code for Serpent 192 CBC.*/
  public static TBufferTypeConst SB_OID_SERPENT192_CBC;


  /** Holds OID code for Serpent 256 CBC.*/
  public static TBufferTypeConst SB_OID_SERPENT256_CBC;


  /** Holds OID code for CAST5 CBC.*/
  public static TBufferTypeConst SB_OID_CAST5_CBC;


  /** Holds OID code for Blowfish CBC.*/
  public static TBufferTypeConst SB_OID_BLOWFISH_CBC;


  /** Holds OID code for Camellia 128 CBC.*/
  public static TBufferTypeConst SB_OID_CAMELLIA128_CBC;


  /** Holds OID code for Camellia 192 CBC.*/
  public static TBufferTypeConst SB_OID_CAMELLIA192_CBC;


  /** Holds OID code for Camellia 256 CBC.*/
  public static TBufferTypeConst SB_OID_CAMELLIA256_CBC;


  /** Holds OID code for SEED.*/
  public static TBufferTypeConst SB_OID_SEED;


  /** Holds OID code for RABBIT.*/
  public static TBufferTypeConst SB_OID_RABBIT;


  /** Holds OID code for 'identity' data transform.*/
  public static TBufferTypeConst SB_OID_IDENTITY;


  /** Holds OID code for identity (Eldos version).*/
  public static TBufferTypeConst SB_OID_IDENTITY_ELDOS;


  /** Holds OID code for TwoFish-128.*/
  public static TBufferTypeConst SB_OID_TWOFISH128_ELDOS;


  /** Holds OID code for TwoFish-256.*/
  public static TBufferTypeConst SB_OID_TWOFISH256_ELDOS;


  /** Holds OID code for TwoFish-192.*/
  public static TBufferTypeConst SB_OID_TWOFISH192_ELDOS;


  /** Holds OID code for RIPEMD160 /w RSA encryption (ISO 9796).*/
  public static TBufferTypeConst SB_OID_RSASIGNATURE_RIPEMD160_ISO9796;


  /** Holds OID code for Whirlpool /w RSA encryption.*/
  public static TBufferTypeConst SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS;


  /** Holds OID code for Mask generation function 1.*/
  public static TBufferTypeConst SB_OID_MGF1;


  /** Holds OID code for Specified OAEP source modifier.*/
  public static TBufferTypeConst SB_OID_OAEP_SRC_SPECIFIED;


  /** Holds OID code for PBE with MD2 and DES CBC.*/
  public static TBufferTypeConst SB_OID_PBE_MD2_DES;


  /** Holds OID code for PBE with MD2 and RC2 CBC.*/
  public static TBufferTypeConst SB_OID_PBE_MD2_RC2;


  /** Holds OID code for PBE with MD5 and DES CBC.*/
  public static TBufferTypeConst SB_OID_PBE_MD5_DES;


  /** Holds OID code for PBE with MD5 and RC2 CBC.*/
  public static TBufferTypeConst SB_OID_PBE_MD5_RC2;


  /** Holds OID code for PBE with SHA1 and DES CBC.*/
  public static TBufferTypeConst SB_OID_PBE_SHA1_DES;


  /** Holds OID code for PBE with SHA1 and RC2 CBC.*/
  public static TBufferTypeConst SB_OID_PBE_SHA1_RC2;


  /** Holds OID code for PBES2 scheme.*/
  public static TBufferTypeConst SB_OID_PBES2;


  /** Holds OID code for PBKDF2.*/
  public static TBufferTypeConst SB_OID_PBKDF2;


  /** Holds OID code for PBMAC1 scheme (password-based MAC).*/
  public static TBufferTypeConst SB_OID_PBMAC1;


  /** Holds OID code for SHA1 and ARC4-128 operation.*/
  public static TBufferTypeConst SB_OID_PBE_SHA1_RC4_128;


  /** Holds OID code for SHA1 and ARC4-40 operation.*/
  public static TBufferTypeConst SB_OID_PBE_SHA1_RC4_40;


  /** Holds OID code for SHA1 and 3DES operation.*/
  public static TBufferTypeConst SB_OID_PBE_SHA1_3DES;


  /** Holds OID code for SHA1 and RC2-128 operation.*/
  public static TBufferTypeConst SB_OID_PBE_SHA1_RC2_128;


  /** Holds OID code for SHA1 and RC2-40 operation.*/
  public static TBufferTypeConst SB_OID_PBE_SHA1_RC2_40;


  /** Holds OID code for MD2 with RSA encryption.*/
  public static TBufferTypeConst SB_OID_MD2_RSAENCRYPTION;


  /** Holds OID code for MD4 with RSA encryption.*/
  public static TBufferTypeConst SB_OID_MD4_RSAENCRYPTION;


  /** Holds OID code for MD5 with RSA encryption.*/
  public static TBufferTypeConst SB_OID_MD5_RSAENCRYPTION;


  /** Holds OID code for SHA1 with RSA Encryption.*/
  public static TBufferTypeConst SB_OID_SHA1_RSA;


  /** Holds OID code for SHA1 with DSA signature.*/
  public static TBufferTypeConst SB_OID_SHA1_DSA;


  /** Holds OID code for PKCS15.*/
  public static TBufferTypeConst SB_OID_PKCS15;


  /** Holds OID code for PWRI KEK.*/
  public static TBufferTypeConst SB_OID_PWRI_KEK;


  /** Holds OID code for 'data' object.*/
  public static TBufferTypeConst SB_OID_DATA;


  /** Holds OID code for MD2 digest.*/
  public static TBufferTypeConst SB_OID_MD2;


  /** Holds OID code for MD4 digest.*/
  public static TBufferTypeConst SB_OID_MD4;


  /** Holds OID code for MD5 digest.*/
  public static TBufferTypeConst SB_OID_MD5;


  /** Holds OID code for SHA1 digest.*/
  public static TBufferTypeConst SB_OID_SHA1;


  /** Holds OID code for SHA224 digest.*/
  public static TBufferTypeConst SB_OID_SHA224;


  /** Holds OID code for SHA256 digest.*/
  public static TBufferTypeConst SB_OID_SHA256;


  /** Holds OID code for SHA384 digest.*/
  public static TBufferTypeConst SB_OID_SHA384;


  /** Holds OID code for SHA512 digest.*/
  public static TBufferTypeConst SB_OID_SHA512;


  /** Holds OID code for RIPEMD160 digest.*/
  public static TBufferTypeConst SB_OID_RIPEMD160;


  /** Holds OID code for SSL3 digest.*/
  public static TBufferTypeConst SB_OID_SSL3;


  /** Holds OID code for Whirlpool digest.*/
  public static TBufferTypeConst SB_OID_WHIRLPOOL;


  /** Holds OID code for HMAC-SHA1.*/
  public static TBufferTypeConst SB_OID_HMACSHA1;


  /** Holds OID code for HMAC-SHA1 (PKCS compatible).*/
  public static TBufferTypeConst SB_OID_HMACSHA1_PKCS;


  /** Holds OID code for HMAC-SHA224.*/
  public static TBufferTypeConst SB_OID_HMACSHA224;


  /** Holds OID code for HMAC-SHA256.*/
  public static TBufferTypeConst SB_OID_HMACSHA256;


  /** Holds OID code for HMAC-SHA384.*/
  public static TBufferTypeConst SB_OID_HMACSHA384;


  /** Holds OID code for HMAC-SHA512.*/
  public static TBufferTypeConst SB_OID_HMACSHA512;


  /** Holds OID code for RSA HMAC-SHA1.*/
  public static TBufferTypeConst SB_OID_RSA_HMACSHA1;


  /** Holds OID code for UMAC-32.*/
  public static TBufferTypeConst SB_OID_UMAC32;


  /** Holds OID code for UMAC-64.*/
  public static TBufferTypeConst SB_OID_UMAC64;


  /** Holds OID code for UMAC-96.*/
  public static TBufferTypeConst SB_OID_UMAC96;


  /** Holds OID code for UMAC-128.*/
  public static TBufferTypeConst SB_OID_UMAC128;


  /** Holds OID code for contentType attribute.*/
  public static TBufferTypeConst SB_OID_CONTENT_TYPE;


  /** Holds OID code for messageDigest attribute.*/
  public static TBufferTypeConst SB_OID_MESSAGE_DIGEST;


  /** Holds OID code for signingTime attribute.*/
  public static TBufferTypeConst SB_OID_SIGNING_TIME;


  /** Holds OID code for countersignature attribute.*/
  public static TBufferTypeConst SB_OID_COUNTER_SIGNATURE;


  /** Holds OID code for SMIMECapabilities attribute.*/
  public static TBufferTypeConst SB_OID_SMIME_CAPABILITIES;


  /** Holds OID code for timeStampToken attribute.*/
  public static TBufferTypeConst SB_OID_TIMESTAMP_TOKEN;


  /** Holds OID code for signingCertificate attribute.*/
  public static TBufferTypeConst SB_OID_SIGNING_CERTIFICATE;


  /** Holds OID code for signingCertificateV2 attribute.*/
  public static TBufferTypeConst SB_OID_SIGNING_CERTIFICATEV2;


  /** Holds OID code for contentHints attribute.*/
  public static TBufferTypeConst SB_OID_CONTENT_HINTS;


  /** Holds OID code for contentIdentifier attribute.*/
  public static TBufferTypeConst SB_OID_CONTENT_IDENTIFIER;


  /** Holds OID code for contentReference attribute.*/
  public static TBufferTypeConst SB_OID_CONTENT_REFERENCE;


  /** Holds OID code for signaturePolicy attribute.*/
  public static TBufferTypeConst SB_OID_SIGNATURE_POLICY;


  /** Holds OID code for commitmentType attribute.*/
  public static TBufferTypeConst SB_OID_COMMITMENT_TYPE;


  /** Holds OID code for signerLocation attribute.*/
  public static TBufferTypeConst SB_OID_SIGNER_LOCATION;


  /** Holds OID code for signerAttributes attribute.*/
  public static TBufferTypeConst SB_OID_SIGNER_ATTRIBUTES;


  /** Holds OID code for contentTimestamp attribute.*/
  public static TBufferTypeConst SB_OID_CONTENT_TIMESTAMP;


  /** Holds OID code for certificateRefs attribute.*/
  public static TBufferTypeConst SB_OID_CERTIFICATE_REFS;


  /** Holds OID code for revocationRefs attribute.*/
  public static TBufferTypeConst SB_OID_REVOCATION_REFS;


  /** Holds OID code for certValues attribute.*/
  public static TBufferTypeConst SB_OID_CERTIFICATE_VALUES;


  /** Holds OID code for revocationValues attribute.*/
  public static TBufferTypeConst SB_OID_REVOCATION_VALUES;


  /** Holds OID code for escTimeStamp attribute.*/
  public static TBufferTypeConst SB_OID_ESCTIMESTAMP;


  /** Holds OID code for certCRLTimestamp attribute.*/
  public static TBufferTypeConst SB_OID_CERTCRLTIMESTAMP;


  /** Holds OID code for archiveTimeStamp attribute.*/
  public static TBufferTypeConst SB_OID_ARCHIVETIMESTAMP;


  /** Holds OID code for archiveTimeStamp v2 attribute.*/
  public static TBufferTypeConst SB_OID_ARCHIVETIMESTAMP2;


  /** Holds OID content type for Authenticode (spcIndirectDataContext).*/
  public static TBufferTypeConst SB_OID_SPC_INDIRECT_DATA;


  /** Holds OID for Authenticode attribute (SpAgencyInfo).*/
  public static TBufferTypeConst SB_OID_SPC_SP_AGENCY_INFO;


  /** Holds OID for Authenticode attribute (SpcStatementType).*/
  public static TBufferTypeConst SB_OID_SPC_STATEMENT_TYPE_OBJID;


 /** Holds OID for Authenticode attribute (spcStatementType).*/
   public static TBufferTypeConst SB_OID_SPC_STATEMENT_TYPE;


  /** Holds OID for Authenticode attribute (SpOpusInfo).*/
  public static TBufferTypeConst SB_OID_SPC_SP_OPUS_INFO;


  /** Holds OID for Authenticode attribute (spPeImageData).*/
  public static TBufferTypeConst SB_OID_SPC_PE_IMAGE_DATA;


  /** Holds OID for minimal criteria check.*/
  public static TBufferTypeConst SB_OID_SPC_MINIMAL_CRITERIA;


  /** Holds OID for financial criteria check.*/
  public static TBufferTypeConst SB_OID_SPC_FINANCIAL_CRITERIA;


  /** Holds spcLink OID.*/
  public static TBufferTypeConst SB_OID_SPC_LINK;


  /** Holds the identifier for hash precomputed value.*/
  public static TBufferTypeConst SB_OID_SPC_HASH_INFO;


  /** Holds the identifier for SPC_SIPINFO structure.*/
  public static TBufferTypeConst SB_OID_SPC_SIPINFO;


  /** Holds the identifier for SPC_CERT_EXTENSIONS structure.*/
  public static TBufferTypeConst SB_OID_SPC_CERT_EXTENSIONS;


  /** Holds the identifier for SPC_RAW_FILE_DATA structure.*/
  public static TBufferTypeConst SB_OID_SPC_RAW_FILE_DATA;


  /** Holds the identifier for SPC_STRUCTURED_STORAGE_DATA structure.*/
  public static TBufferTypeConst SB_OID_SPC_STRUCTURED_STORAGE_DATA;


  /** Holds the identifier for SPC_JAVA_CLASS_DATA structure.*/
  public static TBufferTypeConst SB_OID_SPC_JAVA_CLASS_DATA;


  /** Holds the identifier for SPC_INDIVIDUAL_SP_KEY_PURPOSE KeyUsage value.*/
  public static TBufferTypeConst SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE;


  /** Holds the identifier for SPC_COMMERCIAL_SP_KEY_PURPOSE KeyUsage value.*/
  public static TBufferTypeConst SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE;


  /** Holds OID for Authenticode attribute (spcCabData).*/
  public static TBufferTypeConst SB_OID_SPC_CAB_DATA;


  /** Index for PolicyQualifierInfo (Qualifier type).*/
  public static TBufferTypeConst SB_OID_QT_CPS;


  /** Index for PolicyQualifierInfo (Qualifier type).*/
  public static TBufferTypeConst SB_OID_QT_UNOTICE;


  /** Index for ExtKeyUsageSyntax (Server authentication).*/
  public static TBufferTypeConst SB_OID_SERVER_AUTH;


  /** Index for ExtKeyUsageSyntax (Client authentication).*/
  public static TBufferTypeConst SB_OID_CLIENT_AUTH;


  /** Index for ExtKeyUsageSyntax (Code signing).*/
  public static TBufferTypeConst SB_OID_CODE_SIGNING;


  /** Index for ExtKeyUsageSyntax (Email protection).*/
  public static TBufferTypeConst SB_OID_EMAIL_PROT;


  /** Index for ExtKeyUsageSyntax (Time stamping).*/
  public static TBufferTypeConst SB_OID_TIME_STAMPING;


  /** Index for ExtKeyUsageSyntax (OCSP signing).*/
  public static TBufferTypeConst SB_OID_OCSP_SIGNING;


  /** Index for AccessMethod (OCSP).*/
  public static TBufferTypeConst SB_OID_ACCESS_METHOD_OCSP;


  /** Index for AccessMethod (CA Issuers).*/
  public static TBufferTypeConst SB_OID_ACCESS_METHOD_CAISSUER;


  /** Index for UnstructuredName DN field.*/
  public static TBufferTypeConst SB_OID_UNSTRUCTURED_NAME;


  /** Index for X.509 certificate extensions.*/
  public static TBufferTypeConst SB_OID_CERT_EXTENSIONS;


  /** Index for X.509 MS specific certificate extensions.*/
  public static TBufferTypeConst SB_OID_CERT_EXTENSIONS_MS;


  /** Holds OID code for GOST 28147-1989.*/
  public static TBufferTypeConst SB_OID_GOST_28147_1989;


  /** Holds OID code for GOST 28147-1989 MAC.*/
  public static TBufferTypeConst SB_OID_GOST_28147_1989_MAC;


  /** Holds OID code for GOST R 34.10-2001 signature.*/
  public static TBufferTypeConst SB_OID_GOST_R3410_2001;


  /** Holds OID code for GOST R 34.10-1994 signature.*/
  public static TBufferTypeConst SB_OID_GOST_R3410_1994;


  /** Holds OID code for GOST R 34.10-1994 key agreement.*/
  public static TBufferTypeConst SB_OID_GOST_R3410_1994_DH;


  /** Holds OID code for GOST R 34.10-2001 with Gost R 34.11-1994 signature.*/
  public static TBufferTypeConst SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001;


  /** Holds OID code for Gost R 34.10-1994 with Gost R 34.11-1994 signature.*/
  public static TBufferTypeConst SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994;


  /** Holds OID code for GOST R 34.11-1994 digest.*/
  public static TBufferTypeConst SB_OID_GOST_R3411_1994;


  /** Holds OID code for GOST R 34.11-1994 HMAC.*/
  public static TBufferTypeConst SB_OID_GOST_R3411_1994_HMAC;


  /** Holds OID code for GOST 28147-1989 CP test parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_28147_1989_PARAM_CP_TEST;


  /** Holds OID code for GOST 28147-1989 CP A parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_28147_1989_PARAM_CP_A;


  /** Holds OID code for GOST 28147-1989 CP B parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_28147_1989_PARAM_CP_B;


  /** Holds OID code for GOST 28147-1989 CP C parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_28147_1989_PARAM_CP_C;


  /** Holds OID code for GOST 28147-1989 CP D parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_28147_1989_PARAM_CP_D;


  /** Holds OID code for GOST 28147-1989 CP Oscar 1.1 parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_11;


  /** Holds OID code for GOST 28147-1989 CP Oscar 1.0 parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_10;


  /** Holds OID code for GOST 28147-1989 CP RIC 1 parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_28147_1989_PARAM_CP_RIC_1;


  /** Holds OID code for GOST R 34.11-1994 CP test parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_R3411_1994_PARAM_CP_TEST;


  /** Holds OID code for GOST R 34.11-1994 CP parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_R3411_1994_PARAM_CP;


  /** Holds OID code for GOST R 34.10-1994 CP test parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_R3410_1994_PARAM_CP_TEST;


  /** Holds OID code for GOST R 34.10-1994 CP A parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_R3410_1994_PARAM_CP_A;


  /** Holds OID code for GOST R 34.10-1994 CP B parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_R3410_1994_PARAM_CP_B;


  /** Holds OID code for GOST R 34.10-1994 CP C parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_R3410_1994_PARAM_CP_C;


  /** Holds OID code for GOST R 34.10-1994 CP D parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_R3410_1994_PARAM_CP_D;


  /** Holds OID code for GOST R 34.10-1994 CP XChA DH parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_R3410_1994_PARAM_CP_XCHA;


  /** Holds OID code for GOST R 34.10-1994 CP XChB DH parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_R3410_1994_PARAM_CP_XCHB;


  /** Holds OID code for GOST R 34.10-1994 CP XChC DH parameter set.*/
  public static TBufferTypeConst SB_OID_GOST_R3410_1994_PARAM_CP_XCHC;


  /** Holds OID code for X9.62 custom field.*/
  public static TBufferTypeConst SB_OID_FLD_CUSTOM;


  /** Holds OID code for X9.62 prime field.*/
  public static TBufferTypeConst SB_OID_FLD_TYPE_FP;


  /** Holds OID code for X9.62 binary field.*/
  public static TBufferTypeConst SB_OID_FLD_TYPE_F2M;


  /** Holds OID code for X9.62 normal basis.*/
  public static TBufferTypeConst SB_OID_FLD_BASIS_N;


  /** Holds OID code for X9.62 trinomial basis.*/
  public static TBufferTypeConst SB_OID_FLD_BASIS_T;


  /** Holds OID code for X9.62 pentanomial basis.*/
  public static TBufferTypeConst SB_OID_FLD_BASIS_P;


  /** Holds OID code for EC algorithm.*/
  public static TBufferTypeConst SB_OID_EC_KEY;


  /** Holds OID code for ECDH algorithm.*/
  public static TBufferTypeConst SB_OID_ECDH;


  /** Holds OID code for ECMQV algorithm.*/
  public static TBufferTypeConst SB_OID_ECMQV;


  /** Holds OID code for ECDSA SHA-1 signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_SHA1;


  /** Holds OID code for ECDSA recommended signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_RECOMMENDED;


  /** Holds OID code for ECDSA SHA-224 signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_SHA224;


  /** Holds OID code for ECDSA SHA-256 signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_SHA256;


  /** Holds OID code for ECDSA SHA-384 signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_SHA384;


  /** Holds OID code for ECDSA SHA-512 signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_SHA512;


  /** Holds OID code for ECDSA specified signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_SPECIFIED;


  /** Holds OID code for ECDSA /w plain SHA1 signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_PLAIN_SHA1;


  /** Holds OID code for ECDSA /w plain SHA224 signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_PLAIN_SHA224;


  /** Holds OID code for ECDSA /w plain SHA256 signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_PLAIN_SHA256;


  /** Holds OID code for ECDSA /w plain SHA384 signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_PLAIN_SHA384;


  /** Holds OID code for ECDSA /w plain SHA512 signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_PLAIN_SHA512;


  /** Holds OID code for ECDSA /w plain RIPEMD160 signature.*/
  public static TBufferTypeConst SB_OID_ECDSA_PLAIN_RIPEMD160;


  /** Holds OID code for custom EC curve.*/
  public static TBufferTypeConst SB_OID_EC_CUSTOM;


  /** Holds OID codes for named EC curves. */
  public static TBufferTypeConst SB_OID_EC_C2PNB163V1;
  public static TBufferTypeConst SB_OID_EC_C2PNB163V2;
  public static TBufferTypeConst SB_OID_EC_C2PNB163V3;
  public static TBufferTypeConst SB_OID_EC_C2PNB176W1;
  public static TBufferTypeConst SB_OID_EC_C2TNB191V1;
  public static TBufferTypeConst SB_OID_EC_C2TNB191V2;
  public static TBufferTypeConst SB_OID_EC_C2TNB191V3;
  public static TBufferTypeConst SB_OID_EC_C2ONB191V4;
  public static TBufferTypeConst SB_OID_EC_C2ONB191V5;
  public static TBufferTypeConst SB_OID_EC_C2PNB208W1;
  public static TBufferTypeConst SB_OID_EC_C2TNB239V1;
  public static TBufferTypeConst SB_OID_EC_C2TNB239V2;
  public static TBufferTypeConst SB_OID_EC_C2TNB239V3;
  public static TBufferTypeConst SB_OID_EC_C2ONB239V4;
  public static TBufferTypeConst SB_OID_EC_C2ONB239V5;
  public static TBufferTypeConst SB_OID_EC_C2PNB272W1;
  public static TBufferTypeConst SB_OID_EC_C2PNB304W1;
  public static TBufferTypeConst SB_OID_EC_C2TNB359V1;
  public static TBufferTypeConst SB_OID_EC_C2PNB368W1;
  public static TBufferTypeConst SB_OID_EC_C2TNB431R1;
  /**
   * SB_OID_EC_PRIME192V1 and SB_OID_EC_SECP192R1 are separate fields, each given its own holder in
   * the static block. The numeric codes SB_EC_PRIME192V1 and SB_EC_SECP192R1, however, are one
   * value, 25097. Code that turns a curve code into an OID must therefore choose between two
   * fields for one number.
   */
  public static TBufferTypeConst SB_OID_EC_PRIME192V1;
  public static TBufferTypeConst SB_OID_EC_PRIME192V2;
  public static TBufferTypeConst SB_OID_EC_PRIME192V3;
  public static TBufferTypeConst SB_OID_EC_PRIME239V1;
  public static TBufferTypeConst SB_OID_EC_PRIME239V2;
  public static TBufferTypeConst SB_OID_EC_PRIME239V3;
  /**
   * This pairs the same way as the 192-bit prime curve. SB_OID_EC_PRIME256V1 and
   * SB_OID_EC_SECP256R1 are distinct holders, while SB_EC_PRIME256V1, SB_EC_SECP256R1 and
   * SB_EC_NIST_P256 all equal 25101.
   */
  public static TBufferTypeConst SB_OID_EC_PRIME256V1;
  public static TBufferTypeConst SB_OID_EC_SECP112R1;
  public static TBufferTypeConst SB_OID_EC_SECP112R2;
  public static TBufferTypeConst SB_OID_EC_SECP128R1;
  public static TBufferTypeConst SB_OID_EC_SECP128R2;
  public static TBufferTypeConst SB_OID_EC_SECP160K1;
  public static TBufferTypeConst SB_OID_EC_SECP160R1;
  public static TBufferTypeConst SB_OID_EC_SECP160R2;
  public static TBufferTypeConst SB_OID_EC_SECP192K1;
  public static TBufferTypeConst SB_OID_EC_SECP192R1;
  public static TBufferTypeConst SB_OID_EC_SECP224K1;
  public static TBufferTypeConst SB_OID_EC_SECP224R1;
  public static TBufferTypeConst SB_OID_EC_SECP256K1;
  public static TBufferTypeConst SB_OID_EC_SECP256R1;
  public static TBufferTypeConst SB_OID_EC_SECP384R1;
  public static TBufferTypeConst SB_OID_EC_SECP521R1;
  public static TBufferTypeConst SB_OID_EC_SECT113R1;
  public static TBufferTypeConst SB_OID_EC_SECT113R2;
  public static TBufferTypeConst SB_OID_EC_SECT131R1;
  public static TBufferTypeConst SB_OID_EC_SECT131R2;
  public static TBufferTypeConst SB_OID_EC_SECT163K1;
  public static TBufferTypeConst SB_OID_EC_SECT163R1;
  public static TBufferTypeConst SB_OID_EC_SECT163R2;
  public static TBufferTypeConst SB_OID_EC_SECT193R1;
  public static TBufferTypeConst SB_OID_EC_SECT193R2;
  public static TBufferTypeConst SB_OID_EC_SECT233K1;
  public static TBufferTypeConst SB_OID_EC_SECT233R1;
  public static TBufferTypeConst SB_OID_EC_SECT239K1;
  public static TBufferTypeConst SB_OID_EC_SECT283K1;
  public static TBufferTypeConst SB_OID_EC_SECT283R1;
  public static TBufferTypeConst SB_OID_EC_SECT409K1;
  public static TBufferTypeConst SB_OID_EC_SECT409R1;
  public static TBufferTypeConst SB_OID_EC_SECT571K1;
  public static TBufferTypeConst SB_OID_EC_SECT571R1;
  /**
   * The GOST curve holders match by name the numeric codes SB_EC_GOST_CP_TEST to
   * SB_EC_GOST_CP_XCHB (25147 to 25152). No method in this class converts between the two.
   */
  public static TBufferTypeConst SB_OID_EC_GOST_CP_TEST;
  public static TBufferTypeConst SB_OID_EC_GOST_CP_A;
  public static TBufferTypeConst SB_OID_EC_GOST_CP_B;
  public static TBufferTypeConst SB_OID_EC_GOST_CP_C;
  public static TBufferTypeConst SB_OID_EC_GOST_CP_XCHA;
  public static TBufferTypeConst SB_OID_EC_GOST_CP_XCHB;


  /** Holds OID codes of the library maker's own arcs. */
  public static TBufferTypeConst SB_OID_ELDOSCORP_BASE;
  public static TBufferTypeConst SB_OID_ELDOS_PKI;
  public static TBufferTypeConst SB_OID_ELDOS_ALGS;
  public static TBufferTypeConst SB_OID_ELDOS_DATASTORAGE;
  public static TBufferTypeConst SB_OID_ELDOS_ALGS_NULL;
  public static TBufferTypeConst SB_OID_ELDOS_ALGS_PKEY;
  public static TBufferTypeConst SB_OID_ELDOS_ALGS_SKEY;
  public static TBufferTypeConst SB_OID_ELDOS_ALGS_DGST;
  public static TBufferTypeConst SB_OID_ELDOS_ALGS_HMAC;
  public static TBufferTypeConst SB_OID_ELDOS_ALGS_COMPR;


  /** Holds OID codes for certificate attributes and algorithms. */
  public static TBufferTypeConst SB_CERT_OID_COMMON_NAME;
  public static TBufferTypeConst SB_CERT_OID_SURNAME;
  public static TBufferTypeConst SB_CERT_OID_COUNTRY;
  public static TBufferTypeConst SB_CERT_OID_LOCALITY;
  public static TBufferTypeConst SB_CERT_OID_STATE_OR_PROVINCE;
  public static TBufferTypeConst SB_CERT_OID_ORGANIZATION;
  public static TBufferTypeConst SB_CERT_OID_ORGANIZATION_UNIT;
  public static TBufferTypeConst SB_CERT_OID_TITLE;
  public static TBufferTypeConst SB_CERT_OID_NAME;
  public static TBufferTypeConst SB_CERT_OID_GIVEN_NAME;
  public static TBufferTypeConst SB_CERT_OID_INITIALS;
  public static TBufferTypeConst SB_CERT_OID_GENERATION_QUALIFIER;
  public static TBufferTypeConst SB_CERT_OID_DN_QUALIFIER;
  public static TBufferTypeConst SB_CERT_OID_EMAIL;
  public static TBufferTypeConst SB_CERT_OID_STREET_ADDRESS;
  public static TBufferTypeConst SB_CERT_OID_POSTAL_ADDRESS;
  public static TBufferTypeConst SB_CERT_OID_POSTAL_CODE;
  public static TBufferTypeConst SB_CERT_OID_POST_OFFICE_BOX;
  public static TBufferTypeConst SB_CERT_OID_PHYSICAL_DELIVERY_OFFICE_NAME;
  public static TBufferTypeConst SB_CERT_OID_TELEPHONE_NUMBER;
  public static TBufferTypeConst SB_CERT_OID_TELEX_NUMBER;
  public static TBufferTypeConst SB_CERT_OID_TELEX_TERMINAL_ID;
  public static TBufferTypeConst SB_CERT_OID_FACIMILE_PHONE_NUMBER;
  public static TBufferTypeConst SB_CERT_OID_X12_ADDRESS;
  public static TBufferTypeConst SB_CERT_OID_INTERNATIONAL_ISDN_NUMBER;
  public static TBufferTypeConst SB_CERT_OID_REGISTERED_ADDRESS;
  public static TBufferTypeConst SB_CERT_OID_DESTINATION_INDICATOR;
  public static TBufferTypeConst SB_CERT_OID_PREFERRED_DELIVERY_METHOD;
  public static TBufferTypeConst SB_CERT_OID_PRESENTATION_ADDRESS;
  public static TBufferTypeConst SB_CERT_OID_SUPPORTED_APPLICATION_CONTEXT;
  public static TBufferTypeConst SB_CERT_OID_MEMBER;
  public static TBufferTypeConst SB_CERT_OID_OWNER;
  public static TBufferTypeConst SB_CERT_OID_ROLE_OCCUPENT;
  public static TBufferTypeConst SB_CERT_OID_SEE_ALSO;
  public static TBufferTypeConst SB_CERT_OID_USER_PASSWORD;
  public static TBufferTypeConst SB_CERT_OID_USER_CERTIFICATE;
  public static TBufferTypeConst SB_CERT_OID_CA_CERTIFICATE;
  public static TBufferTypeConst SB_CERT_OID_AUTHORITY_REVOCATION_LIST;
  public static TBufferTypeConst SB_CERT_OID_CERTIFICATE_REVOCATION_LIST;
  public static TBufferTypeConst SB_CERT_OID_CERTIFICATE_PAIR;
  public static TBufferTypeConst SB_CERT_OID_UNIQUE_IDENTIFIER;
  public static TBufferTypeConst SB_CERT_OID_ENHANCED_SEARCH_GUIDE;
  public static TBufferTypeConst SB_CERT_OID_OBJECT_CLASS;
  public static TBufferTypeConst SB_CERT_OID_ALIASED_ENTRY_NAME;
  public static TBufferTypeConst SB_CERT_OID_KNOWLEDGE_INFORMATION;
  public static TBufferTypeConst SB_CERT_OID_SERIAL_NUMBER;
  public static TBufferTypeConst SB_CERT_OID_DESCRIPTION;
  public static TBufferTypeConst SB_CERT_OID_SEARCH_GUIDE;
  public static TBufferTypeConst SB_CERT_OID_BUSINESS_CATEGORY;
  public static TBufferTypeConst SB_CERT_OID_PROTOCOL_INFORMATION;
  public static TBufferTypeConst SB_CERT_OID_DISTINGUISHED_NAME;
  public static TBufferTypeConst SB_CERT_OID_UNIQUE_MEMBER;
  public static TBufferTypeConst SB_CERT_OID_HOUSE_IDENTIFIER;
  public static TBufferTypeConst SB_CERT_OID_SUPPORTED_ALGORITHMS;
  public static TBufferTypeConst SB_CERT_OID_DELTA_REVOCATION_LIST;
  public static TBufferTypeConst SB_CERT_OID_ATTRIBUTE_CERTIFICATE;
  public static TBufferTypeConst SB_CERT_OID_PSEUDONYM;
  public static TBufferTypeConst SB_CERT_OID_PERMANENT_IDENTIFIER;
  public static TBufferTypeConst SB_CERT_OID_USER_ID;
  public static TBufferTypeConst SB_CERT_OID_DOMAIN_COMPONENT;
  public static TBufferTypeConst SB_CERT_OID_CA_OCSP;
  public static TBufferTypeConst SB_CERT_OID_CA_ISSUER;
  /**
   * The SB_CERT_OID_ algorithm fields are separate holder objects from the SB_OID_ fields with the
   * same suffix. The lookup methods in this class compare only against the SB_OID_ fields, so the
   * contents of these fields do not affect what GetSigAlgorithmByOID or GetPKAlgorithmByOID
   * return.
   */
  public static TBufferTypeConst SB_CERT_OID_RSAENCRYPTION;
  public static TBufferTypeConst SB_CERT_OID_RSAOAEP;
  public static TBufferTypeConst SB_CERT_OID_RSAPSS;
  public static TBufferTypeConst SB_CERT_OID_DSA;
  public static TBufferTypeConst SB_CERT_OID_DH;
  public static TBufferTypeConst SB_CERT_OID_DSA_SHA1;
  public static TBufferTypeConst SB_CERT_OID_DSA_SHA224;
  public static TBufferTypeConst SB_CERT_OID_DSA_SHA256;
  public static TBufferTypeConst SB_CERT_OID_MD2_RSAENCRYPTION;
  public static TBufferTypeConst SB_CERT_OID_MD5_RSAENCRYPTION;
  public static TBufferTypeConst SB_CERT_OID_SHA1_RSAENCRYPTION;
  public static TBufferTypeConst SB_CERT_OID_SHA224_RSAENCRYPTION;
  public static TBufferTypeConst SB_CERT_OID_SHA256_RSAENCRYPTION;
  public static TBufferTypeConst SB_CERT_OID_SHA384_RSAENCRYPTION;
  public static TBufferTypeConst SB_CERT_OID_SHA512_RSAENCRYPTION;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_SHA1;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_RECOMMENDED;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_SHA224;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_SHA256;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_SHA384;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_SHA512;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_SPECIFIED;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_PLAIN_SHA1;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_PLAIN_SHA224;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_PLAIN_SHA256;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_PLAIN_SHA384;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_PLAIN_SHA512;
  public static TBufferTypeConst SB_CERT_OID_ECDSA_PLAIN_RIPEMD160;
  public static TBufferTypeConst SB_CERT_OID_GOST_R3410_1994;
  public static TBufferTypeConst SB_CERT_OID_GOST_R3410_2001;
  public static TBufferTypeConst SB_CERT_OID_GOST_R3411_WITH_GOST3410_1994;
  public static TBufferTypeConst SB_CERT_OID_GOST_R3411_WITH_GOST3410_2001;
  public static TBufferTypeConst SB_CERT_OID_SHA1_RSA;
  public static TBufferTypeConst SB_CERT_OID_SHA1_DSA;
  public static TBufferTypeConst SB_CERT_OID_SHA1;
  public static TBufferTypeConst SB_CERT_OID_MD2;
  public static TBufferTypeConst SB_CERT_OID_MD5;


  /** Holds OID codes for CMC (certificate management over CMS). */
  public static TBufferTypeConst SB_CMC_OID_PKI_DATA;
  public static TBufferTypeConst SB_CMC_OID_PKI_RESPONSE;
  public static TBufferTypeConst SB_CMC_OID_STATUS_INFO;
  public static TBufferTypeConst SB_CMC_OID_IDENTIFICATION;
  public static TBufferTypeConst SB_CMC_OID_IDENTITY_PROOF;
  public static TBufferTypeConst SB_CMC_OID_DATA_RETURN;
  public static TBufferTypeConst SB_CMC_OID_TRANSACTION_ID;
  public static TBufferTypeConst SB_CMC_OID_SENDER_NONCE;
  public static TBufferTypeConst SB_CMC_OID_RECIPIENT_NONCE;
  public static TBufferTypeConst SB_CMC_OID_ADD_EXTENSIONS;
  public static TBufferTypeConst SB_CMC_OID_ENCRYPTED_POP;
  public static TBufferTypeConst SB_CMC_OID_DECRYPTED_POP;
  public static TBufferTypeConst SB_CMC_OID_LRA_POP_WITNESS;
  public static TBufferTypeConst SB_CMC_OID_GET_CERT;
  public static TBufferTypeConst SB_CMC_OID_GET_CRL;
  public static TBufferTypeConst SB_CMC_OID_REVOKE_REQUEST;
  public static TBufferTypeConst SB_CMC_OID_REG_INFO;
  public static TBufferTypeConst SB_CMC_OID_RESPONSE_INFO;
  public static TBufferTypeConst SB_CMC_OID_QUERY_PENDING;
  public static TBufferTypeConst SB_CMC_OID_POP_LINK_RANDOM;
  public static TBufferTypeConst SB_CMC_OID_POP_LINK_WITNESS;
  public static TBufferTypeConst SB_CMC_OID_POP_LINK_WITNESS_V2;
  public static TBufferTypeConst SB_CMC_OID_CONFIRM_CERT_ACCEPTANCE;
  public static TBufferTypeConst SB_CMC_OID_STATUS_INFO_V2;
  public static TBufferTypeConst SB_CMC_OID_TRUSTED_ANCHORS;
  public static TBufferTypeConst SB_CMC_OID_AUTH_DATA;
  public static TBufferTypeConst SB_CMC_OID_BATCH_REQUESTS;
  public static TBufferTypeConst SB_CMC_OID_BATCH_RESPONSES;
  public static TBufferTypeConst SB_CMC_OID_PUBLISH_CERT;
  public static TBufferTypeConst SB_CMC_OID_MOD_CERT_TEMPLATE;
  public static TBufferTypeConst SB_CMC_OID_CONTROL_PROCESSED;
  public static TBufferTypeConst SB_CMC_OID_IDENTITY_PROOF_V2;


  /**
   * The static block fills these 64 entries: 'A' to 'Z' at 0 to 25, 'a' to 'z' at 26 to 51, '0' to
   * '9' at 52 to 61, '+' at 62 and '/' at 63. A 6-bit value indexes it directly, so 27 gives 'b'
   * and 62 gives '+'. The array is created here, before the block writes into it. The one instance
   * is shared by every reader, so a write to it is seen everywhere.
   */
  public static char[] EncArr = new char[64];

  /**
   * A one-element byte array, so it can be passed wherever a byte[] buffer is taken. The static
   * block stores 0x20 in it.
   */
  public static byte[] SpaceByteArray = new byte[1];

  /**
   * The static block stores 0x2C in its single element.
   */
  public static byte[] ComaByteArray = new byte[1];

  /**
   * Holds 0x0A, the same value as LFStr and LFByte, but in buffer form.
   */
  public static byte[] LFByteArray = new byte[1];

  /**
   * Holds 0x0D, the same value as CRStr and CRByte.
   */
  public static byte[] CRByteArray = new byte[1];

  /**
   * The CRByteArray byte followed by the LFByteArray byte: the byte form of CRLFStr.
   */
  public static byte[] CRLFByteArray = new byte[2];

  /**
   * Two LF bytes in a row.
   */
  public static byte[] LFLFByteArray = new byte[2];

  /**
   * CRLFByteArray twice, four bytes in all.
   */
  public static byte[] CRLFCRLFByteArray = new byte[4];

  /**
   * Three bytes: the CR byte twice, then the LF byte.
   */
  public static byte[] CRCRLFByteArray = new byte[3];

  /**
   * CRCRLFByteArray repeated, six bytes. Positions 0, 1, 3 and 4 hold the CR byte, and positions 2
   * and 5 hold the LF byte.
   */
  public static byte[] CRCRLFCRCRLFByteArray = new byte[6];

  /**
   * Holds 0x3D, the same value as base64Pad, in array form.
   */
  public static byte[] base64PadByteArray = new byte[1];

  /**
   * Five equal bytes of 0x2D. BeginLine starts with this same run, and EndLine contains it at
   * positions 1 to 5.
   */
  public static byte[] FiveHyphens = new byte[5];

  /**
   * The static block sets eleven bytes: the FiveHyphens run at 0 to 4, five further bytes at 5 to
   * 9, and at 10 the byte held in SpaceByteArray.
   */
  public static byte[] BeginLine = new byte[11];

  /**
   * The static block sets ten bytes: the LF byte at 0, the FiveHyphens run at 1 to 5, three
   * further bytes at 6 to 8, and the space byte at 9.
   */
  public static byte[] EndLine = new byte[10];


  /** Holds the padding character.*/
 public static byte  base64Pad;


  /** Holds CRLF string.*/
  public final static String CRLFStr = "\r\n";


  /** Holds CR byte.*/
  public final static byte CRStr = (byte) '\r';


  /** Holds LF byte.*/
  public final static byte LFStr = (byte) '\n';

  /**
   * Five characters: CR, LF, CR, LF and a NUL, because "\000" is an octal escape for code point 0.
   * Its length is therefore 5, one more than CRLFCRLFByteArray.
   */
  public final static String CRLFCRLFZero = "\r\n\r\n\000";


  /** Holds CR char.*/
  public final static byte CRByte = (byte) '\r';


  /** Holds LF char.*/
  public final static byte LFByte = (byte) '\n';


  /**
   * Holds hex characters.
   */
  public static char[] HexChars = new char[16];

  /**
   * Two slots. At the top of the static block the runtime's array initializer is run on it, and
   * near the end both slots are assigned.
   */
  public static String[] BooleanStrings = new String[2];


  /**
   * Number of seconds in a day.
   */
  public final static int SecondsInDay = 24*60*60;

  /**
   * Number of seconds in an hour.
   */
  public final static short SecondsInHour = 60*60;

  /**
   * Number of seconds in a minute.
   */
  public final static byte  SecondsInMinute = 60;

  /**
   * Number of hours in a day.
   */
  public final static byte HoursInDay = 24;

  /**
   * Number of minutes in an hour.
   */
  public final static byte MinutesInHour = 60;

  /**
   * Number of minutes in a day.
   */
  public final static short MinutesInDay = SBConstants.MinutesInHour * SBConstants.HoursInDay;

  /**
   * The index in a TBufferType which holds the first data byte. (Always 0)
   */
  public final static byte BufferTypeStartOffset = 0;

  /**
   * The index in a TBufferType which holds the first data byte during inversion. (Always 1)
   */
  public final static byte BufferTypeStartInvOffset = 1;


  /**
   * Zero index in a TBufferType.
   */
  public final static byte BufferTypeZero = 0;


  /**
  * The index in a AnsiString which holds the first character. (Always 1)
  */
  public final static byte AnsiStrStartOffset = 1;

  /**
  * The index in a AnsiString which holds the first character during inversion. (Always 0).
  */
  public final static byte AnsiStrStartInvOffset = 0;


  /**
   * The index in a FString which holds the first character. (Always 1).
   */
  public final static byte StringStartOffset = 1;

  /**
   * The index in a FString which holds the first character during inversion. (Always 0).
   */
  public final static byte StringStartInvOffset = 0;


  /**
   * The path separator character.
   */
  public  static final byte cSBPathSeparator = '\\';




    /**
     * Digest codes take 0x7101 to 0x710D, which are 28929 to 28941 as ints. The hash switches
     * below use these same values as decimal literals. The largest, 0x710D, is below 32767, so
     * each (short) cast leaves its value unchanged.
     */
    public  static final short SB_ALGORITHM_DGST_SHA1 = (short)0x7101;

    /**
     * 0x7102 is 28930, the literal the hash switches below use for MD5.
     */
    public  static final short SB_ALGORITHM_DGST_MD5 = (short)0x7102;

    /**
     * 0x7103 is 28931, which GetHashAlgorithmBySigAlgorithm returns for signature code 1.
     */
    public  static final short SB_ALGORITHM_DGST_MD2 = (short)0x7103;

    /**
     * 0x7104 is 28932. SHA-256 comes right after MD2 here, while SHA-224 is 0x7107, so the order
     * of these codes does not follow digest length.
     */
    public  static final short SB_ALGORITHM_DGST_SHA256 = (short)0x7104;

    /**
     * 0x7105 is 28933, the SHA-384 digest.
     */
    public  static final short SB_ALGORITHM_DGST_SHA384 = (short)0x7105;

    /**
     * 0x7106 is 28934, the SHA-512 digest.
     */
    public  static final short SB_ALGORITHM_DGST_SHA512 = (short)0x7106;

    /**
     * 0x7107 is 28935. GetHMACAlgorithmByHashAlgorithm maps it to 29442 (0x7302).
     */
    public  static final short SB_ALGORITHM_DGST_SHA224				          = (short)0x7107;

    /**
     * 0x7108 is 28936. GetHashAlgorithmByOID and GetOIDByHashAlgorithm map MD4 to and from its
     * holder, but GetHMACAlgorithmByHashAlgorithm has no case for it.
     */
    public  static final short SB_ALGORITHM_DGST_MD4				              = (short)0x7108;

    /**
     * 0x7109 is 28937, the digest of signature codes 13 and 32.
     */
    public  static final short SB_ALGORITHM_DGST_RIPEMD160			          = (short)0x7109;

    /**
     * 0x710A is 28938. GetAlgorithmNameByAlgorithm names it "CRC-32", but none of the OID lookups
     * here has a case for it.
     */
    public  static final short SB_ALGORITHM_DGST_CRC32				            = (short)0x710A;

    /**
     * 0x710B is 28939. GetOIDByAlgorithm maps it to SB_OID_SSL3, while GetOIDByHashAlgorithm and
     * GetHashAlgorithmByOID do not handle it.
     */
    public  static final short SB_ALGORITHM_DGST_SSL3				              = (short)0x710B;

    /**
     * 0x710C is 28940, the digest of both GOST signature codes, 25 and 26.
     */
    public  static final short SB_ALGORITHM_DGST_GOST_R3411_1994          = (short)0x710C;

    /**
     * 0x710D is 28941, the highest digest code. GetHashAlgorithmBySigAlgorithm returns it for
     * signature code 33.
     */
    public  static final short SB_ALGORITHM_DGST_WHIRLPOOL		            = (short)0x710D;


    //PBE base
    public  static final short SB_ALGORITHM_PBE_BASE                      = (short)0x7200;
 
    
    /**
     * Password-based codes sit in 0x7200 to 0x72FF. After the mask 0x7FFFFF00 they reduce to
     * 0x7200, which none of the Is...Algorithm tests accepts, so all four return false for them.
     * The two PBE lookup methods use these values as hex literals.
     */
    public  static final short SB_ALGORITHM_PBE_SHA1_RC4_128              = (short)0x7201;
  
    /**
     * 0x7202 is produced for the SB_OID_PBE_SHA1_RC4_40 holder and converted back into it.
     */
    public  static final short SB_ALGORITHM_PBE_SHA1_RC4_40               = (short)0x7202;

    /**
     * 0x7203 is the first code GetPBEAlgorithmByOID tests for, although numerically it is the
     * third in this run.
     */
    public  static final short SB_ALGORITHM_PBE_SHA1_3DES                 = (short)0x7203;

    /**
     * 0x7204 maps to and from SB_OID_PBE_SHA1_RC2_128.
     */
    public  static final short SB_ALGORITHM_PBE_SHA1_RC2_128              = (short)0x7204;

    /**
     * 0x7205 ends the first run. The next codes start at 0x7221, so a range test from 0x7201 to
     * 0x7205 does not cover them.
     */
    public  static final short SB_ALGORITHM_PBE_SHA1_RC2_40               = (short)0x7205;

    
    /**
     * These variants run from 0x7221 to 0x7226 (29217 to 29222). Each pairs with one SB_OID_PBE_
     * holder in both PBE lookup methods.
     */
    public  static final short SB_ALGORITHM_P5_PBE_MD2_DES                 = (short)0x7221;

    /**
     * 0x7222 maps to and from SB_OID_PBE_MD2_RC2.
     */
    public  static final short SB_ALGORITHM_P5_PBE_MD2_RC2                 = (short)0x7222;

    /**
     * 0x7223 maps to and from SB_OID_PBE_MD5_DES.
     */
    public  static final short SB_ALGORITHM_P5_PBE_MD5_DES                 = (short)0x7223;

    /**
     * 0x7224 maps to and from SB_OID_PBE_MD5_RC2.
     */
    public  static final short SB_ALGORITHM_P5_PBE_MD5_RC2                 = (short)0x7224;

    /**
     * 0x7225 maps to and from SB_OID_PBE_SHA1_DES.
     */
    public  static final short SB_ALGORITHM_P5_PBE_SHA1_DES                = (short)0x7225;

    /**
     * 0x7226 maps to and from SB_OID_PBE_SHA1_RC2, the last code in this run.
     */
    public  static final short SB_ALGORITHM_P5_PBE_SHA1_RC2                = (short)0x7226;

    
    /**
     * GetPBEAlgorithmByOID never returns 0x7241, and GetOIDByPBEAlgorithm gives the empty buffer
     * for it.
     */
    public  static final short SB_ALGORITHM_P5_PBES1                      = (short)0x7241;

    /**
     * 0x7242 is the code GetPBEAlgorithmByOID returns for the SB_OID_PBES2 holder.
     */
    public  static final short SB_ALGORITHM_P5_PBES2                      = (short)0x7242;

    
    /**
     * Neither PBE lookup handles 0x7251, unlike 0x7252 below.
     */
    public  static final short SB_ALGORITHM_P5_PBKDF1                     = (short)0x7251;

    /**
     * 0x7252 comes from SB_OID_PBKDF2 in GetPBEAlgorithmByOID and goes back to that holder in
     * GetOIDByPBEAlgorithm.
     */
    public  static final short SB_ALGORITHM_P5_PBKDF2                     = (short)0x7252;

    
    /**
     * 0x7261 has a matching holder, SB_OID_PBMAC1, but neither PBE lookup method has a case for
     * it.
     */
    public  static final short SB_ALGORITHM_P5_PBMAC1                     = (short)0x7261;


    /**
     * MAC codes fill 0x7300 to 0x73FF. IsMACAlgorithm's mask reduces each of them to this base,
     * 29440.
     */
    public  static final short SB_ALGORITHM_MAC_BASE                      = (short)0x7300;

    /**
     * 0x7301 is 29441, the literal used for HMAC-SHA1 in GetOIDByAlgorithm and in the HMAC/hash
     * switches.
     */
    public  static final short SB_ALGORITHM_MAC_HMACSHA1                  = (short)0x7301;

    /**
     * 0x7302 is 29442, paired with SHA-224 (28935) by the HMAC switches.
     */
    public  static final short SB_ALGORITHM_MAC_HMACSHA224                = (short)0x7302;

    /**
     * 0x7303 is 29443, paired with SHA-256 (28932).
     */
    public  static final short SB_ALGORITHM_MAC_HMACSHA256                = (short)0x7303;

    /**
     * 0x7304 is 29444, paired with SHA-384 (28933).
     */
    public  static final short SB_ALGORITHM_MAC_HMACSHA384                = (short)0x7304;

    /**
     * 0x7305 is 29445, paired with SHA-512 (28934).
     */
    public  static final short SB_ALGORITHM_MAC_HMACSHA512                = (short)0x7305;

    /**
     * 0x7306 is 29446. GetOIDByAlgorithm has no case for it, so it is reached only through
     * GetHMACAlgorithmByHashAlgorithm from MD5 (28930), and back.
     */
    public  static final short SB_ALGORITHM_MAC_HMACMD5                   = (short)0x7306;

    /**
     * 0x7307 is 29447, paired with RIPEMD-160 (28937). GetOIDByAlgorithm has no case for it, and
     * it falls through to the signature lookup, which gives the empty buffer.
     */
    public  static final short SB_ALGORITHM_MAC_HMACRIPEMD                = (short)0x7307;

    /**
     * 0x7308 is 29448. GetAlgorithmNameByAlgorithm names it "HMAC", and no switch here maps it to
     * or from a digest.
     */
    public  static final short SB_ALGORITHM_HMAC            			        = (short)0x7308;

    /**
     * The UMAC codes start at 0x7310 (29456). No constant here uses 0x7309 to 0x730F, so a loop
     * over consecutive MAC codes passes through a gap.
     */
    public  static final short SB_ALGORITHM_UMAC32                        = (short)0x7310;

    /**
     * 0x7311 is 29457 and maps to SB_OID_UMAC64 in GetOIDByAlgorithm.
     */
    public  static final short SB_ALGORITHM_UMAC64                        = (short)0x7311;

    /**
     * 0x7312 is 29458 and maps to SB_OID_UMAC96.
     */
    public  static final short SB_ALGORITHM_UMAC96                        = (short)0x7312;

    /**
     * 0x7313 is 29459 and maps to SB_OID_UMAC128.
     */
    public  static final short SB_ALGORITHM_UMAC128                       = (short)0x7313;

    /**
     * 0x7314 is 29460 and maps to SB_OID_GOST_28147_1989_MAC in GetOIDByAlgorithm.
     */
    public  static final short SB_ALGORITHM_MAC_GOST_28147_1989           = (short)0x7314;

    /**
     * 0x7315 is 29461. GetAlgorithmNameByAlgorithm has a name for it, but GetOIDByAlgorithm has no
     * OID case.
     */
    public  static final short SB_ALGORITHM_HMAC_GOST_R3411_1994          = (short)0x7315;


    /**
     * 0x7FFF (32767) is the value every int-returning lookup in this class gives when nothing
     * matches. Under the mask 0x7FFFFF00 it reduces to 0x7F00, so none of the Is...Algorithm tests
     * accepts it.
     */
    public  static final short SB_ALGORITHM_UNKNOWN          		          = (short)0x7FFF;



    
    /**
     * 0x6000. It is OR-ed with a type (0x0600 for block, 0x0800 for stream) and a small sub-id to
     * build the CALG_ values below. It equals SB_EC_FLD_TYPE_BASE and SB_EC_FLD_TYPE_UNKNOWN, so
     * the value alone does not tell which group it belongs to.
     */
    public  static final short ALG_CLASS_DATA_ENCRYPT = 24576;


    /**
     * 0x0600, the type bits shared by CALG_DES, CALG_3DES and CALG_RC2.
     */
    public  static final short ALG_TYPE_BLOCK         = 1536;


    /**
     * 0x0800, the type bits of CALG_RC4. These differ from the block bits, so a block cipher and a
     * stream cipher can share a sub-id and still give distinct values.
     */
    public  static final short ALG_TYPE_STREAM        = 2048;


    /**
     * Sub-id 1, the same as ALG_SID_RC4. Only the type bits tell CALG_DES (0x6601) and CALG_RC4
     * (0x6801) apart.
     */
    public  static final short ALG_SID_DES            = 1;


    /**
     * Sub-id 3, which gives CALG_3DES = 0x6603.
     */
    public  static final short ALG_SID_3DES           = 3;


    /**
     * Sub-id 2, which gives CALG_RC2 = 0x6602.
     */
    public  static final short ALG_SID_RC2            = 2;


    /**
     * Sub-id 1 in the stream group.
     */
    public  static final short ALG_SID_RC4            = 1;


    /**
     * 0x6000 | 0x0600 | 1 = 0x6601, which is 26113. The OR of short operands is computed as an
     * int, but since it is a compile-time constant that fits in a short, no cast is needed.
     */
    public  static final short CALG_DES               = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_BLOCK | ALG_SID_DES);


    /**
     * 0x6000 | 0x0600 | 3 = 0x6603, which is 26115.
     */
    public  static final short  CALG_3DES             = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_BLOCK | ALG_SID_3DES);


    /**
     * 0x6000 | 0x0600 | 2 = 0x6602, which is 26114.
     */
    public  static final short CALG_RC2                = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_BLOCK | ALG_SID_RC2);


    /**
     * 0x6000 | 0x0800 | 1 = 0x6801, which is 26625.
     */
    public  static final short CALG_RC4                = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_STREAM | ALG_SID_RC4);

    

    /**
     * EC field-type codes run from 0x6000 to 0x6003. BASE and UNKNOWN share one value, so a base
     * value and an unknown type compare equal.
     */
    public  static final short SB_EC_FLD_TYPE_BASE  = 24576;
 //$6000

    public  static final short SB_EC_FLD_TYPE_UNKNOWN = 24576;
 //  $6000

    public  static final short SB_EC_FLD_TYPE_FP   = 24577;
 // $6001

    public  static final short SB_EC_FLD_TYPE_F2MP = 24578;
 // $6002

    public  static final short SB_EC_FLD_TYPE_F2MN = 24579;
 // $6003
    
    
    public  static final short SB_EC_FLD_BASE     = 24832;
 // $6100

    public  static final short  SB_EC_FLD_FIRST    = SB_EC_FLD_BASE;


      /*
      Custom user-defined elliptic curve fields
      */

    public  static final short  SB_EC_FLD_CUSTOM = SB_EC_FLD_BASE;


    /**
     * Named field codes run from 24833 to 24842. SB_EC_FLD_FIRST equals SB_EC_FLD_CUSTOM (24832)
     * and SB_EC_FLD_LAST equals SB_EC_FLD_NIST_B571, so a FIRST-to-LAST range test covers 11
     * values, the custom one included.
     */
    public  static final short SB_EC_FLD_NIST_P192S = 24833;
 // $6101

    public  static final short SB_EC_FLD_NIST_P224S = 24834;
 // $6102

    public  static final short SB_EC_FLD_NIST_P256S = 24835;
 // $6103

    public  static final short SB_EC_FLD_NIST_P384 	= 24836;
 // $6104

    public  static final short SB_EC_FLD_NIST_P521 	= 24837;
 // $6105

    public  static final short SB_EC_FLD_NIST_B163 	= 24838;
 // $6106

    public  static final short SB_EC_FLD_NIST_B233 	= 24839;
 // $6107

    public  static final short SB_EC_FLD_NIST_B283 	= 24840;
 // $6108

    public  static final short SB_EC_FLD_NIST_B409 	= 24841;
 // $6109

    public  static final short SB_EC_FLD_NIST_B571 	= 24842;
 // $610A

    public  static final short SB_EC_FLD_LAST = SB_EC_FLD_NIST_B571;

      

    /**
     * The two ECDSA wrap modes are the bytes 0 and 1. They form their own small set, separate from
     * the algorithm code ranges.
     */
    public  static final byte SB_ECDSA_WRAP_SHIFT   = 0;

    public  static final byte SB_ECDSA_WRAP_MOD_N   = 1;


    /**
     * Curve codes start at 25088 (0x6200). SB_EC_FIRST and SB_EC_CUSTOM both equal it, so the
     * custom curve is the first value of the range.
     */
    public  static final short SB_EC_BASE          = 25088;


    /**
     * SB_EC_FIRST to SB_EC_LAST spans 25088 to 25152, 65 values. 25088 is the custom curve, and
     * the others are named curves and parameter sets. Several names below are aliases, so there
     * are more names than values, and a switch cannot list an alias and its original as separate
     * cases without a duplicate-label compile error.
     */
    public  static final short  SB_EC_FIRST         = SB_EC_BASE;


      /*
      Custom user-defined elliptic curves
      */

    public  static final short SB_EC_CUSTOM        = SB_EC_BASE;
 //$6200

    public  static final short SB_EC_SECP112R1     = 25089;
 //$6201
    public  static final short SB_EC_SECP112R2     = 25090;
 //$6202
    public  static final short SB_EC_SECP128R1     = 25091;
 //$6203
    public  static final short SB_EC_SECP128R2     = 25092;
 //$6204
    public  static final short SB_EC_SECP160K1     = 25093;
 //$6205
    public  static final short SB_EC_SECP160R1     = 25094;
 //$6206
    public  static final short SB_EC_SECP160R2     = 25095;
 //$6207
    public  static final short SB_EC_SECP192K1     = 25096;
 //$6208
    public  static final short SB_EC_SECP192R1     = 25097;
 //$6209
    public  static final short SB_EC_SECP224K1     = 25098;
 //$620A
    public  static final short SB_EC_SECP224R1     = 25099;
 //$620B
    public  static final short SB_EC_SECP256K1     = 25100;
 //$620C
    public  static final short SB_EC_SECP256R1     = 25101;
 //$620D
    public  static final short SB_EC_SECP384R1     = 25102;
 //$620E
    public  static final short SB_EC_SECP521R1     = 25103;
 //$620F
    public  static final short SB_EC_SECT113R1     = 25104;
 //$6210
    public  static final short SB_EC_SECT113R2     = 25105;
 //$6211
    public  static final short SB_EC_SECT131R1     = 25106;
 //$6212
    public  static final short SB_EC_SECT131R2     = 25107;
 //$6213
    public  static final short SB_EC_SECT163K1     = 25108;
 //$6214
    public  static final short SB_EC_SECT163R1     = 25109;
 //$6215
    public  static final short SB_EC_SECT163R2     = 25110;
 //$6216
    public  static final short SB_EC_SECT193R1     = 25111;
 //$6217
    public  static final short SB_EC_SECT193R2     = 25112;
 //$6218
    public  static final short SB_EC_SECT233K1     = 25113;
 //$6219
    public  static final short SB_EC_SECT233R1     = 25114;
 //$621A
    public  static final short SB_EC_SECT239K1     = 25115;
 //$621B
    public  static final short SB_EC_SECT283K1     = 25116;
 //$621C
    public  static final short SB_EC_SECT283R1     = 25117;
 //$621D
    public  static final short SB_EC_SECT409K1     = 25118;
 //$621E
    public  static final short SB_EC_SECT409R1     = 25119;
 //$621F
    public  static final short SB_EC_SECT571K1     = 25120;
 //$6220
    public  static final short SB_EC_SECT571R1     = 25121;
 //$6221

    public  static final short SB_EC_PRIME192V1    = SB_EC_SECP192R1;
 //$6209
    public  static final short SB_EC_PRIME192V2    = 25122;
 //$6222
    public  static final short SB_EC_PRIME192V3    = 25123;
 //$6223
    public  static final short SB_EC_PRIME239V1    = 25124;
 //$6224
    public  static final short SB_EC_PRIME239V2    = 25125;
 //$6225
    public  static final short SB_EC_PRIME239V3    = 25126;
 //$6226
    public  static final short SB_EC_PRIME256V1    = SB_EC_SECP256R1;
 //$620D

    public  static final short SB_EC_C2PNB163V1    = 25127;
 //$6227
    public  static final short SB_EC_C2PNB163V2    = 25128;
 //$6228
    public  static final short SB_EC_C2PNB163V3    = 25129;
 //$6229
    public  static final short SB_EC_C2PNB176W1    = 25130;
 //$622A
    public  static final short SB_EC_C2TNB191V1    = 25131;
 //$622B
    public  static final short SB_EC_C2TNB191V2    = 25132;
 //$622C
    public  static final short SB_EC_C2TNB191V3    = 25133;
 //$622D
    public  static final short SB_EC_C2ONB191V4    = 25134;
 //$622E
    public  static final short SB_EC_C2ONB191V5    = 25135;
 //$622F
    public  static final short SB_EC_C2PNB208W1    = 25136;
 //$6230
    public  static final short SB_EC_C2TNB239V1    = 25137;
 //$6231
    public  static final short SB_EC_C2TNB239V2    = 25138;
 //$6232
    public  static final short SB_EC_C2TNB239V3    = 25139;
 //$6233
    public  static final short SB_EC_C2ONB239V4    = 25140;
 //$6234
    public  static final short SB_EC_C2ONB239V5    = 25141;
 //$6235
    public  static final short SB_EC_C2PNB272W1    = 25142;
 //$6236
    public  static final short SB_EC_C2PNB304W1    = 25143;
 //$6237
    public  static final short SB_EC_C2TNB359V1    = 25144;
 //$6238
    public  static final short SB_EC_C2PNB368W1    = 25145;
 //$6239
    public  static final short SB_EC_C2TNB431R1    = 25146;
 //$623A



  // NIST prime curves

    public  static final short SB_EC_NIST_P192     = SB_EC_SECP192R1;

    /**
     * An alias of SB_EC_SECP224R1 (25099). The other NIST prime names alias SECP curves the same
     * way, so SB_EC_NIST_P256, SB_EC_PRIME256V1 and SB_EC_SECP256R1 are all 25101.
     */
    public  static final short SB_EC_NIST_P224     = SB_EC_SECP224R1;

    /**
     * Equals 25101, the same value as SB_EC_PRIME256V1.
     */
    public  static final short SB_EC_NIST_P256     = SB_EC_SECP256R1;

    /**
     * Equals SB_EC_SECP384R1, 25102.
     */
    public  static final short SB_EC_NIST_P384     = SB_EC_SECP384R1;

    /**
     * Equals SB_EC_SECP521R1, 25103.
     */
    public  static final short SB_EC_NIST_P521     = SB_EC_SECP521R1;


  // NIST binary curves (pseudo randomly generated)

    public  static final short SB_EC_NIST_B163     = SB_EC_SECT163R2;

    /**
     * The NIST B names alias SECT...R curves. B233 equals SECT233R1 (25114), and B163 above
     * aliases SECT163R2 (25110), not SECT163R1.
     */
    public  static final short SB_EC_NIST_B233     = SB_EC_SECT233R1;

    /**
     * Equals SB_EC_SECT283R1, 25117.
     */
    public  static final short SB_EC_NIST_B283     = SB_EC_SECT283R1;

    /**
     * Equals SB_EC_SECT409R1, 25119.
     */
    public  static final short SB_EC_NIST_B409     = SB_EC_SECT409R1;

    /**
     * Equals SB_EC_SECT571R1, 25121.
     */
    public  static final short SB_EC_NIST_B571     = SB_EC_SECT571R1;


  // NIST binary curves (Koblitz)

    public  static final short SB_EC_NIST_K163     = SB_EC_SECT163K1;

    /**
     * The NIST K names alias the SECT...K1 curves. K233 equals SB_EC_SECT233K1, 25113.
     */
    public  static final short SB_EC_NIST_K233     = SB_EC_SECT233K1;

    /**
     * Equals SB_EC_SECT283K1, 25116.
     */
    public  static final short SB_EC_NIST_K283     = SB_EC_SECT283K1;

    /**
     * Equals SB_EC_SECT409K1, 25118.
     */
    public  static final short SB_EC_NIST_K409     = SB_EC_SECT409K1;

    /**
     * Equals SB_EC_SECT571K1, 25120.
     */
    public  static final short SB_EC_NIST_K571     = SB_EC_SECT571K1;


  // GOST R 34.10-2001 CryptoPro curve parameter sets

    public  static final short SB_EC_GOST_CP_TEST   = 25147;
 //$623B
    public  static final short SB_EC_GOST_CP_A      = 25148;
 //$623C
    public  static final short SB_EC_GOST_CP_B      = 25149;
 //$623D
    public  static final short SB_EC_GOST_CP_C      = 25150;
 //$623E
    public  static final short SB_EC_GOST_CP_XCHA   = 25151;
 //$623F
    public  static final short SB_EC_GOST_CP_XCHB   = 25152;
 //$6240

    public  static final short SB_EC_LAST          = SB_EC_GOST_CP_XCHB;



    /**
     * GOST parameter-set codes are offsets from 25344 (0x6300). NONE is +0 and CUSTOM +1, followed
     * by the 28147-1989 sets at +2 to +9, the R 34.11 sets at +10 and +11, and the R 34.10-1994
     * sets at +12 to +19. For example, SB_GOST_R3410_1994_PARAM_CP_A is 25344 + 13 = 25357.
     */
    public  static final short SB_GOST_PARAM_BASE                      = 25344;
 //$6300

    public  static final short SB_GOST_PARAM_NONE                      = SB_GOST_PARAM_BASE;


    /**
     * Adding to a short yields an int constant. Because 25345 fits in a short, the compiler
     * accepts it without a cast.
     */
    public  static final short SB_GOST_PARAM_CUSTOM                    = (SB_GOST_PARAM_BASE + 1);


  // GOST 28147-1989 CryptoPro parameter sets

    public  static final short SB_GOST_28147_1989_PARAM_CP_TEST        = (SB_GOST_PARAM_BASE + 2);

    /**
     * 25344 + 3 = 25347.
     */
    public  static final short SB_GOST_28147_1989_PARAM_CP_A           = (SB_GOST_PARAM_BASE + 3);

    /**
     * 25344 + 4 = 25348.
     */
    public  static final short SB_GOST_28147_1989_PARAM_CP_B           = (SB_GOST_PARAM_BASE + 4);

    /**
     * 25344 + 5 = 25349.
     */
    public  static final short SB_GOST_28147_1989_PARAM_CP_C           = (SB_GOST_PARAM_BASE + 5);

    /**
     * 25344 + 6 = 25350.
     */
    public  static final short SB_GOST_28147_1989_PARAM_CP_D           = (SB_GOST_PARAM_BASE + 6);

    /**
     * 25344 + 7 = 25351.
     */
    public  static final short SB_GOST_28147_1989_PARAM_CP_OSCAR_11    = (SB_GOST_PARAM_BASE + 7);

    /**
     * 25344 + 8 = 25352.
     */
    public  static final short SB_GOST_28147_1989_PARAM_CP_OSCAR_10    = (SB_GOST_PARAM_BASE + 8);

    /**
     * 25344 + 9 = 25353, the last of the 28147-1989 sets.
     */
    public  static final short SB_GOST_28147_1989_PARAM_CP_RIC_1       = (SB_GOST_PARAM_BASE + 9);


  // GOST R 34.11-1994 CryptoPro parameter sets

    public  static final short SB_GOST_R3411_1994_PARAM_CP_TEST        = (SB_GOST_PARAM_BASE + 10);

    /**
     * 25344 + 11 = 25355.
     */
    public  static final short SB_GOST_R3411_1994_PARAM_CP             = (SB_GOST_PARAM_BASE + 11);


  // GOST R 34.10-1994 CryptoPro parameter sets

    public  static final short SB_GOST_R3410_1994_PARAM_CP_TEST        = (SB_GOST_PARAM_BASE + 12);

    /**
     * 25344 + 13 = 25357.
     */
    public  static final short SB_GOST_R3410_1994_PARAM_CP_A           = (SB_GOST_PARAM_BASE + 13);

    /**
     * 25344 + 14 = 25358.
     */
    public  static final short SB_GOST_R3410_1994_PARAM_CP_B           = (SB_GOST_PARAM_BASE + 14);

    /**
     * 25344 + 15 = 25359.
     */
    public  static final short SB_GOST_R3410_1994_PARAM_CP_C           = (SB_GOST_PARAM_BASE + 15);

    /**
     * 25344 + 16 = 25360.
     */
    public  static final short SB_GOST_R3410_1994_PARAM_CP_D           = (SB_GOST_PARAM_BASE + 16);

    /**
     * 25344 + 17 = 25361.
     */
    public  static final short SB_GOST_R3410_1994_PARAM_CP_XCHA        = (SB_GOST_PARAM_BASE + 17);

    /**
     * 25344 + 18 = 25362.
     */
    public  static final short SB_GOST_R3410_1994_PARAM_CP_XCHB        = (SB_GOST_PARAM_BASE + 18);

    /**
     * 25344 + 19 = 25363, the last GOST parameter code.
     */
    public  static final short SB_GOST_R3410_1994_PARAM_CP_XCHC        = (SB_GOST_PARAM_BASE + 19);


    // hex digits [0-9] and [a-f] / [A-F]
    public  static final String LowerAlphabet = "0123456789abcdef";


    /**
     * The same sixteen digits as LowerAlphabet, with upper-case letters. charAt(n) for n from 0 to
     * 15 gives the digit, so 0xAB splits into 10 and 11 and gives "AB". HexChars holds this same
     * sequence as a char array.
     */
    public  static final String UpperAlphabet = "0123456789ABCDEF";

	          
    /**
     * Unlike the Per constants below, this is a mutable static. The static block sets it to
     * 10,000,000, which makes one tick 100 nanoseconds.
     */
    public  static long TicksPerSec;


    /**
     * 10,000 ticks per millisecond, which equals TicksPerSec divided by MSecsPerSec (10,000,000 /
     * 1000).
     */
    public  static long TicksPerMS;


    /**
     * The same value as HoursInDay, under a second naming scheme.
     */
    public  static final byte HoursPerDay = 24;


    /**
     * The same value as MinutesInHour.
     */
    public  static final byte MinsPerHour = 60;


    /**
     * The same value as SecondsInMinute.
     */
    public  static final byte SecsPerMin = 60;


    /**
     * 1000, held as a short.
     */
    public  static final short MSecsPerSec = 1000;


    /**
     * 24 * 60 = 1440, the same as MinutesInDay.
     */
    public  static final short MinsPerDay = HoursPerDay * MinsPerHour;


    /**
     * 1440 * 60 = 86,400, the same as SecondsInDay.
     */
    public  static final int SecsPerDay = MinsPerDay * SecsPerMin;


    /**
     * 86,400 * 1000 = 86,400,000, well below the int limit of about 2.1 billion.
     */
    public  static final int MSecsPerDay = SecsPerDay * MSecsPerSec;


    /**
     * The static block sets this to TicksPerSec * 86400 = 864,000,000,000. That is about 400 times
     * the int range, so it needs a long.
     */
    public  static long TicksPerDay;


    /**
     * The static block sets this to TicksPerSec * 3600 = 36,000,000,000.
     */
    public  static long TicksPerHour;


    /**
     * The static block sets this to TicksPerSec * 60 = 600,000,000. That would fit in an int, but
     * it shares the long type of its siblings.
     */
    public  static long TicksPerMinute;


    /**
     * Six ints, allocated and filled in the static block. Because it is not assigned at its
     * declaration, it is null until that block has run.
     */
    public static int[] offsetsFromUTF8;


    /*
    * Lead byte marks for UTF-8 encoded sequences
    */
    public static byte[] firstByteMark;



  static  {
    // Class initialization runs this block once, top to bottom. The order of steps matters: holder
    // objects and arrays are created before anything writes into them, and TicksPerSec is set
    // before the ticks derived from it. This first call passes BooleanStrings and a start index of
    // 0 to the runtime's array initializer, before both slots get their values further down.
    system.fpc_initialize_array_unicodestring(SBConstants.BooleanStrings, 0);
    // Each OID field gets a fresh TBufferTypeConst here. The copy calls at the end of the block
    // pass these instances as their argument, so a new field declared above also needs an
    // allocation here and a copy call below.
    SBConstants.SB_OID_RC4 = new TBufferTypeConst();
    SBConstants.SB_OID_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_OID_EA_RSA = new TBufferTypeConst();
    SBConstants.SB_OID_RSAPSS = new TBufferTypeConst();
    SBConstants.SB_OID_RSAOAEP = new TBufferTypeConst();
    SBConstants.SB_OID_DSA = new TBufferTypeConst();
    SBConstants.SB_OID_DSA_SHA1 = new TBufferTypeConst();
    SBConstants.SB_OID_DSA_SHA224 = new TBufferTypeConst();
    SBConstants.SB_OID_DSA_SHA256 = new TBufferTypeConst();
    SBConstants.SB_OID_DSA_ALT = new TBufferTypeConst();
    SBConstants.SB_OID_DSA_SHA1_ALT = new TBufferTypeConst();
    SBConstants.SB_OID_DH = new TBufferTypeConst();
    SBConstants.SB_OID_DES_EDE3_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_PKCS7_DATA = new TBufferTypeConst();
    SBConstants.SB_OID_RC2_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_DES_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_SHA1_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_OID_SHA1_RSAENCRYPTION2 = new TBufferTypeConst();
    SBConstants.SB_OID_SHA224_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_OID_SHA256_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_OID_SHA384_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_OID_SHA512_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_OID_RSASIGNATURE_RIPEMD160 = new TBufferTypeConst();
    SBConstants.SB_OID_TSTINFO = new TBufferTypeConst();
    SBConstants.SB_OID_AES128_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_AES192_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_AES256_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_SERPENT128_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_SERPENT192_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_SERPENT256_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_CAST5_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_BLOWFISH_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_CAMELLIA128_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_CAMELLIA192_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_CAMELLIA256_CBC = new TBufferTypeConst();
    SBConstants.SB_OID_SEED = new TBufferTypeConst();
    SBConstants.SB_OID_RABBIT = new TBufferTypeConst();
    SBConstants.SB_OID_IDENTITY = new TBufferTypeConst();
    SBConstants.SB_OID_IDENTITY_ELDOS = new TBufferTypeConst();
    SBConstants.SB_OID_TWOFISH128_ELDOS = new TBufferTypeConst();
    SBConstants.SB_OID_TWOFISH256_ELDOS = new TBufferTypeConst();
    SBConstants.SB_OID_TWOFISH192_ELDOS = new TBufferTypeConst();
    SBConstants.SB_OID_RSASIGNATURE_RIPEMD160_ISO9796 = new TBufferTypeConst();
    SBConstants.SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS = new TBufferTypeConst();
    SBConstants.SB_OID_MGF1 = new TBufferTypeConst();
    SBConstants.SB_OID_OAEP_SRC_SPECIFIED = new TBufferTypeConst();
    SBConstants.SB_OID_PBE_MD2_DES = new TBufferTypeConst();
    SBConstants.SB_OID_PBE_MD2_RC2 = new TBufferTypeConst();
    SBConstants.SB_OID_PBE_MD5_DES = new TBufferTypeConst();
    SBConstants.SB_OID_PBE_MD5_RC2 = new TBufferTypeConst();
    SBConstants.SB_OID_PBE_SHA1_DES = new TBufferTypeConst();
    SBConstants.SB_OID_PBE_SHA1_RC2 = new TBufferTypeConst();
    SBConstants.SB_OID_PBES2 = new TBufferTypeConst();
    SBConstants.SB_OID_PBKDF2 = new TBufferTypeConst();
    SBConstants.SB_OID_PBMAC1 = new TBufferTypeConst();
    SBConstants.SB_OID_PBE_SHA1_RC4_128 = new TBufferTypeConst();
    SBConstants.SB_OID_PBE_SHA1_RC4_40 = new TBufferTypeConst();
    SBConstants.SB_OID_PBE_SHA1_3DES = new TBufferTypeConst();
    SBConstants.SB_OID_PBE_SHA1_RC2_128 = new TBufferTypeConst();
    SBConstants.SB_OID_PBE_SHA1_RC2_40 = new TBufferTypeConst();
    SBConstants.SB_OID_MD2_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_OID_MD4_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_OID_MD5_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_OID_SHA1_RSA = new TBufferTypeConst();
    SBConstants.SB_OID_SHA1_DSA = new TBufferTypeConst();
    SBConstants.SB_OID_PKCS15 = new TBufferTypeConst();
    SBConstants.SB_OID_PWRI_KEK = new TBufferTypeConst();
    SBConstants.SB_OID_DATA = new TBufferTypeConst();
    SBConstants.SB_OID_MD2 = new TBufferTypeConst();
    SBConstants.SB_OID_MD4 = new TBufferTypeConst();
    SBConstants.SB_OID_MD5 = new TBufferTypeConst();
    SBConstants.SB_OID_SHA1 = new TBufferTypeConst();
    SBConstants.SB_OID_SHA224 = new TBufferTypeConst();
    SBConstants.SB_OID_SHA256 = new TBufferTypeConst();
    SBConstants.SB_OID_SHA384 = new TBufferTypeConst();
    SBConstants.SB_OID_SHA512 = new TBufferTypeConst();
    SBConstants.SB_OID_RIPEMD160 = new TBufferTypeConst();
    SBConstants.SB_OID_SSL3 = new TBufferTypeConst();
    SBConstants.SB_OID_WHIRLPOOL = new TBufferTypeConst();
    SBConstants.SB_OID_HMACSHA1 = new TBufferTypeConst();
    SBConstants.SB_OID_HMACSHA1_PKCS = new TBufferTypeConst();
    SBConstants.SB_OID_HMACSHA224 = new TBufferTypeConst();
    SBConstants.SB_OID_HMACSHA256 = new TBufferTypeConst();
    SBConstants.SB_OID_HMACSHA384 = new TBufferTypeConst();
    SBConstants.SB_OID_HMACSHA512 = new TBufferTypeConst();
    SBConstants.SB_OID_RSA_HMACSHA1 = new TBufferTypeConst();
    SBConstants.SB_OID_UMAC32 = new TBufferTypeConst();
    SBConstants.SB_OID_UMAC64 = new TBufferTypeConst();
    SBConstants.SB_OID_UMAC96 = new TBufferTypeConst();
    SBConstants.SB_OID_UMAC128 = new TBufferTypeConst();
    SBConstants.SB_OID_CONTENT_TYPE = new TBufferTypeConst();
    SBConstants.SB_OID_MESSAGE_DIGEST = new TBufferTypeConst();
    SBConstants.SB_OID_SIGNING_TIME = new TBufferTypeConst();
    SBConstants.SB_OID_COUNTER_SIGNATURE = new TBufferTypeConst();
    SBConstants.SB_OID_SMIME_CAPABILITIES = new TBufferTypeConst();
    SBConstants.SB_OID_TIMESTAMP_TOKEN = new TBufferTypeConst();
    SBConstants.SB_OID_SIGNING_CERTIFICATE = new TBufferTypeConst();
    SBConstants.SB_OID_SIGNING_CERTIFICATEV2 = new TBufferTypeConst();
    SBConstants.SB_OID_CONTENT_HINTS = new TBufferTypeConst();
    SBConstants.SB_OID_CONTENT_IDENTIFIER = new TBufferTypeConst();
    SBConstants.SB_OID_CONTENT_REFERENCE = new TBufferTypeConst();
    SBConstants.SB_OID_SIGNATURE_POLICY = new TBufferTypeConst();
    SBConstants.SB_OID_COMMITMENT_TYPE = new TBufferTypeConst();
    SBConstants.SB_OID_SIGNER_LOCATION = new TBufferTypeConst();
    SBConstants.SB_OID_SIGNER_ATTRIBUTES = new TBufferTypeConst();
    SBConstants.SB_OID_CONTENT_TIMESTAMP = new TBufferTypeConst();
    SBConstants.SB_OID_CERTIFICATE_REFS = new TBufferTypeConst();
    SBConstants.SB_OID_REVOCATION_REFS = new TBufferTypeConst();
    SBConstants.SB_OID_CERTIFICATE_VALUES = new TBufferTypeConst();
    SBConstants.SB_OID_REVOCATION_VALUES = new TBufferTypeConst();
    SBConstants.SB_OID_ESCTIMESTAMP = new TBufferTypeConst();
    SBConstants.SB_OID_CERTCRLTIMESTAMP = new TBufferTypeConst();
    SBConstants.SB_OID_ARCHIVETIMESTAMP = new TBufferTypeConst();
    SBConstants.SB_OID_ARCHIVETIMESTAMP2 = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_INDIRECT_DATA = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_SP_AGENCY_INFO = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_STATEMENT_TYPE_OBJID = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_STATEMENT_TYPE = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_SP_OPUS_INFO = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_PE_IMAGE_DATA = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_MINIMAL_CRITERIA = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_FINANCIAL_CRITERIA = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_LINK = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_HASH_INFO = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_SIPINFO = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_CERT_EXTENSIONS = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_RAW_FILE_DATA = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_STRUCTURED_STORAGE_DATA = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_JAVA_CLASS_DATA = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE = new TBufferTypeConst();
    SBConstants.SB_OID_SPC_CAB_DATA = new TBufferTypeConst();
    SBConstants.SB_OID_QT_CPS = new TBufferTypeConst();
    SBConstants.SB_OID_QT_UNOTICE = new TBufferTypeConst();
    SBConstants.SB_OID_SERVER_AUTH = new TBufferTypeConst();
    SBConstants.SB_OID_CLIENT_AUTH = new TBufferTypeConst();
    SBConstants.SB_OID_CODE_SIGNING = new TBufferTypeConst();
    SBConstants.SB_OID_EMAIL_PROT = new TBufferTypeConst();
    SBConstants.SB_OID_TIME_STAMPING = new TBufferTypeConst();
    SBConstants.SB_OID_OCSP_SIGNING = new TBufferTypeConst();
    SBConstants.SB_OID_ACCESS_METHOD_OCSP = new TBufferTypeConst();
    SBConstants.SB_OID_ACCESS_METHOD_CAISSUER = new TBufferTypeConst();
    SBConstants.SB_OID_UNSTRUCTURED_NAME = new TBufferTypeConst();
    SBConstants.SB_OID_CERT_EXTENSIONS = new TBufferTypeConst();
    SBConstants.SB_OID_CERT_EXTENSIONS_MS = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_28147_1989 = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_28147_1989_MAC = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3410_2001 = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3410_1994 = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3410_1994_DH = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001 = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994 = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3411_1994 = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3411_1994_HMAC = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_TEST = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_B = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_C = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_D = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_11 = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_10 = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_RIC_1 = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP_TEST = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_TEST = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_A = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_B = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_C = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_D = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHA = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHB = new TBufferTypeConst();
    SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHC = new TBufferTypeConst();
    SBConstants.SB_OID_FLD_CUSTOM = new TBufferTypeConst();
    SBConstants.SB_OID_FLD_TYPE_FP = new TBufferTypeConst();
    SBConstants.SB_OID_FLD_TYPE_F2M = new TBufferTypeConst();
    SBConstants.SB_OID_FLD_BASIS_N = new TBufferTypeConst();
    SBConstants.SB_OID_FLD_BASIS_T = new TBufferTypeConst();
    SBConstants.SB_OID_FLD_BASIS_P = new TBufferTypeConst();
    SBConstants.SB_OID_EC_KEY = new TBufferTypeConst();
    SBConstants.SB_OID_ECDH = new TBufferTypeConst();
    SBConstants.SB_OID_ECMQV = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_SHA1 = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_RECOMMENDED = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_SHA224 = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_SHA256 = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_SHA384 = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_SHA512 = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_SPECIFIED = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_PLAIN_SHA1 = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_PLAIN_SHA224 = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_PLAIN_SHA256 = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_PLAIN_SHA384 = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_PLAIN_SHA512 = new TBufferTypeConst();
    SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_CUSTOM = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2PNB163V1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2PNB163V2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2PNB163V3 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2PNB176W1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2TNB191V1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2TNB191V2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2TNB191V3 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2ONB191V4 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2ONB191V5 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2PNB208W1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2TNB239V1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2TNB239V2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2TNB239V3 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2ONB239V4 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2ONB239V5 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2PNB272W1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2PNB304W1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2TNB359V1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2PNB368W1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_C2TNB431R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_PRIME192V1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_PRIME192V2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_PRIME192V3 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_PRIME239V1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_PRIME239V2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_PRIME239V3 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_PRIME256V1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP112R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP112R2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP128R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP128R2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP160K1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP160R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP160R2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP192K1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP192R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP224K1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP224R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP256K1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP256R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP384R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECP521R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT113R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT113R2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT131R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT131R2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT163K1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT163R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT163R2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT193R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT193R2 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT233K1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT233R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT239K1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT283K1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT283R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT409K1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT409R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT571K1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_SECT571R1 = new TBufferTypeConst();
    SBConstants.SB_OID_EC_GOST_CP_TEST = new TBufferTypeConst();
    SBConstants.SB_OID_EC_GOST_CP_A = new TBufferTypeConst();
    SBConstants.SB_OID_EC_GOST_CP_B = new TBufferTypeConst();
    SBConstants.SB_OID_EC_GOST_CP_C = new TBufferTypeConst();
    SBConstants.SB_OID_EC_GOST_CP_XCHA = new TBufferTypeConst();
    SBConstants.SB_OID_EC_GOST_CP_XCHB = new TBufferTypeConst();
    SBConstants.SB_OID_ELDOSCORP_BASE = new TBufferTypeConst();
    SBConstants.SB_OID_ELDOS_PKI = new TBufferTypeConst();
    SBConstants.SB_OID_ELDOS_ALGS = new TBufferTypeConst();
    SBConstants.SB_OID_ELDOS_DATASTORAGE = new TBufferTypeConst();
    SBConstants.SB_OID_ELDOS_ALGS_NULL = new TBufferTypeConst();
    SBConstants.SB_OID_ELDOS_ALGS_PKEY = new TBufferTypeConst();
    SBConstants.SB_OID_ELDOS_ALGS_SKEY = new TBufferTypeConst();
    SBConstants.SB_OID_ELDOS_ALGS_DGST = new TBufferTypeConst();
    SBConstants.SB_OID_ELDOS_ALGS_HMAC = new TBufferTypeConst();
    SBConstants.SB_OID_ELDOS_ALGS_COMPR = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_COMMON_NAME = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SURNAME = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_COUNTRY = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_LOCALITY = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_STATE_OR_PROVINCE = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ORGANIZATION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ORGANIZATION_UNIT = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_TITLE = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_NAME = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_GIVEN_NAME = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_INITIALS = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_GENERATION_QUALIFIER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_DN_QUALIFIER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_EMAIL = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_STREET_ADDRESS = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_POSTAL_ADDRESS = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_POSTAL_CODE = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_POST_OFFICE_BOX = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_PHYSICAL_DELIVERY_OFFICE_NAME = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_TELEPHONE_NUMBER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_TELEX_NUMBER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_TELEX_TERMINAL_ID = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_FACIMILE_PHONE_NUMBER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_X12_ADDRESS = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_INTERNATIONAL_ISDN_NUMBER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_REGISTERED_ADDRESS = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_DESTINATION_INDICATOR = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_PREFERRED_DELIVERY_METHOD = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_PRESENTATION_ADDRESS = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SUPPORTED_APPLICATION_CONTEXT = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_MEMBER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_OWNER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ROLE_OCCUPENT = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SEE_ALSO = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_USER_PASSWORD = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_USER_CERTIFICATE = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_CA_CERTIFICATE = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_AUTHORITY_REVOCATION_LIST = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_CERTIFICATE_REVOCATION_LIST = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_CERTIFICATE_PAIR = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_UNIQUE_IDENTIFIER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ENHANCED_SEARCH_GUIDE = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_OBJECT_CLASS = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ALIASED_ENTRY_NAME = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_KNOWLEDGE_INFORMATION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SERIAL_NUMBER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_DESCRIPTION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SEARCH_GUIDE = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_BUSINESS_CATEGORY = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_PROTOCOL_INFORMATION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_DISTINGUISHED_NAME = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_UNIQUE_MEMBER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_HOUSE_IDENTIFIER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SUPPORTED_ALGORITHMS = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_DELTA_REVOCATION_LIST = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ATTRIBUTE_CERTIFICATE = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_PSEUDONYM = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_PERMANENT_IDENTIFIER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_USER_ID = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_DOMAIN_COMPONENT = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_CA_OCSP = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_CA_ISSUER = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_RSAOAEP = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_RSAPSS = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_DSA = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_DH = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_DSA_SHA1 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_DSA_SHA224 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_DSA_SHA256 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_MD2_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_MD5_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SHA1_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SHA224_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SHA256_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SHA384_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SHA512_RSAENCRYPTION = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_SHA1 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_RECOMMENDED = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_SHA224 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_SHA256 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_SHA384 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_SHA512 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_SPECIFIED = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_PLAIN_SHA1 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_PLAIN_SHA224 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_PLAIN_SHA256 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_PLAIN_SHA384 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_PLAIN_SHA512 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_ECDSA_PLAIN_RIPEMD160 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_GOST_R3410_1994 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_GOST_R3410_2001 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_GOST_R3411_WITH_GOST3410_1994 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_GOST_R3411_WITH_GOST3410_2001 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SHA1_RSA = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SHA1_DSA = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_SHA1 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_MD2 = new TBufferTypeConst();
    SBConstants.SB_CERT_OID_MD5 = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_PKI_DATA = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_PKI_RESPONSE = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_STATUS_INFO = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_IDENTIFICATION = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_IDENTITY_PROOF = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_DATA_RETURN = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_TRANSACTION_ID = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_SENDER_NONCE = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_RECIPIENT_NONCE = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_ADD_EXTENSIONS = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_ENCRYPTED_POP = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_DECRYPTED_POP = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_LRA_POP_WITNESS = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_GET_CERT = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_GET_CRL = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_REVOKE_REQUEST = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_REG_INFO = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_RESPONSE_INFO = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_QUERY_PENDING = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_POP_LINK_RANDOM = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_POP_LINK_WITNESS = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_POP_LINK_WITNESS_V2 = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_CONFIRM_CERT_ACCEPTANCE = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_STATUS_INFO_V2 = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_TRUSTED_ANCHORS = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_AUTH_DATA = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_BATCH_REQUESTS = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_BATCH_RESPONSES = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_PUBLISH_CERT = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_MOD_CERT_TEMPLATE = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_CONTROL_PROCESSED = new TBufferTypeConst();
    SBConstants.SB_CMC_OID_IDENTITY_PROOF_V2 = new TBufferTypeConst();
    // Created here; its six values are written further down in the block.
    SBConstants.offsetsFromUTF8 = new int[6];
    // Seven entries, one more than offsetsFromUTF8, all written further down in the block.
    SBConstants.firstByteMark = new byte[7];
    // Alphabet fill: upper-case letters at 0 to 25, lower-case letters at 26 to 51, digits at 52
    // to 61, then '+' and '/' at 62 and 63. The (char)(int) casts leave each literal unchanged.
    SBConstants.EncArr[0] = ((char)(int)'A');
    SBConstants.EncArr[1] = ((char)(int)'B');
    SBConstants.EncArr[2] = ((char)(int)'C');
    SBConstants.EncArr[3] = ((char)(int)'D');
    SBConstants.EncArr[4] = ((char)(int)'E');
    SBConstants.EncArr[5] = ((char)(int)'F');
    SBConstants.EncArr[6] = ((char)(int)'G');
    SBConstants.EncArr[7] = ((char)(int)'H');
    SBConstants.EncArr[8] = ((char)(int)'I');
    SBConstants.EncArr[9] = ((char)(int)'J');
    SBConstants.EncArr[10] = ((char)(int)'K');
    SBConstants.EncArr[11] = ((char)(int)'L');
    SBConstants.EncArr[12] = ((char)(int)'M');
    SBConstants.EncArr[13] = ((char)(int)'N');
    SBConstants.EncArr[14] = ((char)(int)'O');
    SBConstants.EncArr[15] = ((char)(int)'P');
    SBConstants.EncArr[16] = ((char)(int)'Q');
    SBConstants.EncArr[17] = ((char)(int)'R');
    SBConstants.EncArr[18] = ((char)(int)'S');
    SBConstants.EncArr[19] = ((char)(int)'T');
    SBConstants.EncArr[20] = ((char)(int)'U');
    SBConstants.EncArr[21] = ((char)(int)'V');
    SBConstants.EncArr[22] = ((char)(int)'W');
    SBConstants.EncArr[23] = ((char)(int)'X');
    SBConstants.EncArr[24] = ((char)(int)'Y');
    SBConstants.EncArr[25] = ((char)(int)'Z');
    // Lower-case letters start at 26, so letter c sits at 26 + (c - 'a'). For example, 'z' lands
    // at 51.
    SBConstants.EncArr[26] = ((char)(int)'a');
    SBConstants.EncArr[27] = ((char)(int)'b');
    SBConstants.EncArr[28] = ((char)(int)'c');
    SBConstants.EncArr[29] = ((char)(int)'d');
    SBConstants.EncArr[30] = ((char)(int)'e');
    SBConstants.EncArr[31] = ((char)(int)'f');
    SBConstants.EncArr[32] = ((char)(int)'g');
    SBConstants.EncArr[33] = ((char)(int)'h');
    SBConstants.EncArr[34] = ((char)(int)'i');
    SBConstants.EncArr[35] = ((char)(int)'j');
    SBConstants.EncArr[36] = ((char)(int)'k');
    SBConstants.EncArr[37] = ((char)(int)'l');
    SBConstants.EncArr[38] = ((char)(int)'m');
    SBConstants.EncArr[39] = ((char)(int)'n');
    SBConstants.EncArr[40] = ((char)(int)'o');
    SBConstants.EncArr[41] = ((char)(int)'p');
    SBConstants.EncArr[42] = ((char)(int)'q');
    SBConstants.EncArr[43] = ((char)(int)'r');
    SBConstants.EncArr[44] = ((char)(int)'s');
    SBConstants.EncArr[45] = ((char)(int)'t');
    SBConstants.EncArr[46] = ((char)(int)'u');
    SBConstants.EncArr[47] = ((char)(int)'v');
    SBConstants.EncArr[48] = ((char)(int)'w');
    SBConstants.EncArr[49] = ((char)(int)'x');
    SBConstants.EncArr[50] = ((char)(int)'y');
    SBConstants.EncArr[51] = ((char)(int)'z');
    // Digit d sits at 52 + d, so '9' is at 61.
    SBConstants.EncArr[52] = ((char)(int)'0');
    SBConstants.EncArr[53] = ((char)(int)'1');
    SBConstants.EncArr[54] = ((char)(int)'2');
    SBConstants.EncArr[55] = ((char)(int)'3');
    SBConstants.EncArr[56] = ((char)(int)'4');
    SBConstants.EncArr[57] = ((char)(int)'5');
    SBConstants.EncArr[58] = ((char)(int)'6');
    SBConstants.EncArr[59] = ((char)(int)'7');
    SBConstants.EncArr[60] = ((char)(int)'8');
    SBConstants.EncArr[61] = ((char)(int)'9');
    // The last two slots, 62 and 63, complete the 64 entries the array was created with.
    SBConstants.EncArr[62] = ((char)(int)'+');
    SBConstants.EncArr[63] = ((char)(int)'/');
    // Single-byte buffers for space and comma, followed by the line-ending buffers built from the
    // 0x0D and 0x0A bytes.
    SBConstants.SpaceByteArray[0] = (byte)0x20;
    SBConstants.ComaByteArray[0] = (byte)0x2C;
    SBConstants.LFByteArray[0] = (byte)0x0A;
    SBConstants.CRByteArray[0] = (byte)0x0D;
    // Each write must stay inside the length declared above. An index past the end would throw
    // during class initialization, which would surface as an ExceptionInInitializerError and leave
    // the class unusable.
    SBConstants.CRLFByteArray[0] = (byte)0x0D;
    SBConstants.CRLFByteArray[1] = (byte)0x0A;
    SBConstants.LFLFByteArray[0] = (byte)0x0A;
    SBConstants.LFLFByteArray[1] = (byte)0x0A;
    // Four writes, CR, LF, CR, LF, matching the declared length of 4.
    SBConstants.CRLFCRLFByteArray[0] = (byte)0x0D;
    SBConstants.CRLFCRLFByteArray[1] = (byte)0x0A;
    SBConstants.CRLFCRLFByteArray[2] = (byte)0x0D;
    SBConstants.CRLFCRLFByteArray[3] = (byte)0x0A;
    // Three writes, CR, CR, LF, for the declared length of 3.
    SBConstants.CRCRLFByteArray[0] = (byte)0x0D;
    SBConstants.CRCRLFByteArray[1] = (byte)0x0D;
    SBConstants.CRCRLFByteArray[2] = (byte)0x0A;
    // Six writes, matching the declared length of 6: CR, CR and LF, twice.
    SBConstants.CRCRLFCRCRLFByteArray[0] = (byte)0x0D;
    SBConstants.CRCRLFCRCRLFByteArray[1] = (byte)0x0D;
    SBConstants.CRCRLFCRCRLFByteArray[2] = (byte)0x0A;
    SBConstants.CRCRLFCRCRLFByteArray[3] = (byte)0x0D;
    SBConstants.CRCRLFCRCRLFByteArray[4] = (byte)0x0D;
    SBConstants.CRCRLFCRCRLFByteArray[5] = (byte)0x0A;
    // The padding value 0x3D in array form. base64Pad, further down, gets the same value.
    SBConstants.base64PadByteArray[0] = (byte)0x3D;
    // Five writes of 0x2D fill FiveHyphens exactly.
    SBConstants.FiveHyphens[0] = (byte)0x2D;
    SBConstants.FiveHyphens[1] = (byte)0x2D;
    SBConstants.FiveHyphens[2] = (byte)0x2D;
    SBConstants.FiveHyphens[3] = (byte)0x2D;
    SBConstants.FiveHyphens[4] = (byte)0x2D;
    // BeginLine takes the same 0x2D run for its first five bytes. Five bytes at 5 to 9 and 0x20 at
    // index 10 then fill its declared length of 11.
    SBConstants.BeginLine[0] = (byte)0x2D;
    SBConstants.BeginLine[1] = (byte)0x2D;
    SBConstants.BeginLine[2] = (byte)0x2D;
    SBConstants.BeginLine[3] = (byte)0x2D;
    SBConstants.BeginLine[4] = (byte)0x2D;
    SBConstants.BeginLine[5] = (byte)0x42;
    SBConstants.BeginLine[6] = (byte)0x45;
    SBConstants.BeginLine[7] = (byte)0x47;
    SBConstants.BeginLine[8] = (byte)0x49;
    SBConstants.BeginLine[9] = (byte)0x4E;
    SBConstants.BeginLine[10] = (byte)0x20;
    // EndLine begins with 0x0A, then five 0x2D bytes at 1 to 5 and three bytes at 6 to 8. 0x20 at
    // index 9 fills its length of 10.
    SBConstants.EndLine[0] = (byte)0x0A;
    SBConstants.EndLine[1] = (byte)0x2D;
    SBConstants.EndLine[2] = (byte)0x2D;
    SBConstants.EndLine[3] = (byte)0x2D;
    SBConstants.EndLine[4] = (byte)0x2D;
    SBConstants.EndLine[5] = (byte)0x2D;
    SBConstants.EndLine[6] = (byte)0x45;
    SBConstants.EndLine[7] = (byte)0x4E;
    SBConstants.EndLine[8] = (byte)0x44;
    SBConstants.EndLine[9] = (byte)0x20;
    // The byte form of the padding value, equal to base64PadByteArray[0].
    SBConstants.base64Pad = (byte)0x3D;
    // HexChars gets '0' to '9' at 0 to 9 and 'A' to 'F' at 10 to 15, matching UpperAlphabet
    // character for character.
    SBConstants.HexChars[0] = ((char)(int)'0');
    SBConstants.HexChars[1] = ((char)(int)'1');
    SBConstants.HexChars[2] = ((char)(int)'2');
    SBConstants.HexChars[3] = ((char)(int)'3');
    SBConstants.HexChars[4] = ((char)(int)'4');
    SBConstants.HexChars[5] = ((char)(int)'5');
    SBConstants.HexChars[6] = ((char)(int)'6');
    SBConstants.HexChars[7] = ((char)(int)'7');
    SBConstants.HexChars[8] = ((char)(int)'8');
    SBConstants.HexChars[9] = ((char)(int)'9');
    SBConstants.HexChars[10] = ((char)(int)'A');
    SBConstants.HexChars[11] = ((char)(int)'B');
    SBConstants.HexChars[12] = ((char)(int)'C');
    SBConstants.HexChars[13] = ((char)(int)'D');
    SBConstants.HexChars[14] = ((char)(int)'E');
    SBConstants.HexChars[15] = ((char)(int)'F');
    // Both slots are assigned here, after the runtime initializer call at the top of the block.
    SBConstants.BooleanStrings[0] = "";
    SBConstants.BooleanStrings[1] = "";
    // TicksPerSec and TicksPerMS are set first because the next three assignments multiply
    // TicksPerSec. If these moved below them, the products would be 0, the default value of a long
    // static.
    SBConstants.TicksPerSec = (long)10000000L;
    SBConstants.TicksPerMS = (long)10000L;
    // 10,000,000 * 86,400 = 864,000,000,000. Both operands are long, so the product is computed in
    // long arithmetic and does not overflow.
    SBConstants.TicksPerDay = SBConstants.TicksPerSec*86400L;
    // 10,000,000 * 3,600 = 36,000,000,000.
    SBConstants.TicksPerHour = SBConstants.TicksPerSec*3600L;
    // 10,000,000 * 60 = 600,000,000.
    SBConstants.TicksPerMinute = SBConstants.TicksPerSec*60L;
    // Six values are written at indices 0 to 5, matching the allocated length. Java accepts hex
    // int literals up to 0xFFFFFFFF, so entries 4 and 5, whose top bit is set, are stored as
    // negative ints. The (int) casts change nothing.
    SBConstants.offsetsFromUTF8[0] = (int)0x00000000;
    SBConstants.offsetsFromUTF8[1] = (int)0x00003080;
    SBConstants.offsetsFromUTF8[2] = (int)0x000E2080;
    SBConstants.offsetsFromUTF8[3] = (int)0x03C82080;
    SBConstants.offsetsFromUTF8[4] = (int)0xFA082080;
    SBConstants.offsetsFromUTF8[5] = (int)0x82082080;
    // Seven byte values. Entries 2 to 6 are 0xC0 or above, so as signed Java bytes they are
    // negative, and widening one to int sign-extends it: (byte)0xC0 becomes -64 unless masked with
    // 0xFF.
    SBConstants.firstByteMark[0] = (byte)0x00;
    SBConstants.firstByteMark[1] = (byte)0x00;
    SBConstants.firstByteMark[2] = (byte)0xC0;
    SBConstants.firstByteMark[3] = (byte)0xE0;
    SBConstants.firstByteMark[4] = (byte)0xF0;
    SBConstants.firstByteMark[5] = (byte)0xF8;
    SBConstants.firstByteMark[6] = (byte)0xFC;
    // Fills the OID holders. BytesOfString turns the literal into bytes, TBufferTypeConst.assign
    // takes those bytes, and fpcDeepCopy is then called on that result with the field's instance
    // created earlier. Each line works on its own, so the only ordering need is that they all come
    // after the allocations.
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_RC4);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EA_RSA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_RSAPSS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_RSAOAEP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_DSA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_DSA_SHA1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_DSA_SHA224);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_DSA_SHA256);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_DSA_ALT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_DSA_SHA1_ALT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_DH);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_DES_EDE3_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PKCS7_DATA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_RC2_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_DES_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA1_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA1_RSAENCRYPTION2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA224_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA256_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA384_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA512_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_TSTINFO);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_AES128_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_AES192_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_AES256_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SERPENT128_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SERPENT192_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SERPENT256_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CAST5_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_BLOWFISH_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CAMELLIA128_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CAMELLIA192_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CAMELLIA256_CBC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SEED);
    // This entry builds its bytes from an AnsistringClass made by CreateFromLiteralStringBytes
    // with a short argument of 0. Its neighbours pass a String straight to BytesOfString.
    TBufferTypeConst.assign(SBUtils.BytesOfString(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SBConstants.SB_OID_RABBIT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_IDENTITY);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_IDENTITY_ELDOS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160_ISO9796);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_MGF1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_OAEP_SRC_SPECIFIED);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBE_MD2_DES);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBE_MD2_RC2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBE_MD5_DES);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBE_MD5_RC2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBE_SHA1_DES);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBE_SHA1_RC2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBES2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBKDF2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBMAC1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBE_SHA1_RC4_128);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBE_SHA1_RC4_40);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBE_SHA1_3DES);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBE_SHA1_RC2_128);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PBE_SHA1_RC2_40);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_MD2_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_MD5_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA1_RSA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA1_DSA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PKCS15);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_PWRI_KEK);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_DATA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_MD2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_MD4);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_MD5);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA224);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA256);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA384);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SHA512);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_RIPEMD160);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SSL3);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_WHIRLPOOL);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_HMACSHA1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_HMACSHA1_PKCS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_HMACSHA224);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_HMACSHA256);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_HMACSHA384);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_HMACSHA512);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_RSA_HMACSHA1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_UMAC32);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_UMAC64);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_UMAC96);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_UMAC128);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CONTENT_TYPE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_MESSAGE_DIGEST);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SIGNING_TIME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_COUNTER_SIGNATURE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SMIME_CAPABILITIES);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_TIMESTAMP_TOKEN);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SIGNING_CERTIFICATE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SIGNING_CERTIFICATEV2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CONTENT_HINTS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CONTENT_IDENTIFIER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CONTENT_REFERENCE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SIGNATURE_POLICY);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_COMMITMENT_TYPE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SIGNER_LOCATION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SIGNER_ATTRIBUTES);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CONTENT_TIMESTAMP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CERTIFICATE_REFS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_REVOCATION_REFS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CERTIFICATE_VALUES);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_REVOCATION_VALUES);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ESCTIMESTAMP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CERTCRLTIMESTAMP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ARCHIVETIMESTAMP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ARCHIVETIMESTAMP2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_INDIRECT_DATA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_SP_AGENCY_INFO);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_STATEMENT_TYPE_OBJID);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_STATEMENT_TYPE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_SP_OPUS_INFO);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_PE_IMAGE_DATA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_MINIMAL_CRITERIA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_FINANCIAL_CRITERIA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_LINK);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_HASH_INFO);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_SIPINFO);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_CERT_EXTENSIONS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_RAW_FILE_DATA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_STRUCTURED_STORAGE_DATA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_JAVA_CLASS_DATA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SPC_CAB_DATA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_QT_CPS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_QT_UNOTICE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_SERVER_AUTH);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CLIENT_AUTH);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CODE_SIGNING);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EMAIL_PROT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_TIME_STAMPING);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_OCSP_SIGNING);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ACCESS_METHOD_OCSP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_UNSTRUCTURED_NAME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CERT_EXTENSIONS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_CERT_EXTENSIONS_MS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_28147_1989);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_28147_1989_MAC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3410_2001);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3410_1994);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3410_1994_DH);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3411_1994);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3411_1994_HMAC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_TEST);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_B);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_C);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_D);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_11);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_10);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_RIC_1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP_TEST);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_TEST);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_A);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_B);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_C);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_D);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHB);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_FLD_CUSTOM);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_FLD_TYPE_FP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_FLD_TYPE_F2M);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_FLD_BASIS_N);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_FLD_BASIS_T);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_FLD_BASIS_P);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_KEY);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDH);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECMQV);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_SHA1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_RECOMMENDED);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_SHA224);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_SHA256);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_SHA384);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_SHA512);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_SPECIFIED);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_PLAIN_SHA1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_PLAIN_SHA224);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_PLAIN_SHA256);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_PLAIN_SHA384);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_PLAIN_SHA512);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_CUSTOM);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2PNB163V1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2PNB163V2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2PNB163V3);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2PNB176W1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2TNB191V1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2TNB191V2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2TNB191V3);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2ONB191V4);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2ONB191V5);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2PNB208W1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2TNB239V1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2TNB239V2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2TNB239V3);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2ONB239V4);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2ONB239V5);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2PNB272W1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2PNB304W1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2TNB359V1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2PNB368W1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_C2TNB431R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_PRIME192V1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_PRIME192V2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_PRIME192V3);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_PRIME239V1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_PRIME239V2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_PRIME239V3);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_PRIME256V1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP112R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP112R2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP128R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP128R2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP160K1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP160R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP160R2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP192K1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP192R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP224K1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP224R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP256K1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP256R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP384R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECP521R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT113R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT113R2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT131R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT131R2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT163K1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT163R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT163R2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT193R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT193R2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT233K1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT233R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT239K1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT283K1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT283R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT409K1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT409R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT571K1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_SECT571R1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_GOST_CP_TEST);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_GOST_CP_A);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_GOST_CP_B);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_GOST_CP_C);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_GOST_CP_XCHA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_EC_GOST_CP_XCHB);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ELDOSCORP_BASE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ELDOS_PKI);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ELDOS_ALGS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ELDOS_DATASTORAGE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ELDOS_ALGS_NULL);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ELDOS_ALGS_PKEY);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ELDOS_ALGS_SKEY);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ELDOS_ALGS_DGST);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ELDOS_ALGS_HMAC);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_OID_ELDOS_ALGS_COMPR);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_COMMON_NAME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SURNAME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_COUNTRY);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_LOCALITY);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_STATE_OR_PROVINCE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ORGANIZATION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ORGANIZATION_UNIT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_TITLE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_NAME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_GIVEN_NAME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_INITIALS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_GENERATION_QUALIFIER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_DN_QUALIFIER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_EMAIL);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_STREET_ADDRESS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_POSTAL_ADDRESS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_POSTAL_CODE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_POST_OFFICE_BOX);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_PHYSICAL_DELIVERY_OFFICE_NAME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_TELEPHONE_NUMBER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_TELEX_NUMBER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_TELEX_TERMINAL_ID);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_FACIMILE_PHONE_NUMBER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_X12_ADDRESS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_INTERNATIONAL_ISDN_NUMBER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_REGISTERED_ADDRESS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_DESTINATION_INDICATOR);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_PREFERRED_DELIVERY_METHOD);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_PRESENTATION_ADDRESS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SUPPORTED_APPLICATION_CONTEXT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_MEMBER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_OWNER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ROLE_OCCUPENT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SEE_ALSO);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_USER_PASSWORD);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_USER_CERTIFICATE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_CA_CERTIFICATE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_AUTHORITY_REVOCATION_LIST);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_CERTIFICATE_REVOCATION_LIST);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_CERTIFICATE_PAIR);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_UNIQUE_IDENTIFIER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ENHANCED_SEARCH_GUIDE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_OBJECT_CLASS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ALIASED_ENTRY_NAME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_KNOWLEDGE_INFORMATION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SERIAL_NUMBER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_DESCRIPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SEARCH_GUIDE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_BUSINESS_CATEGORY);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_PROTOCOL_INFORMATION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_DISTINGUISHED_NAME);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_UNIQUE_MEMBER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_HOUSE_IDENTIFIER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SUPPORTED_ALGORITHMS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_DELTA_REVOCATION_LIST);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ATTRIBUTE_CERTIFICATE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_PSEUDONYM);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_PERMANENT_IDENTIFIER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_USER_ID);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_DOMAIN_COMPONENT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_CA_OCSP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_CA_ISSUER);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_RSAOAEP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_RSAPSS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_DSA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_DH);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_DSA_SHA1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_DSA_SHA224);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_DSA_SHA256);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_MD2_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_MD5_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SHA1_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SHA224_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SHA256_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SHA384_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SHA512_RSAENCRYPTION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_SHA1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_RECOMMENDED);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_SHA224);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_SHA256);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_SHA384);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_SHA512);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_SPECIFIED);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_PLAIN_SHA1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_PLAIN_SHA224);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_PLAIN_SHA256);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_PLAIN_SHA384);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_PLAIN_SHA512);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_ECDSA_PLAIN_RIPEMD160);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_GOST_R3410_1994);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_GOST_R3410_2001);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_GOST_R3411_WITH_GOST3410_1994);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_GOST_R3411_WITH_GOST3410_2001);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SHA1_RSA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SHA1_DSA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_SHA1);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_MD2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CERT_OID_MD5);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_PKI_DATA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_PKI_RESPONSE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_STATUS_INFO);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_IDENTIFICATION);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_IDENTITY_PROOF);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_DATA_RETURN);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_TRANSACTION_ID);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_SENDER_NONCE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_RECIPIENT_NONCE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_ADD_EXTENSIONS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_ENCRYPTED_POP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_DECRYPTED_POP);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_LRA_POP_WITNESS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_GET_CERT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_GET_CRL);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_REVOKE_REQUEST);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_REG_INFO);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_RESPONSE_INFO);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_QUERY_PENDING);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_POP_LINK_RANDOM);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_POP_LINK_WITNESS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_POP_LINK_WITNESS_V2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_CONFIRM_CERT_ACCEPTANCE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_STATUS_INFO_V2);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_TRUSTED_ANCHORS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_AUTH_DATA);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_BATCH_REQUESTS);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_BATCH_RESPONSES);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_PUBLISH_CERT);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_MOD_CERT_TEMPLATE);
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_CONTROL_PROCESSED);
    // The last copy. After this the block ends, class initialization completes, and the lookup
    // methods below see the holders as filled above.
    TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SBConstants.SB_CMC_OID_IDENTITY_PROOF_V2);
  }



	/**
	 * A chain of content comparisons, tested in the order written; the first holder that matches
	 * decides the code. Each returned code equals one of the SB_ALGORITHM_PBE_ or SB_ALGORITHM_P5_
	 * constants above, as the trailing notes show. For example, an OID equal to SB_OID_PBES2 gives
	 * 0x7242, which is SB_ALGORITHM_P5_PBES2. An OID that matches nothing gives 0x7FFF.
	 */
	public static final int GetPBEAlgorithmByOID(byte[] OID)
	{
		// Every branch of the chain below assigns it, so it needs no initial value. Java's
		// definite-assignment check confirms this at compile time.
		int result;
		// TBufferTypeConst.assign(holder) yields the byte[] form that CompareContent sets against
		// the caller's bytes. It is called again for each branch tried, so an OID that matches
		// late, or not at all, costs up to thirteen such conversions.
		if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBE_SHA1_3DES)))
			result = 0x7203; //  	 SB_PBE_SHA1_3DES
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBE_SHA1_RC4_128)))
			result = 0x7201; //  	 SB_PBE_SHA1_RC4_128
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBE_SHA1_RC4_40)))
			result = 0x7202; //  	 SB_PBE_SHA1_RC4_40
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBE_SHA1_RC2_128)))
			result = 0x7204; //  	 SB_PBE_SHA1_RC2_128
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBE_SHA1_RC2_40)))
			result = 0x7205; //  	 SB_PBE_SHA1_RC2_40
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBE_MD2_DES)))
			result = 0x7221; //  	 SB_PBE_MD2_DES
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBE_MD2_RC2)))
			result = 0x7222; //  	 SB_PBE_MD2_RC2
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBE_MD5_DES)))
			result = 0x7223; //  	 SB_PBE_MD5_DES
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBE_MD5_RC2)))
			result = 0x7224; //  	 SB_PBE_MD5_RC2
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBE_SHA1_DES)))
			result = 0x7225; //  	 SB_PBE_SHA1_DES
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBE_SHA1_RC2)))
			result = 0x7226; //  	 SB_PBE_SHA1_RC2
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBES2)))
			result = 0x7242; //  	 SB_PBE_PBES2
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_PBKDF2)))
			result = 0x7252; //  	 SB_PBE_PBKDF2
		else
			result = 0x7FFF;
		// Returned as an int although the constants above are shorts. Every value is below 0x8000,
		// so widening keeps it positive and unchanged.
		return result;
	}


	/**
	 * The inverse of GetPBEAlgorithmByOID over its thirteen codes. A code that method returns maps
	 * back to the holder it was matched against; for example, 0x7203 gives the
	 * SB_OID_PBE_SHA1_3DES bytes.
	 */
	public static final byte[] GetOIDByPBEAlgorithm(int Algorithm)
	{
		// Assigned in every case and in the default, which satisfies the compiler's
		// definite-assignment check.
		byte[] result;
		// The thirteen cases mirror the branches of GetPBEAlgorithmByOID one for one, listed in
		// ascending code order rather than in that method's test order.
		switch (Algorithm) {
			case 0x7201: // SB_PBE_SHA1_RC4_128
				result = TBufferTypeConst.assign(SB_OID_PBE_SHA1_RC4_128);
				break;
			case 0x7202: // SB_PBE_SHA1_RC4_40
				result = TBufferTypeConst.assign(SB_OID_PBE_SHA1_RC4_40);
				break;
			case 0x7203: // SB_PBE_SHA1_3DES
				result = TBufferTypeConst.assign(SB_OID_PBE_SHA1_3DES);
				break;
			case 0x7204: // SB_PBE_SHA1_RC2_128
				result = TBufferTypeConst.assign(SB_OID_PBE_SHA1_RC2_128);
				break;
			case 0x7205: // SB_PBE_SHA1_RC2_40
				result = TBufferTypeConst.assign(SB_OID_PBE_SHA1_RC2_40);
				break;
			case 0x7221: // SB_PBE_MD2_DES
				result = TBufferTypeConst.assign(SB_OID_PBE_MD2_DES);
				break;
			case 0x7222: // SB_PBE_MD2_RC2
				result = TBufferTypeConst.assign(SB_OID_PBE_MD2_RC2);
				break;
			case 0x7223: // SB_PBE_MD5_DES
				result = TBufferTypeConst.assign(SB_OID_PBE_MD5_DES);
				break;
			case 0x7224: // SB_PBE_MD5_RC2
				result = TBufferTypeConst.assign(SB_OID_PBE_MD5_RC2);
				break;
			case 0x7225: // SB_PBE_SHA1_DES
				result = TBufferTypeConst.assign(SB_OID_PBE_SHA1_DES);
				break;
			case 0x7226: // SB_PBE_SHA1_RC2
				result = TBufferTypeConst.assign(SB_OID_PBE_SHA1_RC2);
				break;
			case 0x7242: // SB_PBE_PBES2
				result = TBufferTypeConst.assign(SB_OID_PBES2);
				break;
			case 0x7252: // SB_PBE_PBKDF2
				result = TBufferTypeConst.assign(SB_OID_PBKDF2);
				break;
			default:
				// Any other code, such as 0x7FFF, 0x7241 or 0x7261, lands here and gets
				// SBUtils.EmptyBuffer(). GetAlgorithmByOID checks such results for both null and
				// zero length.
				result = SBUtils.EmptyBuffer();
				break;
		}
		return result;
	}


	/**
	 * Maps a key OID to the small key code it shares with the SB_CERT_ALGORITHM_ block: RSA 0, DSA
	 * 4, DH 6, RSA-PSS 11, RSA-OAEP 12, EC 21, and GOST 23 and 24, as the trailing notes record.
	 * Unmatched OIDs give 0x7FFF.
	 */
	public static final int GetPKAlgorithmByOID(byte[] OID)
	{
		// Every branch below assigns it, so it needs no initial value.
		int result;
		// The || lets two RSA holders share code 0, and the ISO 9796 signature holder on the next
		// branch also gives 0. GetOIDByPKAlgorithm turns 0 back into SB_OID_RSAENCRYPTION only, so
		// an OID equal to SB_OID_EA_RSA comes back as a different holder after a round trip; so
		// does SB_OID_DSA_ALT, which returns as SB_OID_DSA.
		if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_RSAENCRYPTION))
				|| SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_EA_RSA)))
			result = 0;
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_RSASIGNATURE_RIPEMD160_ISO9796)))
			result = 0;
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_DSA))
				|| SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_DSA_ALT)))
			result = 0x0004; //  	 SB_PK_DSA
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_DH)))
			result = 0x0006; //  	 SB_PK_DH
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_RSAPSS)))
			result = 0x000b; //  	 SB_PK_RSAPSS
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_RSAOAEP)))
			result = 0x000c; //  	 SB_PK_RSAOAEP
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_EC_KEY)))
			result = 0x0015; //  	 SB_PK_EC
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_GOST_R3410_1994)))
			result = 0x0017; //  	 SB_PK_GOSTR3410_1994
		else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_GOST_R3410_2001)))
			result = 0x0018; //  	 SB_PK_GOSTR3410_2001
		else
			result = 0x7FFF;
		// These are the small certificate codes, not the 0x74xx public-key codes.
		// NormalizeAlgorithmConstant converts 0, 4, 11, 12 and 21 into that block; 6, 23 and 24
		// have no case there and are returned unchanged.
		return result;
	}


	/**
	 * Accepts two styles of code. The first eight cases undo GetPKAlgorithmByOID, and the last
	 * five accept 0x74xx public-key codes and route them to the same holders, so both 0 and 0x7401
	 * give SB_OID_RSAENCRYPTION.
	 */
	public static final byte[] GetOIDByPKAlgorithm(int Algorithm)
	{
		// Assigned in every case and in the default, so the compiler accepts it without an initial
		// value.
		byte[] result;
		switch (Algorithm) {
			case 0x0000: // SB_PK_RSA
				result = TBufferTypeConst.assign(SB_OID_RSAENCRYPTION);
				break;
			case 0x0004: // SB_PK_DSA
				result = TBufferTypeConst.assign(SB_OID_DSA);
				break;
			case 0x0006: // SB_PK_DH
				result = TBufferTypeConst.assign(SB_OID_DH);
				break;
			case 0x000b: // SB_PK_RSAPSS
				result = TBufferTypeConst.assign(SB_OID_RSAPSS);
				break;
			case 0x000c: // SB_PK_RSAOAEP
				result = TBufferTypeConst.assign(SB_OID_RSAOAEP);
				break;
			case 0x0015: // SB_PK_EC
				result = TBufferTypeConst.assign(SB_OID_EC_KEY);
				break;
			case 0x0017: // SB_PK_GOSTR3410_1994
				result = TBufferTypeConst.assign(SB_OID_GOST_R3410_1994);
				break;
			case 0x0018: // SB_PK_GOSTR3410_2001
				result = TBufferTypeConst.assign(SB_OID_GOST_R3410_2001);
				break;
			// 0x7401 (29697) is the RSA public-key code that NormalizeAlgorithmConstant produces,
			// so normalized and unnormalized RSA codes land on the same holder here.
			case 0x7401:
				result = TBufferTypeConst.assign(SB_OID_RSAENCRYPTION);
				break;
			// 0x7402 (29698) is the normalized DSA code, which gives the same holder as 0x0004.
			case 0x7402:
				result = TBufferTypeConst.assign(SB_OID_DSA);
				break;
			// 0x7405 (29701) is where NormalizeAlgorithmConstant sends every EC and ECDSA code, so
			// any of them, once normalized, gives SB_OID_EC_KEY here.
			case 0x7405:
				result = TBufferTypeConst.assign(SB_OID_EC_KEY);
				break;
			// 0x7407 (29703) gives the same holder as 0x0006.
			case 0x7407:
				result = TBufferTypeConst.assign(SB_OID_DH);
				break;
			// 0x7405 and 0x7409 both give SB_OID_EC_KEY. GetAlgorithmNameByAlgorithm names them
			// "EC" and "ECDH", so one key holder serves both codes.
			case 0x7409:
				result = TBufferTypeConst.assign(SB_OID_EC_KEY);
				break;
			default:
				// Codes with no case, including 0x7FFF and 0x7406, get SBUtils.EmptyBuffer().
				result = SBUtils.EmptyBuffer();
				break;
		}
		return result;
	}



    // Returns 32767 when the OID is not a known signature algorithm.
    public static final int GetSigAlgorithmByOID(byte[] OID) {
        // A first-match chain whose results are SB_CERT_ALGORITHM_ values; an OID equal to
        // SB_OID_SHA256_RSAENCRYPTION gives 8. Several holders share one code: both SHA-1 RSA
        // holders give 3, SB_OID_SHA1_DSA and SB_OID_DSA_SHA1_ALT give 5, and each GOST key holder
        // gives the same code as its combined signature holder, 25 or 26.
        int result;
        // The bare RSA key holder is tested first and gives 0. GetAlgorithmByOID falls back to
        // this method, so it also reports an RSA key OID as 0 when its 0x74xx scan is off.
        if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_RSAENCRYPTION)))
            result = 0;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_MD2_RSAENCRYPTION)))
            result = 1;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_MD5_RSAENCRYPTION)))
            result = 2;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA1_RSAENCRYPTION)))
            result = 3;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA1_RSAENCRYPTION2)))
            result = 3;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_RSAPSS)))
            result = 11;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA1_DSA)))
            result = 5;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_DSA_SHA1_ALT)))
            result = 5;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_DSA)))
            result = 4;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA224_RSAENCRYPTION)))
            result = 7;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA256_RSAENCRYPTION)))
            result = 8;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA384_RSAENCRYPTION)))
            result = 9;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA512_RSAENCRYPTION)))
            result = 10;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_RSASIGNATURE_RIPEMD160)))
            result = 13;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_SHA1)))
            result = 15;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_RECOMMENDED)))
            result = 16;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_SHA224)))
            result = 17;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_SHA256)))
            result = 18;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_SHA384)))
            result = 19;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_SHA512)))
            result = 20;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_SPECIFIED)))
            result = 22;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_SHA1)))
            result = 27;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_SHA224)))
            result = 28;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_SHA256)))
            result = 29;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_SHA384)))
            result = 30;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_SHA512)))
            result = 31;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_RIPEMD160)))
            result = 32;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994)))
            result = 25;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_GOST_R3410_1994)))
            result = 25;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001)))
            result = 26;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_GOST_R3410_2001)))
            result = 26;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS)))
            result = 33;
        else
            result = 32767;

        return result;
    }


    // Unmapped algorithm identifiers yield an empty buffer.
    public static final byte[] GetOIDBySigAlgorithm(int Algorithm) {
        // The reverse of GetSigAlgorithmByOID. Where several holders share a code, it returns one
        // fixed holder: 3 gives SB_OID_SHA1_RSAENCRYPTION and 5 gives SB_OID_SHA1_DSA. Codes 0, 4,
        // 6 and 21 have no case here and yield the empty buffer; GetOIDByAlgorithm handles 0, 4
        // and 6 before it ever delegates here.
        byte[] result;
        // A switch on the signature code. Each case reads one holder through
        // TBufferTypeConst.assign and breaks.
        switch (Algorithm) {
            case 1:
                result = TBufferTypeConst.assign(SB_OID_MD2_RSAENCRYPTION);
                break;
            case 2:
                result = TBufferTypeConst.assign(SB_OID_MD5_RSAENCRYPTION);
                break;
            case 3:
                result = TBufferTypeConst.assign(SB_OID_SHA1_RSAENCRYPTION);
                break;
            // Signature code 5 maps to the SB_OID_SHA1_DSA holder, not to SB_OID_DSA_SHA1_ALT,
            // although GetSigAlgorithmByOID accepts both as 5.
            case 5:
                result = TBufferTypeConst.assign(SB_OID_SHA1_DSA);
                break;
            case 7:
                result = TBufferTypeConst.assign(SB_OID_SHA224_RSAENCRYPTION);
                break;
            case 8:
                result = TBufferTypeConst.assign(SB_OID_SHA256_RSAENCRYPTION);
                break;
            case 9:
                result = TBufferTypeConst.assign(SB_OID_SHA384_RSAENCRYPTION);
                break;
            case 10:
                result = TBufferTypeConst.assign(SB_OID_SHA512_RSAENCRYPTION);
                break;
            case 11:
                result = TBufferTypeConst.assign(SB_OID_RSAPSS);
                break;
            case 12:
                result = TBufferTypeConst.assign(SB_OID_RSAOAEP);
                break;
            case 13:
                result = TBufferTypeConst.assign(SB_OID_RSASIGNATURE_RIPEMD160);
                break;
            case 15:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_SHA1);
                break;
            case 16:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_RECOMMENDED);
                break;
            case 17:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_SHA224);
                break;
            case 18:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_SHA256);
                break;
            case 19:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_SHA384);
                break;
            case 20:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_SHA512);
                break;
            case 22:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_SPECIFIED);
                break;
            // The GOST signature codes map to the combined holders, never to the bare
            // SB_OID_GOST_R3410_ key holders that GetSigAlgorithmByOID also accepts.
            case 25:
                result = TBufferTypeConst.assign(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994);
                break;
            case 26:
                result = TBufferTypeConst.assign(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001);
                break;
            case 27:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_SHA1);
                break;
            case 28:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_SHA224);
                break;
            case 29:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_SHA256);
                break;
            case 30:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_SHA384);
                break;
            case 31:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_SHA512);
                break;
            case 32:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_PLAIN_RIPEMD160);
                break;
            case 33:
                result = TBufferTypeConst.assign(SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS);
                break;
            // 29702 is the 0x7406 public-key code. It gives the same holder as signature code 16,
            // and GetOIDByAlgorithm has its own case for 29702 as well.
            case 29702:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_RECOMMENDED);
                break;
            default:
                // The default branch has no break because it is last. A case added after it would
                // receive control by fall-through from the default unless a break were added here.
                result = SBUtils.EmptyBuffer();
        }

        return result;
    }


    // Returns 32767 when the OID is not a known hash algorithm.
    public static final int GetHashAlgorithmByOID(byte[] OID) {
        // Turns a digest OID into its 0x71xx code, given in decimal: SHA-1 28929, MD2 28931, MD4
        // 28936, MD5 28930, SHA-224 28935, SHA-256 28932, SHA-384 28933, SHA-512 28934, RIPEMD-160
        // 28937, GOST R 34.11 28940 and Whirlpool 28941. Each equals the SB_ALGORITHM_DGST_
        // constant of that name.
        int result;
        // This chain never returns CRC-32 (28938) or SSL3 (28939). GetAlgorithmByOID can reach
        // 28939 for an SSL3 OID through GetOIDByAlgorithm's case for that code.
        if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA1)))
            result = 28929;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_MD2)))
            result = 28931;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_MD4)))
            result = 28936;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_MD5)))
            result = 28930;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA224)))
            result = 28935;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA256)))
            result = 28932;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA384)))
            result = 28933;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_SHA512)))
            result = 28934;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_RIPEMD160)))
            result = 28937;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_GOST_R3411_1994)))
            result = 28940;
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_WHIRLPOOL)))
            result = 28941;
        else
            result = 32767;

        return result;
    }


    // Unmapped algorithm identifiers yield an empty buffer.
    public static final byte[] GetOIDByHashAlgorithm(int Algorithm) {
        // The exact inverse of GetHashAlgorithmByOID: each code that method can return, other than
        // 32767, has a case here. For example, 28932 gives SB_OID_SHA256. The case order differs,
        // which makes no difference in a switch.
        byte[] result;
        switch (Algorithm) {
            case 28931:
                result = TBufferTypeConst.assign(SB_OID_MD2);
                break;
            case 28936:
                result = TBufferTypeConst.assign(SB_OID_MD4);
                break;
            case 28930:
                result = TBufferTypeConst.assign(SB_OID_MD5);
                break;
            case 28929:
                result = TBufferTypeConst.assign(SB_OID_SHA1);
                break;
            case 28935:
                result = TBufferTypeConst.assign(SB_OID_SHA224);
                break;
            case 28932:
                result = TBufferTypeConst.assign(SB_OID_SHA256);
                break;
            case 28933:
                result = TBufferTypeConst.assign(SB_OID_SHA384);
                break;
            case 28934:
                result = TBufferTypeConst.assign(SB_OID_SHA512);
                break;
            case 28937:
                result = TBufferTypeConst.assign(SB_OID_RIPEMD160);
                break;
            case 28940:
                result = TBufferTypeConst.assign(SB_OID_GOST_R3411_1994);
                break;
            case 28941:
                result = TBufferTypeConst.assign(SB_OID_WHIRLPOOL);
                break;
            default:
                result = SBUtils.EmptyBuffer();
        }
        return result;
    }


    
    // Maps an algorithm code to its OID; codes not listed here are looked up as signature algorithms.
    public static final byte[] GetOIDByAlgorithm(int Algorithm)
    {
        // Handles the small certificate codes 0, 4, 6 and 13 and code 513 first, then the cipher
        // codes 28673 to 28707, digest codes 28929 to 28941, MAC codes 29441 to 29460 and
        // public-key codes 29697 to 29706. Anything else goes to GetOIDBySigAlgorithm, which
        // handles the remaining signature codes and returns the empty buffer for everything else.
        switch (Algorithm) {
            // 0 and 29697 both return SB_OID_RSAENCRYPTION, and 4 and 29698 both return
            // SB_OID_DSA, so several codes can lead to one holder. Which code GetAlgorithmByOID
            // reports for such a holder depends on its UseCryptoProvConstants flag.
            case 0:
                return TBufferTypeConst.assign(SB_OID_RSAENCRYPTION);
            case 4:
                return TBufferTypeConst.assign(SB_OID_DSA);
            case 6:
                return TBufferTypeConst.assign(SB_OID_DH);
            case 13:
                return TBufferTypeConst.assign(SB_OID_RSASIGNATURE_RIPEMD160);
            // 513 is 0x201, SB_CERT_MGF1. The scan in GetAlgorithmByOID starts at 0x7000 and never
            // reaches it, so that method compares against SB_OID_MGF1 separately, after its loop.
            case 513:
                return TBufferTypeConst.assign(SB_OID_MGF1);

            // 28673 is 0x7001, the first cipher code. GetAlgorithmNameByAlgorithm names it "RC4".
            case 28673:
                return TBufferTypeConst.assign(SB_OID_RC4);
            case 28674:
                return TBufferTypeConst.assign(SB_OID_DES_CBC);
            case 28675:
                return TBufferTypeConst.assign(SB_OID_DES_EDE3_CBC);
            case 28676:
                return TBufferTypeConst.assign(SB_OID_RC2_CBC);
            case 28677:
                return TBufferTypeConst.assign(SB_OID_AES128_CBC);
            case 28678:
                return TBufferTypeConst.assign(SB_OID_AES192_CBC);
            case 28679:
                return TBufferTypeConst.assign(SB_OID_AES256_CBC);
            case 28682:
                return TBufferTypeConst.assign(SB_OID_IDENTITY_ELDOS);
            case 28688:
                return TBufferTypeConst.assign(SB_OID_BLOWFISH_CBC);
            case 28689:
                return TBufferTypeConst.assign(SB_OID_TWOFISH128_ELDOS);
            case 28691:
                return TBufferTypeConst.assign(SB_OID_CAST5_CBC);
            // 28694 returns the same holder as 28689 above. GetAlgorithmByOID scans upward, meets
            // 28689 first and reports that code for a 128-bit Twofish OID.
            case 28694:
                return TBufferTypeConst.assign(SB_OID_TWOFISH128_ELDOS);
            case 28695:
                return TBufferTypeConst.assign(SB_OID_TWOFISH192_ELDOS);
            case 28696:
                return TBufferTypeConst.assign(SB_OID_TWOFISH256_ELDOS);
            case 28697:
                return TBufferTypeConst.assign(SB_OID_CAMELLIA128_CBC);
            case 28698:
                return TBufferTypeConst.assign(SB_OID_CAMELLIA192_CBC);
            case 28699:
                return TBufferTypeConst.assign(SB_OID_CAMELLIA256_CBC);
            case 28700:
                return TBufferTypeConst.assign(SB_OID_SERPENT128_CBC);
            case 28701:
                return TBufferTypeConst.assign(SB_OID_SERPENT192_CBC);
            case 28702:
                return TBufferTypeConst.assign(SB_OID_SERPENT256_CBC);
            case 28707:
                return TBufferTypeConst.assign(SB_OID_GOST_28147_1989);

            // The digest block matches GetOIDByHashAlgorithm case for case, plus 28939 for SSL3.
            case 28929:
                return TBufferTypeConst.assign(SB_OID_SHA1);
            case 28930:
                return TBufferTypeConst.assign(SB_OID_MD5);
            case 28931:
                return TBufferTypeConst.assign(SB_OID_MD2);
            case 28932:
                return TBufferTypeConst.assign(SB_OID_SHA256);
            case 28933:
                return TBufferTypeConst.assign(SB_OID_SHA384);
            case 28934:
                return TBufferTypeConst.assign(SB_OID_SHA512);
            case 28935:
                return TBufferTypeConst.assign(SB_OID_SHA224);
            case 28936:
                return TBufferTypeConst.assign(SB_OID_MD4);
            case 28937:
                return TBufferTypeConst.assign(SB_OID_RIPEMD160);
            case 28939:
                return TBufferTypeConst.assign(SB_OID_SSL3);
            case 28940:
                return TBufferTypeConst.assign(SB_OID_GOST_R3411_1994);
            case 28941:
                return TBufferTypeConst.assign(SB_OID_WHIRLPOOL);

            // The MAC block: 29441 to 29445 are 0x7301 to 0x7305, the HMAC-SHA codes. 29446 to
            // 29448 have no case here and drop through to the signature lookup, which gives the
            // empty buffer for them.
            case 29441:
                return TBufferTypeConst.assign(SB_OID_HMACSHA1);
            case 29442:
                return TBufferTypeConst.assign(SB_OID_HMACSHA224);
            case 29443:
                return TBufferTypeConst.assign(SB_OID_HMACSHA256);
            case 29444:
                return TBufferTypeConst.assign(SB_OID_HMACSHA384);
            case 29445:
                return TBufferTypeConst.assign(SB_OID_HMACSHA512);

            // The UMAC codes 0x7310 to 0x7313, then 0x7314 for the GOST 28147-1989 MAC.
            case 29456:
                return TBufferTypeConst.assign(SB_OID_UMAC32);
            case 29457:
                return TBufferTypeConst.assign(SB_OID_UMAC64);
            case 29458:
                return TBufferTypeConst.assign(SB_OID_UMAC96);
            case 29459:
                return TBufferTypeConst.assign(SB_OID_UMAC128);
            case 29460:
                return TBufferTypeConst.assign(SB_OID_GOST_28147_1989_MAC);

            // The public-key block: 0x7401, 0x7402, 0x7404, 0x7406, 0x7407 and 0x740A. With
            // UseCryptoProvConstants true, GetAlgorithmByOID scans these too, so it reports 29697
            // instead of 0 for an RSA key OID.
            case 29697:
                return TBufferTypeConst.assign(SB_OID_RSAENCRYPTION);
            case 29698:
                return TBufferTypeConst.assign(SB_OID_DSA);
            case 29700:
                return TBufferTypeConst.assign(SB_OID_GOST_R3410_1994);
            // 29702 maps to the recommended-ECDSA holder, not to SB_OID_EC_KEY.
            // GetOIDByPKAlgorithm is the method that sends 0x7405 and 0x7409 to SB_OID_EC_KEY.
            case 29702:
                return TBufferTypeConst.assign(SB_OID_ECDSA_RECOMMENDED);
            case 29703:
                return TBufferTypeConst.assign(SB_OID_DH);
            case 29706:
                return TBufferTypeConst.assign(SB_OID_GOST_R3410_2001);

            default:
            	// Codes not listed above end up here, including signature codes such as 3 or 18
            	// and any number without a case.
            	return GetOIDBySigAlgorithm(Algorithm);
        }
    }


    // Inverse of GetOIDByAlgorithm; returns 32767 when the OID is not known. The cipher, hash and
    // MAC codes (0x7000 to 0x73FF) are found by running GetOIDByAlgorithm backwards, the key codes
    // (0x74xx) only with UseCryptoProvConstants, so RSA, DSA and DH otherwise give 0, 4 and 6.
    public static final int GetAlgorithmByOID(byte[] OID, boolean UseCryptoProvConstants)
    {
        // Holds the candidate buffer for each code the scan below tries.
        byte[] Known;
        // Null or empty input returns at once, so none of the calls below receive a null or empty
        // OID. GetAlgorithmNameByOID thus maps null to the name for 32767.
        if (OID == null || OID.length == 0)
            return 32767;
        // Scans codes 0x7000 to 0x73FF (1024 values), or up to 0x74FF (1280 values) when
        // UseCryptoProvConstants is true, asking GetOIDByAlgorithm for each code and returning the
        // first whose buffer matches. Codes are tried in ascending order, so the lowest matching
        // code wins. The loop variable is named result because its value is the answer once a
        // match is found.
        for (int result = 0x7000; result < (UseCryptoProvConstants ? 0x7500 : 0x7400); result++)
        {
            // For codes GetOIDByAlgorithm does not list, the call goes on to GetOIDBySigAlgorithm.
            // Within this range, that method's only listed code is 29702, which GetOIDByAlgorithm
            // already handles itself.
            Known = GetOIDByAlgorithm(result);
            // codes without an OID of their own give an empty buffer and are skipped
            if (Known != null && Known.length > 0 && SBUtils.CompareContent(OID, Known))
                return result;
        }
        // 513 (SB_CERT_MGF1) lies outside the scanned range, so it gets its own comparison.
        if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_MGF1)))
            return 513;
        // Tested here so that a DH OID gives the small code 6 when the 0x74xx range is not
        // scanned. With the range scanned, 29703 has already matched inside the loop.
        if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SB_OID_DH)))
            return 6;
        // Remaining OIDs go through the signature chain, which returns 0 for the RSA key OID and 4
        // for DSA, or 32767 when nothing matches. For example, once the scan and the two tests
        // above find nothing, an OID equal to SB_OID_ECDSA_SHA256 yields 18.
        return GetSigAlgorithmByOID(OID);
    }


	/**
	 * Gives a display name for any code family in this class with one switch: the small
	 * certificate codes, 513 and 514, then the cipher, digest, MAC and public-key codes. Any code
	 * without a case, for example 32767, is passed to SBStrUtils.Format to produce an "Unknown
	 * (...)" text built from the number.
	 */
	public static final String GetAlgorithmNameByAlgorithm(int Algorithm) 
	{
		// Overwritten on every path, because each case and the default assign it.
		String result = "";

		// The cases are grouped by family in ascending order, though an int switch does not depend
		// on the order of its cases.
		switch (Algorithm) 
		{
			// Signature algorithms
			case 0:
				// Code 0 and code 29697 below both read "RSA", so the name alone does not show
				// which code style was passed in.
				result = "RSA";
				break;
			case 1:
				result = "MD2 with RSA encryption";
				break;
			case 2:
				result = "MD5 with RSA encryption";
				break;
			case 3:
				result = "SHA-1 with RSA encryption";
				break;
			case 4:
				result = "DSA";
				break;
			case 5:
				result = "SHA-1 with DSA";
				break;
			case 6:
				result = "DH";
				break;
			case 7:
				result = "SHA-224 with RSA encryption";
				break;
			case 8:
				result = "SHA-256 with RSA encryption";
				break;
			case 9:
				result = "SHA-384 with RSA encryption";
				break;
			case 10:
				result = "SHA-512 with RSA encryption";
				break;
			case 11:
				result = "RSA-PSS";
				break;
			case 12:
				result = "RSA-OAEP";
				break;
			case 13:
				result = "RIPEMD-160 with RSA signature";
				break;
			case 14:
				result = "ElGamal";
				break;
			case 15:
				result = "SHA-1 with ECDSA";
				break;
			case 16:
				result = "Recommended ECDSA";
				break;
			case 17:
				result = "SHA-224 with ECDSA";
				break;
			case 18:
				result = "SHA-256 with ECDSA";
				break;
			case 19:
				result = "SHA-384 with ECDSA";
				break;
			case 20:
				result = "SHA-512 with ECDSA";
				break;
			case 21:
				result = "EC";
				break;
			case 22:
				result = "Specified ECDSA";
				break;
			case 23:
				result = "GOST R 34.10-94";
				break;
			case 24:
				result = "GOST R 34.10-01";
				break;
			case 25:
				result = "GOST R 34.11 with R 34.10-94";
				break;
			case 26:
				result = "GOST R 34.11 with R 34.10-01";
				break;
			case 33:
				result = "Whirlpool with RSA encryption";
				break;
			// 513 and 514 are SB_CERT_MGF1 and SB_CERT_MGF1_SHA1.
			case 513:
				result = "MGF-1";
				break;
			case 514:
				result = "SHA-1 with MGF-1";
				break;

			// Symmetric keys
			case 28673:
				// 28673 (0x7001) opens the cipher block. 28680, 28681, 28683 to 28687 and 28703
				// have no case and take the default.
				result = "RC4";
				break;
			case 28674:
				result = "DES";
				break;
			case 28675:
				result = "Triple DES";
				break;
			case 28676:
				result = "RC2";
				break;
			case 28677:
				result = "AES 128";
				break;
			case 28678:
				result = "AES 192";
				break;
			case 28679:
				result = "AES 256";
				break;
			case 28682:
				result = "Identity";
				break;
			case 28688:
				result = "Blowfish";
				break;
			case 28689:
				result = "Twofish";
				break;
			case 28690:
				// 28690, 28692 and 28693 carry a family name without a key size, and
				// GetOIDByAlgorithm has no case for them.
				result = "Camellia";
				break;
			case 28691:
				result = "CAST-128";
				break;
			case 28692:
				result = "IDEA";
				break;
			case 28693:
				result = "Serpent";
				break;
			case 28694:
				result = "Twofish 128";
				break;
			case 28695:
				result = "Twofish 192";
				break;
			case 28696:
				result = "Twofish 256";
				break;
			case 28697:
				result = "Camellia 128";
				break;
			case 28698:
				result = "Camellia 192";
				break;
			case 28699:
				result = "Camellia 256";
				break;
			case 28700:
				result = "Serpent 128";
				break;
			case 28701:
				result = "Serpent 192";
				break;
			case 28702:
				result = "Serpent 256";
				break;
			case 28704:
				result = "SEED";
				break;
			case 28705:
				result = "Rabbit";
				break;
			case 28706:
				result = "Symmetric";
				break;
			case 28707:
				result = "GOST 28149-89";
				break;

			// Hash algorithms
			case 28929:
				// Digest names for 28929 to 28941. This includes CRC-32 (28938), which has no OID
				// mapping in this class.
				result = "SHA-1";
				break;
			case 28930:
				result = "MD5";
				break;
			case 28931:
				result = "MD2";
				break;
			case 28932:
				result = "SHA-256";
				break;
			case 28933:
				result = "SHA-384";
				break;
			case 28934:
				result = "SHA-512";
				break;
			case 28935:
				result = "SHA-224";
				break;
			case 28936:
				result = "MD4";
				break;
			case 28937:
				result = "RIPEMD-160";
				break;
			case 28938:
				result = "CRC-32";
				break;
			case 28939:
				result = "SSL 3";
				break;
			case 28940:
				result = "GOST R 34.11-94";
				break;
			case 28941:
				result = "Whirlpool";
				break;

			// MAC algorithms
			case 29441:
				// MAC names. 29460 and 29461 are the two GOST MAC codes, 0x7314 and 0x7315.
				result = "HMAC SHA-1";
				break;
			case 29442:
				result = "HMAC SHA-224";
				break;
			case 29443:
				result = "HMAC SHA-256";
				break;
			case 29444:
				result = "HMAC SHA-384";
				break;
			case 29445:
				result = "HMAC SHA-512";
				break;
			case 29446:
				result = "HMAC MD5";
				break;
			case 29447:
				result = "HMAC RIPEMD";
				break;
			case 29448:
				result = "HMAC";
				break;
			case 29456:
				result = "UMAC-32";
				break;
			case 29457:
				result = "UMAC-64";
				break;
			case 29458:
				result = "UMAC-96";
				break;
			case 29459:
				result = "UMAC-128";
				break;
			case 29460:
				result = "GOST 28147-89";
				break;
			case 29461:
				result = "GOST R 34.11-94";
				break;

			// Asymmetric keys
			case 29697:
				// Public-key names for 29697 to 29706 (0x7401 to 0x740A), with no gaps.
				result = "RSA";
				break;
			case 29698:
				result = "DSA";
				break;
			case 29699:
				result = "ElGamal";
				break;
			case 29700:
				result = "GOST R 34.10-94";
				break;
			case 29701:
				result = "EC";
				break;
			case 29702:
				result = "ECDSA";
				break;
			case 29703:
				result = "DH";
				break;
			case 29704:
				result = "SRP";
				break;
			case 29705:
				result = "ECDH";
				break;
			case 29706:
				result = "GOST R 34.10-01";
				break;

			default:
				// Both the 0x7FFF failure code and 0xFFFF land here, as does any code between the
				// listed ones. The Object[] passes the code to SBStrUtils.Format boxed as an
				// Integer.
				result = SBStrUtils.Format("Unknown (0x%.4H)", new Object[] { Integer.valueOf(Algorithm) });
		}

		return result;
	}

	
	/**
	 * Chains two lookups: GetAlgorithmByOID with the 0x74xx scan switched off, then
	 * GetAlgorithmNameByAlgorithm on the resulting code. An RSA key OID therefore reports the name
	 * for code 0, and null or unknown input goes through 32767 to the default "Unknown" text.
	 */
	public static final String GetAlgorithmNameByOID(byte[] OID) 
	{
		// Overwritten on the next line.
		String result = "";

		result = GetAlgorithmNameByAlgorithm(GetAlgorithmByOID(OID, false));

		return result;
	}

	
	/**
	 * Gives the digest code implied by a signature code. For example, 18 gives 28932
	 * (SB_ALGORITHM_DGST_SHA256), and 25 and 26 both give 28940. Codes 0, 4, 11, 12, 16 and 22
	 * have no case and give 32767.
	 */
	public static final int GetHashAlgorithmBySigAlgorithm(int Algorithm) 
	{
		// Each case returns directly, so there is no fall-through and no shared result variable.
		switch (Algorithm) 
		{
			// 1 gives MD2 (28931), 2 gives MD5 (28930), and 3 and 5 both give SHA-1 (28929).
			case 1:
				return 28931;
			case 2:
				return 28930;
			case 3:
				return 28929;
			case 5:
				return 28929;
			case 7:
				return 28935;
			case 8:
				return 28932;
			case 9:
				return 28933;
			case 10:
				return 28934;
			case 13:
				return 28937;
			case 15:
				return 28929;
			case 17:
				return 28935;
			case 18:
				return 28932;
			case 19:
				return 28933;
			case 20:
				return 28934;
			// Both GOST signature codes share digest 28940, so the digest alone cannot tell 25
			// from 26.
			case 25:
				return 28940;
			case 26:
				return 28940;
			case 27:
				return 28929;
			case 28:
				return 28935;
			case 29:
				return 28932;
			case 30:
				return 28933;
			case 31:
				return 28934;
			case 32:
				return 28937;
			// 33 gives Whirlpool, 28941 (0x710D), the highest digest code.
			case 33:
				return 28941;

			default:
				// Codes without a case, including 32767 itself, return 32767, so chained lookups
				// stay at the failure value.
				return 32767;
		}
	}

	
	/**
	 * Maps seven digests to HMAC codes: SHA-1 28929 to 29441, MD5 28930 to 29446, SHA-256 to
	 * 29443, SHA-384 to 29444, SHA-512 to 29445, SHA-224 to 29442, and RIPEMD-160 to 29447. MD2,
	 * MD4, GOST and Whirlpool digests give 32767.
	 */
	public static final int GetHMACAlgorithmByHashAlgorithm(int Algorithm) 
	{
		switch (Algorithm) 
		{
			case 28929:
				return 29441;
			case 28930:
				return 29446;
			case 28932:
				return 29443;
			case 28933:
				return 29444;
			case 28934:
				return 29445;
			case 28935:
				return 29442;
			case 28937:
				return 29447;

			default:
				return 32767;
		}
	}

	
	/**
	 * The inverse of GetHMACAlgorithmByHashAlgorithm over the same seven pairs. Applying one
	 * method after the other gives back the original code; for example, 28935 goes to 29442 and
	 * back to 28935.
	 */
	public static final int GetHashAlgorithmByHMACAlgorithm(int Algorithm) 
	{
		switch (Algorithm) 
		{
			case 29441:
				return 28929;
			case 29442:
				return 28935;
			case 29443:
				return 28932;
			case 29444:
				return 28933;
			case 29445:
				return 28934;
			case 29446:
				return 28930;
			case 29447:
				return 28937;

			default:
				return 32767;
		}
	}

	
	/**
	 * Builds a signature code from a key code and a digest code. Only the EC key (21) is handled,
	 * with five SHA digests: SHA-1 gives 15, SHA-224 17, SHA-256 18, SHA-384 19 and SHA-512 20.
	 * For example, (21, 28932) gives 18, while (0, 28932) and (21, 28930) give 32767.
	 */
	public static final int GetSigAlgorithmByHashAlgorithm(int BasePKAlg, int HashAlg) 
	{
		// Starts at the failure value, so a non-EC key or an unhandled digest returns it without
		// needing a default branch.
		int result = 32767;

		// Only EC keys are mapped to ECDSA signature algorithms
		if (BasePKAlg == 21) 
		{
			// This switch has no default, so an unhandled digest leaves result at 32767.
			switch (HashAlg) 
			{
				case 28929:
					result = 15;
					break;
				case 28932:
					result = 18;
					break;
				case 28933:
					result = 19;
					break;
				case 28934:
					result = 20;
					break;
				case 28935:
					result = 17;
					break;
			}
		}

		return result;
	}


	// Returns a key algorithm that corresponds to the specified signature algorithm constant.
	// Returns 32767 (unknown) in case of failure.
	public static final int GetKeyAlgorithmBySigAlgorithm(int sigAlgorithm)
	{
		// RSA-family codes (1, 2, 3, 7 to 10, 13 and 33) give key 0, SHA-1 DSA 5 gives 4, RSA-PSS
		// 11 stays 11, ECDSA codes 15 to 20 and 22 give 21, and GOST 25 and 26 give 23 and 24. For
		// example, 8 gives 0.
		switch (sigAlgorithm)
		{
		// 1, 2 and 3 share one return by falling through their empty case labels.
		case 1 :
		case 2 :
		case 3 :
			return 0;
		case 5 :
			return 4;
		case 7 :
		case 8 :
		case 9 :
		case 10 :
			return 0;
		// RSA-PSS is its own key code, so a round trip through GetSigAlgorithmByKeyAlgorithm gives
		// 11 in both directions.
		case 11 :
			return 11;
		case 13 :
			return 0;
		case 15 :
		case 16 :
		case 17 :
		case 18 :
		case 19 :
		case 20 :
		case 22 :
			// The seven ECDSA signature codes fall through to a single return of 21.
			return 21;
		case 25 :
			return 23;
		case 26 :
			return 24;
		case 33 :
			return 0;
		default :
			return 32767;
		}
	}


	// Returns a signature algorithm that corresponds to the specified key algorithm constant.
	// Returns 32767 (unknown) in case of failure.
	public static final int GetSigAlgorithmByKeyAlgorithm(int keyAlgorithm)
	{
		// One default signature per key code: RSA 0 gives 3, DSA 4 gives 5, RSA-PSS 11 gives 11,
		// EC 21 gives 15, and GOST 23 and 24 give 25 and 26. Passing the result to
		// GetKeyAlgorithmBySigAlgorithm restores the key, so 21 goes to 15 and back to 21. The
		// reverse does not hold in general: 8 gives key 0, which gives signature 3.
		switch (keyAlgorithm)
		{
		case 0 : return 3;
		case 4 : return 5;
		case 11 : return 11;
		case 21 : return 15;
		case 23 : return 25;
		case 24 : return 26;
		}
		// Reached for any key code without a case, such as 6 (DH) or 12 (RSA-OAEP), since the
		// switch above has no default.
		return 32767;
	}


	// Determines if a given algorithm is a symmetric key algorithm
	public static final boolean IsSymmetricKeyAlgorithm(int algorithm)
	{
		// The mask 0x7FFFFF00 drops the low byte and the sign bit, keeping bits 8 to 30; only
		// values that reduce to 0x7000 pass. For example, 28673 (0x7001) reduces to 0x7000 and
		// passes, while 0x7203 reduces to 0x7200 and fails. A negative int whose lower bits read
		// 0x70xx also passes, because its sign bit is masked away.
		boolean result = ((algorithm & 0x7FFFFF00) == 0x7000);
		return result;
	}


	// Determines if a given algorithm is a hash function
	public static final boolean IsHashAlgorithm(int algorithm)
	{
		// The same mask. 28932 (0x7104) reduces to 0x7100 and passes, as does any value from
		// 0x7100 to 0x71FF, whether or not it has a constant.
		boolean result = ((algorithm & 0x7FFFFF00) == 0x7100);
		return result;
	}


	// Determines if a given algorithm is a MAC algorithm
	public static final boolean IsMACAlgorithm(int algorithm)
	{
		// The same mask, testing for block 0x7300. 29441 (0x7301) and 29460 (0x7314) pass, while
		// the password-based 0x72xx codes do not.
		boolean result = ((algorithm & 0x7FFFFF00) == 0x7300);
		return result;
	}


	// Determines if a given algorithm is a public-key algorithm
	public static final boolean IsPublicKeyAlgorithm(int algorithm)
	{
		// The same mask, testing for block 0x7400. The small certificate key codes such as 0 (RSA)
		// or 21 (EC) fail until NormalizeAlgorithmConstant maps them into this block; for example,
		// 21 becomes 29701 (0x7405) and then passes.
		boolean result = ((algorithm & 0x7FFFFF00) == 0x7400);
		return result;
	}


	// Used internally.
	// Makes sure numerically equal algorithm constants are presented via the same id value.
	public static final int NormalizeAlgorithmConstant(int value)
	{
		// Folds the small certificate codes of the RSA, DSA and EC families into the public-key
		// codes 29697, 29698 and 29701, and 0xFFFF into 0x7FFF. All other values pass through
		// unchanged. None of the four outputs is itself a case, so applying the method twice gives
		// the same result as applying it once.
		switch (value)
		{
		// RSA-based codes, including RSA-PSS 11, RSA-OAEP 12 and Whirlpool with RSA 33, become
		// 29697 (0x7401), which GetOIDByPKAlgorithm and GetOIDByAlgorithm map to
		// SB_OID_RSAENCRYPTION.
		case 0 : case 2 : case 3 : case 7 : case 8 : case 9 : case 10 : case 11 : case 12 : case 13 : case 33 : return 29697;
		// Plain DSA 4 and SHA-1 DSA 5 become 29698 (0x7402), the DSA public-key code.
		case 4 : case 5 : return 29698;
		// The EC and ECDSA codes from 15 to 22 all become 29701 (0x7405), which
		// GetOIDByPKAlgorithm maps to SB_OID_EC_KEY. Two different ECDSA signature codes therefore
		// normalize to the same value.
		case 15 : case 16 : case 17 : case 18 : case 19 : case 20 : case 21 : case 22 : return 29701;
		// 65535 is SB_CERT_ALGORITHM_UNKNOWN (0xFFFF) and 32767 is SB_ALGORITHM_UNKNOWN, so the
		// two failure markers compare equal after normalizing.
		case 65535 : return 32767;
		}
		// Values with no case, such as 6 (DH), 23, 24 or any 0x7xxx code, come back unchanged.
		return value;
	}
}
