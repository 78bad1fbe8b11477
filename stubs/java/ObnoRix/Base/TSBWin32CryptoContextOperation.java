// Stands in for a missing part of the bundled library: the enumeration TSBWin32CryptoContextOperation.
package ObnoRix.Base;

public enum TSBWin32CryptoContextOperation
{
	// no caller names a value
	;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
