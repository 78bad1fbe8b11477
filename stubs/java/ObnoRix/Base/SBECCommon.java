// Stands in for a missing part of the bundled library: SBECCommon, the elliptic-curve helpers; elliptic curves are not available in this build.
package ObnoRix.Base;

public class SBECCommon {
	static final String NA = "Elliptic-curve operations are not available";

	public static boolean BufferToFieldElement(byte[] Buffer, TLInt[] A, TLInt P) {
		throw new UnsupportedOperationException(NA);
	}

	public static boolean BufferToPoint(byte[] Buffer, TElECDomainParameters Domain, byte[][] X, int[] XSize, byte[][] Y, int[] YSize) {
		throw new UnsupportedOperationException(NA);
	}

	public static boolean PointToBuffer(byte[] X, byte[] Y, TElECDomainParameters Domain, byte[][] Buffer, int[] Size, boolean Compress, boolean Hybrid) {
		throw new UnsupportedOperationException(NA);
	}

	public static boolean ValidateKey(TElECDomainParameters Domain, byte[] D, byte[] QX, byte[] QY) {
		throw new UnsupportedOperationException(NA);
	}

	public static int GetCurveByOID(byte[] OID) {
		throw new UnsupportedOperationException(NA);
	}

	public static int CofactorByCurve(int Curve) {
		throw new UnsupportedOperationException(NA);
	}
}
