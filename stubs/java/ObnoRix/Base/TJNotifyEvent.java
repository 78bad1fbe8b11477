// Stands in for a missing part of the bundled library: the procedure type TJNotifyEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TJNotifyEvent extends FpcBaseProcVarType
{
	public TJNotifyEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TJNotifyEvent(TMethod meth)
	{
		super(meth);
	}

	public TJNotifyEvent()
	{
		super();
	}

	public final void invoke(Object Sender)
	{
		invokeObjectFunc(new Object[] { Sender });
	}
}
