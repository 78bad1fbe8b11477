// Stands in for a missing part of the bundled library: TElNetscapeServerName, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElNetscapeServerName extends TElCustomExtension {
	private static final String NA = "TElNetscapeServerName is not available";

	public String GetContent() {
		throw new UnsupportedOperationException(NA);
	}
}
