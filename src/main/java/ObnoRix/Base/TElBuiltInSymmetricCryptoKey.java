/*
 * Holds a symmetric key for the built-in crypto provider: a raw key value, an optional IV and a
 * numeric algorithm code. The key can be filled in three ways: from an algorithm OID and its
 * parameters, from random bytes via Generate and GenerateIV, or from a blob read by ImportPublic.
 * ExportPublic writes that same blob: big-endian algorithm and key length, the key, the IV length,
 * the IV, and a SHA-256 digest of everything before it. The secret import and export methods
 * forward to the public ones, so both produce and accept one format.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInSymmetricCryptoKey extends TElBuiltInCryptoKey
{
	/**
	 * Algorithm code, 0 unless set by the OID constructor, ImportPublic, ChangeAlgorithm or Clone;
	 * Reset leaves it as it is.
	 */
	int FAlgorithm;

	public TElBuiltInSymmetricCryptoKey() {}

	public TElBuiltInSymmetricCryptoKey(TElCustomCryptoProvider CryptoProvider)
	{
		super(CryptoProvider);
		FAlgorithm = 0;
	}

	/**
	 * Maps the OID to an algorithm code, then asks SBCryptoProvUtils for the cipher's key length
	 * and IV; only the IV is kept, and only when extraction reports success.
	 */
	public TElBuiltInSymmetricCryptoKey(TElCustomCryptoProvider CryptoProvider, byte[] AlgOID, final byte[] AlgParams)
	{
		super(CryptoProvider);
		int AlgKeyLen = 0;
		byte[] AlgIV = null;

		AlgIV = new byte[0];

		FAlgorithm = SBConstants.GetAlgorithmByOID(AlgOID, false);
		AlgKeyLen = 0;
		AlgIV = SBUtils.EmptyArray();
		// One-element arrays act as out parameters; the IV is read back from AlgIVRef after the
		// call.
		int[] AlgKeyLenRef = new int[] { AlgKeyLen };
		byte[][] AlgIVRef = new byte[][] { AlgIV };
		boolean Extracted = SBCryptoProvUtils.ExtractSymmetricCipherParams(AlgOID, AlgParams, AlgKeyLenRef, AlgIVRef);
		AlgIV = AlgIVRef[0];
		if (Extracted)
		{
			SetIV(AlgIV);
		}
	}

	@Override
	public int GetBits()
	{
		int result = 0;
		// Key length in bytes shifted left by 3, so a 16-byte value reports 128 and a missing
		// value reports 0.
		result = ((GetValue() != null) ? (int)GetValue().length : (int)0) << 3;
		return result;
	}

	@Override
	public int GetAlgorithm()
	{
		int result = 0;
		result = FAlgorithm;
		return result;
	}

	/**
	 * The flags report public, secret, exportable and valid as true and persistent as false;
	 * GetKeyStorage returns null, so the key belongs to no storage.
	 */
	@Override
	public boolean GetIsPublic()
	{
		boolean result = false;
		result = true;
		return result;
	}

	@Override
	public boolean GetIsSecret() 
	{
		boolean result = false;
		result = true;
		return result;
	}

	@Override
	public boolean GetIsExportable() 
	{
		boolean result = false;
		result = true;
		return result;
	}

	@Override
	public boolean GetIsPersistent() 
	{
		boolean result = false;
		result = false;
		return result;
	}

	@Override
	public boolean GetIsValid() 
	{
		boolean result = false;
		result = true;
		return result;
	}

	@Override
	public TElCustomCryptoKeyStorage GetKeyStorage() 
	{
		TElCustomCryptoKeyStorage result = null;
		result = null;
		return result;
	}

	@Override
	public void Generate(int Bits, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
		{
		byte[] FKey = null;

		FKey = new byte[0];
		try
		{
			// Bits must be a multiple of 8; for example 128 gives 16 random bytes, which replace
			// the value through SetValue.
			if ((Bits % 8 != 0))
			{
				throw new EElSymmetricCryptoError("Invalid input block size");
			}
			FKey = new byte[Bits >>> 3];
			SBRandom.SBRndGenerate(FKey, 0, Bits >>> 3);
			SetValue(FKey);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	public void GenerateIV(int Bits)
	{
		byte[] FIV = null;

		FIV = new byte[0];
		try
		{
			// Same rule as Generate, but the random bytes become the IV; 64 bits gives an 8-byte
			// IV.
			if ((Bits % 8 != 0))
			{
				throw new EElSymmetricCryptoError("Invalid input block size");
			}
			FIV = new byte[Bits >>> 3];
			SBRandom.SBRndGenerate(FIV, 0, Bits >>> 3);
			SetIV(FIV);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	@Override
	public void ImportPublic(final byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
		{
		int Alg = 0;
		int KeySize = 0;
		int IVSize = 0;
		byte[] Hash = null;
		byte[] OrigHash = null;
		byte[] FKey = null;
		byte[] FIV = null;
		int MinSize = 0;
		int MaxSize = 0;
		int NeedIVSize = 0;

		Hash = new byte[0];
		OrigHash = new byte[0];
		FKey = new byte[0];
		FIV = new byte[0];
		try
		{
			try
			{
				// Minimum blob is 38 bytes: 2 for the algorithm, 2 for the key length, 2 for the
				// IV length and 32 for the digest, so an empty key and IV need exactly 38.
				if ((Size < 38))
				{
					throw new EElSymmetricCryptoError("Invalid key material");
				}
				// Both 16-bit fields are big-endian; bytes 0x70,0x05 give algorithm 0x7005, and
				// bytes 0x00,0x10 give key length 16.
				Alg = (((Buffer[StartIndex + 1] & 0xFF) + ((Buffer[StartIndex] & 0xFF) << 8)) & 0xFFFF);
				KeySize = (((Buffer[StartIndex + 2] & 0xFF) << 8) + ((Buffer[StartIndex + 3]) & 0xFF));
				// Checking the key length against Size first also ensures the two IV-length bytes
				// after the key lie inside the blob.
				if ((KeySize + 38 > Size))
				{
					throw new EElSymmetricCryptoError("Invalid key material");
				}
				// Codes not listed in the switch fall back to keys of 1 to 56 bytes with an
				// expected IV length of 0.
				MinSize = 1;
				MaxSize = 56;
				NeedIVSize = 0;
				switch ((Alg) & 0xFFFF) {
					case 0x7001:
							MinSize = 1;
							MaxSize = 32;
							NeedIVSize = 0;
							break;
					case 0x7002:
							MinSize = 8;
							MaxSize = 8;
							NeedIVSize = 8;
							break;
					case 0x7003:
							MinSize = 24;
							MaxSize = 24;
							NeedIVSize = 8;
							break;
					case 0x7004:
							MinSize = 1;
							MaxSize = 16;
							NeedIVSize = 8;
							break;
					case 0x7005:
							MinSize = 16;
							MaxSize = 16;
							NeedIVSize = 16;
							break;
					case 0x7006:
							MinSize = 24;
							MaxSize = 24;
							NeedIVSize = 16;
							break;
					case 0x7007:
							MinSize = 32;
							MaxSize = 32;
							NeedIVSize = 16;
							break;
					case 0x7010:
							MinSize = 4;
							MaxSize = 56;
							NeedIVSize = 8;
							break;
					case 0x7011:
							MinSize = 16;
							MaxSize = 32;
							NeedIVSize = 16;
							break;
					case 0x7012:
							MinSize = 16;
							MaxSize = 32;
							NeedIVSize = 16;
							break;
					case 0x7013:
							MinSize = 16;
							MaxSize = 16;
							NeedIVSize = 8;
							break;
					case 0x7014:
							MinSize = 16;
							MaxSize = 16;
							NeedIVSize = 8;
							break;
					case 0x7015:
							MinSize = 16;
							MaxSize = 32;
							NeedIVSize = 16;
							break;
				}
				// A key length outside the algorithm's range is rejected; for 0x7003 only 24 bytes
				// pass.
				if ((MinSize > KeySize) || (MaxSize < KeySize))
				{
					throw new EElSymmetricCryptoError("Invalid key material");
				}
				IVSize = (((Buffer[KeySize + (StartIndex + 4)] & 0xFF) << 8) + ((Buffer[KeySize + (StartIndex + 5)]) & 0xFF));
				// The IV must be absent or exactly the expected length, so 0x7005 accepts an IV of
				// 0 or 16 bytes; with an expected length of 0, any nonzero IV fails.
				if (((NeedIVSize != IVSize) && (IVSize != 0)) || (IVSize + (KeySize + 38) > Size))
				{
					throw new EElSymmetricCryptoError("Invalid key material");
				}
				Hash = new byte[32];
				SBUtils.Move(Buffer, (IVSize + (KeySize + (StartIndex + 6))), Hash, 0, 32);
				// The digest covers the first 6 + key + IV bytes; a 16-byte key with a 16-byte IV
				// hashes 38 bytes and reads the stored digest from offset 38, for a 70-byte blob.
				OrigHash = SBUtils.DigestToByteArray256(SBSHA2.HashSHA256(Buffer, StartIndex, IVSize + (KeySize + 6)));
				if ((!SBUtils.CompareMem(Hash, 0, OrigHash, 0, 32)))
				{
					throw new EElSymmetricCryptoError("Invalid key material");
				}
				// Fields change only after every check has passed, so a rejected blob leaves the
				// key as it was.
				FAlgorithm = Alg;
				FKey = new byte[KeySize];
				FIV = new byte[IVSize];
				SBUtils.Move(Buffer, StartIndex + 4, FKey, 0, KeySize);
				SBUtils.Move(Buffer, (KeySize + (StartIndex + 6)), FIV, 0, IVSize);
				SetValue(FKey);
				SetIV(FIV);
			}
			finally
			{
				// Runs on both success and failure, so the digest buffers are released even when
				// the import throws.
				SBUtils.ReleaseArray(new byte[][] { OrigHash });
				SBUtils.ReleaseArray(new byte[][] { Hash });
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	@Override
	public void ImportSecret(final byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
		{
		// Secret import accepts the same hashed blob as ImportPublic.
		ImportPublic(Buffer, StartIndex, Size, Params);
	}

	@Override
	public void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
		{
		int KeySize = 0;
		int IVSize = 0;
		byte[] Hash = null;

		Hash = new byte[0];
		try
		{
			try
			{
				// Needs 38 bytes plus the key and IV lengths. A Size of 0 is a query: the required
				// length is written back and nothing is exported. Any other value that is too
				// small throws.
				if (38 + ((GetValue() != null) ? (int)GetValue().length : (int)0) + ((GetIV() != null) ? (int)GetIV().length : (int)0) > Size[0])
				{
					if (Size[0] != 0)
					{
						throw new EElSymmetricCryptoError("Buffer too small");
					}
					// a zero size only asks for the required buffer length
					Size[0] = 38 + ((GetValue() != null) ? (int)GetValue().length : (int)0) + ((GetIV() != null) ? (int)GetIV().length : (int)0);
					return;
				}
				// Size[0] is set to the exact length written, even when the caller passed a larger
				// buffer.
				Size[0] = 38 + ((GetValue() != null) ? (int)GetValue().length : (int)0) + ((GetIV() != null) ? (int)GetIV().length : (int)0);
				KeySize = (GetValue() != null) ? (int)GetValue().length : (int)0;
				IVSize = (GetIV() != null) ? (int)GetIV().length : (int)0;
				// Header bytes use the same big-endian order that ImportPublic reads, so exported
				// blobs import unchanged.
				Buffer[0][StartIndex] = (byte)(((FAlgorithm >>> 8) & 0xFF) & 0xFF);
				Buffer[0][StartIndex + 1] = (byte)((FAlgorithm & 0xFF) & 0xFF);
				Buffer[0][StartIndex + 2] = (byte)(((KeySize >>> 8) & 0xFF) & 0xFF);
				Buffer[0][StartIndex + 3] = (byte)((KeySize & 0xFF) & 0xFF);
				SBUtils.Move(GetValue(), 0, Buffer[0], StartIndex + 4, KeySize);
				Buffer[0][KeySize + (StartIndex + 4)] = (byte)(((IVSize >>> 8) & 0xFF) & 0xFF);
				Buffer[0][KeySize + (StartIndex + 5)] = (byte)((IVSize & 0xFF) & 0xFF);
				SBUtils.Move(FIV, 0, Buffer[0], KeySize + (StartIndex + 6), IVSize);
				// Size[0] - 32 is the same 6 + key + IV span that ImportPublic hashes, and the
				// digest is written right after the IV.
				Hash = SBUtils.DigestToByteArray256(SBSHA2.HashSHA256(Buffer[0], StartIndex, Size[0] - 32));
				SBUtils.Move(Hash, 0, Buffer[0], (IVSize + (KeySize + (StartIndex + 6))), 32);
			}
			finally
			{
				SBUtils.ReleaseArray(new byte[][] { Hash });
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	@Override
	public void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
		{
		ExportPublic(Buffer, StartIndex, Size, Params);
	}

	@Override
	public void ChangeAlgorithm(int Algorithm)
		{
		FAlgorithm = Algorithm;
	}

	@Override
	public void Reset()
	{
		// Clears mode, IV and value but keeps the algorithm code.
		FMode = 0;
		FIV = new byte[0];
		FValue = new byte[0];
	}

	@Override
	public TElCustomCryptoKey Clone(TElCPParameters Params)
		{
		TElCustomCryptoKey result = null;

		try
		{
			// Clone works only under TElBuiltInCryptoProvider; the copy gets the same provider,
			// algorithm, mode, IV and value.
			if (!(FCryptoProvider instanceof TElBuiltInCryptoProvider))
			{
				throw new EElBuiltInCryptoProviderError("Unsupported crypto provider");
			}

			result = new TElBuiltInSymmetricCryptoKey(FCryptoProvider);
			((TElBuiltInSymmetricCryptoKey)(result)).FAlgorithm = FAlgorithm;
			((TElBuiltInSymmetricCryptoKey)(result)).SetMode(FMode);
			((TElBuiltInSymmetricCryptoKey)(result)).SetIV(FIV);
			((TElBuiltInSymmetricCryptoKey)(result)).SetValue(FValue);
			return result;
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	@Override
	public TElCustomCryptoKey ClonePublic( TElCPParameters Params)
		{
		// Public and full clones are the same here, since the whole key counts as public.
		TElCustomCryptoKey result = null;

		result = Clone(Params);
		return result;
	}

	/**
	 * Clearing public or secret parts does nothing for this key type.
	 */
	@Override
	public void ClearPublic()
	{
	}

	@Override
	public void ClearSecret()
	{
	}

	@Override
	public byte[] GetKeyProp(final byte[] PropID, final byte[] Default) 
	{
		byte[] result = null;
		result = new byte[0];
		// Properties are not stored; the result is always an empty buffer, whatever PropID and
		// Default are.
		result = SBUtils.EmptyBuffer();
		return result;
	}

	@Override
	public void SetKeyProp(final byte[] PropID, final byte[] Value)
	{
	}

	@Override
	public boolean Equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
	{
		boolean result = false;
		byte[] B1 = null;

		result = false;
		B1 = new byte[0];
		// Keys with different algorithm codes are unequal at once, before any bytes are compared.
		if (Source.GetAlgorithm() != GetAlgorithm())
		{
			return result;
		}

		result = true;
		// Source is cast to this class, so a key of another class raises ClassCastException;
		// PublicOnly and Params are not consulted.
		B1 = ((TElBuiltInSymmetricCryptoKey)(Source)).GetValue();
		if (result)
		{
			if (((B1 != null) ? (int)B1.length : (int)0) == ((FValue != null) ? (int)FValue.length : (int)0))
			{
				if (SBUtils.CompareMem(FValue, 0, B1, 0, (FValue != null) ? (int)FValue.length : (int)0))
				{
					result = true;
				}
				else
				{
					result = false;
				}
			}
			else
			{
				result = false;
			}
		}
		else
		{
			result = false;
		}

		// The IV is compared only if the values matched, so equality needs the algorithm, key
		// bytes and IV bytes all to be identical.
		B1 = ((TElBuiltInSymmetricCryptoKey)(Source)).GetIV();
		if (result)
		{
			if (((B1 != null) ? (int)B1.length : (int)0) == ((FIV != null) ? (int)FIV.length : (int)0))
			{
				if (SBUtils.CompareMem(FIV, 0, B1, 0, (FIV != null) ? (int)FIV.length : (int)0))
				{
					result = true;
				}
				else
				{
					result = false;
				}
			}
			else
			{
				result = false;
			}
		}
		else
		{
			result = false;
		}

		SBUtils.ReleaseArray(new byte[][] { B1 });
		return result;
	}

	/**
	 * Resolves the static Create__fpcvirtualclassmethod__ on class c through a procedure-variable
	 * wrapper and invokes it, giving per-class dispatch of construction.
	 */
	public static TElBuiltInSymmetricCryptoKey Create(Class<? extends TElCustomCryptoKey> c, TElCustomCryptoProvider CryptoProvider)
	{
		class __fpc_virtualclassmethod_pv_t30 extends FpcBaseProcVarType {
			public __fpc_virtualclassmethod_pv_t30(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
			public __fpc_virtualclassmethod_pv_t30(TMethod meth) { super(meth); }
			public __fpc_virtualclassmethod_pv_t30() { super(); }
			public final TElBuiltInSymmetricCryptoKey invoke (TElCustomCryptoProvider CryptoProvider) {
				return (TElBuiltInSymmetricCryptoKey)invokeObjectFunc(new Object[]{CryptoProvider});
			}
		};
		TElBuiltInSymmetricCryptoKey result = null;
		__fpc_virtualclassmethod_pv_t30 pv = new __fpc_virtualclassmethod_pv_t30();
		(new __fpc_virtualclassmethod_pv_t30(c, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoProvider.class })).fpcDeepCopy(pv);
		result = pv.invoke(CryptoProvider );
		return result;
	}

	/**
	 * Ignores c and always builds a plain key with the default algorithm code 0.
	 */
	public static TElBuiltInSymmetricCryptoKey Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKey> c, TElCustomCryptoProvider CryptoProvider)
	{
		TElBuiltInSymmetricCryptoKey result = null;
		result = new TElBuiltInSymmetricCryptoKey(CryptoProvider);
		return result;
	}


	/**
	 * The class initializer calls an empty helper, so loading the class sets no static state.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * The unchecked generic cast rethrows any Throwable unchanged, so checked exceptions caught in
	 * the catch blocks above leave those methods without a throws clause.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
