// Stands in for a missing part of the bundled library: the procedure type TSBCryptoProviderObjectEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBCryptoProviderObjectEvent extends FpcBaseProcVarType
{
	public TSBCryptoProviderObjectEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBCryptoProviderObjectEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBCryptoProviderObjectEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, TObject CryptoObject)
	{
		invokeObjectFunc(new Object[] { Sender, CryptoObject });
	}
}
