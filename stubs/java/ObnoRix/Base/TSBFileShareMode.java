package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBFileShareMode.
public enum TSBFileShareMode
{
	ssmDenyWrite;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
