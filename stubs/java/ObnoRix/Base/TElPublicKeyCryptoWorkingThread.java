// Stands in for a missing part of the bundled library: TElPublicKeyCryptoWorkingThread, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import org.freepascal.rtl.*;

/**
 * Both constructors ignore their arguments and keep no state; every setter, Resume and result
 * getter throws UnsupportedOperationException, so the thread can be neither configured nor run.
 */
public class TElPublicKeyCryptoWorkingThread extends TElThread {
	private static final String NA = "TElPublicKeyCryptoWorkingThread is not available";

	public TElPublicKeyCryptoWorkingThread() {
	}

	public TElPublicKeyCryptoWorkingThread(TElPublicKeyCrypto Value) {
	}

	public String GetErrorMessage() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetSuccess() {
		throw new UnsupportedOperationException(NA);
	}

	public TSBPublicKeyVerificationResult GetVerificationResult() {
		throw new UnsupportedOperationException(NA);
	}

	public void Resume() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetCount(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetInStream(InputStream Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetOperation(TSBPublicKeyOperation Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetOutStream(OutputStream Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetSigCount(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetSigStream(InputStream Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetStreamInput(boolean Value) {
		throw new UnsupportedOperationException(NA);
	}
}
