// Stands in for a missing part of the bundled library: the exception EElCryptoProviderError.
package ObnoRix.Base;

public class EElCryptoProviderError extends EObnoRixError
{
	public EElCryptoProviderError(String Message)
	{
		super(Message);
	}
}
