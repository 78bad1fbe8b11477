// Stands in for a missing part of the bundled library: SBCryptoProvDefault, which remembers the default crypto provider type.
package ObnoRix.Base;

public class SBCryptoProvDefault {
	static Class<? extends TElCustomCryptoProvider> DefaultCryptoProviderType;

	public static void SetDefaultCryptoProviderType(Class<? extends TElCustomCryptoProvider> Value) {
		DefaultCryptoProviderType = Value;
	}
}
