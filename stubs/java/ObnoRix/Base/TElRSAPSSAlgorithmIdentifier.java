// Stands in for a missing part of the bundled library: TElRSAPSSAlgorithmIdentifier, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElRSAPSSAlgorithmIdentifier extends TElAlgorithmIdentifier {
	private static final String NA = "TElRSAPSSAlgorithmIdentifier is not available";

	public int GetHashAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetMGF() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetSaltSize() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetTrailerField() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetHashAlgorithm(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetMGF(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetSaltSize(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetTrailerField(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
