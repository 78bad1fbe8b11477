// Stands in for a missing part of the bundled library: the procedure type TSBAsyncOperationFinishedEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBAsyncOperationFinishedEvent extends FpcBaseProcVarType
{
	public TSBAsyncOperationFinishedEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBAsyncOperationFinishedEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBAsyncOperationFinishedEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, boolean Success)
	{
		invokeObjectFunc(new Object[] { Sender, Success });
	}
}
