/*
 * Holds a GOST R 34.10-1994 key for the built-in provider as byte arrays: domain values P, Q and
 * A, a secret X, a public Y, and three parameter-set OIDs. The constructor and Reset fill P, Q and
 * A from a default parameter set through LoadParamset. SetKeyProp can switch sets or overwrite any
 * value, after which readjustKeyFlags recomputes the public and secret flags from which arrays are
 * non-empty. Generate turns P, Q and A into big integers, has TElGOSTSigner derive X and Y, and
 * stores them back as arrays. Import and export pass X or Y through ChangeByteOrder, and Equals
 * and the clone methods read and copy the same fields.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Instances made through the provider constructor hold default parameters at once. The fields
 * below are package-visible, and Clone writes straight into them on the new object.
 */
public class TElBuiltInGOST341094CryptoKey extends TElBuiltInCryptoKey
{
	/**
	 * Filled by LoadParamset from the chosen parameter set; its length in bytes, times eight, is
	 * what GetBits reports.
	 */
	byte[] FP;
	/**
	 * Also loaded by LoadParamset, which always sizes it to 32 bytes.
	 */
	byte[] FQ;
	/**
	 * Loaded by LoadParamset from the same set, allocated with FP's byte count.
	 */
	byte[] FA;
	/**
	 * Set by ImportPublic, Generate or SetKeyProp. Its being non-empty, together with FP, FQ and
	 * FA, is what makes readjustKeyFlags mark the key public.
	 */
	byte[] FY;
	/**
	 * Set by ImportSecret, Generate or SetKeyProp, and emptied by ClearSecret. Non-empty together
	 * with FP, FQ and FA, it makes the key secret.
	 */
	byte[] FX;
	/**
	 * FC, FD and Fx0 are only cleared by Reset and stored or returned through the key properties;
	 * nothing else in the class reads them.
	 */
	byte[] FC;
	byte[] FD;
	int Fx0;
	/**
	 * Parameter-set OID. It drives LoadParamset in Reset and SetKeyProp, and Equals compares it.
	 */
	byte[] FParamSet;
	byte[] FDigestParamSet;
	byte[] FEncryptionParamSet;
	/**
	 * Both flags are written by readjustKeyFlags, the import methods, Generate, Reset and (for the
	 * secret flag) ClearSecret.
	 */
	boolean FPublicKey;
	boolean FSecretKey;

	/**
	 * Passes P, Q, A and Y to TrimParam, and X only while the secret flag is set. Generate calls
	 * this after raising both flags, so the freshly derived X is included.
	 */
	final void TrimParams()
	{
		SBCryptoProvBuiltInPKI.TrimParam(FP);
		SBCryptoProvBuiltInPKI.TrimParam(FQ);
		SBCryptoProvBuiltInPKI.TrimParam(FA);
		SBCryptoProvBuiltInPKI.TrimParam(FY);
		if (FSecretKey)
			SBCryptoProvBuiltInPKI.TrimParam(FX);
	}

	/**
	 * Returns the stored flag. It records that Y was set alongside the other values, not that Y
	 * was checked against them.
	 */
	public boolean GetIsPublic()
	{
		boolean result;
		result = FPublicKey;
		return result;
	}

	public boolean GetIsSecret()
	{
		boolean result;
		result = FSecretKey;
		return result;
	}

	/**
	 * Fixed answers here and in the next four getters: always exportable, never persistent, always
	 * reported valid, fixed bit size source and algorithm code, and no storage object.
	 */
	public boolean GetIsExportable()
	{
		boolean result;
		result = true;
		return result;
	}

	public boolean GetIsPersistent()
	{
		boolean result;
		result = false;
		return result;
	}

	public boolean GetIsValid()
	{
		boolean result;
		result = true;
		return result;
	}

	/**
	 * Size comes only from FP's byte length shifted left by three. A 128-byte FP gives 1024, and a
	 * null or empty FP gives 0.
	 */
	public int GetBits()
	{
		int result;
		result=(FP!=null?FP.length:0)<<3;
		return result;
	}

	/**
	 * Fixed algorithm code. Equals compares it first, so a key reporting any other code is never
	 * equal to this one.
	 */
	public int GetAlgorithm()
	{
		int result;
		result = 29700;
		return result;
	}

	public TElCustomCryptoKeyStorage GetKeyStorage()
	{
		TElCustomCryptoKeyStorage result;
		result = null;
		return result;
	}

	/**
	 * Matches Paramset against seven known OIDs and fills FP, FQ and FA from that set's string
	 * constants. Any other OID throws EElCryptoKeyError and leaves the three arrays as they were.
	 * X, Y and the flags are never touched here.
	 */
	protected final void LoadParamset(byte[] Paramset)
	{
		try {
		int Bytes;
		String Str;
		// Every branch follows one pattern. The set's T constant shifted right by three turns bits
		// into bytes, so a T of 1024 would give 128. FP and FA get that many bytes, and FQ gets
		// 32.
		if (SBUtils.CompareContent(Paramset, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_TEST)))
		{
			Bytes = SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_T >>> 3;
			FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[Bytes], false, true);
			FQ = (byte[])system.fpc_setlength_dynarr_generic(FQ, new byte[32], false, true);
			FA = (byte[])system.fpc_setlength_dynarr_generic(FA, new byte[Bytes], false, true);
			Str = SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_P;
			{
				// Bytes goes in a one-element array so StringToBinary can write a count back. The
				// updated value is what the A conversion below is handed.
				int[] b1 = new int[1];
				b1[0] = Bytes;
				SBUtils.StringToBinary(Str, FP, b1);
				Bytes = b1[0];
			}
			Str = SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_A;
			{
				int[] b2 = new int[1];
				b2[0] = Bytes;
				SBUtils.StringToBinary(Str, FA, b2);
				Bytes = b2[0];
			}
			// Set back to 32 so the Q conversion is given FQ's own length rather than the count
			// left over from A.
			Bytes = 32;
			Str = SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_Q;
			{
				int[] b3 = new int[1];
				b3[0] = Bytes;
				SBUtils.StringToBinary(Str, FQ, b3);
				Bytes = b3[0];
			}
		}
		else if (SBUtils.CompareContent(Paramset, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_A)))
		{
			Bytes = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_T >>> 3;
			FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[Bytes], false, true);
			FQ = (byte[])system.fpc_setlength_dynarr_generic(FQ, new byte[32], false, true);
			FA = (byte[])system.fpc_setlength_dynarr_generic(FA, new byte[Bytes], false, true);
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_P;
			{
				int[] b4 = new int[1];
				b4[0] = Bytes;
				SBUtils.StringToBinary(Str, FP, b4);
				Bytes = b4[0];
			}
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_A;
			{
				int[] b5 = new int[1];
				b5[0] = Bytes;
				SBUtils.StringToBinary(Str, FA, b5);
				Bytes = b5[0];
			}
			Bytes = 32;
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_Q;
			{
				int[] b6 = new int[1];
				b6[0] = Bytes;
				SBUtils.StringToBinary(Str, FQ, b6);
				Bytes = b6[0];
			}
		}
		else if (SBUtils.CompareContent(Paramset, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_B)))
		{
			Bytes = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_B_ParamSet_T >>> 3;
			FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[Bytes], false, true);
			FQ = (byte[])system.fpc_setlength_dynarr_generic(FQ, new byte[32], false, true);
			FA = (byte[])system.fpc_setlength_dynarr_generic(FA, new byte[Bytes], false, true);
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_B_ParamSet_P;
			{
				int[] b7 = new int[1];
				b7[0] = Bytes;
				SBUtils.StringToBinary(Str, FP, b7);
				Bytes = b7[0];
			}
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_B_ParamSet_A;
			{
				int[] b8 = new int[1];
				b8[0] = Bytes;
				SBUtils.StringToBinary(Str, FA, b8);
				Bytes = b8[0];
			}
			Bytes = 32;
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_B_ParamSet_Q;
			{
				int[] b9 = new int[1];
				b9[0] = Bytes;
				SBUtils.StringToBinary(Str, FQ, b9);
				Bytes = b9[0];
			}
		}
		else if (SBUtils.CompareContent(Paramset, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_C)))
		{
			Bytes = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_C_ParamSet_T >>> 3;
			FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[Bytes], false, true);
			FQ = (byte[])system.fpc_setlength_dynarr_generic(FQ, new byte[32], false, true);
			FA = (byte[])system.fpc_setlength_dynarr_generic(FA, new byte[Bytes], false, true);
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_C_ParamSet_P;
			{
				int[] b10 = new int[1];
				b10[0] = Bytes;
				SBUtils.StringToBinary(Str, FP, b10);
				Bytes = b10[0];
			}
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_C_ParamSet_A;
			{
				int[] b11 = new int[1];
				b11[0] = Bytes;
				SBUtils.StringToBinary(Str, FA, b11);
				Bytes = b11[0];
			}
			Bytes = 32;
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_C_ParamSet_Q;
			{
				int[] b12 = new int[1];
				b12[0] = Bytes;
				SBUtils.StringToBinary(Str, FQ, b12);
				Bytes = b12[0];
			}
		}
		else if (SBUtils.CompareContent(Paramset, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_D)))
		{
			Bytes = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_D_ParamSet_T >>> 3;
			FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[Bytes], false, true);
			FQ = (byte[])system.fpc_setlength_dynarr_generic(FQ, new byte[32], false, true);
			FA = (byte[])system.fpc_setlength_dynarr_generic(FA, new byte[Bytes], false, true);
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_D_ParamSet_P;
			{
				int[] b13 = new int[1];
				b13[0] = Bytes;
				SBUtils.StringToBinary(Str, FP, b13);
				Bytes = b13[0];
			}
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_D_ParamSet_A;
			{
				int[] b14 = new int[1];
				b14[0] = Bytes;
				SBUtils.StringToBinary(Str, FA, b14);
				Bytes = b14[0];
			}
			Bytes = 32;
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_D_ParamSet_Q;
			{
				int[] b15 = new int[1];
				b15[0] = Bytes;
				SBUtils.StringToBinary(Str, FQ, b15);
				Bytes = b15[0];
			}
		}
		else if (SBUtils.CompareContent(Paramset, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHA)))
		{
			Bytes = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_T >>> 3;
			FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[Bytes], false, true);
			FQ = (byte[])system.fpc_setlength_dynarr_generic(FQ, new byte[32], false, true);
			FA = (byte[])system.fpc_setlength_dynarr_generic(FA, new byte[Bytes], false, true);
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_P;
			{
				int[] b16 = new int[1];
				b16[0] = Bytes;
				SBUtils.StringToBinary(Str, FP, b16);
				Bytes = b16[0];
			}
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_A;
			{
				int[] b17 = new int[1];
				b17[0] = Bytes;
				SBUtils.StringToBinary(Str, FA, b17);
				Bytes = b17[0];
			}
			Bytes = 32;
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_Q;
			{
				int[] b18 = new int[1];
				b18[0] = Bytes;
				SBUtils.StringToBinary(Str, FQ, b18);
				Bytes = b18[0];
			}
		}
		else if (SBUtils.CompareContent(Paramset, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHB)))
		{
			Bytes = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_T >>> 3;
			FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[Bytes], false, true);
			FQ = (byte[])system.fpc_setlength_dynarr_generic(FQ, new byte[32], false, true);
			FA = (byte[])system.fpc_setlength_dynarr_generic(FA, new byte[Bytes], false, true);
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_P;
			{
				int[] b19 = new int[1];
				b19[0] = Bytes;
				SBUtils.StringToBinary(Str, FP, b19);
				Bytes = b19[0];
			}
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_A;
			{
				int[] b20 = new int[1];
				b20[0] = Bytes;
				SBUtils.StringToBinary(Str, FA, b20);
				Bytes = b20[0];
			}
			Bytes = 32;
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_Q;
			{
				int[] b21 = new int[1];
				b21[0] = Bytes;
				SBUtils.StringToBinary(Str, FQ, b21);
				Bytes = b21[0];
			}
		}
		else if (SBUtils.CompareContent(Paramset, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHC)))
		{
			Bytes = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_T >>> 3;
			FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[Bytes], false, true);
			FQ = (byte[])system.fpc_setlength_dynarr_generic(FQ, new byte[32], false, true);
			FA = (byte[])system.fpc_setlength_dynarr_generic(FA, new byte[Bytes], false, true);
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_P;
			{
				int[] b22 = new int[1];
				b22[0] = Bytes;
				SBUtils.StringToBinary(Str, FP, b22);
				Bytes = b22[0];
			}
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_A;
			{
				int[] b23 = new int[1];
				b23[0] = Bytes;
				SBUtils.StringToBinary(Str, FA, b23);
				Bytes = b23[0];
			}
			Bytes = 32;
			Str = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_Q;
			{
				int[] b24 = new int[1];
				b24[0] = Bytes;
				SBUtils.StringToBinary(Str, FQ, b24);
				Bytes = b24[0];
			}
		}
		else 
			throw new EElCryptoKeyError("Invalid property value");
		} catch (Throwable t) {
			// Every failure, including the invalid-OID error, is rethrown unchanged.
			throw rethrow(t);
		}
	}

	public TElBuiltInGOST341094CryptoKey(TElCustomCryptoProvider CryptoProvider)
	{
		super(CryptoProvider);
		// Because Reset runs here, a key made this way already holds P, Q and A of the default
		// set, while both flags are false.
		Reset();
	}

	public void Destroy()
	{
		super.Destroy();
	}

	/**
	 * Derives a fresh X and Y from the current P, Q and A, and marks the key both public and
	 * secret. Params may first switch parameter sets or overwrite values.
	 */
	public void Generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
	{
		try {
		TLInt LP, LQ, LA, LY, LX;
		TSBProgressFunc ProgressFunc = new TSBProgressFunc();
		// The callback is copied into a local; func must be non-null, since fpcDeepCopy is called
		// on it.
		func.fpcDeepCopy(ProgressFunc);
		// The key size is fixed by the loaded P, so Bits is only checked against the provider's
		// maximum. With a limit of 1024 and Bits of 2048 it throws, while a limit of 0 or no
		// provider skips the check.
		if ((FCryptoProvider != null) && (FCryptoProvider.GetOptions().GetMaxPublicKeySize() > 0) && (FCryptoProvider.GetOptions().GetMaxPublicKeySize() < Bits))
			throw new EElBuiltInCryptoProviderError("Public key is too long");
		int i = 0;
        if (Params != null){
            // Each OID/value pair goes through SetKeyProp in order. A parameter-set entry reloads
            // P, Q and A before they are read below, and a later pair can overwrite an earlier
            // one.
            for (i = 0; i <= Params.GetCount() - 1; i++)
                SetKeyProp(Params.GetOID(i), Params.GetValue(i));
        }	
        {
            // Five big integers are created up front. The finally block below destroys all of them
            // whether generation succeeds or throws.
            TLInt[] lIntLP = new TLInt[1];
            SBMath.LCreate(lIntLP);
            LP = lIntLP[0];
            TLInt[] lIntLQ = new TLInt[1];
            SBMath.LCreate(lIntLQ);
            LQ = lIntLQ[0];
            TLInt[] lIntFA = new TLInt[1];
            SBMath.LCreate(lIntFA);
            LA = lIntFA[0];
            TLInt[] lIntLY = new TLInt[1];
            SBMath.LCreate(lIntLY);
            LY = lIntLY[0];
            TLInt[] lIntLX = new TLInt[1];
            SBMath.LCreate(lIntLX);
            LX = lIntLX[0];
            try {
            	// Reached, for example, when SetKeyProp stored an empty value for one of these
            	// arrays or when the no-argument constructor left them null.
            	if ((FP!=null?FP.length:0) == 0 || (FQ!=null?FQ.length:0) == 0 || (FA!=null?FA.length:0) == 0)
            		throw new EElBuiltInCryptoProviderError("Key generation failed");
            	else
            	{
            		{
            			// Each stored array is read whole, at its full length, into its big
            			// integer.
            			TLInt[] b1 = new TLInt[1];
            			b1[0] = LP;
            			SBUtils.PointerToLInt(b1, FP, (FP!=null?FP.length:0));
            			LP = b1[0];
            		}
            		{
            			TLInt[] b2 = new TLInt[1];
            			b2[0] = LQ;
            			SBUtils.PointerToLInt(b2, FQ, (FQ!=null?FQ.length:0));
            			LQ = b2[0];
            		}
            		{
            			TLInt[] b3 = new TLInt[1];
            			b3[0] = LA;
            			SBUtils.PointerToLInt(b3, FA, (FA!=null?FA.length:0));
            			LA = b3[0];
            		}
            		{
                        TLInt b2[]=new TLInt[1];
                        b2[0]=LX;
            			TLInt b3[]=new TLInt[1];
                        b3[0]=LY;
            			// Generate_Keys receives the three domain values and writes X and Y back
            			// through the one-element arrays.
            			TElGOSTSigner.Generate_Keys(TElGOSTSigner.class, LP, LQ, LA, b2, b3);
            			LX=b2[0];
            			LY=b3[0];
            		}
            		{
            			byte[][] b1 = new byte[1][];
            			system.fpc_initialize_array_dynarr(b1, 0);
            			b1[0] = FX;
            			// The results replace any earlier X and Y fields.
            			SBCryptoProvBuiltInPKI.LIntToByteArray(LX, b1);
            			FX = b1[0];
            		}
            		{
            			byte[][] b1 = new byte[1][];
            			system.fpc_initialize_array_dynarr(b1, 0);
            			b1[0] = FY;
            			SBCryptoProvBuiltInPKI.LIntToByteArray(LY, b1);
            			FY = b1[0];
            		}
            		// Both flags are set directly rather than through readjustKeyFlags. TrimParams
            		// then runs with the secret flag already true, so X is trimmed too.
            		FSecretKey = true;
            		FPublicKey = true;
            		TrimParams();
            	}
            } 
            finally {
                {
                    TLInt b1[]=new TLInt[1];
                    b1[0]=LP;
                    SBMath.LDestroy(b1);
                    LP=b1[0];
                }
                {
                    TLInt b1[]=new TLInt[1];
                    b1[0]=LQ;
                    SBMath.LDestroy(b1);
                    LQ=b1[0];
                }
                {
                    TLInt b1[]=new TLInt[1];
                    b1[0]=LA;
                    SBMath.LDestroy(b1);
                    LA=b1[0];
                }
                {
                    TLInt b1[]=new TLInt[1];
                    b1[0]=LY;
                    SBMath.LDestroy(b1);
                    LY=b1[0];
                }
                {
                    TLInt b1[]=new TLInt[1];
                    b1[0]=LX;
                    SBMath.LDestroy(b1);
                    LX=b1[0];
                }
            }
        }
		} catch (Throwable t) {
			throw rethrow(t);
		}
     }

	/**
	 * Empties every value array and x0, then loads the default parameter set. After Reset, P, Q
	 * and A are non-empty, X and Y are empty, and both flags are false. The flags are cleared
	 * last, after the parameter load.
	 */
	public void Reset()
	{
		super.Reset();
		FP=new byte[0];
		FQ=new byte[0];
		FA=new byte[0];
		FY=new byte[0];
		FX=new byte[0];
		FC=new byte[0];
		FD=new byte[0];
		Fx0=0;
		FParamSet = TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_A);
		LoadParamset(FParamSet);
		FDigestParamSet = TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP);
		FEncryptionParamSet = TBufferTypeConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A);
		FPublicKey = false;
		FSecretKey = false;
	}

	/**
	 * Copies Size bytes from Buffer at StartIndex into FY, then passes them through
	 * ChangeByteOrder; ExportPublic applies ChangeByteOrder again on the way out. With Size 0, FY
	 * becomes empty and FPublicKey keeps its old value. The flag is raised without checking P, Q
	 * or A, and Params is not used.
	 */
	public void ImportPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		FY=(byte[])system.fpc_setlength_dynarr_generic(FY, new byte[Size], false, true);
		if (Size > 0)
		{
			SBUtils.Move(Buffer, StartIndex, FY, 0, Size);
			FY=SBUtils.ChangeByteOrder(FY);
			FPublicKey = true;
		}
	}

	/**
	 * Same steps as ImportPublic, applied to X and the secret flag.
	 */
	public void ImportSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		FX=(byte[])system.fpc_setlength_dynarr_generic(FX, new byte[Size], false, true);
		if (Size > 0)
		{
			SBUtils.Move(Buffer, StartIndex, FX, 0, Size);
			FX=SBUtils.ChangeByteOrder(FX);
			FSecretKey = true;
		}
	}

	/**
	 * Uses a two-call size protocol. With a 128-byte FY, a call with Size[0] = 64 writes back 128
	 * and copies nothing. A second call with 128 or more sets Size[0] to 128 and writes the
	 * reordered Y into Buffer[0] from StartIndex, which must have room for it.
	 */
	public void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		byte[] TmpY = new byte[0];

		try {
			TmpY=new byte[0];
			
			if ((FY!=null?FY.length:0) > Size[0])
			{
				// Buffer too small: only report the required size
				Size[0] = (FY!=null?FY.length:0);
			}
			else
			{
				Size[0] = (FY!=null?FY.length:0);
				TmpY=SBUtils.ChangeByteOrder(FY);
				// An empty Y sets Size[0] to 0 and skips the copy.
				if ((FY!=null?FY.length:0) > 0)
					SBUtils.Move(TmpY, 0, Buffer[0], StartIndex, Size[0]);
			}
		} 
		catch (Throwable e) {
		
		{
			// The reordered copy is released here before the exception is rethrown, and again on
			// the normal path below, so it is freed either way.
			byte[][] b1 = new byte[1][];
			system.fpc_initialize_array_dynarr(b1, 0);
			b1[0] = TmpY;
			SBUtils.ReleaseArray(b1);
			TmpY = b1[0];
		}
			throw e;
		}
		{
			byte[][] b1 = new byte[1][];
			system.fpc_initialize_array_dynarr(b1, 0);
			b1[0] = TmpY;
			SBUtils.ReleaseArray(b1);
			TmpY = b1[0];
		}
	}

	/**
	 * Same size protocol as ExportPublic, applied to X. After ClearSecret it reports size 0 and
	 * writes nothing.
	 */
	public void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		byte[] TmpX = new byte[0];

		try {
			TmpX=new byte[0];
			
			if ((FX!=null?FX.length:0) > Size[0])
			{
				Size[0] = (FX!=null?FX.length:0);
			}
			else
			{
				Size[0] = (FX!=null?FX.length:0);
				TmpX=SBUtils.ChangeByteOrder(FX);
				if ((FX!=null?FX.length:0) > 0)
					SBUtils.Move(TmpX, 0, Buffer[0], StartIndex, Size[0]);
			}
		} 
		catch (Throwable e) {
		
		{
			byte[][] b1 = new byte[1][];
			system.fpc_initialize_array_dynarr(b1, 0);
			b1[0] = TmpX;
			SBUtils.ReleaseArray(b1);
			TmpX = b1[0];
		}
			throw e;
		}
		{
			byte[][] b1 = new byte[1][];
			system.fpc_initialize_array_dynarr(b1, 0);
			b1[0] = TmpX;
			SBUtils.ReleaseArray(b1);
			TmpX = b1[0];
		}
	}

	public TElCustomCryptoKey Clone(TElCPParameters Params)
	{
		TElCustomCryptoKey result;
		// The provider constructor runs Reset on the copy first. The lines below then replace P,
		// Q, A, Y, X, both flags and the three OIDs with values taken through CloneArray and
		// CloneBuffer. Params is not used.
		TElBuiltInGOST341094CryptoKey Res = new TElBuiltInGOST341094CryptoKey(FCryptoProvider);
		Res.FP = SBUtils.CloneArray(FP);
		Res.FQ = SBUtils.CloneArray(FQ);
		Res.FA = SBUtils.CloneArray(FA);
		Res.FY = SBUtils.CloneArray(FY);
		Res.FX = SBUtils.CloneArray(FX);
		Res.FSecretKey = FSecretKey;
		Res.FPublicKey = FPublicKey;
		Res.FParamSet = SBUtils.CloneBuffer(FParamSet);
		Res.FDigestParamSet = SBUtils.CloneBuffer(FDigestParamSet);
		Res.FEncryptionParamSet = SBUtils.CloneBuffer(FEncryptionParamSet);
		result = Res;
		
		return result;
	}

	public TElCustomCryptoKey ClonePublic(TElCPParameters Params)
	{
		TElCustomCryptoKey result;
		// Runs Clone and then ClearSecret on the copy, so the result keeps Y and the public flag
		// but has an empty X. This key is left unchanged.
		result = Clone(Params);
		TElBuiltInGOST341094CryptoKey Res = (TElBuiltInGOST341094CryptoKey)result;
		Res.ClearSecret();
	
		return result;
	}

	public void ClearPublic()
	{
		// Clearing the public part is a full Reset. X and the parameter-set OIDs are reset too,
		// and P, Q and A return to the default set.
		Reset();
	}

	public void ClearSecret()
	{
		// Only X and the secret flag change. P, Q, A and Y remain, so the key can still report
		// public.
		FX=SBUtils.EmptyArray();
		FSecretKey = false;
	}

	public byte[] GetKeyProp(byte[] PropID, byte[] Default)
	{
		byte[] result = new byte[0];
		// Each known PropID returns its field passed through CloneBuffer. x0 is encoded from the
		// integer by GetBufferFromInteger. An unknown PropID returns Default itself.
		if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P)))
		{
			result = SBUtils.CloneBuffer(FP);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q)))
		{
			result = SBUtils.CloneBuffer(FQ);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A)))
		{
			result = SBUtils.CloneBuffer(FA);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X)))
		{
			result = SBUtils.CloneBuffer(FX);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y)))
		{
			result = SBUtils.CloneBuffer(FY);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_C)))
		{
			result = SBUtils.CloneBuffer(FC);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_D)))
		{
			result = SBUtils.CloneBuffer(FD);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X0)))
		{
			result=SBCryptoProvUtils.GetBufferFromInteger(Fx0);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))
		{
			result = SBUtils.CloneBuffer(FParamSet);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))
		{
			result = SBUtils.CloneBuffer(FDigestParamSet);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))
		{
			result = SBUtils.CloneBuffer(FEncryptionParamSet);
		}
		else 
			result = Default;
		return result;
	}

	public void SetKeyProp(byte[] PropID, byte[] Value)
	{
		// The nested-variables holder carries this object, through its $self field, into the
		// static readjustKeyFlags.
		$SBCryptoProvBuiltInPKI$$_fpc_nestedvars$241 $nf;
		$nf = new $SBCryptoProvBuiltInPKI$$_fpc_nestedvars$241();
		$nf.$self = this;
		// Each value branch stores Value through CloneBuffer and then recomputes both flags. A
		// PropID that matches nothing changes no field and no flag.
		if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P)))
		{
			$nf.$self.FP=SBUtils.CloneBuffer(Value);
			readjustKeyFlags($nf);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q)))
		{
			$nf.$self.FQ=SBUtils.CloneBuffer(Value);
			readjustKeyFlags($nf);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A)))
		{
			$nf.$self.FA=SBUtils.CloneBuffer(Value);
			readjustKeyFlags($nf);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X)))
		{
			$nf.$self.FX=SBUtils.CloneBuffer(Value);
			readjustKeyFlags($nf);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y)))
		{
			$nf.$self.FY=SBUtils.CloneBuffer(Value);
			readjustKeyFlags($nf);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_C)))
		{
			$nf.$self.FC=SBUtils.CloneBuffer(Value);
			readjustKeyFlags($nf);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_D)))
		{
			$nf.$self.FD=SBUtils.CloneBuffer(Value);
			readjustKeyFlags($nf);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X0)))
		{
			// x0 is read from Value as an integer rather than kept as bytes.
			$nf.$self.Fx0=SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0);
			readjustKeyFlags($nf);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))
		{
			// Besides storing the OID, this reloads P, Q and A through LoadParamset, overwriting
			// values set earlier for them.
			$nf.$self.FParamSet = SBUtils.CloneBuffer(Value);
			LoadParamset(Value);
			readjustKeyFlags($nf);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))
		{
			// The digest and encryption parameter-set OIDs are only stored and leave the flags
			// alone.
			$nf.$self.FDigestParamSet = SBUtils.CloneBuffer(Value);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))
		{
			$nf.$self.FEncryptionParamSet = SBUtils.CloneBuffer(Value);
		}
	}
	
	// Key is public when P, Q, A and Y are set, secret when P, Q, A and X are set
	public static final void readjustKeyFlags(final $SBCryptoProvBuiltInPKI$$_fpc_nestedvars$241 $parent)
	{
		
		// A null array counts as length 0, so null and empty both clear a flag. For example,
		// setting Y to an empty value after an import turns FPublicKey back to false. A flag
		// raised by ImportPublic while P was empty is also dropped here.
		if ((((($parent.$self.FP!=null?$parent.$self.FP.length:0) > 0) && (($parent.$self.FQ!=null?$parent.$self.FQ.length:0) > 0)) && (($parent.$self.FA!=null?$parent.$self.FA.length:0) > 0)) && (($parent.$self.FY!=null?$parent.$self.FY.length:0) > 0))
			$parent.$self.FPublicKey = true;
		else
			$parent.$self.FPublicKey = false;

		if ((((($parent.$self.FP!=null?$parent.$self.FP.length:0) > 0) && (($parent.$self.FQ!=null?$parent.$self.FQ.length:0) > 0)) && (($parent.$self.FA!=null?$parent.$self.FA.length:0) > 0)) && (($parent.$self.FX!=null?$parent.$self.FX.length:0) > 0))
			$parent.$self.FSecretKey = true;
		else
			$parent.$self.FSecretKey = false;
	}

	/**
	 * Two keys are equal only when the algorithm, P, Q, A, X, Y and the three parameter-set OIDs
	 * all match, except that X is skipped when PublicOnly is set. Once a step fails, result stays
	 * false for the remaining steps.
	 */
	public boolean Equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
	{
		boolean result;
		int Algorithm;
		byte[] B1 = new byte[0];

		try {
			
			result = false;
			// A different algorithm code ends the comparison at once with false, before any
			// property is read.
			Algorithm = Source.GetAlgorithm();
			if (Algorithm != GetAlgorithm())
				return result;
			result = true;
			// Properties are fetched with a null default. A source that does not know an OID
			// yields null, which passes the length check only when the local array is also null or
			// empty.
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P), null);
			if (result)
			{
				// Lengths are compared first, so CompareMem is only asked to compare arrays of
				// equal size.
				if (((B1!=null?B1.length:0) == (FP!=null?FP.length:0)) && SBUtils.CompareMem(FP, 0, B1, 0, (FP!=null?FP.length:0)))
					result = true;
				else
					result = false;
			}
			else
				result = false;
			
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q), null);
			if (result)
			{
				if (((B1!=null?B1.length:0) == (FQ!=null?FQ.length:0)) && SBUtils.CompareMem(FQ, 0, B1, 0, (FQ!=null?FQ.length:0)))
					result = true;
				else
					result = false;
			}
			else
				result = false;
			
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A), null);
			if (result)
			{
				if (((B1!=null?B1.length:0) == (FA!=null?FA.length:0)) && SBUtils.CompareMem(FA, 0, B1, 0, (FA!=null?FA.length:0)))
					result = true;
				else
					result = false;
			}
			else
				result = false;
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X), null);
			// With PublicOnly set, neither branch touches result, so the outcome of the A
			// comparison carries straight on to Y.
			if (result && !PublicOnly)
			{
				if (((B1!=null?B1.length:0) == (FX!=null?FX.length:0)) && SBUtils.CompareMem(FX, 0, B1, 0, (FX!=null?FX.length:0)))
					result = true;
				else
					result = false;
			}
			else if (!PublicOnly)
				result = false;
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y), null);
			if (result)
			{
				if (((B1!=null?B1.length:0) == (FY!=null?FY.length:0)) && SBUtils.CompareMem(FY, 0, B1, 0, (FY!=null?FY.length:0)))
					result = true;
				else
					result = false;
			}
			else
				result = false;
			// The three parameter-set OIDs are compared with CompareContent, using the fetched
			// value and this key's field.
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), null);
			if (result && SBUtils.CompareContent(B1, FParamSet))
				result = true;
			else
				result = false;
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), null);
			if (result && SBUtils.CompareContent(B1, FDigestParamSet))
				result = true;
			else
				result = false;
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET), null);
			if (result && SBUtils.CompareContent(B1, FEncryptionParamSet))
				result = true;
			else
				result = false;
		} 
		catch (Throwable e) {
		
		{
			byte[][] b1 = new byte[1][];
			system.fpc_initialize_array_dynarr(b1, 0);
			b1[0] = B1;
			SBUtils.ReleaseBuffer(b1);
			B1 = b1[0];
		}
			throw e;
		}
		{
			// B1 is released on both the normal path and the exception path before leaving.
			byte[][] b1 = new byte[1][];
			system.fpc_initialize_array_dynarr(b1, 0);
			b1[0] = B1;
			SBUtils.ReleaseBuffer(b1);
			B1 = b1[0];
		}
		return result;
	}

	/**
	 * Target of the class-method dispatch in Create. It does not use c and builds this class.
	 */
	public static TElBuiltInGOST341094CryptoKey Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKey> c, TElCustomCryptoProvider CryptoProvider)
	{
		TElBuiltInGOST341094CryptoKey result;
		result=new TElBuiltInGOST341094CryptoKey(CryptoProvider);
		return result;
	}

	/**
	 * Looks up Create__fpcvirtualclassmethod__ by name against class c, wraps it in a
	 * VirtualClassMethod and invokes it with the provider. The class passed in decides which
	 * factory is called, and the result is cast to this class.
	 */
	public static TElBuiltInGOST341094CryptoKey Create(Class<? extends TElCustomCryptoKey> c, TElCustomCryptoProvider CryptoProvider)
	{
		VirtualClassMethod pv = new VirtualClassMethod();
		((VirtualClassMethod)(new VirtualClassMethod(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class}))).fpcDeepCopy(pv);
		TElBuiltInGOST341094CryptoKey result = (TElBuiltInGOST341094CryptoKey)((VirtualClassMethod)pv).invoke(CryptoProvider);
		return result;
	}

	/**
	 * Reset is not called, so every array starts null and both flags start false. The null-safe
	 * length checks treat those arrays as empty, and Generate then throws its generation error.
	 */
	public TElBuiltInGOST341094CryptoKey()
	{
	}

	static
	{
		// Runs the typed-constant initializer, which has nothing to set up for this class.
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper(){
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	/**
	 * Method-reference holder used by Create. invoke packs the provider into a one-element
	 * argument array for invokeObjectFunc and casts what comes back.
	 */
	private final static class VirtualClassMethod extends FpcBaseProcVarType
	{
		public VirtualClassMethod(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public VirtualClassMethod(TMethod meth)
		{
			super(meth);
		}

		public VirtualClassMethod()
		{
		}

		public final TElBuiltInGOST341094CryptoKey invoke(TElCustomCryptoProvider CryptoProvider)
		{
			Object[] args = new Object[1];
			args[0] = CryptoProvider;
			TElBuiltInGOST341094CryptoKey result = (TElBuiltInGOST341094CryptoKey)invokeObjectFunc(args);
			return result;
		}
	}

}
