// Stands in for a missing part of the bundled library: TElDNSCanonicalNameRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSCanonicalNameRecord extends TElDNSResourceRecord {
	private static final String NA = "TElDNSCanonicalNameRecord is not available";

	public String GetDomain() {
		throw new UnsupportedOperationException(NA);
	}
}
