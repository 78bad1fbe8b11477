// Stands in for a missing part of the bundled library: SBDES, the DES block transform; not available in this build.
package ObnoRix.Base;

public class SBDES {
	static final String NA = "DES is not available";

	public static void ExpandKeyForEncryption(byte[] Key, int[] ExpandedKey) {
		throw new UnsupportedOperationException(NA);
	}

	public static void ExpandKeyForDecryption(byte[] Key, int[] ExpandedKey) {
		throw new UnsupportedOperationException(NA);
	}

	public static void Encrypt(int[] B0, int[] B1, int[] ExpandedKey) {
		throw new UnsupportedOperationException(NA);
	}

	public static void EncryptEDE(int[] B0, int[] B1, int[] Key1, int[] Key2, int[] Key3) {
		throw new UnsupportedOperationException(NA);
	}
}
