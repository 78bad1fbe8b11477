// Stands in for a missing part of the bundled library: the record TZlibContext.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TZlibContext extends FpcBaseRecordType
{
	public TZStreamRec strm;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TZlibContext res = (TZlibContext) result;
		res.strm = strm;
	}
}
