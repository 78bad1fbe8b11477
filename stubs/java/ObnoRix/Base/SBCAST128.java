// Stands in for a missing part of the bundled library: SBCAST128, the CAST-128 block transform; not available in this build.
package ObnoRix.Base;

public class SBCAST128 {
	static final String NA = "CAST-128 is not available";

	public static void ExpandKey(byte[] Key, int[] ExpandedKey) {
		throw new UnsupportedOperationException(NA);
	}

	public static void Encrypt16(int[] B0, int[] B1, int[] ExpandedKey) {
		throw new UnsupportedOperationException(NA);
	}

	public static void Decrypt16(int[] B0, int[] B1, int[] ExpandedKey) {
		throw new UnsupportedOperationException(NA);
	}
}
