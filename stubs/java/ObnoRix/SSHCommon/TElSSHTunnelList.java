// Stands in for a missing part of the bundled library: TElSSHTunnelList, the tunnels an SSH
// connection serves.
package ObnoRix.SSHCommon;

import ObnoRix.Base.ArrayList;

import org.freepascal.rtl.TObject;

public class TElSSHTunnelList extends TObject
{
	protected ArrayList FTunnels = new ArrayList();

	public int GetCount()
	{
		return FTunnels.GetCount();
	}

	public TElCustomSSHTunnel GetTunnel(int Index)
	{
		return (TElCustomSSHTunnel) FTunnels.GetItem(Index);
	}
}
