// Stands in for a missing part of the bundled library: the exception EElMathException.
package ObnoRix.Base;

public class EElMathException extends EObnoRixError
{
	public EElMathException(String Message)
	{
		super(Message);
	}
}
