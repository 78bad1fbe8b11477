// Stands in for a missing part of the bundled library: the enumeration TSBKeyStoreFormat.
package ObnoRix.Base;

public enum TSBKeyStoreFormat
{
	ksfRaw;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
