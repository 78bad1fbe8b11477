// Stands in for a missing part of the bundled library: the procedure type TSSHCommandExecutionEvent, bound to a method by name: fired when a command request goes out.
package ObnoRix.SSHCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSSHCommandExecutionEvent extends FpcBaseProcVarType
{
	public TSSHCommandExecutionEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSSHCommandExecutionEvent(TMethod meth)
	{
		super(meth);
	}

	public TSSHCommandExecutionEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, String Command, int CommandIdx)
	{
		invokeObjectFunc(new Object[] { Sender, Command, CommandIdx });
	}
}
