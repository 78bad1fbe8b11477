package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElCryptoKeyError.
public class EElCryptoKeyError extends EObnoRixError
{
	public EElCryptoKeyError(String Message)
	{
		super(Message);
	}
}
