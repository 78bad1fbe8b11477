// Stands in for a missing part of the bundled library: TElUnicodeConverter, one of the crypto provider, key and utility types.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElUnicodeConverter extends TElStringConverter {

}
