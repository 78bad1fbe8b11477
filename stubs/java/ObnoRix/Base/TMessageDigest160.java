// Stands in for a missing part of the bundled library: TMessageDigest160, the 160-bit (SHA-1, RIPEMD-160) digest as five words.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMessageDigest160 extends FpcBaseRecordType {
	public int A;
	public int B;
	public int C;
	public int D;
	public int E;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TMessageDigest160 res = (TMessageDigest160)result;
		res.A = A;
		res.B = B;
		res.C = C;
		res.D = D;
		res.E = E;
	}
}
