// Stands in for a missing part of the bundled library: TElJsonArray, one of the JSON types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElJsonArray extends TElJsonEntity {

}
