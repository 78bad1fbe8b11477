// Stands in for a missing part of the bundled library: TElUserNotice, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElUserNotice extends TObject {
	private static final String NA = "TElUserNotice is not available";

	public String FExplicitText;
	public int[] FNoticeNumbers;
	public String FOrganization;

	public String GetExplicitText() {
		return FExplicitText;
	}

	public int GetNoticeNumber(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetNoticeNumbersCount() {
		throw new UnsupportedOperationException(NA);
	}

	public String GetOrganization() {
		return FOrganization;
	}
}
