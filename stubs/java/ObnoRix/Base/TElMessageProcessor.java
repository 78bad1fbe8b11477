// Stands in for a missing part of the bundled library: TElMessageProcessor, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

/**
 * Only the two public fields hold anything; every method throws UnsupportedOperationException, so
 * digest, MAC, recipient and RSA-signing calls fail at runtime.
 */
public class TElMessageProcessor extends TObject {
	private static final String NA = "TElMessageProcessor is not available";

	public TElCustomCryptoProviderManager FCryptoProviderManager;
	public String FErrorInfo;

	public byte[] CalculateDigest(byte[] Param1, int Param2, int Param3, int Param4, Object Param5, TElASN1DataSource Param6, boolean Param7) {
		throw new UnsupportedOperationException(NA);
	}

	public void CalculateDigests(Object Param1, int Param2, int Param3, ArrayList Param4, ArrayList Param5, Object Param6, TElASN1DataSource Param7, boolean Param8) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean CalculateMAC(byte[] Param1, int Param2, int Param3, byte[] Param4, byte[][] Param5, int Param6, Object Param7, TElASN1DataSource Param8, boolean Param9) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean DoProgress(long Param1, long Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean FillRecipient(TElPKCS7Recipient Param1, TElX509Certificate Param2, byte[] Param3) {
		throw new UnsupportedOperationException(NA);
	}

	public void RaiseCancelledByUserError() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean SignRSA(TElX509Certificate Param1, byte[] Param2, byte[] Param3, byte[][] Param4) {
		throw new UnsupportedOperationException(NA);
	}
}
