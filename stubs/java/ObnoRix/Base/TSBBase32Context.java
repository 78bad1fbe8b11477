// Stands in for a missing part of the bundled library: the record TSBBase32Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBBase32Context extends FpcBaseRecordType
{
	public byte[] Tail;
	public int TailSize;
	public boolean UseExtAlphabet;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSBBase32Context res = (TSBBase32Context) result;
		res.Tail = Tail;
		res.TailSize = TailSize;
		res.UseExtAlphabet = UseExtAlphabet;
	}
}
