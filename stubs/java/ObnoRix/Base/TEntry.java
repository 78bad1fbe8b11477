// Stands in for a missing part of the bundled library: the record TEntry.
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TEntry extends FpcBaseRecordType
{
	public String Alias;
	public Date CreationDate;
	public byte[] EncodedKey;
	public TElX509Certificate[] Certificate_Chain;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TEntry res = (TEntry) result;
		res.Alias = Alias;
		res.CreationDate = CreationDate;
		res.EncodedKey = EncodedKey;
		res.Certificate_Chain = Certificate_Chain;
	}
}
