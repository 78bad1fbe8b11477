package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBFileType.
public enum TSBFileType
{
	sftFile, sftDirectory;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
