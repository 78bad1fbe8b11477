// Stands in for a missing part of the bundled library: TElDNSStartOfAuthorityRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSStartOfAuthorityRecord extends TElDNSResourceRecord {
	private static final String NA = "TElDNSStartOfAuthorityRecord is not available";

	public String GetName() {
		throw new UnsupportedOperationException(NA);
	}
}
