// Stands in for a missing part of the bundled library: the procedure type TSBSymmetricCryptoProcessingFunction, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TSBSymmetricCryptoProcessingFunction extends FpcBaseProcVarType
{
	public TSBSymmetricCryptoProcessingFunction(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBSymmetricCryptoProcessingFunction(TMethod meth)
	{
		super(meth);
	}

	public TSBSymmetricCryptoProcessingFunction()
	{
		super();
	}

	public final void invoke(byte[] InBuffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		invokeObjectFunc(new Object[] { InBuffer, InIndex, OutBuffer, OutIndex, Size });
	}
}
