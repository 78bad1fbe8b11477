// Stands in for a missing part of the bundled library: TElDNSMailInfoRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSMailInfoRecord extends TElDNSResourceRecord {

}
