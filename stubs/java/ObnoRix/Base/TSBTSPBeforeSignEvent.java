// Stands in for a missing part of the bundled library: the procedure type TSBTSPBeforeSignEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBTSPBeforeSignEvent extends FpcBaseProcVarType
{
	public TSBTSPBeforeSignEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBTSPBeforeSignEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBTSPBeforeSignEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, TElMessageSigner Signer)
	{
		invokeObjectFunc(new Object[] { Sender, Signer });
	}
}
