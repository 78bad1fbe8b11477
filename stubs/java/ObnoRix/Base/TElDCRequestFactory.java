// Stands in for a missing part of the bundled library: TElDCRequestFactory, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDCRequestFactory extends TObject {
	private static final String NA = "TElDCRequestFactory is not available";

	public TElDCAsyncState CreatePKCS1SignRequest(String Param1, byte[] Param2, int Param3, boolean Param4) {
		throw new UnsupportedOperationException(NA);
	}
}
