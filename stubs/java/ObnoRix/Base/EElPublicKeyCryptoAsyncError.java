// Stands in for a missing part of the bundled library: the exception EElPublicKeyCryptoAsyncError.
package ObnoRix.Base;

public class EElPublicKeyCryptoAsyncError extends EElPublicKeyCryptoError
{
	public EElPublicKeyCryptoAsyncError(String Message)
	{
		super(Message);
	}
}
