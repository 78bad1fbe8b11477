package ObnoRix.Base;

/**
 * This is a final class holding only static members and is never subclassed. The int algorithm
 * codes are plain numbers, so code that stores or compares them depends on each value staying the
 * same. Renumbering an existing entry silently changes the meaning of every such number. New codes
 * must not collide with 0x201, 0x202 or the 0xFFFF value used for an unknown algorithm.
 */
public final class SBConstants
{
		/**
		 * The certificate algorithm codes run without gaps from 0 to 33. A new code should take 34
		 * so the values stay unique and contiguous, well below the MGF1 values starting at 0x201.
		 */
		public static final int SB_CERT_ALGORITHM_ID_RSA_ENCRYPTION = 0;
  /**
   * SHA224 through SHA512 with RSA are contiguous at 7..10, but SHA1 with RSA sits apart at 3.
   */
  public static final int SB_CERT_ALGORITHM_MD2_RSA_ENCRYPTION = 1;
  public static final int SB_CERT_ALGORITHM_MD5_RSA_ENCRYPTION = 2;
  public static final int SB_CERT_ALGORITHM_SHA1_RSA_ENCRYPTION = 3;
  public static final int SB_CERT_ALGORITHM_ID_DSA = 4;
  public static final int SB_CERT_ALGORITHM_ID_DSA_SHA1 = 5;
  /**
   * A Diffie-Hellman code sits between the DSA code (5) and the SHA-2 RSA codes (7). A numeric
   * range across 0..10 therefore does not select signature algorithms only.
   */
  public static final int SB_CERT_ALGORITHM_DH_PUBLIC = 6;
  /**
   * The RSA-based signature codes are not one contiguous range. They are 1-3, 7-10, 13 and 33. A
   * range check such as 7..10 covers only the SHA-2 RSA codes and misses this one and Whirlpool.
   */
  public static final int SB_CERT_ALGORITHM_SHA224_RSA_ENCRYPTION = 7;
  public static final int SB_CERT_ALGORITHM_SHA256_RSA_ENCRYPTION = 8;
  public static final int SB_CERT_ALGORITHM_SHA384_RSA_ENCRYPTION = 9;
  /**
   * The recommended ECDSA code lies between SHA1 (15) and SHA224 (17). The SHA-2 ECDSA codes are
   * contiguous only from 17 to 20.
   */
  public static final int SB_CERT_ALGORITHM_SHA512_RSA_ENCRYPTION = 10;
  /**
   * SHA224, SHA256, SHA384 and SHA512 with ECDSA take 17..20, in the same digest order as the RSA
   * codes 7..10. This makes each ECDSA code its RSA counterpart plus 10, for example 8 + 10 = 18
   * for SHA256. That relation does not extend to SHA1 (3 versus 15).
   */
  public static final int SB_CERT_ALGORITHM_ID_RSAPSS = 11;
  public static final int SB_CERT_ALGORITHM_ID_RSAOAEP = 12;
  public static final int SB_CERT_ALGORITHM_RSASIGNATURE_RIPEMD160 = 13;
  public static final int SB_CERT_ALGORITHM_ID_ELGAMAL = 14;
  /**
   * This general EC code follows the ECDSA signature block. The specified-ECDSA code comes after
   * it at 22, so the ECDSA-related codes span 15..22 with 21 inside that span.
   */
  public static final int SB_CERT_ALGORITHM_SHA1_ECDSA = 15;
  public static final int SB_CERT_ALGORITHM_RECOMMENDED_ECDSA = 16;
  /**
   * The four GOST codes occupy 23..26. The first two name only the R 34.10 signature (1994 and
   * 2001), and the last two pair it with R 34.11, in the same year order.
   */
  public static final int SB_CERT_ALGORITHM_SHA224_ECDSA = 17;
  public static final int SB_CERT_ALGORITHM_SHA256_ECDSA = 18;
  public static final int SB_CERT_ALGORITHM_SHA384_ECDSA = 19;
  public static final int SB_CERT_ALGORITHM_SHA512_ECDSA = 20;
  /**
   * The plain ECDSA codes are not a fixed offset from the ECDSA codes above. SHA1 maps 15 to 27
   * (+12), but SHA224 maps 17 to 28 (+11), because 16 has no plain counterpart. A mapping between
   * the two groups must use explicit pairs, not arithmetic.
   */
  public static final int SB_CERT_ALGORITHM_EC = 21;
  public static final int SB_CERT_ALGORITHM_SPECIFIED_ECDSA = 22;
  /**
   * SHA256, SHA384 and SHA512 plain ECDSA take 29..31, keeping the digest order used by 28 and by
   * the non-plain codes 17..20.
   */
  public static final int SB_CERT_ALGORITHM_GOST_R3410_1994 = 23;
  public static final int SB_CERT_ALGORITHM_GOST_R3410_2001 = 24;
  public static final int SB_CERT_ALGORITHM_GOST_R3411_WITH_R3410_1994 = 25;
  /**
   * RIPEMD160 has a plain ECDSA code (32) but no plain-less ECDSA code in this list. It appears
   * only here and as an RSA signature (13).
   */
  public static final int SB_CERT_ALGORITHM_GOST_R3411_WITH_R3410_2001 = 26;
  /**
   * This is the highest certificate algorithm code. It is out of digest order with the other RSA
   * codes, so lookup tables keyed by code need an entry at index 33 and at least 34 slots.
   */
  public static final int SB_CERT_ALGORITHM_SHA1_ECDSA_PLAIN = 27;
  public static final int SB_CERT_ALGORITHM_SHA224_ECDSA_PLAIN = 28;
  public static final int SB_CERT_ALGORITHM_SHA256_ECDSA_PLAIN = 29;
  public static final int SB_CERT_ALGORITHM_SHA384_ECDSA_PLAIN = 30;
  public static final int SB_CERT_ALGORITHM_SHA512_ECDSA_PLAIN = 31;
  public static final int SB_CERT_ALGORITHM_RIPEMD160_ECDSA_PLAIN = 32;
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

  public static char[] EncArr = new char[64];
  /**
   * These byte arrays are shared, mutable and non-final, like the char array above. Each starts
   * zero-filled, and its length is fixed here. Writing past the end, for example index 1 of this
   * one-byte array, throws ArrayIndexOutOfBoundsException, so sizes must change here before any
   * writer stores more bytes.
   */
  public static byte[] SpaceByteArray = new byte[1];
  public static byte[] ComaByteArray = new byte[1];
  public static byte[] LFByteArray = new byte[1];
  public static byte[] CRByteArray = new byte[1];
  /**
   * Two bytes, one each for CR and LF. The longer sequences below follow the same count: CRLFCRLF
   * is 2 x 2 = 4, CRCRLF is 3, and CRCRLFCRCRLF is 2 x 3 = 6.
   */
  public static byte[] CRLFByteArray = new byte[2];
  public static byte[] LFLFByteArray = new byte[2];
  /**
   * Four bytes, twice the length of CRLFByteArray. Any loop that searches for this sequence can
   * step over at most length - 4 start positions of its input.
   */
  public static byte[] CRLFCRLFByteArray = new byte[4];
  public static byte[] CRCRLFByteArray = new byte[3];
  /**
   * Six bytes, that is, the three-byte CRCRLF sequence twice. It must stay exactly twice the
   * length of CRCRLFByteArray for the names to hold.
   */
  public static byte[] CRCRLFCRCRLFByteArray = new byte[6];
  /**
   * This one-byte array and the base64Pad byte field further down are separate storage. Assigning
   * one leaves the other unchanged, so both must be set if both are read.
   */
  public static byte[] base64PadByteArray = new byte[1];
  /**
   * The length of 5 matches the count in the name. Callers that compare a prefix against this
   * array depend on the length staying 5.
   */
  public static byte[] FiveHyphens = new byte[5];
  /**
   * The length is fixed at 11 bytes. It is not derived from any string in this class, so a change
   * to the content it is meant to hold needs this size updated by hand.
   */
  public static byte[] BeginLine = new byte[11];
  /**
   * The length is fixed at 10 bytes, one less than BeginLine. It is sized independently and must
   * be adjusted together with whatever fills it.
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
   * The string ends in an octal escape for the NUL character, so its length() is 5, not 4: CR, LF,
   * CR, LF, then char 0. Code that compares it against the CRLFCRLFByteArray contents or the
   * CRLFStr text must account for that fifth character.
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
   * No initializer, so the reference is null until assigned. Indexing it before that throws
   * NullPointerException.
   */
  public static String[] BooleanStrings;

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
}
