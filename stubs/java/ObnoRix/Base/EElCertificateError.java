// Stands in for a missing part of the bundled library: the exception EElCertificateError.
package ObnoRix.Base;

public class EElCertificateError extends EObnoRixError
{
	public EElCertificateError(String Message)
	{
		super(Message);
	}
}
