// Stands in for a missing part of the bundled library: the record TSHA512Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSHA512Context extends FpcBaseRecordType
{
	public long Size;
	public byte[] Buffer;
	public int BufSize;
	public long A;
	public long B;
	public long C;
	public long D;
	public long E;
	public long F;
	public long G;
	public long H;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSHA512Context res = (TSHA512Context) result;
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
