// Stands in for a missing part of the bundled library: TElDNSSettings, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import java.net.InetAddress;
import org.freepascal.rtl.*;

public class TElDNSSettings extends TObject {
	private static final String NA = "TElDNSSettings is not available";

	public void Assign(TElDNSSettings Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetPort() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetQueryTimeout() {
		throw new UnsupportedOperationException(NA);
	}

	public TElStringList GetServers() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetTotalTimeout() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetUseIPv6() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetUseSecurity() {
		throw new UnsupportedOperationException(NA);
	}

	public InetAddress ResolveHostName(String Param1, boolean Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetEnabled(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetOnKeyNeeded(TSBDNSKeyNeededEvent Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetOnKeyValidate(TSBDNSKeyValidateEvent Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetOnResolve(TSBDNSResolveEvent Value) {
		throw new UnsupportedOperationException(NA);
	}
}
