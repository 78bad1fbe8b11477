// Stands in for a missing part of the bundled library: the record TTwofishExpandedKey.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TTwofishExpandedKey extends FpcBaseRecordType
{
	public int[] ExpandedKey = new int[40];
	public int[] SBoxKey = new int[4];
	public byte[] SBox0 = new byte[256];
	public byte[] SBox1 = new byte[256];
	public byte[] SBox2 = new byte[256];
	public byte[] SBox3 = new byte[256];
	public int KeyLen;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TTwofishExpandedKey res = (TTwofishExpandedKey) result;
		res.ExpandedKey = ExpandedKey.clone();
		res.SBoxKey = SBoxKey.clone();
		res.SBox0 = SBox0.clone();
		res.SBox1 = SBox1.clone();
		res.SBox2 = SBox2.clone();
		res.SBox3 = SBox3.clone();
		res.KeyLen = KeyLen;
	}
}
