// Stands in for a missing part of the bundled library: the record TSBCamelliaExpandedKey.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBCamelliaExpandedKey extends FpcBaseRecordType
{
	public int[][] K = new int[24][2];
	public int[][] KE = new int[6][2];
	public int[][] KW = new int[4][2];

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSBCamelliaExpandedKey res = (TSBCamelliaExpandedKey) result;
		for (int i = 0; i < K.length; i++)
			res.K[i] = K[i].clone();
		for (int i = 0; i < KE.length; i++)
			res.KE[i] = KE[i].clone();
		for (int i = 0; i < KW.length; i++)
			res.KW[i] = KW[i].clone();
	}
}
