// Stands in for a missing part of the bundled library: TElAlgorithmIdentifier, the base of the algorithm identifiers (algorithm and OID; parameter encoding is not available here).
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElAlgorithmIdentifier extends TObject {
	private static final String NA = "TElAlgorithmIdentifier is not available";

	public int FAlgorithm;
	public byte[] FAlgorithmOID;

	public void Assign(TElAlgorithmIdentifier Value) {
		FAlgorithm = Value.FAlgorithm;
		FAlgorithmOID = Value.FAlgorithmOID == null ? null : Value.FAlgorithmOID.clone();
	}

	public int GetAlgorithm() {
		return FAlgorithm;
	}

	public int GetSignatureHashAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetAlgorithmOID(byte[] Value) {
		FAlgorithmOID = Value;
	}

	public byte[] WriteParameters() {
		throw new UnsupportedOperationException(NA);
	}

	void LoadParameters(TElASN1ConstrainedTag Tag) {
		throw new UnsupportedOperationException(NA);
	}

	void SaveParameters(TElASN1ConstrainedTag Tag) {
		throw new UnsupportedOperationException(NA);
	}

	boolean CheckAlgorithmOID(byte[] OID) {
		return false;
	}

	public boolean GetIsSignatureAlgorithm() {
		return false;
	}

	public boolean GetIsPublicKeyAlgorithm() {
		return false;
	}

	public boolean GetIsEncryptionAlgorithm() {
		return false;
	}
}
