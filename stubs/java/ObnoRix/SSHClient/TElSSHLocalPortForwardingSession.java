// Stands in for a missing part of the bundled library: TElSSHLocalPortForwardingSession, the session
// of a local port forwarding, which asks the component about a dynamic (SOCKS) connection's
// authentication and destination. No handler can be set on the component here, so the answers stay
// as the connection passed them in: no method chosen, the request refused.
package ObnoRix.SSHClient;

public class TElSSHLocalPortForwardingSession extends TElSSHForwardingSession
{
	protected void DoConnectionSocksAuthMethodChoose(TElSSHForwardedConnection Conn, int[] AuthMethods, int[] AuthMethod, boolean[] Accept)
	{
	}

	protected void DoConnectionSocksAuthPassword(TElSSHForwardedConnection Conn, String Username, String Password, boolean[] Accept)
	{
	}

	protected void DoConnectionSocksConnect(TElSSHForwardedConnection Conn, String DestHost, int DestPort, boolean[] Allow)
	{
	}
}
