// Stands in for a missing part of the bundled library: TElRSAKeyMaterial, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElRSAKeyMaterial extends TElPublicKeyMaterial {
	private static final String NA = "TElRSAKeyMaterial is not available";

	public TElRSAKeyMaterial() {
	}

	public TElRSAKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
		super(Manager, Prov);
	}

	public void LoadPublic(byte[] Param1, int Param2, int Param3, byte[] Param4, int Param5, int Param6) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetHashAlgorithm(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public static byte[] WritePSSParams(Class<TElRSAKeyMaterial> Param1, int Param2, int Param3, int Param4, int Param5) {
		throw new UnsupportedOperationException(NA);
	}
}
