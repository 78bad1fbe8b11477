// Stands in for a missing part of the bundled library: TElDNSHostInfoRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSHostInfoRecord extends TElDNSResourceRecord {

}
