// Stands in for a missing part of the bundled library: TElFileStream, a stream over a disk file. Mode is
// a java.io.RandomAccessFile mode ("r", "rw") or the numeric mode the library's callers pass: 1 creates
// the file anew for writing (SaveToFile), any other opens it for reading (LoadFromFile passes 2).
package ObnoRix.Base;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TElFileStream extends TElStream {
	protected RandomAccessFile FFile;

	protected TElFileStream() {
	}

	public TElFileStream(String Name, String Mode, boolean Shared) throws FileNotFoundException {
		FFile = new RandomAccessFile(Name, Mode);
	}

	public TElFileStream(String Name, short Mode) throws IOException {
		FFile = new RandomAccessFile(Name, Mode == 1 ? "rw" : "r");
		if (Mode == 1)
			FFile.setLength(0);
	}

	public int Read(byte[] buffer, int offset, int count) {
		try {
			int n = FFile.read(buffer, offset, count);
			return n < 0 ? 0 : n;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void Write(final byte[] buffer, int offset, int count) {
		try {
			FFile.write(buffer, offset, count);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public long Seek(long offset, TSBSeekOrigin origin) {
		try {
			long base = origin == TSBSeekOrigin.soFromCurrent ? FFile.getFilePointer() : origin == TSBSeekOrigin.soFromEnd ? FFile.length() : 0;
			FFile.seek(base + offset);
			return FFile.getFilePointer();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void SetLength(long NewSize) {
		try {
			FFile.setLength(NewSize);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void Destroy() {
		try {
			if (FFile != null)
				FFile.close();
		} catch (IOException e) {
		}
		FFile = null;
	}
}
