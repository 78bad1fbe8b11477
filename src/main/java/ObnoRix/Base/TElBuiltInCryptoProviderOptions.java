/*
 * Options for the built-in provider. They add a platform-key-generation flag, off by default, and
 * a timing-attack-protection flag, on by default, to the base options.
 */
package ObnoRix.Base;

public class TElBuiltInCryptoProviderOptions extends TElCustomCryptoProviderOptions
{
	protected boolean FUsePlatformKeyGeneration;
	protected boolean FUseTimingAttackProtection;
	
	protected void Init() {
		super.Init();
		FUsePlatformKeyGeneration = false;
		FUseTimingAttackProtection = true;
	}
	
	public void Assign(TElCustomCryptoProviderOptions Options) {
		super.Assign(Options);
		// The two flags are copied only from another built-in options object; from any other
		// options type they keep their current values after the base fields are copied.
		if (Options instanceof TElBuiltInCryptoProviderOptions) {
			FUsePlatformKeyGeneration = ((TElBuiltInCryptoProviderOptions) (Options)).FUsePlatformKeyGeneration;
			FUseTimingAttackProtection = ((TElBuiltInCryptoProviderOptions) (Options)).FUseTimingAttackProtection;
		}
		
	}
	
	public boolean GetUsePlatformKeyGeneration() {
		boolean result;
		result = FUsePlatformKeyGeneration;
		return result;
	}
	
	public void SetUsePlatformKeyGeneration(boolean value) {
		FUsePlatformKeyGeneration = value;
	}
	
	public boolean GetUseTimingAttackProtection() {
		boolean result;
		result = FUseTimingAttackProtection;
		return result;
	}
	
	public void SetUseTimingAttackProtection(boolean value) {
		FUseTimingAttackProtection = value;
	}
	
	public static void fpc_init_typed_consts_helper() 
	{
	}
	
	static {
	fpc_init_typed_consts_helper();
	}
}
