// Stands in for a missing part of the bundled library: the record TMD2Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TMD2Context extends FpcBaseRecordType
{
	public long Size;
	public byte[] Checksum = new byte[16];
	public byte[] Buffer = new byte[16];
	public byte[] State = new byte[16];
	public int BufSize;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TMD2Context res = (TMD2Context) result;
		res.Size = Size;
		res.Checksum = Checksum.clone();
		res.Buffer = Buffer.clone();
		res.State = State.clone();
		res.BufSize = BufSize;
	}
}
