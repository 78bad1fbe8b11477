// Stands in for a missing part of the bundled library: TElPKCS7Signer, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

/**
 * A plain holder: getters return and setters store the fields as given, with no copying or checks;
 * fields such as FContent and FEncodedValue have no accessor.
 */
public class TElPKCS7Signer extends TObject {
	public byte[] FArchivalEncodedValue;
	public TElPKCS7Attributes FAuthenticatedAttributes;
	public byte[] FAuthenticatedAttributesPlain;
	public byte[] FContent;
	public byte[] FDigestAlgorithm;
	public byte[] FDigestAlgorithmParams;
	public byte[] FDigestEncryptionAlgorithm;
	public byte[] FDigestEncryptionAlgorithmParams;
	public byte[] FEncodedValue;
	public byte[] FEncryptedDigest;
	public TElPKCS7Issuer FIssuer;
	public TElPKCS7Attributes FUnauthenticatedAttributes;
	public int FVersion;
	public boolean FWriteNullInDigestEncryptionAlgID;

	public TElPKCS7Attributes GetAuthenticatedAttributes() {
		return FAuthenticatedAttributes;
	}

	public byte[] GetDigestEncryptionAlgorithm() {
		return FDigestEncryptionAlgorithm;
	}

	public byte[] GetEncryptedDigest() {
		return FEncryptedDigest;
	}

	public TElPKCS7Issuer GetIssuer() {
		return FIssuer;
	}

	public TElPKCS7Attributes GetUnauthenticatedAttributes() {
		return FUnauthenticatedAttributes;
	}

	public void SetDigestAlgorithm(byte[] Value) {
		FDigestAlgorithm = Value;
	}

	public void SetDigestAlgorithmParams(byte[] Value) {
		FDigestAlgorithmParams = Value;
	}

	public void SetDigestEncryptionAlgorithm(byte[] Value) {
		FDigestEncryptionAlgorithm = Value;
	}

	public void SetDigestEncryptionAlgorithmParams(byte[] Value) {
		FDigestEncryptionAlgorithmParams = Value;
	}

	public void SetEncryptedDigest(byte[] Value) {
		FEncryptedDigest = Value;
	}

	public void SetVersion(int Value) {
		FVersion = Value;
	}
}
