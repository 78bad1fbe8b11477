// Stands in for a missing part of the bundled library: TElCNGCryptoProviderHandleInfo, one of a platform crypto provider; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCNGCryptoProviderHandleInfo extends TObject {
	public long FHandle;
	public int FRefCount;

	public TElCNGCryptoProviderHandleInfo() {
	}

	public TElCNGCryptoProviderHandleInfo(long Value) {
	}
}
