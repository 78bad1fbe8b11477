// Stands in for a missing part of the bundled library: the enumeration TSSH1State, whether an SSH session's packets are encrypted yet.
package ObnoRix.SSHCommon;

public enum TSSH1State
{
	stNotEncrypted, stEncrypted;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
