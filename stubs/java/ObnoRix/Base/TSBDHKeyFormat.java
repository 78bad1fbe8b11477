// Stands in for a missing part of the bundled library: the enumeration TSBDHKeyFormat.
package ObnoRix.Base;

public enum TSBDHKeyFormat
{
	dhRaw;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
