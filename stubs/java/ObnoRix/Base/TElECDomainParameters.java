// Stands in for a missing part of the bundled library: TElECDomainParameters, one of the crypto provider, key and utility types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElECDomainParameters extends TObject {
	private static final String NA = "TElECDomainParameters is not available";

	public boolean Check() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetA() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetB() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetCurve() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetCurveOID() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetField() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetFieldBits() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetFieldType() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetH() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetK1() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetK2() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetK3() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetM() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetN() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetP() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetSeed() {
		throw new UnsupportedOperationException(NA);
	}

	public int GetSubgroupBits() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetX() {
		throw new UnsupportedOperationException(NA);
	}

	public byte[] GetY() {
		throw new UnsupportedOperationException(NA);
	}

	public void Reset() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetA(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetB(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetCurve(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetCurveOID(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetField(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetFieldType(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetH(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetK1(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetK2(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetK3(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetM(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetN(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetP(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetSeed(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetX(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetY(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}
}
