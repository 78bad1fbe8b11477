/*
 * Wraps a provider-backed symmetric cipher context with buffer, stream and one-shot static encrypt
 * and decrypt entry points. Construction checks that the chosen provider supports the algorithm,
 * given by integer ID or by OID, and keeps mode, padding and AEAD settings in fields.
 * InitializeEncryption or InitializeDecryption then releases any earlier context, passes those
 * fields to the provider's init call and keeps the returned context in FContext. While FContext is
 * null the property getters and setters work on the fields or query the provider; once it exists
 * they read and write context properties instead. Every data path runs one initialize call, then
 * repeated update calls, then one finalize call on the same context, reporting progress through
 * DoProgress, and the static methods taking cls reach a same-named __fpcvirtualclassmethod__
 * variant through the small procedure-variable wrappers at the end.
 */
package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Holds one cipher context at a time. An instance can be reused because each Initialize call
 * releases the previous context before creating a new one, rebuilding it from the stored fields.
 */
public class TElSymmetricCrypto extends TElCustomCrypto
{
    /**
     * Key material used by both Initialize methods: its FKey is handed to the provider's init
     * call, and its FProvider can steer GetSuitableCryptoProvider. Only the reference is kept;
     * Destroy does not release it.
     */
    TElSymmetricKeyMaterial FKeyMaterial;
    /**
     * Starts as an empty event; DoProgress invokes it only when a method has been assigned through
     * SetOnProgress.
     */
    TSBProgressEvent FOnProgress = new TSBProgressEvent();
    /**
     * Explicit provider; when non-null it overrides every other choice made in
     * GetSuitableCryptoProvider.
     */
    TElCustomCryptoProvider FCryptoProvider;
    /**
     * Optional manager, consulted by GetSuitableCryptoProvider only when no explicit provider is
     * set.
     */
    TElCustomCryptoProviderManager FCryptoProviderManager;
    /**
     * Integer algorithm ID. It is used only while FAlgOID is empty, since every ID-or-OID branch
     * tests the OID length first. The OID and Mode-only constructors set it to 32767.
     */
    int FAlgID;
    /**
     * Algorithm OID; a non-empty value selects the OID overloads of all provider calls.
     */
    byte [] FAlgOID;
    /**
     * Mode given at construction, converted with ConvertSymmetricCryptoMode for each provider
     * call. Its ordinal drives the AEAD branches (5 and 6) and the size estimate shortcut (3 and
     * 4).
     */
    TSBSymmetricCryptoMode FMode;
    /**
     * Current provider context: null until an Initialize method runs, and the switch between
     * field-backed and context-backed property access for every getter and setter below.
     */
    TElCustomCryptoContext FContext;
    /**
     * Padding written into each new context right after it is created. SetPadding updates this
     * field only while no context exists.
     */
    TSBSymmetricCipherPadding FPadding;
    /**
     * Counter byte order, written into each new context as the SB_CTXPROP_CTR_LITTLE_ENDIAN
     * property after init.
     */
    boolean FCTRLittleEndian;
    /**
     * AEAD nonce; added to the init parameters only for mode ordinals 5 and 6.
     */
    byte [] FNonce;
    /**
     * AEAD tag length in bytes. Besides going to the provider at init, it sizes the estimates in
     * EncryptAEAD (input plus tag) and DecryptAEAD (input minus tag).
     */
    int FTagSize;
    /**
     * Passed at init only for mode ordinal 6, as the CCM associated-data size parameter;
     * EncryptAEAD and DecryptAEAD set it from their ADataSize.
     */
    int FAssociatedDataSize;
    /**
     * Passed at init only for mode ordinal 6, as the CCM payload size; holds the plaintext length
     * for both directions.
     */
    int FPayloadSize;

    /**
     * Runs when the class loads and assigns the three chunk-size constants. The fields are
     * declared further down without initializers, so the values assigned here are not reset
     * afterwards.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    public final TSBSymmetricCryptoMode GetMode()
    {
        TSBSymmetricCryptoMode Result;

        // Before encryption or decryption is initialized, the mode given at construction is
        // returned.
        if (FContext == null)
            Result = FMode;
        else
            Result = SBSymmetricCrypto.ConvertSymmetricCryptoMode(FContext.GetMode());
        return Result;
    }

    /**
     * Before a context exists the block size is asked from the provider chosen by
     * GetSuitableCryptoProvider, keyed by ID or OID together with the converted FMode, and decoded
     * from the returned property buffer. After initialization the context answers directly.
     */
    public final int GetBlockSize()
    {
        int Result;
        byte [] Val;

        Val = new byte[0];
        if (FContext == null)
        {
            // An empty or null OID means the algorithm was given by ID.
            if ((FAlgOID != null ? FAlgOID.length : 0) <= 0)
                Val = GetSuitableCryptoProvider().GetAlgorithmProperty(FAlgID, SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE));
            else
                Val = GetSuitableCryptoProvider().GetAlgorithmProperty(FAlgOID, SBUtils.EmptyBuffer(), SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE));

            Result = SBCryptoProvUtils.GetIntegerPropFromBuffer(Val, 0);
        }
        else
            Result = FContext.GetBlockSize();

        return Result;
    }

    /**
     * Same lookup as GetBlockSize but for the default-key-size property. Once initialized, the
     * context's own key size is returned instead, which can differ from that default.
     */
    public final int GetKeySize()
    {
        int Result;
        byte [] Val;

        Val = new byte[0];
        if (FContext == null)
        {
            if ((FAlgOID != null ? FAlgOID.length : 0) <= 0)
                Val = GetSuitableCryptoProvider().GetAlgorithmProperty(FAlgID, SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE));
            else
                Val = GetSuitableCryptoProvider().GetAlgorithmProperty(FAlgOID, SBUtils.EmptyBuffer(), SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE));

            Result = SBCryptoProvUtils.GetIntegerPropFromBuffer(Val, 0);
        }
        else
            Result = FContext.GetKeySize();

        return Result;
    }

    /**
     * Reads the field before initialization and the converted context padding afterwards.
     */
    public final TSBSymmetricCipherPadding GetPadding()
    {
        TSBSymmetricCipherPadding Result;

        if (FContext == null)
            Result = FPadding;
        else
            Result = SBSymmetricCrypto.ConvertSymmetricCipherPadding(FContext.GetPadding());

        return Result;
    }

    /**
     * Updates only one place: the field before initialization, the context after it. A value set
     * while a context exists is not copied back to FPadding, so the next Initialize call builds
     * its context from the older FPadding again.
     */
    public final void SetPadding(TSBSymmetricCipherPadding Value)
    {
        if (FContext == null)
            FPadding = Value;
        else
            FContext.SetPadding(SBSymmetricCrypto.ConvertSymmetricCipherPadding(Value));

    }

    /**
     * Field value before initialization, the context property afterwards, decoded as a boolean.
     */
    public final boolean GetCTRLittleEndian()
    {
        boolean Result;

        if (FContext == null)
            Result = FCTRLittleEndian;
        else
            Result = SBCryptoProvUtils.GetBoolFromBuffer(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN), null), false);

        return Result;
    }

    /**
     * Same one-place update as SetPadding: once a context exists, the new value reaches only that
     * context and not FCTRLittleEndian.
     */
    public final void SetCTRLittleEndian(boolean Value)
    {
        if (FContext == null)
            FCTRLittleEndian = Value;
        else
            FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN), SBCryptoProvUtils.GetBufferFromBool(Value));

    }

    /**
     * Before initialization this returns the FNonce array itself; afterwards the nonce property
     * read from the context.
     */
    public final byte [] GetNonce()
    {
        byte [] Result;

        Result = new byte[0];
        if (FContext == null)
            Result = FNonce;
        else
            Result = FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE), null);

        return Result;
    }

    /**
     * Unlike SetPadding, this always keeps a cloned copy in FNonce and also pushes the value to a
     * live context, so the nonce survives a later re-initialization.
     */
    public final void SetNonce(byte [] Value)
    {
        FNonce = SBUtils.CloneArray(Value);
        if (FContext != null)
            FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE), Value);

    }

    public final int GetTagSize()
    {
        int Result;

        if (FContext == null)
            Result = FTagSize;
        else
            Result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE), null), 0);

        return Result;
    }

    /**
     * Keeps the field and any live context in step, so a later Initialize call passes the same tag
     * size.
     */
    public final void SetTagSize(int Value)
    {
        FTagSize = Value;
        if (FContext != null)
            FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE), SBCryptoProvUtils.GetBufferFromInteger(Value));

    }

    /**
     * Reads the CCM associated-data size from the field or, once initialized, from the context.
     */
    public final int GetAssociatedDataSize()
    {
        int Result;

        if (FContext == null)
            Result = FAssociatedDataSize;
        else
            Result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE), null), 0);

        return Result;
    }

    /**
     * EncryptAEAD and DecryptAEAD call this before initializing mode ordinal 6, so the value is
     * already in FAssociatedDataSize when InitializeEncryption or InitializeDecryption copies it
     * into the init parameters.
     */
    public final void SetAssociatedDataSize(int Value)
    {
        FAssociatedDataSize = Value;
        if (FContext != null)
            FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE), SBCryptoProvUtils.GetBufferFromInteger(Value));

    }

    /**
     * Reads the CCM payload size from the field or, once initialized, from the context.
     */
    public final int GetPayloadSize()
    {
        int Result;

        if (FContext == null)
            Result = FPayloadSize;
        else
            Result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE), null), 0);

        return Result;
    }

    /**
     * Same field-plus-context update as SetAssociatedDataSize; the AEAD methods pass the plaintext
     * length here.
     */
    public final void SetPayloadSize(int Value)
    {
        FPayloadSize = Value;
        if (FContext != null)
            FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE), SBCryptoProvUtils.GetBufferFromInteger(Value));

    }

    /**
     * No field backs this flag: without a context it reads false, and SetAssociatedData does
     * nothing.
     */
    public final boolean GetAssociatedData()
    {
        boolean Result;

        if (FContext == null)
            Result = false;
        else
            Result = SBCryptoProvUtils.GetBoolFromBuffer(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA), null), false);

        return Result;
    }

    /**
     * The AEAD methods call this with false after the associated-data loop and before the payload
     * loop.
     */
    public final void SetAssociatedData(boolean Value)
    {
        if (FContext != null)
            FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA), SBCryptoProvUtils.GetBufferFromBool(Value));

    }

    /**
     * Returns true to continue and false to stop. The handler's return value is the cancel flag,
     * so a handler returning true makes each caller throw "Interrupted by user". With no handler
     * assigned it always returns true.
     */
    protected final boolean DoProgress(long Total, long Current)
    {
        boolean Result;
        boolean Cancel;

        Cancel = false;
        if (FOnProgress.method.code != null)
            Cancel = FOnProgress.invoke(this, Total, Current);

        if (!Cancel)
            Result = true;
        else
            Result = false;

        return Result;
    }

    /**
     * Replaces the key reference only; an existing context keeps the key it was initialized with
     * until the next Initialize call.
     */
    public void SetKeyMaterial(TElSymmetricKeyMaterial Material)/* virtual*/
    {
        FKeyMaterial = Material;
    }

    /**
     * Returns true only when the algorithm class equals 2, asking the context once one exists and
     * otherwise the suitable provider by ID or OID. GetIsStreamCipher forwards here, and both the
     * Mode-only constructors and EstimatedOutputSize depend on the answer.
     */
    protected boolean GetNetIsStreamCipher()/* virtual*/
    {
        boolean Result;

        if (FContext == null)
        {
            if ((FAlgOID != null ? FAlgOID.length : 0) <= 0)
            {
                if (GetSuitableCryptoProvider().GetAlgorithmClass(FAlgID) != 2)
                    Result = false;
                else
                    Result = true;

            }
            else
            {
                if (GetSuitableCryptoProvider().GetAlgorithmClass(FAlgOID, SBUtils.EmptyBuffer()) != 2)
                    Result = false;
                else
                    Result = true;

            }

        }
        else
        {
            if (FContext.GetAlgorithmClass() != 2)
                Result = false;
            else
                Result = true;

        }

        return Result;
    }

    /**
     * Default implementation reached through IsAlgorithmSupported(cls, AlgID, CryptoProvider). It
     * asks the given provider, or the default manager when the provider is null, always with mode
     * 0.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider)/* static ; virtual*/
    {
        boolean Result;

        if (CryptoProvider != null)
            Result = CryptoProvider.IsAlgorithmSupported(AlgID, 0);
        else
            Result = SBCryptoProvManager.DefaultCryptoProviderManager().IsAlgorithmSupported(AlgID, 0);

        return Result;
    }

    /**
     * OID form of the check above, with the same provider-then-default-manager order and mode 0.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte [] AlgOID, TElCustomCryptoProvider CryptoProvider)/* static ; virtual*/
    {
        boolean Result;

        if (CryptoProvider != null)
            Result = CryptoProvider.IsAlgorithmSupported(AlgOID, SBUtils.EmptyBuffer(), 0);
        else
            Result = SBCryptoProvManager.DefaultCryptoProviderManager().IsAlgorithmSupported(AlgOID, SBUtils.EmptyBuffer(), 0);

        return Result;
    }

    /**
     * Fills both fields of Lens from the provider's default-key-size and block-size properties,
     * querying with mode 0. With no provider given, the default manager picks one suited to AlgID.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)/* static ; virtual*/
    {
        if (CryptoProvider == null)
            CryptoProvider = SBCryptoProvManager.DefaultCryptoProviderManager().GetSuitableProvider(AlgID, 0);

        Lens.KeyLen = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(AlgID, 0, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)), 0);
        Lens.BlockLen = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(AlgID, 0, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
    }

    /**
     * OID form of the length lookup: the default manager picks a provider for the OID when none is
     * given.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte [] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)/* static ; virtual*/
    {
        if (CryptoProvider == null)
            CryptoProvider = SBCryptoProvManager.DefaultCryptoProviderManager().GetSuitableProvider(OID, SBUtils.EmptyBuffer(), 0);

        Lens.KeyLen = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(OID, SBUtils.EmptyBuffer(), 0, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)), 0);
        Lens.BlockLen = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(OID, SBUtils.EmptyBuffer(), 0, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
    }

    /**
     * Resolution order is the provider argument, then the given manager, then the default manager;
     * mode 0 throughout.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)/* static ; virtual*/
    {
        boolean Result;

        if (CryptoProvider != null)
            Result = CryptoProvider.IsAlgorithmSupported(AlgID, 0);
        else
        if (Manager == null)
            Result = SBCryptoProvManager.DefaultCryptoProviderManager().IsAlgorithmSupported(AlgID, 0);
        else
            Result = Manager.IsAlgorithmSupported(AlgID, 0);

        return Result;
    }

    /**
     * OID form of the three-way check above, in the same order.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte [] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)/* static ; virtual*/
    {
        boolean Result;

        if (CryptoProvider != null)
            Result = CryptoProvider.IsAlgorithmSupported(AlgOID, SBUtils.EmptyBuffer(), 0);
        else
        if (Manager == null)
            Result = SBCryptoProvManager.DefaultCryptoProviderManager().IsAlgorithmSupported(AlgOID, SBUtils.EmptyBuffer(), 0);
        else
            Result = Manager.IsAlgorithmSupported(AlgOID, SBUtils.EmptyBuffer(), 0);

        return Result;
    }

    /**
     * A provider argument wins; otherwise the manager, or the default manager when none is given,
     * picks a provider for AlgID, and Lens is filled from that provider as in the shorter form.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)/* static ; virtual*/
    {
        if (CryptoProvider == null)
        {
            if (Manager == null)
                Manager = SBCryptoProvManager.DefaultCryptoProviderManager();

            CryptoProvider = Manager.GetSuitableProvider(AlgID, 0);
        }

        Lens.KeyLen = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(AlgID, 0, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)), 0);
        Lens.BlockLen = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(AlgID, 0, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
    }

    /**
     * OID form of the manager-aware length lookup, with the same fallback order.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte [] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)/* static ; virtual*/
    {
        if (CryptoProvider == null)
        {
            if (Manager == null)
                Manager = SBCryptoProvManager.DefaultCryptoProviderManager();

            CryptoProvider = Manager.GetSuitableProvider(OID, SBUtils.EmptyBuffer(), 0);
        }

        Lens.KeyLen = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(OID, SBUtils.EmptyBuffer(), 0, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)), 0);
        Lens.BlockLen = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(OID, SBUtils.EmptyBuffer(), 0, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
    }

    /**
     * Predicts output length for the buffer Encrypt and Decrypt, which use it to reject small
     * output buffers and to answer size queries. Stream ciphers and mode ordinals 3 and 4 give
     * output equal to input. Otherwise, encrypting with padding ordinal 1 rounds up and always
     * grows: block 16 and input 20 give 20 + (16 - 4) = 32, input 32 gives 48. Padding ordinal 0,
     * and decryption with either padding, give InputSize; any other padding throws.
     */
    protected final int EstimatedOutputSize(int InputSize, boolean Encrypt)
    {
        try
        {
            int Result;
            int BlockSize;

            if (!GetIsStreamCipher())
            {
                // FMode, not the context's mode, is tested here.
                if ((FMode.fpcOrdinal() == 4) || (FMode.fpcOrdinal() == 3))
                    Result = InputSize;
                else
                {
                    BlockSize = 0;
                    if (FContext == null)
                    {
                        // The block size is read with mode 0 here, while GetBlockSize passes the
                        // converted FMode.
                        if ((FAlgOID != null ? FAlgOID.length : 0) <= 0)
                            BlockSize = SBCryptoProvUtils.GetIntegerPropFromBuffer(GetSuitableCryptoProvider().GetAlgorithmProperty(FAlgID, 0, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
                        else
                            BlockSize = SBCryptoProvUtils.GetIntegerPropFromBuffer(GetSuitableCryptoProvider().GetAlgorithmProperty(FAlgOID, SBUtils.EmptyBuffer(), 0, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);

                    }
                    else
                        BlockSize = FContext.GetBlockSize();

                    if (!Encrypt)
                    {
                        // Decryption is estimated at the input length for both accepted paddings,
                        // since padding removal only shrinks output.
                        if (GetPadding().fpcOrdinal() == 1)
                            Result = InputSize;
                        else
                        if (GetPadding().fpcOrdinal() == 0)
                            Result = InputSize;
                        else
                            throw new EElSymmetricCryptoError("Internal exception");

                    }
                    else
                    {
                        if (GetPadding().fpcOrdinal() == 1)
                            Result = InputSize + (BlockSize - InputSize % BlockSize);
                        else
                        if (GetPadding().fpcOrdinal() == 0)
                            Result = InputSize;
                        else
                            throw new EElSymmetricCryptoError("Internal exception");

                    }

                }

            }
            else
                Result = InputSize;

            return Result;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Defaults applied by every constructor except the empty one: PKCS5 padding and counters that
     * are not little-endian.
     */
    protected void Init()
    {
        FPadding = TSBSymmetricCipherPadding.cpPKCS5;
        FCTRLittleEndian = false;
    }

    /**
     * Chooses the provider for all property queries and cipher calls. Order: explicit
     * FCryptoProvider; else the key material's provider, if present and, when a manager exists,
     * allowed by it; else the manager's default provider; else the global default manager's
     * default provider. Since key material and provider can change, the result can differ between
     * calls.
     */
    protected TElCustomCryptoProvider GetSuitableCryptoProvider()
    {
        TElCustomCryptoProvider Result;

        if (FCryptoProvider == null)
        {
            if (FCryptoProviderManager == null)
            {
                if ((FKeyMaterial == null) || (FKeyMaterial.FProvider == null))
                    Result = SBCryptoProvManager.DefaultCryptoProviderManager().GetDefaultCryptoProvider();
                else
                    Result = FKeyMaterial.FProvider;

            }
            else
            {
                if ((FKeyMaterial == null) || (FKeyMaterial.FProvider == null) || (!FCryptoProviderManager.IsProviderAllowed(FKeyMaterial.FProvider)))
                    Result = FCryptoProviderManager.GetDefaultCryptoProvider();
                else
                    Result = FKeyMaterial.FProvider;

            }

        }
        else
            Result = FCryptoProvider;

        return Result;
    }

    /**
     * Sets FCryptoProvider first because the support check calls GetSuitableCryptoProvider; no
     * manager and no key material exist yet, so the check uses the explicit provider or the global
     * default. An unsupported ID and mode pair throws before the algorithm fields are assigned.
     */
    public TElSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
            FCryptoProvider = CryptoProvider;
            if (!GetSuitableCryptoProvider().IsAlgorithmSupported(AlgID, SBSymmetricCrypto.ConvertSymmetricCryptoMode(Mode)))
                throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm %d", new Object [] {AlgID}));

            FContext = null;
            FAlgID = AlgID;
            FMode = Mode;
            FAlgOID = SBUtils.EmptyBuffer();
            FNonce = SBUtils.EmptyArray();
            // The constructors that take an algorithm ID or OID set the nonce and tag-size
            // defaults. The Mode-only ones leave FNonce null and FTagSize 0 until a setter is
            // called.
            FTagSize = 16;
            FPayloadSize = 0;
            FAssociatedDataSize = 0;
            // Runs last, so padding and counter-order defaults apply after the algorithm fields
            // are set.
            Init();
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Same flow as the ID constructor but checking support by OID; the error message shows the OID
     * in text form. FAlgOID keeps the caller's array by reference, and FAlgID is set to 32767.
     */
    public TElSymmetricCrypto(byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
            FCryptoProvider = CryptoProvider;
            if (!GetSuitableCryptoProvider().IsAlgorithmSupported(AlgOID, SBUtils.EmptyBuffer(), SBSymmetricCrypto.ConvertSymmetricCryptoMode(Mode)))
                throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object [] {SBStrUtils.OIDToStr(AlgOID)}));

            FContext = null;
            FAlgID = 32767;
            FMode = Mode;
            FAlgOID = AlgOID;
            FNonce = SBUtils.EmptyArray();
            FTagSize = 16;
            FPayloadSize = 0;
            FAssociatedDataSize = 0;
            Init();
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Picks the mode by calling GetIsStreamCipher before FAlgID or FAlgOID is assigned, so the
     * answer comes from an override of GetNetIsStreamCipher or from a provider query with the
     * fields' Java defaults. Non-stream ciphers turn mode ordinal 0 into cmCBC; stream ciphers
     * always get cmDefault. No support check is made here.
     */
    public TElSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        FCryptoProvider = CryptoProvider;
        if (!GetIsStreamCipher())
        {
            if (Mode.fpcOrdinal() == 0)
                Mode = TSBSymmetricCryptoMode.cmCBC;

            FMode = Mode;
        }
        else
            FMode = TSBSymmetricCryptoMode.cmDefault;

        FContext = null;
        FKeyMaterial = null;
        FAlgOID = SBUtils.EmptyBuffer();
        FAlgID = 32767;
        Init();
    }

    /**
     * Same as the ID constructor but stores Manager before the support check, so
     * GetSuitableCryptoProvider can fall back to the manager's default provider.
     */
    public TElSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
            FCryptoProvider = CryptoProvider;
            FCryptoProviderManager = Manager;
            if (!GetSuitableCryptoProvider().IsAlgorithmSupported(AlgID, SBSymmetricCrypto.ConvertSymmetricCryptoMode(Mode)))
                throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm %d", new Object [] {AlgID}));

            FContext = null;
            FAlgID = AlgID;
            FMode = Mode;
            FAlgOID = SBUtils.EmptyBuffer();
            FNonce = SBUtils.EmptyArray();
            FTagSize = 16;
            FPayloadSize = 0;
            FAssociatedDataSize = 0;
            Init();
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * OID constructor with a manager; Manager is stored before the support check for the same
     * reason as in the ID form.
     */
    public TElSymmetricCrypto(byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
            FCryptoProvider = CryptoProvider;
            FCryptoProviderManager = Manager;
            if (!GetSuitableCryptoProvider().IsAlgorithmSupported(AlgOID, SBUtils.EmptyBuffer(), SBSymmetricCrypto.ConvertSymmetricCryptoMode(Mode)))
                throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object [] {SBStrUtils.OIDToStr(AlgOID)}));

            FContext = null;
            FAlgID = 32767;
            FMode = Mode;
            FAlgOID = AlgOID;
            FNonce = SBUtils.EmptyArray();
            FTagSize = 16;
            FPayloadSize = 0;
            FAssociatedDataSize = 0;
            Init();
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Mode-only constructor with a manager; the manager is set before the stream-cipher query so a
     * provider lookup made there can use it.
     */
    public TElSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        FCryptoProvider = CryptoProvider;
        FCryptoProviderManager = Manager;
        if (!GetIsStreamCipher())
        {
            if (Mode.fpcOrdinal() == 0)
                Mode = TSBSymmetricCryptoMode.cmCBC;

            FMode = Mode;
        }
        else
            FMode = TSBSymmetricCryptoMode.cmDefault;

        FContext = null;
        FKeyMaterial = null;
        FAlgOID = SBUtils.EmptyBuffer();
        FAlgID = 32767;
        Init();
    }

    /**
     * Releases the live context through the provider that owns it, then hands FAlgOID and FNonce
     * to ReleaseArrays. The one-element wrappers let the release helpers replace the references,
     * and the results are copied back to the fields before the base Destroy runs.
     */
    public void Destroy()
    {
        if ((FContext != null) && (FContext.GetCryptoProvider() != null))
        {
            TElCustomCryptoContext [] contexts = new TElCustomCryptoContext [] {FContext};
            FContext.GetCryptoProvider().ReleaseCryptoContext(contexts);
            FContext = contexts[0];
        }

        byte [][] algOid = new byte[][] {FAlgOID};
        byte [][] nonce = new byte[][] {FNonce};
        SBUtils.ReleaseArrays(algOid, nonce);
        FAlgOID = algOid[0];
        FNonce = nonce[0];
        super.Destroy();
    }

    /**
     * Must run before any EncryptUpdate or FinalizeEncryption call, since those pass FContext to
     * the provider. It releases any previous context, requires key material, builds the init
     * parameters from the fields, creates the context by OID or ID, and only then applies padding
     * and counter byte order, which are set as context properties rather than init parameters.
     */
    public void InitializeEncryption()/* virtual*/
    {
        try
        {
            TElCPParameters Params;

            // The release helper takes an array so it can replace the reference; FContext takes
            // back whatever it leaves.
            if ((FContext != null) && (FContext.GetCryptoProvider() != null))
            {
                TElCustomCryptoContext [] contexts = new TElCustomCryptoContext [] {FContext};
                FContext.GetCryptoProvider().ReleaseCryptoContext(contexts);
                FContext = contexts[0];
            }

            // Checked after the old context is released, so a failure here still leaves no usable
            // context from the earlier run.
            if (FKeyMaterial == null)
                throw new EElSymmetricCryptoError("Key material is not set");

            Params = new TElCPParameters();
            try
            {
                // AEAD parameters: nonce and tag size for mode ordinals 5 and 6. Ordinal 6 also
                // needs the associated-data and payload sizes up front, which is why the AEAD
                // methods set them before calling here.
                if ((FMode.fpcOrdinal() == 6) || (FMode.fpcOrdinal() == 5))
                {
                    Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE), FNonce, (byte) 0);
                    Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE), SBCryptoProvUtils.GetBufferFromInteger(FTagSize), (byte) 0);
                    if (FMode.fpcOrdinal() == 6)
                    {
                        Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE), SBCryptoProvUtils.GetBufferFromInteger(FAssociatedDataSize), (byte) 0);
                        Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE), SBCryptoProvUtils.GetBufferFromInteger(FPayloadSize), (byte) 0);
                    }

                }

                // RC4 subclasses can ask for leading keystream bytes to be skipped; the parameter
                // is added only when that count is positive.
                if ((this instanceof TElRC4SymmetricCrypto) && (((TElRC4SymmetricCrypto)this).GetSkipKeystreamBytes() > 0))
                {
                    Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES), SBCryptoProvUtils.GetBufferFromInteger(((TElRC4SymmetricCrypto)this).GetSkipKeystreamBytes()), (byte) 0);
                }


                // The init call receives the key bytes from the key material's FKey and an empty
                // progress function.
                if ((FAlgOID != null ? FAlgOID.length : 0) != 0)
                    FContext = GetSuitableCryptoProvider().EncryptInit(FAlgOID, SBUtils.EmptyBuffer(), SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), ((TElKeyMaterial)FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);
                else
                    FContext = GetSuitableCryptoProvider().EncryptInit(FAlgID, SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), ((TElKeyMaterial)FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);

            }
            finally
            {
                // Params is freed in the finally block whether init returns or throws.
                SBUtils.FreeAndNil(new Object [] {Params});
            }

            // Reached only when init returned; if it throws, the context gets neither padding nor
            // counter order.
            FContext.SetPadding(SBSymmetricCrypto.ConvertSymmetricCipherPadding(FPadding));
            FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN), SBCryptoProvUtils.GetBufferFromBool(FCTRLittleEndian));
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Mirror of InitializeEncryption using DecryptInit. It builds the same parameter set, so the
     * nonce, tag size, CCM sizes and RC4 skip count must match the values used when encrypting.
     */
    public void InitializeDecryption()/* virtual*/
    {
        try
        {
            TElCPParameters Params;

            if ((FContext != null) && (FContext.GetCryptoProvider() != null))
            {
                TElCustomCryptoContext [] contexts = new TElCustomCryptoContext [] {FContext};
                FContext.GetCryptoProvider().ReleaseCryptoContext(contexts);
                FContext = contexts[0];
            }

            if (FKeyMaterial == null)
                throw new EElSymmetricCryptoError("Key material is not set");

            Params = new TElCPParameters();
            try
            {
                if ((FMode.fpcOrdinal() == 6) || (FMode.fpcOrdinal() == 5))
                {
                    Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE), FNonce, (byte) 0);
                    Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE), SBCryptoProvUtils.GetBufferFromInteger(FTagSize), (byte) 0);
                    if (FMode.fpcOrdinal() == 6)
                    {
                        Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE), SBCryptoProvUtils.GetBufferFromInteger(FAssociatedDataSize), (byte) 0);
                        Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE), SBCryptoProvUtils.GetBufferFromInteger(FPayloadSize), (byte) 0);
                    }

                }

                if ((this instanceof TElRC4SymmetricCrypto) && (((TElRC4SymmetricCrypto)this).GetSkipKeystreamBytes() > 0))
                {
                    Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES), SBCryptoProvUtils.GetBufferFromInteger(((TElRC4SymmetricCrypto)this).GetSkipKeystreamBytes()), (byte) 0);
                }


                // OID path when FAlgOID is non-empty, otherwise the integer ID path, as in
                // InitializeEncryption.
                if ((FAlgOID != null ? FAlgOID.length : 0) != 0)
                    FContext = GetSuitableCryptoProvider().DecryptInit(FAlgOID, SBUtils.EmptyBuffer(), SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), ((TElKeyMaterial)FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);
                else
                    FContext = GetSuitableCryptoProvider().DecryptInit(FAlgID, SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), ((TElKeyMaterial)FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);

            }
            finally
            {
                SBUtils.FreeAndNil(new Object [] {Params});
            }

            FContext.SetPadding(SBSymmetricCrypto.ConvertSymmetricCipherPadding(FPadding));
            FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN), SBCryptoProvUtils.GetBufferFromBool(FCTRLittleEndian));
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Encrypts an InputStream until it reports end of data, in reads of at most 16384 bytes. The
     * total passed to DoProgress is BytesLeft + Processed, which stays at 2147483647 throughout:
     * after a first read of 1000 bytes BytesLeft is 2147482647 and Processed 1000. The last
     * DoProgress call reports Processed of Processed.
     */
    public final void Encrypt(InputStream InStream, OutputStream OutStream)
    {
        try
        {
            long BytesLeft;
            long Processed;
            int Size;
            byte [] Buffer;
            byte [] OutBuffer;
            byte [] Tmp;
            int OutSize;

            Buffer = new byte[0];
            OutBuffer = new byte[0];
            Tmp = new byte[0];

            try
            {
                // A plain InputStream gives no length, so the loop is bounded by this ceiling and
                // by end of stream.
                BytesLeft = 2147483647L;
                Processed = 0;
                Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
                OutBuffer = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer, new byte[16384], false, true);
                Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[16384], false, true);
                InitializeEncryption();
                if (!DoProgress(BytesLeft + Processed, Processed))
                    throw new EElSymmetricCryptoError("Interrupted by user");

                while (BytesLeft > 0)
                {
                    // read returns -1 at end of stream; the check below leaves the loop on that or
                    // on 0.
                    Size = InStream.read(Tmp, 0, (int)SBUtils.Min(16384L, BytesLeft));
                    if (Size <= 0)
                        break;

                    // Data is read into Tmp and copied to the start of Buffer, so Buffer holds
                    // exactly the Size bytes just read.
                    SBUtils.JMove(Tmp, 0, Buffer, 0, Size);
                    BytesLeft -= Size;
                    OutSize = 16384;
                    // OutSize is reset to 16384 before each update because it serves as the
                    // capacity passed in and is overwritten by the count returned.
                    OutSize = EncryptUpdate(Buffer, 0, Size, OutBuffer, 0, OutSize);
                    OutStream.write(SBUtils.ByteArrayToJByteArray(OutBuffer), 0, OutSize);
                    Processed += Size;
                    if (!DoProgress(BytesLeft + Processed, Processed))
                        throw new EElSymmetricCryptoError("Interrupted by user");

                }

                OutSize = 16384;
                // Finalization runs even when the loop read nothing, so any bytes the context
                // emits at the end are still written.
                OutSize = FinalizeEncryption(OutBuffer, 0, OutSize);
                if (OutSize > 0)
                    OutStream.write(SBUtils.ByteArrayToJByteArray(OutBuffer), 0, OutSize);

                if (!DoProgress(Processed, Processed))
                    throw new EElSymmetricCryptoError("Interrupted by user");

            }
            finally
            {
                // Drops the working buffers on every exit path, including cancellation.
                Buffer = new byte[0];
                OutBuffer = new byte[0];
                Tmp = new byte[0];
            }
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Same loop as the InputStream Encrypt, decrypting. InCount limits how many bytes are read; 0
     * means read until end of stream, capped at 2147483647. Reading stops early if the stream ends
     * before InCount bytes arrive.
     */
    public final void Decrypt(InputStream InStream, OutputStream OutStream, int InCount)
    {
        try
        {
            long BytesLeft;
            long Processed;
            int Size;
            byte [] Buffer;
            byte [] OutBuffer;
            byte [] Tmp;
            int OutSize;

            Buffer = new byte[0];
            OutBuffer = new byte[0];
            Tmp = new byte[0];

            try
            {
                if (InCount != 0)
                {
                    BytesLeft = InCount;
                }
                else
                {
                    BytesLeft = 2147483647L;
                }

                Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
                OutBuffer = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer, new byte[16384], false, true);
                Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[16384], false, true);
                Processed = 0;
                InitializeDecryption();
                if (!DoProgress(BytesLeft + Processed, Processed))
                    throw new EElSymmetricCryptoError("Interrupted by user");

                while (BytesLeft > 0)
                {
                    Size = InStream.read(Tmp, 0, (int)SBUtils.Min(16384L, BytesLeft));
                    if (Size <= 0)
                        break;

                    SBUtils.JMove(Tmp, 0, Buffer, 0, Size);
                    BytesLeft -= Size;
                    OutSize = 16384;
                    OutSize = DecryptUpdate(Buffer, 0, Size, OutBuffer, 0, OutSize);
                    OutStream.write(SBUtils.ByteArrayToJByteArray(OutBuffer), 0, OutSize);
                    Processed += Size;
                    if (!DoProgress(BytesLeft + Processed, Processed))
                        throw new EElSymmetricCryptoError("Interrupted by user");

                }

                OutSize = 16384;
                // Whatever the context holds back until the end, such as a final block, is written
                // here.
                OutSize = FinalizeDecryption(OutBuffer, 0, OutSize);
                if (OutSize > 0)
                {
                    OutStream.write(SBUtils.ByteArrayToJByteArray(OutBuffer), 0, OutSize);
                }

                if (!DoProgress(Processed, Processed))
                    throw new EElSymmetricCryptoError("Interrupted by user");

            }
            finally
            {
                Buffer = new byte[0];
                OutBuffer = new byte[0];
                Tmp = new byte[0];
            }
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Encrypts from the input stream's current position to its end, taking the byte count from
     * GetLength minus GetPosition so the progress total is exact: a 50000-byte stream at position
     * 10000 yields 40000 bytes, read as 16384, 16384 and 7232. Reads go straight into Buffer,
     * without the extra copy of the InputStream version.
     */
    public final void Encrypt(TElStream InStream, TElStream OutStream)
    {
        try
        {
            long BytesLeft;
            long Processed;
            int Size;
            byte [] Buffer;
            byte [] OutBuffer;
            int OutSize;

            Buffer = new byte[0];
            OutBuffer = new byte[0];

            try
            {
                BytesLeft = InStream.GetPosition();
                BytesLeft = InStream.GetLength() - BytesLeft;
                Processed = 0;
                Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
                OutBuffer = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer, new byte[16384], false, true);
                InitializeEncryption();
                if (!DoProgress(BytesLeft + Processed, Processed))
                    throw new EElSymmetricCryptoError("Interrupted by user");

                while (BytesLeft > 0)
                {
                    // BytesLeft shrinks by what Read delivered, not by the requested chunk size.
                    Size = InStream.Read(Buffer, 0, (int)SBUtils.Min(16384L, BytesLeft));
                    BytesLeft -= Size;
                    OutSize = 16384;
                    OutSize = EncryptUpdate(Buffer, 0, Size, OutBuffer, 0, OutSize);
                    OutStream.Write(OutBuffer, 0, OutSize);
                    Processed += Size;
                    if (!DoProgress(BytesLeft + Processed, Processed))
                        throw new EElSymmetricCryptoError("Interrupted by user");

                }

                OutSize = 16384;
                OutSize = FinalizeEncryption(OutBuffer, 0, OutSize);
                if (OutSize > 0)
                    OutStream.Write(OutBuffer, 0, OutSize);

                if (!DoProgress(Processed, Processed))
                    throw new EElSymmetricCryptoError("Interrupted by user");

            }
            finally
            {
                Buffer = new byte[0];
                OutBuffer = new byte[0];
            }
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * A non-zero InCount is clamped to the bytes remaining after the current position: InCount
     * 5000 with 3000 bytes left reads 3000. With InCount 0 the rest of the stream is decrypted.
     */
    public final void Decrypt(TElStream InStream, TElStream OutStream, int InCount)
    {
        try
        {
            long BytesLeft;
            long Processed;
            int Size;
            byte [] Buffer;
            byte [] OutBuffer;
            int OutSize;

            Buffer = new byte[0];
            OutBuffer = new byte[0];

            try
            {
                if (InCount != 0)
                {
                    BytesLeft = InStream.GetPosition();
                    BytesLeft = SBUtils.Min(InCount, InStream.GetLength() - BytesLeft);
                }
                else
                {
                    BytesLeft = InStream.GetPosition();
                    BytesLeft = InStream.GetLength() - BytesLeft;
                }

                Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
                OutBuffer = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer, new byte[16384], false, true);
                Processed = 0;
                InitializeDecryption();
                if (!DoProgress(BytesLeft + Processed, Processed))
                    throw new EElSymmetricCryptoError("Interrupted by user");

                while (BytesLeft > 0)
                {
                    Size = InStream.Read(Buffer, 0, (int)SBUtils.Min(16384L, BytesLeft));
                    BytesLeft -= Size;
                    OutSize = 16384;
                    OutSize = DecryptUpdate(Buffer, 0, Size, OutBuffer, 0, OutSize);
                    OutStream.Write(OutBuffer, 0, OutSize);
                    Processed += Size;
                    if (!DoProgress(BytesLeft + Processed, Processed))
                        throw new EElSymmetricCryptoError("Interrupted by user");

                }

                OutSize = 16384;
                OutSize = FinalizeDecryption(OutBuffer, 0, OutSize);
                if (OutSize > 0)
                    OutStream.Write(OutBuffer, 0, OutSize);

                if (!DoProgress(Processed, Processed))
                    throw new EElSymmetricCryptoError("Interrupted by user");

            }
            finally
            {
                Buffer = new byte[0];
                OutBuffer = new byte[0];
            }
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * With OutSize 0 this is only a size query and returns EstimatedOutputSize without creating a
     * context. Otherwise the output buffer must hold at least the estimate; the input is then
     * encrypted in ENCRYPT_CHUNK_SIZE pieces, for example 150000 bytes as 65536, 65536 and 18928,
     * and the return value is the total written, PtrOut - OutIndex, including what
     * FinalizeEncryption adds.
     */
    public final int Encrypt(byte [] InBuffer, int InIndex, int InSize, byte [] OutBuffer, int OutIndex, int OutSize)
    {
        try
        {
            int Result;
            int EstimatedSize;
            int PtrIn;
            int PtrOut;
            int TotalIn;
            int Count;
            int OutCount;

            EstimatedSize = EstimatedOutputSize(InSize, true);
            if (OutSize != 0)
            {
                if (EstimatedSize <= OutSize)
                {
                    InitializeEncryption();
                    PtrIn = InIndex;
                    PtrOut = OutIndex;
                    TotalIn = InSize;

                    while (InSize > 0)
                    {
                        Count = (int)SBUtils.Min((long) ENCRYPT_CHUNK_SIZE, (long) InSize);
                        // Each update may use all remaining output space; OutSize then shrinks by
                        // what the update wrote, so later chunks and finalization see only the
                        // free part.
                        OutCount = OutSize;
                        OutCount = EncryptUpdate(InBuffer, PtrIn, Count, OutBuffer, PtrOut, OutCount);
                        PtrIn += Count;
                        PtrOut += OutCount;
                        InSize -= Count;
                        OutSize -= OutCount;
                        // Progress counts consumed input: after the first 65536 of 150000 bytes it
                        // reports 65536 of 150000.
                        if (!DoProgress(TotalIn, TotalIn - InSize))
                            throw new EElSymmetricCryptoError("Interrupted by user");

                    }

                    // Finalization writes at PtrOut into the remaining space, and its count is
                    // added to PtrOut before the total is taken.
                    OutSize = FinalizeEncryption(OutBuffer, PtrOut, OutSize);
                    PtrOut += OutSize;
                    OutSize = PtrOut - OutIndex;
                    Result = OutSize;
                }
                else
                    throw new EElSymmetricCryptoError("Output buffer too small");

            }
            else
                Result = EstimatedSize;

            return Result;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Pass-through to the provider with the current FContext, so InitializeEncryption must have
     * run first. OutSize goes in as capacity inside a one-element array, and the count the
     * provider writes back there is returned.
     */
    public final int EncryptUpdate(byte [] InBuffer, int InIndex, int InSize, byte [] OutBuffer, int OutIndex, int OutSize)
    {
        int Result;

        Result = OutSize;
        int [] outCount = new int[] {Result};
        GetSuitableCryptoProvider().EncryptUpdate(FContext, InBuffer, InIndex, InSize, new byte[][] {OutBuffer}, OutIndex, outCount, null, new TSBProgressFunc(), null);
        Result = outCount[0];
        return Result;
    }

    /**
     * Ends the current encryption context. The provider writes into a temporary array of OutSize
     * bytes, and the count it reports is copied into OutBuffer at OutIndex and returned.
     * Subclasses can override how the end of the data is handled.
     */
    public int FinalizeEncryption(byte [] OutBuffer, int OutIndex, int OutSize)/* virtual*/
    {
        int Result;
        byte [] Tmp;

        Tmp = new byte[0];

        Result = OutSize;
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[OutSize], false, true);
        byte [][] tmpRef = new byte[][] {Tmp};
        int [] outCount = new int[] {Result};
        GetSuitableCryptoProvider().EncryptFinal(FContext, tmpRef, 0, outCount, null, new TSBProgressFunc(), null);
        Tmp = tmpRef[0];
        Result = outCount[0];
        SBUtils.Move(Tmp, 0, OutBuffer, OutIndex, Result);
        return Result;
    }

    /**
     * Only for mode ordinals 5 and 6; any other mode throws. The estimate is InSize + FTagSize, so
     * 100 payload bytes with a 16-byte tag need 116, and OutSize 0 returns that estimate only.
     * Associated data is fed first, then the payload, then FinalizeEncryption, all on one context,
     * with progress counted against the combined input size.
     */
    public int EncryptAEAD(byte [] AssociatedData, int ADataIndex, int ADataSize, byte [] InBuffer, int InIndex, int InSize, byte [] OutBuffer, int OutIndex, int OutSize)
    {
        try
        {
            int Result;
            int EstimatedSize;
            byte [] TmpBuf;
            int PtrIn;
            int PtrOut;
            int TotalIn;
            int OutCount;
            int Count;

            TmpBuf = new byte[0];

            if ((FMode.fpcOrdinal() == 6) || (FMode.fpcOrdinal() == 5))
            {
                EstimatedSize = InSize + FTagSize;
                if (OutSize != 0)
                {
                    if (EstimatedSize <= OutSize)
                    {
                        // For ordinal 6 the sizes must be known before the context is created, so
                        // they are stored through the setters now and read from the fields by
                        // InitializeEncryption.
                        if (FMode.fpcOrdinal() == 6)
                        {
                            SetAssociatedDataSize((int)ADataSize);
                            SetPayloadSize((int)InSize);
                        }

                        InitializeEncryption();
                        TotalIn = ADataSize + InSize;
                        if (ADataSize > 0)
                        {
                            // Associated data yields no output of interest: it is run through
                            // EncryptUpdate into a one-byte scratch array, and each call's
                            // returned count becomes the capacity for the next.
                            TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[1], false, true);
                            OutCount = 1;
                            PtrIn = ADataIndex;
                            PtrOut = 0;

                            while (ADataSize > 0)
                            {
                                // Associated data is cut into ENCRYPT_AEAD_CHUNK_SIZE pieces;
                                // progress reports its consumed share of TotalIn.
                                Count = (int)SBUtils.Min((long) ENCRYPT_AEAD_CHUNK_SIZE, (long) ADataSize);
                                OutCount = EncryptUpdate(AssociatedData, PtrIn, Count, TmpBuf, PtrOut, OutCount);
                                PtrIn += Count;
                                ADataSize -= Count;
                                if (!DoProgress(TotalIn, TotalIn - ADataSize))
                                    throw new EElSymmetricCryptoError("Interrupted by user");

                            }

                        }

                        SetAssociatedData(false);
                        PtrIn = InIndex;
                        // From here updates read InBuffer and write into OutBuffer at PtrOut,
                        // advancing both pointers by what each call used.
                        PtrOut = OutIndex;

                        while (InSize > 0)
                        {
                            Count = (int)SBUtils.Min((long) ENCRYPT_AEAD_CHUNK_SIZE, (long) InSize);
                            OutCount = OutSize;
                            OutCount = EncryptUpdate(InBuffer, PtrIn, Count, OutBuffer, PtrOut, OutCount);
                            PtrIn += Count;
                            PtrOut += OutCount;
                            InSize -= Count;
                            OutSize -= OutCount;
                            // TotalIn - InSize counts payload bytes only, so with associated data
                            // present the reported position restarts at the payload's share.
                            if (!DoProgress(TotalIn, TotalIn - InSize))
                                throw new EElSymmetricCryptoError("Interrupted by user");

                        }

                        // Whatever finalization writes is placed after the payload output and
                        // counted in the returned total.
                        OutSize = FinalizeEncryption(OutBuffer, PtrOut, OutSize);
                        PtrOut += OutSize;
                        OutSize = PtrOut - OutIndex;
                        Result = OutSize;
                    }
                    else
                        throw new EElSymmetricCryptoError("Output buffer too small");

                }
                else
                    Result = EstimatedSize;

            }
            else
                throw new EElSymmetricCryptoError("Invalid cipher mode of operation");

            return Result;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Unlike Encrypt, the whole input goes to one DecryptUpdate call, without chunking or progress
     * calls. The decryption estimate equals InSize, so the output buffer must be at least as large
     * as the input even when padding will be removed: 32 input bytes need OutSize 32 though the
     * result can be shorter. The return value is update output plus finalization output.
     */
    public final int Decrypt(byte [] InBuffer, int InIndex, int InSize, byte [] OutBuffer, int OutIndex, int OutSize)
    {
        try
        {
            int Result;
            int EstimatedSize;
            int Count;

            EstimatedSize = EstimatedOutputSize(InSize, false);
            if (OutSize != 0)
            {
                if (EstimatedSize <= OutSize)
                {
                    InitializeDecryption();
                    Count = DecryptUpdate(InBuffer, InIndex, InSize, OutBuffer, OutIndex, OutSize);
                    // Finalization gets only the space left after the update's output, at OutIndex
                    // + Count.
                    OutSize -= Count;
                    OutSize = FinalizeDecryption(OutBuffer, OutIndex + Count, OutSize);
                    OutSize += Count;
                    Result = OutSize;
                }
                else
                    throw new EElSymmetricCryptoError("Output buffer too small");

            }
            else
                Result = EstimatedSize;

            return Result;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Decryption counterpart of EncryptAEAD: InSize includes the tag, so the estimate is InSize -
     * FTagSize, for example 116 input bytes with a 16-byte tag give 100. Associated data and input
     * are fed in DECRYPT_AEAD_CHUNK_SIZE pieces through DecryptUpdate, and FinalizeDecryption
     * completes the context; OutSize 0 returns the estimate only.
     */
    public int DecryptAEAD(byte [] AssociatedData, int ADataIndex, int ADataSize, byte [] InBuffer, int InIndex, int InSize, byte [] OutBuffer, int OutIndex, int OutSize)
    {
        try
        {
            int Result;
            int EstimatedSize;
            byte [] TmpBuf;
            int PtrIn;
            int PtrOut;
            int TotalIn;
            int OutCount;
            int Count;

            TmpBuf = new byte[0];

            if ((FMode.fpcOrdinal() == 6) || (FMode.fpcOrdinal() == 5))
            {
                EstimatedSize = InSize - FTagSize;
                if (OutSize != 0)
                {
                    if (EstimatedSize <= OutSize)
                    {
                        if (FMode.fpcOrdinal() == 6)
                        {
                            // SetPayloadSize receives the plaintext-only length: InSize minus
                            // the tag bytes, as for encryption.
                            SetAssociatedDataSize((int)ADataSize);
                            SetPayloadSize((int)(InSize - FTagSize));
                        }

                        InitializeDecryption();
                        TotalIn = ADataSize + InSize;
                        if (ADataSize > 0)
                        {
                            // Same one-byte scratch array as in EncryptAEAD, so associated data is
                            // consumed without writing into OutBuffer.
                            TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[1], false, true);
                            OutCount = 1;
                            PtrIn = ADataIndex;
                            PtrOut = 0;

                            while (ADataSize > 0)
                            {
                                Count = (int)SBUtils.Min((long) DECRYPT_AEAD_CHUNK_SIZE, (long) ADataSize);
                                OutCount = DecryptUpdate(AssociatedData, PtrIn, Count, TmpBuf, PtrOut, OutCount);
                                PtrIn += Count;
                                ADataSize -= Count;
                                if (!DoProgress(TotalIn, TotalIn - ADataSize))
                                    throw new EElSymmetricCryptoError("Interrupted by user");

                            }

                        }

                        SetAssociatedData(false);
                        PtrIn = InIndex;
                        PtrOut = OutIndex;

                        // Input, tag included, is fed chunk by chunk into OutBuffer; OutSize
                        // tracks the remaining space.
                        while (InSize > 0)
                        {
                            Count = (int)SBUtils.Min((long) DECRYPT_AEAD_CHUNK_SIZE, (long) InSize);
                            OutCount = OutSize;
                            OutCount = DecryptUpdate(InBuffer, PtrIn, Count, OutBuffer, PtrOut, OutCount);
                            PtrIn += Count;
                            PtrOut += OutCount;
                            InSize -= Count;
                            OutSize -= OutCount;
                            if (!DoProgress(TotalIn, TotalIn - InSize))
                                throw new EElSymmetricCryptoError("Interrupted by user");

                        }

                        // Finalization output lands after the update output and is included in the
                        // returned length.
                        OutSize = FinalizeDecryption(OutBuffer, PtrOut, OutSize);
                        PtrOut += OutSize;
                        OutSize = PtrOut - OutIndex;
                        Result = OutSize;
                    }
                    else
                        throw new EElSymmetricCryptoError("Output buffer too small");

                }
                else
                    Result = EstimatedSize;

            }
            else
                throw new EElSymmetricCryptoError("Invalid cipher mode of operation");

            return Result;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Decryption counterpart of EncryptUpdate, working on the context created by
     * InitializeDecryption; the count written back by the provider is returned.
     */
    public final int DecryptUpdate(byte [] InBuffer, int InIndex, int InSize, byte [] OutBuffer, int OutIndex, int OutSize)
    {
        int Result;

        Result = OutSize;
        int [] outCount = new int[] {Result};
        GetSuitableCryptoProvider().DecryptUpdate(FContext, InBuffer, InIndex, InSize, new byte[][] {OutBuffer}, OutIndex, outCount, null, new TSBProgressFunc(), null);
        Result = outCount[0];
        return Result;
    }

    /**
     * Decrypts through SBWinCrypt.CryptDecrypt with the key material's FWin32Handle instead of the
     * provider context. dwDataLen goes in as the input length and comes back as the length
     * reported by the call; on failure the GetLastError code is formatted into the exception. That
     * many bytes are then moved from InBuffer at InIndex to OutBuffer at OutIndex.
     */
    public final int DecryptUpdateWin32(byte [] InBuffer, int InIndex, int InSize, byte [] OutBuffer, int OutIndex, int OutSize)
    {
        try
        {
            int Result;
            int dwDataLen;
            JNI.Pointer Pin;

            dwDataLen = InSize;
            Pin = JNI.Pointer.getInstance(SBUtils.ByteArrayToJByteArray(InBuffer), InIndex);
            try
            {
                int [] dataLen = new int[] {dwDataLen};
                boolean decrypted = SBWinCrypt.CryptDecrypt(FKeyMaterial.FWin32Handle, 0L, false, 0, Pin, dataLen);
                dwDataLen = dataLen[0];
                if (!decrypted)
                    throw new EElSymmetricCryptoError("Crypto provider error %d", new Object [] {SBWinCrypt.GetLastError()});

                SBUtils.Move(InBuffer, InIndex, OutBuffer, OutIndex, dwDataLen);
                Result = dwDataLen;
            }
            finally
            {
                // The native pointer is freed whether the call succeeds or throws.
                Pin.free();
            }

            return Result;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Same pattern as FinalizeEncryption, ending the decryption context through DecryptFinal; the
     * reported count is both copied into OutBuffer and returned.
     */
    public int FinalizeDecryption(byte [] OutBuffer, int OutIndex, int OutSize)/* virtual*/
    {
        int Result;
        byte [] Tmp;

        Tmp = new byte[0];

        Result = OutSize;
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[OutSize], false, true);
        byte [][] tmpRef = new byte[][] {Tmp};
        int [] outCount = new int[] {Result};
        GetSuitableCryptoProvider().DecryptFinal(FContext, tmpRef, 0, outCount, null, new TSBProgressFunc(), null);
        Tmp = tmpRef[0];
        Result = outCount[0];
        SBUtils.Move(Tmp, 0, OutBuffer, OutIndex, Result);
        return Result;
    }

    /**
     * Whole-buffer form; a null Buffer is passed on with a count of 0, and the offset form is
     * called with TElSymmetricCrypto.class.
     */
    public static byte [] Encrypt(Class<? extends TElSymmetricCrypto> cls, int AlgID, byte [] Key, byte [] IV, TSBSymmetricCryptoMode Mode, byte [] Buffer)
    {
        byte [] Result;

        Result = new byte[0];
        Result = Encrypt(TElSymmetricCrypto.class, AlgID, Key, IV, Mode, Buffer, 0, Buffer != null ? Buffer.length : 0);
        return Result;
    }

    /**
     * Whole-buffer decryption form, forwarding like the Encrypt form above.
     */
    public static byte [] Decrypt(Class<? extends TElSymmetricCrypto> cls, int AlgID, byte [] Key, byte [] IV, TSBSymmetricCryptoMode Mode, byte [] Buffer)
    {
        byte [] Result;

        Result = new byte[0];
        Result = Decrypt(TElSymmetricCrypto.class, AlgID, Key, IV, Mode, Buffer, 0, Buffer != null ? Buffer.length : 0);
        return Result;
    }

    /**
     * A factory creates the cipher for AlgID and Mode, fresh key material carries Key and IV, and
     * Encrypt runs twice. The first call with Sz 0 returns only the estimated size; Result is
     * sized to it, and the second call encrypts and returns the written length, to which Result is
     * then cut. For 20 bytes with block size 16 and padding ordinal 1 the estimate is 32.
     */
    public static byte [] Encrypt(Class<? extends TElSymmetricCrypto> cls, int AlgID, byte [] Key, byte [] IV, TSBSymmetricCryptoMode Mode, byte [] Buffer, int Offset, int Count)
    {
        byte [] Result;
        TElSymmetricCryptoFactory Factory;

        Result = new byte[0];

        Result = SBUtils.EmptyArray();
        Factory = new TElSymmetricCryptoFactory();
        try
        {
            TElSymmetricKeyMaterial KM = new TElSymmetricKeyMaterial(null);
            try
            {
                TElSymmetricCrypto Crypto = Factory.CreateInstance(AlgID, Mode);
                try
                {
                    KM.SetKey(Key);
                    KM.SetIV(IV);
                    Crypto.SetKeyMaterial(KM);
                    int Sz = 0;
                    Sz = Crypto.Encrypt(Buffer, Offset, Count, Result, 0, Sz);
                    Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[Sz], false, true);
                    Sz = Crypto.Encrypt(Buffer, Offset, Count, Result, 0, Sz);
                    Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[Sz], false, true);
                }
                finally {
                    // Objects are freed in reverse order of creation: cipher, key material,
                    // factory.
                    SBUtils.FreeAndNil(new Object [] {Crypto});
                }
            }
            finally
            {
                SBUtils.FreeAndNil(new Object [] {KM});
            }

        }
        finally
        {
            SBUtils.FreeAndNil(new Object [] {Factory});
        }

        return Result;
    }

    /**
     * Same two-pass scheme as the one-shot Encrypt. The first pass sizes Result to the input
     * length, since the decryption estimate equals input; the second decrypts, and Result is cut
     * to the length actually produced.
     */
    public static byte [] Decrypt(Class<? extends TElSymmetricCrypto> cls, int AlgID, byte [] Key, byte [] IV, TSBSymmetricCryptoMode Mode, byte [] Buffer, int Offset, int Count)
    {
        byte [] Result;
        TElSymmetricCryptoFactory Factory;

        Result = new byte[0];

        Result = SBUtils.EmptyArray();
        Factory = new TElSymmetricCryptoFactory();
        try
        {
            TElSymmetricKeyMaterial KM = new TElSymmetricKeyMaterial(null);
            try
            {
                TElSymmetricCrypto Crypto = Factory.CreateInstance(AlgID, Mode);
                try
                {
                    KM.SetKey(Key);
                    KM.SetIV(IV);
                    Crypto.SetKeyMaterial(KM);
                    int Sz = 0;
                    Sz = Crypto.Decrypt(Buffer, Offset, Count, Result, 0, Sz);
                    Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[Sz], false, true);
                    Sz = Crypto.Decrypt(Buffer, Offset, Count, Result, 0, Sz);
                    Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[Sz], false, true);
                }
                finally {
                    SBUtils.FreeAndNil(new Object [] {Crypto});
                }
            }
            finally
            {
                SBUtils.FreeAndNil(new Object [] {KM});
            }

        }
        finally
        {
            SBUtils.FreeAndNil(new Object [] {Factory});
        }

        return Result;
    }

    /**
     * Returns 32767 for instances built from an OID or from a mode alone.
     */
    public int GetAlgID()
    {
        int Result;

        Result = FAlgID;
        return Result;
    }

    public TElSymmetricKeyMaterial GetKeyMaterial()
    {
        TElSymmetricKeyMaterial Result;

        Result = FKeyMaterial;
        return Result;
    }

    /**
     * Public entry that defers to the overridable GetNetIsStreamCipher.
     */
    public boolean GetIsStreamCipher()
    {
        boolean Result;

        Result = GetNetIsStreamCipher();
        return Result;
    }

    /**
     * Returns only the explicitly set provider, which can be null; the provider actually used
     * comes from GetSuitableCryptoProvider.
     */
    public TElCustomCryptoProvider GetCryptoProvider()
    {
        TElCustomCryptoProvider Result;

        Result = FCryptoProvider;
        return Result;
    }

    /**
     * Update and finalize calls ask GetSuitableCryptoProvider each time, so change this only
     * between operations, not while a context is in use.
     */
    public void SetCryptoProvider(TElCustomCryptoProvider value)
    {
        FCryptoProvider = value;
    }

    public TElCustomCryptoProviderManager GetCryptoProviderManager()
    {
        TElCustomCryptoProviderManager Result;

        Result = FCryptoProviderManager;
        return Result;
    }

    /**
     * Takes effect in GetSuitableCryptoProvider only while no explicit provider is set.
     */
    public void SetCryptoProviderManager(TElCustomCryptoProviderManager value)
    {
        FCryptoProviderManager = value;
    }

    /**
     * Returns a deep copy, so changing the returned event does not alter the stored handler.
     */
    public TSBProgressEvent GetOnProgress()
    {
        TSBProgressEvent Result = new TSBProgressEvent();
        FOnProgress.fpcDeepCopy(Result);
        return Result;
    }

    /**
     * Copies value into the existing FOnProgress rather than keeping the caller's object.
     */
    public void SetOnProgress(TSBProgressEvent value)
    {
        value.fpcDeepCopy(FOnProgress);
    }

    /**
     * Leaves every field at its Java default and skips Init, so FPadding stays null and FContext
     * null until set.
     */
    public TElSymmetricCrypto()
    {
    }

    /**
     * A procedure variable is built from cls, the method name and argTypes, copied into procVar,
     * and invoked with the remaining arguments. This lets a subclass passed as cls supply its own
     * IsAlgorithmSupported__fpcvirtualclassmethod__ with this signature; otherwise the base
     * variant above answers.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider)/*static*/
    {
        boolean Result;

        ProcVarIsSupportedById procVar = new ProcVarIsSupportedById();
        // argTypes must match the target's parameter list exactly, including the leading Class
        // parameter, or no method is found.
        Class[] argTypes = new Class[] {Class.class, int.class, TElCustomCryptoProvider.class};
        ((ProcVarIsSupportedById) new ProcVarIsSupportedById(cls, "IsAlgorithmSupported__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        Result = procVar.invoke(AlgID, CryptoProvider);
        return Result;
    }

    /**
     * OID form of the dispatch; argTypes lists byte[] where the ID form has int.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, byte [] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException/*static*/
    {
        boolean Result;

        ProcVarIsSupportedByOid procVar = new ProcVarIsSupportedByOid();
        Class[] argTypes = new Class[] {Class.class, byte [].class, TElCustomCryptoProvider.class};
        ((ProcVarIsSupportedByOid) new ProcVarIsSupportedByOid(cls, "IsAlgorithmSupported__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        Result = procVar.invoke(AlgOID, CryptoProvider);
        return Result;
    }

    /**
     * Dispatches the length lookup the same way; the target fills Lens in place, so nothing is
     * returned.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)/*static*/
    {
        ProcVarDefaultLengthsById procVar = new ProcVarDefaultLengthsById();
        Class[] argTypes = new Class[] {Class.class, int.class, TElSymmetricKeyAndBlockLengths.class, TElCustomCryptoProvider.class};
        ((ProcVarDefaultLengthsById) new ProcVarDefaultLengthsById(cls, "GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        procVar.invoke(AlgID, Lens, CryptoProvider);
    }

    /**
     * OID form of the length-lookup dispatch.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte [] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException/*static*/
    {
        ProcVarDefaultLengthsByOid procVar = new ProcVarDefaultLengthsByOid();
        Class[] argTypes = new Class[] {Class.class, byte [].class, TElSymmetricKeyAndBlockLengths.class, TElCustomCryptoProvider.class};
        ((ProcVarDefaultLengthsByOid) new ProcVarDefaultLengthsByOid(cls, "GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        procVar.invoke(OID, Lens, CryptoProvider);
    }

    /**
     * Manager-aware dispatch; argTypes gains the manager parameter between the ID and the
     * provider.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)/*static*/
    {
        boolean Result;

        ProcVarIsSupportedByIdManager procVar = new ProcVarIsSupportedByIdManager();
        Class[] argTypes = new Class[] {Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class};
        ((ProcVarIsSupportedByIdManager) new ProcVarIsSupportedByIdManager(cls, "IsAlgorithmSupported__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        Result = procVar.invoke(AlgID, Manager, CryptoProvider);
        return Result;
    }

    /**
     * Manager-aware dispatch by OID.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, byte [] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException/*static*/
    {
        boolean Result;

        ProcVarIsSupportedByOidManager procVar = new ProcVarIsSupportedByOidManager();
        Class[] argTypes = new Class[] {Class.class, byte [].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class};
        ((ProcVarIsSupportedByOidManager) new ProcVarIsSupportedByOidManager(cls, "IsAlgorithmSupported__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        Result = procVar.invoke(AlgOID, Manager, CryptoProvider);
        return Result;
    }

    /**
     * Manager-aware length-lookup dispatch by ID; Lens is filled by the target.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)/*static*/
    {
        ProcVarDefaultLengthsByIdManager procVar = new ProcVarDefaultLengthsByIdManager();
        Class[] argTypes = new Class[] {Class.class, int.class, TElSymmetricKeyAndBlockLengths.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class};
        ((ProcVarDefaultLengthsByIdManager) new ProcVarDefaultLengthsByIdManager(cls, "GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        procVar.invoke(AlgID, Lens, Manager, CryptoProvider);
    }

    /**
     * Manager-aware length-lookup dispatch by OID.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte [] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException/*static*/
    {
        ProcVarDefaultLengthsByOidManager procVar = new ProcVarDefaultLengthsByOidManager();
        Class[] argTypes = new Class[] {Class.class, byte [].class, TElSymmetricKeyAndBlockLengths.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class};
        ((ProcVarDefaultLengthsByOidManager) new ProcVarDefaultLengthsByOidManager(cls, "GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        procVar.invoke(OID, Lens, Manager, CryptoProvider);
    }

    /**
     * Base target for Create when cls supplies no variant of its own; it always constructs a plain
     * TElSymmetricCrypto through the ID constructor.
     */
    public static TElSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)/*class static*/
    {
        TElSymmetricCrypto Result;

        Result = new TElSymmetricCrypto(AlgID, Mode, CryptoProvider);
        return Result;
    }

    /**
     * Class-level factory: resolves Create__fpcvirtualclassmethod__ on cls with these argTypes and
     * returns the instance it builds.
     */
    public static TElSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)/*class static*/
    {
        TElSymmetricCrypto Result;

        ProcVarCreateById procVar = new ProcVarCreateById();
        Class[] argTypes = new Class[] {Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class};
        ((ProcVarCreateById) new ProcVarCreateById(cls, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        Result = procVar.invoke(AlgID, Mode, CryptoProvider);
        return Result;
    }

    /**
     * Base target for the OID factory; construction throws if the provider does not support the
     * OID.
     */
    public static TElSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)/*class static*/
    {
        TElSymmetricCrypto Result;

        Result = new TElSymmetricCrypto(AlgOID, Mode, CryptoProvider);
        return Result;
    }

    /**
     * OID factory dispatch through cls.
     */
    public static TElSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException/*class static*/
    {
        TElSymmetricCrypto Result;

        ProcVarCreateByOid procVar = new ProcVarCreateByOid();
        Class[] argTypes = new Class[] {Class.class, byte [].class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class};
        ((ProcVarCreateByOid) new ProcVarCreateByOid(cls, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        Result = procVar.invoke(AlgOID, Mode, CryptoProvider);
        return Result;
    }

    /**
     * Base target for the Mode-only factory; no support check runs in that constructor.
     */
    public static TElSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)/*class static*/
    {
        TElSymmetricCrypto Result;

        Result = new TElSymmetricCrypto(Mode, CryptoProvider);
        return Result;
    }

    /**
     * Mode-only factory dispatch through cls.
     */
    public static TElSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)/*class static*/
    {
        TElSymmetricCrypto Result;

        ProcVarCreateByMode procVar = new ProcVarCreateByMode();
        Class[] argTypes = new Class[] {Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class};
        ((ProcVarCreateByMode) new ProcVarCreateByMode(cls, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        Result = procVar.invoke(Mode, CryptoProvider);
        return Result;
    }

    /**
     * Base target for the ID factory with a manager.
     */
    public static TElSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)/*class static*/
    {
        TElSymmetricCrypto Result;

        Result = new TElSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
        return Result;
    }

    /**
     * ID-with-manager factory dispatch through cls.
     */
    public static TElSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)/*class static*/
    {
        TElSymmetricCrypto Result;

        ProcVarCreateByIdManager procVar = new ProcVarCreateByIdManager();
        Class[] argTypes = new Class[] {Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class};
        ((ProcVarCreateByIdManager) new ProcVarCreateByIdManager(cls, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        Result = procVar.invoke(AlgID, Mode, Manager, CryptoProvider);
        return Result;
    }

    /**
     * Base target for the OID factory with a manager.
     */
    public static TElSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)/*class static*/
    {
        TElSymmetricCrypto Result;

        Result = new TElSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
        return Result;
    }

    /**
     * OID-with-manager factory dispatch through cls.
     */
    public static TElSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException/*class static*/
    {
        TElSymmetricCrypto Result;

        ProcVarCreateByOidManager procVar = new ProcVarCreateByOidManager();
        Class[] argTypes = new Class[] {Class.class, byte [].class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class};
        ((ProcVarCreateByOidManager) new ProcVarCreateByOidManager(cls, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        Result = procVar.invoke(AlgOID, Mode, Manager, CryptoProvider);
        return Result;
    }

    /**
     * Base target for the Mode-only factory with a manager.
     */
    public static TElSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)/*class static*/
    {
        TElSymmetricCrypto Result;

        Result = new TElSymmetricCrypto(Mode, Manager, CryptoProvider);
        return Result;
    }

    /**
     * Mode-with-manager factory dispatch through cls.
     */
    public static TElSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)/*class static*/
    {
        TElSymmetricCrypto Result;

        ProcVarCreateByModeManager procVar = new ProcVarCreateByModeManager();
        Class[] argTypes = new Class[] {Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class};
        ((ProcVarCreateByModeManager) new ProcVarCreateByModeManager(cls, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        Result = procVar.invoke(Mode, Manager, CryptoProvider);
        return Result;
    }

    /**
     * Called from the static initializer; sets all three chunk sizes to 65536.
     */
    public static void fpc_init_typed_consts_helper()
    {
        ENCRYPT_CHUNK_SIZE = 65536;
        ENCRYPT_AEAD_CHUNK_SIZE = 65536;
        DECRYPT_AEAD_CHUNK_SIZE = 65536;
    }

    /**
     * Chunk size for the buffer Encrypt loop.
     */
    static int ENCRYPT_CHUNK_SIZE; /* = $00010000 */
    /**
     * Chunk size for associated data and payload in EncryptAEAD.
     */
    static int ENCRYPT_AEAD_CHUNK_SIZE; /* = $00010000 */
    /**
     * Chunk size for associated data and input in DecryptAEAD.
     */
    static int DECRYPT_AEAD_CHUNK_SIZE; /* = $00010000 */

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Procedure variable used by Create(cls, Mode, CryptoProvider); its argument count matches
     * argTypes minus the leading Class entry.
     */
    final private static class ProcVarCreateByMode extends FpcBaseProcVarType {
        public ProcVarCreateByMode(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarCreateByMode(TMethod meth) {
            super(meth);
        }

        public ProcVarCreateByMode() {
            super();
        }

        /**
         * Packs the arguments in declared order and casts the object returned by the target.
         */
        public final TElSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[2];
            args[0] = Mode;
            args[1] = CryptoProvider;
            TElSymmetricCrypto result = (TElSymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Procedure variable used by Create with ID, mode, manager and provider.
     */
    final private static class ProcVarCreateByIdManager extends FpcBaseProcVarType {
        public ProcVarCreateByIdManager(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarCreateByIdManager(TMethod meth) {
            super(meth);
        }

        public ProcVarCreateByIdManager() {
            super();
        }

        public final TElSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[4];
            args[0] = AlgID;
            args[1] = Mode;
            args[2] = Manager;
            args[3] = CryptoProvider;
            TElSymmetricCrypto result = (TElSymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Procedure variable used by Create with OID, mode, manager and provider.
     */
    final private static class ProcVarCreateByOidManager extends FpcBaseProcVarType {
        public ProcVarCreateByOidManager(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarCreateByOidManager(TMethod meth) {
            super(meth);
        }

        public ProcVarCreateByOidManager() {
            super();
        }

        public final TElSymmetricCrypto invoke(byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[4];
            args[0] = AlgOID;
            args[1] = Mode;
            args[2] = Manager;
            args[3] = CryptoProvider;
            TElSymmetricCrypto result = (TElSymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Procedure variable used by Create with mode, manager and provider.
     */
    final private static class ProcVarCreateByModeManager extends FpcBaseProcVarType {
        public ProcVarCreateByModeManager(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarCreateByModeManager(TMethod meth) {
            super(meth);
        }

        public ProcVarCreateByModeManager() {
            super();
        }

        public final TElSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[3];
            args[0] = Mode;
            args[1] = Manager;
            args[2] = CryptoProvider;
            TElSymmetricCrypto result = (TElSymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Procedure variable used by Create with OID, mode and provider.
     */
    final private static class ProcVarCreateByOid extends FpcBaseProcVarType {
        public ProcVarCreateByOid(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarCreateByOid(TMethod meth) {
            super(meth);
        }

        public ProcVarCreateByOid() {
            super();
        }

        public final TElSymmetricCrypto invoke(byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[3];
            args[0] = AlgOID;
            args[1] = Mode;
            args[2] = CryptoProvider;
            TElSymmetricCrypto result = (TElSymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Procedure variable used by Create with ID, mode and provider.
     */
    final private static class ProcVarCreateById extends FpcBaseProcVarType {
        public ProcVarCreateById(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarCreateById(TMethod meth) {
            super(meth);
        }

        public ProcVarCreateById() {
            super();
        }

        public final TElSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[3];
            args[0] = AlgID;
            args[1] = Mode;
            args[2] = CryptoProvider;
            TElSymmetricCrypto result = (TElSymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Procedure variable for the manager-aware length lookup by ID.
     */
    final private static class ProcVarDefaultLengthsByIdManager extends FpcBaseProcVarType {
        public ProcVarDefaultLengthsByIdManager(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarDefaultLengthsByIdManager(TMethod meth) {
            super(meth);
        }

        public ProcVarDefaultLengthsByIdManager() {
            super();
        }

        public final void invoke(int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[4];
            args[0] = AlgID;
            args[1] = Lens;
            args[2] = Manager;
            args[3] = CryptoProvider;
            // The result is ignored: the target writes into Lens.
            invokeObjectFunc(args);
        }
    }

    /**
     * Procedure variable for the manager-aware length lookup by OID.
     */
    final private static class ProcVarDefaultLengthsByOidManager extends FpcBaseProcVarType {
        public ProcVarDefaultLengthsByOidManager(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarDefaultLengthsByOidManager(TMethod meth) {
            super(meth);
        }

        public ProcVarDefaultLengthsByOidManager() {
            super();
        }

        public final void invoke(byte [] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[4];
            args[0] = OID;
            args[1] = Lens;
            args[2] = Manager;
            args[3] = CryptoProvider;
            invokeObjectFunc(args);
        }
    }

    /**
     * Procedure variable for the manager-aware support check by ID.
     */
    final private static class ProcVarIsSupportedByIdManager extends FpcBaseProcVarType {
        public ProcVarIsSupportedByIdManager(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarIsSupportedByIdManager(TMethod meth) {
            super(meth);
        }

        public ProcVarIsSupportedByIdManager() {
            super();
        }

        public final boolean invoke(int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[3];
            args[0] = AlgID;
            args[1] = Manager;
            args[2] = CryptoProvider;
            // The target returns a boxed Boolean, unboxed here.
            final boolean result = ((Boolean) invokeObjectFunc(args)).booleanValue();
            return result;
        }
    }

    /**
     * Procedure variable for the manager-aware support check by OID.
     */
    final private static class ProcVarIsSupportedByOidManager extends FpcBaseProcVarType {
        public ProcVarIsSupportedByOidManager(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarIsSupportedByOidManager(TMethod meth) {
            super(meth);
        }

        public ProcVarIsSupportedByOidManager() {
            super();
        }

        public final boolean invoke(byte [] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[3];
            args[0] = AlgOID;
            args[1] = Manager;
            args[2] = CryptoProvider;
            final boolean result = ((Boolean) invokeObjectFunc(args)).booleanValue();
            return result;
        }
    }

    /**
     * Procedure variable for the length lookup by ID with a provider only.
     */
    final private static class ProcVarDefaultLengthsById extends FpcBaseProcVarType {
        public ProcVarDefaultLengthsById(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarDefaultLengthsById(TMethod meth) {
            super(meth);
        }

        public ProcVarDefaultLengthsById() {
            super();
        }

        public final void invoke(int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[3];
            args[0] = AlgID;
            args[1] = Lens;
            args[2] = CryptoProvider;
            invokeObjectFunc(args);
        }
    }

    /**
     * Procedure variable for the length lookup by OID with a provider only.
     */
    final private static class ProcVarDefaultLengthsByOid extends FpcBaseProcVarType {
        public ProcVarDefaultLengthsByOid(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarDefaultLengthsByOid(TMethod meth) {
            super(meth);
        }

        public ProcVarDefaultLengthsByOid() {
            super();
        }

        public final void invoke(byte [] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[3];
            args[0] = OID;
            args[1] = Lens;
            args[2] = CryptoProvider;
            invokeObjectFunc(args);
        }
    }

    /**
     * Procedure variable for the support check by ID with a provider only.
     */
    final private static class ProcVarIsSupportedById extends FpcBaseProcVarType {
        public ProcVarIsSupportedById(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarIsSupportedById(TMethod meth) {
            super(meth);
        }

        public ProcVarIsSupportedById() {
            super();
        }

        public final boolean invoke(int AlgID, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[2];
            args[0] = AlgID;
            args[1] = CryptoProvider;
            final boolean result = ((Boolean) invokeObjectFunc(args)).booleanValue();
            return result;
        }
    }

    /**
     * Procedure variable for the support check by OID with a provider only.
     */
    final private static class ProcVarIsSupportedByOid extends FpcBaseProcVarType {
        public ProcVarIsSupportedByOid(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public ProcVarIsSupportedByOid(TMethod meth) {
            super(meth);
        }

        public ProcVarIsSupportedByOid() {
            super();
        }

        public final boolean invoke(byte [] AlgOID, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[2];
            args[0] = AlgOID;
            args[1] = CryptoProvider;
            // Unboxes the Boolean returned by the target.
            final boolean result = ((Boolean) invokeObjectFunc(args)).booleanValue();
            return result;
        }
    }

}
