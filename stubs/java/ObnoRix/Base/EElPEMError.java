// Stands in for a missing part of the bundled library: the exception EElPEMError.
package ObnoRix.Base;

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
