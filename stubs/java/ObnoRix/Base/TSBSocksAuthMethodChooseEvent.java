// Stands in for a missing part of the bundled library: the procedure type TSBSocksAuthMethodChooseEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBSocksAuthMethodChooseEvent extends FpcBaseProcVarType
{
	public TSBSocksAuthMethodChooseEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBSocksAuthMethodChooseEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBSocksAuthMethodChooseEvent()
	{
		super();
	}

	public final boolean invoke(TObject Sender, int[] AuthMethods, TSBInteger AuthMethod)
	{
		return ((Boolean) invokeObjectFunc(new Object[] { Sender, AuthMethods, AuthMethod })).booleanValue();
	}
}
