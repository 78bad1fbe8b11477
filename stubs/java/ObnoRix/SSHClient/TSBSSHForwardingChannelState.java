// Stands in for a missing part of the bundled library: the enumeration TSBSSHForwardingChannelState, the state of a forwarded connection's SSH channel.
package ObnoRix.SSHClient;

public enum TSBSSHForwardingChannelState
{
	fcsEstablishing, fcsActive, fcsClosing, fcsClosed;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
