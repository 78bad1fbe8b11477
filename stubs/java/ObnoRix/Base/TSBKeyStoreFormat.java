package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBKeyStoreFormat.
public enum TSBKeyStoreFormat
{
	ksfRaw;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
