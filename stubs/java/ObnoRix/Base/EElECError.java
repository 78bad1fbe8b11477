package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElECError.
public class EElECError extends EObnoRixError
{
	public EElECError(String Message)
	{
		super(Message);
	}
}
