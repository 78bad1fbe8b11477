// Stands in for a missing part of the bundled library: EElSSHSilentException, the exception the SSH code raises internally and handles itself.
package ObnoRix.SSHCommon;

import ObnoRix.Base.EObnoRixError;

public class EElSSHSilentException extends EObnoRixError
{
	public EElSSHSilentException(String Message)
	{
		super(Message);
	}
}
