// Stands in for a missing part of the bundled library: TElPKCS7Issuer, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPKCS7Issuer extends TObject {
	private static final String NA = "TElPKCS7Issuer is not available";

	public TSBPKCS7IssuerType FIssuerType;
	public byte[] FSubjectKeyIdentifier;

	public TElRelativeDistinguishedName GetIssuer() {
		throw new UnsupportedOperationException(NA);
	}

	public TSBPKCS7IssuerType GetIssuerType() {
		return FIssuerType;
	}

	public byte[] GetSerialNumber() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetSubjectKeyIdentifier() {
		return FSubjectKeyIdentifier;
	}

	public void SetIssuerType(TSBPKCS7IssuerType Value) {
		FIssuerType = Value;
	}

	public void SetSerialNumber(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}
}
