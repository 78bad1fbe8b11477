// Stands in for a missing part of the bundled library: the exception EElEncryptionError.
package ObnoRix.Base;

public class EElEncryptionError extends EObnoRixError
{
	public EElEncryptionError(String Message)
	{
		super(Message);
	}
}
