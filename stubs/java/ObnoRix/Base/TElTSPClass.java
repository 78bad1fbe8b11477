// Stands in for a missing part of the bundled library: TElTSPClass, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElTSPClass extends TObject {
	private static final String NA = "TElTSPClass is not available";

	public boolean ValidateImprint(int Param1, byte[] Param2, byte[] Param3) {
		throw new UnsupportedOperationException(NA);
	}
}
