// Stands in for a missing part of the bundled library: TElCustomSSHTunnelParams, the base of the
// parameters a tunnel is opened with.
package ObnoRix.SSHCommon;

import org.freepascal.rtl.TObject;

public class TElCustomSSHTunnelParams extends TObject
{
}
