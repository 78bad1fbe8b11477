// Stands in for a missing part of the bundled library: TElCustomCryptoContext, the base of the crypto provider contexts (the provider it belongs to; the rest its subclasses supply).
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCustomCryptoContext extends TObject {
	private static final String NA = "TElCustomCryptoContext is not available";

	public TElCustomCryptoProvider FProvider;

	public TElCustomCryptoContext Clone(TElCPParameters Value) {
		throw new UnsupportedOperationException(NA);
	}

	public long EstimateOutputSize(long Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetAlgorithmClass() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetBlockSize() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetContextProp(byte[] Param1, byte[] Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoProvider GetCryptoProvider() {
		return FProvider;
	}

	public int GetDigestSize() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetKeySize() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetMode() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetPadding() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetBlockSize(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetContextProp(byte[] Param1, byte[] Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetDigestSize(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetKeySize(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetMode(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetPadding(int Value) {
		throw new UnsupportedOperationException(NA);
	}
}
