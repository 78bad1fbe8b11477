// Stands in for a missing part of the bundled library: the exception EElBase32Error.
package ObnoRix.Base;

public class EElBase32Error extends EObnoRixError
{
	public EElBase32Error(String Message)
	{
		super(Message);
	}

	public EElBase32Error(String Message, int ErrorCode)
	{
		super(Message, ErrorCode);
	}
}
