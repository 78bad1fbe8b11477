// Stands in for a missing part of the bundled library: TElCertificatePoliciesExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCertificatePoliciesExtension extends TElCustomExtension {
	private static final String NA = "TElCertificatePoliciesExtension is not available";

	public int GetCount() {
		throw new UnsupportedOperationException(NA);
	}

	public TElSinglePolicyInformation GetPolicyInformation(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
