// Stands in for a missing part of the bundled library: the procedure type TSBCertificateValidationEvent, a method bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TSBCertificateValidationEvent extends FpcBaseProcVarType
{
	public TSBCertificateValidationEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBCertificateValidationEvent(TMethod meth)
	{
		super(meth);
	}

	public TSBCertificateValidationEvent()
	{
		super();
	}

	public final void invoke(TObject Sender, TElX509Certificate Certificate, TElCustomCertStorage AdditionalCertificates, TElCertificateValidationEventParams Params)
	{
		invokeObjectFunc(new Object[] { Sender, Certificate, AdditionalCertificates, Params });
	}
}
