// Stands in for a missing part of the bundled library: TElParseURLResult, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElParseURLResult extends FpcBaseRecordType {
	public String Anchor;
	public String Host;
	public String Parameters;
	public String Password;
	public String Path;
	public int Port;
	public String Protocol;
	public String Username;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TElParseURLResult res = (TElParseURLResult)result;
		res.Anchor = Anchor;
		res.Host = Host;
		res.Parameters = Parameters;
		res.Password = Password;
		res.Path = Path;
		res.Port = Port;
		res.Protocol = Protocol;
		res.Username = Username;
	}
}
