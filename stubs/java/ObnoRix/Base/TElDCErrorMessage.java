// Stands in for a missing part of the bundled library: TElDCErrorMessage, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDCErrorMessage extends TObject {
	private static final String NA = "TElDCErrorMessage is not available";

	public int GetCode() {
		throw new UnsupportedOperationException(NA);
	}

	public String GetErrorMessage() {
		throw new UnsupportedOperationException(NA);
	}
}
