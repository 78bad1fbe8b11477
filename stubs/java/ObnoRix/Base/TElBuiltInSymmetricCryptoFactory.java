// Stands in for a missing part of the bundled library: TElBuiltInSymmetricCryptoFactory, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElBuiltInSymmetricCryptoFactory extends TElSymmetricCryptoFactory {
	private static final String NA = "TElBuiltInSymmetricCryptoFactory is not available";

	public TElBuiltInSymmetricCrypto CreateInstance(int Param1, TSBBuiltInSymmetricCryptoMode Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetDefaultKeyAndBlockLengths(int Param1, int[] Param2, int[] Param3) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean IsAlgorithmSupported(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
