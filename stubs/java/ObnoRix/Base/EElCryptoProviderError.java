package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElCryptoProviderError.
public class EElCryptoProviderError extends EObnoRixError
{
	public EElCryptoProviderError(String Message)
	{
		super(Message);
	}
}
