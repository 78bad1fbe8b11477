// Stands in for a missing part of the bundled library: the procedure type TSBASN1VirtualDataNeededEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBASN1VirtualDataNeededEvent extends FpcBaseProcVarType
{
	public TSBASN1VirtualDataNeededEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBASN1VirtualDataNeededEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBASN1VirtualDataNeededEvent()
	{
		super();
	}

	public final int invoke(TObject Sender, long Position, byte[] Buffer, int Offset, int Size)
	{
		return ((Integer) invokeObjectFunc(new Object[] { Sender, Position, Buffer, Offset, Size })).intValue();
	}
}
