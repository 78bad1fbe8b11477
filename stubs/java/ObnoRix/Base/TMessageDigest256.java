// Stands in for a missing part of the bundled library: TMessageDigest256, the SHA-256 digest as eight words.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMessageDigest256 extends FpcBaseRecordType {
	public int A1;
	public int B1;
	public int C1;
	public int D1;
	public int A2;
	public int B2;
	public int C2;
	public int D2;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TMessageDigest256 res = (TMessageDigest256)result;
		res.A1 = A1;
		res.B1 = B1;
		res.C1 = C1;
		res.D1 = D1;
		res.A2 = A2;
		res.B2 = B2;
		res.C2 = C2;
		res.D2 = D2;
	}
}
