// Stands in for a missing part of the bundled library: TElExtendedKeyUsageExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElExtendedKeyUsageExtension extends TElCustomExtension {
	private static final String NA = "TElExtendedKeyUsageExtension is not available";

	public boolean GetClientAuthentication() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetCodeSigning() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetCustomUsage(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetCustomUsageCount() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetEmailProtection() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetOCSPSigning() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetServerAuthentication() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetTimeStamping() {
		throw new UnsupportedOperationException(NA);
	}
}
