// Stands in for a missing part of the bundled library: TElVFSOutputFileStream, one of the virtual file system and tar types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElVFSOutputFileStream extends TElStream {
	private static final String NA = "TElVFSOutputFileStream is not available";

	public TElStream Stream;

	public int Read(byte[] buffer, int offset, int count) {
		throw new UnsupportedOperationException(NA);
	}

	public void Write(final byte[] buffer, int offset, int count) {
		throw new UnsupportedOperationException(NA);
	}

	public long Seek(long offset, TSBSeekOrigin origin) {
		throw new UnsupportedOperationException(NA);
	}
}
