// Stands in for a missing part of the bundled library: the procedure type TSBMathProgressFunc, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBMathProgressFunc extends FpcBaseProcVarType
{
	public TSBMathProgressFunc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBMathProgressFunc(TMethod meth)
	{
		super(meth);
	}

	public TSBMathProgressFunc()
	{
		super();
	}

	public final boolean invoke(TObject Data)
	{
		return ((Boolean) invokeObjectFunc(new Object[] { Data })).booleanValue();
	}
}
