// Stands in for a missing part of the bundled library: TElRemotePortForwardSSHTunnel, a remote port
// forwarding tunnel (a port the server listens on, forwarded to ToHost:ToPort). No handler can be
// set here, so its setup notifications have nothing to call.
package ObnoRix.SSHCommon;

import ObnoRix.Base.SBUtils;

public class TElRemotePortForwardSSHTunnel extends TElCustomSSHTunnel
{
	protected String FHost = "";
	protected int FPort;
	protected int FBoundPort;
	protected boolean FUseDefaultBindAddress = true;
	protected String FToHost = "";
	protected int FToPort;

	public String GetHost()
	{
		return FHost;
	}

	public int GetPort()
	{
		return FPort;
	}

	public int GetBoundPort()
	{
		return FBoundPort;
	}

	public void SetBoundPort(int Value)
	{
		FBoundPort = Value;
	}

	public boolean GetUseDefaultBindAddress()
	{
		return FUseDefaultBindAddress;
	}

	public String GetToHost()
	{
		return FToHost;
	}

	public byte[] GetToHostB()
	{
		return SBUtils.BytesOfString(FToHost);
	}

	public int GetToPort()
	{
		return FToPort;
	}

	public void DoSetupSucceeded()
	{
	}

	public void DoSetupFailed()
	{
	}
}
