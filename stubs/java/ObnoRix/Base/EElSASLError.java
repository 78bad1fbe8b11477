// Stands in for a missing part of the bundled library: the exception EElSASLError.
package ObnoRix.Base;

public class EElSASLError extends EObnoRixError
{
	public EElSASLError(String Message)
	{
		super(Message);
	}

	public EElSASLError(String Message, int ErrorCode)
	{
		super(Message, ErrorCode);
	}
}
