// Stands in for a missing part of the bundled library: TElPublicKeyMaterialWorkingThread, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPublicKeyMaterialWorkingThread extends TElThread {
	private static final String NA = "TElPublicKeyMaterialWorkingThread is not available";

	public TElPublicKeyMaterialWorkingThread() {
	}

	public TElPublicKeyMaterialWorkingThread(TElPublicKeyMaterial Value) {
	}

	public String GetErrorMessage() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetSuccess() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetBits(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
