/*
 * Runs elliptic-curve Diffie-Hellman through a pluggable crypto provider, exposed as a public-key
 * "encryption" and "decryption" operation; signing is refused. Each direction follows Init, then
 * any number of Update calls, then Final: Init checks the key and opens a provider context in
 * FContext, each Update appends the provider's output to the FSpool byte buffer, and Final appends
 * the last output, writes the whole spool out and releases the context. The many Create overloads
 * each bind a procedure-variable wrapper to the matching Create__fpcvirtualclassmethod__ of the
 * given class and call it, so construction goes through the named static of that class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElECDHPublicKeyCrypto extends TElPublicKeyCrypto
{

    /**
     * Collects provider output across Update calls so the result is written out in one piece at
     * Final; each Init resets it to an empty array, so leftover bytes from an earlier run never
     * leak into a new one.
     */
    protected byte[] FSpool;

    /**
     * Must run before EncryptUpdate and EncryptFinal, because those read FContext without checking
     * it; it rejects a missing key and a key whose GetPublicKey() is false, both with the same
     * "Bad key material" error.
     */
    @Override
    protected void EncryptInit()
    {
        try
        {
            if (FKeyMaterial == null)
                throw new EElPublicKeyCryptoError("Bad key material");
            
            if (!FKeyMaterial.GetPublicKey())
                throw new EElPublicKeyCryptoError("Bad key material");
            
            // Starts the spool empty rather than null; the Update and Final code still guards for
            // null, so either state gives an OldLen of 0.
            FSpool = new byte[0];
            TElCPParameters Params = new TElCPParameters();
            
            try
            {
                // Params is filled from this object's context properties before provider
                // selection, so the same settings drive both the choice of provider and the new
                // context; the key is reached through the TElKeyMaterial cast to its FKey field.
                AdjustContextProps(Params); 
                // 29705 is the ECDH algorithm id
                FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoEncrypt, 29705, Params).EncryptInit(29705, 0, ((TElKeyMaterial)(FKeyMaterial)).FKey, Params, new TSBProgressFunc(), null);
            }
            finally
            {
                // Params is freed in finally, so it is released whether provider lookup or
                // EncryptInit succeeds or throws.
                Object[] ParamsRef = new Object[] { Params };
                SBUtils.FreeAndNil(ParamsRef);
            }
        }
        catch (Throwable e)
        {
            // Every Throwable, checked or not, leaves unchanged through rethrowUnchecked, so
            // callers see the provider's own exception type.
            throw rethrowUnchecked(e);
        }
    }


    /**
     * Produces no output itself; it only grows FSpool by whatever the provider emits for this
     * chunk, so a caller sees nothing until EncryptFinal.
     */
    @Override
    protected void EncryptUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
        int OutSize = 0;
        // first call only determines the output size
        byte[][] TmpBufRef = new byte[][] { TmpBuf };
        int[] OutSizeRef = new int[] { OutSize };
        Prov.EncryptUpdate(FContext, Buffer, Index, Size, TmpBufRef, 0, OutSizeRef, null, new TSBProgressFunc(), null);
        OutSize = OutSizeRef[0];
        // Grows the spool by the size reported by the sizing call; for example, with 10 bytes
        // already spooled and 65 reported, the array becomes 75 long and the old 10 bytes must
        // stay at the front because the next call writes after them.
        int OldLen = FSpool!= null? FSpool.length : 0;
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        byte[][] SpoolRef = new byte[][] { FSpool };
        int[] SpoolSizeRef = new int[] { OutSize };
        // The real call writes into the spool starting at OldLen, with the reported size as its
        // capacity, and returns the count actually written in SpoolSizeRef.
        Prov.EncryptUpdate(FContext, Buffer, Index, Size, SpoolRef, OldLen, SpoolSizeRef, null, new TSBProgressFunc(), null);
        // The provider may hand back a different array through the reference, so the field is
        // reloaded from it rather than assumed unchanged.
        FSpool = SpoolRef[0];
        OutSize = SpoolSizeRef[0];
        // Trims to what was really written: in the example above, if 64 of the reserved 65 bytes
        // were filled, the spool ends at 74 bytes.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    }


    /**
     * Uses the same size-then-write pattern as EncryptUpdate for the final output, then flushes
     * the entire spool and ends the context, so another encryption needs a fresh EncryptInit.
     */
    @Override
    protected void EncryptFinal()
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
        int OutSize = 0;
        byte[][] TmpBufRef = new byte[][] { TmpBuf };
        int[] OutSizeRef = new int[] { OutSize };
        Prov.EncryptFinal(FContext, TmpBufRef, 0, OutSizeRef, null, new TSBProgressFunc(), null);
        OutSize = OutSizeRef[0];
        int OldLen = FSpool!= null? FSpool.length : 0;
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OutSize + OldLen], false, true);
        byte[][] SpoolRef = new byte[][] { FSpool };
        int[] SpoolSizeRef = new int[] { OutSize };
        Prov.EncryptFinal(FContext, SpoolRef, OldLen, SpoolSizeRef, null, new TSBProgressFunc(), null);
        FSpool = SpoolRef[0];
        OutSize = SpoolSizeRef[0];
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OutSize + OldLen], false, true);
        // Only here does encrypted output reach WriteToOutput, as one block covering every Update
        // plus the final bytes; an empty spool writes a zero-length block.
        WriteToOutput(FSpool, 0, (FSpool!= null? FSpool.length : 0));
        TElCustomCryptoContext[] Contexts = new TElCustomCryptoContext[] { FContext };
        // ReleaseCryptoContext takes the context through a one-element array so it can change the
        // reference, and FContext is reloaded from it afterwards.
        FContext.GetCryptoProvider().ReleaseCryptoContext(Contexts);
        FContext = Contexts[0];
    }


    /**
     * Mirrors EncryptInit for the decrypt operation, but checks only that key material is set,
     * with no GetPublicKey test, before opening a provider context for decryption.
     */
    @Override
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
                FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecrypt, 29705, Params).DecryptInit(29705, 0, ((TElKeyMaterial)(FKeyMaterial)).FKey, Params, new TSBProgressFunc(), null);
            }
            finally
            {
                Object[] ParamsRef = new Object[] { Params };
                SBUtils.FreeAndNil(ParamsRef);
            }
        }
        catch (Throwable e)
        {
            throw rethrowUnchecked(e);
        }
    }


    /**
     * Same two-pass spooling as EncryptUpdate: a sizing call with an empty buffer, growth of
     * FSpool by the reported size, a real call writing at the old end, and a trim to the count
     * actually written.
     */
    @Override
    protected void DecryptUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
        int OutSize = 0;
        byte[][] TmpBufRef = new byte[][] { TmpBuf };
        int[] OutSizeRef = new int[] { OutSize };
        Prov.DecryptUpdate(FContext, Buffer, Index, Size, TmpBufRef, 0, OutSizeRef, null, new TSBProgressFunc(), null);
        OutSize = OutSizeRef[0];
        int OldLen = FSpool!= null? FSpool.length : 0;
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        byte[][] SpoolRef = new byte[][] { FSpool };
        int[] SpoolSizeRef = new int[] { OutSize };
        Prov.DecryptUpdate(FContext, Buffer, Index, Size, SpoolRef, OldLen, SpoolSizeRef, null, new TSBProgressFunc(), null);
        FSpool = SpoolRef[0];
        OutSize = SpoolSizeRef[0];
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    }


    /**
     * Appends the provider's last decrypted bytes with the same two calls, writes the whole spool
     * out in one block, then releases the context, so DecryptInit must run again before more
     * decryption.
     */
    @Override
    protected void DecryptFinal()
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider Prov = FContext.GetCryptoProvider();
        int OutSize = 0;
        byte[][] TmpBufRef = new byte[][] { TmpBuf };
        int[] OutSizeRef = new int[] { OutSize };
        Prov.DecryptFinal(FContext, TmpBufRef, 0, OutSizeRef, null, new TSBProgressFunc(), null);
        OutSize = OutSizeRef[0];
        int OldLen = FSpool!= null? FSpool.length : 0;
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        byte[][] SpoolRef = new byte[][] { FSpool };
        int[] SpoolSizeRef = new int[] { OutSize };
        Prov.DecryptFinal(FContext, SpoolRef, OldLen, SpoolSizeRef, null, new TSBProgressFunc(), null);
        FSpool = SpoolRef[0];
        OutSize = SpoolSizeRef[0];
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        WriteToOutput(FSpool, 0, (FSpool!= null? FSpool.length : 0));
        TElCustomCryptoContext[] Contexts = new TElCustomCryptoContext[] { FContext };
        FContext.GetCryptoProvider().ReleaseCryptoContext(Contexts);
        FContext = Contexts[0];
    }


    /**
     * The estimate depends only on the key's field size and the operation, not on the input bytes;
     * signing ordinals are refused first, and the key must be elliptic-curve material.
     */
    @Override
    protected int EstimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation)
    {
        try
        {
            int FLen = 0;
            int OperationOrdinal = Operation.fpcOrdinal();
            
            // ordinals 2 and 4 are the signing operations
            if ((OperationOrdinal == 2) || (OperationOrdinal == 4))
                throw new EElPublicKeyCryptoError("Algorithm does not support signing");
            
            // Runs after the signing check, so a signing request with the wrong key type reports
            // the signing error, not the key error.
            if (!(GetKeyMaterial() instanceof TElECKeyMaterial))
                throw new EElPublicKeyCryptoError("Bad key material");
            
            FLen= ((TElECKeyMaterial)(FKeyMaterial)).GetFieldBits();
            // Rounds field bits up to whole bytes: 256 bits gives (256+7)>>>3 = 32, and 521 bits
            // gives 528>>>3 = 66.
            FLen = ((FLen + 7) >>> 3);
            
            int result;
            // For ordinal 0 the estimate is two field lengths plus one byte, so 32 becomes 65 and
            // 66 becomes 133; every other non-signing ordinal gets a single field length.
            if (OperationOrdinal == 0)
                result = (FLen << 1) + 1;
            else
                result = FLen;
            
            return result;
        }
        catch (Throwable e)
        {
            throw rethrowUnchecked(e);
        }
    }


    /**
     * Accepts exactly one numeric algorithm id, the same one EncryptInit and DecryptInit pass to
     * the provider.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg)
    {
        boolean result = Alg == 29705;
        return result;
    }


    /**
     * No OID is ever accepted, so lookup by OID never selects this class.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
    {
        boolean result = false;
        return result;
    }


    protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
    {
        String result = "ECDH";
        return result;
    }


    protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
    {
        String result = "Implements base ECDH key exchange functionality";
        return result;
    }


    /**
     * Drops the OID and forwards a null manager with the provider to the two-argument manager
     * overload, whose body here is empty.
     */
    @Override
    protected void Initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        TElCustomCryptoProviderManager Manager = null;
        Initialize(Manager, CryptoProvider);
    }


    /**
     * Drops Alg and forwards a null manager with the provider to the same empty two-argument
     * overload.
     */
    @Override
    protected void Initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        TElCustomCryptoProviderManager Manager = null;
        Initialize(Manager, CryptoProvider);
    }


    /**
     * The provider-only form is the one overload that reaches the base-class initialization.
     */
    @Override
    protected void Initialize(TElCustomCryptoProvider CryptoProvider)
    {
        super.Initialize(CryptoProvider);
    }


    @Override
    protected void Initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Manager, CryptoProvider);
    }


    @Override
    protected void Initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Manager, CryptoProvider);
    }


    /**
     * Empty, so every path that ends here, including the OID, Alg and manager overloads, does no
     * setup beyond what construction already did.
     */
    @Override
    protected void Initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
    }


    /**
     * Always true, matching the encrypt and decrypt paths implemented above.
     */
    @Override
    public boolean GetSupportsEncryption()
    {
        boolean result = true;
        return result;
    }


    /**
     * Always false, consistent with EstimateOutputSize throwing for the signing ordinals.
     */
    @Override
    public boolean GetSupportsSigning()
    {
        boolean result = false;
        return result;
    }


    /**
     * Accepts only elliptic-curve key material; anything else raises "Bad key material" through
     * the unchecked rethrow.
     */
    @Override
    public void SetKeyMaterial(TElPublicKeyMaterial Material)
    {
        try
        {
            // While an operation is busy the call is ignored without an error, so the key cannot
            // change under a running context, and the type check is skipped too.
            if (!FBusy)
            {
                if (!(Material instanceof TElECKeyMaterial))
                    throw new EElPublicKeyCryptoError("Bad key material");
                
                FKeyMaterial = Material;
            }
        }
        catch (Throwable e)
        {
            throw rethrowUnchecked(e);
        }
    }


    public TElECDHPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
    {
        super(CryptoProvider);
    }


    /**
     * The superclass gets its no-argument constructor here, and Initialize(OID, provider) then
     * reaches the empty manager overload, so this path sets up less than the provider-only
     * constructor.
     */
    public TElECDHPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(OID, CryptoProvider);
    }


    public TElECDHPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Alg, CryptoProvider);
    }


    public TElECDHPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Manager, CryptoProvider);
    }


    public TElECDHPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Manager, CryptoProvider);
    }


    public TElECDHPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super(Manager, CryptoProvider);
    }


    /**
     * Initializes through the provider-only overload with a null provider, which goes on to the
     * base-class Initialize.
     */
    public TElECDHPublicKeyCrypto()
    {
        TElCustomCryptoProvider Prov = null;
        Initialize(Prov);
    }


    @Override
    public void Destroy()
    {
        super.Destroy();
    }


    /**
     * Only checks that the identifier is the elliptic-curve kind; no parameters are read from it.
     */
    @Override
    public void LoadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
        try
        {
            if (!(AlgorithmIdentifier instanceof TElECAlgorithmIdentifier))
                throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
        }
        catch (Throwable e)
        {
            throw rethrowUnchecked(e);
        }
    }


    /**
     * Only checks the identifier type; nothing is written into it.
     */
    @Override
    public void SaveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
        try
        {
            if (!(AlgorithmIdentifier instanceof TElECAlgorithmIdentifier))
                throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
        }
        catch (Throwable e)
        {
            throw rethrowUnchecked(e);
        }
    }


    /**
     * Forwards with the class argument c, leaving the choice of implementation for c to the base
     * class; the three forwarders below work the same way.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, int Alg)
    {
        boolean result = TElPublicKeyCrypto.IsAlgorithmSupported(c, Alg);
        return result;
    }


    protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
    {
        boolean result = TElPublicKeyCrypto.IsAlgorithmSupported(c, OID);
        return result;
    }


    protected static String GetName(Class<? extends TElPublicKeyCrypto> c)
    {
        String result = TElPublicKeyCrypto.GetName(c);
        return result;
    }


    protected static String GetDescription(Class<? extends TElPublicKeyCrypto> c)
    {
        String result = TElPublicKeyCrypto.GetDescription(c);
        return result;
    }


    /**
     * Procedure-variable type for a factory taking just a provider, so Create can call the class's
     * static by name and signature.
     */
    private static final class CreateByProvider extends FpcBaseProcVarType
{
    public CreateByProvider(Object inst, String methodName, Class[] argTypes)
    {
        super(inst, methodName, argTypes);
    }
    public CreateByProvider(TMethod meth)
    {
        super(meth);
    }
    public CreateByProvider()
    {
    }
    
    /**
     * Packs the provider into a one-element argument array; the target and its lookup are supplied
     * by FpcBaseProcVarType through invokeObjectFunc, and the result is cast to this class.
     */
    public final TElECDHPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider)
    {
        Object[] _params= new Object[1];
        _params[0] = CryptoProvider;
        TElECDHPublicKeyCrypto result = (TElECDHPublicKeyCrypto) invokeObjectFunc(_params);
        return result;
    }
    
};


    public static TElECDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider)
    {
        TElECDHPublicKeyCrypto result = new TElECDHPublicKeyCrypto(CryptoProvider);
        return result;
    }


    /**
     * The class argument c picks whose Create__fpcvirtualclassmethod__ is bound, so the same call
     * can reach a static of that name and signature declared on c.
     */
    public static TElECDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider)
    {
        CreateByProvider pv = new CreateByProvider();
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        argTypes[1] = TElCustomCryptoProvider.class;
        // The first parameter type is Class.class because each bound static takes the class as its
        // first argument; the configured binding is handed into pv through fpcDeepCopy and then
        // invoked.
        new CreateByProvider(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElECDHPublicKeyCrypto result = pv.invoke(CryptoProvider);
        return result;
    }


private static final class CreateByOid extends FpcBaseProcVarType
{
    public CreateByOid(Object inst, String methodName, Class[] argTypes)
    {
        super(inst, methodName, argTypes);
    }
    public CreateByOid(TMethod meth)
    {
        super(meth);
    }
    public CreateByOid()
    {
    }
    
    public final TElECDHPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        Object[] _params= new Object[2];
        _params[0] = OID;
        _params[1] = CryptoProvider;
        TElECDHPublicKeyCrypto result = (TElECDHPublicKeyCrypto) invokeObjectFunc(_params);
        return result;
    }
    
};


    public static TElECDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        TElECDHPublicKeyCrypto result = new TElECDHPublicKeyCrypto(OID, CryptoProvider);
        return result;
    }


    /**
     * Declares ClassNotFoundException only because the byte[] parameter type is obtained through
     * Class.forName.
     */
    public static TElECDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        CreateByOid pv = new CreateByOid();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        // "[B" is the JVM's name for the byte[] class, needed so the OID parameter matches the
        // bound method's signature.
        argTypes[1] = Class.forName("[B");
        argTypes[2] = TElCustomCryptoProvider.class;
        new CreateByOid(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElECDHPublicKeyCrypto result = pv.invoke(OID, CryptoProvider);
        return result;
    }


/**
 * Procedure-variable type for a factory taking a numeric algorithm id and a provider.
 */
private static final class CreateByAlg extends FpcBaseProcVarType
{
    public CreateByAlg(Object inst, String methodName, Class[] argTypes)
    {
        super(inst, methodName, argTypes);
    }
    public CreateByAlg(TMethod meth)
    {
        super(meth);
    }
    public CreateByAlg()
    {
    }
    
    public final TElECDHPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        Object[] _params= new Object[2];
        // The int id is autoboxed to Integer to fit the Object argument array, while its declared
        // parameter type in Create stays int.class.
        _params[0] = Alg;
        _params[1] = CryptoProvider;
        TElECDHPublicKeyCrypto result = (TElECDHPublicKeyCrypto) invokeObjectFunc(_params);
        return result;
    }
    
};


    public static TElECDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        TElECDHPublicKeyCrypto result = new TElECDHPublicKeyCrypto(Alg, CryptoProvider);
        return result;
    }


    /**
     * Matches the int-id factory by listing int.class, not Integer.class, among the parameter
     * types.
     */
    public static TElECDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        CreateByAlg pv = new CreateByAlg();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        argTypes[2] = TElCustomCryptoProvider.class;
        new CreateByAlg(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElECDHPublicKeyCrypto result = pv.invoke(Alg, CryptoProvider);
        return result;
    }


/**
 * Procedure-variable type for a factory taking an OID, a manager and a provider, in that argument
 * order.
 */
private static final class CreateByOidManager extends FpcBaseProcVarType
{
    public CreateByOidManager(Object inst, String methodName, Class[] argTypes)
    {
        super(inst, methodName, argTypes);
    }
    public CreateByOidManager(TMethod meth)
    {
        super(meth);
    }
    public CreateByOidManager()
    {
    }
    
    public final TElECDHPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Object[] _params= new Object[3];
        _params[0] = OID;
        _params[1] = Manager;
        _params[2] = CryptoProvider;
        TElECDHPublicKeyCrypto result = (TElECDHPublicKeyCrypto) invokeObjectFunc(_params);
        return result;
    }
    
};


    public static TElECDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElECDHPublicKeyCrypto result = new TElECDHPublicKeyCrypto(OID, Manager, CryptoProvider);
        return result;
    }


    /**
     * Like the OID-only Create, it needs Class.forName("[B") for the OID type, so it declares
     * ClassNotFoundException as well.
     */
    public static TElECDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        CreateByOidManager pv = new CreateByOidManager();
        Class[] argTypes = new Class[4];
        argTypes[0] = Class.class;
        argTypes[1] = Class.forName("[B");
        argTypes[2] = TElCustomCryptoProviderManager.class;
        argTypes[3] = TElCustomCryptoProvider.class;
        new CreateByOidManager(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElECDHPublicKeyCrypto result = pv.invoke(OID, Manager, CryptoProvider);
        return result;
    }


/**
 * Procedure-variable type for a factory taking an algorithm id, a manager and a provider.
 */
private static final class CreateByAlgManager extends FpcBaseProcVarType
{
    public CreateByAlgManager(Object inst, String methodName, Class[] argTypes)
    {
        super(inst, methodName, argTypes);
    }
    public CreateByAlgManager(TMethod meth)
    {
        super(meth);
    }
    public CreateByAlgManager()
    {
    }
    
    public final TElECDHPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Object[] _params= new Object[3];
        _params[0] = Alg;
        _params[1] = Manager;
        _params[2] = CryptoProvider;
        TElECDHPublicKeyCrypto result = (TElECDHPublicKeyCrypto) invokeObjectFunc(_params);
        return result;
    }
    
};


    public static TElECDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElECDHPublicKeyCrypto result = new TElECDHPublicKeyCrypto(Alg, Manager, CryptoProvider);
        return result;
    }


    /**
     * The parameter types must list int, manager and provider in the same order the invoke method
     * packs its arguments.
     */
    public static TElECDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        CreateByAlgManager pv = new CreateByAlgManager();
        Class[] argTypes = new Class[4];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        argTypes[2] = TElCustomCryptoProviderManager.class;
        argTypes[3] = TElCustomCryptoProvider.class;
        new CreateByAlgManager(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElECDHPublicKeyCrypto result = pv.invoke(Alg, Manager, CryptoProvider);
        return result;
    }


/**
 * Procedure-variable type for a factory taking a manager and a provider; its target ends in the
 * constructor that passes both to the superclass.
 */
private static final class CreateByManager extends FpcBaseProcVarType
{
    public CreateByManager(Object inst, String methodName, Class[] argTypes)
    {
        super(inst, methodName, argTypes);
    }
    public CreateByManager(TMethod meth)
    {
        super(meth);
    }
    public CreateByManager()
    {
    }
    
    public final TElECDHPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Object[] _params= new Object[2];
        _params[0] = Manager;
        _params[1] = CryptoProvider;
        TElECDHPublicKeyCrypto result = (TElECDHPublicKeyCrypto) invokeObjectFunc(_params);
        return result;
    }
    
};


    public static TElECDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElECDHPublicKeyCrypto result = new TElECDHPublicKeyCrypto(Manager, CryptoProvider);
        return result;
    }


    /**
     * Binds the manager-and-provider static of c; the resulting object is built through the
     * superclass manager constructor.
     */
    public static TElECDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        CreateByManager pv = new CreateByManager();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = TElCustomCryptoProviderManager.class;
        argTypes[2] = TElCustomCryptoProvider.class;
        new CreateByManager(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElECDHPublicKeyCrypto result = pv.invoke(Manager, CryptoProvider);
        return result;
    }


/**
 * Procedure-variable type for the no-argument factory; the bound static still takes the class as
 * its only parameter.
 */
private static final class CreateDefault extends FpcBaseProcVarType
{
    public CreateDefault(Object inst, String methodName, Class[] argTypes)
    {
        super(inst, methodName, argTypes);
    }
    public CreateDefault(TMethod meth)
    {
        super(meth);
    }
    public CreateDefault()
    {
    }
    
    public final TElECDHPublicKeyCrypto invoke()
    {
        Object[] _params= new Object[0];
        TElECDHPublicKeyCrypto result = (TElECDHPublicKeyCrypto) invokeObjectFunc(_params);
        return result;
    }
    
};


    public static TElECDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
    {
        TElECDHPublicKeyCrypto result = new TElECDHPublicKeyCrypto();
        return result;
    }


    /**
     * Binds a static whose only parameter type is Class, while invoke passes no arguments, leaving
     * the class argument to FpcBaseProcVarType.
     */
    public static TElECDHPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c)
    {
        CreateDefault pv = new CreateDefault();
        Class[] argTypes = new Class[1];
        argTypes[0] = Class.class;
        new CreateDefault(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElECDHPublicKeyCrypto result = pv.invoke();
        return result;
    }


    // lets checked exceptions pass through methods that do not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at call sites, so no throws clause is demanded, and
        // the erased cast lets the original Throwable propagate unchanged; the RuntimeException
        // return type lets callers write "throw" so the compiler sees the method end there.
        throw (T) thrown;
    }


    static {
        // Runs the typed-constant setup once when the class loads; the helper body is empty.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }
}
