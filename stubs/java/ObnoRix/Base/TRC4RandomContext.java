// Stands in for a missing part of the bundled library: the record TRC4RandomContext.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TRC4RandomContext extends FpcBaseRecordType
{
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TRC4RandomContext res = (TRC4RandomContext) result;
	}
}
