// Stands in for a missing part of the bundled library: TElDCOperationRequestMessage, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDCOperationRequestMessage extends TObject {
	private static final String NA = "TElDCOperationRequestMessage is not available";

	public byte[] GetHashAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}
}
