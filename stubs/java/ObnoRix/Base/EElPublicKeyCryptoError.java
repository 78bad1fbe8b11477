// Stands in for a missing part of the bundled library: the exception EElPublicKeyCryptoError.
package ObnoRix.Base;

public class EElPublicKeyCryptoError extends EObnoRixError
{
	public EElPublicKeyCryptoError(String Message)
	{
		super(Message);
	}
}
