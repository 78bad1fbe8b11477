// Stands in for a missing part of the bundled library: the enumeration TSBASN1DataSourceType.
package ObnoRix.Base;

public enum TSBASN1DataSourceType
{
	dstBuffer, dstStream, dstVirtual;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
