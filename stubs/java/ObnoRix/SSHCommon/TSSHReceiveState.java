// Stands in for a missing part of the bundled library: the enumeration TSSHReceiveState, which part of an SSH packet the reader waits for.
package ObnoRix.SSHCommon;

public enum TSSHReceiveState
{
	rsRecordHeaderWanted, rsRecordWanted;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
