// Stands in for a missing part of the bundled library: TElPublicKeyAsyncResult, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElPublicKeyAsyncResult extends TObject {
	public int OutSize;
	public boolean Value;
}
