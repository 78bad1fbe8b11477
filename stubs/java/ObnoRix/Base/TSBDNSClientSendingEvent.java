// Stands in for a missing part of the bundled library: the procedure type TSBDNSClientSendingEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TSBDNSClientSendingEvent extends FpcBaseProcVarType
{
	public TSBDNSClientSendingEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBDNSClientSendingEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBDNSClientSendingEvent()
	{
		super();
	}
}
