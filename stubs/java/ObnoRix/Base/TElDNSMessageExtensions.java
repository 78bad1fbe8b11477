// Stands in for a missing part of the bundled library: TElDNSMessageExtensions, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSMessageExtensions extends TObject {
	private static final String NA = "TElDNSMessageExtensions is not available";

	public void Assign(TElDNSMessageExtensions Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void Assign(TElDNSExtensionsRecord Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void Clear() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetEnabled() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetFlags() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetPayloadSize() {
		throw new UnsupportedOperationException(NA);
	}

	public short GetResponseCode() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetVersion() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetResponseCode(short Value) {
		throw new UnsupportedOperationException(NA);
	}
}
