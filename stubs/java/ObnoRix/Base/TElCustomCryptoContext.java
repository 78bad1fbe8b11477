// Stands in for a missing part of the bundled library: TElCustomCryptoContext, one of the crypto provider, key and utility types.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCustomCryptoContext extends TObject {
	private static final String NA = "TElCustomCryptoContext is not available";

	public TElCustomCryptoProvider FProvider;

	public TElCustomCryptoContext Clone(Object Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int EstimateOutputSize(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetAlgorithmClass() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetBlockSize() {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoProvider GetCryptoProvider() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetKeySize() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetMode() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetPadding() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetPadding(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
