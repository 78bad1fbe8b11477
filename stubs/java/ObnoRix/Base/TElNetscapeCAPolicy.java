// Stands in for a missing part of the bundled library: TElNetscapeCAPolicy, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElNetscapeCAPolicy extends TElCustomExtension {
	private static final String NA = "TElNetscapeCAPolicy is not available";

	public String GetContent() {
		throw new UnsupportedOperationException(NA);
	}
}
