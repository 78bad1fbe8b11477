// Stands in for a missing part of the bundled library: SBWinCrypt, the Windows CryptoAPI and CNG calls; not available in this build.
package ObnoRix.Base;

public class SBWinCrypt {
	static final String NA = "Windows CryptoAPI is not available";

	/**
	 * Always 0 here, where Windows gives the calling thread's last error code.
	 */
	public static int GetLastError() {
		return 0;
	}

	public static boolean CryptDecrypt(long Key, long Hash, boolean Final, int Flags, JNI.Pointer Data, int[] DataLen) {
		throw new UnsupportedOperationException(NA);
	}

	public static boolean CryptGetKeyParam(int Key, int Param, JNI.Pointer Data, int[] DataLen, int Flags) {
		throw new UnsupportedOperationException(NA);
	}

	public static boolean CryptDuplicateKey(int Key, int Reserved, int Flags, long[] NewKey) {
		throw new UnsupportedOperationException(NA);
	}

	public static boolean CryptDestroyHash(long Hash) {
		throw new UnsupportedOperationException(NA);
	}

	public static boolean CryptDestroyKey(long Key) {
		throw new UnsupportedOperationException(NA);
	}

	public static int NCryptOpenStorageProvider(long[] Provider, String Name, int Flags) {
		throw new UnsupportedOperationException(NA);
	}

	public static int NCryptFreeObject(long Obj) {
		throw new UnsupportedOperationException(NA);
	}
}
