// Stands in for a missing part of the bundled library: the procedure type TSSHPrivateKeyNeededEvent, bound to a method by name: asked for a key's private part; returns true to skip the key.
package ObnoRix.SSHCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSSHPrivateKeyNeededEvent extends FpcBaseProcVarType
{
	public TSSHPrivateKeyNeededEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSSHPrivateKeyNeededEvent(TMethod meth)
	{
		super(meth);
	}

	public TSSHPrivateKeyNeededEvent()
	{
		super();
	}

	public final boolean invoke(TObject Sender, TElSSHKey Key)
	{
		return ((Boolean) invokeObjectFunc(new Object[] { Sender, Key })).booleanValue();
	}
}
