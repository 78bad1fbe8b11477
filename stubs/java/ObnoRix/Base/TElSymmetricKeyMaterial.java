// Stands in for a missing part of the bundled library: TElSymmetricKeyMaterial, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElSymmetricKeyMaterial extends TElKeyMaterial {
	private static final String NA = "TElSymmetricKeyMaterial is not available";

	public TElCustomCryptoProvider FProvider;
	public long FWin32Handle;

	public TElSymmetricKeyMaterial() {
	}

	public TElSymmetricKeyMaterial(TElCustomCryptoProvider Prov) {
	}

	public TElSymmetricKeyMaterial(TElCustomCryptoKey Key, TElCustomCryptoProvider Prov) {
	}

	public TElSymmetricKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
	}

	public void SetIV(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetKey(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}
}
