// Stands in for a missing part of the bundled library: the procedure type TThreadMethod, bound to a method by name: a method run without arguments, e.g. in a thread's synchronized call.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TThreadMethod extends FpcBaseProcVarType
{
	public TThreadMethod(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TThreadMethod(TMethod meth)
	{
		super(meth);
	}

	public TThreadMethod()
	{
		super();
	}

	public final void invoke()
	{
		invokeObjectFunc(new Object[0]);
	}
}
