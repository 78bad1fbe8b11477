package ObnoRix.Base;

/**
 * Holds algorithm OID constants and the table that turns numeric algorithm codes into them.
 */
public final class SBConstants {
	
	/**
	 * These fields are not final, so GetOIDByAlgorithm reads whatever each one holds at the moment
	 * of the call, not a value fixed at class load.
	 */
	public static TBufferTypeConst SB_OID_RC4;
    public static TBufferTypeConst SB_OID_RSAENCRYPTION;
    public static TBufferTypeConst SB_OID_DSA;

    public static TBufferTypeConst SB_OID_DH;

    public static TBufferTypeConst SB_OID_DES_EDE3_CBC;
    public static TBufferTypeConst SB_OID_RC2_CBC;
    public static TBufferTypeConst SB_OID_DES_CBC;
    public static TBufferTypeConst SB_OID_RSASIGNATURE_RIPEMD160;
    public static TBufferTypeConst SB_OID_AES128_CBC;
    public static TBufferTypeConst SB_OID_AES192_CBC;
    public static TBufferTypeConst SB_OID_AES256_CBC;

    public static TBufferTypeConst SB_OID_SERPENT128_CBC;
    public static TBufferTypeConst SB_OID_SERPENT192_CBC;
    public static TBufferTypeConst SB_OID_SERPENT256_CBC;

    public static TBufferTypeConst SB_OID_CAST5_CBC;
    public static TBufferTypeConst SB_OID_BLOWFISH_CBC;

    public static TBufferTypeConst SB_OID_CAMELLIA128_CBC;
    public static TBufferTypeConst SB_OID_CAMELLIA192_CBC;
    public static TBufferTypeConst SB_OID_CAMELLIA256_CBC;

    public static TBufferTypeConst SB_OID_IDENTITY_ELDOS;
    public static TBufferTypeConst SB_OID_TWOFISH128_ELDOS;
    public static TBufferTypeConst SB_OID_TWOFISH256_ELDOS;
    public static TBufferTypeConst SB_OID_TWOFISH192_ELDOS;

    public static TBufferTypeConst SB_OID_MGF1;

    public static TBufferTypeConst SB_OID_MD2;
    public static TBufferTypeConst SB_OID_MD4;
    public static TBufferTypeConst SB_OID_MD5;
    public static TBufferTypeConst SB_OID_SHA1;
    public static TBufferTypeConst SB_OID_SHA224;
    public static TBufferTypeConst SB_OID_SHA256;
    public static TBufferTypeConst SB_OID_SHA384;
    public static TBufferTypeConst SB_OID_SHA512;
    public static TBufferTypeConst SB_OID_RIPEMD160;

    public static TBufferTypeConst SB_OID_SSL3;
    public static TBufferTypeConst SB_OID_WHIRLPOOL;

    // hmacs
    public static TBufferTypeConst SB_OID_HMACSHA1;
    public static TBufferTypeConst SB_OID_HMACSHA224;
    public static TBufferTypeConst SB_OID_HMACSHA256;
    public static TBufferTypeConst SB_OID_HMACSHA384;
    public static TBufferTypeConst SB_OID_HMACSHA512;

    // umac
    public static TBufferTypeConst SB_OID_UMAC32;
    public static TBufferTypeConst SB_OID_UMAC64;
    public static TBufferTypeConst SB_OID_UMAC96;
    public static TBufferTypeConst SB_OID_UMAC128;

    // GOST 
    public static TBufferTypeConst SB_OID_GOST_28147_1989;
    public static TBufferTypeConst SB_OID_GOST_28147_1989_MAC;

    public static TBufferTypeConst SB_OID_GOST_R3410_2001;
    public static TBufferTypeConst SB_OID_GOST_R3410_1994;
    public static TBufferTypeConst SB_OID_GOST_R3411_1994;

    public static TBufferTypeConst SB_OID_ECDSA_RECOMMENDED;
    
    // Maps an algorithm code to its OID; codes not listed here are looked up as signature algorithms.
    public static final byte[] GetOIDByAlgorithm(int Algorithm)
    {
        // Every listed case returns TBufferTypeConst.assign of a field, so a field that was never
        // set reaches the caller through assign unchecked.
        switch (Algorithm) {
            // Codes 0, 4 and 6 return the same OIDs as 29697, 29698 and 29703. Either numbering of
            // RSA, DSA or DH therefore resolves to one identifier, and changing one case without
            // its partner splits them.
            case 0:
                return TBufferTypeConst.assign(SB_OID_RSAENCRYPTION);
            case 4:
                return TBufferTypeConst.assign(SB_OID_DSA);
            case 6:
                return TBufferTypeConst.assign(SB_OID_DH);
            case 13:
                return TBufferTypeConst.assign(SB_OID_RSASIGNATURE_RIPEMD160);
            // 513 sits apart from the numeric bands below; it is the only code that yields MGF1.
            case 513:
                return TBufferTypeConst.assign(SB_OID_MGF1);

            // Cipher codes run from 28673 to 28707 with gaps, for example 28680 and 28681. A gap
            // is not rejected here; it falls through to the default branch.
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

            // Hash codes run from 28929 to 28941. 28938 has no case and goes to the default
            // branch.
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

            // HMAC codes are 29441 to 29445, in the same SHA order as the HMAC fields.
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

            // UMAC codes 29456 to 29459 rise with tag size, from 32 to 128; 29460 is the GOST MAC.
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

            // Public-key codes run from 29697 to 29706. 29699, 29701, 29704 and 29705 have no case
            // here.
            case 29697:
                return TBufferTypeConst.assign(SB_OID_RSAENCRYPTION);
            case 29698:
                return TBufferTypeConst.assign(SB_OID_DSA);
            case 29700:
                return TBufferTypeConst.assign(SB_OID_GOST_R3410_1994);
            case 29702:
                return TBufferTypeConst.assign(SB_OID_ECDSA_RECOMMENDED);
            case 29703:
                return TBufferTypeConst.assign(SB_OID_DH);
            case 29706:
                return TBufferTypeConst.assign(SB_OID_GOST_R3410_2001);

            // No branch throws. Any unlisted code, negatives included, is passed on unchanged, so
            // the result for unknown codes is decided entirely by GetOIDBySigAlgorithm.
            default:
            	return GetOIDBySigAlgorithm(Algorithm);
        }
    }
}
