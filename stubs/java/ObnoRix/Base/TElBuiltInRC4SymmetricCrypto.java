// Stands in for a missing part of the bundled library: TElBuiltInRC4SymmetricCrypto, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElBuiltInRC4SymmetricCrypto extends TElBuiltInSymmetricCrypto {
	private static final String NA = "TElBuiltInRC4SymmetricCrypto is not available";

	public int GetSkipKeystreamBytes() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetSkipKeystreamBytes(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
