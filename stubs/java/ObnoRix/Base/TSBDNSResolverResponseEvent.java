// Stands in for a missing part of the bundled library: the procedure type TSBDNSResolverResponseEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBDNSResolverResponseEvent extends FpcBaseProcVarType
{
	public TSBDNSResolverResponseEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBDNSResolverResponseEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBDNSResolverResponseEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, TElDNSMessage Response)
	{
		invokeObjectFunc(new Object[] { Sender, Response });
	}
}
