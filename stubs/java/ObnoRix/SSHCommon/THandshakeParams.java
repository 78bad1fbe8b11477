// Stands in for a missing part of the bundled library: the record THandshakeParams, the encoded parts an SSH-2 key exchange hashes (version lines, KEXINIT payloads, host key, group and values).
package ObnoRix.SSHCommon;

import org.freepascal.rtl.FpcBaseRecordType;

public final class THandshakeParams extends FpcBaseRecordType
{
	public byte[] ClientVersionString;
	public byte[] ServerVersionString;
	public byte[] ClientKexInit;
	public byte[] ServerKexInit;
	public byte[] PubHostKey;
	public byte[] Min;
	public byte[] N;
	public byte[] Max;
	public byte[] P;
	public byte[] G;
	public byte[] E;
	public byte[] F;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		THandshakeParams res = (THandshakeParams) result;
		res.ClientVersionString = ClientVersionString == null ? null : ClientVersionString.clone();
		res.ServerVersionString = ServerVersionString == null ? null : ServerVersionString.clone();
		res.ClientKexInit = ClientKexInit == null ? null : ClientKexInit.clone();
		res.ServerKexInit = ServerKexInit == null ? null : ServerKexInit.clone();
		res.PubHostKey = PubHostKey == null ? null : PubHostKey.clone();
		res.Min = Min == null ? null : Min.clone();
		res.N = N == null ? null : N.clone();
		res.Max = Max == null ? null : Max.clone();
		res.P = P == null ? null : P.clone();
		res.G = G == null ? null : G.clone();
		res.E = E == null ? null : E.clone();
		res.F = F == null ? null : F.clone();
	}
}
