// Stands in for a missing part of the bundled library: the record TNHContext.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TNHContext extends FpcBaseRecordType
{
	public byte[] NH_Key;
	public byte[] Data;
	public int Next_Data_Empty;
	public int Bytes_Hashed;
	public long[] State;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TNHContext res = (TNHContext) result;
		res.NH_Key = NH_Key;
		res.Data = Data;
		res.Next_Data_Empty = Next_Data_Empty;
		res.Bytes_Hashed = Bytes_Hashed;
		res.State = State;
	}
}
