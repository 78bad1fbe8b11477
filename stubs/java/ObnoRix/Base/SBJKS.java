// Stands in for a missing part of the bundled library: SBJKS, the byte and date helpers of the Java key store reader.
package ObnoRix.Base;

import java.util.Calendar;
import java.util.Date;

public class SBJKS {
	// the big-endian integer of Size bytes (2 or 4) at the start of Buffer
	public static int BEData2Int(byte[] Buffer, int Size) {
		int R = 0;
		for (int i = 0; i < Size; i++)
			R = R << 8 | Buffer[i] & 0xFF;
		return R;
	}

	public static void Int2BEData(int Value, byte[][] Buffer, int Size) {
		Buffer[0] = new byte[Size];
		for (int i = 0; i < Size; i++)
			Buffer[0][i] = (byte)(Value >>> (8 * (Size - 1 - i)));
	}

	// UTF-16 big-endian bytes
	public static byte[] StringToUniBe(String S) {
		return S == null ? new byte[0] : S.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
	}

	public static Date IncDay(Date D, long Days) {
		Calendar C = Calendar.getInstance();
		C.setTime(D);
		C.add(Calendar.DAY_OF_MONTH, (int)Days);
		return C.getTime();
	}

	public static Date IncMilliSecond(Date D, long MSec) {
		return new Date(D.getTime() + MSec);
	}

	public static long DaysBetween(Date A, Date B) {
		return Math.abs(B.getTime() - A.getTime()) / 86400000L;
	}

	public static long MilliSecondOfTheDay(Date D) {
		Calendar C = Calendar.getInstance();
		C.setTime(D);
		return ((C.get(Calendar.HOUR_OF_DAY) * 60L + C.get(Calendar.MINUTE)) * 60L + C.get(Calendar.SECOND)) * 1000L + C.get(Calendar.MILLISECOND);
	}
}
