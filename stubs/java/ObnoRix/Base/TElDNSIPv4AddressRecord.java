// Stands in for a missing part of the bundled library: TElDNSIPv4AddressRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSIPv4AddressRecord extends TElDNSResourceRecord {
	private static final String NA = "TElDNSIPv4AddressRecord is not available";

	public String GetAddress() {
		throw new UnsupportedOperationException(NA);
	}
}
