// Stands in for a missing part of the bundled library: the exception EElJsonError.
package ObnoRix.Base;

public class EElJsonError extends EObnoRixError
{
	public EElJsonError(String Message)
	{
		super(Message);
	}
}
