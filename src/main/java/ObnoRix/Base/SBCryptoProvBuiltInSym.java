/*
 * Supplies block arithmetic for GCM and CCM style modes. Counter helpers read the low 32 or 24
 * bits of a 16-byte block as a big-endian number, add one, and copy the untouched prefix into the
 * output. GMULT multiplies two 16-byte blocks in GF(2^128). GHASH and GHASHData build on it: each
 * XORs data into an accumulator and multiplies by h. When their length checks fail, the checking
 * helpers return without touching the output.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

@SuppressWarnings("all")
public final class SBCryptoProvBuiltInSym 
{
	public static final short SYMMETRIC_BLOCK_SIZE = 16384;
	public static final TSBBuiltInSymmetricCryptoMode SYMMETRIC_DEFAULT_MODE = TSBBuiltInSymmetricCryptoMode.cmCBC;
	
	/**
	 * Only acts when outBuffer[0] has the same length as buffer[0]; bytes 12..15 become the
	 * incremented counter and bytes 0..11 are copied over.
	 */
	static final void GCMInc32(byte[][] buffer, byte[][] outBuffer)
	{
		int o = 0;
		int n = 0;
		
		if (((buffer[0] != null) ? buffer[0].length : 0) >= 4)
		{
			if (((outBuffer[0] != null) ? outBuffer[0].length : 0) == ((buffer[0] != null) ? buffer[0].length : 0))
			{
				// Big-endian read of bytes 12..15. For example trailing bytes 00 00 00 FF give
				// o=255, and n=256 is written back as 00 00 01 00. At 0xFFFFFFFF the int wraps and
				// the counter becomes 0.
				o = ((((int)((((int)((buffer[0])[14]) & 0xff)) << 8)) & 0xffffffff)+(((int)(((((int)((buffer[0])[15]) & 0xff)))) & 0xffffffff))+(((int)((((int)((buffer[0])[13]) & 0xff)) << 16)) & 0xffffffff)+(((int)((((int)((buffer[0])[12]) & 0xff)) << 24)) & 0xffffffff));
				n = o + 1;
				(outBuffer[0])[15] = (byte)((byte)(int)(((int)(n & 0xff)) & 0xff) & 0xff);
				(outBuffer[0])[14] = (byte)((byte)(int)(((int)(n >>> 8)) & 0xff) & 0xff);
				(outBuffer[0])[13] = (byte)((byte)(int)(((int)(n >>> 16)) & 0xff) & 0xff);
				(outBuffer[0])[12] = (byte)((byte)(int)(((int)(n >>> 24)) & 0xff) & 0xff);
				// When both slots hold the same array the prefix is already in place, so the copy
				// is skipped.
				if (outBuffer[0] != buffer[0])
				{
					int i = 0;
					i--;
					do
					{
						i = i + 1;
						(outBuffer[0])[i] = (byte)((outBuffer[0])[i] = (byte)((buffer[0])[i] & 0xff));
					} while (!(i >= 11));
				}
			}
		}
	}
	
	/**
	 * Same scheme as GCMInc32 with a 24-bit counter in bytes 13..15. It requires exactly 16-byte
	 * blocks and copies bytes 0..12 when the arrays differ.
	 */
	static final void CCMInc24(byte[][] buffer, byte[][] outBuffer)
	{
		int o = 0;
		int n = 0;
		if (((buffer[0] != null) ? buffer[0].length : 0) == 16)
		{
			if (((outBuffer[0] != null) ? outBuffer[0].length : 0) == ((buffer[0] != null) ? buffer[0].length : 0))
			{
				// From 0xFFFFFF, n is 0x1000000; only its low 24 bits are stored, so the counter
				// wraps to zero and byte 12 is not carried into.
				o = ((((int)((((int)((buffer[0])[14]) & 0xff)) << 8)) & 0xffffffff)|(((int)(((((int)((buffer[0])[15]) & 0xff)))) & 0xffffffff))|(((int)((((int)((buffer[0])[13]) & 0xff)) << 16)) & 0xffffffff));
				n = o + 1;
				(outBuffer[0])[15] = (byte)((byte)(int)(((int)(n & 0xff)) & 0xff) & 0xff);
				(outBuffer[0])[14] = (byte)((byte)(int)(((int)(n >>> 8)) & 0xff) & 0xff);
				(outBuffer[0])[13] = (byte)((byte)(int)(((int)(n >>> 16)) & 0xff) & 0xff);
				if (outBuffer[0] != buffer[0])
				{
					int i = 0;
					i--;
					do
					{
						i = i + 1;
						(outBuffer[0])[i] = (byte)((outBuffer[0])[i] = (byte)((buffer[0])[i] & 0xff));
					} while (!(i >= 12));
				}
			}
		}
	}
	
	// Multiplication in GF(2^128) as used by GCM
	static final void GMULT(byte[] x, byte[] y, byte[][] res)
	{
		int[] vc = new int[4];
		int[] resC = new int[4];
		int cnt = 0;
		boolean flg = false;
		// x is split into four big-endian words with vc[0] most significant. x is fully read
		// before any output byte is written, so GHASH and GHASHData can pass the same array as x
		// and res.
		vc[0] = ((((int)((((int)((x)[2]) & 0xff)) << 8)) & 0xffffffff)+(((int)((((int)((x)[3]) & 0xff)))) & 0xffffffff)+(((int)((((int)((x)[1]) & 0xff)) << 16)) & 0xffffffff)+(((int)((((int)((x)[0]) & 0xff)) << 24)) & 0xffffffff));
		vc[1] = ((((int)((((int)((x)[6]) & 0xff)) << 8)) & 0xffffffff)+(((int)((((int)((x)[7]) & 0xff)))) & 0xffffffff)+(((int)((((int)((x)[5]) & 0xff)) << 16)) & 0xffffffff)+(((int)((((int)((x)[4]) & 0xff)) << 24)) & 0xffffffff));
		vc[2] = ((((int)((((int)((x)[10]) & 0xff)) << 8)) & 0xffffffff)+(((int)((((int)((x)[11]) & 0xff)))) & 0xffffffff)+(((int)((((int)((x)[9]) & 0xff)) << 16)) & 0xffffffff)+(((int)((((int)((x)[8]) & 0xff)) << 24)) & 0xffffffff));
		vc[3] = ((((int)((((int)((x)[14]) & 0xff)) << 8)) & 0xffffffff)+(((int)((((int)((x)[15]) & 0xff)))) & 0xffffffff)+(((int)((((int)((x)[13]) & 0xff)) << 16)) & 0xffffffff)+(((int)((((int)((x)[12]) & 0xff)) << 24)) & 0xffffffff));
		cnt = 0;
		cnt--;
		do
		{
			cnt = cnt + 1;
			resC[cnt] = 0;
		} while (!(cnt >= 3));
		cnt = 0;
		cnt--;
		
		do
		{
			cnt = cnt + 1;
			// Walks y's 128 bits from the top bit of byte 0. Bit cnt lives in byte cnt>>>3 under
			// mask gmultMask[cnt&7]; for example cnt=9 tests byte 1 with 0x40.
			if (((((int)(gmultMask[cnt & 7]) & 0xff)) & (((int)(((y)[cnt >>> 3]) & 0xff)))) != 0)
			{
				resC[0] = vc[0] ^ resC[0];
				resC[1] = vc[1] ^ resC[1];
				resC[2] = vc[2] ^ resC[2];
				resC[3] = vc[3] ^ resC[3];
			}
			if ((0 == (vc[3] & 1)))
				flg = false;
			else
				flg = true;
			// Shifts V right by one bit across all four words, carrying each word's low bit into
			// the next word's top bit. If a bit fell off vc[3], XORing 0xE1 into the top byte
			// reduces V back into the field.
			vc[3] = (int)((int)(vc[3] >>> 1)|(int)(((int)(vc[2] << 31)) & 0xffffffff));
			vc[2] = (int)((int)(vc[2] >>> 1)|(int)(((int)(vc[1] << 31)) & 0xffffffff));
			vc[1] = (int)((int)(vc[1] >>> 1)|(int)(((int)(vc[0] << 31)) & 0xffffffff));
			vc[0] = (int)(vc[0] >>> 1);
			if (flg)
				vc[0] = 0xE1000000 ^ vc[0];
		} while (!(cnt >= 127));
		
		(res[0])[0] = (byte)((byte)(resC[0] >>> 24) & 0xff);
		(res[0])[1] = (byte)((byte)(resC[0] >>> 16) & 0xff);
		(res[0])[2] = (byte)((byte)(resC[0] >>> 8) & 0xff);
		(res[0])[3] = (byte)((byte)(resC[0]) & 0xff);
		(res[0])[4] = (byte)((byte)(resC[1] >>> 24) & 0xff);
		(res[0])[5] = (byte)((byte)(resC[1] >>> 16) & 0xff);
		(res[0])[6] = (byte)((byte)(resC[1] >>> 8) & 0xff);
		(res[0])[7] = (byte)((byte)(resC[1]) & 0xff);
		(res[0])[8] = (byte)((byte)(resC[2] >>> 24) & 0xff);
		(res[0])[9] = (byte)((byte)(resC[2] >>> 16) & 0xff);
		(res[0])[10] = (byte)((byte)(resC[2] >>> 8) & 0xff);
		(res[0])[11] = (byte)((byte)(resC[2]) & 0xff);
		(res[0])[12] = (byte)((byte)(resC[3] >>> 24) & 0xff);
		(res[0])[13] = (byte)((byte)(resC[3] >>> 16) & 0xff);
		(res[0])[14] = (byte)((byte)(resC[3] >>> 8) & 0xff);
		(res[0])[15] = (byte)((byte)(resC[3]) & 0xff);
	}
	
	/**
	 * Computes newY = (y XOR x) * h. It requires y, x, h and newY[0] all to be 16 bytes; otherwise
	 * newY is left unchanged.
	 */
	static final void GHASH(byte[] y, byte[] x, byte[] h, byte[][] newY)
	{
		int i = 0;
		if ((((y != null) ? y.length : 0) == 16) && (((x != null) ? x.length : 0) == 16) && (((h != null) ? h.length : 0) == 16))
		{
			if (((newY[0] != null) ? newY[0].length : 0) == 16)
			{
				
				i = 0;
				i--;
				do
				{
					i = i + 1;
					(newY[0])[i] = (byte)((((int)(((y)[i]) & 0xff))) ^ (((int)(((x)[i]) & 0xff))));
				} while (!(i >= 15));
				
				byte[][] bs2 = new byte[1][];
				system.fpc_initialize_array_dynarr(bs2, 0);
				byte[][] bs3 = bs2;
				bs3[0] = newY[0];
				
				GMULT(newY[0], h, /* out */ bs3);
				newY[0] = bs3[0];
			}
		}
	}
	
	/**
	 * Folds x block by block into a zeroed accumulator as acc = (acc XOR block) * h and copies the
	 * result into res[0]. x must be a multiple of 16 bytes long and h and res[0] must be 16 bytes
	 * long. For a 32-byte x this runs two rounds.
	 */
	static final void GHASHData(byte[] x, byte[] h, byte[][] res)
	{
		byte[] tmpBuf = new byte[0];
		int i = 0;
		int j = 0;
		if (((((((x != null) ? x.length : 0) & 0xf) & 0xff)) == 0) && (((h != null) ? h.length : 0) == 16))
		{
			if (((res[0] != null) ? res[0].length : 0) == 16)
			{
				try
				{
					tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[16], false, true);
					SBUtils.FillChar(tmpBuf, 16, (byte)0x00, (int)0);
					
					i = 0;
					// The block count is len>>>4. For an empty x the bound is -1, so the loop is
					// skipped and res receives 16 zero bytes.
					boolean compilerTempBoolean1 = ((((int)(((((((x != null) ? x.length : 0) & 0xffffffff)) >>> 4)) & 0xffffffff)) - 1) >= i);
					if (compilerTempBoolean1)
					{
						i--;
						do
						{
							
							i = i + 1;
							j = 0;
							j--;
							do
							{
								j = j + 1;
								tmpBuf[j] = (byte)((byte)((((int)(tmpBuf[j]) & 0xff)) ^ (((int)(((x)[j + (i << 4)]) & 0xff)))) & 0xff);
							} while (!(j >= 15));
							
							
							
							byte[][] bs4 = new byte[1][];
							system.fpc_initialize_array_dynarr(bs4, 0);
							byte[][] bs5 = bs4;
							bs5[0] = tmpBuf;
							
							GMULT(tmpBuf, h, /* out */ bs5);
							tmpBuf = bs5[0];
						} while (!(((((((x != null) ? x.length : 0) & 0xffffffff)) >>> 4)) - 1 <= i));
					}
					
					j = 0;
					j--;
					do
					{
						j = j + 1;
						(res[0])[j] = (byte)tmpBuf[j];
					} while (!(j >= 15));
				}
				finally
				{
					
					// The finally block releases the scratch accumulator even if a round throws.
					byte[][] bs6 = new byte[1][];
					system.fpc_initialize_array_dynarr(bs6, 0);
					byte[][] bs7 = bs6;
					bs7[0] = tmpBuf;
					SBUtils.ReleaseArray(bs7);
					tmpBuf = bs7[0];
				}
			}
		}
	}
	
	/**
	 * Returns the bit length, not the number of set bits: 5 (101b) gives 3, and zero or any
	 * negative value gives 0.
	 */
	static final int BitCount(long a)
	{
		int result = 0;
		while (a > 0)
		{
			a >>>= 1;
			result = result + 1;
		}
		return result;
	}
	
	/**
	 * Single-bit masks ordered from the highest bit to the lowest, indexed by the bit position
	 * within a byte.
	 */
	static byte[] gmultMask = new byte[]{(byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10, (byte)0x08, (byte)0x04, (byte)0x02, (byte)0x01};
}
