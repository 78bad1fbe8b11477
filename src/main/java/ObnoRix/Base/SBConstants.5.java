package ObnoRix.Base;

/**
 * Object identifiers for key, signature and hash algorithms, with lookups between them and integer
 * algorithm codes. Signature codes and hash codes are separate numberings, so a hash code passed
 * to a signature lookup, or the reverse, falls through to the not-found result.
 */
public final class SBConstants {
    /**
     * These fields are not final. The lookups read their current content on every call, so
     * changing one changes both directions of every mapping that uses it.
     */
    public static TBufferTypeConst SB_OID_RSAENCRYPTION;
    public static TBufferTypeConst SB_OID_RSAPSS;
    public static TBufferTypeConst SB_OID_RSAOAEP;
    public static TBufferTypeConst SB_OID_DSA;
    public static TBufferTypeConst SB_OID_DSA_SHA1_ALT;

    public static TBufferTypeConst SB_OID_SHA1_RSAENCRYPTION;
    public static TBufferTypeConst SB_OID_SHA1_RSAENCRYPTION2;
    public static TBufferTypeConst SB_OID_SHA224_RSAENCRYPTION;
    public static TBufferTypeConst SB_OID_SHA256_RSAENCRYPTION;
    public static TBufferTypeConst SB_OID_SHA384_RSAENCRYPTION;
    public static TBufferTypeConst SB_OID_SHA512_RSAENCRYPTION;
    public static TBufferTypeConst SB_OID_RSASIGNATURE_RIPEMD160;
    public static TBufferTypeConst SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS;
    public static TBufferTypeConst SB_OID_MD2_RSAENCRYPTION;
    public static TBufferTypeConst SB_OID_MD5_RSAENCRYPTION;

    public static TBufferTypeConst SB_OID_SHA1_DSA;

    public static TBufferTypeConst SB_OID_MD2;
    public static TBufferTypeConst SB_OID_MD4;
    public static TBufferTypeConst SB_OID_MD5;
    public static TBufferTypeConst SB_OID_SHA1;
    public static TBufferTypeConst SB_OID_SHA224;
    public static TBufferTypeConst SB_OID_SHA256;
    public static TBufferTypeConst SB_OID_SHA384;
    public static TBufferTypeConst SB_OID_SHA512;
    public static TBufferTypeConst SB_OID_RIPEMD160;
    public static TBufferTypeConst SB_OID_WHIRLPOOL;

    public static TBufferTypeConst SB_OID_GOST_R3410_2001;
    public static TBufferTypeConst SB_OID_GOST_R3410_1994;
    public static TBufferTypeConst SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001;
    public static TBufferTypeConst SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994;
    public static TBufferTypeConst SB_OID_GOST_R3411_1994;

    public static TBufferTypeConst SB_OID_ECDSA_SHA1;
    public static TBufferTypeConst SB_OID_ECDSA_RECOMMENDED;
    public static TBufferTypeConst SB_OID_ECDSA_SHA224;
    public static TBufferTypeConst SB_OID_ECDSA_SHA256;
    public static TBufferTypeConst SB_OID_ECDSA_SHA384;
    public static TBufferTypeConst SB_OID_ECDSA_SHA512;
    public static TBufferTypeConst SB_OID_ECDSA_SPECIFIED;
    public static TBufferTypeConst SB_OID_ECDSA_PLAIN_SHA1;
    public static TBufferTypeConst SB_OID_ECDSA_PLAIN_SHA224;
    public static TBufferTypeConst SB_OID_ECDSA_PLAIN_SHA256;
    public static TBufferTypeConst SB_OID_ECDSA_PLAIN_SHA384;
    public static TBufferTypeConst SB_OID_ECDSA_PLAIN_SHA512;
    public static TBufferTypeConst SB_OID_ECDSA_PLAIN_RIPEMD160;

    // Returns 32767 when the OID is not a known signature algorithm.
    public static final int GetSigAlgorithmByOID(byte[] OID) {
        // Several OIDs map to one code: both SHA1_RSAENCRYPTION variants give 3, SHA1_DSA and
        // DSA_SHA1_ALT give 5, and each GOST signature OID and its bare key OID give 25 or 26.
        // GetOIDBySigAlgorithm returns only the first OID of each pair, so going from OID to code
        // and back does not always return the input.
        int result;
        // Matching compares byte content, and the first matching branch wins. If two constants
        // ever held equal bytes, the earlier branch would decide the code.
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

        // Check for 32767 before passing the code on. GetOIDBySigAlgorithm turns it into an empty
        // buffer rather than failing.
        return result;
    }

    // Unmapped algorithm identifiers yield an empty buffer.
    public static final byte[] GetOIDBySigAlgorithm(int Algorithm) {
        byte[] result;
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
            // RSAOAEP is reachable only in this direction. GetSigAlgorithmByOID does not test for
            // it and returns 32767.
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
            // This is a second code for ECDSA_RECOMMENDED. GetSigAlgorithmByOID maps that OID back
            // to 16, not 29702.
            case 29702:
                result = TBufferTypeConst.assign(SB_OID_ECDSA_RECOMMENDED);
                break;
            // Codes 0 and 4, which GetSigAlgorithmByOID returns for RSAENCRYPTION and DSA, land
            // here and yield an empty buffer. So do the not-found code 32767 and every hash code.
            default:
                result = SBUtils.EmptyBuffer();
        }

        return result;
    }

    // Returns 32767 when the OID is not a known hash algorithm.
    public static final int GetHashAlgorithmByOID(byte[] OID) {
        int result;
        // Hash codes run from 28929 to 28941, with 28938 and 28939 unused. Every code returned
        // here has a case in GetOIDByHashAlgorithm that gives back the same constant, so for these
        // eleven OIDs the round trip is exact.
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

        // The same 32767 sentinel as the signature lookup, which GetOIDByHashAlgorithm also maps
        // to an empty buffer.
        return result;
    }

    // Unmapped algorithm identifiers yield an empty buffer.
    public static final byte[] GetOIDByHashAlgorithm(int Algorithm) {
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
            // Reached by 28938, 28939, the not-found code 32767, and all signature codes.
            default:
                result = SBUtils.EmptyBuffer();
        }
        return result;
    }
}
