/*
 * Configures a GOST 28147-89 symmetric cipher on top of the generic symmetric-crypto base and
 * passes its settings to a crypto provider. Three settings can be held: a parameter-set buffer, an
 * S-box buffer and a key-meshing flag. Each setter stores a copy and, once a context exists, also
 * writes the value into that context. InitializeEncryption and InitializeDecryption release any
 * current context and pack the settings into a TElCPParameters list. They then open a new provider
 * context, by OID if one is set and otherwise by numeric ID. The static Create overloads find a
 * matching Create__fpcvirtualclassmethod__ by reflection on the class they are given and call it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElGOST28147SymmetricCrypto extends TElSymmetricCrypto
{
/**
 * Parameter-set buffer handed to the provider. Its accessors copy it in both directions, so
 * callers never share this array. It is sent to the provider only when it is non-empty.
 */
byte[] FParamSet;

/**
 * S-box buffer, handled like FParamSet but sent under the separate GOST parameters property. It is
 * only forwarded when its length is above zero.
 */
byte[] FSBoxes;

/**
 * Key-meshing flag. Unlike the two buffers, it is always sent to the provider, as true or false.
 */
boolean FUseKeyMeshing;

public final byte[] GetParamSet()
{
    byte[] result = new byte[0];
    // Returns a copy, so changes the caller makes to the result do not reach FParamSet or any
    // later context setup.
    result = SBUtils.CloneBuffer(FParamSet);
    return result;
}

public final void SetParamSet(byte[] Value)
{
    // The copy is stored before the context check. A value set before any context exists is
    // therefore still used by the next Initialize call.
    FParamSet = SBUtils.CloneBuffer(Value);
    if (FContext != null)
    {
        // A null or zero-length value is only stored. Nothing is sent to a live context, so that
        // context keeps whatever parameter set it already had.
        if ((FParamSet != null ? FParamSet.length : 0) > 0)
            ((TElCustomCryptoContext) FContext).SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMSET), FParamSet);
    }
}

public final byte[] GetSBoxes()
{
    byte[] result = new byte[0];
    result = SBUtils.CloneBuffer(FSBoxes);
    return result;
}

public final void SetSBoxes(byte[] Value)
{
    // Same copy-then-push pattern as SetParamSet, but under the parameters property used for
    // S-boxes.
    FSBoxes = SBUtils.CloneBuffer(Value);
    if (FContext != null)
    {
        // The null check keeps a null buffer from reaching .length. An empty value is stored but
        // not pushed to the context.
        if ((FSBoxes != null ? FSBoxes.length : 0) > 0)
            ((TElCustomCryptoContext) FContext).SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMETERS), FSBoxes);
    }
}

public final boolean GetUseKeyMeshing()
{
    boolean result = FUseKeyMeshing;
    return result;
}

public final void SetUseKeyMeshing(boolean Value)
{
    FUseKeyMeshing = Value;
    // The flag is pushed on every call while a context exists, whether it is true or false. It is
    // converted to a buffer because context properties are set as byte buffers.
    if (FContext != null)
        ((TElCustomCryptoContext) FContext).SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING), SBCryptoProvUtils.GetBufferFromBool(FUseKeyMeshing));
}

@Override
protected void Init()
{
    // The base setup runs first. These three assignments then bring the fields back to their
    // defaults: empty buffers and no key meshing.
    super.Init();
    // An empty buffer rather than null. The length checks in the setters and Initialize methods
    // treat both the same way.
    FParamSet = SBUtils.EmptyBuffer();
    FSBoxes = SBUtils.EmptyBuffer();
    FUseKeyMeshing = false;
}

public TElGOST28147SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
{
    // The numeric ID is passed through unchanged. Only the two mode-only constructors set FAlgID
    // themselves.
    super(AlgID, Mode, CryptoProvider);
}

public TElGOST28147SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
{
    super(AlgOID, Mode, CryptoProvider);
}

/**
 * This constructor and its provider manager counterpart fix the algorithm ID themselves. The others
 * take the ID or OID from the caller.
 */
public TElGOST28147SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
{
    super(Mode, CryptoProvider);
    // GOST 28147-89 algorithm identifier
    FAlgID = 28707;
}

public TElGOST28147SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    super(AlgID, Mode, Manager, CryptoProvider);
}

public TElGOST28147SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    super(AlgOID, Mode, Manager, CryptoProvider);
}

public TElGOST28147SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    super(Mode, Manager, CryptoProvider);
    // GOST 28147-89 algorithm identifier
    FAlgID = 28707;
}

@Override
public void InitializeEncryption()
{
    try
    {
        // An existing context is released before a new one is built. Otherwise a second Initialize
        // call would replace FContext without the provider getting it back.
        if (FContext != null && ((TElCustomCryptoContext) FContext).GetCryptoProvider() != null)
        {
            TElCustomCryptoProvider provider = ((TElCustomCryptoContext) FContext).GetCryptoProvider();
            // The context goes into a one-element array so that ReleaseCryptoContext can replace
            // the reference. Whatever it leaves in slot 0 becomes the new FContext.
            TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
            contexts[0] = FContext;
            provider.ReleaseCryptoContext(contexts);
            FContext = contexts[0];
        }

        // This check runs after the release. A missing key therefore throws with the earlier
        // context already handed back.
        if (FKeyMaterial == null)
            throw new EElSymmetricCryptoError("Key material is not set");
        TElCPParameters Parameters = new TElCPParameters();
        // Example: if FParamSet and FSBoxes are both empty, neither of these two entries is added,
        // and Parameters carries only the key-meshing entry.
        if ((FParamSet != null ? FParamSet.length : 0) > 0)
            Parameters.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMSET), FParamSet, (byte) 0);
        if ((FSBoxes != null ? FSBoxes.length : 0) > 0)
            Parameters.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMETERS), FSBoxes, (byte) 0);
        // Always added, so the provider gets an explicit true or false instead of relying on its
        // own default.
        Parameters.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING), SBCryptoProvUtils.GetBufferFromBool(FUseKeyMeshing), (byte) 0);
        try
        {
            // A non-empty FAlgOID takes priority over FAlgID. For example, a mode-only constructor
            // leaves the OID unset and sets FAlgID to 28707, so the else branch opens the context
            // by that ID.
            if ((FAlgOID != null ? FAlgOID.length : 0) != 0)
                FContext = GetSuitableCryptoProvider().EncryptInit(FAlgOID, SBUtils.EmptyBuffer(), SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), ((TElKeyMaterial) FKeyMaterial).FKey, Parameters, new TSBProgressFunc(), null);
            else
                FContext = GetSuitableCryptoProvider().EncryptInit(FAlgID, SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), ((TElKeyMaterial) FKeyMaterial).FKey, Parameters, new TSBProgressFunc(), null);
            // Padding is applied to the new context only after EncryptInit has succeeded. If that
            // call throws, this line is skipped and the finally block still runs.
            FContext.SetPadding(SBSymmetricCrypto.ConvertSymmetricCipherPadding(FPadding));
        }
        finally
        {
            // FreeAndNil takes an array slot rather than the object, so the list is wrapped in a
            // one-element array. The finally block frees it whether or not EncryptInit threw.
            Object[] parametersRef = new Object[1];
            parametersRef[0] = Parameters;
            SBUtils.FreeAndNil(parametersRef);
        }
    }
    catch (Throwable thrown)
    {
        // Any Throwable, checked ones included, is rethrown as it is, so this override needs no
        // throws clause.
        throw sneakyThrow(thrown);
    }
}

@Override
public void InitializeDecryption()
{
    try
    {
        // Same release step as InitializeEncryption: the old context goes back to its provider
        // through a one-element array before a new one is opened.
        if (FContext != null && ((TElCustomCryptoContext) FContext).GetCryptoProvider() != null)
        {
            TElCustomCryptoProvider provider = ((TElCustomCryptoContext) FContext).GetCryptoProvider();
            TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
            contexts[0] = FContext;
            provider.ReleaseCryptoContext(contexts);
            FContext = contexts[0];
        }

        // Key material must be set before decryption can start. As in the encryption path, the old
        // context has already been released by this point.
        if (FKeyMaterial == null)
            throw new EElSymmetricCryptoError("Key material is not set");
        // Builds the same parameter list as the encryption path, so both directions see identical
        // settings.
        TElCPParameters Parameters = new TElCPParameters();
        if ((FParamSet != null ? FParamSet.length : 0) > 0)
            Parameters.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMSET), FParamSet, (byte) 0);
        if ((FSBoxes != null ? FSBoxes.length : 0) > 0)
            Parameters.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMETERS), FSBoxes, (byte) 0);
        Parameters.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING), SBCryptoProvUtils.GetBufferFromBool(FUseKeyMeshing), (byte) 0);
        try
        {
            // The same OID-over-ID choice as encryption, but through DecryptInit.
            if ((FAlgOID != null ? FAlgOID.length : 0) != 0)
                FContext = GetSuitableCryptoProvider().DecryptInit(FAlgOID, SBUtils.EmptyBuffer(), SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), ((TElKeyMaterial) FKeyMaterial).FKey, Parameters, new TSBProgressFunc(), null);
            else
                FContext = GetSuitableCryptoProvider().DecryptInit(FAlgID, SBSymmetricCrypto.ConvertSymmetricCryptoMode(FMode), ((TElKeyMaterial) FKeyMaterial).FKey, Parameters, new TSBProgressFunc(), null);
        }
        finally
        {
            // The parameter list is freed whether or not DecryptInit succeeded.
            Object[] parametersRef = new Object[1];
            parametersRef[0] = Parameters;
            SBUtils.FreeAndNil(parametersRef);
        }

        // Here padding is set after the finally block, not inside the try as in the encryption
        // path. The result is the same: it runs only once DecryptInit has returned a context.
        FContext.SetPadding(SBSymmetricCrypto.ConvertSymmetricCipherPadding(FPadding));
    }
    catch (Throwable thrown)
    {
        // Rethrows without wrapping, as in InitializeEncryption.
        throw sneakyThrow(thrown);
    }
}

protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider)
{
    // Adds no GOST-specific check. The answer comes entirely from the base class with this cls.
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgID, CryptoProvider);
    return result;
}

protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
{
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgOID, CryptoProvider);
    return result;
}

protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
{
    // Fills Lens through the base implementation without changing the lengths.
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, AlgID, Lens, CryptoProvider);
}

protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
{
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, OID, Lens, CryptoProvider);
}

protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    // Delegates to the base overload that also takes a provider manager.
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgID, Manager, CryptoProvider);
    return result;
}

protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgOID, Manager, CryptoProvider);
    return result;
}

protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    // The manager variant also passes Lens through to the base unchanged.
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, AlgID, Lens, Manager, CryptoProvider);
}

protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, OID, Lens, Manager, CryptoProvider);
}

public TElGOST28147SymmetricCrypto()
{
    // No-argument constructor that calls only the base constructor. No algorithm ID is set here.
    super();
}

/**
 * Wraps a method found by reflection that takes an int ID, a mode and a provider. invoke packs
 * those three into an argument array and casts the result.
 */
private static final class CreateIntProcVar extends FpcBaseProcVarType
{
    public CreateIntProcVar()
    {
        super();
    }

    public CreateIntProcVar(TMethod meth )
    {
        super(meth);
    }

    public CreateIntProcVar(Object receiver, 
        String methodName, 
        Class[] argTypes)
    {
        super(receiver, methodName, argTypes);
    }public final TElGOST28147SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        Object[] args = new Object[3];
        // The int is autoboxed to Integer here, since the arguments travel as an Object array.
        args[0] = AlgID;
        args[1] = Mode;
        args[2] = CryptoProvider;
        // If the bound method returns something other than this class, the cast throws
        // ClassCastException.
        TElGOST28147SymmetricCrypto result = (TElGOST28147SymmetricCrypto) invokeObjectFunc( args);
        return result;
    }
    }

public static TElGOST28147SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
{
    // Target of the reflective lookup in the int-ID Create. It builds the object directly with the
    // matching constructor.
    TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(AlgID, Mode, CryptoProvider);
    return result;
}

public static TElGOST28147SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
{
    CreateIntProcVar procVar = new CreateIntProcVar();
    // The four types must match the parameter list of Create__fpcvirtualclassmethod__ exactly,
    // with Class first for cls. A mismatch means the lookup cannot find the method.
    Class[] classes = new Class[4];
    classes[0] = Class.class;
    classes[1] = int.class;
    classes[2] = TSBSymmetricCryptoMode.class;
    classes[3] = TElCustomCryptoProvider.class;
    // A temporary proc var is bound to cls and the method name, and fpcDeepCopy is called with
    // procVar. The invoke on the next line then runs through procVar.
    new CreateIntProcVar(cls, "Create__fpcvirtualclassmethod__", classes).fpcDeepCopy(procVar);
    TElGOST28147SymmetricCrypto result = procVar.invoke(AlgID, Mode, CryptoProvider);
    return result;
}

/**
 * Same wrapper shape as CreateIntProcVar, but for a byte-array OID in place of an int ID.
 */
private static final class CreateBytesProcVar extends FpcBaseProcVarType
{
    public CreateBytesProcVar()
    {
        super();
    }

    public CreateBytesProcVar(TMethod meth )
    {
        super(meth);
    }

    public CreateBytesProcVar(Object receiver, 
        String methodName, 
        Class[] argTypes)
    {
        super(receiver, methodName, argTypes);
    }public final TElGOST28147SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        Object[] args = new Object[3];
        args[0] = AlgOID;
        args[1] = Mode;
        args[2] = CryptoProvider;
        TElGOST28147SymmetricCrypto result = (TElGOST28147SymmetricCrypto) invokeObjectFunc( args);
        return result;
    }
    }

public static TElGOST28147SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
{
    TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(AlgOID, Mode, CryptoProvider);
    return result;
}

public static TElGOST28147SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
{
    CreateBytesProcVar procVar = new CreateBytesProcVar();
    Class[] classes = new Class[4];
    classes[0] = Class.class;
    // "[B" is the JVM name for byte[]. Class.forName can throw ClassNotFoundException, which is
    // why this overload declares it.
    classes[1] = Class.forName("[B");
    classes[2] = TSBSymmetricCryptoMode.class;
    classes[3] = TElCustomCryptoProvider.class;
    // Binds to cls by name and by these four types, then moves the binding into procVar before
    // invoking.
    new CreateBytesProcVar(cls, "Create__fpcvirtualclassmethod__", classes).fpcDeepCopy(procVar);
    TElGOST28147SymmetricCrypto result = procVar.invoke(AlgOID, Mode, CryptoProvider);
    return result;
}

/**
 * Wrapper for the two-argument form that takes only a mode and a provider. Its invoke builds a
 * two-element argument array.
 */
private static final class CreateModeProcVar extends FpcBaseProcVarType
{
    public CreateModeProcVar()
    {
        super();
    }

    public CreateModeProcVar(TMethod meth )
    {
        super(meth);
    }

    public CreateModeProcVar(Object receiver, 
        String methodName, 
        Class[] argTypes)
    {
        super(receiver, methodName, argTypes);
    }public final TElGOST28147SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        Object[] args = new Object[2];
        args[0] = Mode;
        args[1] = CryptoProvider;
        TElGOST28147SymmetricCrypto result = (TElGOST28147SymmetricCrypto) invokeObjectFunc( args);
        return result;
    }
    }

public static TElGOST28147SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
{
    // Calls the mode-only constructor, so the object ends up with the fixed algorithm ID.
    TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(Mode, CryptoProvider);
    return result;
}

public static TElGOST28147SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
{
    CreateModeProcVar procVar = new CreateModeProcVar();
    // Three types here: Class, then mode and provider. There is no ID or OID in this form.
    Class[] classes = new Class[3];
    classes[0] = Class.class;
    classes[1] = TSBSymmetricCryptoMode.class;
    classes[2] = TElCustomCryptoProvider.class;
    new CreateModeProcVar(cls, "Create__fpcvirtualclassmethod__", classes).fpcDeepCopy(procVar);
    TElGOST28147SymmetricCrypto result = procVar.invoke(Mode, CryptoProvider);
    return result;
}

/**
 * Wrapper for the int-ID form that also takes a provider manager, passing four arguments.
 */
private static final class CreateIntManagerProcVar extends FpcBaseProcVarType
{
    public CreateIntManagerProcVar()
    {
        super();
    }

    public CreateIntManagerProcVar(TMethod meth )
    {
        super(meth);
    }

    public CreateIntManagerProcVar(Object receiver, 
        String methodName, 
        Class[] argTypes)
    {
        super(receiver, methodName, argTypes);
    }public final TElGOST28147SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Object[] args = new Object[4];
        args[0] = AlgID;
        args[1] = Mode;
        args[2] = Manager;
        args[3] = CryptoProvider;
        TElGOST28147SymmetricCrypto result = (TElGOST28147SymmetricCrypto) invokeObjectFunc( args);
        return result;
    }
    }

public static TElGOST28147SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
    return result;
}

public static TElGOST28147SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    CreateIntManagerProcVar procVar = new CreateIntManagerProcVar();
    // Five parameter types, with the manager placed between the mode and the provider, the same
    // order as the invoke call below.
    Class[] classes = new Class[5];
    classes[0] = Class.class;
    classes[1] = int.class;
    classes[2] = TSBSymmetricCryptoMode.class;
    classes[3] = TElCustomCryptoProviderManager.class;
    classes[4] = TElCustomCryptoProvider.class;
    new CreateIntManagerProcVar(cls, "Create__fpcvirtualclassmethod__", classes).fpcDeepCopy(procVar);
    TElGOST28147SymmetricCrypto result = procVar.invoke(AlgID, Mode, Manager, CryptoProvider);
    return result;
}

/**
 * Wrapper for the OID form with a provider manager.
 */
private static final class CreateBytesManagerProcVar extends FpcBaseProcVarType
{
    public CreateBytesManagerProcVar()
    {
        super();
    }

    public CreateBytesManagerProcVar(TMethod meth )
    {
        super(meth);
    }

    public CreateBytesManagerProcVar(Object receiver, 
        String methodName, 
        Class[] argTypes)
    {
        super(receiver, methodName, argTypes);
    }public final TElGOST28147SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Object[] args = new Object[4];
        args[0] = AlgOID;
        args[1] = Mode;
        args[2] = Manager;
        args[3] = CryptoProvider;
        TElGOST28147SymmetricCrypto result = (TElGOST28147SymmetricCrypto) invokeObjectFunc( args);
        return result;
    }
    }

public static TElGOST28147SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
    return result;
}

public static TElGOST28147SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
{
    CreateBytesManagerProcVar procVar = new CreateBytesManagerProcVar();
    Class[] classes = new Class[5];
    classes[0] = Class.class;
    // Again uses "[B" for the byte[] parameter, which brings in the declared
    // ClassNotFoundException.
    classes[1] = Class.forName("[B");
    classes[2] = TSBSymmetricCryptoMode.class;
    classes[3] = TElCustomCryptoProviderManager.class;
    classes[4] = TElCustomCryptoProvider.class;
    new CreateBytesManagerProcVar(cls, "Create__fpcvirtualclassmethod__", classes).fpcDeepCopy(procVar);
    TElGOST28147SymmetricCrypto result = procVar.invoke(AlgOID, Mode, Manager, CryptoProvider);
    return result;
}

/**
 * Wrapper for the mode, manager and provider form. It is the only manager variant that takes no ID
 * or OID.
 */
private static final class CreateModeManagerProcVar extends FpcBaseProcVarType
{
    public CreateModeManagerProcVar()
    {
        super();
    }

    public CreateModeManagerProcVar(TMethod meth )
    {
        super(meth);
    }

    public CreateModeManagerProcVar(Object receiver, 
        String methodName, 
        Class[] argTypes)
    {
        super(receiver, methodName, argTypes);
    }public final TElGOST28147SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Object[] args = new Object[3];
        args[0] = Mode;
        args[1] = Manager;
        args[2] = CryptoProvider;
        TElGOST28147SymmetricCrypto result = (TElGOST28147SymmetricCrypto) invokeObjectFunc( args);
        return result;
    }
    }

public static TElGOST28147SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    // Uses the manager constructor that sets the fixed algorithm ID itself.
    TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(Mode, Manager, CryptoProvider);
    return result;
}

public static TElGOST28147SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    CreateModeManagerProcVar procVar = new CreateModeManagerProcVar();
    // Four types: Class, mode, manager, provider.
    Class[] classes = new Class[4];
    classes[0] = Class.class;
    classes[1] = TSBSymmetricCryptoMode.class;
    classes[2] = TElCustomCryptoProviderManager.class;
    classes[3] = TElCustomCryptoProvider.class;
    new CreateModeManagerProcVar(cls, "Create__fpcvirtualclassmethod__", classes).fpcDeepCopy(procVar);
    TElGOST28147SymmetricCrypto result = procVar.invoke(Mode, Manager, CryptoProvider);
    return result;
}

protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider)
{
    // Plain delegation to the base method of the same name. This class adds no filter of its own.
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported(cls, AlgID, CryptoProvider);
    return result;
}

protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
{
    // The OID variants declare ClassNotFoundException because the base methods they call declare
    // it.
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported(cls, AlgOID, CryptoProvider);
    return result;
}

protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
{
    // Passes Lens to the base to be filled. No GOST-specific lengths are applied here.
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, AlgID, Lens, CryptoProvider);
}

protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
{
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, OID, Lens, CryptoProvider);
}

protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    // Delegates the manager-aware support check to the base.
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported(cls, AlgID, Manager, CryptoProvider);
    return result;
}

protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
{
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported(cls, AlgOID, Manager, CryptoProvider);
    return result;
}

protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
{
    // Delegates the manager-aware length lookup to the base, with Lens filled there.
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, AlgID, Lens, Manager, CryptoProvider);
}

protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
{
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, OID, Lens, Manager, CryptoProvider);
}

static 
{
    // Runs once when the class loads. The helper it calls has an empty body, so no state is set
    // up.
    fpc_init_typed_consts_helper();
}

public static void fpc_init_typed_consts_helper()
{
}

// Rethrows any throwable without requiring it to be declared.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
{
    // Because of erasure, the cast to T is not checked at run time, so the original throwable
    // propagates as it is. The RuntimeException return type lets callers write "throw
    // sneakyThrow(...)" so the compiler accepts that the method never returns.
    throw (T) thrown;
}

}
