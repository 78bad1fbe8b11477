// Stands in for a missing part of the bundled library: the enumeration TSBSeekOrigin.
package ObnoRix.Base;

public enum TSBSeekOrigin
{
	soFromBeginning, soFromCurrent, soFromEnd;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
