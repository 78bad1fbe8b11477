// Stands in for a missing part of the bundled library: TElSymmetricCryptoFactory, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElSymmetricCryptoFactory extends TObject {
	private static final String NA = "TElSymmetricCryptoFactory is not available";

	public void SetCryptoProviderManager(TElCustomCryptoProviderManager Value) {
		throw new UnsupportedOperationException(NA);
	}

	public TElSymmetricCrypto CreateInstance(int Param1, TSBSymmetricCryptoMode Param2) {
		throw new UnsupportedOperationException(NA);
	}
}
