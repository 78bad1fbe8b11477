// Stands in for a missing part of the bundled library: TElDNSSignatureRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSSignatureRecord extends TElDNSResourceRecord {
	private static final String NA = "TElDNSSignatureRecord is not available";

	public int GetAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetCoveredCode() {
		throw new UnsupportedOperationException(NA);
	}

	public TSBDNSResourceType GetCoveredType() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetKeyTag() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetLabels() {
		throw new UnsupportedOperationException(NA);
	}

	public String GetName() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetOriginalTTL() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetSignature() {
		throw new UnsupportedOperationException(NA);
	}

	public String GetSigner() {
		throw new UnsupportedOperationException(NA);
	}

	public void Prepare(String Param1, int Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public int Validate() {
		throw new UnsupportedOperationException(NA);
	}

	public void Write(TElStream Value) {
		throw new UnsupportedOperationException(NA);
	}
}
