package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElHashFunctionError.
public class EElHashFunctionError extends EObnoRixError
{
	public EElHashFunctionError(String Message)
	{
		super(Message);
	}
}
