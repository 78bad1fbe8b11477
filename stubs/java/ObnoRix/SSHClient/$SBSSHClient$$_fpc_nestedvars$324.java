// Stands in for a missing part of the bundled library: the nested-variable frame of TElSSHClient.SSH2ChooseAlgorithms (its helper uses no shared variable).
package ObnoRix.SSHClient;

public final class $SBSSHClient$$_fpc_nestedvars$324
{
}
