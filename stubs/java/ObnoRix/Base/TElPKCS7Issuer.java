// Stands in for a missing part of the bundled library: TElPKCS7Issuer, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPKCS7Issuer extends TObject {
	public TElRelativeDistinguishedName FIssuer;
	public TSBPKCS7IssuerType FIssuerType;
	public byte[] FSerialNumber;
	public byte[] FSubjectKeyIdentifier;

	public TElRelativeDistinguishedName GetIssuer() {
		return FIssuer;
	}

	public TSBPKCS7IssuerType GetIssuerType() {
		return FIssuerType;
	}

	public byte[] GetSerialNumber() {
		return FSerialNumber;
	}

	public byte[] GetSubjectKeyIdentifier() {
		return FSubjectKeyIdentifier;
	}

	public void SetIssuerType(TSBPKCS7IssuerType Value) {
		FIssuerType = Value;
	}

	public void SetSerialNumber(byte[] Value) {
		FSerialNumber = Value;
	}
}
