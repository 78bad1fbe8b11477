// Stands in for a missing part of the bundled library: TElPKCS7TimestampedData, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPKCS7TimestampedData extends TObject {
	private static final String NA = "TElPKCS7TimestampedData is not available";

	public TElASN1DataSource GetDataSource() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetDataURI() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetFileName() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetHashProtected() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetMediaType() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetMetaDataAvailable() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetTimestampCount() {
		throw new UnsupportedOperationException(NA);
	}

	public TElPKCS7TimestampAndCRL GetTimestamps(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] WriteMetadata() {
		throw new UnsupportedOperationException(NA);
	}
}
