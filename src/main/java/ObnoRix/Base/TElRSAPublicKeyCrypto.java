/*
 * RSA signing, verifying, encrypting and decrypting run here as Init, Update and Final steps over
 * a crypto context from a provider picked by GetSuitableCryptoProvider. Each Init checks the key
 * material and the support flags, builds a parameter set in AdjustContextProps from the scheme
 * fields, and stores the new context in FContext. Each Update and Final asks the provider for an
 * output size, grows FSpool, and lets the provider write after the bytes already spooled. Final
 * then writes the spool out, or for verification maps the provider's code to a result, and
 * releases the context. Scheme settings live in fields and, while a context exists, also as
 * context properties; setters do nothing while FBusy is set.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Initialize fixes which of signing and encryption an instance allows, from the OID or algorithm
 * number, and SetCryptoType can change it later. Every Init and SetKeyMaterial require the key
 * material to be a TElRSAKeyMaterial.
 */
public class TElRSAPublicKeyCrypto extends TElPublicKeyCrypto
{
	/**
	 * Set by Initialize. On the integer path it is looked up from Alg, and if it stays empty
	 * Initialize throws, so a constructed instance never holds an empty FOID through that path.
	 */
	protected byte[] FOID;
	/**
	 * Checked by EncryptInit and DecryptInit. Initialize and SetCryptoType clear it for the PSS
	 * scheme.
	 */
	protected boolean FSupportsEncryption;
	/**
	 * Checked by SignInit and VerifyInit. Initialize and SetCryptoType clear it for the OAEP
	 * scheme.
	 */
	protected boolean FSupportsSigning;
	/**
	 * Picks the scheme property sent to the provider. rsapktSSL3 sends no scheme at all and uses
	 * the SSL3 hash OID instead of the one derived from FHashAlg.
	 */
	protected TSBRSAPublicKeyCryptoType FCryptoType;
	/**
	 * Reset sets this to true. AdjustContextProps always sends it to the provider, converted by
	 * GetBufferFromBool.
	 */
	protected boolean FUseAlgorithmPrefix;
	/**
	 * Holds output across Update calls. Each Init empties it and each Final appends its own
	 * output, so the spool is tied to one operation at a time.
	 */
	protected byte[] FSpool;
	/**
	 * AdjustContextProps sends it even when empty. Reset and every Initialize overload set it to
	 * an empty buffer.
	 */
	protected byte[] FHashFuncOID;
	/**
	 * Zero means AdjustContextProps sends no salt-size property. GetSaltSize can overwrite it from
	 * the live context.
	 */
	protected int FSaltSize;
	/**
	 * Zero means AdjustContextProps sends no trailer-field property.
	 */
	protected int FTrailerField;
	/**
	 * An algorithm number, not an OID. It is converted to an OID when sent and back to a number
	 * when read from the context.
	 */
	protected int FMGFAlgorithm;
	protected String FStrLabel;
	
	/**
	 * Builds the provider parameters for the Init methods from the scheme fields. The prefix flag,
	 * the hash-function OID and a hash algorithm are always added. The scheme and the PSS-only
	 * extras are added only outside rsapktSSL3, and SetCryptoType keeps these same properties in
	 * step on an existing context.
	 */
	protected void AdjustContextProps(TElCPParameters Params)
	{
		super.AdjustContextProps(Params);
		Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX), 
			SBCryptoProvUtils.GetBufferFromBool(FUseAlgorithmPrefix), (byte)0);
		Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID), FHashFuncOID, (byte)0);
		// For rsapktSSL3 the hash algorithm is forced to the SSL3 OID and FHashAlg is ignored. No
		// scheme property follows on this path.
		if (FCryptoType == TSBRSAPublicKeyCryptoType.rsapktSSL3)
		{
			Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), 
				TBufferTypeConst.assign(SBConstants.SB_OID_SSL3), (byte)0);
		}
		else
		{
			// GetOIDByHashAlgorithm turns FHashAlg, which Initialize or LoadParameters set, into
			// the OID the provider expects.
			Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), 
				SBConstants.GetOIDByHashAlgorithm(FHashAlg), (byte)0);
			switch (FCryptoType)
			{
				case rsapktPKCS1:
					Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), 
						TBufferTypeConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1), (byte)0);
					break;
				case rsapktPSS:
					Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), 
						TBufferTypeConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PSS), (byte)0);
					// Each PSS extra is added only when nonzero. With all three left at their
					// Reset value of 0, only the scheme property is sent.
					if (FSaltSize != 0)	
						Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_SALT_SIZE), 
							SBCryptoProvUtils.GetBufferFromInteger(FSaltSize), (byte)0);
					if (FTrailerField != 0)
						Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD), 
							SBCryptoProvUtils.GetBufferFromInteger(FTrailerField), (byte)0);
					if (FMGFAlgorithm != 0)
						Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM), 
							SBConstants.GetOIDByAlgorithm(FMGFAlgorithm), (byte)0);
					break;	
				// The OAEP branch sends only the scheme. FStrLabel reaches the provider only
				// through SetStrLabel on an existing context.
				case rsapktOAEP:
					Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), 
						TBufferTypeConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_OAEP), (byte)0);
					break;	
			}
		}
	}

	/**
	 * Checks run in this order: signing support, RSA key type, secret key present, detached mode.
	 * A public-only key therefore fails with "Bad key material" before a non-detached request is
	 * rejected.
	 */
	protected void SignInit(boolean Detached)
	{
		TElCPParameters Params;
		
		try
		{
			if (!FSupportsSigning)
				throw new EElPublicKeyCryptoError("Unsupported operation");
			if (!(FKeyMaterial instanceof TElRSAKeyMaterial))
				throw new EElPublicKeyCryptoError("Bad key material");		
			if (!FKeyMaterial.GetSecretKey())
				throw new EElPublicKeyCryptoError("Bad key material");	
			if (!Detached)
				throw new EElPublicKeyCryptoError("Only detached signatures are supported");
			// Resetting the spool keeps output from an earlier operation out of this signature.
			FSpool = new byte[0];
			Params = new TElCPParameters();
			try
			{
				// Params must be filled before the provider is chosen, because
				// GetSuitableCryptoProvider receives them along with the operation and the
				// algorithm number.
				AdjustContextProps(Params);
				FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoSignDetached, 29697, Params).SignInit(29697, ((TElKeyMaterial)FKeyMaterial).FKey, Detached, Params, new TSBProgressFunc(), null);
			}
			finally
			{
				// Params is released in the finally block, so it is freed even when the provider
				// throws during SignInit.
				SBUtils.FreeAndNil(new Object[]{Params});
			}
		}
		catch (Throwable e)
		{
			// rethrow throws the original exception unchanged, including checked ones, without
			// wrapping it.
			throw rethrow(e);
		}
	}

	/**
	 * Feeds a chunk to the signing context. Any bytes the provider emits are appended to FSpool in
	 * two passes: a size query, then the real write at the current end of the spool.
	 */
	protected void SignUpdate(byte[] Buffer, int Index, int Size)
	{
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov;
		int OutSize, OldLen;
		byte[][] BufRef;
		int[] SizeRef;
		
		Prov = FContext.GetCryptoProvider();
		OutSize = 0;
		// the first call only reports the required output size
		SizeRef = new int[]{OutSize};
		Prov.SignUpdate(FContext, Buffer, Index, Size, new byte[][]{TmpBuf}, 0, SizeRef, null, new TSBProgressFunc(), null);
		// The size query's answer is an upper bound for the second call, which reports the count
		// it actually wrote back through SizeRef.
		OutSize = SizeRef[0];
		// A null spool counts as length 0, so the first Update after Init appends from offset 0.
		OldLen = FSpool != null ? FSpool.length : 0;
		// The spool grows by the reported size so that the provider can write just after the
		// OldLen bytes already gathered.
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + OutSize)], false, true);

		BufRef = new byte[][]{FSpool};
		SizeRef = new int[]{OutSize};
		// The buffer is passed inside an array so the provider can hand back a different array,
		// which the next line picks up.
		Prov.SignUpdate(FContext, Buffer, Index, Size, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
		FSpool = BufRef[0];
		OutSize = SizeRef[0];
		// The spool is trimmed to the bytes actually written. For example, 10 spooled bytes, 256
		// reported and 200 written give 266 and then 210 bytes.
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + OutSize)], false, true);
	}

	/**
	 * Completes the signature with the same size-then-write pattern, writes spool plus signature
	 * through WriteToOutput, then releases the context.
	 */
	protected void SignFinal()
	{
		TSBProgressFunc ProgressFunc;
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov;
		int SigSize, OldLen;
		byte[][] BufRef;
		int[] SizeRef;
		TElCustomCryptoContext[] Contexts;
		
		ProgressFunc = new TSBProgressFunc();
		if (FWorkingThread == null)
			ProgressFunc = new TSBProgressFunc();
		else 
			ProgressFunc = new TSBProgressFunc((TElPublicKeyCryptoWorkingThread)FWorkingThread, "ProgressHandler", new Class[]{long.class, long.class, TObject.class});
		Prov = FContext.GetCryptoProvider();
		SigSize = 0;
		SizeRef = new int[]{SigSize};
		Prov.SignFinal(FContext, new byte[][]{TmpBuf}, 0, SizeRef, null, new TSBProgressFunc(), null);
		SigSize = SizeRef[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + SigSize)], false, true);
		BufRef = new byte[][]{FSpool};
		SizeRef = new int[]{SigSize};
		Prov.SignFinal(FContext, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
		FSpool = BufRef[0];
		SigSize = SizeRef[0];
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + SigSize)], false, true);
		// The output is everything spooled by the Update calls followed by the final bytes, OldLen
		// + SigSize in total.
		WriteToOutput(FSpool, 0, OldLen + SigSize);
		// ReleaseCryptoContext takes the context inside an array so it can change the reference.
		// The value it leaves there is stored back into FContext.
		Contexts = new TElCustomCryptoContext[]{FContext};
		FContext.GetCryptoProvider().ReleaseCryptoContext(Contexts);
		FContext = Contexts[0];
	}

	/**
	 * Unlike SignInit, the key type is checked before the support flag, and no secret-key or
	 * public-key presence is required.
	 */
	protected void EncryptInit()
	{
		TElCPParameters Params;
		
		try
		{
			if (!(FKeyMaterial instanceof TElRSAKeyMaterial))
				throw new EElPublicKeyCryptoError("Bad key material");		
			if (!FSupportsEncryption)
				throw new EElPublicKeyCryptoError("Unsupported operation");
			FSpool = new byte[0];
			Params = new TElCPParameters();
			try
			{
				AdjustContextProps(Params);
				// Encryption is started with the key and parameters only. Scheme settings reach
				// the provider through Params.
				FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoEncrypt, 29697, Params).EncryptInit(29697, 0, ((TElKeyMaterial)FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);
			}
			finally
			{
				SBUtils.FreeAndNil(new Object[]{Params});
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Same two-pass append as SignUpdate: a size query, a grow, a write at OldLen, and a trim to
	 * the written count.
	 */
	protected void EncryptUpdate(byte[] Buffer, int Index, int Size)
	{
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov;
		int OutSize, OldLen;
		byte[][] BufRef;
		int[] SizeRef;
		
		Prov = FContext.GetCryptoProvider();
		OutSize = 0;
		SizeRef = new int[]{OutSize};
		Prov.EncryptUpdate(FContext, Buffer, Index, Size, new byte[][]{TmpBuf}, 0, SizeRef, null, new TSBProgressFunc(), null);
		OutSize = SizeRef[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + OutSize)], false, true);
		BufRef = new byte[][]{FSpool};
		SizeRef = new int[]{OutSize};
		Prov.EncryptUpdate(FContext, Buffer, Index, Size, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
		FSpool = BufRef[0];
		OutSize = SizeRef[0];
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + OutSize)], false, true);
	}

	/**
	 * Same ending as SignFinal. SigSize here holds the size of the final ciphertext piece.
	 */
	protected void EncryptFinal()
	{
		TSBProgressFunc ProgressFunc;
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov;
		int SigSize, OldLen;
		byte[][] BufRef;
		int[] SizeRef;
		TElCustomCryptoContext[] Contexts;
		
		ProgressFunc = new TSBProgressFunc();
		if (FWorkingThread == null)
			ProgressFunc = new TSBProgressFunc();
		else 
			ProgressFunc = new TSBProgressFunc((TElPublicKeyCryptoWorkingThread)FWorkingThread, "ProgressHandler", new Class[]{long.class, long.class, TObject.class});
		Prov = FContext.GetCryptoProvider();
		SigSize = 0;
		SizeRef = new int[]{SigSize};
		Prov.EncryptFinal(FContext, new byte[][]{TmpBuf}, 0, SizeRef, null, new TSBProgressFunc(), null);
		SigSize = SizeRef[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + SigSize)], false, true);
		BufRef = new byte[][]{FSpool};
		SizeRef = new int[]{SigSize};
		Prov.EncryptFinal(FContext, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
		FSpool = BufRef[0];
		SigSize = SizeRef[0];
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + SigSize)], false, true);
		// Ciphertext from all Update calls plus the final piece goes out in one WriteToOutput
		// call.
		WriteToOutput(FSpool, 0, OldLen + SigSize);
		Contexts = new TElCustomCryptoContext[]{FContext};
		// Releasing after output means a failure in WriteToOutput leaves FContext still set.
		FContext.GetCryptoProvider().ReleaseCryptoContext(Contexts);
		FContext = Contexts[0];
	}

	/**
	 * Decryption requires the secret part of the RSA key, checked after the support flag and key
	 * type.
	 */
	protected void DecryptInit()
	{
		TElCPParameters Params;
		
		try
		{
			if (!FSupportsEncryption)
				throw new EElPublicKeyCryptoError("Unsupported operation");
			if (!(FKeyMaterial instanceof TElRSAKeyMaterial))
				throw new EElPublicKeyCryptoError("Bad key material");		
			if (!FKeyMaterial.GetSecretKey())
				throw new EElPublicKeyCryptoError("Bad key material");	
			FSpool = new byte[0];
			Params = new TElCPParameters();
			try
			{
				AdjustContextProps(Params);
				// The algorithm number passed here is the same value IsAlgorithmSupported accepts
				// besides the 0..3 and 7..12 ranges.
				FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecrypt, 29697, Params).DecryptInit(29697, 0, ((TElKeyMaterial)FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);
			}
			finally
			{
				SBUtils.FreeAndNil(new Object[]{Params});
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Same two-pass append as SignUpdate, with decrypted bytes going into FSpool.
	 */
	protected void DecryptUpdate(byte[] Buffer, int Index, int Size)
	{
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov;
		int OutSize, OldLen;
		byte[][] BufRef;
		int[] SizeRef;
		
		Prov = FContext.GetCryptoProvider();
		OutSize = 0;
		SizeRef = new int[]{OutSize};
		Prov.DecryptUpdate(FContext, Buffer, Index, Size, new byte[][]{TmpBuf}, 0, SizeRef, null, new TSBProgressFunc(), null);
		OutSize = SizeRef[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + OutSize)], false, true);
		BufRef = new byte[][]{FSpool};
		SizeRef = new int[]{OutSize};
		Prov.DecryptUpdate(FContext, Buffer, Index, Size, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
		FSpool = BufRef[0];
		OutSize = SizeRef[0];
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + OutSize)], false, true);
	}

	/**
	 * Same ending as SignFinal. The spooled plaintext plus the final piece are written and the
	 * context is released.
	 */
	protected void DecryptFinal()
	{
		TSBProgressFunc ProgressFunc;
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov;
		int SigSize, OldLen;
		byte[][] BufRef;
		int[] SizeRef;
		TElCustomCryptoContext[] Contexts;
		
		ProgressFunc = new TSBProgressFunc();
		if (FWorkingThread == null)
			ProgressFunc = new TSBProgressFunc();
		else 
			ProgressFunc = new TSBProgressFunc((TElPublicKeyCryptoWorkingThread)FWorkingThread, "ProgressHandler", new Class[]{long.class, long.class, TObject.class});
		Prov = FContext.GetCryptoProvider();
		SigSize = 0;
		SizeRef = new int[]{SigSize};
		Prov.DecryptFinal(FContext, new byte[][]{TmpBuf}, 0, SizeRef, null, new TSBProgressFunc(), null);
		SigSize = SizeRef[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + SigSize)], false, true);
		BufRef = new byte[][]{FSpool};
		SizeRef = new int[]{SigSize};
		Prov.DecryptFinal(FContext, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
		FSpool = BufRef[0];
		SigSize = SizeRef[0];
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + SigSize)], false, true);
		WriteToOutput(FSpool, 0, OldLen + SigSize);
		Contexts = new TElCustomCryptoContext[]{FContext};
		FContext.GetCryptoProvider().ReleaseCryptoContext(Contexts);
		FContext = Contexts[0];
	}

	/**
	 * Verification needs the public part of the key. The signature goes to the provider at init,
	 * so later Update calls feed only the signed data.
	 */
	protected void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
	{
		TElCPParameters Params;
		
		try
		{
			if (!(FKeyMaterial instanceof TElRSAKeyMaterial))
				throw new EElPublicKeyCryptoError("Bad key material");	
			if (!FKeyMaterial.GetPublicKey())
				throw new EElPublicKeyCryptoError("Bad key material");	
			if (!FSupportsSigning)
				throw new EElPublicKeyCryptoError("Unsupported operation");
			FSpool = new byte[0];
			Params = new TElCPParameters();
			try
			{
				AdjustContextProps(Params);
				// GetSuitableCryptoProvider is asked for the detached verify operation, matching
				// SignInit, which accepts only detached signatures.
				FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoVerifyDetached, 29697, Params).VerifyInit(29697, ((TElKeyMaterial)FKeyMaterial).FKey, Signature, Index, SigSize, Params, new TSBProgressFunc(), null);
			}
			finally
			{
				SBUtils.FreeAndNil(new Object[]{Params});
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Same two-pass append as SignUpdate. Any bytes the provider reports during verification are
	 * spooled but not written anywhere.
	 */
	protected void VerifyUpdate(byte[] Buffer, int Index, int Size)
	{
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov;
		int OutSize, OldLen;
		byte[][] BufRef;
		int[] SizeRef;
		
		Prov = FContext.GetCryptoProvider();
		OutSize = 0;
		SizeRef = new int[]{OutSize};
		Prov.VerifyUpdate(FContext, Buffer, Index, Size, new byte[][]{TmpBuf}, 0, SizeRef, null, new TSBProgressFunc(), null);
		OutSize = SizeRef[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + OutSize)], false, true);
		BufRef = new byte[][]{FSpool};
		SizeRef = new int[]{OutSize};
		Prov.VerifyUpdate(FContext, Buffer, Index, Size, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
		FSpool = BufRef[0];
		OutSize = SizeRef[0];
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + OutSize)], false, true);
	}

	/**
	 * Maps the provider's integer result to a verification result and releases the context.
	 * Nothing is passed to WriteToOutput here.
	 */
	protected TSBPublicKeyVerificationResult VerifyFinal()
	{
		TSBPublicKeyVerificationResult result;
		TSBProgressFunc ProgressFunc;
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov;
		int OutSize, OldLen, R;
		byte[][] BufRef;
		int[] SizeRef;
		TElCustomCryptoContext[] Contexts;
	
		result = TSBPublicKeyVerificationResult.pkvrSuccess;
		ProgressFunc = new TSBProgressFunc();
		if (FWorkingThread == null)
			ProgressFunc = new TSBProgressFunc();
		else
			ProgressFunc = new TSBProgressFunc((TElPublicKeyCryptoWorkingThread)FWorkingThread, "ProgressHandler", new Class[]{long.class, long.class, TObject.class});
		Prov = FContext.GetCryptoProvider();
		OutSize = 0;
		SizeRef = new int[]{OutSize};
		Prov.VerifyFinal(FContext, new byte[][]{TmpBuf}, 0, SizeRef, null, new TSBProgressFunc(), null);
		OutSize = SizeRef[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[(OldLen + OutSize)], false, true);
		BufRef = new byte[][]{FSpool};
		SizeRef = new int[]{OutSize};
		// Only the second VerifyFinal call's return value is used. The size-query call's return
		// value is ignored.
		R = Prov.VerifyFinal(FContext, BufRef, OldLen, SizeRef, null, new TSBProgressFunc(), null);
		FSpool = BufRef[0];
		OutSize = SizeRef[0];
		// Codes 0, 1 and 2 map to success, invalid signature and key not found. Any other value,
		// including a negative one, gives pkvrFailure.
		if (R >= 0)
		{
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
					break;	
			}
		}
		else
			result = TSBPublicKeyVerificationResult.pkvrFailure;
			
		// The context is released on every path that reaches here, whatever the verification
		// outcome.
		Contexts = new TElCustomCryptoContext[]{FContext};
		FContext.GetCryptoProvider().ReleaseCryptoContext(Contexts);
		FContext = Contexts[0];
		return result;
	}

	/**
	 * Validates the request and returns the RSA modulus length in bytes, the same for every
	 * operation that passes the checks.
	 */
	protected int EstimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation)
	{
		int result;
		
		try
		{
			result = 0;
			// operation ordinals 2 and 4 are the non-detached sign and verify operations
			if ((Operation.fpcOrdinal() == 2 || Operation.fpcOrdinal() == 4) && 
				(this.GetCryptoType() == TSBRSAPublicKeyCryptoType.rsapktPKCS1 || this.GetCryptoType() == TSBRSAPublicKeyCryptoType.rsapktPSS))
				throw new EElPublicKeyCryptoError("Only detached signatures are supported");

			// The key-type check comes after the non-detached check, so a PKCS1 or PSS
			// non-detached request fails first with that message.
			if (!(GetKeyMaterial() instanceof TElRSAKeyMaterial))
				throw new EElPublicKeyCryptoError("Bad key material");
			// unsigned check: operation ordinal below 2
			if ((Operation.fpcOrdinal() ^ 0x80000000) < -2147483646 && 
				((int)(GetKeyMaterial().GetBits()) >>> 3) < InSize)
				throw new EElPublicKeyCryptoError("Input is too long");

			// Ordinal 2 with PKCS1 or PSS already threw above, so this applies to the other scheme
			// types. With a 2048-bit key, 256 - 11 = 245 bytes is the most accepted.
			if (Operation.fpcOrdinal() == 2 && GetInputIsHash() && 
				((int)(GetKeyMaterial().GetBits() >>> 3) - 11) < InSize)
				throw new EElPublicKeyCryptoError("Input is too long");

			// Adding 7 rounds up to whole bytes. A 2048-bit key gives 2055 >>> 3 = 256, and a
			// 2047-bit key gives 2054 >>> 3 = 256.
			result = (int)(GetKeyMaterial().GetBits() + 7) >>> 3;
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
 	}	

	/**
	 * Besides the two ranges it accepts 29697, the algorithm number every Init method passes to
	 * the provider.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg)
	{
		boolean result;
		
		result = false;
		
		// unsigned range checks: Alg in 0..3 or 7..12
		if (((Alg ^ 0x80000000) < -2147483644) || 
			(((Alg - 7) ^ 0x80000000) < -2147483642) || 
			(Alg == 29697))						
			result = true;
		return result;
	}		

	/**
	 * Accepts exactly twelve OIDs, compared by content. The PSS and OAEP OIDs are among them,
	 * alongside the PKCS1-style ones.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
	{
		boolean result;
		
		result = false;
		if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION)) || 
			SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_MD2_RSAENCRYPTION)) || 
			SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_MD5_RSAENCRYPTION)) || 
			SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) ||
			SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) || 
			SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) || 
			SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) || 
			SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) || 
			SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA512_RSAENCRYPTION)) || 
			SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAPSS)) || 
			SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAOAEP)) || 
			SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160_ISO9796)))
			result = true;
		return result;
	}
	
	/**
	 * The name is a fixed string whatever class is passed in.
	 */
	protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
	{
		String result;
		
		result = "";
		result = "RSA";	
		return result;
	}

	/**
	 * The description is a fixed string whatever class is passed in.
	 */
	protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
	{
		String result;
		
		result = "";
		result = "Implements base RSA encrypting and signing functionality";	
		return result;
	}

	/**
	 * Restores scheme defaults: PKCS1, binary encodings, algorithm prefix on, zeroed PSS extras
	 * and both support flags off. FOID, FHashAlg and the key material are left alone, so the
	 * caller must set them.
	 */
	protected void Reset()
	{
		FSupportsEncryption = false;
		FSupportsSigning = false;
		FInputIsHash = false;
		FUseAlgorithmPrefix = true;
		FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPKCS1;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FHashFuncOID = SBUtils.EmptyBuffer();
		FSaltSize = 0;
		FMGFAlgorithm = 0;
		FTrailerField = 0;
		FStrLabel = "";
	}
	
	/**
	 * Passes a null manager to the three-argument form.
	 */
	protected void Initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
	{
		Initialize(OID, null, CryptoProvider);
	}

	/**
	 * Passes a null manager to the three-argument form.
	 */
	protected void Initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
	{
		Initialize(Alg, null, CryptoProvider);
	}

	/**
	 * Defaults to the plain RSA encryption OID, which selects PKCS1 with both signing and
	 * encryption.
	 */
	protected void Initialize(TElCustomCryptoProvider CryptoProvider)
	{
		Initialize(TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION), CryptoProvider);
		FHashFuncOID = SBUtils.EmptyBuffer();
	}

	/**
	 * super.Initialize has to run before Reset, since Reset assigns fields that the base class
	 * also holds, such as FInputEncoding.
	 */
	protected void Initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		try
		{
			super.Initialize(Manager, CryptoProvider);
			
			Reset();
			FHashFuncOID = SBUtils.EmptyBuffer();
			FOID = OID;
			FSaltSize = 0;
			FMGFAlgorithm = 0;
			FTrailerField = 0;
			// These eleven OIDs all select PKCS1 with signing and encryption. Any other OID must
			// be PSS or OAEP, or the method throws.
			if (!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION)) && 
				!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) &&
				!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) && 
				!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_MD2_RSAENCRYPTION)) && 
				!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_MD5_RSAENCRYPTION)) && 
				!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSA)) && 
				!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) && 
				!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) && 
				!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) && 
				!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA512_RSAENCRYPTION)) &&
				!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160_ISO9796)))
			{
				// The PSS OID allows signing only.
				if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAPSS)))
				{
					FSupportsSigning = true;
					FSupportsEncryption = false;
					FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPSS;
				}
				else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAOAEP)))
				{
					FSupportsSigning = false;
					FSupportsEncryption = true;
					FCryptoType = TSBRSAPublicKeyCryptoType.rsapktOAEP;
				}
				else
					throw new EElPublicKeyCryptoError(SBStrUtils.Format("Unsupported algorithm: %s",
						new Object[]{SBStrUtils.OIDToStr(OID)}));
			}
			else
			{
				FSupportsSigning = true;
				FSupportsEncryption = true;
				FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPKCS1;
			}
			// The hash comes from the OID's signature algorithm. For the plain RSA encryption OID
			// it is whatever GetHashAlgorithmBySigAlgorithm returns for that algorithm.
			FHashAlg = SBConstants.GetHashAlgorithmBySigAlgorithm(SBConstants.GetAlgorithmByOID(OID, false));
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Algorithm numbers in the PKCS1 ranges allow both operations, 11 means PSS and 12 means OAEP.
	 * Any other number leaves FOID empty and throws.
	 */
	protected void Initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		try
		{
			super.Initialize(Manager, CryptoProvider);
			
			Reset();
			FHashFuncOID = SBUtils.EmptyBuffer();
			FOID = SBUtils.EmptyBuffer();
			// unsigned range checks: Alg in 0..3 or 7..10, or Alg 13 or 33
			if (((Alg ^ 0x80000000) < -2147483644) || 
				(((Alg - 7) ^ 0x80000000) < -2147483644) || 
				(Alg - 7 == 6) || (Alg - 7 == 26))
			{
				FSupportsSigning = true;
				FSupportsEncryption = true;
				// The public-key OID table is tried first, and the signature OID table is used
				// when it returns nothing.
				FOID = SBConstants.GetOIDByPKAlgorithm(Alg);
				if ((FOID != null ? FOID.length : 0) == 0)
					FOID = SBConstants.GetOIDBySigAlgorithm(Alg);
				FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPKCS1;
			}
			else if (Alg == 11)
			{
				FSupportsSigning = true;
				FSupportsEncryption = false;
				FOID = TBufferTypeConst.assign(SBConstants.SB_OID_RSAPSS);
				FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPSS;
			}
			else if (Alg == 12)
			{
				FSupportsSigning = false;
				FSupportsEncryption = true;
				FOID = TBufferTypeConst.assign(SBConstants.SB_OID_RSAOAEP);
				FCryptoType = TSBRSAPublicKeyCryptoType.rsapktOAEP;
			}
			// For example, Alg 5 matches no branch, FOID stays empty, and the error reads
			// "Unsupported algorithm: 5".
			if (!SBUtils.CompareContent(FOID, SBUtils.EmptyBuffer()))
				FHashAlg = SBConstants.GetHashAlgorithmBySigAlgorithm(Alg);
			else
				throw new EElPublicKeyCryptoError(SBStrUtils.Format("Unsupported algorithm: %d", new Object[]{Alg}));
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Same default OID as the single-provider form, with the manager passed through.
	 */
	protected void Initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		Initialize(TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION), Manager, CryptoProvider);
		FHashFuncOID = SBUtils.EmptyBuffer();
	}
	
	public boolean GetSupportsEncryption()
	{
		boolean result;
		
		result = FSupportsEncryption;
		return result;
	}

	public boolean GetSupportsSigning()
	{
		boolean result;
		
		result = FSupportsSigning;
		return result;
	}

	/**
	 * While FBusy is set the call does nothing, so the key cannot change during an operation and a
	 * wrong type is not even reported.
	 */
	public void SetKeyMaterial(TElPublicKeyMaterial Material)
	{
		try
		{
			if (!FBusy)
			{
				if (!(Material instanceof TElRSAKeyMaterial))
					throw new EElPublicKeyCryptoError("Bad key material");		
				FKeyMaterial = Material;
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Both flags are set to true and then one is cleared for PSS or OAEP, so PKCS1 and SSL3 allow
	 * both operations. Ignored while busy.
	 */
	public final void SetCryptoType(TSBRSAPublicKeyCryptoType Value)
	{
		if (!FBusy)
		{
			FCryptoType = Value;
			this.FSupportsEncryption = true;
			this.FSupportsSigning = true;
			switch (Value)
			{
				case rsapktPSS:
					this.FSupportsEncryption = false;
					break;
				case rsapktOAEP:
					this.FSupportsSigning = false;
					break;
				case rsapktSSL3:
					// The SSL3 case changes only the hash property. The second switch has no SSL3
					// case, so the scheme property of an existing context is left as it was.
					if (FContext != null)
						FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), 
							TBufferTypeConst.assign(SBConstants.SB_OID_SSL3));
					break;	
			}
			// Updating the live context keeps it in step with the fields that AdjustContextProps
			// would send at the next Init.
			if (FContext != null)
			{
				switch (FCryptoType)
				{
					case rsapktPKCS1:
						FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), 
							TBufferTypeConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1));
						break;
					case rsapktPSS:
						FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), 
							TBufferTypeConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PSS));						
						break;
					case rsapktOAEP:
						FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), 
							TBufferTypeConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_OAEP));						
						break;
				}
			}
		}
	}

	/**
	 * Ignored while busy. Otherwise the field is updated and the live context gets the same
	 * boolean.
	 */
	public final void SetUseAlgorithmPrefix(boolean Value)
	{
		if (!FBusy)
		{
			FUseAlgorithmPrefix = Value;
			if (FContext != null)
			{
				FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX), 
					SBCryptoProvUtils.GetBufferFromBool(Value));
			}
		}
	}

	/**
	 * The field keeps a clone of the value, while the context receives the caller's array itself.
	 */
	public final void SetHashFuncOID(byte[] Value)
	{
		if (!FBusy)
		{
			FHashFuncOID = SBUtils.CloneBuffer(Value);
			if (FContext != null)
				FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID), Value);
		}
	}

	/**
	 * Returns the cached field while busy or when there is no context. Otherwise it reads the salt
	 * size from the context and caches it first.
	 */
	public final int GetSaltSize()
	{
		int result;
		
		result = FSaltSize;
		if (!FBusy && FContext != null)
		{
			FSaltSize = SBCryptoProvUtils.GetIntegerPropFromBuffer(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_SALT_SIZE), null), 0);
			result = FSaltSize;
		}
		return result;
	}

	/**
	 * Ignored while busy. Otherwise the value is cached and pushed to any live context as an
	 * integer buffer.
	 */
	public final void SetSaltSize(int Value)
	{
		if (!FBusy)
		{
			FSaltSize = Value;
			if (FContext != null)
				FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_SALT_SIZE), 
					SBCryptoProvUtils.GetBufferFromInteger(FSaltSize));
		}
	}

	/**
	 * Refreshes from the context the same way GetSaltSize does, converting the label property's
	 * bytes to a string.
	 */
	public final String GetStrLabel()
	{
		String result;
		
		result = "";
		result = FStrLabel;
		if (!FBusy && FContext != null)
		{
			FStrLabel = SBUtils.StringOfBytes(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_STR_LABEL), null));
			result = FStrLabel;
		}
		return result;
	}

	/**
	 * The label travels to the context as the bytes from BytesOfString.
	 */
	public final void SetStrLabel(String Value)
	{
		if (!FBusy)
		{
			FStrLabel = Value;
			if (FContext != null)
				FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_STR_LABEL), 
					SBUtils.BytesOfString(FStrLabel));
		}
	}

	/**
	 * Refreshes from the context the same way GetSaltSize does.
	 */
	public final int GetTrailerField()
	{
		int result;
		
		result = FTrailerField;
		if (!FBusy && FContext != null)
		{
			FTrailerField = SBCryptoProvUtils.GetIntegerPropFromBuffer(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD), null), 0);
			result = FTrailerField;
		}
		return result;
	}

	/**
	 * Ignored while busy. Otherwise the value is cached and pushed to any live context.
	 */
	public final void SetTrailerField(int Value)
	{
		if (!FBusy)
		{
			FTrailerField = Value;
			if (FContext != null)
				FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD), 
					SBCryptoProvUtils.GetBufferFromInteger(FTrailerField));
		}
	}

	/**
	 * The context stores the mask function as an OID, which GetAlgorithmByOID maps back to an
	 * algorithm number before caching.
	 */
	public final int GetMGFAlgorithm()
	{
		int result;
		
		result = FMGFAlgorithm;
		if (!FBusy && FContext != null)
		{
			FMGFAlgorithm = SBConstants.GetAlgorithmByOID(
				FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM), null), false);
			result = FMGFAlgorithm;
		}
		return result;
	}

	/**
	 * The number is turned into an OID with GetOIDByAlgorithm before it reaches the context.
	 */
	public final void SetMGFAlgorithm(int Value)
	{
		if (!FBusy)
		{
			FMGFAlgorithm = Value;
			if (FContext != null)
				FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM), 
					SBConstants.GetOIDByAlgorithm(FMGFAlgorithm));
		}
	}

	/**
	 * Each constructor runs the matching Initialize, so an unsupported OID or number throws from
	 * the constructor.
	 */
	public TElRSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
	{
		super();
		Initialize(OID, null, CryptoProvider);
	}

	public TElRSAPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
	{
		super();
		Initialize(Alg, null, CryptoProvider);
	}

	public TElRSAPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
	{
		super();
		Initialize(CryptoProvider);
	}

	public TElRSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super();
		Initialize(OID, Manager, CryptoProvider);
	}

	public TElRSAPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super();
		Initialize(Alg, Manager, CryptoProvider);
	}

	public TElRSAPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super();
		Initialize(Manager, CryptoProvider);
	}

	/**
	 * A null provider is passed, which leaves provider choice to GetSuitableCryptoProvider at each
	 * Init.
	 */
	public TElRSAPublicKeyCrypto()
	{
		super();
		TElCustomCryptoProvider Prov = null;
		
		Initialize(Prov);		
	}

	public void Destroy()
	{		
		super.Destroy();
	}
	
	/**
	 * Copies settings from a parsed identifier. The setters do nothing while busy, so loading
	 * during an operation has no effect.
	 */
	public void LoadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
		try
		{
			if (AlgorithmIdentifier instanceof TElRSAAlgorithmIdentifier)
			{
				SetHashAlgorithm(((TElRSAAlgorithmIdentifier)AlgorithmIdentifier).GetHashAlgorithm());
			}
			else if (AlgorithmIdentifier instanceof TElRSAOAEPAlgorithmIdentifier)
			{
				SetHashAlgorithm(((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).GetHashAlgorithm());
				SetStrLabel(((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).GetStrLabel());
				SetMGFAlgorithm(((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).GetMGF());
			}
			else if (AlgorithmIdentifier instanceof TElRSAPSSAlgorithmIdentifier)
			{
				SetHashAlgorithm(((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).GetHashAlgorithm());
				SetSaltSize(((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).GetSaltSize());
				SetTrailerField(((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).GetTrailerField());
				SetMGFAlgorithm(((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).GetMGF());
			}
			else
				throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Writes the current settings into the identifier. The getters used here can first refresh the
	 * cached fields from a live context.
	 */
	public void SaveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
		try
		{
			if (AlgorithmIdentifier instanceof TElRSAAlgorithmIdentifier)
			{
				((TElRSAAlgorithmIdentifier)AlgorithmIdentifier).SetHashAlgorithm(GetHashAlgorithm());
			}
			else if (AlgorithmIdentifier instanceof TElRSAOAEPAlgorithmIdentifier)
			{
				((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).SetHashAlgorithm(GetHashAlgorithm());
				((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).SetStrLabel(GetStrLabel());
				((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).SetMGF(GetMGFAlgorithm());
			}
			else if (AlgorithmIdentifier instanceof TElRSAPSSAlgorithmIdentifier)
			{
				((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).SetHashAlgorithm(GetHashAlgorithm());
				((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).SetSaltSize(GetSaltSize());
				((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).SetTrailerField(GetTrailerField());
				((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).SetMGF(GetMGFAlgorithm());
			}
			else
				throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Decrypts a wrapped key with this RSA key. Only a result whose algorithm class is 1 or 2 is
	 * accepted, and it is wrapped as symmetric key material.
	 */
	public TElKeyMaterial DecryptKey(byte[] EncKey, int EncKeyStartIndex,
		int EncKeySize, byte[] EncKeyAlgOID, byte[] EncKeyAlgParams)
	{
		TElKeyMaterial result;
		TElCustomCryptoKey DecryptedKey;
		TElCustomCryptoProvider Prov;	
		TElCustomCryptoKey[] tmp;
		TElCustomCryptoProvider tmpProv;
		
		try
		{
			result = null;
			// The provider is chosen without parameters, so no scheme settings from
			// AdjustContextProps take part in the choice.
			Prov = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecryptKey, 29697, null);
			DecryptedKey = Prov.DecryptKey(
				EncKey, EncKeyStartIndex, EncKeySize, EncKeyAlgOID, EncKeyAlgParams, 
				((TElKeyMaterial)GetKeyMaterial()).FKey, 
				SBConstants.GetOIDByAlgorithm(((TElKeyMaterial)GetKeyMaterial()).FKey.GetAlgorithm()), SBUtils.EmptyBuffer(), null, new TSBProgressFunc(), null);
			// unsigned check: algorithm class other than 1 or 2
			if (((DecryptedKey.GetCryptoProvider().GetAlgorithmClass(DecryptedKey.GetAlgorithm()) - 1) ^ 0x80000000) >= -2147483646)
			{
				// The rejected key is released before the exception, so it does not outlive this
				// call.
				tmpProv = DecryptedKey.GetCryptoProvider();
				tmp = new TElCustomCryptoKey[]{DecryptedKey};
				tmpProv.ReleaseKey(tmp);
				DecryptedKey = tmp[0];
				throw new EElPublicKeyCryptoError("Unsupported key material");
			}
			result = new TElSymmetricKeyMaterial(DecryptedKey, null);
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public TSBRSAPublicKeyCryptoType GetCryptoType()
	{
		TSBRSAPublicKeyCryptoType result;
		
		result = FCryptoType;
		return result;
	}

	public boolean GetUseAlgorithmPrefix()
	{
		boolean result;
		
		result = FUseAlgorithmPrefix;
		return result;
	}

	/**
	 * Returns the stored array itself, which SetHashFuncOID built as a clone of its argument.
	 */
	public byte[] GetHashFuncOID()
	{
		byte[] result;
		
		result = new byte[0];
		result = FHashFuncOID;
		return result;
	}

	/**
	 * Delegates to the base class's static dispatcher with the given class.
	 */
	protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, int Alg)
	{
		return TElPublicKeyCrypto.IsAlgorithmSupported(c, Alg);
	}

	protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
	{
		return TElPublicKeyCrypto.IsAlgorithmSupported(c, OID);
	}

	protected static String GetName(Class<? extends TElPublicKeyCrypto> c)
	{
		return TElPublicKeyCrypto.GetName(c);
	}

	protected static String GetDescription(Class<? extends TElPublicKeyCrypto> c)
	{
		return TElPublicKeyCrypto.GetDescription(c);
	}

	/**
	 * Static target that the OID-and-provider Create resolves by name.
	 */
	public static TElRSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElRSAPublicKeyCrypto(OID, CryptoProvider);
	}
	/**
	 * Class.forName("[B") yields the class object for byte[], which is why this overload declares
	 * ClassNotFoundException.
	 */
	public static TElRSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		CreateOidFactory factory = new CreateOidFactory(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TElCustomCryptoProvider.class});
		return factory.invoke(OID, CryptoProvider);
	}
	public static TElRSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElRSAPublicKeyCrypto(Alg, CryptoProvider);
	}
	/**
	 * Looks up the static method named "Create__fpcvirtualclassmethod__" on c with an int
	 * parameter.
	 */
	public static TElRSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider)
	{
		CreateAlgFactory factory = new CreateAlgFactory(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TElCustomCryptoProvider.class});
		return factory.invoke(Alg, CryptoProvider);
	}
	public static TElRSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElRSAPublicKeyCrypto(CryptoProvider);
	}
	/**
	 * Looks up the provider-only static method on c.
	 */
	public static TElRSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider)
	{
		CreateProviderFactory factory = new CreateProviderFactory(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProvider.class});
		return factory.invoke(CryptoProvider);
	}
	public static TElRSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElRSAPublicKeyCrypto(OID, Manager, CryptoProvider);
	}
	/**
	 * Same reflective lookup as the OID-and-provider Create, adding the manager parameter type.
	 */
	public static TElRSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		CreateOidManagerFactory factory = new CreateOidManagerFactory(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
		return factory.invoke(OID, Manager, CryptoProvider);
	}
	public static TElRSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElRSAPublicKeyCrypto(Alg, Manager, CryptoProvider);
	}
	/**
	 * Looks up the algorithm-number static method with a manager on c.
	 */
	public static TElRSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		CreateAlgManagerFactory factory = new CreateAlgManagerFactory(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
		return factory.invoke(Alg, Manager, CryptoProvider);
	}
	public static TElRSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElRSAPublicKeyCrypto(Manager, CryptoProvider);
	}
	/**
	 * Looks up the manager-and-provider static method on c.
	 */
	public static TElRSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		CreateManagerFactory factory = new CreateManagerFactory(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
		return factory.invoke(Manager, CryptoProvider);
	}
	public static TElRSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
	{
		return new TElRSAPublicKeyCrypto();
	}
	/**
	 * Looks up the no-argument static method on c and calls it with an empty argument array.
	 */
	public static TElRSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c)
	{
		CreateDefaultFactory factory = new CreateDefaultFactory(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class});
		return factory.invoke();
	}
	static
	{
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper()
	{
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The generic cast is erased at runtime, so the original Throwable is thrown as is. The
		// RuntimeException return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}

	/**
	 * Each factory class wraps FpcBaseProcVarType for one Create signature and exposes a typed
	 * invoke.
	 */
	private final static class CreateOidFactory extends FpcBaseProcVarType
	{
		public CreateOidFactory(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateOidFactory(TMethod meth)
		{
			super(meth);
		}
		public CreateOidFactory()
		{
		}
		
		/**
		 * Packs the arguments in declared order into an Object array and casts the call's result
		 * to this class.
		 */
		public final TElRSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider)
		{
			Object[] args = new Object[2];
			args[0] = OID;
			args[1] = CryptoProvider;
			return (TElRSAPublicKeyCrypto) invokeObjectFunc(args);
		}
	}

	private final static class CreateAlgFactory extends FpcBaseProcVarType
	{
		public CreateAlgFactory(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateAlgFactory(TMethod meth)
		{
			super(meth);
		}
		public CreateAlgFactory()
		{
		}
		
		/**
		 * The int is boxed into the argument array.
		 */
		public final TElRSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider)
		{
			Object[] args = new Object[2];
			args[0] = Alg;
			args[1] = CryptoProvider;
			return (TElRSAPublicKeyCrypto) invokeObjectFunc(args);
		}
	}

	private final static class CreateProviderFactory extends FpcBaseProcVarType
	{
		public CreateProviderFactory(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateProviderFactory(TMethod meth)
		{
			super(meth);
		}
		public CreateProviderFactory()
		{
		}
		
		/**
		 * Passes the single provider argument through invokeObjectFunc.
		 */
		public final TElRSAPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider)
		{
			Object[] args = new Object[1];
			args[0] = CryptoProvider;
			return (TElRSAPublicKeyCrypto) invokeObjectFunc(args);
		}
	}

	private final static class CreateOidManagerFactory extends FpcBaseProcVarType
	{
		public CreateOidManagerFactory(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateOidManagerFactory(TMethod meth)
		{
			super(meth);
		}
		public CreateOidManagerFactory()
		{
		}
		
		/**
		 * Packs OID, manager and provider in that order.
		 */
		public final TElRSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			Object[] args = new Object[3];
			args[0] = OID;
			args[1] = Manager;
			args[2] = CryptoProvider;
			return (TElRSAPublicKeyCrypto) invokeObjectFunc(args);
		}
	}

	private final static class CreateAlgManagerFactory extends FpcBaseProcVarType
	{
		public CreateAlgManagerFactory(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateAlgManagerFactory(TMethod meth)
		{
			super(meth);
		}
		public CreateAlgManagerFactory()
		{
		}
		
		/**
		 * Packs the boxed algorithm number, manager and provider in that order.
		 */
		public final TElRSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			Object[] args = new Object[3];
			args[0] = Alg;
			args[1] = Manager;
			args[2] = CryptoProvider;
			return (TElRSAPublicKeyCrypto) invokeObjectFunc(args);
		}
	}

	private final static class CreateManagerFactory extends FpcBaseProcVarType
	{
		public CreateManagerFactory(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateManagerFactory(TMethod meth)
		{
			super(meth);
		}
		public CreateManagerFactory()
		{
		}
		
		/**
		 * Packs manager and provider in that order.
		 */
		public final TElRSAPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			Object[] args = new Object[2];
			args[0] = Manager;
			args[1] = CryptoProvider;
			return (TElRSAPublicKeyCrypto) invokeObjectFunc(args);
		}
	}

	private final static class CreateDefaultFactory extends FpcBaseProcVarType
	{
		public CreateDefaultFactory(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateDefaultFactory(TMethod meth)
		{
			super(meth);
		}
		public CreateDefaultFactory()
		{
		}
		
		/**
		 * Calls through with no arguments.
		 */
		public final TElRSAPublicKeyCrypto invoke()
		{
			Object[] args = new Object[0];
			return (TElRSAPublicKeyCrypto) invokeObjectFunc(args);
		}
	}

}
