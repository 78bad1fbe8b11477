// Stands in for a missing part of the bundled library: the procedure type TSSHAuthenticationKeyboardEvent, bound to a method by name: asked to answer keyboard-interactive prompts.
package ObnoRix.SSHCommon;

import ObnoRix.Base.TElStringList;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSSHAuthenticationKeyboardEvent extends FpcBaseProcVarType
{
	public TSSHAuthenticationKeyboardEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSSHAuthenticationKeyboardEvent(TMethod meth)
	{
		super(meth);
	}

	public TSSHAuthenticationKeyboardEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, TElStringList Prompts, boolean[] Echo, TElStringList Responses)
	{
		invokeObjectFunc(new Object[] { Sender, Prompts, Echo, Responses });
	}
}
