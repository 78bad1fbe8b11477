// Stands in for a missing part of the bundled library: SBSSHUtils, the readers and writers of the SSH
// wire format (big-endian uint32, booleans, length-prefixed strings, SSH-1 and SSH-2 multiple-precision
// integers). The readers take the buffer, the offset and the size of the valid data, and raise an
// error when the item runs past it.
package ObnoRix.SSHCommon;

import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.SBUtils;

public final class SBSSHUtils
{
	static final void CheckSize(int Index, int Count, int Size)
	{
		if (Index < 0 || Count < 0 || Index + Count > Size)
			throw new EObnoRixError("SSH packet is too short");
	}

	public static final int ReadLength(byte[] Buffer, int Index, int Size)
	{
		CheckSize(Index, 4, Size);
		return ((Buffer[Index] & 0xFF) << 24) | ((Buffer[Index + 1] & 0xFF) << 16) | ((Buffer[Index + 2] & 0xFF) << 8) | (Buffer[Index + 3] & 0xFF);
	}

	public static final boolean ReadBoolean(byte[] Buffer, int Index, int Size)
	{
		CheckSize(Index, 1, Size);
		return Buffer[Index] != 0;
	}

	// the contents of the length-prefixed string at Index
	public static final byte[] ReadBuffer(byte[] Buffer, int Index, int Size)
	{
		int Len = ReadLength(Buffer, Index, Size);
		CheckSize(Index + 4, Len, Size);
		return SBUtils.CloneBuffer(Buffer, Index + 4, Len);
	}

	public static final String ReadString(byte[] Buffer, int Index, int Size)
	{
		return SBUtils.StringOfBytes(ReadBuffer(Buffer, Index, Size));
	}

	// an SSH-1 integer: a 16-bit bit count, then the bytes; returns the bytes
	public static final byte[] ReadSSH1MPInt(byte[] Buffer, int Index, int Size)
	{
		CheckSize(Index, 2, Size);
		int Len = ((((Buffer[Index] & 0xFF) << 8) | (Buffer[Index + 1] & 0xFF)) + 7) >> 3;
		CheckSize(Index + 2, Len, Size);
		return SBUtils.CloneBuffer(Buffer, Index + 2, Len);
	}

	// an SSH-2 mpint: returns its bytes without the leading zeros, whose count goes to Skipped[0]
	public static final byte[] ReadSSH2MPInt(byte[] Buffer, int Index, int Size, int[] Skipped)
	{
		byte[] Value = ReadBuffer(Buffer, Index, Size);
		int Zeros = 0;
		while (Zeros < Value.length && Value[Zeros] == 0)
			Zeros++;
		Skipped[0] = Zeros;
		return SBUtils.CloneBuffer(Value, Zeros, Value.length - Zeros);
	}

	public static final byte[] WriteUINT32(int Value)
	{
		return new byte[] { (byte) (Value >>> 24), (byte) (Value >>> 16), (byte) (Value >>> 8), (byte) Value };
	}

	public static final byte[] WriteBoolean(boolean Value)
	{
		return new byte[] { (byte) (Value ? 1 : 0) };
	}

	// S as a length-prefixed string; ZeroTerminated adds a zero byte to the contents
	public static final byte[] WriteString(byte[] S, boolean ZeroTerminated)
	{
		int Len = (S != null ? S.length : 0);
		byte[] result = new byte[4 + Len + (ZeroTerminated ? 1 : 0)];
		SBUtils.Move(WriteUINT32(result.length - 4), 0, result, 0, 4);
		SBUtils.Move(S, 0, result, 4, Len);
		return result;
	}

	// the first Size bytes of Buffer (an unsigned big-endian number) as an SSH-2 mpint
	public static final byte[] WriteSSH2MPInt(byte[] Buffer, int Size)
	{
		int Start = 0;
		while (Start < Size && Buffer[Start] == 0)
			Start++;
		int Pad = (Start < Size && (Buffer[Start] & 0x80) != 0) ? 1 : 0;
		byte[] result = new byte[4 + Pad + Size - Start];
		SBUtils.Move(WriteUINT32(result.length - 4), 0, result, 0, 4);
		SBUtils.Move(Buffer, Start, result, 4 + Pad, Size - Start);
		return result;
	}

	// the 16-bit bit count of the first Size bytes of Buffer, the header of an SSH-1 integer
	public static final byte[] WriteBitCount(byte[] Buffer, int Size)
	{
		int Start = 0;
		while (Start < Size && Buffer[Start] == 0)
			Start++;
		int Bits = (Size - Start) * 8;
		if (Start < Size)
			Bits -= Integer.numberOfLeadingZeros(Buffer[Start] & 0xFF) - 24;
		return new byte[] { (byte) (Bits >> 8), (byte) Bits };
	}
}
