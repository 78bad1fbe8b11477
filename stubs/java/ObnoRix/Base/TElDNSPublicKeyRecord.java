// Stands in for a missing part of the bundled library: TElDNSPublicKeyRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSPublicKeyRecord extends TElDNSResourceRecord {
	private static final String NA = "TElDNSPublicKeyRecord is not available";

	public int GetAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetKeyTag() {
		throw new UnsupportedOperationException(NA);
	}

	public String GetName() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetPublicKey() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetZoneKey() {
		throw new UnsupportedOperationException(NA);
	}
}
