// Stands in for a missing part of the bundled library: TElX509CertificateEx, an X.509 certificate it can generate, in the package the library imports it from; not available here.
package ObnoRix.PKI;

import ObnoRix.Base.*;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import org.freepascal.rtl.*;

/**
 * Every method in this stub throws UnsupportedOperationException with the message in NA, so any
 * generate, name, set or save call ends the operation, whereas the library's class carries out
 * that work on the certificate.
 */
public class TElX509CertificateEx extends TElX509Certificate {
	private static final String NA = "TElX509CertificateEx is not available";

	public void CAGenerate(int Param1, int Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public TName GetIssuerName() {
		throw new UnsupportedOperationException(NA);
	}

	public TElRelativeDistinguishedName GetIssuerRDN() {
		throw new UnsupportedOperationException(NA);
	}

	public TName GetSubjectName() {
		throw new UnsupportedOperationException(NA);
	}

	public TElRelativeDistinguishedName GetSubjectRDN() {
		throw new UnsupportedOperationException(NA);
	}

	public void SaveToStream(ByteArrayOutputStream Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetCryptoProvider(TElCustomCryptoProvider Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetKeyMaterial(TElPublicKeyMaterial Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetPreserveKeyMaterial(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetSerialNumber(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetValidFrom(Date Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetValidTo(Date Value) {
		throw new UnsupportedOperationException(NA);
	}
}
