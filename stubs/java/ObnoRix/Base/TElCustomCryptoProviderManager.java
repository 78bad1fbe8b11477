// Stands in for a missing part of the bundled library: TElCustomCryptoProviderManager, the registry of
// crypto providers that picks the first enabled, allowed provider supporting an algorithm (the
// default provider first).
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCustomCryptoProviderManager extends TObject {
	protected TElSharedResource FLock;
	protected ArrayList FProviders;
	protected TElCustomCryptoProvider FDefaultProvider;

	public TElCustomCryptoProviderManager() {
		FLock = new TElSharedResource();
		FProviders = new ArrayList();
		Init();
	}

	public void Destroy() {
		Deinit();
		super.Destroy();
	}

	public void Init() {
	}

	public void Deinit() {
	}

	public void RegisterCryptoProvider(TElCustomCryptoProvider Prov) {
		FLock.WaitToWrite();
		try {
			FProviders.Add(Prov);
			Prov.SetCryptoProviderManager(this);
		} finally {
			FLock.Done();
		}
	}

	public boolean IsProviderAllowed(TElCustomCryptoProvider Prov) {
		return true;
	}

	public TElCustomCryptoProvider GetDefaultCryptoProvider() {
		return FDefaultProvider;
	}

	// the default provider first, then the others in registration order
	protected java.util.List<TElCustomCryptoProvider> Candidates() {
		java.util.List<TElCustomCryptoProvider> res = new java.util.ArrayList<TElCustomCryptoProvider>();
		FLock.WaitToRead();
		try {
			if (FDefaultProvider != null)
				res.add(FDefaultProvider);
			for (int i = 0; i < FProviders.GetCount(); i++)
				if (FProviders.GetItem(i) != FDefaultProvider)
					res.add((TElCustomCryptoProvider)FProviders.GetItem(i));
		} finally {
			FLock.Done();
		}
		return res;
	}

	public TElCustomCryptoProvider GetSuitableProvider(int Algorithm, int Mode) {
		for (TElCustomCryptoProvider p : Candidates())
			if (p.GetEnabled() && IsProviderAllowed(p) && p.IsAlgorithmSupported(Algorithm, Mode))
				return p;
		throw new EElCryptoProviderError("No crypto provider supports algorithm " + Algorithm);
	}

	public TElCustomCryptoProvider GetSuitableProvider(int Operation, int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params) {
		for (TElCustomCryptoProvider p : Candidates())
			if (p.GetEnabled() && IsProviderAllowed(p) && p.IsOperationSupported(Operation, Algorithm, Mode, Key, Params))
				return p;
		throw new EElCryptoProviderError("No crypto provider supports operation " + Operation + " with algorithm " + Algorithm);
	}

	public TElCustomCryptoProvider GetSuitableProvider(byte[] AlgOID, byte[] AlgParams, int Mode) {
		for (TElCustomCryptoProvider p : Candidates())
			if (p.GetEnabled() && IsProviderAllowed(p) && p.IsAlgorithmSupported(AlgOID, AlgParams, Mode))
				return p;
		throw new EElCryptoProviderError("No crypto provider supports the algorithm");
	}

	public TElCustomCryptoProvider GetSuitableProvider(int Operation, byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params) {
		for (TElCustomCryptoProvider p : Candidates())
			if (p.GetEnabled() && IsProviderAllowed(p) && p.IsOperationSupported(Operation, AlgOID, AlgParams, Mode, Key, Params))
				return p;
		throw new EElCryptoProviderError("No crypto provider supports operation " + Operation + " with the algorithm");
	}

	public boolean IsAlgorithmSupported(int Algorithm, int Mode) {
		for (TElCustomCryptoProvider p : Candidates())
			if (p.GetEnabled() && IsProviderAllowed(p) && p.IsAlgorithmSupported(Algorithm, Mode))
				return true;
		return false;
	}

	public boolean IsAlgorithmSupported(byte[] AlgOID, byte[] AlgParams, int Mode) {
		for (TElCustomCryptoProvider p : Candidates())
			if (p.GetEnabled() && IsProviderAllowed(p) && p.IsAlgorithmSupported(AlgOID, AlgParams, Mode))
				return true;
		return false;
	}
}
