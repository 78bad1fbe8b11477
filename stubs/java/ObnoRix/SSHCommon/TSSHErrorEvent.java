// Stands in for a missing part of the bundled library: the procedure type TSSHErrorEvent, bound to a method by name: fired with an error code.
package ObnoRix.SSHCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSSHErrorEvent extends FpcBaseProcVarType
{
	public TSSHErrorEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSSHErrorEvent(TMethod meth)
	{
		super(meth);
	}

	public TSSHErrorEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, int ErrorCode)
	{
		invokeObjectFunc(new Object[] { Sender, ErrorCode });
	}
}
