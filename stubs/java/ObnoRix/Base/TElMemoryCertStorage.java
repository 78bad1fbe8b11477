// Stands in for a missing part of the bundled library: TElMemoryCertStorage, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElMemoryCertStorage extends TElCustomCertStorage {
	public TElMemoryCertStorage() {
	}

	public TElMemoryCertStorage(Object Value) {
	}
}
