// Stands in for a missing part of the bundled library: TElSinglePolicyInformation, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElSinglePolicyInformation extends TObject {
	private static final String NA = "TElSinglePolicyInformation is not available";

	public TElUserNotice FUserNotice;

	public String GetCPSURI() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetPolicyIdentifier() {
		throw new UnsupportedOperationException(NA);
	}

	public TElUserNotice GetUserNotice() {
		return FUserNotice;
	}
}
