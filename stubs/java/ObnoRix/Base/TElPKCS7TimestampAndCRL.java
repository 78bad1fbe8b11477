// Stands in for a missing part of the bundled library: TElPKCS7TimestampAndCRL, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPKCS7TimestampAndCRL extends TObject {
	private static final String NA = "TElPKCS7TimestampAndCRL is not available";

	public byte[] GetEncodedTimestamp() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetEncodedValue() {
		throw new UnsupportedOperationException(NA);
	}
}
