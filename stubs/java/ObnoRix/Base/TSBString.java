// Stands in for a missing part of the bundled library: TSBString, a String passed by reference.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBString extends FpcBaseRecordType
{
	public String Value = "";

	public TSBString()
	{
	}

	public TSBString(String Value)
	{
		this.Value = Value;
	}

	public static TSBString assign(String Value)
	{
		return new TSBString(Value);
	}

	public static String assign(TSBString Ref)
	{
		return Ref.Value;
	}

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		((TSBString) result).Value = Value;
	}
}
