/*
 * Byte-level helpers for 32-byte (256-bit) values: lazily built step constants, addition with
 * carry, XOR, and 16-bit little-endian load and store. Init_C must run before C[1] is read, since
 * the static block only creates the outer array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBGOST341194 {
	public static final byte c_GOST_DigestSize = 32;
	static final byte c_GOST_DigestSize_1 = c_GOST_DigestSize - 1;

	static byte[][] C;
	static byte[] C3 = new byte[]
			{0,-1,0,-1,0,-1,0,-1,-1,0,-1,0,-1,0,-1,0,0,-1,-1,0,-1,0,0,-1,
			-1,0,0,0,-1,-1,0,-1};

	static {
		C = new byte[3][];
		system.fpc_initialize_array_dynarr(C, 0);
	}

	// Lazily sets up the step constants: C[0] and C[2] zero, C[1] taken from C3
	static final void Init_C() {
		// An empty C[0] is the "not yet built" flag, so the setup runs once.
		if ((C[0] != null ? C[0].length : 0) == 0) {
			byte[][] ref = new byte[1][];
			ref[0] = C[0];
			TElGOSTBase.SetLength_BA(TElGOSTMD.class, ref, 32);
			C[0] = ref[0];
			ref[0] = C[1];
			TElGOSTBase.SetLength_BA(TElGOSTMD.class, ref, 32);
			C[1] = ref[0];
			ref[0] = C[2];
			TElGOSTBase.SetLength_BA(TElGOSTMD.class, ref, 32);
			C[2] = ref[0];
			ref[0] = C[0];
			TElGOSTBase.FillArray(TElGOSTMD.class, ref, (byte) 0);
			C[0] = ref[0];
			ref[0] = C[2];
			TElGOSTBase.FillArray(TElGOSTMD.class, ref, (byte) 0);
			C[2] = ref[0];
			for (int i = 0; i <= c_GOST_DigestSize_1; i++)
			C[1][i] = (byte) (C3[i] & 0xff);
		}
	}
//	================================

	static final void Sum_Blocks
	(
		byte[][] Res,
		byte[] toAdd,
		int StartIdx
		)
	{
		int Sm;
		int Carry;
		Sm = 0;
		Carry = 0;
		// Byte 0 is least significant. Example: 0xFF plus 0x01 gives Sm=0x100, so the byte becomes
		// 0 and 1 carries into the next byte. A carry out of byte 31 is dropped, so the sum wraps
		// modulo 2^256.
		for (int i = 0; i <= 31; i++) {
			Sm = Carry + ((Res[0][i] & 0xff) + (toAdd[StartIdx + i] & 0xff));
			Res[0][i] = (byte)(Sm &  0xff );
			// Sm is at most 511, so the carry is 0 or 1.
			Carry = (byte)(Sm >>> 8);
		}
	}

//	================================

	static final void XOR_Blocks
	(
		byte[][] Res,
		byte[] V1,
		byte[] V2
		)
	{
		for (int i = 0; i <= 31; i++) {
			Res[0][i] = (byte) ((V1[i] &  0xff) ^ (V2[i] &  0xff ));
		}
	}

//	================================

	static final short Get_Short
	(
		byte[] Arr,
		int Start_Idx
		)
	{
		// The bytes 0x34, 0x12 give 0x1234. Results above 0x7FFF come back negative.
		short result = (short) (((Arr[Start_Idx] & 0xff) + ((Arr[Start_Idx + 1] & 0xff) << 8)) & 0x0000FFFF);
		return result;
	}

//	================================

	static final void Save_Short
	(
		byte[][] Arr,
		int Start_Idx,
		short Value
		)
	{
		Arr[0][Start_Idx] = (byte) (( Value &  0xff ) & 0xff);
		Arr[0][Start_Idx + 1] = (byte) (((( Value ) >>> 8) & 0xff) & 0xff);
	}

//===================================================

	private static final void SBGOST341194_$$_finalize_implicit() {
	}

}
