// Stands in for a missing part of the bundled library: the exception EElURLDecodeError.
package ObnoRix.Base;

public class EElURLDecodeError extends EObnoRixError
{
	public EElURLDecodeError(String Message)
	{
		super(Message);
	}
}
