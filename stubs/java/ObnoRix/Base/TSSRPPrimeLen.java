package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSSRPPrimeLen.
public enum TSSRPPrimeLen
{
	// no caller names a value
	;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
