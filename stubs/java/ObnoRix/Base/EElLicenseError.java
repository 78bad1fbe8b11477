// Stands in for a missing part of the bundled library: EElLicenseError, the exception raised when the licence does not cover a component.
package ObnoRix.Base;

public class EElLicenseError extends EObnoRixError
{
	public EElLicenseError(String Message)
	{
		super(Message);
	}
}
