/*
 * Wraps a provider-owned crypto key (FKey) and adds loading, saving, key-property access and
 * synchronous or background key generation around it. Stream loads read the bytes into a buffer
 * and hand them to the buffer-based LoadPublic or LoadSecret. Those methods, like the buffer-based
 * saves, throw "Unsupported operation" in this class. Stream saves ask the buffer-based save
 * twice: once for the size and once for the bytes. BeginGenerate starts a worker thread, whose
 * termination calls OnThreadTerminate to set the finished and success flags that EndGenerate
 * polls. FBusy keeps generation, preparation and handler changes apart while that thread runs.
 */
package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Key properties are not held in fields of their own: each getter and setter reads or writes a
 * byte buffer on FKey under a provider property id, so all of them need FKey to be non-null.
 */
public class TElPublicKeyMaterial extends TElKeyMaterial {
    /**
     * Set by BeginGenerate and cleared only by EndGenerate or CancelAsyncOperation. While it is
     * set, Generate does nothing, the Prepare methods throw, and SetOnAsyncOperationFinished
     * ignores new handlers.
     */
    protected boolean FBusy;

    protected TElCustomCryptoProvider FProvider;
    protected TElCustomCryptoProviderManager FProviderManager;
    protected TSBKeyStoreFormat FStoreFormat;
    /**
     * Written by the worker thread through OnThreadTerminate and read in polling loops. It is set
     * last, after the success flag, the error text and the handler call.
     */
    protected boolean FAsyncOperationFinished;
    protected boolean FAsyncOperationSucceeded;
    protected String FAsyncOperationError;
    /**
     * Always holds an event object; handlers are copied into and out of it, and the caller's
     * object is never stored.
     */
    protected TSBAsyncOperationFinishedEvent FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
    /**
     * Cleared by OnThreadTerminate only when the terminating thread is this one, so a finished
     * earlier thread cannot clear a newer reference.
     */
    protected TElThread FWorkingThread;

    // --- PEM Support
    static String PEM_HEADER = "-----BEGIN";

    /**
     * Skips leading tab, LF, CR and space, then compares the next bytes with the header. For
     * example, "  -----BEGIN X" with Start 0 and Size 14 stops skipping at index 2. Since 14 > 2 +
     * 10, it compares bytes 2 to 11 and returns true. A buffer holding only whitespace returns
     * false.
     */
    final protected boolean IsPEM(byte[] Buffer, int Start, int Size) {
        boolean result = false;
        int Index = Start;
        // skip leading whitespace
        scan:
        while ((Start + Size > Index)) {
            // The byte is masked so that it compares as an unsigned value from 0 to 255.
            switch ((int) (Buffer[Index] & 0xFF)/*unsigned8*/) {
                case 9:
                case 10:
                case 13:
                case 32: {
                }
                break;
                default:
                    // Leaves the labelled loop at the first non-whitespace byte, with Index
                    // pointing at it.
                    break scan;
            }
            Index++;
        }
        int headerLength = 0;
        if (null == PEM_HEADER) {
            headerLength = 0;
        } else {
            headerLength = (PEM_HEADER.length());
        }
        // The comparison is strict, so at least one byte must follow the header inside the range;
        // a buffer that ends exactly at the header returns false.
        if (Start + Size > Index + headerLength) {
            byte[] header = null;
            header = SBUtils.BytesOfString(PEM_HEADER);
            int offset = Index;
            int compareLength;
            if (null == PEM_HEADER) {
                compareLength = 0;
            } else {
                compareLength = (PEM_HEADER.length());
            }
            result = SBUtils.CompareMem(header, 0, Buffer, offset, compareLength);
        }
        return result;
    }

    /**
     * This is the synchronous generation step behind Generate. In this class it throws
     * "Unsupported operation".
     */
    protected void InternalGenerate(int Bits) {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Sender must be the worker thread type, or the casts throw. The success flag and error text
     * are stored before the handler runs, and the finished flag is set after it. As a result,
     * EndGenerate stops waiting only once the handler has returned.
     */
    protected final void OnThreadTerminate(TObject Sender) {
        FAsyncOperationSucceeded = ((TElPublicKeyMaterialWorkingThread) (Sender)).GetSuccess();
        FAsyncOperationError = ((TElPublicKeyMaterialWorkingThread) (Sender)).GetErrorMessage();
        // The handler is invoked only when a method is bound to it. It receives this object and
        // the success flag.
        if (null != ((TSBAsyncOperationFinishedEvent) (FOnAsyncOperationFinished)).method.code) ((TSBAsyncOperationFinishedEvent) (FOnAsyncOperationFinished)).invoke(this, FAsyncOperationSucceeded);
        FAsyncOperationFinished = true;
        if (FWorkingThread == Sender) FWorkingThread = null;
    }

    /**
     * Reads the certificate-context property as a buffer, converts it to a pointer and wraps it
     * with the size of the CERT_CONTEXT structure. An empty buffer is passed as the fallback when
     * the property is absent.
     */
    public final JNI.Pointer GetCertHandle() throws IllegalAccessException, NoSuchFieldException {
        JNI.Pointer result = JNI.Pointer.getInstance(SBCryptoProvUtils.GetPointerFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_WIN32_CERTCONTEXT), SBUtils.EmptyBuffer())), new JNI.CERT_CONTEXT().getSize());
        return result;
    }

    public final void SetCertHandle(JNI.Pointer Value) {
        FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_WIN32_CERTCONTEXT), SBCryptoProvUtils.GetBufferFromPointer(Value.getValue()));
    }

    public final String GetKeyExchangePIN() {
        String result = "";
        // PINs are stored as UTF-8 bytes, and the empty buffer is the fallback when none is set.
        result = SBStrUtils.UTF8ToStr(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_WIN32_KEYEXCHANGEPIN), SBUtils.EmptyBuffer()));
        return result;
    }

    /**
     * The string is converted to UTF-8 before it is stored, which matches the decoding in
     * GetKeyExchangePIN.
     */
    public final void SetKeyExchangePIN(String Value) {
        FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_WIN32_KEYEXCHANGEPIN), SBStrUtils.StrToUTF8(Value));
    }

    public final String GetSignaturePIN() {
        String result = "";
        result = SBStrUtils.UTF8ToStr(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_WIN32_SIGNATUREPIN), SBUtils.EmptyBuffer()));
        return result;
    }

    public final void SetSignaturePIN(String Value) {
        FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_WIN32_SIGNATUREPIN), SBStrUtils.StrToUTF8(Value));
    }

    public final int GetKeyHandle() {
        int result = 0;
        // The handle is stored as an integer encoded in a byte buffer. The setter uses
        // GetBufferFromInteger to build that buffer.
        result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_KEY_HANDLE), SBUtils.EmptyBuffer()), 0);
        return result;
    }

    public final void SetKeyHandle(int Value) {
        FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_KEY_HANDLE), SBCryptoProvUtils.GetBufferFromInteger(Value));
    }

    public final int GetSessionHandle() {
        int result = 0;
        // Works the same way as GetKeyHandle, under the session-handle property id.
        result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_SESSION_HANDLE), SBUtils.EmptyBuffer()), 0);
        return result;
    }

    public final void SetSessionHandle(int Value) {
        FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_SESSION_HANDLE), SBCryptoProvUtils.GetBufferFromInteger(Value));
    }

    /**
     * Always reports false at this level.
     */
    @Override
    public boolean GetValid() {
        boolean result = false;
        return result;
    }

    /**
     * With no key assigned this reports false rather than asking FKey.
     */
    protected final boolean GetIsPublicKey() {
        boolean result = false;
        if (null == FKey) {
            result = false;
        } else {
            result = FKey.GetIsPublic();
        }
        return result;
    }

    protected final boolean GetIsSecretKey() {
        boolean result = false;
        if (null == FKey) {
            result = false;
        } else {
            result = FKey.GetIsSecret();
        }
        return result;
    }

    /**
     * Returns false when no key is held. Otherwise it asks the key whether it can be exported.
     */
    @Override
    public boolean GetExportable() {
        boolean result = false;
        if (null == FKey) {
            result = false;
        } else {
            result = FKey.GetIsExportable();
        }
        return result;
    }

    /**
     * Only a JCE-backed key gives a pair; any other key, or no key, gives null. The secret part
     * must be a PrivateKey, or the cast throws ClassCastException.
     */
    public final KeyPair GetKeyPair() {
        KeyPair result = null;
        if (!(FKey instanceof TElJCECryptoKey)) {
            result = null;
        } else {
            result = new KeyPair((PublicKey) ((TElJCECryptoKey) (FKey)).GetPublicKey(), (PrivateKey) ((TElJCECryptoKey) (FKey)).GetSecretKey());
        }
        return result;
    }

    /**
     * Silently does nothing when FKey is null or not JCE-backed. Value must be non-null.
     */
    public final void SetKeyPair(KeyPair Value) {
        if (FKey instanceof TElJCECryptoKey) {
            ((TElJCECryptoKey) (FKey)).SetPublicKey(Value.getPublic());
            ((TElJCECryptoKey) (FKey)).SetSecretKey(Value.getPrivate());
        }
    }

    /**
     * Reads the same secret slot that GetKeyPair uses for the private key. The stored secret must
     * be a SecretKey, or the cast throws.
     */
    public final SecretKey GetSymmetricKey() {
        SecretKey result = null;
        if (!(FKey instanceof TElJCECryptoKey)) {
            result = null;
        } else {
            result = (SecretKey) ((TElJCECryptoKey) (FKey)).GetSecretKey();
        }
        return result;
    }

    public final void SetSymmetricKey(SecretKey Value) {
        if (FKey instanceof TElJCECryptoKey) {
            ((TElJCECryptoKey) (FKey)).SetSecretKey(Value);
        }
    }

    /**
     * The caller's event is copied into a fresh object first, so later changes to Event have no
     * effect here. The copy replaces the stored handler only while no background generation runs.
     * Calls made while busy are dropped without an error.
     */
    public final void SetOnAsyncOperationFinished(TSBAsyncOperationFinishedEvent Event) {
        TSBAsyncOperationFinishedEvent Value = new TSBAsyncOperationFinishedEvent();
        Event.fpcDeepCopy(Value);
        if (!FBusy) {
            Value.fpcDeepCopy(FOnAsyncOperationFinished);
        }
    }

    /**
     * When the thread flag is still false, the question passes on to FKey, which covers key-level
     * preparation started without a worker thread. In that case FKey must be non-null.
     */
    public boolean GetAsyncOperationFinished() {
        boolean result = false;
        result = FAsyncOperationFinished;
        if (!result) {
            result = FKey.AsyncOperationFinished();
        }
        return result;
    }

    /**
     * A null provider is replaced by the default manager's default provider. FProviderManager
     * stays unset in this constructor.
     */
    public TElPublicKeyMaterial(TElCustomCryptoProvider Prov) {
        if (null == Prov) Prov = SBCryptoProvManager.DefaultCryptoProviderManager().GetDefaultCryptoProvider();
        FProvider = Prov;
        FKey = null;
        FBusy = false;
        FAsyncOperationFinished = false;
        FAsyncOperationSucceeded = false;
        new TSBAsyncOperationFinishedEvent().fpcDeepCopy(FOnAsyncOperationFinished);
        FAsyncOperationError = "";
        FWorkingThread = null;
        FStoreFormat = TSBKeyStoreFormat.ksfRaw;
    }

    /**
     * Manager is used only to find a provider when Prov is null. It is stored as given, so a null
     * Manager with a non-null Prov leaves FProviderManager null.
     */
    public TElPublicKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        if (null == Prov) {
            if (null == Manager) Manager = SBCryptoProvManager.DefaultCryptoProviderManager();
            Prov = Manager.GetDefaultCryptoProvider();
        }
        FProvider = Prov;
        FProviderManager = Manager;
        FKey = null;
        FBusy = false;
        FAsyncOperationFinished = false;
        FAsyncOperationSucceeded = false;
        new TSBAsyncOperationFinishedEvent().fpcDeepCopy(FOnAsyncOperationFinished);
        FAsyncOperationError = "";
        FWorkingThread = null;
        FStoreFormat = TSBKeyStoreFormat.ksfRaw;
    }

    /**
     * Uses the default manager's default provider and leaves FProviderManager unset.
     */
    public TElPublicKeyMaterial() {
        TElCustomCryptoProvider Prov = SBCryptoProvManager.DefaultCryptoProviderManager().GetDefaultCryptoProvider();
        FProvider = Prov;
        FKey = null;
        FBusy = false;
        FAsyncOperationFinished = false;
        FAsyncOperationSucceeded = false;
        new TSBAsyncOperationFinishedEvent().fpcDeepCopy(FOnAsyncOperationFinished);
        FAsyncOperationError = "";
        FWorkingThread = null;
        FStoreFormat = TSBKeyStoreFormat.ksfRaw;
    }

    @Override
    public void Destroy() {
        if (null != FKey) {
            {
                // The key goes to ReleaseKey through a one-element array, so the provider can
                // replace the reference. FKey then takes back whatever the provider left in the
                // slot.
                TElCustomCryptoKey[] keys = new TElCustomCryptoKey[1];
                keys[0] = FKey;
                FProvider.ReleaseKey(keys);
                FKey = keys[0];
            }
        }
        FProvider = null;
        FProviderManager = null;
        FWorkingThread = null;
        super.Destroy();


    }

    /**
     * cls is not used; the limit comes only from the options of the given or default provider.
     */
    public static int GetMaxPublicKeySize(Class<? extends TElPublicKeyMaterial> cls, TElCustomCryptoProvider Prov) {
        int result = 0;
        if (null == Prov) Prov = SBCryptoProvManager.DefaultCryptoProviderManager().GetDefaultCryptoProvider();
        result = Prov.GetOptions().GetMaxPublicKeySize();
        return result;
    }

    @Override
    public void AssignCryptoKey(TElCustomCryptoKey Key) {
        // The current key is released through its old provider before the new one is taken, so two
        // keys are never held at once.
        if ((null != FProvider) && (null != FKey)) {
            {
                TElCustomCryptoKey[] keys = new TElCustomCryptoKey[1];
                keys[0] = FKey;
                FProvider.ReleaseKey(keys);
                FKey = keys[0];
            }
        }
        // Stores what Key's own provider returns from CloneKey rather than Key itself, and
        // switches FProvider to that provider. Key must be non-null.
        FKey = Key.GetCryptoProvider().CloneKey(Key);
        FProvider = Key.GetCryptoProvider();
    }

    @Override
    public void Generate(int Bits) {
        // Does nothing, without an error, while a background generation is running.
        if (!FBusy) InternalGenerate(Bits);
    }

    /**
     * The buffer-based load and save methods all throw "Unsupported operation" here. The
     * stream-based methods below call them.
     */
    public void LoadPublic(byte[] Buffer, int Index, int Size) {
        //abstract
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public void LoadSecret(byte[] Buffer, int Index, int Size) {
        //abstract
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * SavePublic(OutputStream) calls this first with an empty buffer and Size 0. It then expects
     * Size to hold the needed length, and calls it again with a buffer of that length.
     */
    public void SavePublic(byte[] Buffer, int Index, TSBInteger Size) {
        //abstract
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public void SaveSecret(byte[] Buffer, int Index, TSBInteger Size) {
        //abstract
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public void LoadParameters(TElAlgorithmIdentifier AlgorithmIdentifier) {
        //abstract
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public void SaveParameters(TElAlgorithmIdentifier AlgorithmIdentifier) {
        //abstract
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * A null buffer from StreamToBuffer is passed on as length 0 rather than being dereferenced.
     */
    final public void LoadPublic(InputStream Stream, int Count) {
        byte[] Buf = new byte[0];
        Buf = SBUtils.StreamToBuffer(Stream, Count);
        LoadPublic(Buf, 0, (null == Buf) ? (0) : ((Buf.length)));
    }

    /**
     * The buffer is released in a finally block, so the secret bytes are handed to ReleaseArray
     * even when LoadSecret throws.
     */
    final public void LoadSecret(InputStream Stream, int Count) {
        byte[] Buf = new byte[0];

        {
            try {
                Buf = SBUtils.StreamToBuffer(Stream, Count);
                LoadSecret(Buf, 0, (null == Buf) ? (0) : ((Buf.length)));
            } finally {
                {
                    byte[][] refs = new byte[1][];
                    system.fpc_initialize_array_dynarr(refs, 0);
                    byte[][] StoreRef = refs;
                    StoreRef[0] = Buf;
                    SBUtils.ReleaseArray(StoreRef, true);
                    Buf = StoreRef[0];
                }
            }
        }
    }

    /**
     * Uses two passes. For example, if the first call sets Size to 270, Buf is resized to 270
     * bytes, the second call fills it, and 270 bytes are written to Stream.
     */
    public void SavePublic(OutputStream Stream) throws java.io.IOException {
        TSBInteger Size = new TSBInteger();
        byte[] Buf = new byte[0];

        {

            TSBInteger.assign(0).fpcDeepCopy(Size);
            SavePublic(Buf, 0, Size);
            Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Size)], false, true);
            SavePublic(Buf, 0, Size);
            Stream.write(SBUtils.ByteArrayToJByteArray(Buf), 0, TSBInteger.assign(Size));
        }
    }

    /**
     * Follows the same two-pass size protocol as SavePublic. Afterwards the buffer is passed to
     * ReleaseArray, through a one-element array, after the write.
     */
    public void SaveSecret(OutputStream Stream) throws java.io.IOException {
        TSBInteger Size = new TSBInteger();
        byte[] Buf = new byte[0];

        {
            TSBInteger.assign(0).fpcDeepCopy(Size);
            SaveSecret(Buf, 0, Size);
            Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Size)], false, true);
            SaveSecret(Buf, 0, Size);
            Stream.write(SBUtils.ByteArrayToJByteArray(Buf), 0, TSBInteger.assign(Size));
            {
                byte[][] refs = new byte[1][];
                system.fpc_initialize_array_dynarr(refs, 0);
                byte[][] StoreRef = refs;
                StoreRef[0] = Buf;
                SBUtils.ReleaseArray(StoreRef, true);
                Buf = StoreRef[0];
            }
        }
    }

    /**
     * Writes the secret form whenever the key holds a secret part, and the public form otherwise.
     */
    @Override
    public void Save(OutputStream Stream) throws java.io.IOException {
        if (!GetSecretKey()) SavePublic(Stream);
        else SaveSecret(Stream);
    }

    /**
     * Tries the secret form first. Any throwable from that attempt is discarded and the same bytes
     * are loaded as public. An error from the public attempt reaches the caller.
     */
    @Override
    public void Load(InputStream Stream, int Count) {
        byte[] Tmp = new byte[0];
        boolean B1 = true;
        Tmp = SBUtils.StreamToBuffer(Stream, Count);
        {
            try {
                LoadSecret(Tmp, 0, (null == Tmp) ? (0) : ((Tmp.length)));
            } catch (Throwable e) {
                B1 = false;
            }
        }
        if (!B1) LoadPublic(Tmp, 0, (null == Tmp) ? (0) : ((Tmp.length)));
    }

    /**
     * The XML load and save both throw "Unsupported operation" in this class.
     */
    public void LoadFromXML(String Str) {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public String SaveToXML(boolean IncludePrivateKey) {
        try {
            String result = "";
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Copying and comparison throw "Unsupported operation" in this class.
     */
    @Override
    public Object clone() {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean Equals(TElKeyMaterial Source, boolean PublicOnly) {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * ClearSecret and ClearPublic do nothing here. Clear calls the public one first, then the
     * secret one.
     */
    public void ClearSecret() {
    }

    public void ClearPublic() {
    }

    public final void Clear() {
        ClearPublic();
        ClearSecret();
    }

    /**
     * The flags are reset before FBusy is set and the thread starts, so EndGenerate cannot see a
     * finished flag left over from an earlier run. The thread gets Bits, frees itself on
     * termination and starts on Resume. A second call while busy throws "Async operation pending".
     */
    public final void BeginGenerate(int Bits) {
        try {
            if (!FBusy) {
                FAsyncOperationFinished = false;
                FAsyncOperationSucceeded = false;
                FBusy = true;
                FWorkingThread = new TElPublicKeyMaterialWorkingThread(this);
                ((TElPublicKeyMaterialWorkingThread) (FWorkingThread)).SetBits(Bits);
                FWorkingThread.SetFreeOnTerminate(true);
                FWorkingThread.Resume();
            } else throw new EElPublicKeyCryptoError("Async operation pending");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Polls the finished flag every 50 ms, with no timeout, so it blocks until OnThreadTerminate
     * runs. FBusy is cleared before success is checked, so the object can be used again even after
     * a failed run.
     */
    public final void EndGenerate() {
        try {
            if (!FBusy) throw new EElPublicKeyCryptoError("No async operation pending");

            while (!FAsyncOperationFinished) SBThreading.Sleep(50);

            FBusy = false;

            if (!FAsyncOperationSucceeded) throw new EElPublicKeyCryptoError("Async operation failed");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Without a running worker thread, this cancels key-level preparation on FKey instead, which
     * needs FKey to be non-null. With a thread, it asks the thread to terminate and waits for the
     * finished flag. FBusy is cleared in both cases.
     */
    public final void CancelAsyncOperation()
            throws InterruptedException {
        if (!FBusy || (null == FWorkingThread)) {
            FKey.CancelPreparation();
        } else {
            FWorkingThread.Terminate();
            while (!FAsyncOperationFinished)
                SBThreading.Sleep(50);
        }
        FBusy = false;
    }

    /**
     * The preparation calls pass straight to FKey and are refused with an error while a background
     * generation is running.
     */
    public void PrepareForEncryption(boolean MultiUse) {
        try {
            if (!FBusy) FKey.PrepareForEncryption(MultiUse);
            else throw new EElPublicKeyCryptoError("Async operation pending");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public void PrepareForSigning(boolean MultiUse) {
        try {
            if (!FBusy) FKey.PrepareForSigning(MultiUse);
            else throw new EElPublicKeyCryptoError("Async operation pending");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * GetPublicKey and GetSecretKey pass on to the null-safe checks above, so both give false when
     * no key is held.
     */
    public final boolean GetPublicKey() {
        boolean result = false;
        result = GetIsPublicKey();
        return result;
    }

    public final boolean GetSecretKey() {
        boolean result = false;
        result = GetIsSecretKey();
        return result;
    }

    public boolean GetBusy() {
        boolean result = false;
        result = FBusy;
        return result;
    }

    public TSBKeyStoreFormat GetStoreFormat() {
        TSBKeyStoreFormat result = null;
        result = FStoreFormat;
        return result;
    }

    public void SetStoreFormat(TSBKeyStoreFormat value) {
        FStoreFormat = value;
    }

    /**
     * Returns a copy, so changing the result does not change the stored handler.
     */
    public TSBAsyncOperationFinishedEvent GetOnAsyncOperationFinished() {
        TSBAsyncOperationFinishedEvent result = new TSBAsyncOperationFinishedEvent();
        FOnAsyncOperationFinished.fpcDeepCopy(result);
        return result;
    }

    /**
     * cls is not used by this factory, which always builds this class with the given provider.
     */
    public static TElPublicKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> cls, TElCustomCryptoProvider Prov) {
        TElPublicKeyMaterial result = new TElPublicKeyMaterial(Prov);
        return result;
    }

    /**
     * Rather than calling the factory directly, this dispatches through a proc-var built from cls,
     * the factory's name and its parameter types. Only Prov goes into the argument array, and the
     * result is cast to this class.
     */
    public static TElPublicKeyMaterial Create(Class<? extends TElPublicKeyMaterial> cls, TElCustomCryptoProvider Prov) {
        __fpc_virtualclassmethod_pv_t114 pv = new __fpc_virtualclassmethod_pv_t114();
        (new __fpc_virtualclassmethod_pv_t114(cls, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
        return pv.invoke(Prov);
    }

    public static TElPublicKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> cls, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        TElPublicKeyMaterial result = new TElPublicKeyMaterial(Manager, Prov);
        return result;
    }

    /**
     * Works like the one-provider Create, with Manager and Prov passed in that order.
     */
    public static TElPublicKeyMaterial Create(Class<? extends TElPublicKeyMaterial> cls, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        __fpc_virtualclassmethod_pv_t124 pv = new __fpc_virtualclassmethod_pv_t124();
        (new __fpc_virtualclassmethod_pv_t124(cls, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
        return pv.invoke(Manager, Prov);
    }

    public static TElPublicKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> cls) {
        TElPublicKeyMaterial result = new TElPublicKeyMaterial();
        return result;
    }

    /**
     * This is the no-argument form of the dispatch, with only Class listed as the parameter type.
     */
    public static TElPublicKeyMaterial Create(Class<? extends TElPublicKeyMaterial> cls) {
        __fpc_virtualclassmethod_pv_t134 pv = new __fpc_virtualclassmethod_pv_t134();
        (new __fpc_virtualclassmethod_pv_t134(cls, "Create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(pv);
        return pv.invoke();
    }

    /**
     * This is empty, so the static initializer below runs no set-up.
     */
    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast has no effect at runtime and the original throwable,
        // checked or not, reaches the caller. The declared return value is never produced; it lets
        // callers write "throw rethrow(e)".
        throw (T) thrown;
    }

    /**
     * This holder backs the one-provider Create. Its invoke packs Prov into an argument array and
     * casts the result.
     */
    private static final class __fpc_virtualclassmethod_pv_t114 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t114(Object inst, String methodname, Class[] Args) {
            super(inst, methodname, Args);
        }

        public __fpc_virtualclassmethod_pv_t114(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t114() {
        }

        public final TElPublicKeyMaterial invoke(TElCustomCryptoProvider Prov) {
            TElPublicKeyMaterial result;
            // The single slot holds Prov, which matches the provider parameter type given when the
            // holder is built.
            Object[] args = new Object[1];
            args[0] = Prov;
            result = (TElPublicKeyMaterial) (this.invokeObjectFunc(args));
            return result;
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t124 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t124(Object inst, String methodname, Class[] Args) {
            super(inst, methodname, Args);
        }

        public __fpc_virtualclassmethod_pv_t124(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t124() {
        }

        public final TElPublicKeyMaterial invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
            TElPublicKeyMaterial result;
            Object[] args = new Object[2];
            Object[] argSlots = args;
            // The slot order, Manager then Prov, must match the order of parameter types given in
            // the two-argument Create.
            argSlots[0] = Manager;
            argSlots[1] = Prov;
            result = (TElPublicKeyMaterial) (this.invokeObjectFunc(args));
            return result;
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t134 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t134(Object inst, String methodname, Class[] Args) {
            super(inst, methodname, Args);
        }

        public __fpc_virtualclassmethod_pv_t134(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t134() {
        }

        public final TElPublicKeyMaterial invoke() {
            TElPublicKeyMaterial result;
            // The array is empty because the no-argument factory gets no values beyond what the
            // holder was built with.
            Object[] args = new Object[0];
            Object[] argSlots = args;
            result = (TElPublicKeyMaterial) (this.invokeObjectFunc(args));
            return result;
        }
    }


}
