// Stands in for a missing part of the bundled library: TElAuthorityInformationAccessExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElAuthorityInformationAccessExtension extends TElCustomExtension {
	private static final String NA = "TElAuthorityInformationAccessExtension is not available";

	public TElAccessDescription GetAccessDescription(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetCount() {
		throw new UnsupportedOperationException(NA);
	}
}
