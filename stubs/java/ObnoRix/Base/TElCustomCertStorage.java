// Stands in for a missing part of the bundled library: TElCustomCertStorage, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCustomCertStorage extends TObject {
	private static final String NA = "TElCustomCertStorage is not available";

	public void Add(TElX509Certificate Param1, boolean Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void ExportTo(TElCustomCertStorage Value) {
		throw new UnsupportedOperationException(NA);
	}

	public TElX509Certificate GetCertificate(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetCount() {
		throw new UnsupportedOperationException(NA);
	}
}
