package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElPublicKeyCryptoError.
public class EElPublicKeyCryptoError extends EObnoRixError
{
	public EElPublicKeyCryptoError(String Message)
	{
		super(Message);
	}
}
