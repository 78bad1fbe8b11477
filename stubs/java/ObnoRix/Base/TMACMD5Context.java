// Stands in for a missing part of the bundled library: the record TMACMD5Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMACMD5Context extends FpcBaseRecordType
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

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TMACMD5Context res = (TMACMD5Context) result;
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
	}
}
