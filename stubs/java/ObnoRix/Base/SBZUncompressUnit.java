// Stands in for a missing part of the bundled library: SBZUncompressUnit, zlib's inflate; not available in this build.
package ObnoRix.Base;

public class SBZUncompressUnit {
	static final String NA = "zlib decompression is not available";

	/**
	 * Throws, where zlib returns a status code.
	 */
	public static int inflateInit_(TZStreamRec[] Strm, String Version, int StreamSize) {
		throw new UnsupportedOperationException(NA);
	}

	public static int inflateInit2_(TZStreamRec[] Strm, int WindowBits, String Version, int StreamSize) {
		throw new UnsupportedOperationException(NA);
	}

	public static int inflate(TZStreamRec[] Strm, int Flush) {
		throw new UnsupportedOperationException(NA);
	}

	public static int inflateReset(TZStreamRec[] Strm) {
		throw new UnsupportedOperationException(NA);
	}

	public static int inflateEnd(TZStreamRec[] Strm) {
		throw new UnsupportedOperationException(NA);
	}
}
