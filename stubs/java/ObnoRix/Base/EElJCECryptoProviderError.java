// Stands in for a missing part of the bundled library: the exception EElJCECryptoProviderError.
package ObnoRix.Base;

public class EElJCECryptoProviderError extends EElCryptoProviderError
{
	public EElJCECryptoProviderError(String Message)
	{
		super(Message);
	}
}
