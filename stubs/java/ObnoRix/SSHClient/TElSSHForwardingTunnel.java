// Stands in for a missing part of the bundled library: TElSSHForwardingTunnel, the tunnel of a
// forwarding, which notes whether its destination was reached over IPv6.
package ObnoRix.SSHClient;

import org.freepascal.rtl.TObject;

public class TElSSHForwardingTunnel extends TObject
{
	boolean FUsingIPv6;
}
