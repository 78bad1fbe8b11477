// Stands in for a missing part of the bundled library: TElStringTokenizer, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElStringTokenizer extends TObject {
	private static final String NA = "TElStringTokenizer is not available";

	public TElStringList GetAll() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetDelimiters(String Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetSourceString(String Value) {
		throw new UnsupportedOperationException(NA);
	}
}
