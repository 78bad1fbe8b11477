// Stands in for a missing part of the bundled library: TElJCECryptoProvider, one of a platform crypto provider; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElJCECryptoProvider extends TElCustomCryptoProvider {
	private static final String NA = "TElJCECryptoProvider is not available";

	public java.security.Provider GetJCEProvider() {
		throw new UnsupportedOperationException(NA);
	}

	public String GetStorePIN() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetAlgorithmClass(int Algorithm) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetAlgorithmClass(byte[] AlgOID, byte[] AlgParams) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoKey CreateKey(int Algorithm, int Mode, TElCPParameters Params) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoKey CreateKey(byte[] AlgOID, byte[] AlgParams, TElCPParameters Params) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoKey CloneKey(TElCustomCryptoKey Key) {
		throw new UnsupportedOperationException(NA);
	}

	public void ReleaseKey(TElCustomCryptoKey[] Keys) {
		throw new UnsupportedOperationException(NA);
	}

	public void DeleteKey(TElCustomCryptoKey[] Keys) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoKey DecryptKey(byte[] Buffer, int Algorithm, int Mode, byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] IV, byte[] Salt, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoKeyStorage CreateKeyStorage(boolean Persistent, TElCPParameters Params) {
		throw new UnsupportedOperationException(NA);
	}

	public void ReleaseKeyStorage(TElCustomCryptoKeyStorage[] KeyStorages) {
		throw new UnsupportedOperationException(NA);
	}

	public void DeleteKeyStorage(TElCustomCryptoKeyStorage[] KeyStorages) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoContext EncryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoContext EncryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoContext DecryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoContext DecryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoContext SignInit(int Algorithm, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoContext SignInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoContext VerifyInit(int Algorithm, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoContext VerifyInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public void EncryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public void DecryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public void SignUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public void VerifyUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public void EncryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public void DecryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public void SignFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public int VerifyFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoContext HashInit(int Algorithm, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public TElCustomCryptoContext HashInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] HashFinal(TElCustomCryptoContext Context, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public void HashUpdate(TElCustomCryptoContext Context, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData) {
		throw new UnsupportedOperationException(NA);
	}

	public void ReleaseCryptoContext(TElCustomCryptoContext[] Contexts) {
		throw new UnsupportedOperationException(NA);
	}

	public void RandomInit(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params) {
		throw new UnsupportedOperationException(NA);
	}

	public void RandomSeed(byte[] Buffer, int StartIndex, int Size) {
		throw new UnsupportedOperationException(NA);
	}

	public void RandomGenerate(byte[][] OutBuffer, int OutStartIndex, int OutSize) {
		throw new UnsupportedOperationException(NA);
	}

	public int RandomGenerate(int Size) {
		throw new UnsupportedOperationException(NA);
	}
}
