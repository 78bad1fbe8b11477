// Stands in for a missing part of the bundled library: TElDNSClient, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSClient extends TObject {
	private static final String NA = "TElDNSClient is not available";

	public void Deactivate() {
		throw new UnsupportedOperationException(NA);
	}

	public short GetPort() {
		throw new UnsupportedOperationException(NA);
	}

	public void Lookup(String Param1, TSBDNSResourceType Param2, TElDNSMessage[] Param3) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetAddress(String Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetOnSending(TSBDNSClientSendingEvent Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetPort(short Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetTimeout(short Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetUseIPv6(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetUseRecursion(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetUseSecurity(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}
}
