/*
 * Holds helpers for the built-in public-key provider. TrimParam normalises byte parameters, and
 * LIntToByteArray serialises a TLInt through SBUtils. The class also defines three fixed RSA
 * key-format identifiers. A one-element array such as byte[][] acts as an in/out slot, so the
 * callee can replace the caller's array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

@SuppressWarnings("all")
public final class SBCryptoProvBuiltInPKI 
{
	// Strips leading zero bytes; an all-zero or empty input yields a single zero byte
	static final byte[] TrimParam(byte[] par)
	{
		byte[] result = new byte[0];
		int i = 0;
		while (((((par != null) ? par.length : 0)) > i) && ((((int)par[i]) & 0xff) == (((int)((byte)0x00)) & 0xff))) i = i + 1;
		// For example {0,0,5,7} skips two bytes and copies {5,7}, while {0,0} copies nothing and
		// falls through to the fallback below.
		result = SBStrUtils.Copy(par, i, (((par != null) ? par.length : 0)) - i);
		if (((result != null) ? result.length : 0) == 0)
		{
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[1], false, true);
			result[0] = (byte)0x00;
		}
		return result;
	}
	
	/**
	 * Routes arr[0] through a local holder into SBUtils.LIntToPointer, then stores whatever array
	 * comes back in the caller's slot.
	 */
	static final void LIntToByteArray(TLInt value, byte[][] arr)
	{
		byte[][] ref = new byte[1][];
		system.fpc_initialize_array_dynarr(ref, 0);
		
		ref[0] = arr[0];
		SBUtils.LIntToPointer(value, ref);
		arr[0] = ref[0];
	}
	
	private static final void finalizeImplicit()
	{
	}
	
	static TBufferTypeConst SB_KEYPROP_RSA_KEYFORMAT_PKCS1 = new TBufferTypeConst();
	static TBufferTypeConst SB_KEYPROP_RSA_KEYFORMAT_OAEP = new TBufferTypeConst();
	static TBufferTypeConst SB_KEYPROP_RSA_KEYFORMAT_PSS = new TBufferTypeConst();
	
	static
	{
		// Each static block line builds a buffer from the ASCII name and deep-copies it into the
		// matching field, so the fields hold "pkcs#1", "oaep" and "pss" as bytes.
		TBufferTypeConst.assign(SBUtils.BytesOfString("pkcs#1")).fpcDeepCopy(SB_KEYPROP_RSA_KEYFORMAT_PKCS1);
		TBufferTypeConst.assign(SBUtils.BytesOfString("oaep")).fpcDeepCopy(SB_KEYPROP_RSA_KEYFORMAT_OAEP);
		TBufferTypeConst.assign(SBUtils.BytesOfString("pss")).fpcDeepCopy(SB_KEYPROP_RSA_KEYFORMAT_PSS);
	}
}
