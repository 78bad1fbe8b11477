/*
 * Runs the algorithm constant 29703 through a crypto provider as public-key encryption and
 * decryption over TElDHKeyMaterial, and rejects signing. Callers drive Init, then any number of
 * Update calls, then Final. Init checks the key and stores a provider context in FContext. Each
 * Update appends the provider's output to FSpool. Final appends the last bytes, writes the whole
 * spool to output and releases the context, so Update and Final need a prior Init. The static
 * Create overloads build instances by invoking a named factory method on the given class through
 * small proc-variable wrapper classes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Every constructor and Create factory ends in an Initialize overload, and each of those sets the
 * crypto type to raw.
 */
public class TElDHPublicKeyCrypto extends TElPublicKeyCrypto
{
    /**
     * Holds the output of every Update call since the last Init. Both Init methods reset it to
     * empty, and only the Final methods write it out, so the whole result stays in memory until
     * then.
     */
    protected byte[] FSpool;
    /**
     * Every Initialize overload sets this to dhpktRaw; afterwards it changes only through
     * SetCryptoType while not busy.
     */
    protected TSBDHPublicKeyCryptoType FCryptoType;
    /**
     * Requires non-null key material that reports a public key; DecryptInit skips the public-key
     * check. Any failure is rethrown unchanged through rethrow.
     */
    protected void EncryptInit()
    {
        try 
        {
            if (FKeyMaterial == null)
              throw new EElPublicKeyCryptoError("Bad key material");
            if (!FKeyMaterial.GetPublicKey())
              throw new EElPublicKeyCryptoError("Bad key material");
            // Emptying the spool here keeps bytes from an earlier run out of this one.
            FSpool = new byte[0];
            TElCPParameters Params = new TElCPParameters();
            try 
            {
                // Context properties go into Params first because the same Params object is passed
                // both to provider selection and to EncryptInit.
                AdjustContextProps(Params);
                // The constant 29703 must match the only value IsAlgorithmSupported accepts. The
                // returned context is kept in FContext for the Update and Final calls.
                FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoEncrypt, 29703, Params).EncryptInit(29703, 0, ((TElKeyMaterial) FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);
            }
            finally
            {
                // This block runs even when the provider throws, so Params is freed on every path.
                // The one-element array lets FreeAndNil hand back the cleared reference.
                Object[] __tempResult_0 = new Object[1];
                __tempResult_0[0] = Params;
                SBUtils.FreeAndNil(__tempResult_0);
                Params = (TElCPParameters) __tempResult_0[0];
            }
        }
        catch (Throwable __rt0)
        {
            throw rethrow(__rt0);
        }
    }
    /**
     * Calls the provider twice with the same input. The first call writes into an empty buffer at
     * offset 0 to read back OutSize, and the second writes into FSpool at offset OldLen. Example:
     * with a 10-byte spool and a reported size of 16, FSpool grows to 26; if the second call
     * reports 12 bytes written, the last resize leaves 22.
     */
    protected void EncryptUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
        int OutSize = 0;
        // One-element arrays carry the provider's output buffer and size back to the caller, since
        // Java has no by-reference parameters.
        byte[][] __tempResult_0 = new byte[1][];
        __tempResult_0[0] = TmpBuf;
        int[] __tempResult_1 = new int[1];
        __tempResult_1[0] = OutSize;
        Prov.EncryptUpdate(FContext, Buffer, Index, Size, __tempResult_0, 0, __tempResult_1, null, new TSBProgressFunc(), null);
        TmpBuf = __tempResult_0[0];
        OutSize = __tempResult_1[0];
        // A null spool counts as length 0.
        int OldLen = FSpool != null ? FSpool.length : 0;
        // Makes room for OutSize more bytes so the second call can write starting at OldLen.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        byte[][] __tempResult_2 = new byte[1][];
        __tempResult_2[0] = FSpool;
        int[] __tempResult_3 = new int[1];
        __tempResult_3[0] = OutSize;
        Prov.EncryptUpdate(FContext, Buffer, Index, Size, __tempResult_2, OldLen, __tempResult_3, null, new TSBProgressFunc(), null);
        FSpool = __tempResult_2[0];
        OutSize = __tempResult_3[0];
        // Resizes again to the count the second call reported, so the spool holds only written
        // bytes.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    }
    /**
     * Flushes the provider with the same two-call scheme as EncryptUpdate, then writes the entire
     * spool. This is the only point where encrypted output leaves the object.
     */
    protected void EncryptFinal()
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
        int OutSize = 0;
        byte[][] __tempResult_0 = new byte[1][];
        __tempResult_0[0] = TmpBuf;
        int[] __tempResult_1 = new int[1];
        __tempResult_1[0] = OutSize;
        Prov.EncryptFinal(FContext, __tempResult_0, 0, __tempResult_1, null, new TSBProgressFunc(), null);
        TmpBuf = __tempResult_0[0];
        OutSize = __tempResult_1[0];
        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OutSize + OldLen], false, true);
        byte[][] __tempResult_2 = new byte[1][];
        __tempResult_2[0] = FSpool;
        int[] __tempResult_3 = new int[1];
        __tempResult_3[0] = OutSize;
        Prov.EncryptFinal(FContext, __tempResult_2, OldLen, __tempResult_3, null, new TSBProgressFunc(), null);
        FSpool = __tempResult_2[0];
        OutSize = __tempResult_3[0];
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OutSize + OldLen], false, true);
        // Output is written before the context is released; a null spool writes a length of 0.
        WriteToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
        // The context goes in a one-element array so the provider can replace the reference, and
        // FContext takes back whatever it returns. A new Init is needed before further Update
        // calls.
        TElCustomCryptoContext[] __tempResult_4 = new TElCustomCryptoContext[1];
        __tempResult_4[0] = FContext;
        FContext.GetCryptoProvider().ReleaseCryptoContext(__tempResult_4);
        FContext = __tempResult_4[0];
    }
    /**
     * Works like EncryptInit but requires only non-null key material, without the public-key
     * check, and asks for a pkoDecrypt provider.
     */
    protected void DecryptInit()
    {
        try 
        {
            if (FKeyMaterial == null)
              throw new EElPublicKeyCryptoError("Bad key material");
            FSpool = new byte[0];
            TElCPParameters Params = new TElCPParameters();
            try 
            {
                AdjustContextProps(Params);
                // Uses the same constant 29703 as the encryption path.
                FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecrypt, 29703, Params).DecryptInit(29703, 0, ((TElKeyMaterial) FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);
            }
            finally
            {
                Object[] __tempResult_0 = new Object[1];
                __tempResult_0[0] = Params;
                SBUtils.FreeAndNil(__tempResult_0);
                Params = (TElCPParameters) __tempResult_0[0];
            }
        }
        catch (Throwable __rt0)
        {
            throw rethrow(__rt0);
        }
    }
    /**
     * Mirrors EncryptUpdate with the provider's decrypt calls. A size query into an empty buffer
     * comes first, then a write into FSpool at its old length, then a trim to the reported count.
     */
    protected void DecryptUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
        int OutSize = 0;
        byte[][] __tempResult_0 = new byte[1][];
        __tempResult_0[0] = TmpBuf;
        int[] __tempResult_1 = new int[1];
        __tempResult_1[0] = OutSize;
        Prov.DecryptUpdate(FContext, Buffer, Index, Size, __tempResult_0, 0, __tempResult_1, null, new TSBProgressFunc(), null);
        TmpBuf = __tempResult_0[0];
        OutSize = __tempResult_1[0];
        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        byte[][] __tempResult_2 = new byte[1][];
        __tempResult_2[0] = FSpool;
        int[] __tempResult_3 = new int[1];
        __tempResult_3[0] = OutSize;
        Prov.DecryptUpdate(FContext, Buffer, Index, Size, __tempResult_2, OldLen, __tempResult_3, null, new TSBProgressFunc(), null);
        FSpool = __tempResult_2[0];
        OutSize = __tempResult_3[0];
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    }
    /**
     * Mirrors EncryptFinal: appends the provider's final decrypt output, writes the whole spool,
     * then releases the context.
     */
    protected void DecryptFinal()
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
        int OutSize = 0;
        byte[][] __tempResult_0 = new byte[1][];
        __tempResult_0[0] = TmpBuf;
        int[] __tempResult_1 = new int[1];
        __tempResult_1[0] = OutSize;
        Prov.DecryptFinal(FContext, __tempResult_0, 0, __tempResult_1, null, new TSBProgressFunc(), null);
        TmpBuf = __tempResult_0[0];
        OutSize = __tempResult_1[0];
        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        byte[][] __tempResult_2 = new byte[1][];
        __tempResult_2[0] = FSpool;
        int[] __tempResult_3 = new int[1];
        __tempResult_3[0] = OutSize;
        Prov.DecryptFinal(FContext, __tempResult_2, OldLen, __tempResult_3, null, new TSBProgressFunc(), null);
        FSpool = __tempResult_2[0];
        OutSize = __tempResult_3[0];
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        WriteToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
        TElCustomCryptoContext[] __tempResult_4 = new TElCustomCryptoContext[1];
        __tempResult_4[0] = FContext;
        FContext.GetCryptoProvider().ReleaseCryptoContext(__tempResult_4);
        FContext = __tempResult_4[0];
    }
    /**
     * Returns the key size in bytes for every operation except ordinals 2 and 4, which throw
     * because signing is unsupported. Example: a 2048-bit key gives 2048 >>> 3 = 256. For an
     * operation with ordinal 0 or 1, an InSize of 300 throws "Input is too long" while 256 passes.
     */
    protected int EstimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation)
    {
        int result = 0;
        try 
        {
            switch (Operation.fpcOrdinal())
            {
                case 2:
                {
                    throw new EElPublicKeyCryptoError("Algorithm does not support signing");
                }
                case 4:
                {
                    throw new EElPublicKeyCryptoError("Algorithm does not support signing");
                }
                default:
                {
                    // The type check goes through GetKeyMaterial(), while the bit count below is
                    // read from FKeyMaterial.
                    if (!(GetKeyMaterial() instanceof TElDHKeyMaterial))
                      throw new EElPublicKeyCryptoError("Bad key material");

                    // operations with ordinals below 2 must fit into the key size
                    if (Integer.compareUnsigned(Operation.fpcOrdinal(), 2) < 0 && (FKeyMaterial.GetBits() >>> 3) < InSize)
                      throw new EElPublicKeyCryptoError("Input is too long");
                    // The unsigned shift divides the bit count by 8 and drops any remainder, so
                    // 1023 bits gives 127 bytes.
                    result = FKeyMaterial.GetBits() >>> 3; break;
                }
                }
            return result;
        }
        catch (Throwable __rt0)
        {
            throw rethrow(__rt0);
        }
    }
    /**
     * Accepts only the constant 29703, the same value both Init methods pass to the provider.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg)
    {
        boolean result = false;
        result = Alg == 29703;
        return result;
    }
    /**
     * No OID is accepted, so a lookup by OID never matches this class.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
    {
        boolean result = false;
        result = false;
        return result;
    }
    protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
    {
        String result = "";
        result = "DH";
        return result;
    }
    protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
    {
        String result = "";
        result = "Implements base DH key exchange functionality";
        return result;
    }
    /**
     * The OID and Alg arguments of these overloads are ignored; each one forwards to one of the
     * two Initialize forms that call the base class.
     */
    protected void Initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(CryptoProvider);
    }
    protected void Initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(CryptoProvider);
    }
    /**
     * Runs the base initialization first, then sets the crypto type to raw.
     */
    protected void Initialize(TElCustomCryptoProvider CryptoProvider)
    {
        super.Initialize(CryptoProvider);
        FCryptoType = TSBDHPublicKeyCryptoType.dhpktRaw;
    }
    protected void Initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Manager, CryptoProvider);
    }
    protected void Initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Manager, CryptoProvider);
    }
    protected void Initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super.Initialize(Manager, CryptoProvider);
        FCryptoType = TSBDHPublicKeyCryptoType.dhpktRaw;
    }
    /**
     * Silently ignores the new value while FBusy is set, so the type cannot change during an
     * operation.
     */
    public final void SetCryptoType(TSBDHPublicKeyCryptoType Value)
    {
        if (!FBusy)
          FCryptoType = Value;
    }
    /**
     * Always true, matching the Init, Update and Final paths above.
     */
    public boolean GetSupportsEncryption()
    {
        boolean result = false;
        result = true;
        return result;
    }
    /**
     * Always false, consistent with EstimateOutputSize throwing for operation ordinals 2 and 4.
     */
    public boolean GetSupportsSigning()
    {
        boolean result = false;
        result = false;
        return result;
    }
    /**
     * While FBusy is set the call does nothing, not even the type check. Otherwise anything other
     * than TElDHKeyMaterial throws, including null, because instanceof is false for null.
     */
    public void SetKeyMaterial(TElPublicKeyMaterial Material)
    {
        try 
        {
            if (!FBusy)
            {
                if (!(Material instanceof TElDHKeyMaterial))
                  throw new EElPublicKeyCryptoError("Bad key material");
                FKeyMaterial = Material;
            }
        }
        catch (Throwable __rt0)
        {
            throw rethrow(__rt0);
        }
    }
    /**
     * As with Initialize, the OID and Alg constructor arguments are not stored anywhere.
     */
    public TElDHPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(CryptoProvider);
    }
    public TElDHPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(CryptoProvider);
    }
    public TElDHPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(CryptoProvider);
    }
    public TElDHPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Manager, CryptoProvider);
    }
    public TElDHPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Manager, CryptoProvider);
    }
    public TElDHPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Manager, CryptoProvider);
    }
    public TElDHPublicKeyCrypto()
    {
        super();
        // The cast selects the single-provider Initialize overload with a null provider.
        Initialize((TElCustomCryptoProvider)null);
    }
    public void Destroy()
    {
        super.Destroy();
    }
    /**
     * Only checks that the identifier is a TElDHAlgorithmIdentifier; nothing is read from it.
     */
    public void LoadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
        try 
        {
            if (!(AlgorithmIdentifier instanceof TElDHAlgorithmIdentifier))
              throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
        }
        catch (Throwable __rt0)
        {
            throw rethrow(__rt0);
        }
    }
    /**
     * Only checks that the identifier is a TElDHAlgorithmIdentifier; nothing is written to it.
     */
    public void SaveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
        try 
        {
            if (!(AlgorithmIdentifier instanceof TElDHAlgorithmIdentifier))
              throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
        }
        catch (Throwable __rt0)
        {
            throw rethrow(__rt0);
        }
    }
    public TSBDHPublicKeyCryptoType GetCryptoType()
    {
        TSBDHPublicKeyCryptoType result = FCryptoType;
        return result;
    }
    /**
     * These four static methods forward to TElPublicKeyCrypto's static version of the same name,
     * passing the class argument c unchanged.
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
     * Plain factory that calls the matching constructor; the class argument c is not used here.
     */
    public static TElDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result = new TElDHPublicKeyCrypto(CryptoProvider);
        return result;
    }

    /**
     * Binds a method named Create__fpcvirtualclassmethod__ on class c with the listed parameter
     * types, copies that binding into pv and invokes it. The class passed in, not this class
     * alone, therefore decides which factory body runs.
     */
    public static TElDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider)
    {
        CreateProviderProc pv = new CreateProviderProc();
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        argTypes[1] = TElCustomCryptoProvider.class;
        new CreateProviderProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        return pv.invoke(CryptoProvider);
    }
    public static TElDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result = new TElDHPublicKeyCrypto(OID, CryptoProvider);
        return result;
    }

    /**
     * Class.forName("[B") yields the Java class of byte[], which the parameter list needs to match
     * the OID overload. That call is why ClassNotFoundException is declared.
     */
    public static TElDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        OidProviderProc pv = new OidProviderProc();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = Class.forName("[B");
        argTypes[2] = TElCustomCryptoProvider.class;
        new OidProviderProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        return pv.invoke(OID, CryptoProvider);
    }
    public static TElDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result = new TElDHPublicKeyCrypto(Alg, CryptoProvider);
        return result;
    }

    /**
     * Same binding scheme, with an int parameter type matching the Alg factory.
     */
    public static TElDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        AlgProviderProc pv = new AlgProviderProc();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        argTypes[2] = TElCustomCryptoProvider.class;
        new AlgProviderProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        return pv.invoke(Alg, CryptoProvider);
    }
    public static TElDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result = new TElDHPublicKeyCrypto(OID, Manager, CryptoProvider);
        return result;
    }

    /**
     * Same binding scheme for the OID, manager and provider factory; byte[] is again resolved with
     * forName.
     */
    public static TElDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        OidManagerProviderProc pv = new OidManagerProviderProc();
        Class[] argTypes = new Class[4];
        argTypes[0] = Class.class;
        argTypes[1] = Class.forName("[B");
        argTypes[2] = TElCustomCryptoProviderManager.class;
        argTypes[3] = TElCustomCryptoProvider.class;
        new OidManagerProviderProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        return pv.invoke(OID, Manager, CryptoProvider);
    }
    public static TElDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result = new TElDHPublicKeyCrypto(Alg, Manager, CryptoProvider);
        return result;
    }

    /**
     * Same binding scheme for the Alg, manager and provider factory.
     */
    public static TElDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        AlgManagerProviderProc pv = new AlgManagerProviderProc();
        Class[] argTypes = new Class[4];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        argTypes[2] = TElCustomCryptoProviderManager.class;
        argTypes[3] = TElCustomCryptoProvider.class;
        new AlgManagerProviderProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        return pv.invoke(Alg, Manager, CryptoProvider);
    }
    public static TElDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result = new TElDHPublicKeyCrypto(Manager, CryptoProvider);
        return result;
    }

    /**
     * Same binding scheme for the manager and provider factory.
     */
    public static TElDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        ManagerProviderProc pv = new ManagerProviderProc();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = TElCustomCryptoProviderManager.class;
        argTypes[2] = TElCustomCryptoProvider.class;
        new ManagerProviderProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        return pv.invoke(Manager, CryptoProvider);
    }
    public static TElDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
    {
        TElDHPublicKeyCrypto result = new TElDHPublicKeyCrypto();
        return result;
    }

    /**
     * Binds the factory that takes only the class, and invokes it with an empty argument list.
     */
    public static TElDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c)
    {
        NoArgProc pv = new NoArgProc();
        Class[] argTypes = new Class[1];
        argTypes[0] = Class.class;
        new NoArgProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        return pv.invoke();
    }

    // Rethrows any throwable without requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked, so the original throwable leaves unchanged whether checked
        // or not. Callers write throw rethrow(...) so Java sees each catch block end in a throw.
        throw (T) thrown;
    }

    /**
     * Typed wrapper over FpcBaseProcVarType whose invoke passes one provider argument and casts
     * the result. The other nested classes differ only in their invoke parameters.
     */
    private static final class CreateProviderProc extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateProviderProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public CreateProviderProc(TMethod meth)
    {
      super(meth);
    }
    /**
     * Empty holder that Create fills through fpcDeepCopy before invoking it.
     */
    public CreateProviderProc()
    {
    }
    /**
     * The argument array must line up with the argTypes supplied in Create, after the leading
     * Class entry.
     */
    public final TElDHPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider)
    {
      return (TElDHPublicKeyCrypto) this.invokeObjectFunc(new Object[] { CryptoProvider });
    }
  }
  private static final class OidProviderProc extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public OidProviderProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public OidProviderProc(TMethod meth)
    {
      super(meth);
    }
    public OidProviderProc()
    {
    }
    public final TElDHPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
      return (TElDHPublicKeyCrypto) this.invokeObjectFunc(new Object[] { OID, CryptoProvider });
    }
  }
  private static final class AlgProviderProc extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public AlgProviderProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public AlgProviderProc(TMethod meth)
    {
      super(meth);
    }
    public AlgProviderProc()
    {
    }
    public final TElDHPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
      return (TElDHPublicKeyCrypto) this.invokeObjectFunc(new Object[] { Alg, CryptoProvider });
    }
  }
  private static final class OidManagerProviderProc extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public OidManagerProviderProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public OidManagerProviderProc(TMethod meth)
    {
      super(meth);
    }
    public OidManagerProviderProc()
    {
    }
    public final TElDHPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      return (TElDHPublicKeyCrypto) this.invokeObjectFunc(new Object[] { OID, Manager, CryptoProvider });
    }
  }
  private static final class AlgManagerProviderProc extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public AlgManagerProviderProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public AlgManagerProviderProc(TMethod meth)
    {
      super(meth);
    }
    public AlgManagerProviderProc()
    {
    }
    public final TElDHPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      return (TElDHPublicKeyCrypto) this.invokeObjectFunc(new Object[] { Alg, Manager, CryptoProvider });
    }
  }
  private static final class ManagerProviderProc extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public ManagerProviderProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public ManagerProviderProc(TMethod meth)
    {
      super(meth);
    }
    public ManagerProviderProc()
    {
    }
    public final TElDHPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      return (TElDHPublicKeyCrypto) this.invokeObjectFunc(new Object[] { Manager, CryptoProvider });
    }
  }
  private static final class NoArgProc extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public NoArgProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public NoArgProc(TMethod meth)
    {
      super(meth);
    }
    public NoArgProc()
    {
    }
    public final TElDHPublicKeyCrypto invoke()
    {
      return (TElDHPublicKeyCrypto) this.invokeObjectFunc(new Object[] {  });
    }
  }

  /**
   * Runs at class load; the helper it calls has an empty body.
   */
  static
  {
    TElDHPublicKeyCrypto.fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
