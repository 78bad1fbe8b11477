// Stands in for a missing part of the bundled library: SBCryptoProvUtils, the property-buffer helpers of the crypto providers.
package ObnoRix.Base;

public class SBCryptoProvUtils {
	public static byte[] GetBufferFromInteger(int Value) {
		return SBUtils.BE32(Value);
	}

	public static byte[] GetBufferFromBool(boolean Value) {
		return new byte[] { (byte)(Value ? 1 : 0) };
	}

	public static byte[] GetBufferFromPointer(long Value) {
		return SBUtils.SBConcatBuffers(SBUtils.BE32((int)(Value >>> 32)), SBUtils.BE32((int)Value));
	}

	public static long GetPointerFromBuffer(byte[] Buffer) {
		return Buffer == null || Buffer.length < 8 ? 0 : SBUtils.SwapInt64(Buffer, 0);
	}

	// a big-endian integer of up to four bytes; Default for an empty buffer
	public static int GetIntegerPropFromBuffer(byte[] Buffer, int Default) {
		if (Buffer == null || Buffer.length == 0)
			return Default;
		int R = 0;
		for (int i = Math.max(0, Buffer.length - 4); i < Buffer.length; i++)
			R = R << 8 | Buffer[i] & 0xFF;
		return R;
	}

	public static boolean GetBoolFromBuffer(byte[] Buffer, boolean Default) {
		if (Buffer == null || Buffer.length == 0)
			return Default;
		return Buffer[0] != 0;
	}

	// operations that use the private or secret half of a key
	public static boolean IsSecretKeyOperation(int Operation) {
		return Operation == SBCryptoProv.SB_OPTYPE_DECRYPT || Operation == SBCryptoProv.SB_OPTYPE_SIGN || Operation == SBCryptoProv.SB_OPTYPE_SIGN_DETACHED
			|| Operation == SBCryptoProv.SB_OPTYPE_KEY_DECRYPT;
	}

	// operations that work with a key: encryption, decryption, signing, verifying, key decryption
	public static boolean IsKeyDrivenOperation(int Operation) {
		return Operation >= SBCryptoProv.SB_OPTYPE_ENCRYPT && Operation <= SBCryptoProv.SB_OPTYPE_VERIFY_DETACHED || Operation == SBCryptoProv.SB_OPTYPE_KEY_DECRYPT;
	}

	// operations that name no algorithm: random data, key and key storage creation
	public static boolean IsAlgorithmIndependentOperation(int Operation) {
		return Operation == SBCryptoProv.SB_OPTYPE_RANDOM || Operation == SBCryptoProv.SB_OPTYPE_KEY_CREATE || Operation == SBCryptoProv.SB_OPTYPE_KEYSTORAGE_CREATE;
	}

	public static boolean ExtractSymmetricCipherParams(byte[] AlgOID, byte[] AlgParams, int[] KeyLen, byte[][] IV) {
		throw new UnsupportedOperationException("Reading symmetric cipher parameters is not available");
	}
}
