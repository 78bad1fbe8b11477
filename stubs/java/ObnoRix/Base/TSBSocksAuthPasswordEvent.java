// Stands in for a missing part of the bundled library: the procedure type TSBSocksAuthPasswordEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBSocksAuthPasswordEvent extends FpcBaseProcVarType
{
	public TSBSocksAuthPasswordEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBSocksAuthPasswordEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBSocksAuthPasswordEvent()
	{
		super();
	}

	public final boolean invoke(TObject Sender, String Username, String Password)
	{
		return ((Boolean) invokeObjectFunc(new Object[] { Sender, Username, Password })).booleanValue();
	}
}
