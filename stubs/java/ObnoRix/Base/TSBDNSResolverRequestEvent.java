// Stands in for a missing part of the bundled library: the procedure type TSBDNSResolverRequestEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBDNSResolverRequestEvent extends FpcBaseProcVarType
{
	public TSBDNSResolverRequestEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBDNSResolverRequestEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBDNSResolverRequestEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, TElDNSMessage Request)
	{
		invokeObjectFunc(new Object[] { Sender, Request });
	}
}
