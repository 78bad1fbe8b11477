// Stands in for a missing part of the bundled library: the record TSHA1Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSHA1Context extends FpcBaseRecordType
{
	public long Size;
	public byte[] Buffer = new byte[64];
	public int BufSize;
	public int A;
	public int B;
	public int C;
	public int D;
	public int E;
	public int[] LChunk = new int[80];

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSHA1Context res = (TSHA1Context) result;
		res.Size = Size;
		res.Buffer = Buffer.clone();
		res.BufSize = BufSize;
		res.A = A;
		res.B = B;
		res.C = C;
		res.D = D;
		res.E = E;
		res.LChunk = LChunk.clone();
	}
}
