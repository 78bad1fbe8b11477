// Stands in for a missing part of the bundled library: TElAccessDescription, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElAccessDescription extends TObject {
	private static final String NA = "TElAccessDescription is not available";

	public TElGeneralName GetAccessLocation() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetAccessMethod() {
		throw new UnsupportedOperationException(NA);
	}
}
