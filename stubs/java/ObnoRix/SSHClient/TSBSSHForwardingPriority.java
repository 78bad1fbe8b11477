// Stands in for a missing part of the bundled library: the enumeration TSBSSHForwardingPriority, how
// much a forwarded connection's thread yields.
package ObnoRix.SSHClient;

public enum TSBSSHForwardingPriority
{
	// the forwarded connection tests ordinals: 0 and 1 pause now and then (0 more often), others never
	fpLow, fpNormal, fpHigh;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
