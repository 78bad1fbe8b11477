// Stands in for a missing part of the bundled library: SBCryptoProvBuiltIn, the shared built-in provider and its mode and padding conversions.
package ObnoRix.Base;

public class SBCryptoProvBuiltIn {
	public static TElCustomCryptoProvider BuiltInCryptoProv;

	static TBufferTypeConst SB_ALGSCHEME_PKCS1 = SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1;
	static TBufferTypeConst SB_ALGSCHEME_OAEP = SBPublicKeyCrypto.SB_ALGSCHEME_OAEP;
	static TBufferTypeConst SB_ALGSCHEME_PSS = SBPublicKeyCrypto.SB_ALGSCHEME_PSS;

	// the built-in enumerations have the order of TSBSymmetricCryptoMode and TSBSymmetricCipherPadding
	public static int ConvertSymmetricCipherMode(TSBBuiltInSymmetricCryptoMode Mode) {
		return SBSymmetricCrypto.ModeCodes[Mode.fpcOrdinal()];
	}

	public static TSBBuiltInSymmetricCryptoMode ConvertSymmetricCipherMode(int Code) {
		return TSBBuiltInSymmetricCryptoMode.values()[SBSymmetricCrypto.ModeIndex(Code)];
	}

	public static int ConvertSymmetricCipherPadding(TSBBuiltInSymmetricCipherPadding Padding) {
		return Padding.fpcOrdinal();
	}

	public static TSBBuiltInSymmetricCipherPadding ConvertSymmetricCipherPadding(int Code) {
		return TSBBuiltInSymmetricCipherPadding.values()[Code == SBCryptoProv.SB_SYMENC_PADDING_PKCS5 ? 1 : 0];
	}
}
