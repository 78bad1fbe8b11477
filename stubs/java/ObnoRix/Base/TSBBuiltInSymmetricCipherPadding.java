// Stands in for a missing part of the bundled library: the enumeration TSBBuiltInSymmetricCipherPadding.
package ObnoRix.Base;

public enum TSBBuiltInSymmetricCipherPadding
{
	cpNone, cpPKCS5;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
