// Stands in for a missing part of the bundled library: TElMemoryCRLStorage, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElMemoryCRLStorage extends TObject {
	private static final String NA = "TElMemoryCRLStorage is not available";

	public boolean FEnabled;
	public ArrayList FList;

	public int Add(TElCertificateRevocationList Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void BeginWrite() {
		throw new UnsupportedOperationException(NA);
	}

	public void EndWrite() {
		throw new UnsupportedOperationException(NA);
	}

	public TElCertificateRevocationList GetCRL(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetCount() {
		throw new UnsupportedOperationException(NA);
	}
}
