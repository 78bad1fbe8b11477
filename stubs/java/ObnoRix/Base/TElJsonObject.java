// Stands in for a missing part of the bundled library: TElJsonObject, one of the JSON types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElJsonObject extends TElJsonEntity {

}
