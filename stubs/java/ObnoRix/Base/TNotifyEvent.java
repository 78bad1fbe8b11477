// Stands in for a missing part of the bundled library: the procedure type TNotifyEvent, bound to a method by name: fired with its sender only.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TNotifyEvent extends FpcBaseProcVarType
{
	public TNotifyEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TNotifyEvent(TMethod meth)
	{
		super(meth);
	}

	public TNotifyEvent()
	{
		super();
	}

	public final void invoke(TObject Sender)
	{
		invokeObjectFunc(new Object[] { Sender });
	}
}
