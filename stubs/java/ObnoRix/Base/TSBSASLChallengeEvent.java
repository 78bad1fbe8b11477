// Stands in for a missing part of the bundled library: the procedure type TSBSASLChallengeEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TSBSASLChallengeEvent extends FpcBaseProcVarType
{
	public TSBSASLChallengeEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBSASLChallengeEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBSASLChallengeEvent()
	{
		super();
	}

	public final void invoke(TElStringList Options)
	{
		invokeObjectFunc(new Object[] { Options });
	}
}
