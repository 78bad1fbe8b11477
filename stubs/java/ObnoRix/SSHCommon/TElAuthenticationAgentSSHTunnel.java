// Stands in for a missing part of the bundled library: TElAuthenticationAgentSSHTunnel, an
// authentication agent forwarding tunnel.
package ObnoRix.SSHCommon;

public class TElAuthenticationAgentSSHTunnel extends TElCustomSSHTunnel
{
}
