// Stands in for a missing part of the bundled library: TElPKCS7Recipient, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPKCS7Recipient extends TObject {
	private static final String NA = "TElPKCS7Recipient is not available";

	public TElPKCS7Issuer GetIssuer() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetEncryptedKey(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetKeyEncryptionAlgorithm(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetKeyEncryptionAlgorithmParams(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}
}
