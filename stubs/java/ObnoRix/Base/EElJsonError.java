package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElJsonError.
public class EElJsonError extends EObnoRixError
{
	public EElJsonError(String Message)
	{
		super(Message);
	}
}
