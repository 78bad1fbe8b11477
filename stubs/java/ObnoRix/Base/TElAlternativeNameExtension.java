// Stands in for a missing part of the bundled library: TElAlternativeNameExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElAlternativeNameExtension extends TElCustomExtension {
	private static final String NA = "TElAlternativeNameExtension is not available";

	public TElAlternativeNameExtension() {
	}

	public TElAlternativeNameExtension(boolean Value) {
	}

	public TElGeneralNames GetContent() {
		throw new UnsupportedOperationException(NA);
	}
}
