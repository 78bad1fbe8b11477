/*
 * Lazily creates one JCE-backed provider on first call, registers it globally, then always returns
 * that instance.
 */
package ObnoRix.Base;

public final class SBCryptoProvJCE 
{
	public static final TElCustomCryptoProvider JCECryptoProvider()
	{
		TElCustomCryptoProvider result = null;
		if (JCECryptoProv == null)
		{
			JCECryptoProv = new TElJCECryptoProvider();
			SBUtils.RegisterGlobalObject(JCECryptoProv);
		}
		result = JCECryptoProv;
		return result;
	}

	static TElCustomCryptoProvider JCECryptoProv = null;
}
