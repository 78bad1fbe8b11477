// Stands in for a missing part of the bundled library: the procedure type TSBSocksConnectEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBSocksConnectEvent extends FpcBaseProcVarType
{
	public TSBSocksConnectEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBSocksConnectEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBSocksConnectEvent()
	{
		super();
	}

	public final boolean invoke(TObject Sender, String DestHost, int DestPort)
	{
		return ((Boolean) invokeObjectFunc(new Object[] { Sender, DestHost, DestPort })).booleanValue();
	}
}
