// Stands in for a missing part of the bundled library: TElDNSIPv6AddressRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSIPv6AddressRecord extends TElDNSResourceRecord {
	private static final String NA = "TElDNSIPv6AddressRecord is not available";

	public String GetAddress() {
		throw new UnsupportedOperationException(NA);
	}
}
