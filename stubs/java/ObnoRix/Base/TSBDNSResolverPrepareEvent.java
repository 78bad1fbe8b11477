// Stands in for a missing part of the bundled library: the procedure type TSBDNSResolverPrepareEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBDNSResolverPrepareEvent extends FpcBaseProcVarType
{
	public TSBDNSResolverPrepareEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBDNSResolverPrepareEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBDNSResolverPrepareEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, String ServerName, String ServerAddress, short ServerPort, String Criteria, TSBDNSResourceType InfoType)
	{
		invokeObjectFunc(new Object[] { Sender, ServerName, ServerAddress, ServerPort, Criteria, InfoType });
	}
}
