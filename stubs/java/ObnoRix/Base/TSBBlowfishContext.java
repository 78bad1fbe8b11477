// Stands in for a missing part of the bundled library: the record TSBBlowfishContext.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBBlowfishContext extends FpcBaseRecordType
{
	public int[] S0 = new int[256];
	public int[] S1 = new int[256];
	public int[] S2 = new int[256];
	public int[] S3 = new int[256];
	public int P0;
	public int P1;
	public int P2;
	public int P3;
	public int P4;
	public int P5;
	public int P6;
	public int P7;
	public int P8;
	public int P9;
	public int P10;
	public int P11;
	public int P12;
	public int P13;
	public int P14;
	public int P15;
	public int P16;
	public int P17;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSBBlowfishContext res = (TSBBlowfishContext) result;
		res.S0 = S0.clone();
		res.S1 = S1.clone();
		res.S2 = S2.clone();
		res.S3 = S3.clone();
		res.P0 = P0;
		res.P1 = P1;
		res.P2 = P2;
		res.P3 = P3;
		res.P4 = P4;
		res.P5 = P5;
		res.P6 = P6;
		res.P7 = P7;
		res.P8 = P8;
		res.P9 = P9;
		res.P10 = P10;
		res.P11 = P11;
		res.P12 = P12;
		res.P13 = P13;
		res.P14 = P14;
		res.P15 = P15;
		res.P16 = P16;
		res.P17 = P17;
	}
}
