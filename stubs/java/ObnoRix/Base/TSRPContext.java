// Stands in for a missing part of the bundled library: the record TSRPContext.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSRPContext extends FpcBaseRecordType
{
	public TLInt Salt;
	public TLInt N;
	public TLInt G;
	public TLInt X;
	public TLInt A;
	public TLInt K;
	public TLInt A_Small;
	public TLInt B;
	public TLInt B_Small;
	public TLInt V;
	public TLInt U;
	public TLInt S;
	public boolean Initialized;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSRPContext res = (TSRPContext) result;
		res.Salt = Salt;
		res.N = N;
		res.G = G;
		res.X = X;
		res.A = A;
		res.K = K;
		res.A_Small = A_Small;
		res.B = B;
		res.B_Small = B_Small;
		res.V = V;
		res.U = U;
		res.S = S;
		res.Initialized = Initialized;
	}
}
