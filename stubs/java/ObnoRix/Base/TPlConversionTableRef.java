// Stands in for a missing part of the bundled library: TPlConversionTableRef, one of the charset conversion types.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TPlConversionTableRef extends TObject {
	public TPlConversionTable Value;
}
