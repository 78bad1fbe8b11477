// Stands in for a missing part of the bundled library: TSBObject, a Object passed by reference.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBObject extends FpcBaseRecordType
{
	public Object Value = null;

	public TSBObject()
	{
	}

	public TSBObject(Object Value)
	{
		this.Value = Value;
	}

	public static TSBObject assign(Object Value)
	{
		return new TSBObject(Value);
	}

	public static Object assign(TSBObject Ref)
	{
		return Ref.Value;
	}

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		((TSBObject) result).Value = Value;
	}
}
