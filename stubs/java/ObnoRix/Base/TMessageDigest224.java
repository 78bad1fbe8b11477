// Stands in for a missing part of the bundled library: TMessageDigest224, the SHA-224 digest as seven words.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMessageDigest224 extends FpcBaseRecordType {
	public int A1;
	public int B1;
	public int C1;
	public int D1;
	public int A2;
	public int B2;
	public int C2;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TMessageDigest224 res = (TMessageDigest224)result;
		res.A1 = A1;
		res.B1 = B1;
		res.C1 = C1;
		res.D1 = D1;
		res.A2 = A2;
		res.B2 = B2;
		res.C2 = C2;
	}
}
