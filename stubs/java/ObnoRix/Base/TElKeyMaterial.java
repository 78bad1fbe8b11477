// Stands in for a missing part of the bundled library: TElKeyMaterial, the base of the key materials (the crypto key it wraps; the rest its subclasses supply).
package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import org.freepascal.rtl.*;

public class TElKeyMaterial extends TObject {
	private static final String NA = "TElKeyMaterial is not available";

	public TElCustomCryptoKey FKey;

	public void Assign(TElKeyMaterial Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void AssignCryptoKey(TElCustomCryptoKey Value) {
		throw new UnsupportedOperationException(NA);
	}

	public boolean Equals(TElKeyMaterial Param1, boolean Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void Generate(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public int GetBits() {
		return FKey.GetBits();
	}

	public boolean GetExportable() {
		return FKey.GetIsExportable();
	}

	public TElCustomCryptoKey GetKey() {
		return FKey;
	}

	public boolean GetValid() {
		return FKey != null && FKey.GetIsValid();
	}

	public void Load(InputStream Param1, int Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void Save(OutputStream Value) throws java.io.IOException {
		throw new UnsupportedOperationException(NA);
	}
}
