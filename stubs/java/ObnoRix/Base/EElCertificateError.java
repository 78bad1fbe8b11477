package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElCertificateError.
public class EElCertificateError extends EObnoRixError
{
	public EElCertificateError(String Message)
	{
		super(Message);
	}
}
