// Stands in for a missing part of the bundled library: TBufferTypeConst, a constant byte buffer
// (object identifiers, property names) that converts to and from byte arrays.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TBufferTypeConst extends FpcBaseRecordType
{
	public byte[] Data = new byte[0];

	public TBufferTypeConst()
	{
	}

	public TBufferTypeConst(byte[] Data)
	{
		this.Data = Data == null ? new byte[0] : Data;
	}

	public static TBufferTypeConst assign(byte[] Value)
	{
		return new TBufferTypeConst(Value == null ? null : Value.clone());
	}

	// each character gives one byte, as in an ANSI string
	public static TBufferTypeConst assign(String Value)
	{
		byte[] b = new byte[Value == null ? 0 : Value.length()];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Value.charAt(i);
		return new TBufferTypeConst(b);
	}

	public static TBufferTypeConst assign(byte Value)
	{
		return new TBufferTypeConst(new byte[] { Value });
	}

	public static TBufferTypeConst assign(char Value)
	{
		return new TBufferTypeConst(new byte[] { (byte) Value });
	}

	public static byte[] assign(TBufferTypeConst Value)
	{
		return Value == null ? new byte[0] : Value.Data.clone();
	}

	public static TBufferTypeConst plus(TBufferTypeConst Left, TBufferTypeConst Right)
	{
		byte[] b = new byte[Left.Data.length + Right.Data.length];
		System.arraycopy(Left.Data, 0, b, 0, Left.Data.length);
		System.arraycopy(Right.Data, 0, b, Left.Data.length, Right.Data.length);
		return new TBufferTypeConst(b);
	}

	public static TBufferTypeConst plus(TBufferTypeConst Left, String Right)
	{
		return plus(Left, assign(Right));
	}

	public final int Length()
	{
		return Data.length;
	}

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		((TBufferTypeConst) result).Data = Data.clone();
	}
}
