// Stands in for a missing part of the bundled library: TElSubsystemSSHTunnel, a tunnel to a named
// subsystem of the server.
package ObnoRix.SSHCommon;

import ObnoRix.Base.SBUtils;

public class TElSubsystemSSHTunnel extends TElCustomSSHTunnel
{
	protected String FSubsystem = "";

	public byte[] GetSubsystemB()
	{
		return SBUtils.BytesOfString(FSubsystem);
	}
}
