// Stands in for a missing part of the bundled library: TElWin32CryptoProvider, one of a platform crypto provider; not available here.
package ObnoRix.Base;

// Nothing creates it: the library only casts providers to it, so it stays abstract.
public abstract class TElWin32CryptoProvider extends TElCustomCryptoProvider {
	private static final String NA = "TElWin32CryptoProvider is not available";

	public TElCustomCryptoProviderManager ReturnCryptoProviderManager() {
		throw new UnsupportedOperationException(NA);
	}
}
