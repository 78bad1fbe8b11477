// Stands in for a missing part of the bundled library: TMessageDigest384, the SHA-384 digest as six 64-bit words.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMessageDigest384 extends FpcBaseRecordType {
	public long A;
	public long B;
	public long C;
	public long D;
	public long E;
	public long F;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TMessageDigest384 res = (TMessageDigest384)result;
		res.A = A;
		res.B = B;
		res.C = C;
		res.D = D;
		res.E = E;
		res.F = F;
	}
}
