// Stands in for a missing part of the bundled library: the exception EElCRLError.
package ObnoRix.Base;

public class EElCRLError extends EObnoRixError
{
	public EElCRLError(String Message)
	{
		super(Message);
	}
}
