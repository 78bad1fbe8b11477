// Stands in for a missing part of the bundled library: the record TMACSHA1Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMACSHA1Context extends FpcBaseRecordType
{
	public long Size;
	public byte[] Buffer;
	public int BufSize;
	public byte[] NKey;
	public byte[] iKey;
	public byte[] oKey;
	public int A;
	public int B;
	public int C;
	public int D;
	public int E;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TMACSHA1Context res = (TMACSHA1Context) result;
		res.Size = Size;
		res.Buffer = Buffer;
		res.BufSize = BufSize;
		res.NKey = NKey;
		res.iKey = iKey;
		res.oKey = oKey;
		res.A = A;
		res.B = B;
		res.C = C;
		res.D = D;
		res.E = E;
	}
}
