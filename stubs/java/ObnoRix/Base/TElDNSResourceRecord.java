// Stands in for a missing part of the bundled library: TElDNSResourceRecord, one of the DNS client and DNSSEC types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElDNSResourceRecord extends TObject {
	private static final String NA = "TElDNSResourceRecord is not available";

	public byte[] FData;

	public void Assign(TElDNSResourceRecord Value) {
		throw new UnsupportedOperationException(NA);
	}

	public String GetName() {
		throw new UnsupportedOperationException(NA);
	}

	public short GetResourceCode() {
		throw new UnsupportedOperationException(NA);
	}

	public TSBDNSResourceType GetResourceType() {
		throw new UnsupportedOperationException(NA);
	}

	public void Prepare(String Param1, int Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void Read(byte[] Param1, short[] Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetName(String Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetResourceClass(short Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetResourceCode(short Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetResourceType(TSBDNSResourceType Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetTimeToLive(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void Write(TElStream Value) {
		throw new UnsupportedOperationException(NA);
	}
}
