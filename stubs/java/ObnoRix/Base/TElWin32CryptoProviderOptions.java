// Stands in for a missing part of the bundled library: TElWin32CryptoProviderOptions, one of a platform crypto provider; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElWin32CryptoProviderOptions extends TElCustomCryptoProviderOptions {
	private static final String NA = "TElWin32CryptoProviderOptions is not available";

	public boolean GetFIPSMode() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetFIPSMode(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetUseForHashingOperations(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetUseForNonPrivateOperations(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetUseForPublicKeyOperations(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetUseForSymmetricKeyOperations(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}
}
