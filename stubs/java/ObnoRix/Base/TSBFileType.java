// Stands in for a missing part of the bundled library: the enumeration TSBFileType.
package ObnoRix.Base;

public enum TSBFileType
{
	sftFile, sftDirectory;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
