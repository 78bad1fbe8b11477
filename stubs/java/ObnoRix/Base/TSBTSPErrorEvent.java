// Stands in for a missing part of the bundled library: the procedure type TSBTSPErrorEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBTSPErrorEvent extends FpcBaseProcVarType
{
	public TSBTSPErrorEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBTSPErrorEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBTSPErrorEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, int ResultCode)
	{
		invokeObjectFunc(new Object[] { Sender, ResultCode });
	}
}
