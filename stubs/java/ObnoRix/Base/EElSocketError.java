// Stands in for a missing part of the bundled library: the exception EElSocketError.
package ObnoRix.Base;

public class EElSocketError extends EObnoRixError
{
	public EElSocketError(String Message)
	{
		super(Message);
	}

	public EElSocketError(String Message, int ErrorCode)
	{
		super(Message, ErrorCode);
	}
}
