// Stands in for a missing part of the bundled library: SBDNSSECTypes, the DNSSEC helpers: the bit masks of type bitmaps (first bit the highest); verifying records is not available in this build.
package ObnoRix.Base;

public class SBDNSSECTypes {
	public static final byte[] Bits = { (byte)0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01 };
	public static final byte[] NotBits = { 0x7F, (byte)0xBF, (byte)0xDF, (byte)0xEF, (byte)0xF7, (byte)0xFB, (byte)0xFD, (byte)0xFE };

	public static byte[] StreamToBuffer(TElStream Stream) {
		throw new UnsupportedOperationException("DNSSEC is not available");
	}

	public static int VerificationResults(TSBPublicKeyVerificationResult Result) {
		throw new UnsupportedOperationException("DNSSEC is not available");
	}
}
