// Stands in for a missing part of the bundled library: the nested-variable frame of TElSSHClient.AdjustCiphers (its helpers reach the client through it).
package ObnoRix.SSHClient;

public final class $SBSSHClient$$_fpc_nestedvars$133
{
	public TElSSHClient $self;
}
