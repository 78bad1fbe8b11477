/*
 * Provides a symmetric cipher object whose constructors, factories and class-level queries mostly
 * forward to TElSymmetricCrypto, with two constructors that set FAlgID to a fixed identifier. Each
 * group of factories comes in two forms. The Create__fpcvirtualclassmethod__ overloads call a
 * constructor directly. The plain Create overloads build a private proc-var wrapper for
 * targetClass and the method name "Create__fpcvirtualclassmethod__", then invoke it with the
 * call's arguments. IsAlgorithmSupported and GetDefaultKeyAndBlockLengths, in both naming forms,
 * pass every argument unchanged to the matching static method of TElSymmetricCrypto.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Declares no fields of its own; all object state lives in TElSymmetricCrypto, and the only field
 * this class writes is the inherited FAlgID.
 */
public class TEl3DESSymmetricCrypto extends TElSymmetricCrypto
{
  /**
   * AlgID goes to the base constructor as given, with no check against the value the Mode-only
   * constructors store, so any identifier the base accepts is kept.
   */
  public TEl3DESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, CryptoProvider);
  }

  /**
   * Same as the id constructor, but identifies the algorithm by an OID byte array, which goes to
   * the base constructor as given.
   */
  public TEl3DESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, CryptoProvider);
  }

  /**
   * This constructor sets FAlgID itself. It does so after super returns, so
   * any value the base constructor stored in FAlgID is overwritten.
   */
  public TEl3DESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(Mode, CryptoProvider);
    // 3DES algorithm identifier
    FAlgID = 28675;
  }

  /**
   * Adds a provider manager to the id form; Manager and CryptoProvider are both handed to the
   * base, and this class does not choose between them.
   */
  public TEl3DESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, Manager, CryptoProvider);
  }

  public TEl3DESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, Manager, CryptoProvider);
  }

  /**
   * Like the provider-only Mode constructor, this one sets FAlgID after the base constructor
   * returns.
   */
  public TEl3DESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(Mode, Manager, CryptoProvider);
    // 3DES algorithm identifier
    FAlgID = 28675;
  }

  /**
   * Calls TElSymmetricCrypto's method by explicit class name with the caller's targetClass, so the
   * answer comes entirely from the base for whatever class is named.
   */
  static protected boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(targetClass, AlgID, CryptoProvider);
  }

  static protected boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(targetClass, AlgOID, CryptoProvider);
  }

  /**
   * Returns nothing, so any result from the base call can only reach the caller through the Lens
   * object the caller supplies.
   */
  static protected void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(targetClass, AlgID, Lens, CryptoProvider);
  }

  static protected void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(targetClass, OID, Lens, CryptoProvider);
  }

  /**
   * Has an empty body, so the call from the static initializer currently has no effect.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once, when the JVM initializes this class, before any static method or constructor of the
   * class is used.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * Calls the base no-argument constructor implicitly and sets nothing, so FAlgID keeps whatever
   * value the base leaves there.
   */
  public TEl3DESSymmetricCrypto()
  {
  }

  /**
   * Ignores targetClass and always builds a TEl3DESSymmetricCrypto with the id constructor. The
   * plain Create(targetClass, int, Mode, Provider) reaches this overload by name and parameter
   * types.
   */
  public static TEl3DESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TEl3DESSymmetricCrypto result;
    result = new TEl3DESSymmetricCrypto(AlgID, Mode, CryptoProvider);
    return result;
  }

  // Util type
  private static final class ProcVarCreateById extends FpcBaseProcVarType 
  {
    public ProcVarCreateById(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public ProcVarCreateById(TMethod meth) { super(meth); }
    public ProcVarCreateById() { super(); }
    public final TEl3DESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
    { 
        // Packs the three arguments in declaration order into the Object array that
        // invokeObjectFunc receives.
        java.lang.Object[] args = new java.lang.Object[3];

        { java.lang.Object[]	argsAlias = args;

        // An Object array cannot hold an int, so AlgID is boxed here. The matching argTypes entry
        // in Create is Integer.TYPE, the primitive int class, which matches the int parameter of
        // the target overload.
        argsAlias[0] =  new java.lang.Integer(AlgID);
        argsAlias[1] = (Object) Mode;
        argsAlias[2] = (Object) CryptoProvider;
        }
        // The cast throws ClassCastException if the invoked method returns an object that is not a
        // TEl3DESSymmetricCrypto; a null result passes through as null.
        TEl3DESSymmetricCrypto result = (TEl3DESSymmetricCrypto) invokeObjectFunc(args); 
        return result; 
    }

  }

  /**
   * Looks up the method to call on targetClass by name, then invokes it. The argument array has
   * one entry more than invoke passes, because Class.class stands for the targetClass parameter
   * that every Create__fpcvirtualclassmethod__ overload takes first. With the types Class, int,
   * Mode and Provider, the overload at the id-based Create__fpcvirtualclassmethod__ is the one
   * selected, not the byte-array overload.
   */
  public static TEl3DESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    // Starts with no target; invoke is later called on this object, after fpcDeepCopy has been
    // called on the temporary wrapper with proc as its argument.
    ProcVarCreateById proc = new ProcVarCreateById();
    {
        Class[] argTypes = new Class[4];

        { Class[]	argTypesAlias = argTypes;

        argTypesAlias[0] = Class.class;
        argTypesAlias[1] = Integer.TYPE;
        argTypesAlias[2] = TSBSymmetricCryptoMode.class;
        argTypesAlias[3] = TElCustomCryptoProvider.class;
        }
        // The temporary wrapper is bound to targetClass and the joined name
        // "Create__fpcvirtualclassmethod__", which all Create__fpcvirtualclassmethod__ overloads
        // share, so argTypes alone tells the overloads apart.
        new ProcVarCreateById(targetClass, "Create"+"__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    }
    TEl3DESSymmetricCrypto result = proc.invoke(AlgID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Like the id factory, it ignores targetClass and always constructs this class, here from the
   * OID array.
   */
  public static TEl3DESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TEl3DESSymmetricCrypto result;
    result = new TEl3DESSymmetricCrypto(AlgOID, Mode, CryptoProvider);
    return result;
  }

  // Util type
  private static final class ProcVarCreateByOid extends FpcBaseProcVarType 
  {
    public ProcVarCreateByOid(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public ProcVarCreateByOid(TMethod meth) { super(meth); }
    public ProcVarCreateByOid() { super(); }
    /**
     * Stores AlgOID as the array reference itself, with no copy, so the target receives the
     * caller's array.
     */
    public final TEl3DESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
    { 
        java.lang.Object[] args = new java.lang.Object[3];

        { java.lang.Object[]	argsAlias = args;

        argsAlias[0] = (Object) AlgOID;
        argsAlias[1] = (Object) Mode;
        argsAlias[2] = (Object) CryptoProvider;
        }
        TEl3DESSymmetricCrypto result = (TEl3DESSymmetricCrypto) invokeObjectFunc(args); 
        return result; 
    }

  }

  /**
   * Declares ClassNotFoundException because it obtains the byte-array class with Class.forName,
   * which declares that checked exception.
   */
  public static TEl3DESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> targetClass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    ProcVarCreateByOid proc = new ProcVarCreateByOid();
    {
        Class[] argTypes = new Class[4];

        { Class[]	argTypesAlias = argTypes;

        argTypesAlias[0] = Class.class;
        // Class.forName("[B") is the JVM name of byte[] and gives byte[].class, which matches the
        // byte[] AlgOID parameter of the target overload.
        argTypesAlias[1] = Class.forName("[B");
        argTypesAlias[2] = TSBSymmetricCryptoMode.class;
        argTypesAlias[3] = TElCustomCryptoProvider.class;
        }
        new ProcVarCreateByOid(targetClass, "Create"+"__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    }
    TEl3DESSymmetricCrypto result = proc.invoke(AlgOID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Uses the Mode-only constructor, so the object leaves with FAlgID set to the fixed identifier,
   * not to a caller-chosen value.
   */
  public static TEl3DESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TEl3DESSymmetricCrypto result;
    result = new TEl3DESSymmetricCrypto(Mode, CryptoProvider);
    return result;
  }

  // Util type
  private static final class ProcVarCreateByMode extends FpcBaseProcVarType 
  {
    public ProcVarCreateByMode(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public ProcVarCreateByMode(TMethod meth) { super(meth); }
    public ProcVarCreateByMode() { super(); }
    /**
     * Only two values are packed; the algorithm is not passed, so it comes from the constructor
     * that the target method uses.
     */
    public final TEl3DESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
    { 
        java.lang.Object[] args = new java.lang.Object[2];

        { java.lang.Object[]	argsAlias = args;

        argsAlias[0] = (Object) Mode;
        argsAlias[1] = (Object) CryptoProvider;
        }
        TEl3DESSymmetricCrypto result = (TEl3DESSymmetricCrypto) invokeObjectFunc(args); 
        return result; 
    }

  }

  /**
   * Needs three argument types: Class.class for targetClass, plus Mode and Provider, matching the
   * Mode-only Create__fpcvirtualclassmethod__ above.
   */
  public static TEl3DESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> targetClass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    ProcVarCreateByMode proc = new ProcVarCreateByMode();
    {
        Class[] argTypes = new Class[3];

        { Class[]	argTypesAlias = argTypes;

        argTypesAlias[0] = Class.class;
        argTypesAlias[1] = TSBSymmetricCryptoMode.class;
        argTypesAlias[2] = TElCustomCryptoProvider.class;
        }
        new ProcVarCreateByMode(targetClass, "Create"+"__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    }
    TEl3DESSymmetricCrypto result = proc.invoke(Mode, CryptoProvider);
    return result;
  }

  /**
   * This manager overload forwards by explicit base-class call in the same way as the
   * provider-only version.
   */
  static protected boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(targetClass, AlgID, Manager, CryptoProvider);
  }

  static protected boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(targetClass, AlgOID, Manager, CryptoProvider);
  }

  /**
   * Lens again carries any result back, since the method returns nothing; Manager and
   * CryptoProvider are passed through untouched.
   */
  static protected void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(targetClass, AlgID, Lens, Manager, CryptoProvider);
  }

  static protected void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(targetClass, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Builds directly with the id-and-manager constructor and ignores targetClass, like the other
   * direct factories.
   */
  public static TEl3DESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TEl3DESSymmetricCrypto result;
    result = new TEl3DESSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  // Util type
  private static final class ProcVarCreateByIdManager extends FpcBaseProcVarType 
  {
    public ProcVarCreateByIdManager(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public ProcVarCreateByIdManager(TMethod meth) { super(meth); }
    public ProcVarCreateByIdManager() { super(); }
    /**
     * Packs four values in parameter order, boxing AlgID, to match the five-entry argTypes built
     * in the matching Create.
     */
    public final TEl3DESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    { 
        java.lang.Object[] args = new java.lang.Object[4];

        { java.lang.Object[]	argsAlias = args;

        argsAlias[0] =  new java.lang.Integer(AlgID);
        argsAlias[1] = (Object) Mode;
        argsAlias[2] = (Object) Manager;
        argsAlias[3] = (Object) CryptoProvider;
        }
        TEl3DESSymmetricCrypto result = (TEl3DESSymmetricCrypto) invokeObjectFunc(args); 
        return result; 
    }

  }

  /**
   * The arrays have five and four entries: Class.class leads argTypes for targetClass, then int,
   * Mode, Manager and Provider, which selects the id-and-manager Create__fpcvirtualclassmethod__
   * overload.
   */
  public static TEl3DESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    ProcVarCreateByIdManager proc = new ProcVarCreateByIdManager();
    {
        Class[] argTypes = new Class[5];

        { Class[]	argTypesAlias = argTypes;

        argTypesAlias[0] = Class.class;
        argTypesAlias[1] = Integer.TYPE;
        argTypesAlias[2] = TSBSymmetricCryptoMode.class;
        argTypesAlias[3] = TElCustomCryptoProviderManager.class;
        argTypesAlias[4] = TElCustomCryptoProvider.class;
        }
        new ProcVarCreateByIdManager(targetClass, "Create"+"__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    }
    TEl3DESSymmetricCrypto result = proc.invoke(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Builds from the OID with the manager constructor, passing the caller's array reference to it.
   */
  public static TEl3DESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TEl3DESSymmetricCrypto result;
    result = new TEl3DESSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  // Util type
  private static final class ProcVarCreateByOidManager extends FpcBaseProcVarType 
  {
    public ProcVarCreateByOidManager(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public ProcVarCreateByOidManager(TMethod meth) { super(meth); }
    public ProcVarCreateByOidManager() { super(); }
    public final TEl3DESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    { 
        java.lang.Object[] args = new java.lang.Object[4];

        { java.lang.Object[]	argsAlias = args;

        argsAlias[0] = (Object) AlgOID;
        argsAlias[1] = (Object) Mode;
        argsAlias[2] = (Object) Manager;
        argsAlias[3] = (Object) CryptoProvider;
        }
        TEl3DESSymmetricCrypto result = (TEl3DESSymmetricCrypto) invokeObjectFunc(args); 
        return result; 
    }

  }

  /**
   * Like the provider-only OID Create, it must declare ClassNotFoundException because of the
   * Class.forName call below.
   */
  public static TEl3DESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> targetClass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    ProcVarCreateByOidManager proc = new ProcVarCreateByOidManager();
    {
        Class[] argTypes = new Class[5];

        { Class[]	argTypesAlias = argTypes;

        argTypesAlias[0] = Class.class;
        // Gives the byte[] class so that the lookup matches the OID-and-manager overload and not
        // the id-and-manager one, which takes int.
        argTypesAlias[1] = Class.forName("[B");
        argTypesAlias[2] = TSBSymmetricCryptoMode.class;
        argTypesAlias[3] = TElCustomCryptoProviderManager.class;
        argTypesAlias[4] = TElCustomCryptoProvider.class;
        }
        new ProcVarCreateByOidManager(targetClass, "Create"+"__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    }
    TEl3DESSymmetricCrypto result = proc.invoke(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Uses the Mode-and-manager constructor, which writes the fixed FAlgID after the base
   * constructor returns.
   */
  public static TEl3DESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> targetClass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TEl3DESSymmetricCrypto result;
    result = new TEl3DESSymmetricCrypto(Mode, Manager, CryptoProvider);
    return result;
  }

  // Util type
  private static final class ProcVarCreateByModeManager extends FpcBaseProcVarType 
  {
    public ProcVarCreateByModeManager(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public ProcVarCreateByModeManager(TMethod meth) { super(meth); }
    public ProcVarCreateByModeManager() { super(); }
    /**
     * No algorithm argument exists in this form, so three values are packed: Mode, Manager and
     * CryptoProvider.
     */
    public final TEl3DESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    { 
        java.lang.Object[] args = new java.lang.Object[3];

        { java.lang.Object[]	argsAlias = args;

        argsAlias[0] = (Object) Mode;
        argsAlias[1] = (Object) Manager;
        argsAlias[2] = (Object) CryptoProvider;
        }
        TEl3DESSymmetricCrypto result = (TEl3DESSymmetricCrypto) invokeObjectFunc(args); 
        return result; 
    }

  }

  /**
   * This variant takes Mode, Manager and Provider and builds the object through the constructor
   * that sets FAlgID itself.
   */
  public static TEl3DESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> targetClass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    // The lookup types are Class, Mode, Manager and Provider, which select the Mode-and-manager
    // overload directly above.
    ProcVarCreateByModeManager proc = new ProcVarCreateByModeManager();
    {
        Class[] argTypes = new Class[4];

        { Class[]	argTypesAlias = argTypes;

        argTypesAlias[0] = Class.class;
        argTypesAlias[1] = TSBSymmetricCryptoMode.class;
        argTypesAlias[2] = TElCustomCryptoProviderManager.class;
        argTypesAlias[3] = TElCustomCryptoProvider.class;
        }
        new ProcVarCreateByModeManager(targetClass, "Create"+"__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    }
    TEl3DESSymmetricCrypto result = proc.invoke(Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * This plain-named form calls the plain-named base method, not the __fpcvirtualclassmethod__
   * one, and returns its answer unchanged.
   */
  static protected boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.IsAlgorithmSupported(targetClass, AlgID, CryptoProvider);
  }

  /**
   * Declares ClassNotFoundException, so callers of the OID form must handle it, while the int form
   * declares no checked exception.
   */
  static protected boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> targetClass, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported(targetClass, AlgOID, CryptoProvider);
    return result;
  }

  /**
   * Plain-named counterpart of the length query; as with the other forms, any result reaches the
   * caller only through Lens.
   */
  static protected void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(targetClass, AlgID, Lens, CryptoProvider);
  }

  /**
   * Passes the OID array reference straight through and declares ClassNotFoundException, as the
   * other plain OID overloads do.
   */
  static protected void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> targetClass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(targetClass, OID, Lens, CryptoProvider);
  }

  /**
   * Forwards the id, the manager and the provider unchanged and returns the base result as is.
   */
  static protected boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.IsAlgorithmSupported(targetClass, AlgID, Manager, CryptoProvider);
  }

  /**
   * Keeps the base result in a local variable before returning it, with no other change, and
   * declares the same checked exception as the provider-only OID form.
   */
  static protected boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> targetClass, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    boolean result = TElSymmetricCrypto.IsAlgorithmSupported(targetClass, AlgOID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Lens is filled or left as the base call decides; this overload adds nothing beyond passing
   * Manager and CryptoProvider along.
   */
  static protected void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> targetClass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(targetClass, AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * The last plain-named forwarder, covering the OID-with-manager case; it declares
   * ClassNotFoundException like the other OID overloads.
   */
  static protected void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> targetClass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(targetClass, OID, Lens, Manager, CryptoProvider);
  }

}
