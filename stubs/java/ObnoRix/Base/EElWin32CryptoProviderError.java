// Stands in for a missing part of the bundled library: the exception EElWin32CryptoProviderError.
package ObnoRix.Base;

public class EElWin32CryptoProviderError extends EElCryptoProviderError
{
	public EElWin32CryptoProviderError(String Message)
	{
		super(Message);
	}

	public EElWin32CryptoProviderError(String Message, Object[] Args)
	{
		super(SBStrUtils.Format(Message, Args));
	}
}
