// Stands in for a missing part of the bundled library: TElSubjectKeyIdentifierExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElSubjectKeyIdentifierExtension extends TElCustomExtension {
	private static final String NA = "TElSubjectKeyIdentifierExtension is not available";

	public byte[] GetKeyIdentifier() {
		throw new UnsupportedOperationException(NA);
	}
}
