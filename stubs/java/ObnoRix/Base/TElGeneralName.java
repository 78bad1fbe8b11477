// Stands in for a missing part of the bundled library: TElGeneralName, one of the X.509 certificate and CRL types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElGeneralName extends TObject {
	private static final String NA = "TElGeneralName is not available";

	public TSBGeneralName FNameType;

	public void Assign(TElGeneralName Value) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean Equals(TElGeneralName Value) {
		throw new UnsupportedOperationException(NA);
	}

	public TElRelativeDistinguishedName GetDirectoryName() {
		throw new UnsupportedOperationException(NA);
	}

	public TSBGeneralName GetNameType() {
		return FNameType;
	}

	public String GetRFC822Name() {
		throw new UnsupportedOperationException(NA);
	}

	public boolean LoadFromTag(TElASN1CustomTag Value) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean SaveToTag(TElASN1SimpleTag Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetNameType(TSBGeneralName Value) {
		FNameType = Value;
	}
}
