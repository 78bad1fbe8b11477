// Stands in for a missing part of the bundled library: SBCryptoProvWin32, the Windows CryptoAPI provider; not available in this build.
package ObnoRix.Base;

public class SBCryptoProvWin32 {
	static final int SB_MAX_OPRESULT_SIZE = 16384;

	static TBufferTypeConst SB_ALGSCHEME_PKCS1 = SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1;
	static TBufferTypeConst SB_ALGSCHEME_OAEP = SBPublicKeyCrypto.SB_ALGSCHEME_OAEP;
	static TBufferTypeConst SB_ALGSCHEME_PSS = SBPublicKeyCrypto.SB_ALGSCHEME_PSS;

	public static TElCustomCryptoProvider Win32CryptoProvider() {
		throw new UnsupportedOperationException("The Win32 crypto provider is not available");
	}
}
