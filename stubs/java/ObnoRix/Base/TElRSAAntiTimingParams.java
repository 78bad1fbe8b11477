// Stands in for a missing part of the bundled library: TElRSAAntiTimingParams, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElRSAAntiTimingParams extends TObject {
	private static final String NA = "TElRSAAntiTimingParams is not available";

	public boolean GetInitialized() {
		throw new UnsupportedOperationException(NA);
	}

	public void GetNextBlindingPair(TLInt Param1, TLInt Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void Init(byte[] Param1, byte[] Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void Reset() {
		throw new UnsupportedOperationException(NA);
	}
}
