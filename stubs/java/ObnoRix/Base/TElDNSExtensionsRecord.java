// Stands in for a missing part of the bundled library: TElDNSExtensionsRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSExtensionsRecord extends TElDNSResourceRecord {
	private static final String NA = "TElDNSExtensionsRecord is not available";

	public void SetFlags(short Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetPayloadSize(short Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetResponseCode(short Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetVersion(byte Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void Write(TElStream Value) {
		throw new UnsupportedOperationException(NA);
	}
}
