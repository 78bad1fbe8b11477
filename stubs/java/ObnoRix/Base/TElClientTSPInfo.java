// Stands in for a missing part of the bundled library: TElClientTSPInfo, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElClientTSPInfo extends TObject {
	private static final String NA = "TElClientTSPInfo is not available";

	public byte[] FMessageImprint;
	public byte[] FNonce;
	public TElCustomTSPClient FOwner;

	public TElCustomCertStorage GetCertificates() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetIgnoreBadSignature() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetMessageImprint() {
		return FMessageImprint;
	}

	public byte[] GetNonce() {
		return FNonce;
	}

	public byte[] GetResponseNonce() {
		throw new UnsupportedOperationException(NA);
	}

	public TElX509Certificate GetSignerCertificate() {
		throw new UnsupportedOperationException(NA);
	}

	public int ParseCMS(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetIgnoreBadSignature(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}
}
