// Stands in for a missing part of the bundled library: the record TPDFContext.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TPDFContext extends FpcBaseRecordType
{
	public byte[] Cache = new byte[16];
	public byte[] Nonce = new byte[16];
	public int[] PRF_Key = new int[44];

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TPDFContext res = (TPDFContext) result;
		res.Cache = Cache.clone();
		res.Nonce = Nonce.clone();
		res.PRF_Key = PRF_Key.clone();
	}
}
