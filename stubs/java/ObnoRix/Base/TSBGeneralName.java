// Stands in for a missing part of the bundled library: the enumeration TSBGeneralName.
package ObnoRix.Base;

public enum TSBGeneralName
{
	gnRFC822Name, gnDirectoryName;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
