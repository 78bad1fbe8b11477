// Stands in for a missing part of the bundled library: TElCustomCryptoProviderOptions, the options a
// crypto provider keeps (the base holds the public key size limit, 0 for none).
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCustomCryptoProviderOptions extends TObject {
	protected int FMaxPublicKeySize;

	public TElCustomCryptoProviderOptions() {
		Init();
	}

	protected void Init() {
		FMaxPublicKeySize = 0;
	}

	public void Assign(TElCustomCryptoProviderOptions Options) {
		FMaxPublicKeySize = Options.FMaxPublicKeySize;
	}

	public int GetMaxPublicKeySize() {
		return FMaxPublicKeySize;
	}

	public void SetMaxPublicKeySize(int Value) {
		FMaxPublicKeySize = Value;
	}
}
