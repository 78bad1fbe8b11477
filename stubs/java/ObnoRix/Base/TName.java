// Stands in for a missing part of the bundled library: the record TName.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TName extends FpcBaseRecordType
{
	public String CommonName;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TName res = (TName) result;
		res.CommonName = CommonName;
	}
}
