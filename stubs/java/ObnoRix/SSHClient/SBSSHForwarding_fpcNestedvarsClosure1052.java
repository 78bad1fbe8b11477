// Stands in for a missing part of the bundled library: the nested-variable frame of TElSSHForwardedConnection.Execute (the connection and the intercept its socket-close helper uses).
package ObnoRix.SSHClient;

public final class SBSSHForwarding_fpcNestedvarsClosure1052
{
	public TElSSHForwardedConnection self;
	public TElSSHForwardingIntercept Intercept;
}
