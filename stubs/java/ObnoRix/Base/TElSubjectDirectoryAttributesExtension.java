// Stands in for a missing part of the bundled library: TElSubjectDirectoryAttributesExtension, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElSubjectDirectoryAttributesExtension extends TElCustomExtension {
	private static final String NA = "TElSubjectDirectoryAttributesExtension is not available";

	public TElPKCS7Attributes GetAttributes() {
		throw new UnsupportedOperationException(NA);
	}
}
