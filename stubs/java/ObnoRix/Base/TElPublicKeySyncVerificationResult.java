// Stands in for a missing part of the bundled library: TElPublicKeySyncVerificationResult, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPublicKeySyncVerificationResult extends TObject {
	public int OutSize;
	public TSBPublicKeyVerificationResult Value;
}
