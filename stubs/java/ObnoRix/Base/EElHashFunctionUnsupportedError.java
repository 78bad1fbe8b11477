package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElHashFunctionUnsupportedError.
public class EElHashFunctionUnsupportedError extends EElHashFunctionError
{
	public EElHashFunctionUnsupportedError(String Message)
	{
		super(Message);
	}
}
