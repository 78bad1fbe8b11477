/*
 * Provides the CAST-128 variant of TElSymmetricCrypto: its constructors hand the mode, provider
 * and optional provider manager to the base class, and the two mode-only constructors also set
 * FAlgID to this algorithm's fixed identifier. Each public static Create overload does not
 * construct anything itself. It binds a private proc-var helper to the passed class and the name
 * Create__fpcvirtualclassmethod__, copies that binding into a fresh helper, and invokes it with
 * the remaining arguments; the matching suffixed overload then runs the constructor. The static
 * IsAlgorithmSupported and GetDefaultKeyAndBlockLengths overloads, plain and suffixed, pass every
 * argument unchanged to the same-named methods of TElSymmetricCrypto.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElCAST128SymmetricCrypto extends TElSymmetricCrypto
{
    /**
     * Runs the typed-constants helper once, when the class is initialized; that helper's body is
     * empty, so no static state is prepared here.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Keeps whatever AlgID the caller passes; nothing in this class checks that the identifier
     * names CAST-128.
     */
    public TElCAST128SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        super(AlgID, Mode, CryptoProvider);
    }

    /**
     * The OID array reference goes to the base constructor as given; any check or copy of its
     * contents happens there, not here.
     */
    public TElCAST128SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        super(AlgOID, Mode, CryptoProvider);
    }

    /**
     * Reached from the mode-only Create__fpcvirtualclassmethod__ overload; with no identifier or
     * OID among its parameters, the assignment below overwrites whatever the base constructor left
     * in FAlgID.
     */
    public TElCAST128SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        // This constructor and its provider-manager counterpart assign FAlgID after the base call.
        // The other constructors keep whatever the base constructor stored.
        super(Mode, CryptoProvider);
        // CAST-128 algorithm identifier
        FAlgID = 28691;
    }

    /**
     * Same as the AlgID constructor above, plus a provider manager that is passed on untouched.
     */
    public TElCAST128SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super(AlgID, Mode, Manager, CryptoProvider);
    }

    /**
     * Same as the OID constructor above, plus a provider manager that is passed on untouched.
     */
    public TElCAST128SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super(AlgOID, Mode, Manager, CryptoProvider);
    }

    /**
     * Provider-manager counterpart of the mode-only constructor; the assignment after the base
     * call decides FAlgID in the same way.
     */
    public TElCAST128SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super(Mode, Manager, CryptoProvider);
        // CAST-128 algorithm identifier
        FAlgID = 28691;
    }

    /**
     * Passes cls on unchanged, so the answer depends only on how the base method treats cls, AlgID
     * and the provider; this class adds no CAST-specific rule.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgID, CryptoProvider);
        return result;
    }

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgOID, CryptoProvider);
        return result;
    }

    /**
     * Lens is passed through, so any key or block lengths written into it come from the base
     * method, not from this class.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, AlgID, Lens, CryptoProvider);
    }

    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, OID, Lens, CryptoProvider);
    }

    /**
     * Manager-aware form of the check above; it also forwards every argument without change.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgID, Manager, CryptoProvider);
        return result;
    }

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgOID, Manager, CryptoProvider);
        return result;
    }

    /**
     * Manager-aware form of the length lookup; Lens is filled, if at all, by the base method.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, AlgID, Lens, Manager, CryptoProvider);
    }

    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, OID, Lens, Manager, CryptoProvider);
    }

    /**
     * The implicit base no-arg constructor runs, and FAlgID keeps the value the base class gives
     * it, because no identifier is assigned here.
     */
    public TElCAST128SymmetricCrypto()
    {
    }

    /**
     * Target of the binding made in the matching Create; it ignores cls and always constructs an
     * exact TElCAST128SymmetricCrypto through the int-AlgID constructor.
     */
    public static TElCAST128SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElCAST128SymmetricCrypto result;
        result = new TElCAST128SymmetricCrypto(AlgID, Mode, CryptoProvider);
        return result;
    }

    /**
     * Example: Create(TElCAST128SymmetricCrypto.class, 5, mode, provider) binds a helper to that
     * class, invokes it with 5, mode and provider, and returns the object built by the int-AlgID
     * constructor with AlgID 5.
     */
    public static TElCAST128SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElCAST128SymmetricCrypto result;
        // This empty helper has no binding yet; it only becomes callable after the deep copy on
        // the next line fills it.
        TElCAST128SymmetricCrypto.CreateByAlgIdProc proc = new TElCAST128SymmetricCrypto.CreateByAlgIdProc();
        // The type list mirrors the parameters of the int-AlgID Create__fpcvirtualclassmethod__
        // overload, leading Class included, so it must change whenever that signature changes; the
        // bound temporary is dropped after its binding is copied into proc.
        new TElCAST128SymmetricCrypto.CreateByAlgIdProc(cls, "Create__fpcvirtualclassmethod__", Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class).fpcDeepCopy(proc);
        // AlgID is boxed into an Integer inside invoke; any exception from the bound method
        // reaches the caller from this line.
        result = proc.invoke(AlgID, Mode, CryptoProvider);
        return result;
    }

    /**
     * OID counterpart of the target above; the array reference is handed straight to the
     * constructor.
     */
    public static TElCAST128SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElCAST128SymmetricCrypto result;
        result = new TElCAST128SymmetricCrypto(AlgOID, Mode, CryptoProvider);
        return result;
    }

    /**
     * Declares ClassNotFoundException only because Class.forName is called below; the lookup of
     * "[B" resolves to byte[].class.
     */
    public static TElCAST128SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        TElCAST128SymmetricCrypto result;
        TElCAST128SymmetricCrypto.CreateByOidProc proc = new TElCAST128SymmetricCrypto.CreateByOidProc();
        // The "[B" entry stands for the byte[] AlgOID parameter, keeping the type list aligned
        // with the OID overload of Create__fpcvirtualclassmethod__.
        new TElCAST128SymmetricCrypto.CreateByOidProc(cls, "Create__fpcvirtualclassmethod__", Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class).fpcDeepCopy(proc);
        result = proc.invoke(AlgOID, Mode, CryptoProvider);
        return result;
    }

    /**
     * Uses the mode-only constructor, so the returned object's FAlgID is the fixed identifier
     * assigned there.
     */
    public static TElCAST128SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElCAST128SymmetricCrypto result;
        result = new TElCAST128SymmetricCrypto(Mode, CryptoProvider);
        return result;
    }

    /**
     * Binds to the two-argument mode-only target; the type list therefore has Class followed by
     * only the mode and provider types.
     */
    public static TElCAST128SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElCAST128SymmetricCrypto result;
        TElCAST128SymmetricCrypto.CreateByModeProc proc = new TElCAST128SymmetricCrypto.CreateByModeProc();
        new TElCAST128SymmetricCrypto.CreateByModeProc(cls, "Create__fpcvirtualclassmethod__", Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class).fpcDeepCopy(proc);
        result = proc.invoke(Mode, CryptoProvider);
        return result;
    }

    /**
     * Target for the manager-aware AlgID Create; like the others, it ignores cls.
     */
    public static TElCAST128SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElCAST128SymmetricCrypto result;
        result = new TElCAST128SymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Same flow as the int-AlgID Create, with the manager inserted before the provider in both the
     * type list and the invoke call.
     */
    public static TElCAST128SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElCAST128SymmetricCrypto result;
        TElCAST128SymmetricCrypto.CreateByAlgIdManagerProc proc = new TElCAST128SymmetricCrypto.CreateByAlgIdManagerProc();
        new TElCAST128SymmetricCrypto.CreateByAlgIdManagerProc(cls, "Create__fpcvirtualclassmethod__", Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class).fpcDeepCopy(proc);
        result = proc.invoke(AlgID, Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Target for the manager-aware OID Create; it ignores cls.
     */
    public static TElCAST128SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElCAST128SymmetricCrypto result;
        result = new TElCAST128SymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Needs ClassNotFoundException for the same "[B" lookup used by the other OID Create.
     */
    public static TElCAST128SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        TElCAST128SymmetricCrypto result;
        TElCAST128SymmetricCrypto.CreateByOidManagerProc proc = new TElCAST128SymmetricCrypto.CreateByOidManagerProc();
        new TElCAST128SymmetricCrypto.CreateByOidManagerProc(cls, "Create__fpcvirtualclassmethod__", Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class).fpcDeepCopy(proc);
        result = proc.invoke(AlgOID, Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Target for the manager-aware mode-only Create; FAlgID is fixed by that constructor.
     */
    public static TElCAST128SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElCAST128SymmetricCrypto result;
        result = new TElCAST128SymmetricCrypto(Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * The type list order Class, mode, manager, provider must match the target's parameter order
     * exactly.
     */
    public static TElCAST128SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElCAST128SymmetricCrypto result;
        TElCAST128SymmetricCrypto.CreateByModeManagerProc proc = new TElCAST128SymmetricCrypto.CreateByModeManagerProc();
        new TElCAST128SymmetricCrypto.CreateByModeManagerProc(cls, "Create__fpcvirtualclassmethod__", Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class).fpcDeepCopy(proc);
        result = proc.invoke(Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * The plain forms forward like the suffixed ones; the int-based forms declare no checked
     * exception, because the base methods they call declare none.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported(cls, AlgID, CryptoProvider);
        return result;
    }

    /**
     * Declares ClassNotFoundException because the base OID method it calls declares it, so Java
     * requires the clause here too.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported(cls, AlgOID, CryptoProvider);
        return result;
    }

    /**
     * Lens is filled, if at all, by the base call.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, AlgID, Lens, CryptoProvider);
    }

    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, OID, Lens, CryptoProvider);
    }

    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported(cls, AlgID, Manager, CryptoProvider);
        return result;
    }

    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        boolean result;
        result = TElSymmetricCrypto.IsAlgorithmSupported(cls, AlgOID, Manager, CryptoProvider);
        return result;
    }

    /**
     * Manager-aware plain length lookup, forwarded unchanged.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, AlgID, Lens, Manager, CryptoProvider);
    }

    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, OID, Lens, Manager, CryptoProvider);
    }

    /**
     * Empty body; the static initializer calls it, so anything added here runs once, at class
     * initialization.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Proc-var helper for the int-AlgID Create; each of these nested classes fixes one invoke
     * signature and wraps the base type's generic object call.
     */
    private static final class CreateByAlgIdProc extends FpcBaseProcVarType
    {
        /**
         * Builds a binding from a target (here a Class), a method name and a parameter type list.
         */
        public CreateByAlgIdProc(Object inst, String methodName, Class... argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgIdProc(TMethod meth)
        {
            super(meth);
        }

        /**
         * Empty form used as the deep-copy destination in Create.
         */
        public CreateByAlgIdProc()
        {
        }

        /**
         * The array holds only the values after the leading Class entry of the binding's type
         * list, in that list's order.
         */
        public final TElCAST128SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
        {
            TElCAST128SymmetricCrypto result;
            Object[] args = new Object[3];
            args[0] = AlgID;
            args[1] = Mode;
            args[2] = CryptoProvider;
            // A result that is not a TElCAST128SymmetricCrypto fails this cast with
            // ClassCastException.
            result = (TElCAST128SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Helper for the OID Create; differs from the AlgID helper only in taking byte[].
     */
    private static final class CreateByOidProc extends FpcBaseProcVarType
    {
        public CreateByOidProc(Object inst, String methodName, Class... argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByOidProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByOidProc()
        {
        }

        public final TElCAST128SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
        {
            TElCAST128SymmetricCrypto result;
            Object[] args = new Object[3];
            // Only the array reference is stored, so the callee sees the caller's own array.
            args[0] = AlgOID;
            args[1] = Mode;
            args[2] = CryptoProvider;
            result = (TElCAST128SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Helper for the mode-only Create; its invoke passes two values.
     */
    private static final class CreateByModeProc extends FpcBaseProcVarType
    {
        public CreateByModeProc(Object inst, String methodName, Class... argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByModeProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByModeProc()
        {
        }

        public final TElCAST128SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
        {
            TElCAST128SymmetricCrypto result;
            // Two slots, matching the mode and provider entries after Class in the binding's type
            // list.
            Object[] args = new Object[2];
            args[0] = Mode;
            args[1] = CryptoProvider;
            result = (TElCAST128SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Helper for the manager-aware AlgID Create.
     */
    private static final class CreateByAlgIdManagerProc extends FpcBaseProcVarType
    {
        public CreateByAlgIdManagerProc(Object inst, String methodName, Class... argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgIdManagerProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByAlgIdManagerProc()
        {
        }

        public final TElCAST128SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            TElCAST128SymmetricCrypto result;
            // Four slots; the manager must sit before the provider, as in the type list.
            Object[] args = new Object[4];
            args[0] = AlgID;
            args[1] = Mode;
            args[2] = Manager;
            args[3] = CryptoProvider;
            result = (TElCAST128SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Helper for the manager-aware OID Create.
     */
    private static final class CreateByOidManagerProc extends FpcBaseProcVarType
    {
        public CreateByOidManagerProc(Object inst, String methodName, Class... argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByOidManagerProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByOidManagerProc()
        {
        }

        /**
         * Packs the OID, mode, manager and provider in the order the matching Create lists their
         * types.
         */
        public final TElCAST128SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            TElCAST128SymmetricCrypto result;
            Object[] args = new Object[4];
            args[0] = AlgOID;
            args[1] = Mode;
            args[2] = Manager;
            args[3] = CryptoProvider;
            result = (TElCAST128SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Helper for the manager-aware mode-only Create.
     */
    private static final class CreateByModeManagerProc extends FpcBaseProcVarType
    {
        public CreateByModeManagerProc(Object inst, String methodName, Class... argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByModeManagerProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByModeManagerProc()
        {
        }

        public final TElCAST128SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            TElCAST128SymmetricCrypto result;
            // Three slots: mode, manager and provider, with no identifier, matching the mode-only
            // target.
            Object[] args = new Object[3];
            args[0] = Mode;
            args[1] = Manager;
            args[2] = CryptoProvider;
            result = (TElCAST128SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }
}
