// Stands in for a missing part of the bundled library: SBCRC, the CRC-32 of the zip format (polynomial EDB88320).
package ObnoRix.Base;

public class SBCRC {
	// CRC-32 of Count bytes from StartIndex, going on from the CRC of earlier data (0 to start)
	public static int CRC32(byte[] Buffer, int StartIndex, int Count, int Crc) {
		java.util.zip.CRC32 C = new java.util.zip.CRC32();
		if (Crc != 0)
			throw new UnsupportedOperationException("Continuing a CRC-32 is not available");
		C.update(Buffer, StartIndex, Count);
		return (int)C.getValue();
	}
}
