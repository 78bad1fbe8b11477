// Stands in for a missing part of the bundled library: the exception EElTarError.
package ObnoRix.Base;

public class EElTarError extends EObnoRixError
{
	public EElTarError(String Message)
	{
		super(Message);
	}
}
