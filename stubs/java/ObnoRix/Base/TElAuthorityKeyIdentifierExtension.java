// Stands in for a missing part of the bundled library: TElAuthorityKeyIdentifierExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElAuthorityKeyIdentifierExtension extends TElCustomExtension {
	private static final String NA = "TElAuthorityKeyIdentifierExtension is not available";

	public TElGeneralNames GetAuthorityCertIssuer() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetAuthorityCertSerial() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetKeyIdentifier() {
		throw new UnsupportedOperationException(NA);
	}
}
