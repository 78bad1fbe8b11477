// Stands in for a missing part of the bundled library: TElMemoryStream, a stream over a growing byte
// buffer in memory (optionally filled from a Java input stream).
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the bytes in FData, which Write grows to at least double its length; FSize marks the
 * written end, FPosition the cursor, and Seek clamps below zero.
 */
public class TElMemoryStream extends TElStream {
	protected byte[] FData = new byte[0];
	protected int FSize;
	protected int FPosition;

	public TElMemoryStream() {
	}

	public TElMemoryStream(InputStream Value) {
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = Value.read(buf)) > 0)
				Write(buf, 0, n);
			Value.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		FPosition = 0;
	}

	public int Read(byte[] buffer, int offset, int count) {
		int n = Math.max(0, Math.min(count, FSize - FPosition));
		System.arraycopy(FData, FPosition, buffer, offset, n);
		FPosition += n;
		return n;
	}

	public void Write(final byte[] buffer, int offset, int count) {
		if (FPosition + count > FData.length)
			FData = java.util.Arrays.copyOf(FData, Math.max(FPosition + count, FData.length * 2));
		System.arraycopy(buffer, offset, FData, FPosition, count);
		FPosition += count;
		FSize = Math.max(FSize, FPosition);
	}

	public long Seek(long offset, TSBSeekOrigin origin) {
		long base = origin == TSBSeekOrigin.soFromCurrent ? FPosition : origin == TSBSeekOrigin.soFromEnd ? FSize : 0;
		FPosition = (int)Math.max(0, base + offset);
		return FPosition;
	}

	public void SetLength(long NewSize) {
		FData = java.util.Arrays.copyOf(FData, (int)NewSize);
		FSize = (int)NewSize;
		FPosition = Math.min(FPosition, FSize);
	}
}
