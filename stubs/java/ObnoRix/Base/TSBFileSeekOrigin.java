// Stands in for a missing part of the bundled library: the enumeration TSBFileSeekOrigin.
package ObnoRix.Base;

public enum TSBFileSeekOrigin
{
	sfsoEnd;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
