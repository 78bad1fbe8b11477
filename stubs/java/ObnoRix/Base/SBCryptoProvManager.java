// Stands in for a missing part of the bundled library: SBCryptoProvManager, which holds the default crypto provider manager.
package ObnoRix.Base;

public class SBCryptoProvManager {
	static TElBuiltInCryptoProviderManager Manager;

	public static synchronized TElCustomCryptoProviderManager DefaultCryptoProviderManager() {
		if (Manager == null) {
			Manager = new TElBuiltInCryptoProviderManager();
			SBUtils.RegisterGlobalObject(Manager);
		}
		return Manager;
	}
}
