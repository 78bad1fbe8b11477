// Stands in for a missing part of the bundled library: TElTerminalInfo, the terminal a shell or
// command tunnel asks the server for (type, size in characters and pixels, terminal modes).
package ObnoRix.SSHCommon;

import org.freepascal.rtl.TObject;

public class TElTerminalInfo extends TObject
{
	// what GetOpcode reports for a mode the terminal does not set
	static final short MODE_NOT_SET = (short) 32768;

	protected String FTerminalType = "vt100";
	protected int FCols = 80;
	protected int FRows = 25;
	protected int FWidth;
	protected int FHeight;

	public String GetTerminalType()
	{
		return FTerminalType;
	}

	public int GetCols()
	{
		return FCols;
	}

	public int GetRows()
	{
		return FRows;
	}

	public int GetWidth()
	{
		return FWidth;
	}

	public int GetHeight()
	{
		return FHeight;
	}

	// no terminal mode can be set here
	public short GetOpcode(byte Opcode)
	{
		return MODE_NOT_SET;
	}
}
