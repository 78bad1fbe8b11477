// Stands in for a missing part of the bundled library: TElLocalPortForwardSSHTunnel, a local port
// forwarding tunnel. Opening one needs the library's forwarding, which is not available here.
package ObnoRix.SSHCommon;

import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;

public class TElLocalPortForwardSSHTunnel extends TElCustomSSHTunnel
{
	protected String FToHost = "";
	protected int FToPort;

	public String GetToHost()
	{
		return FToHost;
	}

	public byte[] GetToHostB()
	{
		return SBUtils.BytesOfString(FToHost);
	}

	public void SetToHost(String Value)
	{
		FToHost = Value;
	}

	public int GetToPort()
	{
		return FToPort;
	}

	public void SetToPort(int Value)
	{
		FToPort = Value;
	}

	public void Open(TObject Data)
	{
		throw new EObnoRixError("Local port forwarding is not available");
	}

	public void Open(TObject Data, String OrigHost, int OrigPort)
	{
		throw new EObnoRixError("Local port forwarding is not available");
	}
}
