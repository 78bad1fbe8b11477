// Stands in for a missing part of the bundled library: SBZCompressUnit, zlib's deflate; not available in this build.
package ObnoRix.Base;

public class SBZCompressUnit {
	static final String NA = "zlib compression is not available";

	/**
	 * Throws, where zlib returns a status code.
	 */
	public static int deflateInit_(TZStreamRec[] Strm, int Level, String Version, int StreamSize) {
		throw new UnsupportedOperationException(NA);
	}

	public static int deflateInit2_(TZStreamRec[] Strm, int Level, int Method, int WindowBits, int MemLevel, int Strategy, String Version, int StreamSize) {
		throw new UnsupportedOperationException(NA);
	}

	public static int deflate(TZStreamRec[] Strm, int Flush) {
		throw new UnsupportedOperationException(NA);
	}

	public static int deflateEnd(TZStreamRec[] Strm) {
		throw new UnsupportedOperationException(NA);
	}
}
