// Stands in for a missing part of the bundled library: the enumeration TSBBuiltInSymmetricCryptoOperation.
package ObnoRix.Base;

public enum TSBBuiltInSymmetricCryptoOperation
{
	coNone, coEncryption, coDecryption;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
