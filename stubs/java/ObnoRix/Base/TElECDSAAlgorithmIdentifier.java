// Stands in for a missing part of the bundled library: TElECDSAAlgorithmIdentifier, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElECDSAAlgorithmIdentifier extends TElAlgorithmIdentifier {
	private static final String NA = "TElECDSAAlgorithmIdentifier is not available";

	public int GetHashAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetHashAlgorithm(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
