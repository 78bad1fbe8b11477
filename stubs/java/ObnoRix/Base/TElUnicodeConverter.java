// Stands in for a missing part of the bundled library: TElUnicodeConverter, the string converter SBUnicode installs (the converter's own behaviour).
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElUnicodeConverter extends TElStringConverter {

}
