package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBBuiltInSymmetricCipherPadding.
public enum TSBBuiltInSymmetricCipherPadding
{
	cpNone, cpPKCS5;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
