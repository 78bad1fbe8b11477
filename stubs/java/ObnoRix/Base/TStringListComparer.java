// Stands in for a missing part of the bundled library: the procedure type TStringListComparer, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TStringListComparer extends FpcBaseProcVarType
{
	public TStringListComparer(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TStringListComparer(TMethod meth)
	{
		super(meth);
	}

	public TStringListComparer()
	{
		super();
	}

	public final int invoke(TElStringList List, int Index1, int Index2)
	{
		return ((Integer) invokeObjectFunc(new Object[] { List, Index1, Index2 })).intValue();
	}
}
