// Stands in for a missing part of the bundled library: TElPKCS7Message, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

/**
 * Has no state; every getter, load, save and setter throws UnsupportedOperationException, so any
 * message parsed or built through this class fails at the first call.
 */
public class TElPKCS7Message extends TObject {
	private static final String NA = "TElPKCS7Message is not available";

	public TElPKCS7AuthenticatedData GetAuthenticatedData() {
		throw new UnsupportedOperationException(NA);
	}

	public TSBPKCS7ContentType GetContentType() {
		throw new UnsupportedOperationException(NA);
	}

	public TElPKCS7SignedData GetSignedData() {
		throw new UnsupportedOperationException(NA);
	}

	public TElPKCS7TimestampedData GetTimestampedData() {
		throw new UnsupportedOperationException(NA);
	}

	public int LoadFromBuffer(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int LoadFromStream(TElStream Param1, int Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void SaveEncryptedData(TElASN1ConstrainedTag Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SaveToBuffer(byte[][] Param1, int[] Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean SaveToBuffer(byte[] Param1, TSBInteger Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void SaveToStream(TElStream Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetContentType(TSBPKCS7ContentType Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetUseImplicitContent(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetUseUndefSize(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}
}
