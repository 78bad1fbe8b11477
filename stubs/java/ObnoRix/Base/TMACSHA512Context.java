// Stands in for a missing part of the bundled library: the record TMACSHA512Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMACSHA512Context extends FpcBaseRecordType
{
	public TSHA512Context Ctx = new TSHA512Context();
	public byte[] oKey;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TMACSHA512Context res = (TMACSHA512Context) result;
		Ctx.fpcDeepCopy(res.Ctx);
		res.oKey = oKey;
	}
}
