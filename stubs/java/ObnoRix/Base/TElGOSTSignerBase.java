// Stands in for a missing part of the bundled library: TElGOSTSignerBase, one of the crypto provider, key and utility types.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElGOSTSignerBase extends TObject {
	public TLInt fPublicKey;
	public TLInt fSecretKey;
}
