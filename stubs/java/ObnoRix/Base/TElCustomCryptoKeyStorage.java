// Stands in for a missing part of the bundled library: TElCustomCryptoKeyStorage, a crypto provider's key storage; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCustomCryptoKeyStorage extends TObject {

}
