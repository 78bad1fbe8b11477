package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBGeneralName.
public enum TSBGeneralName
{
	gnRFC822Name, gnDirectoryName;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
