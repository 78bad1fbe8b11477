package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElPublicKeyAsyncCalculatorError.
public class EElPublicKeyAsyncCalculatorError extends EObnoRixError
{
	public EElPublicKeyAsyncCalculatorError(String Message)
	{
		super(Message);
	}
}
