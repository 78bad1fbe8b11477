// Stands in for a missing part of the bundled library: TElSSHForwardingIntercept, the hook that may
// take over the data of forwarded connections (an application subclasses it).
package ObnoRix.SSHClient;

import org.freepascal.rtl.TObject;

public abstract class TElSSHForwardingIntercept extends TObject
{
	public abstract void SocketOpen(TElSSHForwardedConnection Conn);

	public abstract void SocketRead(TElSSHForwardedConnection Conn, byte[] Data);

	public abstract void SocketClose(TElSSHForwardedConnection Conn);

	public abstract void ChannelRead(TElSSHForwardedConnection Conn, byte[] Data);

	public abstract void ChannelClose(TElSSHForwardedConnection Conn);
}
