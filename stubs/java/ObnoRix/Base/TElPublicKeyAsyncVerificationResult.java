// Stands in for a missing part of the bundled library: TElPublicKeyAsyncVerificationResult, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPublicKeyAsyncVerificationResult extends TObject {
	public int OutSize;
	public boolean Value;
	public TSBPublicKeyVerificationResult VerificationResult;
}
