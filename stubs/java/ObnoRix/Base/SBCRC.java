// Stands in for a missing part of the bundled library: SBCRC, the CRC-32 of the zip format (polynomial EDB88320).
package ObnoRix.Base;

public class SBCRC {
	static final int[] Table = new int[256];

	static {
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 0; k < 8; k++)
				c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
			Table[n] = c;
		}
	}

	public static int CRC32(byte[] Buffer, int StartIndex, int Count) {
		return CRC32(Buffer, StartIndex, Count, 0);
	}

	// goes on from Crc, the CRC-32 of the data before (0 to start)
	public static int CRC32(byte[] Buffer, int StartIndex, int Count, int Crc) {
		int c = ~Crc;
		for (int i = StartIndex; i < StartIndex + Count; i++)
			c = Table[(c ^ Buffer[i]) & 0xFF] ^ (c >>> 8);
		return ~c;
	}
}
