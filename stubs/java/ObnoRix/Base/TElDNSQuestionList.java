// Stands in for a missing part of the bundled library: TElDNSQuestionList, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSQuestionList extends TObject {
	private static final String NA = "TElDNSQuestionList is not available";

	public TElDNSQuestion Add() {
		throw new UnsupportedOperationException(NA);
	}

	public void Assign(TElDNSQuestionList Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void Clear() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetCount() {
		throw new UnsupportedOperationException(NA);
	}

	public TElDNSQuestion GetItem(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
