// Stands in for a missing part of the bundled library: the record TSSH1Params, the cipher, authentication and keys an SSH-1 session agreed.
package ObnoRix.SSHCommon;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSSH1Params extends FpcBaseRecordType
{
	public int Cipher;
	public int Auth;
	public byte[] SessionID = new byte[16];
	public byte[] SessionKey = new byte[32];

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSSH1Params res = (TSSH1Params) result;
		res.Cipher = Cipher;
		res.Auth = Auth;
		res.SessionID = SessionID == null ? null : SessionID.clone();
		res.SessionKey = SessionKey == null ? null : SessionKey.clone();
	}
}
