// Stands in for a missing part of the bundled library: the enumeration TSBBuiltInSymmetricCryptoMode.
package ObnoRix.Base;

public enum TSBBuiltInSymmetricCryptoMode
{
	// the same order as TSBSymmetricCryptoMode
	cmDefault, cmECB, cmCBC, cmCTR, cmCFB8, cmCCM, cmGCM;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
