// Stands in for a missing part of the bundled library: TElPolicyConstraintsExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPolicyConstraintsExtension extends TElCustomExtension {
	private static final String NA = "TElPolicyConstraintsExtension is not available";

	public int GetInhibitPolicyMapping() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetRequireExplicitPolicy() {
		throw new UnsupportedOperationException(NA);
	}
}
