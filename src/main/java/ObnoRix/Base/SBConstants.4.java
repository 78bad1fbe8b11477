package ObnoRix.Base;

/**
 * Lookup tables between ASN.1 object identifiers and the integer algorithm codes used elsewhere in
 * the library.
 */
public final class SBConstants {

	/**
	 * Maps a PBE or PBKDF2 OID to its algorithm code and returns 0x7FFF when nothing matches. Each
	 * code has exactly one OID here, so this and GetOIDByPBEAlgorithm are exact inverses over the
	 * 13 listed codes.
	 */
	public static final int GetPBEAlgorithmByOID(byte[] OID)
	{
		int result;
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
		return result;
	}

	/**
	 * Inverse of GetPBEAlgorithmByOID. Keep both methods in step when adding a scheme, or a round
	 * trip will lose it.
	 */
	public static final byte[] GetOIDByPBEAlgorithm(int Algorithm)
	{
		byte[] result;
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
				// An unknown code gives an empty buffer, never null, so callers test the length.
				result = SBUtils.EmptyBuffer();
				break;
		}
		return result;
	}

	/**
	 * Maps a public key OID to an algorithm code by content comparison and returns 0x7FFF when
	 * nothing matches. Because the RSA result is 0, callers must not treat 0 as "not found".
	 */
	public static final int GetPKAlgorithmByOID(byte[] OID)
	{
		int result;
		// RSAENCRYPTION, EA_RSA and RSASIGNATURE_RIPEMD160_ISO9796 all map to 0, and DSA and
		// DSA_ALT both map to 0x0004. Looking the code back up with GetOIDByPKAlgorithm gives only
		// SB_OID_RSAENCRYPTION or SB_OID_DSA, so a round trip can change the OID.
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
		return result;
	}

	/**
	 * Maps a public key algorithm code to its OID. Unknown codes, including the 0x7FFF returned
	 * for unmatched OIDs, yield an empty buffer rather than null.
	 */
	public static final byte[] GetOIDByPKAlgorithm(int Algorithm)
	{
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
			// These codes resolve to the same OIDs as 0x0000, 0x0004, 0x0015 and 0x0006, with
			// 0x7405 and 0x7409 both giving SB_OID_EC_KEY. GetPKAlgorithmByOID never returns them,
			// so an OID looked up from one of these codes comes back as the low code, for example
			// 0x7401 to SB_OID_RSAENCRYPTION to 0.
			case 0x7401:
				result = TBufferTypeConst.assign(SB_OID_RSAENCRYPTION);
				break;
			case 0x7402:
				result = TBufferTypeConst.assign(SB_OID_DSA);
				break;
			case 0x7405:
				result = TBufferTypeConst.assign(SB_OID_EC_KEY);
				break;
			case 0x7407:
				result = TBufferTypeConst.assign(SB_OID_DH);
				break;
			case 0x7409:
				result = TBufferTypeConst.assign(SB_OID_EC_KEY);
				break;
			default:
				result = SBUtils.EmptyBuffer();
				break;
		}
		return result;
	}


	// RSA public key encryption
	public static TBufferTypeConst SB_OID_RSAENCRYPTION;
	/**
	 * Accepted by GetPKAlgorithmByOID as an RSA identifier mapping to 0, but never returned by
	 * GetOIDByPKAlgorithm.
	 */
	public static TBufferTypeConst SB_OID_EA_RSA;
	// RSA probabilistic signature scheme
	public static TBufferTypeConst SB_OID_RSAPSS;
	// RSA optimal asymmetric encryption padding
	public static TBufferTypeConst SB_OID_RSAOAEP;
	// Digital Signature Algorithm
	public static TBufferTypeConst SB_OID_DSA;
	// Alternative Digital Signature Algorithm identifier
	public static TBufferTypeConst SB_OID_DSA_ALT;
	// Public key for Diffie-Hellman algorithm
	public static TBufferTypeConst SB_OID_DH;
	// Digital signatures with ISO9796 encoding
	public static TBufferTypeConst SB_OID_RSASIGNATURE_RIPEMD160_ISO9796;
	// PBE with MD2 and DES (CBC)
	public static TBufferTypeConst SB_OID_PBE_MD2_DES;
	// PBE with MD2 and RC2 (CBC)
	public static TBufferTypeConst SB_OID_PBE_MD2_RC2;
	// PBE with MD5 and DES(CBC)
	public static TBufferTypeConst SB_OID_PBE_MD5_DES;
	// PBE with MD5 and RC2(CBC)
	public static TBufferTypeConst SB_OID_PBE_MD5_RC2;
	// PBE with SHA-1 and DES (CBC)
	public static TBufferTypeConst SB_OID_PBE_SHA1_DES;
	// PBE with SHA-1 and RC2 (CBC)
	public static TBufferTypeConst SB_OID_PBE_SHA1_RC2;
	// PBES2 password-based encryption scheme
	public static TBufferTypeConst SB_OID_PBES2;
	// PBKDF2 key derivation
	public static TBufferTypeConst SB_OID_PBKDF2;
	// PBE with SHA-1 and 128-bit RC4
	public static TBufferTypeConst SB_OID_PBE_SHA1_RC4_128;
	// PBE with SHA-1 and 40-bit RC4
	public static TBufferTypeConst SB_OID_PBE_SHA1_RC4_40;
	// PBE with SHA-1 and Triple-DES
	public static TBufferTypeConst SB_OID_PBE_SHA1_3DES;
	// PBE with SHA-1 and 128-bit RC2
	public static TBufferTypeConst SB_OID_PBE_SHA1_RC2_128;
	// PBE with SHA-1 and 40-bit RC2
	public static TBufferTypeConst SB_OID_PBE_SHA1_RC2_40;
	// GOST r3410-2001 public key
	public static TBufferTypeConst SB_OID_GOST_R3410_2001;
	// GOST r3410-94 public key
	public static TBufferTypeConst SB_OID_GOST_R3410_1994;
	// Elliptic Curve Cryptography Algorithm
	public static TBufferTypeConst SB_OID_EC_KEY;

}
