// Stands in for a missing part of the bundled library: TElGOST2001KeyMaterial, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElGOST2001KeyMaterial extends TElPublicKeyMaterial {
	public TElGOST2001KeyMaterial() {
	}

	public TElGOST2001KeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
		super(Manager, Prov);
	}
}
