// Stands in for a missing part of the bundled library: SBCryptoProvBuiltInEx, which hands out the shared built-in crypto provider.
package ObnoRix.Base;

public class SBCryptoProvBuiltInEx {
	public static synchronized TElCustomCryptoProvider BuiltInCryptoProviderEx() {
		return SBCryptoProvBuiltIn.BuiltInCryptoProv != null ? SBCryptoProvBuiltIn.BuiltInCryptoProv : new TElBuiltInCryptoProvider().GetDefaultInstance();
	}
}
