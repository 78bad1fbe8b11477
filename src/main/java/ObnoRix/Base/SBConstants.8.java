package ObnoRix.Base;

// Static helpers of the SBConstants class that map signature and key algorithm constants to
// each other, test which family an algorithm belongs to by its bit mask, and normalise
// algorithm constant values.
public final class SBConstants
{
	// Returns a key algorithm that corresponds to the specified signature algorithm constant.
	// Returns 32767 (unknown) in case of failure.
	public static final int GetKeyAlgorithmBySigAlgorithm(int sigAlgorithm)
	{
		switch (sigAlgorithm)
		{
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
		// This is not the inverse of GetKeyAlgorithmBySigAlgorithm. Signature 1 gives key 0, which
		// gives signature 3.
		switch (keyAlgorithm)
		{
		case 0 : return 3;
		case 4 : return 5;
		case 11 : return 11;
		case 21 : return 15;
		case 23 : return 25;
		case 24 : return 26;
		}
		return 32767;
	}

	// Determines if a given algorithm is a symmetric key algorithm
	public static final boolean IsSymmetricKeyAlgorithm(int algorithm)
	{
		// The mask drops the low byte and the sign bit, so a whole block of 256 values forms one
		// family. For example, 0x7012 & mask = 0x7000. The other family tests use the same mask.
		boolean result = ((algorithm & 0x7FFFFF00) == 0x7000);
		return result;
	}

	// Determines if a given algorithm is a hash function
	public static final boolean IsHashAlgorithm(int algorithm)
	{
		boolean result = ((algorithm & 0x7FFFFF00) == 0x7100);
		return result;
	}

	// Determines if a given algorithm is a MAC algorithm
	public static final boolean IsMACAlgorithm(int algorithm)
	{
		boolean result = ((algorithm & 0x7FFFFF00) == 0x7300);
		return result;
	}

	// Determines if a given algorithm is a public-key algorithm
	public static final boolean IsPublicKeyAlgorithm(int algorithm)
	{
		boolean result = ((algorithm & 0x7FFFFF00) == 0x7400);
		return result;
	}

	// Used internally.
	// Makes sure numerically equal algorithm constants are presented via the same id value.
	public static final int NormalizeAlgorithmConstant(int value)
	{
		switch (value)
		{
		// 29697 is 0x7401, so every result here falls in the 0x74xx block that
		// IsPublicKeyAlgorithm accepts.
		case 0 : case 2 : case 3 : case 7 : case 8 : case 9 : case 10 : case 11 : case 12 : case 13 : case 33 : return 29697;
		case 4 : case 5 : return 29698;
		case 15 : case 16 : case 17 : case 18 : case 19 : case 20 : case 21 : case 22 : return 29701;
		// 32767 is 0x7FFF, which no family test accepts.
		case 65535 : return 32767;
		}
		// Values not listed, including 1, pass through unchanged.
		return value;
	}

}
