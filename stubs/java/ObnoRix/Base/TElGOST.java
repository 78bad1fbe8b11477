// Stands in for a missing part of the bundled library: TElGOST, the GOST 28147-89 block cipher: its block and key sizes are given, its cipher modes are not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElGOST extends TElGOSTBase {
	private static final String NA = "TElGOST is not available";

	public static int BlockSize(Class<TElGOST> Value) {
		return 8;
	}

	public void DecryptBuf(byte[] Param1, byte[][] Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void Decrypt_Block(byte[] Param1, int Param2, int Param3, byte[][] Param4, int[] Param5, int Param6) {
		throw new UnsupportedOperationException(NA);
	}

	public void EncryptBuf(byte[] Param1, byte[][] Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void Encrypt_Block(byte[] Param1, int Param2, int Param3, byte[][] Param4, int[] Param5, int Param6) {
		throw new UnsupportedOperationException(NA);
	}

	public static int KeySize(Class<TElGOST> Value) {
		return 32;
	}

	public void MAC_Block(byte[] Param1, int Param2, int Param3) {
		throw new UnsupportedOperationException(NA);
	}

	public void MAC_Finalize(int Param1, byte[][] Param2) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetIV(byte[] Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetMode(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	// GOST 28147-89 works on 8-byte blocks; TElGOSTBase asks its class for the size by this name
	protected static int GetBlockSize__fpcvirtualclassmethod__(Class<? extends TElGOSTBase> cl) {
		return 8;
	}
}
