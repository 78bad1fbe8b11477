// Stands in for a missing part of the bundled library: the exception EElSymmetricCryptoError.
package ObnoRix.Base;

public class EElSymmetricCryptoError extends EObnoRixError
{
	public EElSymmetricCryptoError(String Message)
	{
		super(Message);
	}

	public EElSymmetricCryptoError(String Message, Object[] Args)
	{
		super(SBStrUtils.Format(Message, Args));
	}
}
