// Stands in for a missing part of the bundled library: the procedure type TSBDNSResolveEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBDNSResolveEvent extends FpcBaseProcVarType
{
	public TSBDNSResolveEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBDNSResolveEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBDNSResolveEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, String HostName, TElDNSResourceRecordSet Response, int ResolveResult, byte SecurityStatus)
	{
		invokeObjectFunc(new Object[] { Sender, HostName, Response, ResolveResult, SecurityStatus });
	}
}
