// Stands in for a missing part of the bundled library: the procedure type TSSHPasswordChangeRequestEvent, bound to a method by name: asked for a new password; returns true to cancel.
package ObnoRix.SSHCommon;

import ObnoRix.Base.TSBString;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSSHPasswordChangeRequestEvent extends FpcBaseProcVarType
{
	public TSSHPasswordChangeRequestEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSSHPasswordChangeRequestEvent(TMethod meth)
	{
		super(meth);
	}

	public TSSHPasswordChangeRequestEvent()
	{
		super();
	}

	public final boolean invoke(TObject Sender, String Prompt, TSBString NewPassword)
	{
		return ((Boolean) invokeObjectFunc(new Object[] { Sender, Prompt, NewPassword })).booleanValue();
	}
}
