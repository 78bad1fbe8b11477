// Stands in for a missing part of the bundled library: TPlConversionTableRef, a cached conversion table; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TPlConversionTableRef extends TObject {
	public TPlConversionTable Value;
}
