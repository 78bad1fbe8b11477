// Stands in for a missing part of the bundled library: TPlAnsiStringStream, a string stream over the
// bytes of an ansi string.
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public class TPlAnsiStringStream extends TPlCustomStringStream {
	public void SetData(AnsistringClass Value) {
		fData = Value == null ? new byte[0] : Value.fdata().clone();
		fPosition = 0;
	}
}
