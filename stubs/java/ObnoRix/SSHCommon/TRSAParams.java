// Stands in for a missing part of the bundled library: the record TRSAParams, an RSA public key as two big integers.
package ObnoRix.SSHCommon;

import ObnoRix.Base.TLInt;
import org.freepascal.rtl.FpcBaseRecordType;

public final class TRSAParams extends FpcBaseRecordType
{
	public TLInt Modulus;
	public TLInt PublicExponent;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TRSAParams res = (TRSAParams) result;
		res.Modulus = Modulus;
		res.PublicExponent = PublicExponent;
	}
}
