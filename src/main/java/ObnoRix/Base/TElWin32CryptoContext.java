/*
 * Wraps a Windows CryptoAPI key and algorithm as a crypto context. Construction sorts the
 * algorithm into a public-key, symmetric, hash or undefined context type. It then applies the
 * caller's property pairs through SetContextProp, and PrepareOperation may open a helper hash
 * context and duplicate the native key handle. Getters report algorithm, key size and block size,
 * while most setters throw because those properties are read-only. Destroy releases the helper
 * hash context and every native hash or key handle this context holds. Properties are exchanged as
 * byte buffers matched against provider property IDs.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

class TElWin32CryptoContext extends TElCustomCryptoContext
{

    protected int FAlgorithm;
    protected TElCustomCryptoKey FKey;
    protected byte[] FSpool;
    protected byte[] FOtherSpool;
    protected byte[] FSignSource;
    protected TSBWin32CryptoContextType FContextType;
    /**
     * Starts at 28929 in both argument constructors and is replaced only by a non-empty
     * SB_CTXPROP_HASH_ALGORITHM value.
     */
    protected int FHashAlgorithm;
    protected boolean FInputIsHash;
    protected byte[] FHashFuncOID;
    /**
     * Helper hash context opened by PrepareOperation for operation ordinals 5 and 6 when the input
     * is not already a hash; Destroy releases it.
     */
    protected TElCustomCryptoContext FHashContext;
    protected TSBWin32CryptoContextOperation FOperation;
    /**
     * FUseOAEP and FUsePSS are never both true; with both false the scheme reported is PKCS1.
     */
    protected boolean FUseOAEP;
    protected boolean FUsePSS;
    protected long FProvHandle;
    protected long FHashHandle;
    protected long FExtraHashHandle;
    /**
     * Copy of the key's native handle made by CryptDuplicateKey; this context owns it and destroys
     * it in Destroy, leaving the key's own handle alone.
     */
    protected long FKeyHandle;
    protected boolean FOperationDone;
    protected int FOperationResult;
    protected byte[] FSignature;
    /**
     * 1 means pkcs#5 padding and 0 means none, as mapped in SetContextProp.
     */
    protected int FPadding;
    protected boolean FUseAlgorithmPrefix;

    protected boolean FSecCriticalDisposed;

    static {
        fpc_init_typed_consts_helper();
    }

    @Override
    public int GetAlgorithm() {
        int result;
        result = FAlgorithm;
        return result;
    }

    @Override
    public int GetAlgorithmClass() {
        int result;
        result = FProvider.GetAlgorithmClass(FAlgorithm);
        return result;
    }

    @Override
    public int GetKeySize() {
        int result;
        // A missing key reports size 0 rather than failing.
        if (FKey == null)
            result = 0;
        else
            result = FKey.GetBits();
        return result;
    }

    @Override
    public void SetKeySize(int Value) {

        throw rethrow(new EElWin32CryptoProviderError("Cannot modify read-only property"));

    }

    @Override
    public int GetBlockSize() {
        int result;
        int DataLen;
        JNI.Pointer Pin;
        byte[] TmpBuf = new byte[0];
        // Only a TElWin32CryptoKey with a non-zero handle can be queried; any other key yields 0.
        if (!(FKey instanceof TElWin32CryptoKey) || ((TElWin32CryptoKey) FKey).FHandle == 0) {
            result = 0;
            return result;
        }
        // The queried parameter is a 4-byte value read little-endian and shifted right by 3 to
        // turn bits into bytes. For example, a 128-bit block arrives as bytes 80 00 00 00, giving
        // 128 >>> 3 = 16. A failed query yields 0.
        DataLen = 4;
        TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[DataLen], false, true);
        Pin = JNI.Pointer.getInstance(SBUtils.ByteArrayToJByteArray(TmpBuf));
        // 8 = KP_BLOCKLEN, block length in bits
        if (!SBWinCrypt.CryptGetKeyParam(((TElWin32CryptoKey) FKey).FHandle, 8, Pin, new int[]{DataLen}, 0))
            result = 0;
        else
            result = (((int) TmpBuf[1] & 0xFF) << 8 | ((int) TmpBuf[0] & 0xFF) | (((int) TmpBuf[2] & 0xFF) << 16 | ((int) TmpBuf[3] & 0xFF) << 24)) >>> 3;
        // The pointer is freed on both the success and the failure path.
        Pin.free();
        return result;
    }

    @Override
    public void SetBlockSize(int Value) {

        throw rethrow(new EElWin32CryptoProviderError("Cannot modify read-only property"));

    }

    @Override
    public int GetDigestSize() {

        // This context never reports a digest size, so callers must not ask it for one.
        throw rethrow(new EElWin32CryptoProviderError("Feature not available"));

    }

    @Override
    public void SetDigestSize(int Value) {

        throw rethrow(new EElWin32CryptoProviderError("Feature not available"));

    }

    @Override
    public int GetMode() {
        // The Mode constructor argument is not stored, so the mode always reads as 0.
        int result;
        result = 0;
        return result;
    }

    @Override
    public void SetMode(int Value) {

        throw rethrow(new EElWin32CryptoProviderError("Cannot modify read-only property"));

    }

    @Override
    public int GetPadding() {
        int result;
        result = FPadding;
        return result;
    }

    @Override
    public void SetPadding(int Value) {

        // Padding applies only to symmetric contexts, so other context types throw instead of
        // storing a value.
        if (!(FContextType == TSBWin32CryptoContextType.cctSymCrypto))
            throw rethrow(new EElWin32CryptoProviderError("Not a symmetric cipher context"));

        FPadding = Value;

    }

    protected final void Init(TElCPParameters Params) {

        int i = 0;

        // The checks run in order: public-key, symmetric, then hash or MAC. An unrecognised
        // algorithm leaves the context undefined, and PrepareOperation then duplicates no key.
        if (SBConstants.IsPublicKeyAlgorithm(FAlgorithm)) {
            FContextType = TSBWin32CryptoContextType.cctPKICrypto;
        } else if (SBConstants.IsSymmetricKeyAlgorithm(FAlgorithm)) {
            FContextType = TSBWin32CryptoContextType.cctSymCrypto;
        } else if (SBConstants.IsHashAlgorithm(FAlgorithm) || SBConstants.IsMACAlgorithm(FAlgorithm)) {
            FContextType = TSBWin32CryptoContextType.cctHash;
        } else {
            FContextType = TSBWin32CryptoContextType.cctUndefined;
        }


        // Parameters are applied after the context type is known, so a padding property is
        // accepted for symmetric algorithms. They are also applied before PrepareOperation, so
        // hash-algorithm and input-is-hash settings decide whether a helper hash context is made.
        if (Params != null) {
            // Init prop
            for (i = 0; i <= ((int) Params.GetCount() - 1); i++) {
                SetContextProp(Params.GetOID(i), Params.GetValue(i));
            }

        }

        FHashContext = null;
        PrepareOperation();
    }

    protected final void PrepareOperation() {

        TElCustomCryptoProvider HelperProv = null;
        long k = 0;
        // operations with ordinal 5 and 6 need a separate hash context unless the input is already a hash
        if ((FOperation.fpcOrdinal() == 5 || FOperation.fpcOrdinal() == 6) && !FInputIsHash) {
            // Asks the provider manager for a provider that can run FHashAlgorithm, then opens a
            // hash context on it with an empty progress callback.
            HelperProv = ((TElWin32CryptoProvider) FProvider).ReturnCryptoProviderManager().GetSuitableProvider(7, FHashAlgorithm, 0, null, null);
            FHashContext = HelperProv.HashInit(FHashAlgorithm, null, null, new TSBProgressFunc(), null);
        }
        if (FContextType == TSBWin32CryptoContextType.cctSymCrypto || FContextType == TSBWin32CryptoContextType.cctPKICrypto) {
            // Duplicating the handle lets Destroy free this context's copy without invalidating
            // the caller's key. A failed duplication throws with the Windows last-error code.
            if (FKey != null && FKey instanceof TElWin32CryptoKey && ((TElWin32CryptoKey) FKey).FHandle != 0) {
                long[] keyCopy = new long[]{0};
                if (!SBWinCrypt.CryptDuplicateKey(((TElWin32CryptoKey) FKey).FHandle, 0, 0, keyCopy))
                    throw rethrow(new EElWin32CryptoProviderError("Win32 error: %d", new Object[]{
                            new Integer(SBWinCrypt.GetLastError())}));
                k = keyCopy[0];
                FKeyHandle = k;
            }
        }
    }

    public TElWin32CryptoContext(int Algorithm, int Mode, TElCustomCryptoKey Key, TSBWin32CryptoContextOperation Operation, TElCustomCryptoProvider Prov, TElCPParameters Params) {
        // Defaults are set before the arguments are stored, and Init runs last because it reads
        // FAlgorithm, FKey, FOperation and FProvider.
        super();
        FUseOAEP = false;
        FUsePSS = false;
        FProvHandle = 0;
        FHashHandle = 0;
        FExtraHashHandle = 0;
        FKeyHandle = 0;
        FHashAlgorithm = 28929;
        FSpool = new byte[0];
        FOtherSpool = new byte[0];
        FOperationDone = false;
        FOperationResult = 3;
        FPadding = 1;
        FUseAlgorithmPrefix = true;

        FKey = Key;
        FAlgorithm = Algorithm;
        FOperation = Operation;
        FProvider = Prov;

        FSecCriticalDisposed = false;

        Init(Params);
    }

    public TElWin32CryptoContext(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TSBWin32CryptoContextOperation Operation, TElCustomCryptoProvider Prov, TElCPParameters Params) {
        super();
        int Alg = 0;
        FUseOAEP = false;
        FUsePSS = false;
        FProvHandle = 0;
        FHashHandle = 0;
        FExtraHashHandle = 0;
        FKeyHandle = 0;
        FHashAlgorithm = 28929;
        FSpool = new byte[0];
        FOtherSpool = new byte[0];
        FOperationDone = false;
        FOperationResult = 3;
        FPadding = 1;
        FUseAlgorithmPrefix = true;

        // The algorithm is resolved from the OID; AlgParams and Mode are not used by this
        // constructor.
        Alg = SBConstants.GetAlgorithmByOID(AlgOID, true);
        FKey = Key;
        FAlgorithm = Alg;
        FOperation = Operation;
        FProvider = Prov;

        FSecCriticalDisposed = false;

        Init(Params);
    }

    /**
     * Leaves every field at its Java default and runs no Init, so no context type, hash context or
     * key copy is set up.
     */
    public TElWin32CryptoContext() {
    }

    @Override
    public void Destroy() {

        // The helper context is released through its own provider. The reference travels in an
        // array so the provider can replace it, and it is read back afterwards.
        if ((FHashContext != null) && (FHashContext.GetCryptoProvider() != null)) {
            TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[]{FHashContext};
            FHashContext.GetCryptoProvider().ReleaseCryptoContext(contexts);
            FHashContext = contexts[0];
        }

        // Native hash and key handles are freed before the inherited cleanup runs; zero handles
        // are skipped.
        if (FHashHandle != 0)
            SBWinCrypt.CryptDestroyHash(FHashHandle);

        if (FExtraHashHandle != 0)
            SBWinCrypt.CryptDestroyHash(FExtraHashHandle);

        if (FKeyHandle != 0)
            SBWinCrypt.CryptDestroyKey(FKeyHandle);


        super.Destroy();
    }

    @Override
    public long EstimateOutputSize(long InSize) {
        long result;
        // InSize is ignored and a fixed upper bound is returned: the maximum operation result size
        // plus 256.
        result = SBCryptoProvWin32.SB_MAX_OPRESULT_SIZE + 256;
        return result;
    }

    @Override
    public TElCustomCryptoContext Clone(TElCPParameters Params) {

        throw rethrow(new EElWin32CryptoProviderError("Cannot clone a context"));

    }

    @Override
    public byte[] GetContextProp(byte[] PropID, byte[] Default) {
        byte[] result;
        result = new byte[0];

        if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX))) {
            // This property is answered with a constant true, not with FUseAlgorithmPrefix.
            result = SBCryptoProvUtils.GetBufferFromBool(true);
        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM))) {
            result = SBConstants.GetOIDByAlgorithm(FHashAlgorithm);
        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH))) {
            result = SBCryptoProvUtils.GetBufferFromBool(FInputIsHash);
        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID))) {
            // Returns a copy so the caller cannot change the stored OID through the result.
            result = SBUtils.CloneBuffer(FHashFuncOID);
        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME))) {
            // OAEP is checked before PSS; with neither flag set the scheme is PKCS1.
            if (!FUseOAEP) {
                if (!FUsePSS) {
                    result = TBufferTypeConst.assign(SBCryptoProvWin32.SB_ALGSCHEME_PKCS1);
                } else {
                    result = TBufferTypeConst.assign(SBCryptoProvWin32.SB_ALGSCHEME_PSS);
                }
            } else {
                result = TBufferTypeConst.assign(SBCryptoProvWin32.SB_ALGSCHEME_OAEP);
            }
        } else {
            // Unknown property IDs return the caller's Default unchanged.
            result = Default;
        }


        return result;
    }

    @Override
    public void SetContextProp(byte[] PropID, byte[] Value) {

        // Property IDs that match no branch are ignored without error. An empty or null hash OID
        // leaves the current hash algorithm in place.
        if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM))) {
            if ((Value != null ? Value.length : 0) > 0) {
                FHashAlgorithm = SBConstants.GetAlgorithmByOID(Value, false);
            }
        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH))) {
            FInputIsHash = SBCryptoProvUtils.GetBoolFromBuffer(Value, false);
        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID))) {
            FHashFuncOID = SBUtils.CloneBuffer(Value);
        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX))) {
            FUseAlgorithmPrefix = SBCryptoProvUtils.GetBoolFromBuffer(Value, false);
        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_PADDING_TYPE))) {

            // This check uses the context type set by Init, so a padding property sent to a
            // non-symmetric context fails even during construction.
            if (!(FContextType == TSBWin32CryptoContextType.cctSymCrypto))
                throw rethrow(new EElWin32CryptoProviderError("Not a symmetric cipher context"));

            // The text pkcs#5 selects padding 1, and a null or empty value selects 0. Any other
            // value throws with the value shown as text.
            if (SBUtils.CompareContent(Value, "pkcs#5")) {

                {

                    SetPadding(1);
                }

            } else if (Value == null || (Value != null ? Value.length : 0) == 0) {

                {

                    SetPadding(0);
                }

            } else {

                throw rethrow(new EElWin32CryptoProviderError("Unsupported property value (%s)", new Object[]{new String(SBUtils.ByteArrayToJByteArray(Value))}));

            }
        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME))) {
            // Each accepted scheme sets both flags, which keeps OAEP and PSS mutually exclusive;
            // an unrecognised scheme throws.
            if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBCryptoProvWin32.SB_ALGSCHEME_OAEP))) {
                FUseOAEP = true;
                FUsePSS = false;
            } else if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBCryptoProvWin32.SB_ALGSCHEME_PKCS1))) {
                FUseOAEP = false;
                FUsePSS = false;
            } else if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBCryptoProvWin32.SB_ALGSCHEME_PSS))) {
                FUseOAEP = false;
                FUsePSS = true;
            } else {

                throw rethrow(new EElWin32CryptoProviderError("Unsupported property value (%s)", new Object[]{new String(SBUtils.ByteArrayToJByteArray(Value))}));
            }
        }


    }

    public static void fpc_init_typed_consts_helper() {}

    // Throws the given exception without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape undeclared. The RuntimeException
        // return type is never produced and exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }

}
