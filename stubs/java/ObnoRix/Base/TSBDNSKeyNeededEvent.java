// Stands in for a missing part of the bundled library: the procedure type TSBDNSKeyNeededEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBDNSKeyNeededEvent extends FpcBaseProcVarType
{
	public TSBDNSKeyNeededEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBDNSKeyNeededEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBDNSKeyNeededEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, String Owner, short KeyTag, byte Algorithm, TElDNSPublicKeyRecord[] Key, boolean[] ReleaseKey)
	{
		invokeObjectFunc(new Object[] { Sender, Owner, KeyTag, Algorithm, Key, ReleaseKey });
	}
}
