// Stands in for a missing part of the bundled library: SBChSConvBase, the shared state of the table-driven charsets.
package ObnoRix.Base;

import java.util.BitSet;
import java.util.concurrent.locks.ReentrantLock;

public class SBChSConvBase {
	public static final class TLock {
		final ReentrantLock Lock = new ReentrantLock();

		public void Enter() {
			Lock.lock();
		}

		public void Leave() {
			Lock.unlock();
		}
	}

	public static final TLock BackGeneratorLock = new TLock();
	public static HashTable ConversionTablesHashTable;
	public static final byte[] cNilHiBytes = new byte[0];
	public static final BitSet cNilPrefixes = new BitSet();
	public static final TPlConversionTable cNilConvTable = new TPlConversionTable();

	public static void Initialize() {
	}

	public static void AbstractError(String ClassName, String Method) {
		throw new EPlConvError(false, null, "Abstract method " + ClassName + "." + Method + " called");
	}

	// the set of byte values in Bytes
	public static BitSet PrefixesOfBytes(byte[] Bytes) {
		BitSet R = new BitSet(256);
		for (byte B : Bytes)
			R.set(B & 0xFF);
		return R;
	}
}
