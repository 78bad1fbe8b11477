// Stands in for a missing part of the bundled library: TElOCSPClientManager, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElOCSPClientManager extends TObject {

}
