// Stands in for a missing part of the bundled library: TElPolicyMapping, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPolicyMapping extends TObject {
	private static final String NA = "TElPolicyMapping is not available";

	public byte[] GetIssuerDomainPolicy() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetSubjectDomainPolicy() {
		throw new UnsupportedOperationException(NA);
	}
}
