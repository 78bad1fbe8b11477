// Stands in for a missing part of the bundled library: TElRSAOAEPAlgorithmIdentifier, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElRSAOAEPAlgorithmIdentifier extends TElAlgorithmIdentifier {
	private static final String NA = "TElRSAOAEPAlgorithmIdentifier is not available";

	public int GetHashAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetMGF() {
		throw new UnsupportedOperationException(NA);
	}

	public String GetStrLabel() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetHashAlgorithm(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetMGF(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetStrLabel(String Value) {
		throw new UnsupportedOperationException(NA);
	}
}
