package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBSeekOrigin.
public enum TSBSeekOrigin
{
	soFromBeginning, soFromCurrent, soFromEnd;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
