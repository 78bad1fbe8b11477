// Stands in for a missing part of the bundled library: SBGOST341001, GOST R 34.10-2001 signatures; not available in this build.
package ObnoRix.Base;

/**
 * Each method throws UnsupportedOperationException before returning, so this class gives no GOST R
 * 34.10-2001 keys, signatures or checks.
 */
public class SBGOST341001 {
	static final String NA = "GOST R 34.10-2001 is not available";

	public static boolean Generate(byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P, int Field, byte[][] D, int[] DSize, byte[][] QX, int[] QXSize, byte[][] QY, int[] QYSize) {
		throw new UnsupportedOperationException(NA);
	}

	public static boolean Sign(byte[] Hash, byte[] D, byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P, int Field, byte[][] R, int[] RSize, byte[][] S, int[] SSize) {
		throw new UnsupportedOperationException(NA);
	}

	public static boolean Verify(byte[] Hash, byte[] QX, byte[] QY, byte[] R, byte[] S, byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P, int Field) {
		throw new UnsupportedOperationException(NA);
	}

	public static boolean DeriveKey(byte[] D, byte[] QX, byte[] QY, byte[] UKM, byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P, int Field, byte[][] KX, int[] KXSize, byte[][] KY, int[] KYSize) {
		throw new UnsupportedOperationException(NA);
	}
}
