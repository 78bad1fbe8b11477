// Stands in for a missing part of the bundled library: the record TSSH2Params, the algorithms, block sizes, MAC keys and session identifier an SSH-2 session agreed.
package ObnoRix.SSHCommon;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSSH2Params extends FpcBaseRecordType
{
	public int KexAlgorithm;
	public int ServerHostKeyAlgorithm;
	public int EncryptionAlgorithmCS;
	public int EncryptionAlgorithmSC;
	public int MacAlgorithmCS;
	public int MacAlgorithmSC;
	public int CompAlgorithmCS;
	public int CompAlgorithmSC;
	public int HashAlgorithm;
	public int EncCSBlockSize;
	public int EncSCBlockSize;
	public byte[] MacKeyCS;
	public byte[] MacKeySC;
	public byte[] SessionID;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSSH2Params res = (TSSH2Params) result;
		res.KexAlgorithm = KexAlgorithm;
		res.ServerHostKeyAlgorithm = ServerHostKeyAlgorithm;
		res.EncryptionAlgorithmCS = EncryptionAlgorithmCS;
		res.EncryptionAlgorithmSC = EncryptionAlgorithmSC;
		res.MacAlgorithmCS = MacAlgorithmCS;
		res.MacAlgorithmSC = MacAlgorithmSC;
		res.CompAlgorithmCS = CompAlgorithmCS;
		res.CompAlgorithmSC = CompAlgorithmSC;
		res.HashAlgorithm = HashAlgorithm;
		res.EncCSBlockSize = EncCSBlockSize;
		res.EncSCBlockSize = EncSCBlockSize;
		res.MacKeyCS = MacKeyCS == null ? null : MacKeyCS.clone();
		res.MacKeySC = MacKeySC == null ? null : MacKeySC.clone();
		res.SessionID = SessionID == null ? null : SessionID.clone();
	}
}
