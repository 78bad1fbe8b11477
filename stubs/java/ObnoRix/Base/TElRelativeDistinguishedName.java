// Stands in for a missing part of the bundled library: TElRelativeDistinguishedName, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

/**
 * Every member, even Clear and GetCount, throws UnsupportedOperationException with the NA message,
 * where the library class does the real work, so an instance here cannot be used at all.
 */
public class TElRelativeDistinguishedName extends TObject {
	private static final String NA = "TElRelativeDistinguishedName is not available";

	public void Clear() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetCount() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetGroup(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetOID(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetTag(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetValue(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void LoadFromDNString(String Param1, boolean Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void LoadFromTag(TElASN1ConstrainedTag Param1, boolean Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void SaveToTag(TElASN1ConstrainedTag Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetCount(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetGroup(int Param1, int Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetOID(int Param1, byte[] Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetTag(int Param1, byte Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetValue(int Param1, byte[] Param2) {
		throw new UnsupportedOperationException(NA);
	}
}
