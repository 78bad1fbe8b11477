// Stands in for a missing part of the bundled library: the enumeration TSBSASLSecurityLevel.
package ObnoRix.Base;

public enum TSBSASLSecurityLevel
{
	saslAuthOnly;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
