// Stands in for a missing part of the bundled library: TElX509Certificate, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

/**
 * Unlike the library class, neither constructor does anything with its argument, so an instance
 * can be created, but every other member, Equals and the load and save methods included, throws
 * UnsupportedOperationException.
 */
public class TElX509Certificate extends TObject {
	private static final String NA = "TElX509Certificate is not available";

	public TElX509Certificate() {
	}

	public TElX509Certificate(Object Value) {
	}

	public void Clone(TElX509Certificate Param1, boolean Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean Equals(TElX509Certificate Value) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetCanEncrypt() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetCertificateSize() {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCertStorage GetChain() {
		throw new UnsupportedOperationException(NA);
	}

	public TElRelativeDistinguishedName GetIssuerRDN() {
		throw new UnsupportedOperationException(NA);
	}

	public TElPublicKeyMaterial GetKeyMaterial() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetNegativeSerial() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetPrivateKeyExists() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetPublicKeyAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}

	public TElAlgorithmIdentifier GetPublicKeyAlgorithmIdentifier() {
		throw new UnsupportedOperationException(NA);
	}

	public void GetPublicKeyBlob(byte[][] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void GetPublicKeyBlob(byte[][] Param1, int[] Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetPublicKeySize() {
		throw new UnsupportedOperationException(NA);
	}

	public void GetDSSParams(byte[][] Param1, int[] Param2, byte[][] Param3, int[] Param4, byte[][] Param5, int[] Param6, byte[][] Param7, int[] Param8) {
		throw new UnsupportedOperationException(NA);
	}

	public void GetRSAParams(byte[][] Param1, int[] Param2, byte[][] Param3, int[] Param4) {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetSerialNumber() {
		throw new UnsupportedOperationException(NA);
	}

	public void LoadFromBuffer(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void LoadFromBuffer(byte[] Param1, int Param2, int Param3) {
		throw new UnsupportedOperationException(NA);
	}

	public void SaveToBuffer(byte[][] Param1) {
		throw new UnsupportedOperationException(NA);
	}

	public void SaveToBuffer(byte[][] Param1, int[] Param2) {
		throw new UnsupportedOperationException(NA);
	}
}
