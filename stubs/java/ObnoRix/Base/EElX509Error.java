// Stands in for a missing part of the bundled library: the exception EElX509Error.
package ObnoRix.Base;

public class EElX509Error extends EObnoRixError
{
	public EElX509Error(String Message)
	{
		super(Message);
	}

	public EElX509Error(String Message, int ErrorCode)
	{
		super(Message, ErrorCode);
	}
}
