/*
 * Provides RC2 as a symmetric cipher type on top of TElSymmetricCrypto. Its constructors pass an
 * algorithm ID or OID, a mode, an optional provider manager and a provider to the base class, and
 * the Mode-only constructors then set a fixed FAlgID. The static IsAlgorithmSupported and
 * GetDefaultKeyAndBlockLengths overloads forward their class argument c and other inputs,
 * unchanged, to the same-named base methods. Each public Create overload builds a private proc-var
 * object that names Create__fpcvirtualclassmethod__ with an exact parameter list on c, copies it
 * into a fresh instance with fpcDeepCopy and invokes it; the matching
 * Create__fpcvirtualclassmethod__ overload then calls the constructor of the same shape.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Declares no fields of its own: all cipher state lives in the base class, and this subclass only
 * picks the constructor arguments and, for Mode-only construction, the value of FAlgID.
 */
public class TElRC2SymmetricCrypto extends TElSymmetricCrypto {
    static {
        // Runs once when the JVM initializes the class, before any constructor or static method
        // here executes.
        fpc_init_typed_consts_helper();
    }

    /**
     * Passes the caller's AlgID straight through, with no check in this class that it names RC2.
     */
    public TElRC2SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
        super(AlgID, Mode, CryptoProvider);
    }

    /**
     * OID form of the constructor above: the byte array goes to the base constructor as given and
     * is not read or copied here.
     */
    public TElRC2SymmetricCrypto(byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
        super(AlgOID, Mode, CryptoProvider);
    }

    public TElRC2SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
        // This constructor fixes FAlgID after the superclass constructor, so the value must
        // be assigned after super(...) returns, or the base constructor would overwrite it. The
        // Manager variant below takes the same Mode-only arguments and sets FAlgID the same
        // way.
        super(Mode, CryptoProvider);
        // RC2 algorithm identifier
        FAlgID = 28676;
    }

    /**
     * Same as the AlgID constructor but also forwards a provider manager, placed before the
     * provider to match the base signature.
     */
    public TElRC2SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        super(AlgID, Mode, Manager, CryptoProvider);
    }

    public TElRC2SymmetricCrypto(byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        super(AlgOID, Mode, Manager, CryptoProvider);
    }

    /**
     * Manager counterpart of the Mode-only constructor: whatever FAlgID the base constructor left
     * is replaced by the fixed value below.
     */
    public TElRC2SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        super(Mode, Manager, CryptoProvider);
        // RC2 algorithm identifier
        FAlgID = 28676;
    }

    /**
     * Being static, this hides the base method rather than overriding it; because c is forwarded
     * unchanged, the result is exactly the base answer for c and AlgID.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider) {
        boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
        return result;
    }

    /**
     * OID form of the check above; AlgOID is forwarded without inspection.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte [] AlgOID, TElCustomCryptoProvider CryptoProvider) {
        boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
        return result;
    }

    /**
     * Returns nothing: results, if any, come back through the Lens object, which is handed to the
     * base method unchanged.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
    }

    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte [] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
    }

    /**
     * Manager-aware form of the ID check; Manager and CryptoProvider are forwarded in the same
     * order they arrive.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager,
                CryptoProvider);
        return result;
    }

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte [] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager,
                CryptoProvider);
        return result;
    }

    /**
     * Manager-aware form of the length lookup, again reporting only through Lens.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager,
                CryptoProvider);
    }

    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte [] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager,
                CryptoProvider);
    }

    /**
     * Leaves FAlgID at whatever the base no-arg constructor sets; unlike the Mode-only
     * constructors it does not assign the fixed identifier.
     */
    public TElRC2SymmetricCrypto() {
        super();
    }

    /**
     * Target that the matching Create looks up by name: it does not use c and always builds a
     * TElRC2SymmetricCrypto through the AlgID constructor.
     */
    public static TElRC2SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
        TElRC2SymmetricCrypto result = new TElRC2SymmetricCrypto(AlgID, Mode, CryptoProvider);
        return result;
    }

    /**
     * Instead of calling the constructor directly, builds a CreateByIdProcVar that names
     * Create__fpcvirtualclassmethod__ on c with parameter types Class, int, mode and provider, and
     * invokes it. Integer.TYPE is the primitive int class, so the lookup matches the overload
     * taking int rather than one taking Integer.
     */
    public static TElRC2SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
        // Starts empty and receives the state of the temporary proc var built on the next line
        // through fpcDeepCopy.
        CreateByIdProcVar procVar = new CreateByIdProcVar();
        new CreateByIdProcVar(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
        // Only AlgID, Mode and CryptoProvider are passed here, although the signature named on the
        // line above starts with Class.
        TElRC2SymmetricCrypto result = procVar.invoke(AlgID, Mode, CryptoProvider);
        return result;
    }

    public static TElRC2SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
        TElRC2SymmetricCrypto result = new TElRC2SymmetricCrypto(AlgOID, Mode, CryptoProvider);
        return result;
    }

    /**
     * OID counterpart of the ID Create. Class.forName("[B") gives the byte[] class for the lookup,
     * which is why this overload declares ClassNotFoundException even though that name is a
     * built-in array type.
     */
    public static TElRC2SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
        CreateByOidProcVar procVar = new CreateByOidProcVar();
        new CreateByOidProcVar(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
        TElRC2SymmetricCrypto result = procVar.invoke(AlgOID, Mode, CryptoProvider);
        return result;
    }

    /**
     * Mode-only target: the object it returns carries the fixed FAlgID assigned by the Mode-only
     * constructor.
     */
    public static TElRC2SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
        TElRC2SymmetricCrypto result = new TElRC2SymmetricCrypto(Mode, CryptoProvider);
        return result;
    }

    /**
     * Same dispatch pattern as the ID Create, with a two-argument invoke matching the Class, mode,
     * provider parameter list.
     */
    public static TElRC2SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
        CreateByModeProcVar procVar = new CreateByModeProcVar();
        new CreateByModeProcVar(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
        TElRC2SymmetricCrypto result = procVar.invoke(Mode, CryptoProvider);
        return result;
    }

    /**
     * Manager-aware ID target; like the others it does not use c.
     */
    public static TElRC2SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElRC2SymmetricCrypto result = new TElRC2SymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Adds TElCustomCryptoProviderManager to the looked-up parameter types, so it resolves the
     * five-parameter ID overload and not the four-parameter one.
     */
    public static TElRC2SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        CreateByIdManagerProcVar procVar = new CreateByIdManagerProcVar();
        new CreateByIdManagerProcVar(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
        TElRC2SymmetricCrypto result = procVar.invoke(AlgID, Mode, Manager, CryptoProvider);
        return result;
    }

    public static TElRC2SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElRC2SymmetricCrypto result = new TElRC2SymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Manager-aware OID dispatch; it resolves the byte[] class by name as the plain OID Create
     * does, hence the same throws clause.
     */
    public static TElRC2SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
        CreateByOidManagerProcVar procVar = new CreateByOidManagerProcVar();
        new CreateByOidManagerProcVar(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
        TElRC2SymmetricCrypto result = procVar.invoke(AlgOID, Mode, Manager, CryptoProvider);
        return result;
    }

    public static TElRC2SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElRC2SymmetricCrypto result = new TElRC2SymmetricCrypto(Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Manager-aware Mode-only dispatch; the result carries the fixed FAlgID set by the Manager
     * Mode-only constructor.
     */
    public static TElRC2SymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        CreateByModeManagerProcVar procVar = new CreateByModeManagerProcVar();
        new CreateByModeManagerProcVar(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
        TElRC2SymmetricCrypto result = procVar.invoke(Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Plain-named forms of the class-method helpers: each forwards to the same-named base method
     * with c unchanged and adds no logic.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider) {
        boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, CryptoProvider);
        return result;
    }

    /**
     * The throws clause reaches this method's callers; the AlgID form above it declares none.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte [] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
        boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, CryptoProvider);
        return result;
    }

    /**
     * Reports only through Lens, as the suffixed forms do.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
    }

    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte [] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
    }

    /**
     * Manager-aware plain check, forwarding all four arguments in order.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
        return result;
    }

    protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte [] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
        boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
        return result;
    }

    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
    }

    /**
     * Manager-aware OID length lookup; like every OID helper in this group it declares
     * ClassNotFoundException.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte [] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
        TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
    }

    /**
     * Empty body, so the static initializer that calls it does nothing beyond the call itself.
     */
    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * Typed wrapper over FpcBaseProcVarType for the (AlgID, mode, provider) Create shape: its
     * constructors mirror the base ones, and invoke boxes the arguments into an Object array and
     * casts the result.
     */
    private static final class CreateByIdProcVar extends FpcBaseProcVarType {

        public CreateByIdProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByIdProcVar(TMethod meth) {
            super(meth);
        }

        public CreateByIdProcVar() {
            super();
        }

        /**
         * Packs the arguments in declared order, autoboxing the int AlgID to Integer; this order
         * must match the parameter types given when the proc var was built, after their leading
         * Class entry.
         */
        public final TElRC2SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            Object [] args = new Object[3];
            args[0] = AlgID;
            args[1] = Mode;
            args[2] = CryptoProvider;
            // A null return passes the cast and comes back as null, while a returned object that
            // is not a TElRC2SymmetricCrypto raises ClassCastException.
            TElRC2SymmetricCrypto result = (TElRC2SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Wrapper for the (OID, mode, provider) shape; the byte array goes into the argument array as
     * a single reference.
     */
    private static final class CreateByOidProcVar extends FpcBaseProcVarType {

        public CreateByOidProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByOidProcVar(TMethod meth) {
            super(meth);
        }

        public CreateByOidProcVar() {
            super();
        }

        public final TElRC2SymmetricCrypto invoke(byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            Object [] args = new Object[3];
            args[0] = AlgOID;
            args[1] = Mode;
            args[2] = CryptoProvider;
            TElRC2SymmetricCrypto result = (TElRC2SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Wrapper for the Mode-only shape, with a two-slot argument array.
     */
    private static final class CreateByModeProcVar extends FpcBaseProcVarType {

        public CreateByModeProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByModeProcVar(TMethod meth) {
            super(meth);
        }

        public CreateByModeProcVar() {
            super();
        }

        public final TElRC2SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            Object [] args = new Object[2];
            args[0] = Mode;
            args[1] = CryptoProvider;
            TElRC2SymmetricCrypto result = (TElRC2SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Wrapper for the (AlgID, mode, manager, provider) shape, using four argument slots.
     */
    private static final class CreateByIdManagerProcVar extends FpcBaseProcVarType {

        public CreateByIdManagerProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByIdManagerProcVar(TMethod meth) {
            super(meth);
        }

        public CreateByIdManagerProcVar() {
            super();
        }

        public final TElRC2SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object [] args = new Object[4];
            args[0] = AlgID;
            args[1] = Mode;
            args[2] = Manager;
            args[3] = CryptoProvider;
            TElRC2SymmetricCrypto result = (TElRC2SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Wrapper for the (OID, mode, manager, provider) shape.
     */
    private static final class CreateByOidManagerProcVar extends FpcBaseProcVarType {

        public CreateByOidManagerProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByOidManagerProcVar(TMethod meth) {
            super(meth);
        }

        public CreateByOidManagerProcVar() {
            super();
        }

        /**
         * Argument slots follow the order OID, mode, manager, provider, matching the types passed
         * by the OID Manager Create.
         */
        public final TElRC2SymmetricCrypto invoke(byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object [] args = new Object[4];
            args[0] = AlgOID;
            args[1] = Mode;
            args[2] = Manager;
            args[3] = CryptoProvider;
            TElRC2SymmetricCrypto result = (TElRC2SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Wrapper for the (mode, manager, provider) shape, used only by the Manager Mode-only Create.
     */
    private static final class CreateByModeManagerProcVar extends FpcBaseProcVarType {

        public CreateByModeManagerProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByModeManagerProcVar(TMethod meth) {
            super(meth);
        }

        public CreateByModeManagerProcVar() {
            super();
        }

        /**
         * Three slots in the order mode, manager, provider; the result is cast exactly as in the
         * other wrappers.
         */
        public final TElRC2SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object [] args = new Object[3];
            args[0] = Mode;
            args[1] = Manager;
            args[2] = CryptoProvider;
            TElRC2SymmetricCrypto result = (TElRC2SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }
}
