// Stands in for a missing part of the bundled library: the record TSBBase64Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBBase64Context extends FpcBaseRecordType
{
	public byte[] Tail = new byte[4];
	public int TailBytes;
	public int LineWritten;
	public int LineSize;
	public boolean TrailingEol;
	public boolean PutFirstEol;
	public boolean LiberalMode;
	public byte[] EOL = new byte[2];
	public int EOLSize;
	public byte[] OutBuf = new byte[4];
	public int EQUCount;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSBBase64Context res = (TSBBase64Context) result;
		res.Tail = Tail.clone();
		res.TailBytes = TailBytes;
		res.LineWritten = LineWritten;
		res.LineSize = LineSize;
		res.TrailingEol = TrailingEol;
		res.PutFirstEol = PutFirstEol;
		res.LiberalMode = LiberalMode;
		res.EOL = EOL.clone();
		res.EOLSize = EOLSize;
		res.OutBuf = OutBuf.clone();
		res.EQUCount = EQUCount;
	}
}
