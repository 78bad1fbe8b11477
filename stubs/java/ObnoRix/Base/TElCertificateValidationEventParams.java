// Stands in for a missing part of the bundled library: TElCertificateValidationEventParams, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCertificateValidationEventParams extends TObject {
	public boolean DoContinue;
	public int Reason;
	public TSBCertificateValidity Validity;
}
