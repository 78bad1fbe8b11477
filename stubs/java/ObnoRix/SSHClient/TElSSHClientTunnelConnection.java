// Stands in for a missing part of the bundled library: TElSSHClientTunnelConnection, a channel of the
// SSH client, with the channel kind and protocol stage the client keeps on it.
package ObnoRix.SSHClient;

import ObnoRix.SSHCommon.TElSSHTunnelConnection;

public class TElSSHClientTunnelConnection extends TElSSHTunnelConnection
{
	int FInternalType;
	int FInternalState;
	int FExtDataType;
	boolean FDirtyFlag;
	boolean FLockFlag;

	public int GetInternalType()
	{
		return FInternalType;
	}

	public void SetInternalType(int Value)
	{
		FInternalType = Value;
	}

	public int GetInternalState()
	{
		return FInternalState;
	}

	public void SetInternalState(int Value)
	{
		FInternalState = Value;
	}
}
