// Stands in for a missing part of the bundled library: TElASN1SimpleTag, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElASN1SimpleTag extends TElASN1CustomTag {
	private static final String NA = "TElASN1SimpleTag is not available";

	public TElASN1DataSource FDataSource;

	public byte[] GetContent() {
		throw new UnsupportedOperationException(NA);
	}

	public TElASN1DataSource GetDataSource() {
		return FDataSource;
	}

	public void SetContent(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}
}
