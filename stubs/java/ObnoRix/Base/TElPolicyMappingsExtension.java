// Stands in for a missing part of the bundled library: TElPolicyMappingsExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPolicyMappingsExtension extends TElCustomExtension {
	private static final String NA = "TElPolicyMappingsExtension is not available";

	public int GetCount() {
		throw new UnsupportedOperationException(NA);
	}

	public TElPolicyMapping GetPolicy(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
