// Stands in for a missing part of the bundled library: the exception EElPublicKeyAsyncCalculatorError.
package ObnoRix.Base;

public class EElPublicKeyAsyncCalculatorError extends EObnoRixError
{
	public EElPublicKeyAsyncCalculatorError(String Message)
	{
		super(Message);
	}
}
