// Stands in for a missing part of the bundled library: TElX11ForwardSSHTunnel, an X11 forwarding
// tunnel attached to a target shell or command tunnel.
package ObnoRix.SSHCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStringList;

public class TElX11ForwardSSHTunnel extends TElCustomSSHTunnel
{
	protected TElCustomSSHTunnel FTarget;
	protected String FAuthenticationProtocol = "MIT-MAGIC-COOKIE-1";
	protected int FScreenNumber;
	protected TElStringList FEnvironment = new TElStringList();
	protected boolean FRequestTerminal;
	protected TElTerminalInfo FTerminalInfo;

	public TElCustomSSHTunnel GetTarget()
	{
		return FTarget;
	}

	public byte[] GetAuthenticationProtocol()
	{
		return SBUtils.BytesOfString(FAuthenticationProtocol);
	}

	public int GetScreenNumber()
	{
		return FScreenNumber;
	}

	public TElStringList GetEnvironment()
	{
		return FEnvironment;
	}

	public boolean GetRequestTerminal()
	{
		return FRequestTerminal;
	}

	public TElTerminalInfo GetTerminalInfo()
	{
		return FTerminalInfo;
	}
}
