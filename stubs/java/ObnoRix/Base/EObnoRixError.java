// Stands in for a missing part of the bundled library: the base of its exceptions, with a message and an error code.
package ObnoRix.Base;

public class EObnoRixError extends RuntimeException
{
	protected int FErrorCode;

	public EObnoRixError(String Message)
	{
		super(Message);
	}

	public EObnoRixError(String Message, int ErrorCode)
	{
		super(Message);
		FErrorCode = ErrorCode;
	}

	public int GetErrorCode()
	{
		return FErrorCode;
	}
}
