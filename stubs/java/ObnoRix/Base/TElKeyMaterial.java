// Stands in for a missing part of the bundled library: TElKeyMaterial, one of the crypto provider, key and utility types.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElKeyMaterial extends TObject {
	private static final String NA = "TElKeyMaterial is not available";

	public TElCustomCryptoKey FKey;

	public void Assign(TElKeyMaterial Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetBits() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetKey() {
		throw new UnsupportedOperationException(NA);
	}
}
