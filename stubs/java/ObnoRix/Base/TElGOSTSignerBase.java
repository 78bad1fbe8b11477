// Stands in for a missing part of the bundled library: TElGOSTSignerBase, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElGOSTSignerBase extends TObject {
	private static final String NA = "TElGOSTSignerBase is not available";

	public TLInt fPublicKey;
	public TLInt fSecretKey;

	public void Generate_Keys() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] Sign(byte[] Digest) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean Verify(byte[] Digest, byte[] Sign) {
		throw new UnsupportedOperationException(NA);
	}
}
