// Stands in for a missing part of the bundled library: TElDNSNameServerRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSNameServerRecord extends TElDNSResourceRecord {
	private static final String NA = "TElDNSNameServerRecord is not available";

	public String GetHostName() {
		throw new UnsupportedOperationException(NA);
	}
}
