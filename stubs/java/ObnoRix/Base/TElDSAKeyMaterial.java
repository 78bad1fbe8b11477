// Stands in for a missing part of the bundled library: TElDSAKeyMaterial, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDSAKeyMaterial extends TElPublicKeyMaterial {
	private static final String NA = "TElDSAKeyMaterial is not available";

	public TElDSAKeyMaterial() {
	}

	public TElDSAKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
		super(Manager, Prov);
	}

	public int GetQBits() {
		throw new UnsupportedOperationException(NA);
	}

	public void ImportPublicKey(byte[] Param1, int Param2, int Param3, byte[] Param4, int Param5, int Param6, byte[] Param7, int Param8, int Param9, byte[] Param10, int Param11, int Param12) {
		throw new UnsupportedOperationException(NA);
	}
}
