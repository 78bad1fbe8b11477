package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElOIDError.
public class EElOIDError extends EObnoRixError
{
	public EElOIDError(String Message)
	{
		super(Message);
	}
}
