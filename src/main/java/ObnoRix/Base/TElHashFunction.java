/*
 * Wraps a crypto provider's hash context so that plain or keyed (HMAC key material) digests can be
 * computed a piece at a time. Each constructor picks a provider: the one passed in, the key's own
 * provider, or one chosen by a provider manager (the default manager when none is given). It then
 * opens a context with HashInit for either an integer algorithm id or an OID, except the
 * provider-only constructors, which open none. Data flows through Update and UpdateStream into
 * HashUpdate on that context, and Finish returns a copy of HashFinal's output. Reset and SetKey
 * swap in a fresh context of the same algorithm, Destroy releases it, and static helpers answer
 * support and digest-size queries or hash a buffer in one call.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElHashFunction extends TObject
{

    /**
     * Provider that carries out the HashInit, HashUpdate and HashFinal calls; Reset opens its new
     * context on this provider rather than selecting one again.
     */
    TElCustomCryptoProvider FCryptoProvider;

    /**
     * Set only by the constructors that take a Manager together with an algorithm or OID, and
     * stays null otherwise; clone passes it on to the copy's constructor.
     */
    TElCustomCryptoProviderManager FCryptoProviderManager;

    /**
     * Running hash state, owned by this object and released to its provider in Reset and Destroy;
     * null after the provider-only constructors, in which case Reset has nothing to rebuild.
     */
    TElCustomCryptoContext FContext;

    /**
     * HMAC key material; when non-null its FKey bytes go to HashInit so the context computes a
     * keyed digest, and Reset reuses them on every re-init.
     */
    TElHMACKeyMaterial FKey;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Internal routine for feeding data into the running hash
     * @param Buffer Data to hash
     * @param StartIndex The start index.
     * @param Count How many bytes to process
     */
    final void UpdateDigest(byte[] Buffer, int StartIndex, int Count) {
        // Update(byte[],int,int) and both UpdateStream overloads end here, feeding Count bytes
        // from StartIndex into the current context.
        FCryptoProvider.HashUpdate(FContext, Buffer, StartIndex, Count, null, new TSBProgressFunc(), null);
    }


    public final int GetAlgorithm()
    {
        int result = FContext.GetAlgorithm();
        return result;
    }

    public final void SetKey(TElHMACKeyMaterial Value)
    {
        // Storing the key and then calling Reset is what makes the new key take effect, because
        // Reset reopens the context keyed with FKey and drops any data already hashed.
        FKey = Value;
        Reset();
    }

    public final TElHMACKeyMaterial GetKey()
    {
        TElHMACKeyMaterial result = FKey;
        return result;
    }

    public final void SetCryptoProvider(TElCustomCryptoProvider CryptoProvider)
    {
        // Only later calls use the new provider; the existing context stays tied to the provider
        // that made it, and Reset releases it through that context's own provider.
        FCryptoProvider = CryptoProvider;
    }

    public final TElCustomCryptoProvider GetCryptoProvider()
    {
        TElCustomCryptoProvider result = FCryptoProvider;
        return result;
    }

    
    public TElHashFunction(int Algorithm, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        if (CryptoProvider != null) {
            FCryptoProvider = CryptoProvider;
        }
        else {
            // No provider given, so the default manager supplies one suited to this algorithm;
            // FKey stays null, so the context opened below is unkeyed.
            FCryptoProvider = SBCryptoProvManager.DefaultCryptoProviderManager().GetSuitableProvider(7, Algorithm, 0, null, null);
        }
        FKey = null;
        FContext = FCryptoProvider.HashInit(Algorithm, null, null, new TSBProgressFunc(), null);
    }

    
    public TElHashFunction(byte[] OID, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        if (CryptoProvider != null) {
            FCryptoProvider = CryptoProvider;
        }
        else {
            FCryptoProvider = SBCryptoProvManager.DefaultCryptoProviderManager().GetSuitableProvider(7, OID, SBUtils.EmptyBuffer(), 0, null, null);
        }
        FKey = null;
        FContext = FCryptoProvider.HashInit(OID, SBUtils.EmptyBuffer(), null, null, new TSBProgressFunc(), null);
    }

    
    public TElHashFunction(int Algorithm, TElCPParameters Parameters, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        if (CryptoProvider != null) {
            FCryptoProvider = CryptoProvider;
        }
        else {
            FCryptoProvider = SBCryptoProvManager.DefaultCryptoProviderManager().GetSuitableProvider(7, Algorithm, 0, null, null);
        }
        FKey = null;
        // Same as the algorithm-only constructor, except that Parameters reaches HashInit.
        FContext = FCryptoProvider.HashInit(Algorithm, null, Parameters, new TSBProgressFunc(), null);
    }

    
    public TElHashFunction(byte[] OID, TElCPParameters Parameters, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        if (CryptoProvider != null) {
            FCryptoProvider = CryptoProvider;
        }
        else {
            FCryptoProvider = SBCryptoProvManager.DefaultCryptoProviderManager().GetSuitableProvider(7, OID, SBUtils.EmptyBuffer(), 0, null, null);
        }
        FKey = null;
        FContext = FCryptoProvider.HashInit(OID, SBUtils.EmptyBuffer(), null, Parameters, new TSBProgressFunc(), null);
    }

    
    public TElHashFunction(TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        if (CryptoProvider != null) {
            FCryptoProvider = CryptoProvider;
        }
        else {
            // No algorithm is known here, so no context is opened; clone relies on this and
            // installs a context of its own right after construction.
            FCryptoProvider = SBCryptoProvManager.DefaultCryptoProviderManager().GetDefaultCryptoProvider();
        }
        FContext = null;
    }

    
    public TElHashFunction(int Algorithm, TElHMACKeyMaterial Key) 
    {
        super();
        // The provider comes from the key material itself, and the key's raw FKey bytes initialise
        // a keyed context.
        FCryptoProvider = Key.GetCryptoProvider();
        FKey = Key;
        FContext = FCryptoProvider.HashInit(Algorithm, FKey.FKey, null, new TSBProgressFunc(), null);
    }

    
    public TElHashFunction(byte[] OID, TElHMACKeyMaterial Key) 
    {
        super();
        FCryptoProvider = Key.GetCryptoProvider();
        FKey = Key;
        FContext = FCryptoProvider.HashInit(OID, SBUtils.EmptyBuffer(), FKey.FKey, null, new TSBProgressFunc(), null);
    }

    
    public TElHashFunction(int Algorithm, TElHMACKeyMaterial Key, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        // The given provider is used directly, with no manager fallback in this constructor.
        FCryptoProvider = CryptoProvider;
        FKey = Key;
        FContext = FCryptoProvider.HashInit(Algorithm, FKey.FKey, null, new TSBProgressFunc(), null);
    }

    
    public TElHashFunction(byte[] OID, TElHMACKeyMaterial Key, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        FCryptoProvider = CryptoProvider;
        FKey = Key;
        FContext = FCryptoProvider.HashInit(OID, SBUtils.EmptyBuffer(), FKey.FKey, null, new TSBProgressFunc(), null);
    }

    
    public TElHashFunction(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        if (CryptoProvider != null) {
            FCryptoProvider = CryptoProvider;
        }
        else {
            // The default manager is consulted only when neither a provider nor a manager is
            // supplied; this constructor does not store the manager.
            if (Manager == null) {
                Manager = SBCryptoProvManager.DefaultCryptoProviderManager();
            }
            FCryptoProvider = Manager.GetDefaultCryptoProvider();
        }
        FContext = null;
    }

    
    public TElHashFunction(int Algorithm, TElCPParameters Parameters, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        if (CryptoProvider != null) {
            FCryptoProvider = CryptoProvider;
        }
        else {
            if (Manager == null) {
                Manager = SBCryptoProvManager.DefaultCryptoProviderManager();
            }
            FCryptoProvider = Manager.GetSuitableProvider(7, Algorithm, 0, null, null);
        }
        // Stored even when an explicit provider was used, so clone can hand the same manager to
        // the copy.
        FCryptoProviderManager = Manager;
        FKey = null;
        FContext = FCryptoProvider.HashInit(Algorithm, null, Parameters, new TSBProgressFunc(), null);
    }

    
    public TElHashFunction(byte[] OID, TElCPParameters Parameters, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        if (CryptoProvider != null) {
            FCryptoProvider = CryptoProvider;
        }
        else {
            if (Manager == null) {
                Manager = SBCryptoProvManager.DefaultCryptoProviderManager();
            }
            FCryptoProvider = Manager.GetSuitableProvider(7, OID, SBUtils.EmptyBuffer(), 0, null, null);
        }
        FCryptoProviderManager = Manager;
        FKey = null;
        FContext = FCryptoProvider.HashInit(OID, SBUtils.EmptyBuffer(), null, Parameters, new TSBProgressFunc(), null);
    }

    
    public TElHashFunction(int Algorithm, TElHMACKeyMaterial Key, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        if (CryptoProvider != null) {
            FCryptoProvider = CryptoProvider;
        }
        else {
            if (Manager == null) {
                Manager = SBCryptoProvManager.DefaultCryptoProviderManager();
            }
            // The key bytes go to GetSuitableProvider as well as to HashInit, so provider
            // selection sees the key.
            FCryptoProvider = Manager.GetSuitableProvider(7, Algorithm, 0, Key.FKey, null);
        }
        FCryptoProviderManager = Manager;
        FKey = Key;
        FContext = FCryptoProvider.HashInit(Algorithm, FKey.FKey, null, new TSBProgressFunc(), null);
    }

    
    public TElHashFunction(byte[] OID, TElHMACKeyMaterial Key, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        if (CryptoProvider != null) {
            FCryptoProvider = CryptoProvider;
        }
        else {
            if (Manager == null) {
                Manager = SBCryptoProvManager.DefaultCryptoProviderManager();
            }
            FCryptoProvider = Manager.GetSuitableProvider(7, OID, SBUtils.EmptyBuffer(), 0, Key.FKey, null);
        }
        FCryptoProviderManager = Manager;
        FKey = Key;
        FContext = FCryptoProvider.HashInit(OID, SBUtils.EmptyBuffer(), FKey.FKey, null, new TSBProgressFunc(), null);
    }

    
    @Override
    public void Destroy() 
    {
        // ReleaseCryptoContext receives the context through a one-element array and may write into
        // it; whatever it leaves there is copied back to FContext.
        TElCustomCryptoContext[] inst_FContext = new TElCustomCryptoContext[1];
        if (FContext != null) {
            // The release goes through the context's own provider, which can differ from
            // FCryptoProvider after SetCryptoProvider.
            if (FContext.GetCryptoProvider() != null) {
                inst_FContext[0] = FContext;
                FContext.GetCryptoProvider().ReleaseCryptoContext(inst_FContext);
                FContext = inst_FContext[0];
            }
        }
        // Every reference is cleared whether or not a release took place, then the base class
        // finishes destruction.
        FCryptoProvider = null;
        FCryptoProviderManager = null;
        FContext = null;
        FKey = null;
        super.Destroy();
    }

    
    public final void Reset() 
    {
        TElCustomCryptoContext[] inst_FContext = new TElCustomCryptoContext[1];
        int Alg;
        // Without a context (provider-only constructors) Reset does nothing, so a key set through
        // SetKey is not applied until a context exists.
        if (FContext != null) {
            // The algorithm is read from the old context before it is released. An OID-built
            // context is reopened by this integer id, and no parameters object is passed again.
            Alg = FContext.GetAlgorithm();
            inst_FContext[0] = FContext;
            FContext.GetCryptoProvider().ReleaseCryptoContext(inst_FContext);
            FContext = inst_FContext[0];
            // FKey decides between a keyed and an unkeyed re-init.
            if (FKey == null) {
                FContext = FCryptoProvider.HashInit(Alg, null, null, new TSBProgressFunc(), null);
            }
            else {
                FContext = FCryptoProvider.HashInit(Alg, FKey.FKey, null, new TSBProgressFunc(), null);
            }
        }
    }

    public final void Update(byte[] Buffer, int StartIndex, int Count) 
    {
        UpdateDigest(Buffer, StartIndex, Count);
    }

    
    public final void Update(byte[] Buffer) 
    {
        // A null buffer hashes zero bytes; this overload calls HashUpdate directly rather than
        // going through UpdateDigest.
        FCryptoProvider.HashUpdate(FContext, Buffer, 0, Buffer != null ? Buffer.length : 0, null, new TSBProgressFunc(), null);
    }

    /**
     * Updates the hash with data from stream.
     * @param Stream Input stream
     * @param Count How many bytes to process (0 reads until the end of the stream)
     */
    public final void UpdateStream(InputStream Stream, long Count) throws IOException
    {
        byte[] Buf;
        int Read;
        Buf = new byte[0];
        // A 32768-byte work buffer caps each read, so long streams are hashed in chunks.
        Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[32768], false, true);
        Read = 0;
        // Count 0 is turned into Long.MAX_VALUE, so the loop then runs until read returns -1.
        if (Count == 0) {
            Count = (long) Long.MAX_VALUE;
        }
        // Example: Count 40000 reads at most 32768 bytes, then at most 7232, and the loop ends
        // when Count reaches 0 or read returns -1.
        while ((Count > 0) && (Read != -1)) {
            Read = Stream.read(Buf, 0, (int) SBUtils.Min(Count, Buf != null ? Buf.length : 0));
            // A read of 0 or -1 hashes nothing; -1 ends the loop through the while condition.
            if (Read <= 0) {
                continue;
            }
            // Only the first Read bytes of the converted buffer are hashed.
            UpdateDigest(SBUtils.JByteArrayToByteArray(Buf), 0, Read);
            Count -= Read;
        }
    }

    
    public final void UpdateStream(TElStream Stream, long Count) 
    {
        byte[] Buf;
        int Read;
        Buf = new byte[0];
        Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[32768], false, true);
        // Count is clamped to the bytes left between position and length, and 0 means all of them;
        // e.g. length 100, position 30 and Count 200 gives 70.
        if (Count != 0) {
            Count = SBUtils.Min(Count, Stream.GetLength() - Stream.GetPosition());
        }
        else {
            Count = Stream.GetLength() - Stream.GetPosition();
        }
        while (Count > 0) {
            // Each pass asks for at most 32768 bytes and subtracts the count actually read.
            Read = Stream.Read(Buf, 0, (int) SBUtils.Min(Count, Buf != null ? Buf.length : 0));
            UpdateDigest(Buf, 0, Read);
            Count -= Read;
        }
    }

    /**
     * Completes computation and returns computed hash
     * @return Computed hash
     */
    public final byte[] Finish() 
    {
        byte[] result = new byte[0];
        // CloneBuffer copies HashFinal's output, so the caller owns the returned array.
        result = SBUtils.CloneBuffer(FCryptoProvider.HashFinal(FContext, null, new TSBProgressFunc(), null));
        return result;
    }

    @Override
    public Object clone() 
    {
        Object result = null;
        TElHashFunction Res;
        // The copy is built on the same provider and manager through a constructor that opens no
        // context, so one is installed right after.
        Res = new TElHashFunction(FCryptoProviderManager, FCryptoProvider);
        Res.FKey = FKey;
        // FKey is shared by reference, while the copy's context is obtained from FContext.Clone.
        Res.FContext = FContext.Clone(null);
        result = Res;
        return result;
    }

    
    public static boolean IsAlgorithmSupported(Class<? extends TElHashFunction> c, int Algorithm, TElCustomCryptoProvider CryptoProvider) 
    {
        // The answer comes from the default manager's IsAlgorithmSupported, with 0 as its second
        // argument.
        boolean result = SBCryptoProvManager.DefaultCryptoProviderManager().IsAlgorithmSupported(Algorithm, 0);
        return result;
    }

    
    public static boolean IsAlgorithmSupported(Class<? extends TElHashFunction> c, byte[] OID, TElCustomCryptoProvider CryptoProvider) 
    {
        boolean result = SBCryptoProvManager.DefaultCryptoProviderManager().IsAlgorithmSupported(OID, SBUtils.EmptyBuffer(), 0);
        return result;
    }

    
    public static int GetDigestSizeBits(Class<? extends TElHashFunction> c, int Algorithm, TElCustomCryptoProvider CryptoProvider) 
    {
        // Without a provider, the default manager picks one for the algorithm, and that provider's
        // digest-size property is read.
        if (CryptoProvider == null) {
            CryptoProvider = SBCryptoProvManager.DefaultCryptoProviderManager().GetSuitableProvider(7, Algorithm, 0, null, null);
        }
        // The SB_ALGPROP_DIGEST_SIZE property comes back as a buffer, and GetIntegerPropFromBuffer
        // turns it into an int, with 0 as its second argument.
        int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(Algorithm, 0, TBufferTypeConst.<byte[]>assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE)), 0);
        return result;
    }

    
    public static int GetDigestSizeBits(Class<? extends TElHashFunction> c, byte[] OID, TElCustomCryptoProvider CryptoProvider) 
    {
        if (CryptoProvider == null) {
            CryptoProvider = SBCryptoProvManager.DefaultCryptoProviderManager().GetSuitableProvider(7, OID, SBUtils.EmptyBuffer(), 0, null, null);
        }
        int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(OID, SBUtils.EmptyBuffer(), 0, TBufferTypeConst.<byte[]>assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE)), 0);
        return result;
    }

    
    public static boolean IsAlgorithmSupported(Class<? extends TElHashFunction> c, int Algorithm, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        // A null manager falls back to the default manager.
        if (Manager == null) {
            Manager = SBCryptoProvManager.DefaultCryptoProviderManager();
        }
        boolean result = Manager.IsAlgorithmSupported(Algorithm, 0);
        return result;
    }

    
    public static boolean IsAlgorithmSupported(Class<? extends TElHashFunction> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        if (Manager == null) {
            Manager = SBCryptoProvManager.DefaultCryptoProviderManager();
        }
        boolean result = Manager.IsAlgorithmSupported(OID, SBUtils.EmptyBuffer(), 0);
        return result;
    }

    
    public static int GetDigestSizeBits(Class<? extends TElHashFunction> c, int Algorithm, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        // An explicit provider wins; the manager, or the default manager when it is null, is
        // consulted only when no provider is given.
        if (CryptoProvider == null) {
            if (Manager == null) {
                Manager = SBCryptoProvManager.DefaultCryptoProviderManager();
            }
            CryptoProvider = Manager.GetSuitableProvider(7, Algorithm, 0, null, null);
        }
        int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(Algorithm, 0, TBufferTypeConst.<byte[]>assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE)), 0);
        return result;
    }

    
    public static int GetDigestSizeBits(Class<? extends TElHashFunction> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        if (CryptoProvider == null) {
            if (Manager == null) {
                Manager = SBCryptoProvManager.DefaultCryptoProviderManager();
            }
            CryptoProvider = Manager.GetSuitableProvider(7, OID, SBUtils.EmptyBuffer(), 0, null, null);
        }
        int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(CryptoProvider.GetAlgorithmProperty(OID, SBUtils.EmptyBuffer(), 0, TBufferTypeConst.<byte[]>assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE)), 0);
        return result;
    }

    
    public static byte[] Hash(Class<? extends TElHashFunction> c, int Algorithm, byte[] Buffer, int Offset, int Count) 
    {
        byte[] result = new byte[0];
        Object[] inst_H = new Object[1];
        // A one-off instance on a provider chosen by the default manager hashes the slice, and the
        // finally block frees it with FreeAndNil even if Update or Finish throws.
        TElHashFunction H = new TElHashFunction(Algorithm, (TElCustomCryptoProvider) null);
        try {
            H.Update(Buffer, Offset, Count);
            result = H.Finish();
        }
        finally {
            inst_H[0] = H;
            SBUtils.FreeAndNil(inst_H);
            H = (TElHashFunction) inst_H[0];
        }
        return result;
    }

    
    public static byte[] Hash(Class<? extends TElHashFunction> c, int Algorithm, byte[] Buffer) 
    {
        byte[] result = new byte[0];
        // A null buffer hashes zero bytes from offset 0.
        result = Hash(TElHashFunction.class, Algorithm, Buffer, 0, Buffer != null ? Buffer.length : 0);
        return result;
    }

    public TElHashFunction()
    {
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
