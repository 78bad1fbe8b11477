// Stands in for a missing part of the bundled library: the enumeration TSBASN1StreamAccess.
package ObnoRix.Base;

public enum TSBASN1StreamAccess
{
	saStoreStream;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
