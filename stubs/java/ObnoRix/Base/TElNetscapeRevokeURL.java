// Stands in for a missing part of the bundled library: TElNetscapeRevokeURL, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElNetscapeRevokeURL extends TElCustomExtension {
	private static final String NA = "TElNetscapeRevokeURL is not available";

	public String GetContent() {
		throw new UnsupportedOperationException(NA);
	}
}
