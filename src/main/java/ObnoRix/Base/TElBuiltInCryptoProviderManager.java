/*
 * Keeps a list of crypto providers and an engine type that decides which of them are enabled and
 * allowed. Init registers the extended built-in provider, adds the Win32 provider only when JNI is
 * initialized, and starts with the built-in provider as default. SetEngineType reconfigures every
 * registered provider and picks a new default, and IsProviderAllowed then filters by the stored
 * type. The two lookup methods scan FProviders under a read lock and return the first enabled
 * provider of the requested class.
 */
package ObnoRix.Base;

public class TElBuiltInCryptoProviderManager extends TElCustomCryptoProviderManager
{
	/**
	 * Current engine type: ordinal 0 enables everything, and ordinal 1 limits use to Win32
	 * providers in FIPS mode, as the switches below show.
	 */
	TSBCryptoEngineType FEngineType;
	
	public final TElCustomCryptoProvider GetBuiltInCryptoProvider() {
		TElCustomCryptoProvider Result = null;
		// The read lock is held for the whole scan, and Done in the finally block releases it even
		// if a cast throws.
		FLock.WaitToRead();
		try {
			{
				int last = FProviders.GetCount() - 1;
				int first = 0;
				// The first match wins; the result is null when the list is empty or holds no
				// enabled built-in provider.
				for(int i = first; i <= last; ++i)
					if (((TElCustomCryptoProvider) (FProviders.GetItem(i))).GetEnabled() && ((TElCustomCryptoProvider) (FProviders.GetItem(i)) instanceof TElBuiltInCryptoProvider)) {
						Result = ((TElCustomCryptoProvider) (FProviders.GetItem(i)));
						break;
					}
			}
		} finally {
			FLock.Done();
		}
		
		return Result;
	}
	
	public final TElCustomCryptoProvider GetWin32CryptoProvider() {
		TElCustomCryptoProvider Result = null;
		FLock.WaitToRead();
		try {
			{
				int last = FProviders.GetCount() - 1;
				int first = 0;
				// The result is null when no enabled Win32 provider is listed, for example when
				// Init skipped it because JNI was not initialized.
				for(int i = first; i <= last; ++i)
					if (((TElCustomCryptoProvider) (FProviders.GetItem(i))).GetEnabled() && ((TElCustomCryptoProvider) (FProviders.GetItem(i)) instanceof TElWin32CryptoProvider)) {
						Result = ((TElCustomCryptoProvider) (FProviders.GetItem(i)));
						break;
					}
			}
		} finally {
			FLock.Done();
		}
		
		return Result;
	}
	
	public final void SetEngineType(TSBCryptoEngineType Value) {
		// Nothing happens when the type is unchanged, so providers keep their current options.
		if ((FEngineType.fpcOrdinal() != Value.fpcOrdinal())) {
			do {
				switch (Value.fpcOrdinal())
				{
					// Ordinal 0 enables every provider. Win32 providers get FIPS off and handle
					// only public-key operations, which leaves symmetric, hashing and non-private
					// work to the other providers.
					case 0 :  {
						{
							int last = FProviders.GetCount() - 1;
							int first = 0;
							for(int i = first; i <= last; ++i)
								do {
									TElCustomCryptoProvider APr = ((TElCustomCryptoProvider) (FProviders.GetItem(i)));
									if (APr instanceof TElWin32CryptoProvider) {
										((TElWin32CryptoProviderOptions) (APr.GetOptions())).SetFIPSMode(false);
										((TElWin32CryptoProviderOptions) (APr.GetOptions())).SetUseForPublicKeyOperations(true);
										((TElWin32CryptoProviderOptions) (APr.GetOptions())).SetUseForSymmetricKeyOperations(false);
										((TElWin32CryptoProviderOptions) (APr.GetOptions())).SetUseForHashingOperations(false);
										((TElWin32CryptoProviderOptions) (APr.GetOptions())).SetUseForNonPrivateOperations(false);
									}
									
									
									APr.SetEnabled(true);
								} while (false);
						}
						
						// The default becomes the first enabled built-in provider, or null if none
						// is listed.
						FDefaultProvider = GetBuiltInCryptoProvider();
					}
					break;
					
					
					// Ordinal 1 disables every non-Win32 provider and gives Win32 ones FIPS mode
					// and all operation kinds.
					case 1 :  {
						{
							int last = FProviders.GetCount() - 1;
							int first = 0;
							for(int i = first; i <= last; ++i)
								do {
									TElCustomCryptoProvider APr = ((TElCustomCryptoProvider) (FProviders.GetItem(i)));
									if (!(APr instanceof TElWin32CryptoProvider)) {
										APr.SetEnabled(false);
									} else {
										APr.SetEnabled(true);
										((TElWin32CryptoProviderOptions) (APr.GetOptions())).SetFIPSMode(true);
										((TElWin32CryptoProviderOptions) (APr.GetOptions())).SetUseForPublicKeyOperations(true);
										((TElWin32CryptoProviderOptions) (APr.GetOptions())).SetUseForSymmetricKeyOperations(true);
										((TElWin32CryptoProviderOptions) (APr.GetOptions())).SetUseForHashingOperations(true);
										((TElWin32CryptoProviderOptions) (APr.GetOptions())).SetUseForNonPrivateOperations(true);
									}
									
								} while (false);
						}
						
						// The default is taken straight from SBCryptoProvWin32, not looked up in
						// the list.
						FDefaultProvider = SBCryptoProvWin32.Win32CryptoProvider();
					}
					break;
					
					
				}
			} while (false);
			// The type is stored for any ordinal; for ordinals with no case, the providers are
			// left untouched.
			FEngineType = Value;
		}
		
		
	}
	
	public void Init() {
		super.Init();
		RegisterCryptoProvider(SBCryptoProvBuiltInEx.BuiltInCryptoProviderEx());
		// The Win32 provider is registered only with JNI; otherwise only the built-in provider is
		// added here.
		if (JNI.isInitialized()) {
			RegisterCryptoProvider(SBCryptoProvWin32.Win32CryptoProvider());
		}
		
		
		FDefaultProvider = SBCryptoProvBuiltInEx.BuiltInCryptoProviderEx();
		// The type is set directly, without running SetEngineType, so the providers keep their
		// registered settings.
		FEngineType = TSBCryptoEngineType.cetDefault;
	}
	
	public void Deinit() {
		super.Deinit();
	}
	
	public boolean IsProviderAllowed(TElCustomCryptoProvider Prov) {
		boolean Result = true;
		switch (FEngineType.fpcOrdinal())
		{
			case 0 :  {
				return true;
			}
			
			
			// Only a Win32 provider whose options report FIPS mode passes; a built-in provider,
			// for example, returns false. Any ordinal without a case returns true.
			case 1 :  {
				if (Prov instanceof TElWin32CryptoProvider) {
					if (((TElWin32CryptoProviderOptions) (Prov.GetOptions())).GetFIPSMode()) {
						return true;
					} else {
						return false;
					}
					
				} else {
					return false;
				}
				
			}
			
			
		}
		
		return Result;
	}
	
	public TSBCryptoEngineType GetEngineType() {
		TSBCryptoEngineType result;
		result = FEngineType;
		return result;
	}
	
	public static void fpc_init_typed_consts_helper() 
	{
	}
	
	static {
	fpc_init_typed_consts_helper();
	}
}
