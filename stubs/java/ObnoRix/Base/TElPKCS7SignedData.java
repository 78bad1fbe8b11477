// Stands in for a missing part of the bundled library: TElPKCS7SignedData, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

/**
 * FIsMultipart and FRawMultipartContent are plain fields that no method here sets; every method,
 * including the three AddContentPart overloads, throws UnsupportedOperationException.
 */
public class TElPKCS7SignedData extends TObject {
	private static final String NA = "TElPKCS7SignedData is not available";

	public boolean FIsMultipart;
	public byte[] FRawMultipartContent;

	public void AddContentPart(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void AddContentPart(TElASN1DataSource Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void AddContentPart(byte[] Param1, int Param2, int Param3) {
		throw new UnsupportedOperationException(NA);
	}

	public int AddSigner() {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCertStorage GetCertificates() {
		throw new UnsupportedOperationException(NA);
	}

	public TElASN1DataSource GetDataSource() {
		throw new UnsupportedOperationException(NA);
	}

	public TElPKCS7Signer GetSigner(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetSignerCount() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean SaveToBuffer(byte[] Param1, int Param2, TSBInteger Param3) {
		throw new UnsupportedOperationException(NA);
	}

	public void SaveToStream(TElStream Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetContent(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetContentType(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetVersion(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
