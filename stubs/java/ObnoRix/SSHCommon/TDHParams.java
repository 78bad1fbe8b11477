// Stands in for a missing part of the bundled library: the record TDHParams, the Diffie-Hellman group and values of an SSH-2 key exchange.
package ObnoRix.SSHCommon;

import ObnoRix.Base.TLInt;
import org.freepascal.rtl.FpcBaseRecordType;

public final class TDHParams extends FpcBaseRecordType
{
	public TLInt P;
	public TLInt G;
	public TLInt Q;
	public TLInt X;
	public TLInt E;
	public TLInt K;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TDHParams res = (TDHParams) result;
		res.P = P;
		res.G = G;
		res.Q = Q;
		res.X = X;
		res.E = E;
		res.K = K;
	}
}
