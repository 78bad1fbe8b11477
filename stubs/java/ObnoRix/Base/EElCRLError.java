package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElCRLError.
public class EElCRLError extends EObnoRixError
{
	public EElCRLError(String Message)
	{
		super(Message);
	}
}
