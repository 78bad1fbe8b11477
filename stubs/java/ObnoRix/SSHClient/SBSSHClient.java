// Stands in for a missing part of the bundled library: SBSSHClient, the SSH client unit's helpers
// (byte search, maximum, trimming of a signature value) and its evaluation tick counter, which,
// like the licence checks, always refuses: no licence is ever set here.
package ObnoRix.SSHClient;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBUtils;

public final class SBSSHClient
{
	// the index of the first PatternLen bytes of Pattern within the first BufferLen bytes of Buffer, or -1
	public static final int MemPos(byte[] Pattern, int PatternLen, byte[] Buffer, int BufferLen)
	{
		for (int I = 0; I <= BufferLen - PatternLen; I++)
		{
			int J = 0;
			while (J < PatternLen && Buffer[I + J] == Pattern[J])
				J++;
			if (J == PatternLen)
				return I;
		}
		return -1;
	}

	public static final int Max(int A, int B)
	{
		return A > B ? A : B;
	}

	// cuts Value[0] to its first Size bytes and, when Trim is set, drops their leading zero bytes
	public static final void TrimValueEx(byte[][] Value, boolean Trim, int Size)
	{
		int Start = 0;
		if (Trim)
			while (Start < Size && Value[0][Start] == 0)
				Start++;
		Value[0] = SBUtils.CloneBuffer(Value[0], Start, Size - Start);
	}

	public static final void TickCounter()
	{
		throw new EElLicenseError("No licence key is set");
	}
}
