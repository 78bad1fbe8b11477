// Stands in for a missing part of the bundled library: the procedure type TSBSASLGetValueEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TSBSASLGetValueEvent extends FpcBaseProcVarType
{
	public TSBSASLGetValueEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBSASLGetValueEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBSASLGetValueEvent()
	{
		super();
	}

	public final void invoke(String Name, String[] Value)
	{
		invokeObjectFunc(new Object[] { Name, Value });
	}
}
