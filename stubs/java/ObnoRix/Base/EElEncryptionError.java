package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElEncryptionError.
public class EElEncryptionError extends EObnoRixError
{
	public EElEncryptionError(String Message)
	{
		super(Message);
	}
}
