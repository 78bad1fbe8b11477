// Stands in for a missing part of the bundled library: TElDNSResourceRecordComparer, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSResourceRecordComparer extends TObject implements java.util.Comparator {
	private static final String NA = "TElDNSResourceRecordComparer is not available";


	public int compare(Object o1, Object o2) {
		throw new UnsupportedOperationException(NA);
	}
}
