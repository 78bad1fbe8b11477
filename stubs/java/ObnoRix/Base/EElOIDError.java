// Stands in for a missing part of the bundled library: the exception EElOIDError.
package ObnoRix.Base;

public class EElOIDError extends EObnoRixError
{
	public EElOIDError(String Message)
	{
		super(Message);
	}
}
