package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElStringListError.
public class EElStringListError extends EObnoRixError
{
	public EElStringListError(String Message)
	{
		super(Message);
	}
}
