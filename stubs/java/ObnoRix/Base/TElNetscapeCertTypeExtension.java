// Stands in for a missing part of the bundled library: TElNetscapeCertTypeExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElNetscapeCertTypeExtension extends TElCustomExtension {
	private static final String NA = "TElNetscapeCertTypeExtension is not available";

	public int GetCertType() {
		throw new UnsupportedOperationException(NA);
	}
}
