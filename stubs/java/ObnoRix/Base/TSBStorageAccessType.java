// Stands in for a missing part of the bundled library: the enumeration TSBStorageAccessType.
package ObnoRix.Base;

public enum TSBStorageAccessType
{
	// no caller names a value
	;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
