// Stands in for a missing part of the bundled library: TSBInteger, a int passed by reference.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBInteger extends FpcBaseRecordType
{
	public int Value = 0;

	public TSBInteger()
	{
	}

	public TSBInteger(int Value)
	{
		this.Value = Value;
	}

	public static TSBInteger assign(int Value)
	{
		return new TSBInteger(Value);
	}

	public static int assign(TSBInteger Ref)
	{
		return Ref.Value;
	}


	public static TSBInteger plus(int Left, TSBInteger Right)
	{
		return new TSBInteger(Left + Right.Value);
	}

	public static boolean equal(TSBInteger Left, int Right)
	{
		return Left.Value == Right;
	}

	public static boolean not_equal(TSBInteger Left, int Right)
	{
		return Left.Value != Right;
	}

	public static boolean lower(TSBInteger Left, int Right)
	{
		return Left.Value < Right;
	}

	public static boolean lower_or_equal(TSBInteger Left, TSBInteger Right)
	{
		return Left.Value <= Right.Value;
	}

	public static boolean greater(TSBInteger Left, int Right)
	{
		return Left.Value > Right;
	}

	public static boolean greater(TSBInteger Left, TSBInteger Right)
	{
		return Left.Value > Right.Value;
	}
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		((TSBInteger) result).Value = Value;
	}
}
