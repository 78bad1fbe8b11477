// Stands in for a missing part of the bundled library: the exception EElHashFunctionError.
package ObnoRix.Base;

public class EElHashFunctionError extends EObnoRixError
{
	public EElHashFunctionError(String Message)
	{
		super(Message);
	}
}
