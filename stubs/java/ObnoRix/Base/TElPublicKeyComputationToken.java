// Stands in for a missing part of the bundled library: TElPublicKeyComputationToken, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPublicKeyComputationToken extends TObject {
	private static final String NA = "TElPublicKeyComputationToken is not available";

	public TLInt FDSAG;
	public TLInt FDSAK;
	public TLInt FDSAP;
	public TLInt FDSAQ;
	public TLInt FDSAR;
	public TLInt FDSAT1;
	public TLInt FDSAX;
	public TLInt FDSAY;
	public TLInt FElgA;
	public TLInt FElgKInv;
	public TLInt FElgP;
	public TLInt FElgT1;
	public TLInt FElgT2;
	public TLInt FElgT3;
	public byte[] FKeyBlob;
	public TLInt FPrime;
	public TLInt FRSACoeff;
	public TLInt FRSAExp1;
	public TLInt FRSAExp2;
	public TLInt FRSAM;
	public TLInt FRSAPrime1;
	public TLInt FRSAPrime2;
	public TLInt FRSAPrivExp;
	public TLInt FRSAPubExp;
	public TElPublicKeyComputationToken.TokenType FTokenType;

	public void Cancel() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetFinished() {
		throw new UnsupportedOperationException(NA);
	}

	public void OnThreadTerminate(TElPublicKeyComputationThread Value) {
		throw new UnsupportedOperationException(NA);
	}

	// the computations a token stands for, in the order the computation thread dispatches on
	public enum TokenType {
		ttElgamalEncrypt, ttElgamalSign, ttDSASign, ttPrimeGeneration, ttDSAGeneration, ttRSAGeneration;

		public final int fpcOrdinal() {
			return ordinal();
		}
	}
}
