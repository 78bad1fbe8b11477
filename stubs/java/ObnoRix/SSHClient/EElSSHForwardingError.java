// Stands in for a missing part of the bundled library: EElSSHForwardingError, the exception of the SSH port forwarding.
package ObnoRix.SSHClient;

import ObnoRix.Base.EObnoRixError;

public class EElSSHForwardingError extends EObnoRixError
{
	public EElSSHForwardingError(String Message)
	{
		super(Message);
	}
}
