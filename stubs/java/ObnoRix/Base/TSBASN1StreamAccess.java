package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBASN1StreamAccess.
public enum TSBASN1StreamAccess
{
	saStoreStream;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
