// Stands in for a missing part of the bundled library: the procedure type TSBProgressFunc, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBProgressFunc extends FpcBaseProcVarType
{
	public TSBProgressFunc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBProgressFunc(TMethod meth)
	{
		super(meth);
	}

	public TSBProgressFunc()
	{
		super();
	}

	public final boolean invoke(long Total, long Current, TObject Data)
	{
		return ((Boolean) invokeObjectFunc(new Object[] { Total, Current, Data })).booleanValue();
	}
}
