// Stands in for a missing part of the bundled library: the record TSHA256Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSHA256Context extends FpcBaseRecordType
{
	public long Size;
	public byte[] Buffer;
	public int BufSize;
	public int A;
	public int B;
	public int C;
	public int D;
	public int E;
	public int F;
	public int G;
	public int H;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSHA256Context res = (TSHA256Context) result;
		res.Size = Size;
		res.Buffer = Buffer;
		res.BufSize = BufSize;
		res.A = A;
		res.B = B;
		res.C = C;
		res.D = D;
		res.E = E;
		res.F = F;
		res.G = G;
		res.H = H;
	}

	// resets the record to its initial (empty) state
	public final void Initialize()
	{
		Size = 0;
		Buffer = null;
		BufSize = 0;
		A = B = C = D = E = F = G = H = 0;
	}
}
