// Stands in for a missing part of the bundled library: SBPunycode, the IDNA conversion of host names (java.net.IDN does the work).
package ObnoRix.Base;

import java.net.IDN;

public class SBPunycode {
	public static String ToASCII(String S) {
		return IDN.toASCII(S, IDN.ALLOW_UNASSIGNED);
	}

	public static String ToUnicode(String S) {
		return IDN.toUnicode(S, IDN.ALLOW_UNASSIGNED);
	}
}
