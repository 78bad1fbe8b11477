// Stands in for a missing part of the bundled library: the procedure type TSBDNSResolverErrorEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBDNSResolverErrorEvent extends FpcBaseProcVarType
{
	public TSBDNSResolverErrorEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBDNSResolverErrorEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBDNSResolverErrorEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, int ErrorCode, String ErrorMessage)
	{
		invokeObjectFunc(new Object[] { Sender, ErrorCode, ErrorMessage });
	}
}
