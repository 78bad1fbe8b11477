/*
 * Signs and verifies data with DSA keys by handing the work to a crypto provider. A call to
 * SignInit or VerifyInit checks the key material, picks a provider for the operation, and opens
 * the context kept in FContext. Each SignUpdate or VerifyUpdate call passes a chunk to that
 * context and appends what the provider returns to FSpool. SignFinal or VerifyFinal then appends
 * the provider's final output, writes the whole of FSpool to the output, and releases the context,
 * so calls must run in the order Init, any number of Updates, then Final. The static Create
 * methods build instances by calling a factory chosen by class, and EncodeSignature and
 * DecodeSignature convert between a whole signature and its separate R and S parts through SBDSA.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * The type checks in SetKeyMaterial, SignInit and VerifyInit keep FKeyMaterial a TElDSAKeyMaterial
 * while an operation runs.
 */
public class TElDSAPublicKeyCrypto extends TElPublicKeyCrypto 
{
    /**
     * Algorithm OID chosen during Initialize. The OID overload stores it before checking support,
     * so it is set even when that check throws.
     */
    protected byte[] FOID;
    /**
     * Collects provider output between an Init call and its Final call. SignInit and VerifyInit
     * set it to an empty array, and the Final methods write all of it out in one call.
     */
    protected byte[] FSpool;
    
	/**
	 * Opens a signing context. Detached only selects the operation code and is also passed to the
	 * provider.
	 */
	protected void SignInit(boolean Detached)
	{
		TSBPublicKeyOperation Op;

		try
		{
			// A null or non-DSA material fails this instanceof test, so GetSecretKey below is
			// called only on DSA material.
			if (!(FKeyMaterial instanceof TElDSAKeyMaterial))
				throw new EElPublicKeyCryptoError("Bad key material");
			if (!FKeyMaterial.GetSecretKey())
				throw new EElPublicKeyCryptoError("Bad key material");

			// Emptied here so output left from an earlier operation is not written by the next
			// SignFinal.
			FSpool = new byte[0];

			TElCPParameters Params = new TElCPParameters();
			try
			{
				// Params carries the properties for the provider context, including the
				// hash-algorithm entry added by this class's AdjustContextProps.
				AdjustContextProps(Params);
				if (!Detached)
					Op = TSBPublicKeyOperation.pkoSign;
				else
					Op = TSBPublicKeyOperation.pkoSignDetached;

				// The same algorithm code 29698 selects the provider and opens the context. If
				// either call throws, FContext keeps its previous value.
				FContext = GetSuitableCryptoProvider(Op, 29698, Params).SignInit(29698, 
					((TElKeyMaterial)FKeyMaterial).FKey, Detached, Params, new TSBProgressFunc(), null);
			}
			finally
			{
				// FreeAndNil takes a one-element array as a by-reference slot, and Params is read
				// back from it. This runs whether or not the provider call succeeded.
				Object[] paramsRef = new Object[]{Params};
				SBUtils.FreeAndNil(paramsRef);
				Params = (TElCPParameters) paramsRef[0];
			}
		}
		catch (Throwable e)
		{
			// Passes the throwable on unchanged. Checked exceptions are not wrapped.
			throw rethrow(e);
		}
	}

    /**
     * Nothing is written to the output here. The provider's output for this chunk is only added to
     * FSpool, and FContext must come from SignInit.
     */
    protected void SignUpdate(byte[] Buffer, int Index, int Size) {
        byte[] TmpBuf;
        int OutSize;
        int OldLen;
        TElCustomCryptoProvider Prov;
        byte[][] bufRef;
        int[] sizeRef;

        TmpBuf = new byte[0];
        Prov = FContext.GetCryptoProvider();
        OutSize = 0;
        // first call only queries the output size
        bufRef = new byte[][]{TmpBuf};
        sizeRef = new int[]{OutSize};
        // The second call below fills the space whose size this call returns in sizeRef.
        Prov.SignUpdate(FContext, Buffer, Index, Size, bufRef, 0, sizeRef, null, new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        OutSize = sizeRef[0];
        // A null FSpool counts as length 0.
        OldLen = (FSpool != null) ? (FSpool.length) : (0);
        // Grows FSpool by the queried size so the provider can write after the bytes already
        // collected.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        bufRef = new byte[][]{FSpool};
        sizeRef = new int[]{OutSize};
        // Writes at offset OldLen, so earlier output stays in front of this chunk's output.
        Prov.SignUpdate(FContext, Buffer, Index, Size, bufRef, OldLen, sizeRef, null, new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        OutSize = sizeRef[0];
        // Trims FSpool to the size the second call actually wrote. For example, with OldLen 10, a
        // queried size of 8 and 5 bytes written, FSpool grows to 18 and is cut back to 15.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    }

    /**
     * Completes the signature by adding the provider's last output (the signature itself) to
     * FSpool, writing the whole spool, and releasing FContext.
     */
    protected void SignFinal() {
        TElCustomCryptoProvider Prov;
        int OldLen;
        int SigSize;
        byte[] TmpBuf;
        TSBProgressFunc ProgressFunc;
        byte[][] bufRef;
        int[] sizeRef;
        TElCustomCryptoContext[] contextRef;

        ProgressFunc = new TSBProgressFunc();
        TmpBuf = new byte[0];
        if (FWorkingThread == null)
            new TSBProgressFunc().fpcDeepCopy(ProgressFunc);
        else
            new TSBProgressFunc((TElPublicKeyCryptoWorkingThread) FWorkingThread, "ProgressHandler", new Class[]{long.class, long.class, TObject.class}).fpcDeepCopy(ProgressFunc);
        Prov = FContext.GetCryptoProvider();
        SigSize = 0;
        bufRef = new byte[][]{TmpBuf};
        sizeRef = new int[]{SigSize};
        // First pass: only sizeRef is read back from this call.
        Prov.SignFinal(FContext, bufRef, 0, sizeRef, null, new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        SigSize = sizeRef[0];
        OldLen = (FSpool != null) ? (FSpool.length) : (0);
        // Makes room for SigSize bytes after the data already collected, using the same two-pass
        // pattern as SignUpdate.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + SigSize], false, true);
        bufRef = new byte[][]{FSpool};
        sizeRef = new int[]{SigSize};
        Prov.SignFinal(FContext, bufRef, OldLen, sizeRef, null, new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        SigSize = sizeRef[0];
        // Shrinks FSpool to OldLen plus the size the provider reported on the second pass.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + SigSize], false, true);
        // The output receives everything collected since SignInit in a single write.
        WriteToOutput(FSpool, 0, (FSpool != null) ? (FSpool.length) : (0));
        contextRef = new TElCustomCryptoContext[]{FContext};
        // The context goes back to its provider, and FContext takes whatever the release leaves in
        // the slot. A new Init call must open a fresh context before the object is used again.
        FContext.GetCryptoProvider().ReleaseCryptoContext(contextRef);
        FContext = contextRef[0];
    }

    /**
     * Unlike signing, the signature is handed to the provider when verification starts, as the
     * slice of Signature that begins at Index with length SigSize.
     */
    protected void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize) {
        TSBPublicKeyOperation Op;

        try {
            if (!(FKeyMaterial instanceof TElDSAKeyMaterial))
                throw new EElPublicKeyCryptoError("Bad key material");
            // Verification needs only the public part of the key, where SignInit checks for the
            // secret part.
            if (!FKeyMaterial.GetPublicKey())
                throw new EElPublicKeyCryptoError("Bad key material");
            FSpool = new byte[0];
            TElCPParameters Params = new TElCPParameters();
            try {
                AdjustContextProps(Params);
                if (!Detached)
                    Op = TSBPublicKeyOperation.pkoVerify;
                else
                    Op = TSBPublicKeyOperation.pkoVerifyDetached;
                // Uses the same algorithm code and property set as SignInit. The verify operation
                // differs only by whether it is detached.
                FContext = GetSuitableCryptoProvider(Op, 29698, Params).VerifyInit(29698, ((TElKeyMaterial) FKeyMaterial).FKey, Signature, Index, SigSize, Params, new TSBProgressFunc(), null);
            } finally {
                Object[] paramsRef = new Object[]{Params};
                SBUtils.FreeAndNil(paramsRef);
                Params = (TElCPParameters) paramsRef[0];
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Uses the same query, grow, write and trim steps as SignUpdate, but with the provider's
     * verify calls.
     */
    protected void VerifyUpdate(byte[] Buffer, int Index, int Size) {
        byte[] TmpBuf;
        int OutSize;
        int OldLen;
        TElCustomCryptoProvider Prov;
        byte[][] bufRef;
        int[] sizeRef;

        TmpBuf = new byte[0];
        Prov = FContext.GetCryptoProvider();
        OutSize = 0;
        // first call only queries the output size
        bufRef = new byte[][]{TmpBuf};
        sizeRef = new int[]{OutSize};
        Prov.VerifyUpdate(FContext, Buffer, Index, Size, bufRef, 0, sizeRef, null, new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        OutSize = sizeRef[0];
        // A null FSpool counts as length 0.
        OldLen = (FSpool != null) ? (FSpool.length) : (0);
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        bufRef = new byte[][]{FSpool};
        sizeRef = new int[]{OutSize};
        // Writes after the existing spool content at offset OldLen.
        Prov.VerifyUpdate(FContext, Buffer, Index, Size, bufRef, OldLen, sizeRef, null, new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        OutSize = sizeRef[0];
        // Cuts FSpool to the bytes actually written, so a large first estimate leaves no trailing
        // zeros.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    }

    /**
     * Turns the provider's integer result into a verification result, writes any collected output,
     * and releases the context.
     */
    protected TSBPublicKeyVerificationResult VerifyFinal() {
        TSBPublicKeyVerificationResult result;
        byte[] TmpBuf;
        int OutSize;
        int OldLen;
        int R;
        TElCustomCryptoProvider Prov;
        TSBProgressFunc ProgressFunc;
        byte[][] bufRef;
        int[] sizeRef;
        TElCustomCryptoContext[] contextRef;

        ProgressFunc = new TSBProgressFunc();
        TmpBuf = new byte[0];
        if (FWorkingThread == null)
            new TSBProgressFunc().fpcDeepCopy(ProgressFunc);
        else
            new TSBProgressFunc((TElPublicKeyCryptoWorkingThread) FWorkingThread, "ProgressHandler", new Class[]{long.class, long.class, TObject.class}).fpcDeepCopy(ProgressFunc);
        Prov = FContext.GetCryptoProvider();
        OutSize = 0;
        bufRef = new byte[][]{TmpBuf};
        sizeRef = new int[]{OutSize};
        // The return value of this size query is ignored. Only the second call's result decides
        // the outcome.
        Prov.VerifyFinal(FContext, bufRef, 0, sizeRef, null, new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        OutSize = sizeRef[0];
        OldLen = (FSpool != null) ? (FSpool.length) : (0);
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        bufRef = new byte[][]{FSpool};
        sizeRef = new int[]{OutSize};
        // R holds the verdict. Codes 0, 1 and 2 map to success, invalid signature and key not
        // found, and a negative or any other value maps to failure.
        R = Prov.VerifyFinal(FContext, bufRef, OldLen, sizeRef, null, new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        OutSize = sizeRef[0];
        if (R < 0)
            result = TSBPublicKeyVerificationResult.pkvrFailure;
        else {
            switch (R) {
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
        // The trim and the write below run whatever R was, so output is produced even for a failed
        // verification.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        WriteToOutput(FSpool, 0, (FSpool != null) ? (FSpool.length) : (0));
        contextRef = new TElCustomCryptoContext[]{FContext};
        // Releases the context the same way SignFinal does, so verification also needs a new
        // VerifyInit before it is run again.
        FContext.GetCryptoProvider().ReleaseCryptoContext(contextRef);
        FContext = contextRef[0];
        return result;
    }

    /**
     * Returns the larger of a size computed from the key and the provider's own estimate for a
     * detached sign context. Either value can be 0.
     */
    protected int EstimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation) {
        int result;
        int Res;
        int CPEstSize;
        int OpOrdinal;
        TElCustomCryptoContext Ctx;

        try {
            OpOrdinal = Operation.fpcOrdinal();
            // only operations with ordinal 3 and above, except 4, are handled here
            if (OpOrdinal < 3 || OpOrdinal == 4)
                throw new EElPublicKeyCryptoError("Unsupported operation");
            if (!(GetKeyMaterial() instanceof TElDSAKeyMaterial))
                throw new EElPublicKeyCryptoError("Invalid key material type");
            // Only ordinal 3 requires the secret key, and only ordinal 3 gets the key-based size
            // below. Other accepted ordinals depend on the provider estimate alone.
            if (OpOrdinal == 3 && !FKeyMaterial.GetSecretKey())
                throw new EElPublicKeyCryptoError("Bad key material");
            Res = 0;
            if (OpOrdinal == 3)
                Res = 2 * (((TElDSAKeyMaterial) FKeyMaterial).GetQBits() >>> 3) + 16;
            CPEstSize = 0;
            TElCPParameters Params = new TElCPParameters();
            try {
                AdjustContextProps(Params);
                try {
                    // A detached sign context is opened whatever Operation is, just to ask for its
                    // estimate, and InBuffer and InIndex are not used.
                    Ctx = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoSignDetached, 29698, Params).SignInit(29698, ((TElKeyMaterial) FKeyMaterial).FKey, true, Params, new TSBProgressFunc(), null);
                    try {
                        // The estimate depends only on InSize.
                        CPEstSize = (int) Ctx.EstimateOutputSize(InSize);
                    } finally {
                        // The inner finally releases the context even when the estimate call
                        // throws. If SignInit itself throws, Ctx was never assigned and this block
                        // does not run.
                        TElCustomCryptoContext[] ctxRef = new TElCustomCryptoContext[]{Ctx};
                        Ctx.GetCryptoProvider().ReleaseCryptoContext(ctxRef);
                        Ctx = ctxRef[0];
                    }
                }
                catch(Throwable e) {
                    // fall back to the key-based estimate
                }
            } finally {
                Object[] paramsRef = new Object[]{Params};
                SBUtils.FreeAndNil(paramsRef);
                Params = (TElCPParameters) paramsRef[0];
            }
            // The larger figure wins. For example, a key-based 56 and a provider estimate of 48
            // returns 56, and a provider estimate of 64 returns 64.
            if (Res < CPEstSize)
                Res = CPEstSize;
            result = Res;
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Accepts exactly three numeric algorithm codes: 4, 5 and 29698. Any other value returns
     * false.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> class_, int Alg) {
        boolean result;
        result = ((Alg == 4) || (Alg == 5) || (Alg == 29698));
        return result;
    }

    /**
     * Compares content, not references, against two fixed OID constants, so an equal byte array
     * built elsewhere also matches.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> class_, byte[] OID) {
        boolean result;
        result = (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA)) || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA_SHA1)));
        return result;
    }

    protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> class_) {
        String result;
        result = "";
        {
            result =  "DSA";
            return result;
        }
    }

    protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> class_) {
        String result;
        result = "";
        {
            result =  "Implements DSA signing functionality";
            return result;
        }
    }

    /**
     * Sets input and output encodings back to binary and marks the input as not already hashed.
     */
    protected void Reset()
	{
		FInputIsHash = false;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
	}

    /**
     * The base properties are added first, and this class then adds the hash-algorithm entry. Its
     * value is the OID of whatever GetHashAlgorithm returns when the context is opened.
     */
    protected void AdjustContextProps(TElCPParameters Params)
	{
		super.AdjustContextProps(Params);

		Params.Add(
			TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), 
			SBConstants.GetOIDByAlgorithm(GetHashAlgorithm()), (byte)0);
	}

    /**
     * Passes a null manager to the three-argument overload.
     */
    protected void Initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider) {
        Initialize(OID, null, CryptoProvider);
    }

    /**
     * Passes a null manager to the numeric three-argument overload.
     */
    protected void Initialize(int Alg, TElCustomCryptoProvider CryptoProvider) {
        Initialize(Alg, null, CryptoProvider);
    }

    /**
     * Uses the default DSA OID, then sets FHashAlg to 28929 after the overload has run, replacing
     * any hash the OID lookup chose.
     */
    protected void Initialize(TElCustomCryptoProvider CryptoProvider) {
        Initialize(TBufferTypeConst.assign(SBConstants.SB_OID_DSA), CryptoProvider);
        FHashAlg = 28929;
    }

    /**
     * Fails on an unsupported OID, but only after FOID is assigned and the base Initialize has
     * run.
     */
    protected void Initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        int Alg;
        int HashAlg;

        try {
            super.Initialize(Manager, CryptoProvider);
            FOID = OID;
            // Passes the runtime class to the base-class static check, not a fixed class.
            if (!IsAlgorithmSupported(getClass(), OID))
                throw new EElPublicKeyCryptoError(SBStrUtils.Format("Unsupported algorithm: %s", new Object[]{SBStrUtils.OIDToStr(OID)}));
            Alg = SBConstants.GetAlgorithmByOID(OID, false);
            HashAlg = SBConstants.GetHashAlgorithmBySigAlgorithm(Alg);
            // When the lookup returns 32767, FHashAlg keeps its previous value.
            if (HashAlg != 32767)
                FHashAlg = HashAlg;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Finds an OID for a numeric algorithm by first trying the public-key mapping, then the
     * signature mapping. Throws when neither gives an OID.
     */
    protected void Initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        int HashAlg;

        try {
            super.Initialize(Manager, CryptoProvider);
            FOID = SBUtils.EmptyBuffer();
            // For an unsupported Alg, FOID stays empty and the method reaches the throw below.
            if (IsAlgorithmSupported(getClass(), Alg)) {
                FOID = SBConstants.GetOIDByPKAlgorithm(Alg);
                // A null or empty result from the public-key mapping falls through to the
                // signature-algorithm mapping.
                if ((FOID != null ? FOID.length:0) == 0)
                    FOID = SBConstants.GetOIDBySigAlgorithm(Alg);
            }
            // FHashAlg is updated before the support outcome is known, so it can change even when
            // this method then throws.
            HashAlg = SBConstants.GetHashAlgorithmBySigAlgorithm(Alg);
            if (HashAlg != 32767)
                FHashAlg = HashAlg;
            // Returns normally only when an OID was found.
            if (!SBUtils.CompareContent(FOID, SBUtils.EmptyBuffer()))
                return;
            throw new EElPublicKeyCryptoError(SBStrUtils.Format("Unsupported algorithm: %d", new Object[]{new Integer(Alg)}));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same as the provider-only overload: default DSA OID, then FHashAlg forced to 28929.
     */
    protected void Initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        Initialize(TBufferTypeConst.assign(SBConstants.SB_OID_DSA), Manager, CryptoProvider);
        FHashAlg = 28929;
    }
    public boolean GetSupportsEncryption() {
        boolean result;
        result = false;
        return result;
    }

    public boolean GetSupportsSigning() {
        boolean result;
        result = true;
        return result;
    }

    /**
     * A call made while FBusy is set returns without change or error, so the key is not swapped
     * during an operation.
     */
    public void SetKeyMaterial(TElPublicKeyMaterial Material) {
        try {
            if (this.FBusy)
                return;
            // A null Material also fails this test and throws.
            if (!(Material instanceof TElDSAKeyMaterial))
                throw new EElPublicKeyCryptoError("Bad key material");
            FKeyMaterial = Material;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public TElDSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider) {
        Initialize(OID, null, CryptoProvider);
    }

    public TElDSAPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider) {
        Initialize(Alg, null, CryptoProvider);
    }

    /**
     * Sets FHashAlg to 28929 after initializing with the default OID.
     */
    public TElDSAPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider) {
        Initialize(TBufferTypeConst.assign(SBConstants.SB_OID_DSA), CryptoProvider);
        FHashAlg = 28929;
    }

    public TElDSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        Initialize(OID, Manager, CryptoProvider);
    }

    public TElDSAPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        Initialize(Alg, Manager, CryptoProvider);
    }

    /**
     * Calls the OID overload directly rather than Initialize(Manager, CryptoProvider), so FHashAlg
     * keeps whatever the default OID lookup gave it.
     */
    public TElDSAPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        Initialize(TBufferTypeConst.assign(SBConstants.SB_OID_DSA), Manager, CryptoProvider);
    }

    /**
     * Passes a null provider through the provider-only Initialize, which selects the default DSA
     * OID and FHashAlg 28929.
     */
    public TElDSAPublicKeyCrypto() {
        TElCustomCryptoProvider Prov = null;
        Initialize(Prov);
    }

    public void Destroy() {
        super.Destroy();
    }

    /**
     * Accepts only a DSA algorithm identifier and copies its signature hash algorithm into this
     * object.
     */
    public void LoadParameters(TElAlgorithmIdentifier AlgorithmIdentifier) {
        try {
            if (!(AlgorithmIdentifier instanceof TElDSAAlgorithmIdentifier))
                throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
            SetHashAlgorithm(AlgorithmIdentifier.GetSignatureHashAlgorithm());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Checks only the identifier's type. It does not change the identifier.
     */
    public void SaveParameters(TElAlgorithmIdentifier AlgorithmIdentifier) {
        try {
            if (!(AlgorithmIdentifier instanceof TElDSAAlgorithmIdentifier))
                throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    
    /**
     * SigSize works both ways: on entry it gives the room in Sig[0] after SigIndex, and on return
     * it holds the encoded length. The encoded bytes are copied only when that room is enough.
     */
    public final void EncodeSignature(byte[] R, int RIndex, int RSize, byte[] S, int SIndex, int SSize, byte[][] Sig, int SigIndex, int[] SigSize)
    {
        byte[] TmpR = new byte[0];
        byte[] TmpS = new byte[0];
        byte[] TmpSig = new byte[0];
        byte[][] sigRef;
        int[] sigSizeRef;

        // R and S are copied out first, so the caller's arrays are read but not changed.
        TmpR = SBStrUtils.Copy(R, RIndex, RSize);
        TmpS = SBStrUtils.Copy(S, SIndex, SSize);
        // The temporary buffer starts at the caller's capacity, and SBDSA.EncodeSignature may
        // replace it through sigRef.
        TmpSig = (byte[]) system.fpc_setlength_dynarr_generic(TmpSig, new byte[SigSize[0]], false, true);
        int TmpSigSize = SigSize[0];

        sigRef = new byte[][]{TmpSig};
        sigSizeRef = new int[]{TmpSigSize};
        SBDSA.EncodeSignature(TmpR, TmpS, sigRef, sigSizeRef);
        TmpSig = sigRef[0];
        TmpSigSize = sigSizeRef[0];
        // When room is short, nothing is copied but the needed length is still reported. For
        // example, calling with SigSize 0 copies nothing and returns the required size, so a
        // second call with that much room succeeds.
        if (SigSize[0] >= TmpSigSize)
            SBUtils.Move(TmpSig, 0, Sig[0], SigIndex, TmpSigSize);

        SigSize[0] = TmpSigSize;
        // Hands all three temporaries to ReleaseArrays once the copy is done.
        SBUtils.ReleaseArrays(new byte[][]{TmpR}, new byte[][]{TmpS}, new byte[][]{TmpSig});
    }

    /**
     * Splits an encoded signature into R and S. RSize and SSize give the caller's room on entry
     * and return the decoded lengths.
     */
    public final void DecodeSignature(byte[] Sig, int SigIndex, int SigSize, byte[][] R, int RIndex, int[] RSize, byte[][] S, int SIndex, int[] SSize)
    {
        byte[] TmpR = new byte[0];
        byte[] TmpS = new byte[0];
        byte[] TmpSig = new byte[0];
        byte[][] rRef;
        int[] rSizeRef;
        byte[][] sRef;
        int[] sSizeRef;

        TmpSig = SBStrUtils.Copy(Sig, SigIndex, SigSize);
        // The temporary R and S buffers start at the caller-given capacities before
        // SBDSA.DecodeSignature fills them and reports their real sizes.
        TmpR = (byte[]) system.fpc_setlength_dynarr_generic(TmpR, new byte[RSize[0]], false, true);
        TmpS = (byte[]) system.fpc_setlength_dynarr_generic(TmpS, new byte[SSize[0]], false, true);
        int TmpRSize = RSize[0];
        int TmpSSize = SSize[0];

        rRef = new byte[][]{TmpR};
        rSizeRef = new int[]{TmpRSize};
        sRef = new byte[][]{TmpS};
        sSizeRef = new int[]{TmpSSize};
        SBDSA.DecodeSignature(TmpSig, rRef, rSizeRef, sRef, sSizeRef);
        TmpR = rRef[0];
        TmpRSize = rSizeRef[0];
        TmpS = sRef[0];
        TmpSSize = sSizeRef[0];
        // Copies both parts or neither. If either part lacks room, R[0] and S[0] are left
        // untouched, but both lengths are still reported.
        if ((RSize[0] >= TmpRSize) && (SSize[0] >= TmpSSize))
        {
            SBUtils.Move(TmpR, 0, R[0], RIndex, TmpRSize);
            SBUtils.Move(TmpS, 0, S[0], SIndex, TmpSSize);
        }
        RSize[0] = TmpRSize;
        SSize[0] = TmpSSize;
        SBUtils.ReleaseArrays(new byte[][]{TmpR}, new byte[][]{TmpS}, new byte[][]{TmpSig});
    }


    /**
     * Delegates to the base-class static check with the given class.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> class_, int Alg) {
        boolean result;
        result = TElPublicKeyCrypto.IsAlgorithmSupported(class_, Alg);
        return result;
    }

    /**
     * Delegates the OID form to the base-class static check with the given class.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> class_, byte[] OID) {
        boolean result;
        result = TElPublicKeyCrypto.IsAlgorithmSupported(class_, OID);
        return result;
    }

    /**
     * Delegates to the base-class static name lookup with the given class.
     */
    protected static String GetName(Class<? extends TElPublicKeyCrypto> class_) {
        String result;
        result = "";
        {
            result =  TElPublicKeyCrypto.GetName(class_);
            return result;
        }
    }

    /**
     * Delegates to the base-class static description lookup with the given class.
     */
    protected static String GetDescription(Class<? extends TElPublicKeyCrypto> class_) {
        String result;
        result = "";
        {
            result =  TElPublicKeyCrypto.GetDescription(class_);
            return result;
        }
    }

    /**
     * Factory that Create calls for this class by method name. It runs the OID-and-provider
     * constructor.
     */
    public static TElDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> class_, byte[] OID, TElCustomCryptoProvider CryptoProvider) {
        TElDSAPublicKeyCrypto result;
        result =  new TElDSAPublicKeyCrypto(OID, CryptoProvider);
        return result;
    }

    /**
     * Class.forName("[B") is the JVM name for byte[] and is used to match the OID parameter, which
     * is why this method declares ClassNotFoundException.
     */
    public static TElDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> class_, /*virtual*/ byte[] OID, /*virtual*/ TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
        TElDSAPublicKeyCrypto result;
        OidCreator creator = new OidCreator();
        // dispatch to the factory of the given class
        new OidCreator(class_, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TElCustomCryptoProvider.class}).fpcDeepCopy(creator);
        result =  creator.invoke(OID, CryptoProvider);
        return result;
    }

    /**
     * Factory for the numeric-algorithm and provider form. It runs the matching constructor.
     */
    public static TElDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> class_, int Alg, TElCustomCryptoProvider CryptoProvider) {
        TElDSAPublicKeyCrypto result;
        result =  new TElDSAPublicKeyCrypto(Alg, CryptoProvider);
        return result;
    }

    /**
     * Finds Create__fpcvirtualclassmethod__ with (Class, int, provider) parameters on class_ and
     * calls it with Alg and CryptoProvider.
     */
    public static TElDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> class_, /*virtual*/ int Alg, /*virtual*/ TElCustomCryptoProvider CryptoProvider) {
        TElDSAPublicKeyCrypto result;
        AlgCreator creator = new AlgCreator();
        new AlgCreator(class_, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProvider.class}).fpcDeepCopy(creator);
        result =  creator.invoke(Alg, CryptoProvider);
        return result;
    }

    /**
     * Factory for the provider-only form. The constructor it runs also sets FHashAlg to 28929.
     */
    public static TElDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> class_, TElCustomCryptoProvider CryptoProvider) {
        TElDSAPublicKeyCrypto result;
        result =  new TElDSAPublicKeyCrypto(CryptoProvider);
        return result;
    }

    /**
     * Finds the provider-only factory on class_ and calls it.
     */
    public static TElDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> class_, /*virtual*/ TElCustomCryptoProvider CryptoProvider) {
        TElDSAPublicKeyCrypto result;
        ProviderCreator creator = new ProviderCreator();
        new ProviderCreator(class_, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(creator);
        result =  creator.invoke(CryptoProvider);
        return result;
    }

    /**
     * Factory for the OID, manager and provider form.
     */
    public static TElDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> class_, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElDSAPublicKeyCrypto result;
        result =  new TElDSAPublicKeyCrypto(OID, Manager, CryptoProvider);
        return result;
    }

    /**
     * Like the two-argument OID Create, it needs Class.forName("[B") for the byte[] parameter and
     * so declares ClassNotFoundException.
     */
    public static TElDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> class_, /*virtual*/ byte[] OID, /*virtual*/ TElCustomCryptoProviderManager Manager, /*virtual*/ TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
        TElDSAPublicKeyCrypto result;
        OidManagerCreator creator = new OidManagerCreator();
        new OidManagerCreator(class_, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(creator);
        result =  creator.invoke(OID, Manager, CryptoProvider);
        return result;
    }

    /**
     * Factory for the numeric-algorithm, manager and provider form.
     */
    public static TElDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> class_, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElDSAPublicKeyCrypto result;
        result =  new TElDSAPublicKeyCrypto(Alg, Manager, CryptoProvider);
        return result;
    }

    /**
     * Finds the (Class, int, manager, provider) factory on class_ and calls it.
     */
    public static TElDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> class_, /*virtual*/ int Alg, /*virtual*/ TElCustomCryptoProviderManager Manager, /*virtual*/ TElCustomCryptoProvider CryptoProvider) {
        TElDSAPublicKeyCrypto result;
        AlgManagerCreator creator = new AlgManagerCreator();
        new AlgManagerCreator(class_, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(creator);
        result =  creator.invoke(Alg, Manager, CryptoProvider);
        return result;
    }

    /**
     * Factory for the manager and provider form. Its constructor does not set FHashAlg to 28929
     * afterwards.
     */
    public static TElDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> class_, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElDSAPublicKeyCrypto result;
        result =  new TElDSAPublicKeyCrypto(Manager, CryptoProvider);
        return result;
    }

    /**
     * Finds the (Class, manager, provider) factory on class_ and calls it.
     */
    public static TElDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> class_, /*virtual*/ TElCustomCryptoProviderManager Manager, /*virtual*/ TElCustomCryptoProvider CryptoProvider) {
        TElDSAPublicKeyCrypto result;
        ManagerCreator creator = new ManagerCreator();
        new ManagerCreator(class_, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(creator);
        result =  creator.invoke(Manager, CryptoProvider);
        return result;
    }

    /**
     * Factory for the no-argument form. Its constructor falls back to a null provider and the
     * default OID.
     */
    public static TElDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> class_) {
        TElDSAPublicKeyCrypto result;
        result =  new TElDSAPublicKeyCrypto();
        return result;
    }

    /**
     * Finds the one-parameter (Class) factory on class_ and calls it with no extra arguments.
     */
    public static TElDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> class_) {
        TElDSAPublicKeyCrypto result;
        NoArgCreator creator = new NoArgCreator();
        new NoArgCreator(class_, "Create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(creator);
        result =  creator.invoke();
        return result;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    static {
        // Runs the typed-constant helper when the class is loaded. The helper declares no
        // constants here.
        fpc_init_typed_consts_helper();
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave without a throws clause. Callers
        // write throw rethrow(e) so the compiler treats the statement as ending the method, since
        // this call never returns normally.
        throw (T) thrown;
    }

    /**
     * Callable wrapper for the no-argument factory. invoke passes an empty argument array and
     * casts the result.
     */
    private static final class NoArgCreator extends FpcBaseProcVarType {


        /**
		 * Object instance and method name constructor.
		 *
		 * @param object instance or {@code null}
		 * @param methodName name of the static method
		 * @param parameterTypes list of method parameter types
		 */
		public NoArgCreator(Object object, String methodName, Class[] parameterTypes) {
			super(object, methodName, parameterTypes);
		}

		/**
		 * TMethod record constructor.
		 *
		 * @param meth TMethod record instance copy its data into this object
		 */
		public NoArgCreator(TMethod meth) {
			super(meth);
		}
		
		public NoArgCreator() {
			super();
		}
		/**
		 * Calls virtual function, assigned to procedural type variable.
		 */
		public final TElDSAPublicKeyCrypto invoke(){
			Object[] args = new Object[0];
	                             // The cast fails if the bound factory returns some other type.
	                             TElDSAPublicKeyCrypto result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
	                            return result;    
	        }
    }

    /**
     * Callable wrapper for the (manager, provider) factory. invoke passes both in that order.
     */
    private static final class ManagerCreator extends FpcBaseProcVarType {


        /**
		 * Object instance and method name constructor.
		 *
		 * @param object instance or {@code null}
		 * @param methodName name of the static method
		 * @param parameterTypes list of method parameter types
		 */
		public ManagerCreator(Object object, String methodName, Class[] parameterTypes) {
			super(object, methodName, parameterTypes);
		}

		/**
		 * TMethod record constructor.
		 *
		 * @param meth TMethod record instance copy its data into this object
		 */
		public ManagerCreator(TMethod meth) {
			super(meth);
		}
		
		public ManagerCreator() {
			super();
		}
		/**
		 * Calls virtual function, assigned to procedural type variable.
		 */
		public final TElDSAPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider){
			// Arguments go in the same order as the factory's parameters after the Class
			// parameter.
			Object[] args = new Object[2];
	        args[0] = Manager;
	args[1] = CryptoProvider;
	                             TElDSAPublicKeyCrypto result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
	                            return result;    
	        }
    }

    /**
     * Callable wrapper for the (algorithm code, manager, provider) factory.
     */
    private static final class AlgManagerCreator extends FpcBaseProcVarType {


        /**
		 * Object instance and method name constructor.
		 *
		 * @param object instance or {@code null}
		 * @param methodName name of the static method
		 * @param parameterTypes list of method parameter types
		 */
		public AlgManagerCreator(Object object, String methodName, Class[] parameterTypes) {
			super(object, methodName, parameterTypes);
		}

		/**
		 * TMethod record constructor.
		 *
		 * @param meth TMethod record instance copy its data into this object
		 */
		public AlgManagerCreator(TMethod meth) {
			super(meth);
		}
		
		public AlgManagerCreator() {
			super();
		}
		/**
		 * Calls virtual function, assigned to procedural type variable.
		 */
		public final TElDSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider){
			Object[] args = new Object[3];
	        // Alg is auto-boxed to Integer to fit the Object array.
	        args[0] = Alg;
	args[1] = Manager;
	args[2] = CryptoProvider;
	                             TElDSAPublicKeyCrypto result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
	                            return result;    
	        }
    }

    /**
     * Callable wrapper for the (OID, manager, provider) factory.
     */
    private static final class OidManagerCreator extends FpcBaseProcVarType {


        /**
		 * Object instance and method name constructor.
		 *
		 * @param object instance or {@code null}
		 * @param methodName name of the static method
		 * @param parameterTypes list of method parameter types
		 */
		public OidManagerCreator(Object object, String methodName, Class[] parameterTypes) {
			super(object, methodName, parameterTypes);
		}

		/**
		 * TMethod record constructor.
		 *
		 * @param meth TMethod record instance copy its data into this object
		 */
		public OidManagerCreator(TMethod meth) {
			super(meth);
		}
		
		public OidManagerCreator() {
			super();
		}
		/**
		 * Calls virtual function, assigned to procedural type variable.
		 */
		public final TElDSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider){
			Object[] args = new Object[3];
	        // The OID array is placed in the argument array as given.
	        args[0] = OID;
	args[1] = Manager;
	args[2] = CryptoProvider;
	                             TElDSAPublicKeyCrypto result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
	                            return result;    
	        }
    }

    /**
     * Callable wrapper for the provider-only factory, with a one-element argument array.
     */
    private static final class ProviderCreator extends FpcBaseProcVarType {


        /**
		 * Object instance and method name constructor.
		 *
		 * @param object instance or {@code null}
		 * @param methodName name of the static method
		 * @param parameterTypes list of method parameter types
		 */
		public ProviderCreator(Object object, String methodName, Class[] parameterTypes) {
			super(object, methodName, parameterTypes);
		}

		/**
		 * TMethod record constructor.
		 *
		 * @param meth TMethod record instance copy its data into this object
		 */
		public ProviderCreator(TMethod meth) {
			super(meth);
		}
		
		public ProviderCreator() {
			super();
		}
		/**
		 * Calls virtual function, assigned to procedural type variable.
		 */
		public final TElDSAPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider){
			Object[] args = new Object[1];
	        args[0] = CryptoProvider;
	                             TElDSAPublicKeyCrypto result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
	                            return result;    
	        }
    }

    /**
     * Callable wrapper for the (algorithm code, provider) factory.
     */
    private static final class AlgCreator extends FpcBaseProcVarType {


        /**
		 * Object instance and method name constructor.
		 *
		 * @param object instance or {@code null}
		 * @param methodName name of the static method
		 * @param parameterTypes list of method parameter types
		 */
		public AlgCreator(Object object, String methodName, Class[] parameterTypes) {
			super(object, methodName, parameterTypes);
		}

		/**
		 * TMethod record constructor.
		 *
		 * @param meth TMethod record instance copy its data into this object
		 */
		public AlgCreator(TMethod meth) {
			super(meth);
		}
		
		public AlgCreator() {
			super();
		}
		/**
		 * Calls virtual function, assigned to procedural type variable.
		 */
		public final TElDSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider){
			Object[] args = new Object[2];
	        // Alg is auto-boxed to Integer to fit the Object array.
	        args[0] = Alg;
	args[1] = CryptoProvider;
	                             TElDSAPublicKeyCrypto result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
	                            return result;    
	        }
    }

    /**
     * Callable wrapper for the (OID, provider) factory used by the two-argument OID Create.
     */
    private static final class OidCreator extends FpcBaseProcVarType {


        /**
		 * Object instance and method name constructor.
		 *
		 * @param object instance or {@code null}
		 * @param methodName name of the static method
		 * @param parameterTypes list of method parameter types
		 */
		public OidCreator(Object object, String methodName, Class[] parameterTypes) {
			super(object, methodName, parameterTypes);
		}

		/**
		 * TMethod record constructor.
		 *
		 * @param meth TMethod record instance copy its data into this object
		 */
		public OidCreator(TMethod meth) {
			super(meth);
		}
		
		public OidCreator() {
			super();
		}
		/**
		 * Calls virtual function, assigned to procedural type variable.
		 */
		public final TElDSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider){
			// Two arguments, OID then provider, in the factory's parameter order.
			Object[] args = new Object[2];
	        args[0] = OID;
	args[1] = CryptoProvider;
	                             TElDSAPublicKeyCrypto result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
	                            return result;    
	        }
    }
}
