// Stands in for a missing part of the bundled library: the enumeration TSBSSHForwardingSocketState, the state of a forwarded connection's socket.
package ObnoRix.SSHClient;

public enum TSBSSHForwardingSocketState
{
	fssEstablishing, fssActive, fssClosing, fssClosed;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
