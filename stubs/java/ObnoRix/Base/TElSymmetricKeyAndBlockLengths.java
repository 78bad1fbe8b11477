// Stands in for a missing part of the bundled library: TElSymmetricKeyAndBlockLengths, one of the crypto provider, key and utility types.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElSymmetricKeyAndBlockLengths extends TObject {
	public int BlockLen;
	public int KeyLen;
}
