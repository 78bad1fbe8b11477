// Stands in for a missing part of the bundled library: TElNetscapeComment, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElNetscapeComment extends TElCustomExtension {
	private static final String NA = "TElNetscapeComment is not available";

	public String GetContent() {
		throw new UnsupportedOperationException(NA);
	}
}
