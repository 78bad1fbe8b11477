/*
 * Provides the IDEA variant of TElSymmetricCrypto: its constructors forward to the base class, and
 * the two Mode-only constructors set FAlgID to 28692. Each static Create overload builds a
 * procedure-variable wrapper that names c and the matching Create__fpcvirtualclassmethod__
 * overload. It copies that wrapper into a fresh holder with fpcDeepCopy, invokes it and casts the
 * result. Each Create__fpcvirtualclassmethod__ then calls the constructor that takes the same
 * remaining parameters. The IsAlgorithmSupported and GetDefaultKeyAndBlockLengths statics, in
 * plain and __fpcvirtualclassmethod__ forms, pass every argument unchanged to the same-named
 * TElSymmetricCrypto statics.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElIDEASymmetricCrypto extends TElSymmetricCrypto
{
    public TElIDEASymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
            {
        super(AlgID, Mode, CryptoProvider);
    }

    public TElIDEASymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
            {
        super(AlgOID, Mode, CryptoProvider);
    }

    /**
     * This is the only constructor that checks the provider; it and the manager Mode constructor
     * fix the algorithm ID. The AlgID and AlgOID overloads pass their identifier to the base class
     * as given.
     */
    public TElIDEASymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
            {
        // Java requires super to run first. The support check below also depends on it, because it
        // calls the inherited GetSuitableCryptoProvider and GetAlgID on the state the base
        // constructor leaves behind.
        super(Mode, CryptoProvider);
        try
        {
            // 28692 is the IDEA algorithm identifier
            if (!GetSuitableCryptoProvider().IsAlgorithmSupported(28692, SBSymmetricCrypto.ConvertSymmetricCryptoMode(Mode)))
            {
                // Reached when the provider from GetSuitableCryptoProvider reports no support for
                // this ID in the Mode as converted by
                // SBSymmetricCrypto.ConvertSymmetricCryptoMode. Construction then fails and FAlgID
                // is never written.
                throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm %d", new Object[] { new Integer(GetAlgID()) }));
            }
            // Assigned only once the support check has passed, so an object can never hold this ID
            // after a failed check.
            FAlgID = 28692;
        }
        catch (Throwable thrown)
        {
            // Every Throwable caught here, including the error thrown above, leaves unchanged. The
            // throw in front of rethrow is only there so the compiler sees that the constructor
            // cannot finish normally; rethrow itself never returns.
            throw rethrow(thrown);
        }
    }

    /**
     * Manager is handed to the base constructor alongside the provider and used nowhere else in
     * this class. The same holds for every Manager overload below.
     */
    public TElIDEASymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        super(AlgID, Mode, Manager, CryptoProvider);
    }

    public TElIDEASymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        super(AlgOID, Mode, Manager, CryptoProvider);
    }

    public TElIDEASymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        super(Mode, Manager, CryptoProvider);
        // Written after super returns, so it replaces whatever value the base constructor stored
        // in FAlgID.
        FAlgID = 28692;
    }

    /**
     * Dispatch target for the Create overload that takes AlgID and a provider. Its parameter list,
     * with the Class parameter first, is exactly what that Create's type array must match.
     */
    public static TElIDEASymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
            {
        TElIDEASymmetricCrypto result;
        result = new TElIDEASymmetricCrypto(AlgID, Mode, CryptoProvider);
        return result;
    }

    /**
     * Wraps one Create__fpcvirtualclassmethod__ overload behind a typed invoke. The three
     * constructors only forward to FpcBaseProcVarType, so all state lives in the base type.
     */
    private static final class ProcVarAlgIdMode extends FpcBaseProcVarType
    {
        public ProcVarAlgIdMode(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ProcVarAlgIdMode(TMethod meth)
        {
            super(meth);
        }

        public ProcVarAlgIdMode()
        {
            super();
        }

        public final TElIDEASymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
        {
            TElIDEASymmetricCrypto result;
            // AlgID is autoboxed to Integer to fit the Object array. The cast throws
            // ClassCastException if the invoked method returns some other type, and lets null
            // through unchanged.
            result = (TElIDEASymmetricCrypto)invokeObjectFunc(new Object[] { AlgID, Mode, CryptoProvider });
            return result;
        }
    }

    /**
     * Builds the object in three steps: configure a wrapper for c and the
     * Create__fpcvirtualclassmethod__ name, copy it into procVar, then invoke the copy with the
     * caller's arguments.
     */
    public static TElIDEASymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElIDEASymmetricCrypto result;
        // An empty holder is made first. The configured wrapper built on the next line is copied
        // into it and then dropped, so invoke runs on the copy and not on the instance that was
        // configured.
        ProcVarAlgIdMode procVar = new ProcVarAlgIdMode();
        // The type array lists the parameters of the AlgID-and-provider
        // Create__fpcvirtualclassmethod__ overload, leading Class included, so changing that
        // signature means changing this array too. c itself is passed as the instance argument.
        new ProcVarAlgIdMode(c, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class }).fpcDeepCopy(procVar);
        result = procVar.invoke(AlgID, Mode, CryptoProvider);
        return result;
    }

    /**
     * Dispatch target for the AlgOID-and-provider Create overload. The array reaches the AlgOID
     * constructor as the same reference, with nothing copied here.
     */
    public static TElIDEASymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
            {
        TElIDEASymmetricCrypto result;
        result = new TElIDEASymmetricCrypto(AlgOID, Mode, CryptoProvider);
        return result;
    }

    private static final class ProcVarAlgOidMode extends FpcBaseProcVarType
    {
        public ProcVarAlgOidMode(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ProcVarAlgOidMode(TMethod meth)
        {
            super(meth);
        }

        public ProcVarAlgOidMode()
        {
            super();
        }

        public final TElIDEASymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
        {
            TElIDEASymmetricCrypto result;
            result = (TElIDEASymmetricCrypto)invokeObjectFunc(new Object[] { AlgOID, Mode, CryptoProvider });
            return result;
        }
    }

    /**
     * The ClassNotFoundException in the throws clause comes from the Class.forName lookup used to
     * build the type array.
     */
    public static TElIDEASymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        TElIDEASymmetricCrypto result;
        ProcVarAlgOidMode procVar = new ProcVarAlgOidMode();
        // Class.forName("[B") uses the JVM name for byte[], so it resolves to byte[].class. The
        // lookup repeats on every call.
        new ProcVarAlgOidMode(c, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class }).fpcDeepCopy(procVar);
        result = procVar.invoke(AlgOID, Mode, CryptoProvider);
        return result;
    }

    /**
     * Dispatch target for the Mode-and-provider Create overload. Going through this path runs the
     * provider support check, and construction fails if IDEA is not supported.
     */
    public static TElIDEASymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
            {
        TElIDEASymmetricCrypto result;
        result = new TElIDEASymmetricCrypto(Mode, CryptoProvider);
        return result;
    }

    private static final class ProcVarMode extends FpcBaseProcVarType
    {
        public ProcVarMode(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ProcVarMode(TMethod meth)
        {
            super(meth);
        }

        public ProcVarMode()
        {
            super();
        }

        /**
         * The values passed here carry no Class entry. For example, ProcVarMode is configured with
         * three types (Class, TSBSymmetricCryptoMode, TElCustomCryptoProvider) but packs only two
         * values, {Mode, CryptoProvider}, while c is given as the instance.
         */
        public final TElIDEASymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
        {
            TElIDEASymmetricCrypto result;
            result = (TElIDEASymmetricCrypto)invokeObjectFunc(new Object[] { Mode, CryptoProvider });
            return result;
        }
    }

    /**
     * A failed provider check in the called constructor surfaces from this call unchanged, because
     * both the wrapper and the dispatch target add no handling of their own.
     */
    public static TElIDEASymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElIDEASymmetricCrypto result;
        ProcVarMode procVar = new ProcVarMode();
        // The three-entry type array must stay aligned with the Mode-and-provider
        // Create__fpcvirtualclassmethod__ overload.
        new ProcVarMode(c, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class }).fpcDeepCopy(procVar);
        result = procVar.invoke(Mode, CryptoProvider);
        return result;
    }

    public static TElIDEASymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        TElIDEASymmetricCrypto result;
        result = new TElIDEASymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
        return result;
    }

    private static final class ProcVarAlgIdModeManager extends FpcBaseProcVarType
    {
        public ProcVarAlgIdModeManager(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ProcVarAlgIdModeManager(TMethod meth)
        {
            super(meth);
        }

        public ProcVarAlgIdModeManager()
        {
            super();
        }

        /**
         * Packs four values, {AlgID, Mode, Manager, CryptoProvider}, against a five-entry type
         * array whose first entry is Class. AlgID is autoboxed as in the other int variant.
         */
        public final TElIDEASymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            TElIDEASymmetricCrypto result;
            result = (TElIDEASymmetricCrypto)invokeObjectFunc(new Object[] { AlgID, Mode, Manager, CryptoProvider });
            return result;
        }
    }

    /**
     * Same three-step flow as the other Create overloads, with Manager added between Mode and the
     * provider in both the type array and the invoke call.
     */
    public static TElIDEASymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElIDEASymmetricCrypto result;
        ProcVarAlgIdModeManager procVar = new ProcVarAlgIdModeManager();
        // The order of the five types here has to match the parameter order of the
        // AlgID-and-Manager Create__fpcvirtualclassmethod__ overload exactly.
        new ProcVarAlgIdModeManager(c, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }).fpcDeepCopy(procVar);
        result = procVar.invoke(AlgID, Mode, Manager, CryptoProvider);
        return result;
    }

    public static TElIDEASymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        TElIDEASymmetricCrypto result;
        result = new TElIDEASymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
        return result;
    }

    private static final class ProcVarAlgOidModeManager extends FpcBaseProcVarType
    {
        public ProcVarAlgOidModeManager(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ProcVarAlgOidModeManager(TMethod meth)
        {
            super(meth);
        }

        public ProcVarAlgOidModeManager()
        {
            super();
        }

        /**
         * The byte array is placed in the Object array as the same reference, with nothing copied
         * along this path.
         */
        public final TElIDEASymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            TElIDEASymmetricCrypto result;
            result = (TElIDEASymmetricCrypto)invokeObjectFunc(new Object[] { AlgOID, Mode, Manager, CryptoProvider });
            return result;
        }
    }

    /**
     * Declares ClassNotFoundException for the same reason as the other AlgOID Create overload: the
     * byte[] type is resolved by name.
     */
    public static TElIDEASymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        TElIDEASymmetricCrypto result;
        ProcVarAlgOidModeManager procVar = new ProcVarAlgOidModeManager();
        // byte[] is again resolved through Class.forName("[B"). The remaining types follow the
        // AlgOID-and-Manager overload in order.
        new ProcVarAlgOidModeManager(c, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }).fpcDeepCopy(procVar);
        result = procVar.invoke(AlgOID, Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Dispatch target for the Mode-and-Manager overload. The constructor it calls sets FAlgID to
     * 28692 without consulting the provider.
     */
    public static TElIDEASymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        TElIDEASymmetricCrypto result;
        result = new TElIDEASymmetricCrypto(Mode, Manager, CryptoProvider);
        return result;
    }

    private static final class ProcVarModeManager extends FpcBaseProcVarType
    {
        public ProcVarModeManager(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ProcVarModeManager(TMethod meth)
        {
            super(meth);
        }

        public ProcVarModeManager()
        {
            super();
        }

        public final TElIDEASymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            TElIDEASymmetricCrypto result;
            result = (TElIDEASymmetricCrypto)invokeObjectFunc(new Object[] { Mode, Manager, CryptoProvider });
            return result;
        }
    }

    /**
     * Uses ProcVarModeManager, whose invoke packs three values, {Mode, Manager, CryptoProvider},
     * against four declared types.
     */
    public static TElIDEASymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElIDEASymmetricCrypto result;
        ProcVarModeManager procVar = new ProcVarModeManager();
        new ProcVarModeManager(c, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }).fpcDeepCopy(procVar);
        result = procVar.invoke(Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Passes c through as received, so the base implementation sees the caller's class rather than
     * TElIDEASymmetricCrypto. The result comes back unchanged.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
        return result;
    }

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
        return result;
    }

    /**
     * Lens is handed on to the base static as the same object. Whatever lengths it ends up holding
     * come entirely from TElSymmetricCrypto.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
            {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
    }

    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
            {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
    }

    /**
     * Adds Manager to the support query. It is forwarded in the same position the base overload
     * takes it.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
        return result;
    }

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
        return result;
    }

    /**
     * Same forwarding as the provider-only variant, with Manager passed between Lens and the
     * provider.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
    }

    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
    }

    /**
     * No-argument constructor. It sets no algorithm ID here, so FAlgID keeps whatever value the
     * base no-argument constructor leaves.
     */
    public TElIDEASymmetricCrypto()
    {
        super();
    }

    /**
     * Plain-named counterpart of the __fpcvirtualclassmethod__ support query. It forwards to the
     * plain TElSymmetricCrypto static, not to the variant above.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, CryptoProvider);
        return result;
    }

    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
            {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, CryptoProvider);
        return result;
    }

    /**
     * Delegates to the plain base static with c, AlgID, Lens and the provider in their original
     * order.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
            {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
    }

    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
            {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
    }

    /**
     * Plain-named support query with a Manager. Like the others, it forwards its arguments
     * unchanged and returns the base result as is.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
        return result;
    }

    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
            {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
        return result;
    }

    /**
     * Plain-named length lookup with a Manager. It forwards Lens, Manager and the provider
     * unchanged to the base static.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
    }

    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
            {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
    }

    static {
        // Runs once, when the class is first initialized. The helper it calls has an empty body,
        // so initialization sets nothing here.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    // Rethrows any throwable without requiring a checked-exception declaration
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at run time, so the throwable passed in leaves
        // exactly as it arrived, checked or not. At the call site T is inferred as
        // RuntimeException, which is why no throws clause is needed there.
        throw (T) thrown;
    }
}
