// Stands in for a missing part of the bundled library: SBUMAC, the UMAC hash helpers; not available in this build.
package ObnoRix.Base;

/**
 * Only p36 and Calc_MOD do any work. Calc_MOD reduces A, read as an unsigned 64-bit value, modulo
 * P, so Calc_MOD(-1, p36) treats A as 2^64 - 1. Every other method throws
 * UnsupportedOperationException, the array copy and clear helpers included.
 */
public class SBUMAC {
	static final String NA = "UMAC is not available";

	public static final long p36 = 0xFFFFFFFFBL; // 2^36 - 5

	public static long Calc_MOD(long A, long P) {
		return Long.remainderUnsigned(A, P);
	}

	public static void KDF(byte[][] Buffer, int[] Key, int Index, int Count) {
		throw new UnsupportedOperationException(NA);
	}

	public static void PDF_Init(TPDFContext Context, int[] Key) {
		throw new UnsupportedOperationException(NA);
	}

	public static void PDF_gen_XOR(TPDFContext Context, byte[] Nonce, byte[][] Buffer, int Index) {
		throw new UnsupportedOperationException(NA);
	}

	public static void NH_Init(TNHContext Context, int[] Key) {
		throw new UnsupportedOperationException(NA);
	}

	public static void NH_Reset(TNHContext Context) {
		throw new UnsupportedOperationException(NA);
	}

	public static void NH(TNHContext Context, byte[] Buffer, int Index, int Count, int Streams, byte[][] Result, int ResultIndex) {
		throw new UnsupportedOperationException(NA);
	}

	public static void NH_Update(TNHContext Context, byte[] Buffer, int Index, int Count, int OutputLen) {
		throw new UnsupportedOperationException(NA);
	}

	public static void NH_Final(TNHContext Context, byte[][] Result, int Index) {
		throw new UnsupportedOperationException(NA);
	}

	public static void Poly_Hash(TUHASHContext Context, byte[][] Buffer, int Index) {
		throw new UnsupportedOperationException(NA);
	}

	public static void IP_Long(TUHASHContext Context, byte[][] Buffer, int Index) {
		throw new UnsupportedOperationException(NA);
	}

	public static void IP_Short(TUHASHContext Context, byte[] Data, byte[][] Buffer, int Index) {
		throw new UnsupportedOperationException(NA);
	}

	public static long Get_UINT64(byte[] Buffer, int Index) {
		throw new UnsupportedOperationException(NA);
	}

	public static void Endian_Convert_if_LE_4(byte[][] Buffer, int Index, int Count) {
		throw new UnsupportedOperationException(NA);
	}

	public static void Endian_Convert_if_LE_8(long[][] Buffer, int Index, int Count) {
		throw new UnsupportedOperationException(NA);
	}

	public static void Clear_Array(byte[] Buffer) {
		throw new UnsupportedOperationException(NA);
	}

	public static void Clear_Array(byte[] Buffer, int Index, int Count) {
		throw new UnsupportedOperationException(NA);
	}

	public static void Copy_Array(byte[] Src, byte[] Dst) {
		throw new UnsupportedOperationException(NA);
	}

	public static void Copy_Array(byte[] Src, int SrcIndex, byte[] Dst, int DstIndex, int Count) {
		throw new UnsupportedOperationException(NA);
	}

	public static void Copy_Array(long[][] Dst, long[] Src) {
		throw new UnsupportedOperationException(NA);
	}
}
