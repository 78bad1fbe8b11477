// Stands in for a missing part of the bundled library: TPlWideStringStream, a string stream over the
// UTF-16 (little-endian) bytes of a string.
package ObnoRix.Base;

import java.nio.charset.StandardCharsets;

public class TPlWideStringStream extends TPlCustomStringStream {
	public void SetData(String Value) {
		fData = Value == null ? new byte[0] : Value.getBytes(StandardCharsets.UTF_16LE);
		fPosition = 0;
	}
}
