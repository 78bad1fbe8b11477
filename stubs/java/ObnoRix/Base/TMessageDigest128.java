// Stands in for a missing part of the bundled library: TMessageDigest128, the 128-bit (MD5, MD2) digest as four words.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMessageDigest128 extends FpcBaseRecordType {
	public int A;
	public int B;
	public int C;
	public int D;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TMessageDigest128 res = (TMessageDigest128)result;
		res.A = A;
		res.B = B;
		res.C = C;
		res.D = D;
	}
}
