package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElUnicodeError.
public class EElUnicodeError extends EObnoRixError
{
	public EElUnicodeError(String Message)
	{
		super(Message);
	}
}
