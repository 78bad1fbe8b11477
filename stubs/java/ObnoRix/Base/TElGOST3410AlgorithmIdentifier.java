// Stands in for a missing part of the bundled library: TElGOST3410AlgorithmIdentifier, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElGOST3410AlgorithmIdentifier extends TElAlgorithmIdentifier {
	private static final String NA = "TElGOST3410AlgorithmIdentifier is not available";

	public byte[] GetPublicKeyParamSet() {
		throw new UnsupportedOperationException(NA);
	}
}
