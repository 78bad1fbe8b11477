// Stands in for a missing part of the bundled library: TElCPParameters, the list of (property OID,
// value) pairs a caller hands to a crypto provider.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElCPParameters extends TObject {
	protected java.util.ArrayList<byte[]> FOIDs = new java.util.ArrayList<byte[]>();
	protected java.util.ArrayList<byte[]> FValues = new java.util.ArrayList<byte[]>();

	// Flags is kept by the library for the provider; the stand-in has no use for it
	public int Add(byte[] OID, byte[] Value, byte Flags) {
		FOIDs.add(OID);
		FValues.add(Value);
		return FOIDs.size() - 1;
	}

	public int GetCount() {
		return FOIDs.size();
	}

	public byte[] GetOID(int Index) {
		return FOIDs.get(Index);
	}

	public byte[] GetValue(int Index) {
		return FValues.get(Index);
	}
}
