// Stands in for a missing part of the bundled library: the enumeration TSBFileShareMode.
package ObnoRix.Base;

public enum TSBFileShareMode
{
	ssmDenyWrite;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
