// Stands in for a missing part of the bundled library: TElNameConstraint, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElNameConstraint extends TObject {
	private static final String NA = "TElNameConstraint is not available";

	public TElGeneralName GetBase() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetMaximum() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetMinimum() {
		throw new UnsupportedOperationException(NA);
	}
}
