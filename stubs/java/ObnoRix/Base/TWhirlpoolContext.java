// Stands in for a missing part of the bundled library: the record TWhirlpoolContext.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TWhirlpoolContext extends FpcBaseRecordType
{
	public byte[] BitsHashed;
	public byte[] Buffer;
	public int BufferSize;
	public long[] State;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TWhirlpoolContext res = (TWhirlpoolContext) result;
		res.BitsHashed = BitsHashed;
		res.Buffer = Buffer;
		res.BufferSize = BufferSize;
		res.State = State;
	}
}
