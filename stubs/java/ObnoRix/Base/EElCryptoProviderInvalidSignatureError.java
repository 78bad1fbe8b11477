// Stands in for a missing part of the bundled library: the exception EElCryptoProviderInvalidSignatureError.
package ObnoRix.Base;

public class EElCryptoProviderInvalidSignatureError extends EElCryptoProviderError
{
	public EElCryptoProviderInvalidSignatureError(String Message)
	{
		super(Message);
	}
}
