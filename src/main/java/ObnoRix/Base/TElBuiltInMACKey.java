/*
 * Holds a MAC key as two byte arrays: the key value, and a nonce exposed as the IV, within the
 * built-in provider's key model. The whole key counts as public. Value import, export and cloning
 * go through the public-key methods, while ImportSecret does nothing and ExportSecret reports size
 * 0. Generate and ImportPublic size FValue and fill it with random or caller bytes, and GetBits,
 * ExportPublic, Clone and Equals then read it. Destroy releases both arrays through
 * SBUtils.ReleaseArray before the base teardown.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInMACKey extends TElBuiltInCryptoKey
{
	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Key bytes; every length check here counts null as length 0.
	 */
	protected byte[] FValue;
	/**
	 * Nonce, set by SetIV and Clone; Reset leaves it untouched.
	 */
	protected byte[] FNonce;

	public boolean GetIsPublic()
	{
		// Reported as public and not secret, which matches ExportSecret returning size 0 and
		// ImportSecret doing nothing.
		return true;
	}

	public boolean GetIsSecret()
	{
		return false;
	}

	public boolean GetIsExportable()
	{
		return true;
	}

	public boolean GetIsPersistent()
	{
		return false;
	}

	public boolean GetIsValid()
	{
		return true;
	}

	public int GetBits()
	{
		int result;
		// Bit length is the byte count times 8 by shift; for example, a 16-byte value gives 128,
		// and a null value gives 0.
		result = (((FValue != null) ? FValue.length : 0) << 3);
		return result;
	}

	public int GetAlgorithm()
	{
		// Always 0, so in Equals the algorithm test passes for any source whose GetAlgorithm also
		// returns 0.
		return 0;
	}

	public TElCustomCryptoKeyStorage GetKeyStorage()
	{
		return null;
	}

	public int GetMode()
	{
		return 0;
	}

	public void SetMode(int Value)
	{
	}

	public byte[] GetIV()
	{
		byte[] result = new byte[0];
		// Returns the field itself, so writing to the returned array changes this key's nonce; the
		// empty array allocated first is discarded.
		result = FNonce;
		return result;
	}

	public void SetIV(byte[] Value)
	{
		// Stores whatever SBUtils.CloneArray returns for Value.
		FNonce = SBUtils.CloneArray(Value);
	}

	public byte[] GetValue()
	{
		byte[] result = new byte[0];
		result = FValue;
		return result;
	}

	public void SetValue(byte[] Value)
	{
		FValue = SBUtils.CloneArray(Value);
	}

	public void Destroy()
	{
		// Each array goes to ReleaseArray in a one-element holder and the field is set to what
		// comes back; the base Destroy runs last.
		byte FValue_Temp0[][] = new byte[1][];
		system.fpc_initialize_array_dynarr(FValue_Temp0, 0);
		FValue_Temp0[0] = FValue;
		SBUtils.ReleaseArray(FValue_Temp0);
		FValue = FValue_Temp0[0];
		byte FNonce_Temp1[][] = new byte[1][];
		system.fpc_initialize_array_dynarr(FNonce_Temp1, 0);
		FNonce_Temp1[0] = FNonce;
		SBUtils.ReleaseArray(FNonce_Temp1);
		FNonce = FNonce_Temp1[0];
		super.Destroy();
	}

	public void Reset()
	{
		// Clears only the value; FNonce keeps its bytes.
		FValue = new byte[0];
	}

	public void Generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
	{
		TSBProgressFunc ProgressFunc = new TSBProgressFunc();
		func.fpcDeepCopy(ProgressFunc);
		// Rounds Bits up to whole bytes, for Bits of 1 or more: 128 gives (127>>>3)+1 = 16 bytes,
		// and 129 gives 17.
		FValue = (byte[]) system.fpc_setlength_dynarr_generic(FValue, new byte[((Bits - 1) >>> 3) + 1], false, true);
		// Fills every byte of the resized value with random data; Params and the copied progress
		// callback do not affect the result.
		SBRandom.SBRndGenerate(FValue, 0, (FValue != null) ? FValue.length : 0);
	}

	public void ImportPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		// Resizes FValue to exactly Size and copies Size bytes from Buffer at StartIndex,
		// replacing any earlier value.
		FValue = (byte[]) system.fpc_setlength_dynarr_generic(FValue, new byte[Size], false, true);
		SBUtils.Move(Buffer, StartIndex, FValue, 0, Size);
	}

	public void ImportSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
	}

	public void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		try
		{
			// A Size of 0 or an empty buffer is treated as a length query: only Size is set, to
			// the key length, and nothing is written.
			if ((((Size[0]) != 0) && ((Buffer[0] != null) ? Buffer[0].length : 0) != 0))
			{
				// Throws if the key does not fit, e.g. a 32-byte key with Size 16; otherwise Size
				// is set to the bytes written, so Size 64 becomes 32.
				if (((FValue != null) ? FValue.length : 0) > Size[0])
					throw new EElBuiltInCryptoProviderError("Buffer too small");
				Size[0] = (FValue != null) ? FValue.length : 0;
				SBUtils.Move(FValue, 0, Buffer[0], StartIndex, Size[0]);
			}
			else
				Size[0] = (FValue != null) ? FValue.length : 0;
		}
		catch (Throwable e)
		{
			// Rethrows the original throwable unchanged, checked or not, without wrapping it.
			throw rethrowUnchecked(e);
		}
	}

	public void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		Size[0] = 0;
	}

	public TElCustomCryptoKey Clone(TElCPParameters Params)
	{
		try
		{
			TElCustomCryptoKey result = null;
			// Cloning requires the built-in provider; any other provider raises an error before a
			// new key is made.
			if (!(FCryptoProvider instanceof TElBuiltInCryptoProvider))
				throw new EElBuiltInCryptoProviderError("Unsupported crypto provider");
			// The value is passed through CloneArray before going to SetValue, and the nonce is
			// assigned to the field directly rather than through SetIV.
			result = new TElBuiltInMACKey(FCryptoProvider);
			((TElBuiltInMACKey) (result)).SetValue(SBUtils.CloneArray(FValue));
			((TElBuiltInMACKey) (result)).FNonce = SBUtils.CloneArray(FNonce);
			return result;
		}
		catch (Throwable e)
		{
			throw rethrowUnchecked(e);
		}
	}

	public TElCustomCryptoKey ClonePublic(TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		// Because the whole key is public, the public clone is simply the full Clone.
		result = Clone(Params);
		return result;
	}

	public void ClearPublic()
	{
		Reset();
	}

	public void ClearSecret()
	{
	}

	public byte[] GetKeyProp(byte[] PropID, byte[] Default)
	{
		byte[] result = new byte[0];
		// Every property lookup returns Default unchanged, whatever PropID is.
		result = Default;
		return result;
	}

	public void SetKeyProp(byte[] PropID, byte[] Value)
	{
	}

	public void ChangeAlgorithm(int Algorithm)
	{
	}

	public boolean Equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
	{
		boolean result = false;
		byte[] B1 = new byte[0];
		try
		{
			result = false;
			// Keys with different algorithms are unequal at once; PublicOnly and Params are not
			// used.
			if ((Source.GetAlgorithm()) != (GetAlgorithm()))
				return result;
			B1 = new byte[0];
			result = true;
			// Once the algorithms match, Source is cast to TElBuiltInMACKey, so it must be one or
			// a ClassCastException follows.
			B1 = ((TElBuiltInMACKey) (Source)).GetValue();
			if (result)
				result = (((B1 != null) ? B1.length : 0) == ((FValue != null) ? FValue.length : 0)) && (SBUtils.CompareMem(FValue, 0, B1, 0, (FValue != null) ? FValue.length : 0));
			B1 = ((TElBuiltInMACKey) (Source)).FNonce;
			// The nonce is compared the same way, and only if the values matched.
			if (result)
				result = (((B1 != null) ? B1.length : 0) == ((FNonce != null) ? FNonce.length : 0)) && (SBUtils.CompareMem(FNonce, 0, B1, 0, (FNonce != null) ? FNonce.length : 0));
			return result;
		}
		finally
		{
			// The finally block runs on every exit, including the early return, and passes B1 to
			// ReleaseArray.
			byte B1_Temp0[][] = new byte[1][];
			system.fpc_initialize_array_dynarr(B1_Temp0, 0);
			B1_Temp0[0] = B1;
			SBUtils.ReleaseArray(B1_Temp0);
			B1 = B1_Temp0[0];
		}
	}

	public TElBuiltInMACKey(TElCustomCryptoProvider CryptoProvider)
	{
		super(CryptoProvider);
	}

	public TElBuiltInMACKey()
	{
		super();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static final class __fpc_virtualclassmethod_pv_t87 extends FpcBaseProcVarType
	{
		public final TElBuiltInMACKey invoke(TElCustomCryptoProvider CryptoProvider)
		{
			Object __fpcvcinv_args[] = new Object[1];
			__fpcvcinv_args[0] = CryptoProvider;
			return (TElBuiltInMACKey) invokeObjectFunc(__fpcvcinv_args);
		}

		public __fpc_virtualclassmethod_pv_t87(Object _inst, String _methodName, Class _args[])
		{
			super(_inst, _methodName, _args);
		}

		public __fpc_virtualclassmethod_pv_t87(TMethod _meth)
		{
			super(_meth);
		}

		public __fpc_virtualclassmethod_pv_t87()
		{
		}

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static TElBuiltInMACKey Create__fpcvirtualclassmethod__(Class AClass, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElBuiltInMACKey(CryptoProvider);
	}

	// Dispatches by reflection to the Create__fpcvirtualclassmethod__ of the given class
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static TElBuiltInMACKey Create(Class AClass, TElCustomCryptoProvider CryptoProvider)
	{
		// Same reflective dispatch as the other Create methods: the parameter types (Class,
		// provider) must match the target signature.
		__fpc_virtualclassmethod_pv_t87 __fpcvirtualclassmethodvalue = new __fpc_virtualclassmethod_pv_t87();
		Class __fpcvcmethodarg_types[] = new Class[2];
		__fpcvcmethodarg_types[0] = Class.class;
		__fpcvcmethodarg_types[1] = TElCustomCryptoProvider.class;
		((__fpc_virtualclassmethod_pv_t87) new __fpc_virtualclassmethod_pv_t87(AClass, "Create__fpcvirtualclassmethod__", __fpcvcmethodarg_types)).fpcDeepCopy(__fpcvirtualclassmethodvalue);
		return __fpcvirtualclassmethodvalue.invoke(CryptoProvider);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// The cast to T is unchecked under erasure, so the original throwable is thrown as is and
		// the method never returns normally.
		throw (T) thrown;
	}

}
