package ObnoRix.Base;

public final class SBConstants {
	/**
	 * Codes are grouped in numeric bands: signature algorithms below 1024, then symmetric ciphers,
	 * hashes, MACs and asymmetric key types from 28673 up. Some names repeat across bands, for
	 * example "RSA" for 0 and 29697, so a name cannot be mapped back to one code.
	 */
	public static final String GetAlgorithmNameByAlgorithm(int Algorithm) 
	{
		String result = "";

		switch (Algorithm) 
		{
			// Signature algorithms
			case 0:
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
			case 513:
				result = "MGF-1";
				break;
			case 514:
				result = "SHA-1 with MGF-1";
				break;

			// Symmetric keys
			case 28673:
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
				// Any int without a case ends up here, so the method gives a name instead of
				// rejecting the value. The code is put into the text so the unrecognized value
				// stays visible.
				result = SBStrUtils.Format("Unknown (0x%.4H)", new Object[] { Integer.valueOf(Algorithm) });
		}

		return result;
	}
	
	public static final String GetAlgorithmNameByOID(byte[] OID) 
	{
		String result = "";

		// The OID is first turned into a code. Any code returned without a case in the name table
		// comes back as the "Unknown" text.
		result = GetAlgorithmNameByAlgorithm(GetAlgorithmByOID(OID, false));

		return result;
	}
	
	/**
	 * Returns the hash bound to a signature code, for example 8 (SHA-256 with RSA) gives 28932
	 * (SHA-256). Codes with no hash, such as 0 (RSA) or 4 (DSA), give 32767. Codes 27 to 32 are
	 * mapped here but have no case in GetAlgorithmNameByAlgorithm, so their names print as
	 * "Unknown".
	 */
	public static final int GetHashAlgorithmBySigAlgorithm(int Algorithm) 
	{
		switch (Algorithm) 
		{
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
			case 33:
				return 28941;

			default:
				return 32767;
		}
	}
	
	/**
	 * This must stay the exact inverse of GetHashAlgorithmByHMACAlgorithm. A pair added to only
	 * one of them breaks round trips. Hashes without an HMAC code here, such as MD2 (28931) or MD4
	 * (28936), give 32767.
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
	 * The generic HMAC code 29448 and the UMAC and GOST MAC codes have no single hash, so they
	 * give 32767.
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
	
	public static final int GetSigAlgorithmByHashAlgorithm(int BasePKAlg, int HashAlg) 
	{
		int result = 32767;

		// Only EC keys are mapped to ECDSA signature algorithms
		if (BasePKAlg == 21) 
		{
			// A hash without a case here, such as MD5, leaves the 32767 "no algorithm" result in
			// place.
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
}
