package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBASN1DataSourceType.
public enum TSBASN1DataSourceType
{
	dstBuffer, dstStream, dstVirtual;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
