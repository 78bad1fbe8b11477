// Stands in for a missing part of the bundled library: the procedure type TSSHDataEvent, bound to a method by name: fired with data that came in on a channel.
package ObnoRix.SSHCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSSHDataEvent extends FpcBaseProcVarType
{
	public TSSHDataEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSSHDataEvent(TMethod meth)
	{
		super(meth);
	}

	public TSSHDataEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, byte[] Buffer)
	{
		invokeObjectFunc(new Object[] { Sender, Buffer });
	}
}
