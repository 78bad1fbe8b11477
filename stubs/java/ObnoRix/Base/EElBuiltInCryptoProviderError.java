// Stands in for a missing part of the bundled library: the exception EElBuiltInCryptoProviderError.
package ObnoRix.Base;

public class EElBuiltInCryptoProviderError extends EElCryptoProviderError
{
	public EElBuiltInCryptoProviderError(String Message)
	{
		super(Message);
	}
}
