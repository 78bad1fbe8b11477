// Stands in for a missing part of the bundled library: TPlCustomStringStream, the in-memory stream a
// charset converter reads a string from or writes it to; fData holds exactly the bytes written.
package ObnoRix.Base;

public class TPlCustomStringStream extends TElStream {
	public byte[] fData = new byte[0];
	protected int fPosition;

	public void Clear() {
		fData = new byte[0];
		fPosition = 0;
	}

	public int Read(byte[] buffer, int offset, int count) {
		int n = Math.max(0, Math.min(count, fData.length - fPosition));
		System.arraycopy(fData, fPosition, buffer, offset, n);
		fPosition += n;
		return n;
	}

	public void Write(final byte[] buffer, int offset, int count) {
		if (fPosition + count > fData.length)
			fData = java.util.Arrays.copyOf(fData, fPosition + count);
		System.arraycopy(buffer, offset, fData, fPosition, count);
		fPosition += count;
	}

	public long Seek(long offset, TSBSeekOrigin origin) {
		long base = origin == TSBSeekOrigin.soFromCurrent ? fPosition : origin == TSBSeekOrigin.soFromEnd ? fData.length : 0;
		fPosition = (int)Math.max(0, Math.min(fData.length, base + offset));
		return fPosition;
	}
}
