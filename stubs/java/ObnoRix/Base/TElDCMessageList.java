// Stands in for a missing part of the bundled library: TElDCMessageList, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDCMessageList extends TObject {
	private static final String NA = "TElDCMessageList is not available";

	public int GetCount() {
		throw new UnsupportedOperationException(NA);
	}

	public TObject GetMessage(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
