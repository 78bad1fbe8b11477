// Stands in for a missing part of the bundled library: TElWin32CryptoKey, one of a platform crypto provider; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

/**
 * FHandle is a plain field here, and every method throws UnsupportedOperationException with the NA
 * message, even simple queries such as GetIsPublic, GetBits and GetMode, where the library key
 * answers them.
 */
public class TElWin32CryptoKey extends TElCustomCryptoKey {
	private static final String NA = "TElWin32CryptoKey is not available";

	public int FHandle;

	public boolean GetIsPublic() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetIsSecret() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetIsExportable() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetIsPersistent() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean GetIsValid() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetBits() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetAlgorithm() {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoKeyStorage GetKeyStorage() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetMode() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetMode(int newValue) {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetIV() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetIV(byte[] newValue) {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetValue() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetValue(byte[] newValue) {
		throw new UnsupportedOperationException(NA);
	}

	public void Reset() {
		throw new UnsupportedOperationException(NA);
	}

	public void Generate(int Bits, TElCPParameters Params, TSBProgressFunc Progress, TObject Sender) {
		throw new UnsupportedOperationException(NA);
	}

	public void ImportPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params) {
		throw new UnsupportedOperationException(NA);
	}

	public void ImportSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params) {
		throw new UnsupportedOperationException(NA);
	}

	public void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params) {
		throw new UnsupportedOperationException(NA);
	}

	public void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoKey Clone(TElCPParameters Params) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoKey ClonePublic(TElCPParameters Params) {
		throw new UnsupportedOperationException(NA);
	}

	public void ClearPublic() {
		throw new UnsupportedOperationException(NA);
	}

	public void ClearSecret() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetKeyProp(byte[] Name, byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetKeyProp(byte[] Name, byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void ChangeAlgorithm(int Algorithm) {
		throw new UnsupportedOperationException(NA);
	}

	public void PrepareForEncryption(boolean AsyncMode) {
		throw new UnsupportedOperationException(NA);
	}

	public void PrepareForSigning(boolean AsyncMode) {
		throw new UnsupportedOperationException(NA);
	}

	public void CancelPreparation() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean AsyncOperationFinished() {
		throw new UnsupportedOperationException(NA);
	}

	public void Persistentiate() {
		throw new UnsupportedOperationException(NA);
	}
}
