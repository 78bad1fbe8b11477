// Stands in for a missing part of the bundled library: the record TZStreamRec.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TZStreamRec extends FpcBaseRecordType
{
	public byte[] next_in;
	public int next_in_index;
	public int avail_in;
	public byte[] next_out;
	public int next_out_index;
	public int avail_out;
	public internal_state_s internal;
	public boolean deflate64;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TZStreamRec res = (TZStreamRec) result;
		res.next_in = next_in;
		res.next_in_index = next_in_index;
		res.avail_in = avail_in;
		res.next_out = next_out;
		res.next_out_index = next_out_index;
		res.avail_out = avail_out;
		res.internal = internal;
		res.deflate64 = deflate64;
	}
}
