// Stands in for a missing part of the bundled library: the exception EElUnicodeError.
package ObnoRix.Base;

public class EElUnicodeError extends EObnoRixError
{
	public EElUnicodeError(String Message)
	{
		super(Message);
	}
}
