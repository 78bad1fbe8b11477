/*
 * Holds an RSA key for a built-in crypto provider as separate byte-array parameters plus two
 * encoded blobs, and lets callers generate, import, export, clone, compare and read or set
 * properties on it. Generate, ImportPublic and ImportSecret share a two-pass pattern: an SBRSA
 * call reports sizes, the buffers are sized, the call repeats, and then TrimParams,
 * RecalculatePublicKeyBlob (where used) and InitAntiTimingParams run in that order. FPublicKey and
 * FSecretKey record which halves are present and feed GetIsPublic, GetIsSecret and GetIsValid.
 * Out-parameters are one-element arrays, so a callee can replace the array or write back a size.
 */
package ObnoRix.Base;

import java.util.Arrays;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInRSACryptoKey extends TElBuiltInCryptoKey
{
	/**
	 * Encoded secret key, kept as the bytes that ImportSecret received or that SBRSA generation
	 * produced; ExportSecret returns it unchanged and GetIsValid checks it.
	 */
	byte[] FKeyBlob;
	/**
	 * Encoded public key, rebuilt from FM and FE by RecalculatePublicKeyBlob except after
	 * ImportPublic, which stores the caller's bytes as they are.
	 */
	byte[] FPublicKeyBlob;
	/**
	 * Key parameters stored as raw bytes; SetKeyProp treats the key as public only when FM and FE
	 * are both non-empty, and as secret only when FD is also non-empty.
	 */
	byte[] FM;
	byte[] FE;
	byte[] FD;
	String FPassphrase;
	boolean FPEMEncode;
	byte[] FStrLabel;
	int FSaltSize;
	int FHashAlgorithm;
	int FMGFAlgorithm;
	int FTrailerField;
	boolean FSecretKey;
	boolean FPublicKey;
	TSBBuiltInRSACryptoKeyFormat FKeyFormat;
	/**
	 * Selects the raw encoding for public-key import and export; Reset leaves it alone, so it
	 * outlives generation and imports.
	 */
	boolean FRawPublicKey;
	/**
	 * Set up from FM and FE by InitAntiTimingParams after every change to those two; Reset clears
	 * it.
	 */
	protected TElRSAAntiTimingParams FAntiTimingParams;

	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Encodes FM and FE into FPublicKeyBlob, raw or not as RawPublicKey says, and throws
	 * EElCryptoKeyError if the second encode fails.
	 */
	final void RecalculatePublicKeyBlob(boolean RawPublicKey)
	{
		try
		{
			int[] OutSize = new int[] { 0 };
			byte[] oid = TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
			// The holder lets EncodePublicKey replace the array, so the field is read back from it
			// after each call.
			byte[][] blobHolder = new byte[][] {FPublicKeyBlob};

			// first call obtains the required blob size
			SBRSA.EncodePublicKey(FM, FE, oid, blobHolder, OutSize, false);
			FPublicKeyBlob = blobHolder[0];
			// Sizes the blob to the length the first pass reported, ready for the real encode.
			FPublicKeyBlob = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FPublicKeyBlob, new byte[OutSize[0]], false, true));

			oid = TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
			blobHolder = new byte[][] {FPublicKeyBlob};
			boolean encoded = SBRSA.EncodePublicKey(FM, FE, oid, blobHolder, OutSize, RawPublicKey);
			FPublicKeyBlob = blobHolder[0];
			if (!encoded)
			{
				throw new EElCryptoKeyError("Internal error");
			}

			// The second pass may write fewer bytes than were allocated, so the blob is cut to the
			// final OutSize[0].
			FPublicKeyBlob = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FPublicKeyBlob, new byte[OutSize[0]], false, true));
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * D is trimmed only when present, so a public-only key keeps FD as an empty array.
	 */
	final void TrimParams()
	{
		FM = SBCryptoProvBuiltInPKI.TrimParam(FM);
		FE = SBCryptoProvBuiltInPKI.TrimParam(FE);
		// A null array counts as length 0 here and throughout the class.
		if (((byte[])FD == null?0:((byte[])FD).length) > 0)
		{
			FD = SBCryptoProvBuiltInPKI.TrimParam(FD);
		}
	
	}

	@Override
	public boolean GetIsPublic()
	{
		boolean result = FPublicKey;
		return result;
	}

	@Override
	public boolean GetIsSecret()
	{
		boolean result = FSecretKey;
		return result;
	}

	@Override
	public boolean GetIsExportable()
	{
		boolean result = true;
		return result;
	}

	@Override
	public boolean GetIsPersistent()
	{
		boolean result = false;
		return result;
	}

	/**
	 * A key without a secret half always counts as valid; with one, SBRSA.IsValidKey on FKeyBlob
	 * decides.
	 */
	@Override
	public boolean GetIsValid()
	{
		boolean result;
		if (!FSecretKey)
		{
			result = true;
		}
		else
		  result = SBRSA.IsValidKey(FKeyBlob);
		return result;
	}

	@Override
	public int GetBits()
	{
		// Counts whole bytes of the modulus, for example a 256-byte FM gives 256 << 3 = 2048.
		int result = ((byte[])FM == null?0:((byte[])FM).length) << 3;
		return result;
	}

	@Override
	public int GetAlgorithm()
	{
		// Equals compares this value first, so a key whose class returns a different constant
		// never matches.
		int result = 29697;
		return result;
	}

	@Override
	public TElCustomCryptoKeyStorage GetKeyStorage()
	{
		// Built-in keys have no storage object, which fits GetIsPersistent returning false.
		TElCustomCryptoKeyStorage result = null;
		return result;
	}

	protected final void InitAntiTimingParams()
	{
		FAntiTimingParams.Init(FM, FE);
	}

	public TElBuiltInRSACryptoKey(TElCustomCryptoProvider CryptoProvider)
	{
		super((TElCustomCryptoProvider)(CryptoProvider));
		// Must exist before Reset runs, because Reset calls FAntiTimingParams.Reset().
		FAntiTimingParams = new TElRSAAntiTimingParams();
		Reset();
		// Set here because Reset does not touch FRawPublicKey.
		FRawPublicKey = false;
	}

	@Override
	public void Destroy()
	{
		// The holder lets FreeAndNil replace the reference; the field takes back whatever it
		// leaves before the base class is destroyed.
		Object[] holder = new Object[] { FAntiTimingParams };
		SBUtils.FreeAndNil(holder);
		FAntiTimingParams = (TElRSAAntiTimingParams) holder[0];
		super.Destroy();
	}

	/**
	 * Returns every key parameter, both blobs, both presence flags and the padding settings to
	 * their defaults; FRawPublicKey and FPassphrase keep their values.
	 */
	@Override
	public void Reset()
	{
		super.Reset();
		FPublicKey = false;
		FSecretKey = false;
		FKeyBlob = new byte[0];
		FPublicKeyBlob = new byte[0];
		FM = new byte[0];
		FE = new byte[0];
		FD = new byte[0];
		FPEMEncode = false;
		// Default hash, MGF and trailer codes as used by GetKeyProp and SetKeyProp; the salt size
		// defaults to 20.
		FHashAlgorithm = 28929;
		FStrLabel = SBUtils.EmptyArray();
		FSaltSize = 20;
		FMGFAlgorithm = 513;
		FTrailerField = 1;
		FKeyFormat = TSBBuiltInRSACryptoKeyFormat.rsaPKCS1;
		FAntiTimingParams.Reset();
	}

	@Override
	public void Generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
	{
		try
		{
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);
			// A maximum of 0 or below means no limit; with a maximum of 2048, a request for 4096
			// bits throws before anything is reset.
			if (FCryptoProvider != null)
			{
				if (FCryptoProvider.GetOptions().GetMaxPublicKeySize() > 0)
				{
					if (FCryptoProvider.GetOptions().GetMaxPublicKeySize() < Bits)
					{
						throw new EElBuiltInCryptoProviderError("Public key is too long");
					}
				}
			}
			
			boolean UseExtGenerator = false;
			// Only a TElBuiltInCryptoProvider can switch to the platform generator; any other
			// provider uses SBRSA.Generate.
			if (FCryptoProvider instanceof TElBuiltInCryptoProvider)
			{
				UseExtGenerator = ((TElBuiltInCryptoProviderOptions)(((TElBuiltInCryptoProvider)FCryptoProvider).GetOptions())).GetUsePlatformKeyGeneration();
			}
			// Runs after the options are read, so the old key is cleared just before new material
			// is produced.
			Reset();
			
			byte[][] modBuf;
			byte[][] pubExpBuf;
			byte[][] privExpBuf;
			byte[][] keyBlobBuf;
			int[] MSize = new int[] { 0 };
			int[] ESize = new int[] { 0 };
			int[] DSize = new int[] { 0 };
			int[] BSize = new int[] { 0 };
			
			// first call obtains the required buffer sizes
			modBuf = new byte[][] {FM};
			pubExpBuf = new byte[][] {FE};
			privExpBuf = new byte[][] {FD};
			keyBlobBuf = new byte[][] {FKeyBlob};
			if (!UseExtGenerator)
			{
				SBRSA.Generate(Bits, modBuf, MSize, pubExpBuf, ESize, privExpBuf, DSize, keyBlobBuf, BSize, (TSBMathProgressFunc) new TSBMathProgressFunc(), null);
			}
			else
			{
				SBRSA.ExternalGenerate(Bits, modBuf, MSize, pubExpBuf, ESize, privExpBuf, DSize, keyBlobBuf, BSize, (TSBMathProgressFunc) new TSBMathProgressFunc(), null);
			}
			
			FM = modBuf[0];
			FE = pubExpBuf[0];
			FD = privExpBuf[0];
			FKeyBlob = keyBlobBuf[0];
			
			// Sizes each buffer to the length the sizing pass reported, ready for the real
			// generation.
			FM = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FM, new byte[MSize[0]], false, true));
			
			FE = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FE, new byte[ESize[0]], false, true));
			
			FD = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FD, new byte[DSize[0]], false, true));
			
			FKeyBlob = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FKeyBlob, new byte[BSize[0]], false, true));
			
			boolean BoolRes;
			modBuf = new byte[][] {FM};
			pubExpBuf = new byte[][] {FE};
			privExpBuf = new byte[][] {FD};
			keyBlobBuf = new byte[][] {FKeyBlob};
			if (!UseExtGenerator)
			{
				BoolRes = SBRSA.Generate(Bits, modBuf, MSize, pubExpBuf, ESize, privExpBuf, DSize, keyBlobBuf, BSize, (TSBMathProgressFunc) new TSBMathProgressFunc(), null);
			}
			else
			{
				BoolRes = SBRSA.ExternalGenerate(Bits, modBuf, MSize, pubExpBuf, ESize, privExpBuf, DSize, keyBlobBuf, BSize, (TSBMathProgressFunc) new TSBMathProgressFunc(), null);
			}
			FM = modBuf[0];
			FE = pubExpBuf[0];
			FD = privExpBuf[0];
			FKeyBlob = keyBlobBuf[0];
			
			// On failure the key stays in its reset state, with both flags false.
			if (!BoolRes)
			{
				throw new EElCryptoProviderError("Internal error");
			}
			
			// The second pass reports the lengths it actually wrote, so each buffer is cut to
			// them.
			FM = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FM, new byte[MSize[0]], false, true));
			
			FE = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FE, new byte[ESize[0]], false, true));
			
			FD = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FD, new byte[DSize[0]], false, true));
			
			FKeyBlob = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FKeyBlob, new byte[BSize[0]], false, true));
			
			// Trimming comes first so that the public blob and the anti-timing setup both see the
			// final FM and FE.
			TrimParams();
			FSecretKey = true;
			FPublicKey = true;
			// Always encoded non-raw here; ExportPublic re-encodes with FRawPublicKey when the key
			// is exported.
			RecalculatePublicKeyBlob(false);
			InitAntiTimingParams();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	@Override
	public void ImportPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		try
		{
			byte[] algId = new byte[0];
			byte[] tmpBuf = new byte[0];
			try
			{
				// Reset first, so a failed import leaves an empty key rather than a mix of old and
				// new parameters.
				Reset();
				int[] modSize = new int[] { 0 };
				int[] expSize = new int[] { 0 };
				// Decoding works on a private copy of the slice
				// Buffer[StartIndex..StartIndex+Size), which the finally block releases.
				tmpBuf = SBUtils.CloneBuffer(Buffer, StartIndex, Size);
				algId = SBUtils.EmptyArray();
				
				// first call obtains the required buffer sizes
				byte[][] modBuf = new byte[][] {FM};
				byte[][] expBuf = new byte[][] {FE};
				byte[][] algIdBuf = new byte[][] {algId};
				// FRawPublicKey, which Reset keeps, selects the raw or the encoded input format.
				SBRSA.DecodePublicKey(tmpBuf, modBuf, modSize, expBuf, expSize, algIdBuf, FRawPublicKey);
				FM = modBuf[0];
				FE = expBuf[0];
				algId = algIdBuf[0];
				
				// A non-positive size from the sizing pass means the input holds no usable modulus
				// or exponent.
				if ((modSize[0] <= 0) || (expSize[0] <= 0))
				{
					throw new EElCryptoKeyError("Invalid public key");
				}
				
				FM = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FM, new byte[modSize[0]], false, true));
				
				FE = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FE, new byte[expSize[0]], false, true));
				
				modBuf = new byte[][] {FM};
				expBuf = new byte[][] {FE};
				algIdBuf = new byte[][] {algId};
				boolean decoded = SBRSA.DecodePublicKey(tmpBuf, modBuf, modSize, expBuf, expSize, algIdBuf, FRawPublicKey);
				FM = modBuf[0];
				FE = expBuf[0];
				algId = algIdBuf[0];
				if (!decoded)
				{
					throw new EElCryptoKeyError("Invalid public key");
				}
				
				FPublicKey = true;
				// The blob keeps the caller's input bytes (Size of them) rather than a
				// re-encoding; it is rebuilt only on export or when M or E is set.
				FPublicKeyBlob = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FPublicKeyBlob, new byte[Size], false, true));
				SBUtils.Move(tmpBuf, 0, FPublicKeyBlob, 0, ((byte[])FPublicKeyBlob == null?0:((byte[])FPublicKeyBlob).length));
				TrimParams();
				InitAntiTimingParams();
			}
			finally
			{
				byte[][] algIdHolder = new byte[][] {algId};
				SBUtils.ReleaseArray(algIdHolder);
				algId = algIdHolder[0];
				byte[][] tmpBufHolder = new byte[][] {tmpBuf};
				SBUtils.ReleaseArray(tmpBufHolder);
				tmpBuf = tmpBufHolder[0];
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	@Override
	public void ImportSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		try
		{
			byte[] tmpBuf = new byte[0];
			try
			{
				// Reset first, so any failure leaves both flags false.
				Reset();
				int[] modSize = new int[] { 0 };
				int[] expSize = new int[] { 0 };
				int[] privSize = new int[] { 0 };
				tmpBuf = SBUtils.CloneBuffer(Buffer, StartIndex, Size);
				
				// first call obtains the required buffer sizes
				byte[][] modBuf = new byte[][] {FM};
				byte[][] expBuf = new byte[][] {FE};
				byte[][] privBuf = new byte[][] {FD};
				SBRSA.DecodePrivateKey(tmpBuf, modBuf, modSize, expBuf, expSize, privBuf, privSize);
				FM = modBuf[0];
				FE = expBuf[0];
				FD = privBuf[0];
				
				// A secret key needs all three parameters; a zero size for any of them rejects the
				// input before allocation.
				if ((modSize[0] <= 0) || (expSize[0] <= 0) || (privSize[0] <= 0))
				{
					throw new EElCryptoKeyError("Invalid secret key");
				}
				
				FM = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FM, new byte[modSize[0]], false, true));
				
				FE = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FE, new byte[expSize[0]], false, true));
				
				FD = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FD, new byte[privSize[0]], false, true));
				
				modBuf = new byte[][] {FM};
				expBuf = new byte[][] {FE};
				privBuf = new byte[][] {FD};
				boolean decoded = SBRSA.DecodePrivateKey(tmpBuf, modBuf, modSize, expBuf, expSize, privBuf, privSize);
				FM = modBuf[0];
				FE = expBuf[0];
				FD = privBuf[0];
				if (!decoded)
				{
					throw new EElCryptoKeyError("Invalid secret key");
				}
				
				FPublicKey = true;
				FSecretKey = true;
				// The imported bytes become FKeyBlob as given, so ExportSecret returns them in the
				// same form.
				FKeyBlob = (byte[]) ((byte[])system.fpc_setlength_dynarr_generic(FKeyBlob, new byte[Size], false, true));
				SBUtils.Move(tmpBuf, 0, FKeyBlob, 0, ((byte[])FKeyBlob == null?0:((byte[])FKeyBlob).length));
				TrimParams();
				// The public half is derived from the decoded parameters, in non-raw encoding.
				RecalculatePublicKeyBlob(false);
				InitAntiTimingParams();
			}
			finally
			{
				byte[][] tmpBufHolder = new byte[][] {tmpBuf};
				SBUtils.ReleaseArray(tmpBufHolder);
				tmpBuf = tmpBufHolder[0];
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	@Override
	public void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		try
		{
			// rebuild the key blob from the current parameters
			RecalculatePublicKeyBlob(FRawPublicKey);
			// A Size[0] of 0 asks only for the needed length; for example, with a 294-byte blob, 0
			// becomes 294 and nothing is copied, 300 copies 294 bytes and sets Size[0] to 294, and
			// 200 throws.
			if (Size[0] != 0)
			{
				if (((byte[])FPublicKeyBlob == null?0:((byte[])FPublicKeyBlob).length) > Size[0])
				{
					throw new EElCryptoKeyError("Buffer too small");
				}
				else
				{
					Size[0] = ((byte[])FPublicKeyBlob == null?0:((byte[])FPublicKeyBlob).length);
					// Buffer[0] must already hold at least StartIndex plus Size[0] bytes.
					SBUtils.Move(FPublicKeyBlob, 0, Buffer[0], StartIndex, Size[0]);
				}
			}
			else
			{
				Size[0] = ((byte[])FPublicKeyBlob == null?0:((byte[])FPublicKeyBlob).length);
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	@Override
	public void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		try
		{
			// Follows the same size-query convention as ExportPublic but returns FKeyBlob as
			// stored; a key with no secret half yields length 0.
			if (Size[0] != 0)
			{
				if (((byte[])FKeyBlob == null?0:((byte[])FKeyBlob).length) > Size[0])
				{
					throw new EElCryptoKeyError("Buffer too small");
				}
				else
				{
					Size[0] = ((byte[])FKeyBlob == null?0:((byte[])FKeyBlob).length);
					SBUtils.Move(FKeyBlob, 0, Buffer[0], StartIndex, Size[0]);
				}
			}
			else
			{
				Size[0] = ((byte[])FKeyBlob == null?0:((byte[])FKeyBlob).length);
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Copies the parameters, blobs and padding settings, then rebuilds the public blob non-raw and
	 * the anti-timing state; FKeyFormat and FRawPublicKey take the values set by the constructor
	 * and Reset.
	 */
	@Override
	public TElCustomCryptoKey Clone(TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		TElBuiltInRSACryptoKey Res = new TElBuiltInRSACryptoKey(FCryptoProvider);
		Res.FKeyBlob = SBUtils.CloneArray(FKeyBlob);
		Res.FPublicKeyBlob = SBUtils.CloneArray(FPublicKeyBlob);
		Res.FM = SBUtils.CloneArray(FM);
		Res.FE = SBUtils.CloneArray(FE);
		Res.FD = SBUtils.CloneArray(FD);
		Res.FPassphrase = FPassphrase;
		Res.FPEMEncode = FPEMEncode;
		Res.FStrLabel = SBUtils.CloneArray(FStrLabel);
		Res.FSaltSize = FSaltSize;
		Res.FHashAlgorithm = FHashAlgorithm;
		Res.FMGFAlgorithm = FMGFAlgorithm;
		Res.FTrailerField = FTrailerField;
		Res.FPublicKey = FPublicKey;
		Res.FSecretKey = FSecretKey;
		Res.RecalculatePublicKeyBlob(false);
		Res.InitAntiTimingParams();
		result = Res;
		return result;
	}

	/**
	 * Builds a key with FM, FE and the padding settings but an empty FD and FKeyBlob, so it can
	 * encrypt or verify but not decrypt or sign.
	 */
	@Override
	public TElCustomCryptoKey ClonePublic(TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		TElBuiltInRSACryptoKey Res = new TElBuiltInRSACryptoKey(FCryptoProvider);
		Res.FPublicKeyBlob = SBUtils.CloneArray(FPublicKeyBlob);
		Res.FM = SBUtils.CloneArray(FM);
		Res.FE = SBUtils.CloneArray(FE);
		Res.FD = SBUtils.EmptyArray();
		Res.FPassphrase = FPassphrase;
		Res.FPEMEncode = FPEMEncode;
		Res.FStrLabel = SBUtils.CloneArray(FStrLabel);
		Res.FSaltSize = FSaltSize;
		Res.FHashAlgorithm = FHashAlgorithm;
		Res.FMGFAlgorithm = FMGFAlgorithm;
		Res.FTrailerField = FTrailerField;
		Res.FPublicKey = FPublicKey;
		Res.FSecretKey = false; // leaving secret key out
		Res.RecalculatePublicKeyBlob(false);
		Res.InitAntiTimingParams();
		result = Res;
		return result;
	}

	/**
	 * Reset clears the secret half as well, since a secret key cannot stand without M and E.
	 */
	@Override
	public void ClearPublic()
	{
		Reset();
	}

	/**
	 * Keeps FM, FE and the public blob, leaving a public-only key.
	 */
	@Override
	public void ClearSecret()
	{
		FKeyBlob = new byte[0];
		FD = SBUtils.EmptyArray();
		FSecretKey = false;
	}

	/**
	 * Returns the value for a known PropID and Default for any other; key format, hash and MGF
	 * come back in encoded form, and integers and booleans go through SBCryptoProvUtils buffers.
	 */
	@Override
	public byte[] GetKeyProp(byte[] PropID, byte[] Default)
	{
		byte[] result = new byte[0];
		if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT)))
		{
			// Ordinals 0, 1 and 2 map to PKCS1, OAEP and PSS; any other gives an empty buffer.
			switch (FKeyFormat.fpcOrdinal())
			{
				case 0: 
					result = TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1);
					break;
			
				case 1: 
					result = TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_OAEP);
					break;
				
				case 2: 
					result = TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS);
					break;
			
				default: 
					result = SBUtils.EmptyBuffer();
					break;
			}
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
		{
			result = SBConstants.GetOIDByHashAlgorithm(FHashAlgorithm);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM)))
		{
			result = SBConstants.GetOIDByAlgorithm(FMGFAlgorithm);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD)))
		{
			result = SBCryptoProvUtils.GetBufferFromInteger(FTrailerField);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE)))
		{
			result = SBCryptoProvUtils.GetBufferFromInteger(FSaltSize);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL)))
		{
			result = SBUtils.CloneBuffer(FStrLabel);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
		{
			result = SBCryptoProvUtils.GetBufferFromBool(FRawPublicKey);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M)))
		{
			result = SBUtils.CloneBuffer(FM);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E)))
		{
			result = SBUtils.CloneBuffer(FE);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_D)))
		{
			result = SBUtils.CloneBuffer(FD);
		}
		else
		{
			result = Default;
		}
		
		return result;
	}

	/**
	 * An unknown PropID is ignored without an error.
	 */
	@Override
	public void SetKeyProp(byte[] PropID, byte[] Value)
	{
		if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT)))
		{
			if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
			{
				FKeyFormat = TSBBuiltInRSACryptoKeyFormat.rsaPKCS1;
			}
			else if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_OAEP)))
			{
				FKeyFormat = TSBBuiltInRSACryptoKeyFormat.rsaOAEP;
			}
			else if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS)))
			{
				FKeyFormat = TSBBuiltInRSACryptoKeyFormat.rsaPSS;
			}
			else
			{
				// An unrecognised format value falls back to PKCS1 rather than failing.
				FKeyFormat = TSBBuiltInRSACryptoKeyFormat.rsaPKCS1;
			}
			
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
		{
			FHashAlgorithm = SBConstants.GetHashAlgorithmByOID(Value);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM)))
		{
			FMGFAlgorithm = SBConstants.GetAlgorithmByOID(Value, false);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD)))
		{
			FTrailerField = SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE)))
		{
			FSaltSize = SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL)))
		{
			FStrLabel = SBUtils.CloneBuffer(Value);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
		{
			FRawPublicKey = SBCryptoProvUtils.GetBoolFromBuffer(Value, false);
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M)))
		{
			FM = SBUtils.CloneBuffer(Value);
			// Setting M or E refreshes the public flag, the public blob and the anti-timing state
			// together, so set both before relying on either.
			FPublicKey = ((((byte[])FM == null?0:((byte[])FM).length) > 0) && (((byte[])FE == null?0:((byte[])FE).length) > 0));
			RecalculatePublicKeyBlob(FRawPublicKey);
			InitAntiTimingParams();
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E)))
		{
			FE = SBUtils.CloneBuffer(Value);
			FPublicKey = ((((byte[])FM == null?0:((byte[])FM).length) > 0) && (((byte[])FE == null?0:((byte[])FE).length) > 0));
			RecalculatePublicKeyBlob(FRawPublicKey);
			InitAntiTimingParams();
		}
		else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_D)))
		{
			// Only the flag is updated; FKeyBlob and the public blob stay as they were, so
			// ExportSecret still returns the old encoding.
			FD = SBUtils.CloneBuffer(Value);
			// FSecretKey is computed only here, so order matters: setting D while M is empty gives
			// false, and setting M and E afterwards does not revisit it.
			FSecretKey = ((((byte[])FM == null?0:((byte[])FM).length) > 0) && (((byte[])FE == null?0:((byte[])FE).length) > 0) && (((byte[])FD == null?0:((byte[])FD).length) > 0));
		}
		
	}

	/**
	 * Compares algorithm, MGF, key format, then M, E and, unless PublicOnly, D byte for byte. Each
	 * step runs only if the previous ones matched. A null property counts as length 0, so two keys
	 * without D compare equal on D.
	 */
	@Override
	public boolean Equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
	{
		boolean result = false;
		
		byte[] b1 = new byte[0];
		try
		{
			result = Source.GetAlgorithm() == GetAlgorithm();
			if (result)
			{
				result = Arrays.equals(Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), null), GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), null));
				
				if (result)
				{
					result = Arrays.equals(Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), null), GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), null));
				}
				
				// Each Source property is fetched even after a mismatch; only the comparisons are
				// skipped.
				b1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), null);
				if (result)
				{
					result = ((byte[])b1 == null?0:((byte[])b1).length) == (((byte[])FM == null?0:((byte[])FM).length));
					if (result)
					{
						// Lengths match at this point, so comparing FM.length bytes covers all of
						// b1.
						result = SBUtils.CompareMem(FM, 0, b1, 0, ((byte[])FM == null?0:((byte[])FM).length));
					}
					
				}
				
				b1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), null);
				if (result)
				{
					result = ((byte[])b1 == null?0:((byte[])b1).length) == (((byte[])FE == null?0:((byte[])FE).length));
					if (result)
					{
						result = SBUtils.CompareMem(FE, 0, b1, 0, ((byte[])FE == null?0:((byte[])FE).length));
					}
					
				}
				
				b1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_D), null);
				// D is read from Source in every case but compared only when PublicOnly is false.
				if (result && !PublicOnly)
				{
					result = ((byte[])b1 == null?0:((byte[])b1).length) == (((byte[])FD == null?0:((byte[])FD).length));
					if (result)
					{
						result = SBUtils.CompareMem(FD, 0, b1, 0, ((byte[])FD == null?0:((byte[])FD).length));
					}
					
				}
			}
		}
		finally
		{
			byte[][] b1Holder = new byte[][] {b1};
			SBUtils.ReleaseBuffer(b1Holder);
			b1 = b1Holder[0];
		}
		return result;
	}

	/**
	 * Skips the anti-timing object and Reset, so fields keep Java defaults: null arrays, false
	 * flags and a null FKeyFormat.
	 */
	public TElBuiltInRSACryptoKey()
	{
		super();
	}

	/**
	 * Target that Create finds by name on the class passed in, so a subclass can supply its own
	 * method with this name and parameters.
	 */
	public static TElBuiltInRSACryptoKey Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKey> c, TElCustomCryptoProvider CryptoProvider)
	{
		TElBuiltInRSACryptoKey result = new TElBuiltInRSACryptoKey(CryptoProvider);
		return result;
	}

	/**
	 * Binds the name Create__fpcvirtualclassmethod__ on class c, copies that binding into pv and
	 * invokes it with CryptoProvider.
	 */
	public static TElBuiltInRSACryptoKey Create(Class<? extends TElCustomCryptoKey> c, TElCustomCryptoProvider CryptoProvider)
	{
		VirtualCreateProcVar pv = new VirtualCreateProcVar();
		Class[] argTypes = new Class[] { Class.class, TElCustomCryptoProvider.class };
		// dispatches to the class's own Create__fpcvirtualclassmethod__ by name
		new VirtualCreateProcVar(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
		TElBuiltInRSACryptoKey result = pv.invoke(CryptoProvider);
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * The unchecked cast is erased, so any Throwable, checked or not, passes on unwrapped; the
	 * RuntimeException return type lets callers write throw rethrow(e) so the compiler sees the
	 * method end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	/**
	 * Wraps a method bound by name or TMethod, so Create can call it and get a typed result.
	 */
	private static final class VirtualCreateProcVar extends FpcBaseProcVarType
	{
		public VirtualCreateProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public VirtualCreateProcVar(TMethod meth)
		{
			super(meth);
		}

		public VirtualCreateProcVar()
		{
		}

		public final TElBuiltInRSACryptoKey invoke(TElCustomCryptoProvider CryptoProvider)
		{
			Object[] args = new Object[] { CryptoProvider };
			// invokeObjectFunc returns Object, so the result is cast to the key type.
			TElBuiltInRSACryptoKey result = (TElBuiltInRSACryptoKey) invokeObjectFunc(args);
			return result;
		}
	}

}
