// Stands in for a missing part of the bundled library: TElPublicKeyAsyncCalculator, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

/**
 * Every Begin and End method throws UnsupportedOperationException, so no DSA or Elgamal token is
 * ever issued or completed here.
 */
public class TElPublicKeyAsyncCalculator extends TObject {
	private static final String NA = "TElPublicKeyAsyncCalculator is not available";

	public TElPublicKeyComputationToken BeginDSASigning(TLInt Param1, TLInt Param2, TLInt Param3) {
		throw new UnsupportedOperationException(NA);
	}

	public TElPublicKeyComputationToken BeginElgamalEncryption(TLInt Param1, TLInt Param2, TLInt Param3) {
		throw new UnsupportedOperationException(NA);
	}

	public TElPublicKeyComputationToken BeginElgamalSigning(TLInt Param1, TLInt Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void EndDSASigning(TElPublicKeyComputationToken Param1, TLInt Param2, byte[] Param3, int Param4, int Param5, TLInt Param6, TLInt Param7) {
		throw new UnsupportedOperationException(NA);
	}

	public void EndElgamalEncryption(TElPublicKeyComputationToken Param1, TLInt Param2, TLInt Param3, TLInt Param4) {
		throw new UnsupportedOperationException(NA);
	}

	public void EndElgamalSigning(TElPublicKeyComputationToken Param1, TLInt Param2, TLInt Param3, TLInt Param4, TLInt Param5) {
		throw new UnsupportedOperationException(NA);
	}
}
