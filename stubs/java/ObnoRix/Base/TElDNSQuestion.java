// Stands in for a missing part of the bundled library: TElDNSQuestion, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSQuestion extends TObject {
	private static final String NA = "TElDNSQuestion is not available";

	public void Read(byte[] Param1, short[] Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void Write(TElStream Value) {
		throw new UnsupportedOperationException(NA);
	}
}
