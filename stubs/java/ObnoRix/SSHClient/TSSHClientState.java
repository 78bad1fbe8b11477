// Stands in for a missing part of the bundled library: the enumeration TSSHClientState, the SSH client's connection stage.
package ObnoRix.SSHClient;

public enum TSSHClientState
{
	// the callers test ordinals: 0 is before the identification line went out
	csBefore, csIdentificationLineSent;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
