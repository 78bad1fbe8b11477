// Stands in for a missing part of the bundled library: SBChSConv, the registry of charsets for conversions; charset conversion is not available in this build.
package ObnoRix.Base;

public class SBChSConv {
	static final String NA = "Charset conversion is not available";

	public static final class TStreamPool<T> {
		public T AcquireStream() {
			throw new UnsupportedOperationException(NA);
		}

		public void ReleaseStream(T Stream) {
		}
	}

	static final TStreamPool<TPlAnsiStringStream> AnsiStringStreamPool = new TStreamPool<TPlAnsiStringStream>();
	static final TStreamPool<TPlWideStringStream> WideStringStreamPool = new TStreamPool<TPlWideStringStream>();

	public static void Initialize() {
	}

	public static void InitCharsets() {
	}

	public static String GetSystemDefaultCharsetName() {
		return java.nio.charset.Charset.defaultCharset().name();
	}

	public static IPlCharset CreateCharset(String Name) {
		throw new UnsupportedOperationException(NA);
	}

	public static TStreamPool<TPlAnsiStringStream> GetAnsiStringStreamPool() {
		return AnsiStringStreamPool;
	}

	public static TStreamPool<TPlWideStringStream> GetWideStringStreamPool() {
		return WideStringStreamPool;
	}
}
