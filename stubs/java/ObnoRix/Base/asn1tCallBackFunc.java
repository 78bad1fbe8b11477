// Stands in for a missing part of the bundled library: the procedure type asn1tCallBackFunc, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class asn1tCallBackFunc extends FpcBaseProcVarType
{
	public asn1tCallBackFunc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public asn1tCallBackFunc(TMethod meth)
	{
		super(meth);
	}

	public asn1tCallBackFunc()
	{
		super();
	}
}
