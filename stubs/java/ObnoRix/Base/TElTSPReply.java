// Stands in for a missing part of the bundled library: TElTSPReply, one of the PKCS#7, time-stamping and distributed-signing types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElTSPReply extends TObject {
	public int FailureInfo;
	public byte[] ReplyCMS;
	public int ServerResult;
}
