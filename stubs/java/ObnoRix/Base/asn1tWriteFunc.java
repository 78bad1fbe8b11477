// Stands in for a missing part of the bundled library: the procedure type asn1tWriteFunc, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class asn1tWriteFunc extends FpcBaseProcVarType
{
	public asn1tWriteFunc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public asn1tWriteFunc(TMethod meth)
	{
		super(meth);
	}

	public asn1tWriteFunc()
	{
		super();
	}

	public final void invoke(byte[] Stream, byte[] Data, int Size, int Reserved)
	{
		invokeObjectFunc(new Object[] { Stream, Data, Size, Reserved });
	}
}
