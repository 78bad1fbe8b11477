// Stands in for a missing part of the bundled library: the exception EElCryptoKeyError.
package ObnoRix.Base;

public class EElCryptoKeyError extends EObnoRixError
{
	public EElCryptoKeyError(String Message)
	{
		super(Message);
	}
}
