// Stands in for a missing part of the bundled library: TElDNSDelegationSignerRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSDelegationSignerRecord extends TElDNSResourceRecord {
	private static final String NA = "TElDNSDelegationSignerRecord is not available";

	public int GetAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetKeyTag() {
		throw new UnsupportedOperationException(NA);
	}

	public String GetName() {
		throw new UnsupportedOperationException(NA);
	}

	public int Validate(TElDNSPublicKeyRecord Value) {
		throw new UnsupportedOperationException(NA);
	}
}
