// Stands in for a missing part of the bundled library: the procedure type TSBProgressEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBProgressEvent extends FpcBaseProcVarType
{
	public TSBProgressEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBProgressEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBProgressEvent()
	{
		super();
	}

	public final boolean invoke(TObject Sender, long Total, long Current)
	{
		return ((Boolean) invokeObjectFunc(new Object[] { Sender, Total, Current })).booleanValue();
	}
}
