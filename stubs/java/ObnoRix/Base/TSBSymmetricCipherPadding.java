// Stands in for a missing part of the bundled library: the enumeration TSBSymmetricCipherPadding.
package ObnoRix.Base;

public enum TSBSymmetricCipherPadding
{
	cpNone, cpPKCS5;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
