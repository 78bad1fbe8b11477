// Stands in for a missing part of the bundled library: TElCustomCrypto, the base of the symmetric and public key crypto classes.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCustomCrypto extends TObject {

}
