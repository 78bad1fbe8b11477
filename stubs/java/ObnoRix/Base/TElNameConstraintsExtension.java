// Stands in for a missing part of the bundled library: TElNameConstraintsExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElNameConstraintsExtension extends TElCustomExtension {
	private static final String NA = "TElNameConstraintsExtension is not available";

	public int GetExcludedCount() {
		throw new UnsupportedOperationException(NA);
	}

	public TElNameConstraint GetExcludedSubtree(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetPermittedCount() {
		throw new UnsupportedOperationException(NA);
	}

	public TElNameConstraint GetPermittedSubtree(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
