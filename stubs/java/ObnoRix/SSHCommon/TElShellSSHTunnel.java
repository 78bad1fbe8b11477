// Stands in for a missing part of the bundled library: TElShellSSHTunnel, a shell session tunnel.
package ObnoRix.SSHCommon;

import ObnoRix.Base.TElStringList;

public class TElShellSSHTunnel extends TElCustomSSHTunnel
{
	protected TElStringList FEnvironment = new TElStringList();
	protected boolean FRequestTerminal = true;
	protected TElTerminalInfo FTerminalInfo;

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
