// Stands in for a missing part of the bundled library: the record TRC4Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TRC4Context extends FpcBaseRecordType
{
	public byte L;
	public byte K;
	public byte[] TK = new byte[256];

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TRC4Context res = (TRC4Context) result;
		res.L = L;
		res.K = K;
		res.TK = TK.clone();
	}
}
