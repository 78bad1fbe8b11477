package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElMathException.
public class EElMathException extends EObnoRixError
{
	public EElMathException(String Message)
	{
		super(Message);
	}
}
