// Stands in for a missing part of the bundled library: the procedure type TSBDNSKeyValidateEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBDNSKeyValidateEvent extends FpcBaseProcVarType
{
	public TSBDNSKeyValidateEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBDNSKeyValidateEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBDNSKeyValidateEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, TElDNSPublicKeyRecord Key, boolean[] Valid)
	{
		invokeObjectFunc(new Object[] { Sender, Key, Valid });
	}
}
