// Stands in for a missing part of the bundled library: TElNativeStreamHelper, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElNativeStreamHelper extends TObject {
	private static final String NA = "TElNativeStreamHelper is not available";

	public static void WriteBuffer(Class<TElNativeStreamHelper> Param1, TElStream Param2, byte[] Param3, int Param4, int Param5) {
		throw new UnsupportedOperationException(NA);
	}
}
