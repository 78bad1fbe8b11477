// Stands in for a missing part of the bundled library: the exception EElECError.
package ObnoRix.Base;

public class EElECError extends EObnoRixError
{
	public EElECError(String Message)
	{
		super(Message);
	}
}
