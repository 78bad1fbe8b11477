// Stands in for a missing part of the bundled library: the enumeration TSSRPPrimeLen.
package ObnoRix.Base;

public enum TSSRPPrimeLen
{
	// no caller names a value
	;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
