package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElCryptoProviderInvalidSignatureError.
public class EElCryptoProviderInvalidSignatureError extends EElCryptoProviderError
{
	public EElCryptoProviderInvalidSignatureError(String Message)
	{
		super(Message);
	}
}
