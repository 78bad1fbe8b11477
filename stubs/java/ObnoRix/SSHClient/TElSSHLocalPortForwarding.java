// Stands in for a missing part of the bundled library: TElSSHLocalPortForwarding, the local port
// forwarding component (its listener is not here; see TElSSHCustomForwarding).
package ObnoRix.SSHClient;

public class TElSSHLocalPortForwarding extends TElSSHCustomForwarding
{
	protected boolean FReportRealClientLocationToServer;

	public boolean GetReportRealClientLocationToServer()
	{
		return FReportRealClientLocationToServer;
	}
}
