// Stands in for a missing part of the bundled library: ULONG_PTR_Ref, a pointer-sized handle passed by reference.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class ULONG_PTR_Ref extends FpcBaseRecordType
{
	public long Value = 0;

	public ULONG_PTR_Ref()
	{
	}

	public ULONG_PTR_Ref(long Value)
	{
		this.Value = Value;
	}

	public static ULONG_PTR_Ref assign(long Value)
	{
		return new ULONG_PTR_Ref(Value);
	}

	public static long assign(ULONG_PTR_Ref Ref)
	{
		return Ref.Value;
	}

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		((ULONG_PTR_Ref) result).Value = Value;
	}
}
