package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBSRP {

/**
 * Builds the server-side record for one user: the group N and g, a fresh salt and the verifier V.
 * Each result is written into element 0 of its one-element array.
 */
public static final void SrpGetNewServerData(String UserName, String UserPassword, TSSRPPrimeLen PrimeLen, byte[][] N, byte[][] G, byte[][] Salt, byte[][] V)
{
	byte[] Tmp = new byte[0];
	TLInt[] I1TempBox;

	int I, Len = 0;
	String LenStr;
	TLInt FSalt, FSrpN, FSrpG;
	TLInt[] FSrpNBox;
	TLInt[] FSrpGBox;
	TLInt FTmp;
	TLInt[] FTmpBox;

	I1TempBox = new TLInt[1];
	SBMath.LCreate(I1TempBox);
	FSalt = I1TempBox[0];
	I1TempBox = new TLInt[1];
	I1TempBox[0] = FSalt;
	SBMath.LGenerate(I1TempBox, 3);
	FSalt = I1TempBox[0];
	FSrpNBox = new TLInt[1];
	SBMath.LCreate(FSrpNBox);
	FSrpN = FSrpNBox[0];
	FSrpGBox = new TLInt[1];
	SBMath.LCreate(FSrpGBox);
	FSrpG = FSrpGBox[0];

	// ordinals 0..6 select the 1024 .. 8192 bit groups
	switch (PrimeLen.fpcOrdinal())
	{
		case 0: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			// The 1024-bit generator is read from the static field TSRPPrimesGen_1024, while the
			// other cases use literal generators, so that field must be assigned before this runs.
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(TSRPPrimesGen_1024));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[128], false, true);
			{
				final int stop = 127;
				I = 0;
				while (true)
				{
					Tmp[I] = (byte)(TSRPPrimes_1024[(I) - (0)] & 0xFF);
					if (I==stop) break; 
					I++; 
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		case 1: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(2));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[192], false, true);
			{
				final int stop = 191;
				I = 0;
				while (true)
				{
					Tmp[I] = (byte)(TSRPPrimes_1536[(I) - (0)] & 0xFF);
					if (I==stop) break;
					I++;
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		case 2: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(2));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[256], false, true);
			{
				final int stop = 255;
				I = 0;
				while (true)
				{
					Tmp[I] = (byte)(TSRPPrimes_2048[(I) - (0)] & 0xFF);
					if (I==stop) break;
					I++;
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		case 3: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(5));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[384], false, true);
			{
				final int stop = 383;
				I = 0;
				while (true)
				{
					Tmp[I] = (byte)(TSRPPrimes_3072[(I) - (0)] & 0xFF);

					if (I==stop) break;
					I++;

				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		case 4: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(5));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[512], false, true);
			{
				final int stop = 511;
				I = 0;
				while (true)
				{
					Tmp[I] = (byte)(TSRPPrimes_4096[(I) - (0)] & 0xFF);
					if (I==stop) break;
					I++;
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		case 5: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(5));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[768], false, true);
			{
				final int stop = 767;
				I = 0;
				while (true)
				{
					Tmp[I] = (byte)(TSRPPrimes_6144[(I) - (0)] & 0xFF);
					if (I==stop) break;
					I++;
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
		case 6: {
			FSrpGBox = new TLInt[1];
			FSrpGBox[0] = FSrpG;
			SBMath.LInit(FSrpGBox, SBStrUtils.IntToStr(19));
			FSrpG = FSrpGBox[0];
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[1024], false, true);
			{
				final int stop = 1023;
				I = 0;
				while (true)
				{
					Tmp[I] = (byte)(TSRPPrimes_8192[(I) - (0)] & 0xFF);
					if (I==stop) break;
					I++;
				}
			}
			FSrpNBox = new TLInt[1];
			FSrpNBox[0] = FSrpN;
			SBMath.LInit(FSrpNBox, SBUtils.BinaryToString(Tmp));
			FSrpN = FSrpNBox[0];
		}
		break;
			
	}

	I1TempBox = new TLInt[1];
	SBMath.LCreate(I1TempBox);
	FTmp = I1TempBox[0];
	FTmpBox = new TLInt[1];
	FTmpBox[0] = FTmp;
	SrpGetClientX(UserName, UserPassword, FSalt, FTmpBox);
	FTmp = FTmpBox[0];
	I1TempBox = new TLInt[1];
	I1TempBox[0] = FTmp;
	// V = g^x mod N, where x comes from the user name, password and salt, so the salt generated
	// above must be the one returned in Salt.
	SBMath.LMModPower(FSrpG, FTmp, FSrpN, I1TempBox, (TSBMathProgressFunc) (new TSBMathProgressFunc()), null, false);
	FTmp = I1TempBox[0];

	LenStr = SBMath.LToStr(FSrpN);
	// The string holds two digits per byte, and rounding up keeps an odd count whole, e.g. 3
	// digits need 2 bytes.
	Len = (((LenStr == null) ? 0 : LenStr.length())+1)/2;
	N[0] = (byte[]) system.fpc_setlength_dynarr_generic(N[0], new byte[Len], false, true);
	{
		final int[] _Arg1 = new int[] { Len };
		SBUtils.StringToBinary(SBMath.LToStr(FSrpN), N[0], _Arg1);
		Len = _Arg1[0];
	}
	I1TempBox = new TLInt[1];
	I1TempBox[0] = FSrpG;
	// Only G is trimmed before export; N, Salt and V are written from their strings as they stand.
	SBMath.LTrim(I1TempBox);
	FSrpG = I1TempBox[0];
	LenStr = SBMath.LToStr(FSrpG);
	Len = (((LenStr == null) ? 0 : LenStr.length())+1)/2;
	G[0] = (byte[]) system.fpc_setlength_dynarr_generic(G[0], new byte[Len], false, true);
	{
		final int[] _Arg1 = new int[] { Len };
		SBUtils.StringToBinary(SBMath.LToStr(FSrpG), G[0], _Arg1);
		Len = _Arg1[0];
	}
	LenStr = SBMath.LToStr(FSalt);
	Len = (((LenStr == null) ? 0 : LenStr.length())+1)/2;
	Salt[0] = (byte[]) system.fpc_setlength_dynarr_generic(Salt[0], new byte[Len], false, true);
	{
		final int[] _Arg1 = new int[] { Len };
		SBUtils.StringToBinary(SBMath.LToStr(FSalt), Salt[0], _Arg1);
		Len = _Arg1[0];
	}
	LenStr = SBMath.LToStr(FTmp);
	Len = (((LenStr == null) ? 0 : LenStr.length())+1)/2;
	V[0] = (byte[]) system.fpc_setlength_dynarr_generic(V[0], new byte[Len], false, true);
	{
		final int[] _Arg1 = new int[] { Len };
		SBUtils.StringToBinary(SBMath.LToStr(FTmp), V[0], _Arg1);
		Len = _Arg1[0];
	}
}

/**
 * Converts through the digit string, so the byte count is half the digit count, rounded up.
 */
public static final byte[] LIntToBytes(TLInt I1)
{
	byte[] result = new byte[0];
	int Len = 0;
	String LenStr = SBMath.LToStr(I1);
	Len = (((LenStr == null) ? 0 : LenStr.length())+1)/2;
	result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Len], false, true);
	{
		final int[] _Arg1 = new int[] { Len };
		SBUtils.StringToBinary(SBMath.LToStr(I1), result, _Arg1);
		Len = _Arg1[0];
	}
	return result;
}

public static final void LInitBytes(TLInt I, byte[] BA)
{
	TLInt[] I1TempBox = new TLInt[1];
	I1TempBox[0] = I;
	SBMath.LInit(I1TempBox, SBUtils.BinaryToString(BA));
	I = I1TempBox[0];
}

static final boolean Odd(int Val)
{
	boolean result = false;
	if ((Val & 1) == 1)
	{
		result = true;
	}
	else
	{
		result = false;
	}
	return result;
}

/**
 * Sets the multiplier k from the protocol tag: "3" gives 1, "6" gives 3, and "6a" or "6A" gives a
 * hash of N and g reduced mod N. Any other tag gives 0. K is both read and written through K[0].
 */
static final void GenMulty(TLInt N, TLInt G, String Proto, TLInt[] K)
{
	String St = "", St1 = "", St_Sha = "";
	byte[] Ba = new byte[0];
	TElHashFunction HF = null;
	int Len = 0;
	TLInt[] KBox;
	String[] StBox;
	Object[] HFBox;
	try
	{
		if (system.fpc_unicodestr_compare_equal(Proto, "3") == 0)
		{
			KBox = new TLInt[1];
			KBox[0] = K[0];
			SBMath.LInit(KBox, "1");
			K[0] = KBox[0];
		}
		else if (system.fpc_unicodestr_compare_equal(Proto, "6") == 0)
		{
			KBox = new TLInt[1];
			KBox[0] = K[0];
			SBMath.LInit(KBox, "3");
			K[0] = KBox[0];
		}
		else if ((system.fpc_unicodestr_compare_equal(Proto, "6a") == 0) || (system.fpc_unicodestr_compare_equal(Proto, "6A") == 0))
		{
			// k = H(N | pad(g)) mod N, with leading zero digits stripped and g padded to the length of N
			St = SBMath.LToStr(N);
			while ((((St == null) ? 0 : St.length()) > 0) && (St.charAt(0) == '0'))
			{
				St = SBStrUtils.Copy(St, 2, St.length());
			}
			// An all-zero N would strip to an empty string, so it is kept as a single "0".
			if (((St == null) ? 0 : St.length()) == 0)
			{
				St = "0";
			}
			St_Sha = St;
			// Prepending "0" to an odd-length digit string makes whole bytes, e.g. "ABC" becomes
			// "0ABC", which is 2 bytes.
			if (Odd(St.length()))
			{
				StBox = new String[1];
				StBox[0] = St_Sha;
				system.fpc_unicodestr_concat(StBox, "0", St_Sha);
				St_Sha = StBox[0];
			}
			St1 = SBMath.LToStr(G);
			while ((((St1 == null) ? 0 : St1.length()) > 0) && (St1.charAt(0) == '0'))
			{
				St1 = SBStrUtils.Copy(St1, 2, St1.length());
			}
			// g is left-padded with "0" up to the length of N, e.g. g "2" against a 256-digit N
			// becomes 255 zeros then "2", so both halves of the hashed input have equal width.
			while (((St1 == null) ? 0 : St1.length()) < ((St_Sha == null) ? 0 : St_Sha.length()))
			{
				StBox = new String[1];
				StBox[0] = St1;
				system.fpc_unicodestr_concat(StBox, "0", St1);
				St1 = StBox[0];
			}
			StBox = new String[1];
			StBox[0] = St_Sha;
			system.fpc_unicodestr_concat(StBox, St_Sha, St1);
			St_Sha = StBox[0];
			// Both halves have even length here, so halving loses no digit.
			Len = ((St_Sha == null) ? 0 : St_Sha.length())/2;
			Ba = (byte[]) system.fpc_setlength_dynarr_generic(Ba, new byte[Len], false, true);
			{
				final int[] _Arg1 = new int[] { Len };
				SBUtils.StringToBinary(St_Sha, Ba, _Arg1);
				Len = _Arg1[0];
			}
			HF = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
			HF.Update(Ba, 0, (Ba != null) ? Ba.length : 0);
			Len = 20;
			Ba = HF.Finish();
			HFBox = new Object[1];
			HFBox[0] = HF;
			SBUtils.FreeAndNil(HFBox);
			HF = (TElHashFunction) HFBox[0];
			KBox = new TLInt[1];
			KBox[0] = K[0];
			SBMath.LInit(KBox, SBUtils.BinaryToString(Ba));
			K[0] = KBox[0];
			KBox = new TLInt[1];
			KBox[0] = K[0];
			// Reduces the hash so that k always lies below N.
			SBMath.LMod(K[0], N, KBox);
			K[0] = KBox[0];
		}
		else
		{
			KBox = new TLInt[1];
			KBox[0] = K[0];
			SBMath.LInit(KBox, "0");
			K[0] = KBox[0];
		}
	}
	finally
	{
		// Ba is released even when hashing throws, so intermediate bytes do not outlive the call.
		byte[][] _Arg1 = new byte[1][];
		system.fpc_initialize_array_dynarr(_Arg1, 0);
		_Arg1[0] = Ba;
		SBUtils.ReleaseArray(_Arg1);
		Ba = _Arg1[0];
	}
}

public static int TSRPPrimesGen_1024;
/**
 * Each table must hold exactly the byte count that its case copies, from 128 up to 1024 bytes.
 */
public static byte[] TSRPPrimes_1024 = new byte[0+128];
public static byte[] TSRPPrimes_1536 = new byte[0+192];
public static byte[] TSRPPrimes_2048 = new byte[0+256];
public static byte[] TSRPPrimes_3072 = new byte[0+384];
public static byte[] TSRPPrimes_4096 = new byte[0+512];
public static byte[] TSRPPrimes_6144 = new byte[0+768];
public static byte[] TSRPPrimes_8192 = new byte[0+1024];

}
