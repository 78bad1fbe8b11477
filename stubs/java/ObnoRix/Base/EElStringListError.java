// Stands in for a missing part of the bundled library: the exception EElStringListError.
package ObnoRix.Base;

public class EElStringListError extends EObnoRixError
{
	public EElStringListError(String Message)
	{
		super(Message);
	}
}
