// Stands in for a missing part of the bundled library: TElClientSocketBinding, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElClientSocketBinding extends TObject {
	private static final String NA = "TElClientSocketBinding is not available";

	public void Assign(TElClientSocketBinding Value) {
		throw new UnsupportedOperationException(NA);
	}

	public String GetLocalIntfAddress() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetPort() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetPortRangeFrom() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetPortRangeTo() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetLocalIntfAddress(String Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetPort(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetPortRangeFrom(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetPortRangeTo(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
