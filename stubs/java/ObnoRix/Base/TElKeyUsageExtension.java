// Stands in for a missing part of the bundled library: TElKeyUsageExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElKeyUsageExtension extends TElCustomExtension {
	private static final String NA = "TElKeyUsageExtension is not available";

	public boolean GetCRLSign() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetDataEncipherment() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetDecipherOnly() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetDigitalSignature() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetEncipherOnly() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetKeyAgreement() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetKeyCertSign() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetKeyEncipherment() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetNonRepudiation() {
		throw new UnsupportedOperationException(NA);
	}
}
