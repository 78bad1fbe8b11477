// Stands in for a missing part of the bundled library: TElCommandSSHTunnel, a tunnel that runs its
// commands one after another.
package ObnoRix.SSHCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStringList;

public class TElCommandSSHTunnel extends TElCustomSSHTunnel
{
	protected TElStringList FCommands = new TElStringList();
	protected int FActiveCommand;
	protected TElStringList FEnvironment = new TElStringList();
	protected boolean FRequestTerminal;
	protected TElTerminalInfo FTerminalInfo;

	public TElStringList GetCommands()
	{
		return FCommands;
	}

	public int GetActiveCommand()
	{
		return FActiveCommand;
	}

	public void SetActiveCommand(int Value)
	{
		FActiveCommand = Value;
	}

	// the command to run, as bytes
	public byte[] GetCommandB()
	{
		return SBUtils.BytesOfString(FCommands.GetCount() > FActiveCommand ? FCommands.GetString(FActiveCommand) : "");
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
