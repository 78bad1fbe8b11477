// Stands in for a missing part of the bundled library: SBSymmetricCrypto, the conversions between
// its cipher mode and padding enumerations and the providers' SB_SYMENC_* codes.
package ObnoRix.Base;

public class SBSymmetricCrypto {
	// SB_SYMENC_MODE_* codes in the order of TSBSymmetricCryptoMode: default, ECB, CBC, CTR, CFB8, CCM, GCM
	static final int[] ModeCodes = { SBCryptoProv.SB_SYMENC_MODE_DEFAULT, SBCryptoProv.SB_SYMENC_MODE_ECB, SBCryptoProv.SB_SYMENC_MODE_CBC,
		SBCryptoProv.SB_SYMENC_MODE_CTR, SBCryptoProv.SB_SYMENC_MODE_CFB8, SBCryptoProv.SB_SYMENC_MODE_CCM, SBCryptoProv.SB_SYMENC_MODE_GCM };

	static int ModeIndex(int Code) {
		for (int i = 0; i < ModeCodes.length; i++)
			if (ModeCodes[i] == Code)
				return i;
		return 0;
	}

	public static int ConvertSymmetricCryptoMode(TSBSymmetricCryptoMode Mode) {
		return ModeCodes[Mode.fpcOrdinal()];
	}

	public static TSBSymmetricCryptoMode ConvertSymmetricCryptoMode(int Code) {
		return TSBSymmetricCryptoMode.values()[ModeIndex(Code)];
	}

	// cpNone and cpPKCS5 have the ordinals of SB_SYMENC_PADDING_NONE and SB_SYMENC_PADDING_PKCS5
	public static int ConvertSymmetricCipherPadding(TSBSymmetricCipherPadding Padding) {
		return Padding.fpcOrdinal();
	}

	public static TSBSymmetricCipherPadding ConvertSymmetricCipherPadding(int Code) {
		return TSBSymmetricCipherPadding.values()[Code == SBCryptoProv.SB_SYMENC_PADDING_PKCS5 ? 1 : 0];
	}
}
