// Stands in for a missing part of the bundled library: TElPrivateKeyUsagePeriodExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import java.util.Date;
import org.freepascal.rtl.*;

public class TElPrivateKeyUsagePeriodExtension extends TElCustomExtension {
	private static final String NA = "TElPrivateKeyUsagePeriodExtension is not available";

	public Date GetNotAfter() {
		throw new UnsupportedOperationException(NA);
	}

	public Date GetNotBefore() {
		throw new UnsupportedOperationException(NA);
	}
}
