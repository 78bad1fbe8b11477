package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBStorageAccessType.
public enum TSBStorageAccessType
{
	// no caller names a value
	;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
