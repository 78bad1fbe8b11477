// Stands in for a missing part of the bundled library: TElJsonEntity, one of the JSON types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElJsonEntity extends TObject {
	private static final String NA = "TElJsonEntity is not available";

	public void Read(String Param1, int[] Param2, int Param3) {
		throw new UnsupportedOperationException(NA);
	}

	public String Write(boolean Param1, char Param2, byte Param3, short Param4) {
		throw new UnsupportedOperationException(NA);
	}
}
