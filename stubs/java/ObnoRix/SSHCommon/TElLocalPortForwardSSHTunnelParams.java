// Stands in for a missing part of the bundled library: TElLocalPortForwardSSHTunnelParams, the
// originator address a local port forwarding reports to the server.
package ObnoRix.SSHCommon;

public class TElLocalPortForwardSSHTunnelParams extends TElCustomSSHTunnelParams
{
	protected String FOrigHost = "";
	protected int FOrigPort;

	public String GetOrigHost()
	{
		return FOrigHost;
	}

	public int GetOrigPort()
	{
		return FOrigPort;
	}
}
