// Stands in for a missing part of the bundled library: TElCustomSSHTunnel, the base of the SSH tunnel
// kinds, with the connections open on it. No handler can be set on a tunnel here (nothing calls a setter), so its open and error
// notifications have nothing to call.
package ObnoRix.SSHCommon;

import ObnoRix.Base.ArrayList;

import org.freepascal.rtl.TObject;

public class TElCustomSSHTunnel extends TObject
{
	protected boolean FAutoOpen;
	protected ArrayList FConnections = new ArrayList();

	public boolean GetAutoOpen()
	{
		return FAutoOpen;
	}

	public ArrayList GetConnectionsList()
	{
		return FConnections;
	}

	public void AddConnection(TElSSHTunnelConnection Connection)
	{
		FConnections.Add(Connection);
	}

	public void RemoveConnection(TElSSHTunnelConnection Connection)
	{
		FConnections.remove(Connection);
	}

	public void DoOpen(TElSSHTunnelConnection Connection)
	{
	}

	public void DoError(int Error, TObject Data)
	{
	}
}
