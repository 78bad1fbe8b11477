// Stands in for a missing part of the bundled library: the exception EElMessageError.
package ObnoRix.Base;

public class EElMessageError extends EObnoRixError
{
	public EElMessageError(String Message)
	{
		super(Message);
	}
}
