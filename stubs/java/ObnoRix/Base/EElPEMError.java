package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElPEMError.
public class EElPEMError extends EObnoRixError
{
	public EElPEMError(String Message)
	{
		super(Message);
	}

	public EElPEMError(String Message, int ErrorCode)
	{
		super(Message, ErrorCode);
	}
}
