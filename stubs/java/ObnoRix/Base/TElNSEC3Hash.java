// Stands in for a missing part of the bundled library: TElNSEC3Hash, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElNSEC3Hash extends TObject {
	private static final String NA = "TElNSEC3Hash is not available";

	public TElNSEC3Hash() {
	}

	public TElNSEC3Hash(String Param1, String Param2, byte[] Param3, short Param4) {
	}

	public String GetDomain() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetIterations() {
		throw new UnsupportedOperationException(NA);
	}

	public String GetName() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetSalt() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetName(String Value) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean Validate(byte[] Param1, short Param2) {
		throw new UnsupportedOperationException(NA);
	}
}
