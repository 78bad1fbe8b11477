/*
 * Runs signing, encryption, decryption and verification for TElElGamalKeyMaterial keys by handing
 * the work to a crypto provider chosen for each operation. Each operation runs Init, then any
 * number of Update calls, then Final. Init checks the key, clears FSpool and opens FContext
 * through GetSuitableCryptoProvider, using the hash OID added by AdjustContextProps. Update
 * appends provider output to FSpool, and Final appends the last output, emits it or turns it into
 * a verification result, then releases FContext. FSpool and FContext are shared across these
 * calls, so Update and Final need a prior Init. Static Create overloads build instances
 * reflectively through small procedure-variable wrappers, and EncodeResult/DecodeResult pack and
 * unpack a pair of byte values through SBElgamal.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Accepts only TElElGamalKeyMaterial as key (see SetKeyMaterial), and GetName reports "Elgamal".
 */
public class TElElGamalPublicKeyCrypto extends TElPublicKeyCrypto
{
/**
 * Output gathered from the provider for the running operation. Each Init resets it to empty and
 * Update and Final append to it. The Final of sign, encrypt and decrypt passes the whole array to
 * WriteToOutput.
 */
protected byte[] FSpool;

static
{
	// Runs the typed-constant helper once, when the class loads.
	fpc_init_typed_consts_helper();
}

/**
 * Adds the OID of FHashAlg under the hash-algorithm context property. Every Init calls this before
 * GetSuitableCryptoProvider, so provider choice and context creation both see the hash setting.
 */
@Override
protected void AdjustContextProps(TElCPParameters Params)
{
	super.AdjustContextProps(Params);
	Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.GetOIDByHashAlgorithm(FHashAlg),(byte) 0);
}


/**
 * Opens a signing context. Detached selects the detached operation kind, which goes to provider
 * selection and is also passed to the provider's SignInit.
 */
@Override
protected void SignInit(boolean Detached)
{
	try
	{
		// Key material must be set through SetKeyMaterial first; otherwise this throws before
		// FSpool or FContext is touched.
		if (FKeyMaterial == null)
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
		
		TSBPublicKeyOperation Op;
		// Emptying the spool keeps output from an earlier operation out of this one.
		FSpool = new byte[0];
		TElCPParameters Params = new TElCPParameters();
		try
		{
			AdjustContextProps(Params);
			if (!Detached)
			{
				Op = TSBPublicKeyOperation.pkoSign;
			}
			else
			{
				Op = TSBPublicKeyOperation.pkoSignDetached;
			}
			// Every provider call passes the fixed identifier 29699 and the FKey of the key
			// material, whatever identifier the instance was initialised with.
			FContext = GetSuitableCryptoProvider(Op, 29699, Params).SignInit
				(29699, ((TElKeyMaterial) FKeyMaterial).FKey, Detached, Params, 
				new TSBProgressFunc(), null);
		}
		finally
		{
			// Params is freed in finally, so it is released whether provider lookup and SignInit
			// succeed or throw.
			SBUtils.FreeAndNil(new Object[] { Params });
		}
	}
	catch (Throwable e)
	{
		// Rethrows the original exception unchanged, checked ones included, instead of wrapping
		// it.
		throw sneakyThrow(e);
	}
}

/**
 * Appends the provider's output for Buffer[Index..Index+Size) to FSpool in two passes. Example:
 * with 10 bytes spooled and 16 reported, FSpool grows to 26; the second call writes from offset
 * 10, and if it reports 12, FSpool is cut to 22.
 */
@Override
protected void SignUpdate(byte[] Buffer, int Index, int Size)
{
	byte[] TmpBuf = new byte[0];
	TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
	int OutSize = 0;
	// the first call only reports the output size, the second one writes into the spool
	byte[][] BufRef = new byte[][] { TmpBuf };
	int[] SizeRef = new int[] { OutSize };
	Prov.SignUpdate(FContext, Buffer, Index, Size, BufRef, 0, SizeRef, null, new TSBProgressFunc(), null);
	OutSize = SizeRef[0];
	int OldLen = FSpool != null ? FSpool.length : 0;
	// Grows the spool so the second call has OutSize free bytes after the OldLen bytes already
	// held.
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	BufRef = new byte[][] { FSpool };
	SizeRef = new int[] { OutSize };
	// Writing at OldLen keeps earlier output. SizeRef goes in as the free space and comes back as
	// the number of bytes actually written.
	Prov.SignUpdate(FContext, Buffer, Index, Size, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
	// The provider may hand back a different array through BufRef, so FSpool is reloaded from it.
	FSpool = BufRef[0];
	OutSize = SizeRef[0];
	// Trims the spool to the bytes really written, so reserved but unused space never reaches the
	// output.
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
}

/**
 * Adds the provider's last signing output to the spool, emits the whole spool, then releases the
 * context.
 */
@Override
protected void SignFinal()
{
	byte[] TmpBuf = new byte[0];
	TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
	int OutSize = 0;
	// the first call only reports the output size, the second one writes into the spool
	byte[][] BufRef = new byte[][] { TmpBuf };
	int[] SizeRef = new int[] { OutSize };
	Prov.SignFinal(FContext, BufRef, 0, SizeRef, null, new TSBProgressFunc(), null);
	OutSize = SizeRef[0];
	int OldLen = FSpool != null ? FSpool.length : 0;
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	BufRef = new byte[][] { FSpool };
	SizeRef = new int[] { OutSize };
	Prov.SignFinal(FContext, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
	FSpool = BufRef[0];
	OutSize = SizeRef[0];
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	// The full spool, including output gathered by earlier SignUpdate calls, is written in one
	// call and before the context is released.
	WriteToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
	// ReleaseCryptoContext takes the context by reference, and FContext is reloaded from the
	// array. A new Init is needed before further updates.
	TElCustomCryptoContext[] ContextRef = new TElCustomCryptoContext[] { FContext };
	FContext.GetCryptoProvider().ReleaseCryptoContext(ContextRef);
	FContext = ContextRef[0];
}

/**
 * Opens an encryption context. Besides being set, the key material must report GetPublicKey() as
 * true.
 */
@Override
protected void EncryptInit()
{
	try
	{
		if (FKeyMaterial == null)
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
		
		// A key without the public part gets the same message as a missing key.
		if (!FKeyMaterial.GetPublicKey())
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
		
		FSpool = new byte[0];
		TElCPParameters Params = new TElCPParameters();
		try
		{
			AdjustContextProps(Params);
			FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoEncrypt, 29699
				, Params).EncryptInit(29699, 0, ((TElKeyMaterial) FKeyMaterial).FKey, Params, new TSBProgressFunc(), 
				null);
		}
		finally
		{
			SBUtils.FreeAndNil(new Object[] { Params });
		}
	}
	catch (Throwable e)
	{
		throw sneakyThrow(e);
	}
}

/**
 * Same two-pass append as SignUpdate. Output produced here stays in FSpool and reaches the output
 * only in EncryptFinal.
 */
@Override
protected void EncryptUpdate(byte[] Buffer, int Index, int Size)
{
	byte[] TmpBuf = new byte[0];
	TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
	int OutSize = 0;
	// the first call only reports the output size, the second one writes into the spool
	byte[][] BufRef = new byte[][] { TmpBuf };
	int[] SizeRef = new int[] { OutSize };
	Prov.EncryptUpdate(FContext, Buffer, Index, Size, BufRef, 0, SizeRef, null, new TSBProgressFunc(), null);
	OutSize = SizeRef[0];
	int OldLen = FSpool != null ? FSpool.length : 0;
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	BufRef = new byte[][] { FSpool };
	SizeRef = new int[] { OutSize };
	Prov.EncryptUpdate(FContext, Buffer, Index, Size, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
	FSpool = BufRef[0];
	OutSize = SizeRef[0];
	// Cutting back to OldLen plus the reported size means repeated updates never leave gaps
	// between chunks.
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
}

/**
 * Finishes encryption: adds the last output to FSpool, writes the complete spool, then hands
 * FContext back to its provider.
 */
@Override
protected void EncryptFinal()
{
	byte[] TmpBuf = new byte[0];
	TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
	int OutSize = 0;
	// the first call only reports the output size, the second one writes into the spool
	byte[][] BufRef = new byte[][] { TmpBuf };
	int[] SizeRef = new int[] { OutSize };
	Prov.EncryptFinal(FContext, BufRef, 0, SizeRef, null, new TSBProgressFunc(), null);
	OutSize = SizeRef[0];
	int OldLen = FSpool != null ? FSpool.length : 0;
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	BufRef = new byte[][] { FSpool };
	SizeRef = new int[] { OutSize };
	Prov.EncryptFinal(FContext, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
	FSpool = BufRef[0];
	OutSize = SizeRef[0];
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	// With no update output and no final output, this writes a zero-length range.
	WriteToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
	TElCustomCryptoContext[] ContextRef = new TElCustomCryptoContext[] { FContext };
	FContext.GetCryptoProvider().ReleaseCryptoContext(ContextRef);
	FContext = ContextRef[0];
}

/**
 * Opens a decryption context. The key material must report GetSecretKey() as true, so a key
 * holding only the public part is refused.
 */
@Override
protected void DecryptInit()
{
	try
	{
		if (FKeyMaterial == null)
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
		
		if (!FKeyMaterial.GetSecretKey())
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
		
		FSpool = new byte[0];
		TElCPParameters Params = new TElCPParameters();
		try
		{
			AdjustContextProps(Params);
			FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecrypt, 29699
				, Params).DecryptInit(29699, 0, ((TElKeyMaterial) FKeyMaterial).FKey, Params, new TSBProgressFunc(), 
				null);
		}
		finally
		{
			SBUtils.FreeAndNil(new Object[] { Params });
		}
	}
	catch (Throwable e)
	{
		throw sneakyThrow(e);
	}
}

/**
 * Same two-pass append as SignUpdate, here for plaintext. Nothing is emitted until DecryptFinal.
 */
@Override
protected void DecryptUpdate(byte[] Buffer, int Index, int Size)
{
	byte[] TmpBuf = new byte[0];
	TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
	int OutSize = 0;
	// the first call only reports the output size, the second one writes into the spool
	byte[][] BufRef = new byte[][] { TmpBuf };
	int[] SizeRef = new int[] { OutSize };
	Prov.DecryptUpdate(FContext, Buffer, Index, Size, BufRef, 0, SizeRef, null, new TSBProgressFunc(), null);
	OutSize = SizeRef[0];
	int OldLen = FSpool != null ? FSpool.length : 0;
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	BufRef = new byte[][] { FSpool };
	SizeRef = new int[] { OutSize };
	Prov.DecryptUpdate(FContext, Buffer, Index, Size, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
	FSpool = BufRef[0];
	OutSize = SizeRef[0];
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
}

/**
 * Finishes decryption the same way EncryptFinal finishes encryption: last output into the spool,
 * whole spool to the output, context released.
 */
@Override
protected void DecryptFinal()
{
	byte[] TmpBuf = new byte[0];
	TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
	int OutSize = 0;
	// the first call only reports the output size, the second one writes into the spool
	byte[][] BufRef = new byte[][] { TmpBuf };
	int[] SizeRef = new int[] { OutSize };
	Prov.DecryptFinal(FContext, BufRef, 0, SizeRef, null, new TSBProgressFunc(), null);
	OutSize = SizeRef[0];
	int OldLen = FSpool != null ? FSpool.length : 0;
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	BufRef = new byte[][] { FSpool };
	SizeRef = new int[] { OutSize };
	Prov.DecryptFinal(FContext, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
	FSpool = BufRef[0];
	OutSize = SizeRef[0];
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	WriteToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
	TElCustomCryptoContext[] ContextRef = new TElCustomCryptoContext[] { FContext };
	FContext.GetCryptoProvider().ReleaseCryptoContext(ContextRef);
	FContext = ContextRef[0];
}

/**
 * Opens a verification context. Signature[Index..Index+SigSize) goes to the provider here, so
 * later updates carry only the signed data.
 */
@Override
protected void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
{
	try
	{
		if (FKeyMaterial == null)
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
		
		// Verification needs the public part of the key, checked in the same way as in
		// EncryptInit.
		if (!FKeyMaterial.GetPublicKey())
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
		
		TSBPublicKeyOperation Op;
		FSpool = new byte[0];
		TElCPParameters Params = new TElCPParameters();
		try
		{
			AdjustContextProps(Params);
			if (!Detached)
			{
				Op = TSBPublicKeyOperation.pkoVerify;
			}
			else
			{
				Op = TSBPublicKeyOperation.pkoVerifyDetached;
			}
			FContext = GetSuitableCryptoProvider(Op, 29699, Params).VerifyInit(29699
				, ((TElKeyMaterial) FKeyMaterial).FKey, Signature, Index, SigSize, 
				Params, new TSBProgressFunc(), null);
		}
		finally
		{
			SBUtils.FreeAndNil(new Object[] { Params });
		}
	}
	catch (Throwable e)
	{
		throw sneakyThrow(e);
	}
}

/**
 * Same two-pass append as SignUpdate. Any output the provider gives here is only spooled and never
 * written out by VerifyFinal.
 */
@Override
protected void VerifyUpdate(byte[] Buffer, int Index, int Size)
{
	byte[] TmpBuf = new byte[0];
	TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
	int OutSize = 0;
	// the first call only reports the output size, the second one writes into the spool
	byte[][] BufRef = new byte[][] { TmpBuf };
	int[] SizeRef = new int[] { OutSize };
	Prov.VerifyUpdate(FContext, Buffer, Index, Size, BufRef, 0, SizeRef, null, new TSBProgressFunc(), null);
	OutSize = SizeRef[0];
	int OldLen = FSpool != null ? FSpool.length : 0;
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	BufRef = new byte[][] { FSpool };
	SizeRef = new int[] { OutSize };
	Prov.VerifyUpdate(FContext, Buffer, Index, Size, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
	FSpool = BufRef[0];
	OutSize = SizeRef[0];
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
}

/**
 * Unlike the other Final methods, nothing from the spool is written to the output. The result
 * depends only on the integer returned by the second provider call.
 */
@Override
protected TSBPublicKeyVerificationResult VerifyFinal()
{
	TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
	byte[] TmpBuf = new byte[0];
	TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
	int OutSize = 0;
	// the first call only reports the output size, the second one writes into the spool
	byte[][] BufRef = new byte[][] { TmpBuf };
	int[] SizeRef = new int[] { OutSize };
	Prov.VerifyFinal(FContext, BufRef, 0, SizeRef, null, new TSBProgressFunc(), null);
	OutSize = SizeRef[0];
	int OldLen = FSpool != null ? FSpool.length : 0;
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	BufRef = new byte[][] { FSpool };
	SizeRef = new int[] { OutSize };
	// Only this second call's return value is kept; the return value of the size-query call above
	// is ignored.
	int R = Prov.VerifyFinal(FContext, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
	FSpool = BufRef[0];
	OutSize = SizeRef[0];
	FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	// Provider code 0 gives success, 1 an invalid signature and 2 key not found. Any other value,
	// such as -1 or 3, gives pkvrFailure.
	switch (R)
	{
		case 0:
			result = TSBPublicKeyVerificationResult.pkvrSuccess;
			break;
		case 1:
			result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
			break;
		case 2:
			result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
			break;
		default:
			result = TSBPublicKeyVerificationResult.pkvrFailure;
	}
	// The context is released after the result is mapped, in the same way as in the other Final
	// methods.
	TElCustomCryptoContext[] ContextRef = new TElCustomCryptoContext[] { FContext };
	FContext.GetCryptoProvider().ReleaseCryptoContext(ContextRef);
	FContext = ContextRef[0];
	return result;
}

/**
 * Estimates output length from the byte length of P; a null P counts as length 0. InBuffer and
 * InIndex are not read, and InSize matters only for the length check.
 */
@Override
protected int EstimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation 
	Operation)
{
	try
	{
		int result = 0;
		// Checks GetKeyMaterial() rather than FKeyMaterial, and does so for every operation,
		// including those whose estimate is 0.
		if (!(GetKeyMaterial() instanceof TElElGamalKeyMaterial))
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
		
		// Only ordinal 0 limits the input. With a 128-byte P, an InSize of 128 passes and 129
		// throws.
		if (Operation.fpcOrdinal() == 0)
		{
			byte[] P = ((TElElGamalKeyMaterial) GetKeyMaterial()).GetP();
			if ((P != null ? P.length : 0) < InSize)
			{
				throw new EElPublicKeyCryptoError("Input is too long");
			}
			
		}
		
		switch (Operation.fpcOrdinal())
		{
			case 0:
			case 3:
			{
				byte[] P = ((TElElGamalKeyMaterial) GetKeyMaterial()).GetP();
				// Twice the length of P plus 16. For a 128-byte P this gives (128 << 1) + 16 =
				// 272.
				result = ((P != null ? P.length : 0) << 1) + 16;
				break;
			}
			case 1:
			{
				byte[] P = ((TElElGamalKeyMaterial) GetKeyMaterial()).GetP();
				// For ordinal 1 the estimate equals the length of P, for example 128 for a
				// 128-byte P.
				result = (P != null ? P.length : 0);
				break;
			}
			// Ordinal 4, and any ordinal not listed, leaves the result at 0.
			case 4:
				result = 0;
				break;
		}
		return result;
	}
	catch (Throwable e)
	{
		throw sneakyThrow(e);
	}
}

/**
 * Accepts the integer identifiers 14 and 29699 and nothing else; the class argument is not
 * consulted.
 */
protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg)
{
	boolean result = false;
	if (Alg == 14 || Alg == 29699)
		result = true;
	else
		result = false;
	return result;
}

protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
{
	boolean result = false;
	return result;
}

protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
{
	String result = "";
	result = "Elgamal";
	return result;
}

protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
{
	String result = "";
	result = "Implements Elgamal signing and encryption operations.";
	return result;
}

/**
 * Restores the defaults: input is treated as a hash, input and output encodings are binary, and
 * the hash identifier is 28929.
 */
@Override
protected void Reset()
{
	FInputIsHash = true;
	FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
	FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
	FHashAlg = 28929;
}

/**
 * Base initialisation runs first. The OID check then throws EElPublicKeyCryptoError if the OID is
 * not supported, so FHashAlg is set only after the check passes.
 */
@Override
protected void Initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
{
	try
	{
		super.Initialize(CryptoProvider);
		if (!IsAlgorithmSupported((Class)this.getClass(), OID))
		{
			throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
		}
		
		FHashAlg = 28929;
	}
	catch (Throwable e)
	{
		throw sneakyThrow(e);
	}
}

/**
 * Same order as the OID overload: base setup, then the integer check, then FHashAlg.
 */
@Override
protected void Initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
{
	try
	{
		super.Initialize(CryptoProvider);
		if (!IsAlgorithmSupported((Class)this.getClass(), Alg))
		{
			throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
		}
		
		FHashAlg = 28929;
	}
	catch (Throwable e)
	{
		throw sneakyThrow(e);
	}
}

/**
 * Routes through identifier 14, so a provider-only setup goes through the integer check.
 */
@Override
protected void Initialize(TElCustomCryptoProvider CryptoProvider)
{
	Initialize(14, CryptoProvider);
}

/**
 * Manager variant of the OID initialisation: base setup with Manager and CryptoProvider, then the
 * OID check, then FHashAlg.
 */
@Override
protected void Initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider 
	CryptoProvider)
{
	try
	{
		super.Initialize(Manager, CryptoProvider);
		if (!IsAlgorithmSupported((Class)this.getClass(), OID))
		{
			throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
		}
		
		FHashAlg = 28929;
	}
	catch (Throwable e)
	{
		throw sneakyThrow(e);
	}
}

/**
 * Manager variant of the integer initialisation, following the same order as the provider-only
 * one.
 */
@Override
protected void Initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider 
	CryptoProvider)
{
	try
	{
		super.Initialize(Manager, CryptoProvider);
		if (!IsAlgorithmSupported((Class)this.getClass(), Alg))
		{
			throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
		}
		
		FHashAlg = 28929;
	}
	catch (Throwable e)
	{
		throw sneakyThrow(e);
	}
}

/**
 * Uses identifier 14, as the provider-only overload does.
 */
@Override
protected void Initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
	Initialize(14, Manager, CryptoProvider);
}

/**
 * Returns true whatever key material is set.
 */
@Override
public boolean GetSupportsEncryption()
{
	boolean result = false;
	result = true;
	return result;
}

@Override
public boolean GetSupportsSigning()
{
	boolean result = false;
	result = true;
	return result;
}

/**
 * While FBusy is set, the call returns without changing FKeyMaterial and without error. Otherwise
 * only TElElGamalKeyMaterial is accepted; null is refused too, because instanceof is false for
 * null.
 */
@Override
public void SetKeyMaterial(TElPublicKeyMaterial Material)
{
	try
	{
		if (!FBusy)
		{
			if (!(Material instanceof TElElGamalKeyMaterial))
			{
				throw new EElPublicKeyCryptoError("Invalid key material type");
			}
			
			FKeyMaterial = Material;
		}
	}
	catch (Throwable e)
	{
		throw sneakyThrow(e);
	}
}

public TElElGamalPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
{
	Initialize(OID, CryptoProvider);
}

public TElElGamalPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
{
	Initialize(Alg, CryptoProvider);
}

/**
 * Equivalent to passing identifier 14 explicitly.
 */
public TElElGamalPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
{
	Initialize(14, CryptoProvider);
}

public TElElGamalPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider 
	CryptoProvider)
{
	Initialize(OID, Manager, CryptoProvider);
}

public TElElGamalPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider 
	CryptoProvider)
{
	Initialize(Alg, Manager, CryptoProvider);
}

public TElElGamalPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider 
	CryptoProvider)
{
	Initialize(14, Manager, CryptoProvider);
}

/**
 * Passes a null provider to the provider-only Initialize, which ends in Initialize(14, null).
 */
public TElElGamalPublicKeyCrypto()
{
	Initialize((TElCustomCryptoProvider) null);
}

@Override
public void Destroy()
{
	super.Destroy();
}

/**
 * Joins A[AIndex..AIndex+ASize) and B[BIndex..BIndex+BSize) into one blob via
 * SBElgamal.EncodeResult. BlobSize[0] is the caller's capacity on entry and the size SBElgamal
 * reports on return. A caller can pass 0 to learn the needed size, then call again with a buffer
 * that large.
 */
public final void EncodeResult(byte[] A, int AIndex, int ASize, byte[] B, int BIndex, int BSize
	, byte[][] Blob, int BlobIndex, int[] BlobSize)
{
	byte[] TmpA = new byte[0];
	byte[] TmpB = new byte[0];
	byte[] TmpBlob = new byte[0];
	TmpA = SBStrUtils.Copy(A, AIndex, ASize);
	TmpB = SBStrUtils.Copy(B, BIndex, BSize);
	// The temporary blob gets the caller's capacity, so SBElgamal works against the same limit.
	TmpBlob = (byte[]) system.fpc_setlength_dynarr_generic(TmpBlob, new byte[BlobSize[0]], false, true);
	int TmpBlobSize = BlobSize[0];
	byte[][] TmpBlobRef = new byte[][] { TmpBlob };
	int[] TmpBlobSizeRef = new int[] { TmpBlobSize };
	SBElgamal.EncodeResult(TmpA, TmpB, TmpBlobRef, TmpBlobSizeRef);
	TmpBlob = TmpBlobRef[0];
	TmpBlobSize = TmpBlobSizeRef[0];
	// The blob is copied into Blob[0] at BlobIndex only when it fits; otherwise Blob[0] is left
	// untouched.
	if (BlobSize[0] >= TmpBlobSize)
	{
		SBUtils.Move(TmpBlob, 0, Blob[0], BlobIndex, TmpBlobSize);
	}
	
	// The size is written back in both cases, so a too-small capacity still tells the caller how
	// much is needed.
	BlobSize[0] = TmpBlobSize;
	// Releases the temporary copies once the result has been moved out.
	SBUtils.ReleaseArrays(new byte[][] { TmpA }, new byte[][] { TmpB }, new byte[][] { TmpBlob });
}

/**
 * Splits the blob Blob[BlobIndex..BlobIndex+BlobSize) into A and B via SBElgamal.DecodeResult.
 * ASize[0] and BSize[0] serve as capacities on entry and as reported sizes on return.
 */
public final void DecodeResult(byte[] Blob, int BlobIndex, int BlobSize, byte[][] A, int AIndex
	, int[] ASize, byte[][] B, int BIndex, int[] BSize)
{
	byte[] TmpA = new byte[0];
	byte[] TmpB = new byte[0];
	byte[] TmpBlob = new byte[0];
	TmpBlob = SBStrUtils.Copy(Blob, BlobIndex, BlobSize);
	// The temporary outputs get the caller's capacities, so SBElgamal sees the same limits.
	TmpA = (byte[]) system.fpc_setlength_dynarr_generic(TmpA, new byte[ASize[0]], false, true);
	TmpB = (byte[]) system.fpc_setlength_dynarr_generic(TmpB, new byte[BSize[0]], false, true);
	int TmpASize = ASize[0];
	int TmpBSize = BSize[0];
	byte[][] TmpARef = new byte[][] { TmpA };
	int[] TmpASizeRef = new int[] { TmpASize };
	byte[][] TmpBRef = new byte[][] { TmpB };
	int[] TmpBSizeRef = new int[] { TmpBSize };
	SBElgamal.DecodeResult(TmpBlob, TmpARef, TmpASizeRef, TmpBRef, TmpBSizeRef);
	TmpA = TmpARef[0];
	TmpASize = TmpASizeRef[0];
	TmpB = TmpBRef[0];
	TmpBSize = TmpBSizeRef[0];
	// Both parts must fit. If ASize[0] is 64 but 65 bytes are needed, neither A nor B is written,
	// though both sizes are still updated below.
	if ((ASize[0] >= TmpASize) && (BSize[0] >= TmpBSize))
	{
		SBUtils.Move(TmpA, 0, A[0], AIndex, TmpASize);
		SBUtils.Move(TmpB, 0, B[0], BIndex, TmpBSize);
	}
	
	ASize[0] = TmpASize;
	BSize[0] = TmpBSize;
	SBUtils.ReleaseArrays(new byte[][] { TmpA }, new byte[][] { TmpB }, new byte[][] { TmpBlob });
}

/**
 * Delegates to TElPublicKeyCrypto.IsAlgorithmSupported with the same class argument. The OID
 * overload, GetName and GetDescription below delegate in the same way.
 */
protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, int Alg)
{
	boolean result = false;
	result = TElPublicKeyCrypto.IsAlgorithmSupported(c, Alg);
	return result;
}

protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
{
	boolean result = false;
	result = TElPublicKeyCrypto.IsAlgorithmSupported(c, OID);
	return result;
}

protected static String GetName(Class<? extends TElPublicKeyCrypto> c)
{
	String result = "";
	result = TElPublicKeyCrypto.GetName(c);
	return result;
}

protected static String GetDescription(Class<? extends TElPublicKeyCrypto> c)
{
	String result = "";
	result = TElPublicKeyCrypto.GetDescription(c);
	return result;
}

/**
 * Target of the reflective lookup in the matching Create. The class argument is unused, and a new
 * instance is built on each call.
 */
public static TElElGamalPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider 
	CryptoProvider)
{
	TElElGamalPublicKeyCrypto result = new TElElGamalPublicKeyCrypto(OID, CryptoProvider);
	return result;
}

/**
 * Class.forName("[B") gives the byte[] class needed in the parameter-type list, which is why this
 * overload declares ClassNotFoundException.
 */
public static TElElGamalPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, 
	TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
{
	// dispatches to Create__fpcvirtualclassmethod__ of the given class
	CreateByOidProc proc = new CreateByOidProc();
	// A procedure bound to c is built and copied into proc with fpcDeepCopy. The argument-type
	// list must match the target overload exactly, with Class first.
	new CreateByOidProc(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TElCustomCryptoProvider.class}).fpcDeepCopy(proc);
	// Only OID and CryptoProvider are passed to invoke; the class goes into the bound procedure at
	// construction.
	TElElGamalPublicKeyCrypto result = proc.invoke(OID, CryptoProvider);
	return result;
}

public static TElElGamalPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider 
	CryptoProvider)
{
	TElElGamalPublicKeyCrypto result = new TElElGamalPublicKeyCrypto(Alg, CryptoProvider);
	return result;
}

/**
 * Integer-identifier counterpart of the OID Create. It needs no reflection lookup of a class by
 * name, so it declares no checked exception.
 */
public static TElElGamalPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg
	, TElCustomCryptoProvider CryptoProvider)
{
	// dispatches to Create__fpcvirtualclassmethod__ of the given class
	CreateByAlgProc proc = new CreateByAlgProc();
	// int.class is used rather than Integer.class, matching the primitive parameter of the target.
	new CreateByAlgProc(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProvider.class}).fpcDeepCopy(proc);
	TElElGamalPublicKeyCrypto result = proc.invoke(Alg, CryptoProvider);
	return result;
}

public static TElElGamalPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider
	)
{
	TElElGamalPublicKeyCrypto result = new TElElGamalPublicKeyCrypto(CryptoProvider);
	return result;
}

/**
 * Provider-only reflective creation; the target ends in the constructor that uses identifier 14.
 */
public static TElElGamalPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider 
	CryptoProvider)
{
	// dispatches to Create__fpcvirtualclassmethod__ of the given class
	CreateByProviderProc proc = new CreateByProviderProc();
	new CreateByProviderProc(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(proc);
	TElElGamalPublicKeyCrypto result = proc.invoke(CryptoProvider);
	return result;
}

public static TElElGamalPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager 
	Manager, TElCustomCryptoProvider CryptoProvider)
{
	TElElGamalPublicKeyCrypto result = new TElElGamalPublicKeyCrypto(OID, Manager, CryptoProvider
		);
	return result;
}

/**
 * OID-with-manager counterpart. It also resolves byte[] through Class.forName and so declares
 * ClassNotFoundException.
 */
public static TElElGamalPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, 
	TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
{
	// dispatches to Create__fpcvirtualclassmethod__ of the given class
	CreateByOidManagerProc proc = new CreateByOidManagerProc();
	new CreateByOidManagerProc(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(proc);
	TElElGamalPublicKeyCrypto result = proc.invoke(OID, Manager, CryptoProvider);
	return result;
}

public static TElElGamalPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager 
	Manager, TElCustomCryptoProvider CryptoProvider)
{
	TElElGamalPublicKeyCrypto result = new TElElGamalPublicKeyCrypto(Alg, Manager, CryptoProvider);
	return result;
}

/**
 * Integer-identifier-with-manager counterpart; the four parameter types listed must match the
 * target overload.
 */
public static TElElGamalPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg
	, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
	// dispatches to Create__fpcvirtualclassmethod__ of the given class
	CreateByAlgManagerProc proc = new CreateByAlgManagerProc();
	new CreateByAlgManagerProc(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(proc);
	TElElGamalPublicKeyCrypto result = proc.invoke(Alg, Manager
		, CryptoProvider);
	return result;
}

public static TElElGamalPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, 
	TElCustomCryptoProvider CryptoProvider)
{
	TElElGamalPublicKeyCrypto result = new TElElGamalPublicKeyCrypto(Manager, CryptoProvider);
	return result;
}

/**
 * Manager-and-provider counterpart, ending in Initialize(14, Manager, CryptoProvider).
 */
public static TElElGamalPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager 
	Manager, TElCustomCryptoProvider CryptoProvider)
{
	// dispatches to Create__fpcvirtualclassmethod__ of the given class
	CreateByManagerProc proc = new CreateByManagerProc();
	new CreateByManagerProc(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(proc);
	TElElGamalPublicKeyCrypto result = proc.invoke(Manager, CryptoProvider);
	return result;
}

public static TElElGamalPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
{
	TElElGamalPublicKeyCrypto result = new TElElGamalPublicKeyCrypto();
	return result;
}

/**
 * No-argument counterpart; the target builds an instance with a null provider.
 */
public static TElElGamalPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c)
{
	// dispatches to Create__fpcvirtualclassmethod__ of the given class
	CreateNoArgProc proc = new CreateNoArgProc();
	new CreateNoArgProc(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(proc);
	TElElGamalPublicKeyCrypto result = proc.invoke();
	return result;
}

/**
 * Has no body; it is called only from the static initializer.
 */
public static void fpc_init_typed_consts_helper()
{
}

// rethrows checked exceptions without declaring them
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
{
	// The unchecked cast lets T be inferred as an unchecked type at call sites, so callers need no
	// throws clause. No value is ever returned; the RuntimeException return type only lets callers
	// write throw sneakyThrow(e).
	throw (T) thrown;
}

/**
 * Procedure-variable wrapper for the (byte[], provider) Create target. invoke packs the arguments
 * into an Object array in declaration order and casts the result of invokeObjectFunc.
 */
private static final class CreateByOidProc extends FpcBaseProcVarType
{
	public CreateByOidProc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}
	
	public CreateByOidProc(TMethod meth)
	{
		super(meth);
	}
	
	/**
	 * Leaves the wrapper unbound; Create fills it through fpcDeepCopy before calling invoke.
	 */
	public CreateByOidProc()
	{
	}
	
	public final TElElGamalPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider)
	{
		Object[] args = new Object[2];
		args[0] = OID;
		args[1] = CryptoProvider;
		TElElGamalPublicKeyCrypto result = ((TElElGamalPublicKeyCrypto)invokeObjectFunc(args));
		return result;
	}

}

/**
 * Wrapper for the (int, provider) Create target.
 */
private static final class CreateByAlgProc extends FpcBaseProcVarType
{
	public CreateByAlgProc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}
	
	public CreateByAlgProc(TMethod meth)
	{
		super(meth);
	}
	
	public CreateByAlgProc()
	{
	}
	
	public final TElElGamalPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider)
	{
		Object[] args = new Object[2];
		// Alg is autoboxed to Integer when stored in the Object array.
		args[0] = Alg;
		args[1] = CryptoProvider;
		TElElGamalPublicKeyCrypto result = ((TElElGamalPublicKeyCrypto)invokeObjectFunc(args));
		return result;
	}

}

/**
 * Wrapper for the provider-only Create target; it carries a single argument.
 */
private static final class CreateByProviderProc extends FpcBaseProcVarType
{
	public CreateByProviderProc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}
	
	public CreateByProviderProc(TMethod meth)
	{
		super(meth);
	}
	
	public CreateByProviderProc()
	{
	}
	
	public final TElElGamalPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider)
	{
		Object[] args = new Object[1];
		args[0] = CryptoProvider;
		TElElGamalPublicKeyCrypto result = ((TElElGamalPublicKeyCrypto)invokeObjectFunc(args));
		return result;
	}

}

/**
 * Wrapper for the (byte[], manager, provider) Create target; its three arguments keep the order of
 * the target's parameters after the class.
 */
private static final class CreateByOidManagerProc extends FpcBaseProcVarType
{
	public CreateByOidManagerProc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}
	
	public CreateByOidManagerProc(TMethod meth)
	{
		super(meth);
	}
	
	public CreateByOidManagerProc()
	{
	}
	
	public final TElElGamalPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, 
		TElCustomCryptoProvider CryptoProvider)
	{
		Object[] args = new Object[3];
		args[0] = OID;
		args[1] = Manager;
		args[2] = CryptoProvider;
		TElElGamalPublicKeyCrypto result = ((TElElGamalPublicKeyCrypto)invokeObjectFunc(args));
		return result;
	}

}

/**
 * Wrapper for the (int, manager, provider) Create target.
 */
private static final class CreateByAlgManagerProc extends FpcBaseProcVarType
{
	public CreateByAlgManagerProc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}
	
	public CreateByAlgManagerProc(TMethod meth)
	{
		super(meth);
	}
	
	public CreateByAlgManagerProc()
	{
	}
	
	public final TElElGamalPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager
		, TElCustomCryptoProvider CryptoProvider)
	{
		Object[] args = new Object[3];
		args[0] = Alg;
		args[1] = Manager;
		args[2] = CryptoProvider;
		TElElGamalPublicKeyCrypto result = ((TElElGamalPublicKeyCrypto)invokeObjectFunc(args));
		return result;
	}

}

/**
 * Wrapper for the (manager, provider) Create target.
 */
private static final class CreateByManagerProc extends FpcBaseProcVarType
{
	public CreateByManagerProc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}
	
	public CreateByManagerProc(TMethod meth)
	{
		super(meth);
	}
	
	public CreateByManagerProc()
	{
	}
	
	public final TElElGamalPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, 
		TElCustomCryptoProvider CryptoProvider)
	{
		Object[] args = new Object[2];
		args[0] = Manager;
		args[1] = CryptoProvider;
		TElElGamalPublicKeyCrypto result = ((TElElGamalPublicKeyCrypto)invokeObjectFunc(args));
		return result;
	}

}

/**
 * Wrapper for the no-argument Create target; invoke passes an empty argument array.
 */
private static final class CreateNoArgProc extends FpcBaseProcVarType
{
	public CreateNoArgProc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}
	
	public CreateNoArgProc(TMethod meth)
	{
		super(meth);
	}
	
	public CreateNoArgProc()
	{
	}
	
	public final TElElGamalPublicKeyCrypto invoke()
	{
		Object[] args = new Object[0];
		TElElGamalPublicKeyCrypto result = ((TElElGamalPublicKeyCrypto)invokeObjectFunc(args));
		return result;
	}

}

}
