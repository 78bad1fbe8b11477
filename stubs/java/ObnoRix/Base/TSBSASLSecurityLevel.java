package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBSASLSecurityLevel.
public enum TSBSASLSecurityLevel
{
	saslAuthOnly;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
