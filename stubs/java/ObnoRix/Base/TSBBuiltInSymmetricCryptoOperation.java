package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBBuiltInSymmetricCryptoOperation.
public enum TSBBuiltInSymmetricCryptoOperation
{
	coNone, coEncryption, coDecryption;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
