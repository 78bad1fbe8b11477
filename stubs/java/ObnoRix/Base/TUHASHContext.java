// Stands in for a missing part of the bundled library: the record TUHASHContext.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TUHASHContext extends FpcBaseRecordType
{
	public TNHContext Hash = new TNHContext();
	public long[] Poly_Key_8;
	public long[] Poly_Accum;
	public long[] IP_Keys;
	public byte[] IP_Trans;
	public int Msg_Len;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TUHASHContext res = (TUHASHContext) result;
		Hash.fpcDeepCopy(res.Hash);
		res.Poly_Key_8 = Poly_Key_8;
		res.Poly_Accum = Poly_Accum;
		res.IP_Keys = IP_Keys;
		res.IP_Trans = IP_Trans;
		res.Msg_Len = Msg_Len;
	}
}
