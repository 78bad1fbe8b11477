// Stands in for a missing part of the bundled library: the procedure type TSBZLibOutputFunc, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBZLibOutputFunc extends FpcBaseProcVarType
{
	public TSBZLibOutputFunc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBZLibOutputFunc(TMethod meth)
	{
		super(meth);
	}

	public TSBZLibOutputFunc()
	{
		super();
	}

	public final void invoke(byte[] Buffer, int Size, TObject Param)
	{
		invokeObjectFunc(new Object[] { Buffer, Size, Param });
	}
}
