/*
 * Defines a TElSymmetricCrypto subclass whose class-level queries and constructors forward to the
 * base class. Each class-level query (IsAlgorithmSupported, GetDefaultKeyAndBlockLengths) has a
 * plain form and a __fpcvirtualclassmethod__ form, and each passes its arguments unchanged to the
 * same-named base method. Instances come either from the constructors or from the static Create
 * overloads. Each Create binds a private FpcBaseProcVarType wrapper, by name and argument types,
 * to the matching Create__fpcvirtualclassmethod__ on the supplied class, then invokes it and casts
 * the result. There are six creation shapes: integer ID, byte OID or Mode alone, each with or
 * without a provider manager, and the two Mode-alone shapes fix FAlgID after the base constructor
 * returns.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Adds no fields of its own; its state lives in TElSymmetricCrypto, and the only inherited value
 * it writes is FAlgID, in the two Mode-only constructors.
 */
public class TElDESSymmetricCrypto extends TElSymmetricCrypto {
  /**
   * Returns the base answer for a numeric algorithm ID unchanged. fpcvirtualclasscontext is passed
   * through as given, so the base receives the caller's class rather than this one.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TElCustomCryptoProvider CryptoProvider) {
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(fpcvirtualclasscontext, AlgID, CryptoProvider);
    return result;
  }

  /**
   * OID form of the check above; the byte array reaches the base untouched, so the base decides
   * what a null or empty OID means.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) {
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(fpcvirtualclasscontext, AlgOID, CryptoProvider);
    return result;
  }

  /**
   * Lens is handed to the base method, which is the only code here that can fill it; this method
   * writes nothing to it itself.
   */
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(fpcvirtualclasscontext, AlgID, Lens, CryptoProvider);
  }

  /**
   * Same as the integer form but keyed by OID bytes. Any outcome for an unknown OID comes from the
   * base.
   */
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(fpcvirtualclasscontext, OID, Lens, CryptoProvider);
  }

  /**
   * Manager form of the ID check; Manager and CryptoProvider go to the base in the same order they
   * arrive.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(fpcvirtualclasscontext, AlgID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Manager form of the OID check, forwarding without inspecting either argument.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(fpcvirtualclasscontext, AlgOID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Manager form of the default-lengths query; as with the other forms, Lens is filled only by the
   * base call.
   */
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(fpcvirtualclasscontext, AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * OID plus manager variant, the last of the four __fpcvirtualclassmethod__ length forwarders.
   */
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(fpcvirtualclasscontext, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Plain-named counterpart. It calls the base's plain IsAlgorithmSupported, not the
   * __fpcvirtualclassmethod__ version defined in this class.
   */
  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TElCustomCryptoProvider CryptoProvider) {
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported(fpcvirtualclasscontext, AlgID, CryptoProvider);
    return result;
  }

  /**
   * Declares ClassNotFoundException, so callers of this OID form must handle or declare it.
   * Nothing in this body throws it directly; it can only surface from the base call.
   */
  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported(fpcvirtualclasscontext, AlgOID, CryptoProvider);
    return result;
  }

  /**
   * Plain integer-ID length query; forwards Lens and the provider straight to the base.
   */
  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(fpcvirtualclasscontext, AlgID, Lens, CryptoProvider);
  }

  /**
   * Plain OID length query; like the other OID forms, it declares ClassNotFoundException, which
   * could only come from the base.
   */
  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(fpcvirtualclasscontext, OID, Lens, CryptoProvider);
  }

  /**
   * Plain manager form of the ID check, delegating to the base.
   */
  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported(fpcvirtualclasscontext, AlgID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Plain manager form of the OID check; the checked exception passes through from the base.
   */
  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported(fpcvirtualclasscontext, AlgOID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Plain integer-ID length query with a manager.
   */
  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(fpcvirtualclasscontext, AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * Plain OID length query with a manager, the last of the query forwarders.
   */
  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(fpcvirtualclasscontext, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Typed wrapper over FpcBaseProcVarType for a creation function taking an integer ID, mode and
   * provider. It is used only by the integer-ID Create overload.
   */
  private static final class CreateIntProc extends FpcBaseProcVarType {
    /**
     * Binds methodName on inst with the given parameter types. Create passes the class context as
     * inst and "Create__fpcvirtualclassmethod__" as the name.
     */
    public CreateIntProc(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }

    public CreateIntProc(TMethod meth) {
      super(meth);
    }

    /**
     * Constructor with no arguments, which gives no inst, name or types. Create makes one first,
     * passes it to fpcDeepCopy, and then invokes it.
     */
    public CreateIntProc() {
    }

    /**
     * Boxes AlgID into an Integer and packs the arguments in declaration order, which must match
     * the bound parameter list after its leading class parameter. The result of invokeObjectFunc
     * is cast, so a target that returns another type fails with ClassCastException.
     */
    public final TElDESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      Object[] args = new Object[3];
      // argsCopy refers to the same array as args, not a copy, so the writes below fill the array
      // handed to invokeObjectFunc.
      Object[] argsCopy = args;
      argsCopy[0] = AlgID;
      argsCopy[1] = Mode;
      argsCopy[2] = CryptoProvider;
      TElDESSymmetricCrypto result = (TElDESSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Wrapper for the OID-keyed creation function; same structure as CreateIntProc, with byte[] in
   * the first slot.
   */
  private static final class CreateBytesProc extends FpcBaseProcVarType {
    public CreateBytesProc(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }

    public CreateBytesProc(TMethod meth) {
      super(meth);
    }

    public CreateBytesProc() {
    }

    /**
     * Stores the OID array reference itself in the argument array; no copy is made here.
     */
    public final TElDESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      Object[] args = new Object[3];
      Object[] argsCopy = args;
      argsCopy[0] = AlgOID;
      argsCopy[1] = Mode;
      argsCopy[2] = CryptoProvider;
      TElDESSymmetricCrypto result = (TElDESSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Wrapper for the two-argument Mode-only creation function.
   */
  private static final class CreateModeProc extends FpcBaseProcVarType {
    public CreateModeProc(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }

    public CreateModeProc(TMethod meth) {
      super(meth);
    }

    public CreateModeProc() {
    }

    /**
     * Packs only Mode and provider; no ID or OID slot exists in this shape.
     */
    public final TElDESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      Object[] args = new Object[2];
      Object[] argsCopy = args;
      argsCopy[0] = Mode;
      argsCopy[1] = CryptoProvider;
      TElDESSymmetricCrypto result = (TElDESSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Wrapper for the integer-ID creation function that also takes a provider manager.
   */
  private static final class CreateIntManagerProc extends FpcBaseProcVarType {
    public CreateIntManagerProc(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }

    public CreateIntManagerProc(TMethod meth) {
      super(meth);
    }

    public CreateIntManagerProc() {
    }

    /**
     * Four slots, with Manager before CryptoProvider; the same order appears in the argTypes the
     * Create overload builds.
     */
    public final TElDESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      Object[] args = new Object[4];
      Object[] argsCopy = args;
      argsCopy[0] = AlgID;
      argsCopy[1] = Mode;
      argsCopy[2] = Manager;
      argsCopy[3] = CryptoProvider;
      TElDESSymmetricCrypto result = (TElDESSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Wrapper for the OID creation function with a provider manager.
   */
  private static final class CreateBytesManagerProc extends FpcBaseProcVarType {
    public CreateBytesManagerProc(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }

    public CreateBytesManagerProc(TMethod meth) {
      super(meth);
    }

    public CreateBytesManagerProc() {
    }

    /**
     * Same layout as CreateIntManagerProc, with the OID bytes in slot 0.
     */
    public final TElDESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      Object[] args = new Object[4];
      Object[] argsCopy = args;
      argsCopy[0] = AlgOID;
      argsCopy[1] = Mode;
      argsCopy[2] = Manager;
      argsCopy[3] = CryptoProvider;
      TElDESSymmetricCrypto result = (TElDESSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Wrapper for the Mode-plus-manager creation function.
   */
  private static final class CreateModeManagerProc extends FpcBaseProcVarType {
    public CreateModeManagerProc(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }

    public CreateModeManagerProc(TMethod meth) {
      super(meth);
    }

    public CreateModeManagerProc() {
    }

    /**
     * Three slots: Mode, Manager, CryptoProvider.
     */
    public final TElDESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      Object[] args = new Object[3];
      Object[] argsCopy = args;
      argsCopy[0] = Mode;
      argsCopy[1] = Manager;
      argsCopy[2] = CryptoProvider;
      TElDESSymmetricCrypto result = (TElDESSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Passes everything to the base constructor; FAlgID is whatever the base sets from AlgID.
   */
  public TElDESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    super(AlgID, Mode, CryptoProvider);
  }

  /**
   * OID counterpart; the algorithm identity comes from the base handling of AlgOID.
   */
  public TElDESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    super(AlgOID, Mode, CryptoProvider);
  }

  public TElDESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    super(Mode, CryptoProvider);
    // This constructor and the Manager overload below overwrite FAlgID after the base
    // constructor runs, so an instance built from Mode alone always ends up with this fixed
    // identifier.
    FAlgID = 28674;
  }

  /**
   * Manager form of the integer-ID constructor, with no extra work after super.
   */
  public TElDESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    super(AlgID, Mode, Manager, CryptoProvider);
  }

  /**
   * Manager form of the OID constructor, likewise delegating entirely.
   */
  public TElDESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    super(AlgOID, Mode, Manager, CryptoProvider);
  }

  /**
   * Differs from the Mode-only constructor above only in passing Manager to the base. An instance
   * built here carries the same FAlgID as one built without a manager.
   */
  public TElDESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    super(Mode, Manager, CryptoProvider);
    FAlgID = 28674;
  }

  /**
   * Runs only the implicit no-argument base constructor. Unlike the Mode-only constructors, it
   * leaves FAlgID as the base sets it.
   */
  public TElDESSymmetricCrypto() {
  }

  /**
   * Reflective target for the integer-ID Create. It calls the constructor directly, so
   * fpcvirtualclasscontext is not used and the result is always exactly this class.
   */
  public static TElDESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    TElDESSymmetricCrypto self = new TElDESSymmetricCrypto(AlgID, Mode, CryptoProvider);
    return self;
  }

  // Dispatches to the Create__fpcvirtualclassmethod__ of the given class via reflection
  public static TElDESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    // This wrapper is made with no inst, name or types. It is passed to fpcDeepCopy below, and
    // only it is invoked.
    CreateIntProc proc = new CreateIntProc();
    // Describes the target's full signature, so index 0 is Class.class for the leading context
    // parameter, although invoke supplies only the three remaining values. Example: Create(ctx, 3,
    // mode, p) looks up Create__fpcvirtualclassmethod__(Class, int, TSBSymmetricCryptoMode,
    // TElCustomCryptoProvider).
    Class[] argTypes = new Class[4];
    argTypes[0] = Class.class;
    // int.class, not Integer.class, because the target declares a primitive int parameter; the
    // boxed value in invoke does not change the declared type.
    argTypes[1] = int.class;
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProvider.class;
    // The temporary wrapper is bound to fpcvirtualclasscontext with these types, then calls
    // fpcDeepCopy with proc as its argument; the temporary itself is never invoked.
    new CreateIntProc(fpcvirtualclasscontext, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    TElDESSymmetricCrypto self = proc.invoke(AlgID, Mode, CryptoProvider);
    return self;
  }

  /**
   * Reflective target for the OID Create; builds the instance directly with the OID constructor.
   */
  public static TElDESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    TElDESSymmetricCrypto self = new TElDESSymmetricCrypto(AlgOID, Mode, CryptoProvider);
    return self;
  }

  /**
   * Follows the same bind, fpcDeepCopy and invoke steps as the integer form, but with a byte[]
   * slot.
   */
  public static TElDESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    CreateBytesProc proc = new CreateBytesProc();
    Class[] argTypes = new Class[4];
    argTypes[0] = Class.class;
    // "[B" is the JVM binary name for byte[], giving the same Class as byte[].class. This call is
    // the source of the ClassNotFoundException the overload declares.
    argTypes[1] = Class.forName("[B");
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProvider.class;
    new CreateBytesProc(fpcvirtualclasscontext, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    TElDESSymmetricCrypto self = proc.invoke(AlgOID, Mode, CryptoProvider);
    return self;
  }

  /**
   * Reflective target for the Mode-only Create. It uses the Mode-only constructor, so the returned
   * instance has FAlgID set by that constructor rather than left to the base.
   */
  public static TElDESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    TElDESSymmetricCrypto self = new TElDESSymmetricCrypto(Mode, CryptoProvider);
    return self;
  }

  public static TElDESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    CreateModeProc proc = new CreateModeProc();
    // Three entries: the class context, Mode and provider.
    Class[] argTypes = new Class[3];
    argTypes[0] = Class.class;
    argTypes[1] = TSBSymmetricCryptoMode.class;
    argTypes[2] = TElCustomCryptoProvider.class;
    new CreateModeProc(fpcvirtualclasscontext, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    TElDESSymmetricCrypto self = proc.invoke(Mode, CryptoProvider);
    return self;
  }

  /**
   * Reflective target for the integer-ID Create with a manager.
   */
  public static TElDESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElDESSymmetricCrypto self = new TElDESSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
    return self;
  }

  public static TElDESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    CreateIntManagerProc proc = new CreateIntManagerProc();
    // Five entries; Manager sits before CryptoProvider here, in the target and in the order
    // CreateIntManagerProc.invoke packs them.
    Class[] argTypes = new Class[5];
    argTypes[0] = Class.class;
    argTypes[1] = int.class;
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProviderManager.class;
    argTypes[4] = TElCustomCryptoProvider.class;
    new CreateIntManagerProc(fpcvirtualclasscontext, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    TElDESSymmetricCrypto self = proc.invoke(AlgID, Mode, Manager, CryptoProvider);
    return self;
  }

  /**
   * Reflective target for the OID Create with a manager.
   */
  public static TElDESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElDESSymmetricCrypto self = new TElDESSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
    return self;
  }

  public static TElDESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    CreateBytesManagerProc proc = new CreateBytesManagerProc();
    Class[] argTypes = new Class[5];
    argTypes[0] = Class.class;
    // Resolves byte[] by name as in the other OID overload, so this Create also declares
    // ClassNotFoundException.
    argTypes[1] = Class.forName("[B");
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProviderManager.class;
    argTypes[4] = TElCustomCryptoProvider.class;
    new CreateBytesManagerProc(fpcvirtualclasscontext, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    TElDESSymmetricCrypto self = proc.invoke(AlgOID, Mode, Manager, CryptoProvider);
    return self;
  }

  /**
   * This is the reflective target for the Mode-plus-manager Create. Like the Mode-only target,
   * its constructor sets FAlgID.
   */
  public static TElDESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElDESSymmetricCrypto self = new TElDESSymmetricCrypto(Mode, Manager, CryptoProvider);
    return self;
  }

  /**
   * Mode-plus-manager Create, bound by name to the target above. Its result therefore has the
   * fixed FAlgID from the Mode-plus-manager constructor.
   */
  public static TElDESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> fpcvirtualclasscontext, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    CreateModeManagerProc proc = new CreateModeManagerProc();
    // Four entries: class context, Mode, Manager and provider, matching the target's parameter
    // list in order.
    Class[] argTypes = new Class[4];
    argTypes[0] = Class.class;
    argTypes[1] = TSBSymmetricCryptoMode.class;
    argTypes[2] = TElCustomCryptoProviderManager.class;
    argTypes[3] = TElCustomCryptoProvider.class;
    new CreateModeManagerProc(fpcvirtualclasscontext, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    TElDESSymmetricCrypto self = proc.invoke(Mode, Manager, CryptoProvider);
    return self;
  }

  static {
    // Runs once, when the JVM initialises this class.
    fpc_init_typed_consts_helper();
  }

  /**
   * Its body is empty, so neither the static initializer nor a direct call does anything.
   */
  public static void fpc_init_typed_consts_helper() {
  }
}
