// Stands in for a missing part of the bundled library: the record TMACSHA256Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMACSHA256Context extends FpcBaseRecordType
{
	public TSHA256Context Ctx = new TSHA256Context();
	public byte[] oKey;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TMACSHA256Context res = (TMACSHA256Context) result;
		Ctx.fpcDeepCopy(res.Ctx);
		res.oKey = oKey;
	}
}
