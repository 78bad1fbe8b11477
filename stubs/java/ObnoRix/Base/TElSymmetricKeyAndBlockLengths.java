// Stands in for a missing part of the bundled library: TElSymmetricKeyAndBlockLengths, the key and block lengths of a symmetric algorithm.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElSymmetricKeyAndBlockLengths extends TObject {
	public int BlockLen;
	public int KeyLen;
}
