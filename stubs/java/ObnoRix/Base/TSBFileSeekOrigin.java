package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBFileSeekOrigin.
public enum TSBFileSeekOrigin
{
	sfsoEnd;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
