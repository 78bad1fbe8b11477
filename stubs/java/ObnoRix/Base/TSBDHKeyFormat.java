package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBDHKeyFormat.
public enum TSBDHKeyFormat
{
	dhRaw;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
