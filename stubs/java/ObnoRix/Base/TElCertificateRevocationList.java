// Stands in for a missing part of the bundled library: TElCertificateRevocationList, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCertificateRevocationList extends TObject {
	private static final String NA = "TElCertificateRevocationList is not available";

	public TElCertificateRevocationList() {
	}

	public TElCertificateRevocationList(Object Value) {
	}

	public void Assign(TElCertificateRevocationList Value) {
		throw new UnsupportedOperationException(NA);
	}

	public java.util.Date GetNextUpdate() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean SameCRL(TElCertificateRevocationList Param1, boolean Param2) {
		throw new UnsupportedOperationException(NA);
	}
}
