// Stands in for a missing part of the bundled library: the exception EElHashFunctionUnsupportedError.
package ObnoRix.Base;

public class EElHashFunctionUnsupportedError extends EElHashFunctionError
{
	public EElHashFunctionUnsupportedError(String Message)
	{
		super(Message);
	}
}
