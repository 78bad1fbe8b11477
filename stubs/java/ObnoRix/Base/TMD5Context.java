// Stands in for a missing part of the bundled library: the record TMD5Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMD5Context extends FpcBaseRecordType
{
	public long Size;
	public byte[] Buffer = new byte[64];
	public int BufSize;
	public int A;
	public int B;
	public int C;
	public int D;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TMD5Context res = (TMD5Context) result;
		res.Size = Size;
		res.Buffer = Buffer.clone();
		res.BufSize = BufSize;
		res.A = A;
		res.B = B;
		res.C = C;
		res.D = D;
	}
}
