// Stands in for a missing part of the bundled library: TPlMixedCharset, the base of the charsets made of several charsets (their list; the rest its subclasses supply).
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TPlMixedCharset extends TPlCharset {
	public TPlCharset[] FCharsets = new TPlCharset[0];
	public int FCount;

	public TPlMixedCharset() {
	}

	public TPlMixedCharset(boolean Value) {
		super(Value);
	}

	public TPlMixedCharset(int Value) {
		super(Value);
	}
}
