// Stands in for a missing part of the bundled library: TElDCOperationResponseMessage, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDCOperationResponseMessage extends TObject {
	private static final String NA = "TElDCOperationResponseMessage is not available";

	public TElRelativeDistinguishedName GetKeysRDN() {
		throw new UnsupportedOperationException(NA);
	}

	public TElDCOperationResponseMessage.Operation GetOperation() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetOperationResult() {
		throw new UnsupportedOperationException(NA);
	}

	public TElDCOperationRequestMessage GetOriginalMessage() {
		throw new UnsupportedOperationException(NA);
	}

	public enum Operation {
		opNone, opPKCS1Sign;

		public final int fpcOrdinal() {
			return ordinal();
		}
	}
}
