// Stands in for a missing part of the bundled library: the enumeration TSSHCloseType, how an SSH channel was closed.
package ObnoRix.SSHCommon;

public enum TSSHCloseType
{
	ctReturn, ctSignal, ctError;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
