// Stands in for a missing part of the bundled library: the procedure type TSSHBannerEvent, bound to a method by name: fired with the server's banner text and language.
package ObnoRix.SSHCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSSHBannerEvent extends FpcBaseProcVarType
{
	public TSSHBannerEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSSHBannerEvent(TMethod meth)
	{
		super(meth);
	}

	public TSSHBannerEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, byte[] Text, byte[] Language)
	{
		invokeObjectFunc(new Object[] { Sender, Text, Language });
	}
}
