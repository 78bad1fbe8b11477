// Stands in for a missing part of the bundled library: the record TPVKHeader.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TPVKHeader extends FpcBaseRecordType
{
	public int magic;
	public int reserved;
	public int keytype;
	public int encrypted;
	public int saltlen;
	public int keylen;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TPVKHeader res = (TPVKHeader) result;
		res.magic = magic;
		res.reserved = reserved;
		res.keytype = keytype;
		res.encrypted = encrypted;
		res.saltlen = saltlen;
		res.keylen = keylen;
	}
}
