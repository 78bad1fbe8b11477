// Stands in for a missing part of the bundled library: TMessageDigest512, the SHA-512 digest as eight 64-bit words.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMessageDigest512 extends FpcBaseRecordType {
	public long A1;
	public long B1;
	public long C1;
	public long D1;
	public long A2;
	public long B2;
	public long C2;
	public long D2;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TMessageDigest512 res = (TMessageDigest512)result;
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
