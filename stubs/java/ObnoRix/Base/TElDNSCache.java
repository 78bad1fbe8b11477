// Stands in for a missing part of the bundled library: TElDNSCache, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSCache extends TObject {
	private static final String NA = "TElDNSCache is not available";

	public void AddCopy(TElDNSResourceRecord Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void Clear() {
		throw new UnsupportedOperationException(NA);
	}

	public int FindKey(String Param1, short Param2, byte Param3, int Param4) {
		throw new UnsupportedOperationException(NA);
	}

	public TElDNSPublicKeyRecord GetItem(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
