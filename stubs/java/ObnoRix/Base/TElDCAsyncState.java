// Stands in for a missing part of the bundled library: TElDCAsyncState, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDCAsyncState extends TObject {
	private static final String NA = "TElDCAsyncState is not available";

	public TElDCMessageList GetMessages() {
		throw new UnsupportedOperationException(NA);
	}

	public String GetStateType() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean SubtypePresent(String Value) {
		throw new UnsupportedOperationException(NA);
	}
}
