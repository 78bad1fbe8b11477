/*
 * Provides a symmetric crypto class whose algorithm-support and key/block-length queries pass
 * straight to TElSymmetricCrypto with the same arguments, and whose constructors forward to the
 * matching superclass constructors. The two constructors that take no algorithm identifier set
 * FAlgID to 28688 after the superclass constructor has run. Each public Create overload looks up a
 * static method named Create__fpcvirtualclassmethod__ on the class handed in, by name and
 * parameter types, and calls it through a local FpcBaseProcVarType subclass. The class passed in,
 * not this one, therefore decides which factory builds the object. Each factory of this class
 * calls the constructor that takes its remaining arguments.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Declares no fields of its own; FAlgID and all other state come from TElSymmetricCrypto.
 */
public class TElBlowfishSymmetricCrypto extends TElSymmetricCrypto
{
  static
  {
    // Runs once when the class is initialised; the helper it calls has an empty body in this
    // class.
    fpc_init_typed_consts_helper();
  }

  /**
   * cls is passed through unchanged, so the superclass sees whichever class the caller named,
   * which need not be this one.
   */
  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported(cls, AlgID, CryptoProvider);
    return result;
  }

  /**
   * The ClassNotFoundException comes from the superclass overload, which declares it; nothing here
   * catches it, so it reaches the caller.
   */
  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported(cls, AlgOID, CryptoProvider);
    return result;
  }

  /**
   * Fills Lens in place and returns nothing, so callers read the lengths from the object they
   * passed in.
   */
  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, AlgID, Lens, CryptoProvider);
  }

  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, OID, Lens, CryptoProvider);
  }

  /**
   * Same as the provider-only overload, with Manager handed through to the superclass as well.
   */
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

  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, AlgID, Lens, Manager, CryptoProvider);
  }

  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Leaves all setup to the superclass no-argument constructor, so FAlgID keeps whatever value
   * that constructor gives it.
   */
  public TElBlowfishSymmetricCrypto()
  {
  }

  /**
   * The caller's AlgID is what the superclass receives; nothing in this constructor checks or
   * replaces it.
   */
  public TElBlowfishSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, CryptoProvider);
  }

  public TElBlowfishSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, CryptoProvider);
  }

  public TElBlowfishSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(Mode, CryptoProvider);
    // Assigned after super returns, so it overwrites any value the superclass constructor stored;
    // code that runs inside that constructor still sees the earlier value.
    FAlgID = 28688;
  }

  public TElBlowfishSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, Manager, CryptoProvider);
  }

  public TElBlowfishSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, Manager, CryptoProvider);
  }

  /**
   * Like the Mode-only constructor without a manager, this one assigns FAlgID
   * afterwards.
   */
  public TElBlowfishSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(Mode, Manager, CryptoProvider);
    FAlgID = 28688;
  }

  /**
   * These variants put _calling_class_ in the slot cls holds above. Unlike those, they declare no
   * checked exception, even the byte[] ones.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(_calling_class_, AlgID, CryptoProvider);
    return result;
  }

  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(_calling_class_, AlgOID, CryptoProvider);
    return result;
  }

  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(_calling_class_, AlgID, Lens, CryptoProvider);
  }

  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(_calling_class_, OID, Lens, CryptoProvider);
  }

  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(_calling_class_, AlgID, Manager, CryptoProvider);
    return result;
  }

  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(_calling_class_, AlgOID, Manager, CryptoProvider);
    return result;
  }

  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(_calling_class_, AlgID, Lens, Manager, CryptoProvider);
  }

  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(_calling_class_, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Target of the reflective Create that follows. Its parameters (Class, int, mode, provider) must
   * stay in step with the argTypes that Create builds, since that list plus the method name is
   * what selects it.
   */
  public static TElBlowfishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto result;
    result = new TElBlowfishSymmetricCrypto(AlgID, Mode, CryptoProvider);
    return result;
  }

  // Dispatches by reflection to the Create__fpcvirtualclassmethod__ overload of the given class
  public static TElBlowfishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> _calling_class_, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto result;
    // Local proc-var type whose invoke packs the call's arguments into an Object array, runs them
    // through invokeObjectFunc and casts what comes back.
    class CreateByAlgIdMode extends FpcBaseProcVarType
    {
      public CreateByAlgIdMode(Object inst, String methodName, Class[] argTypes)
      {
        super(inst, methodName, argTypes);
      }

      public CreateByAlgIdMode(TMethod meth)
      {
        super(meth);
      }

      public CreateByAlgIdMode() {
	 }

      public final TElBlowfishSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
      {
        TElBlowfishSymmetricCrypto result;
        Object[] args = new Object[3];
        Object[] argsCopy = args;
        // The cast to Object autoboxes AlgID to an Integer.
        argsCopy[0] = ((Object) (AlgID));
        argsCopy[1] = ((Object) (Mode));
        argsCopy[2] = ((Object) (CryptoProvider));
        // If the resolved factory returns an object that is not a TElBlowfishSymmetricCrypto, this
        // cast throws ClassCastException.
        result = (TElBlowfishSymmetricCrypto) invokeObjectFunc(args);
        return result;
      }
    }

    // Created empty. It is only used after the bound instance built below has been copied into it
    // with fpcDeepCopy.
    CreateByAlgIdMode proc = new CreateByAlgIdMode();
    Class[] argTypes = new Class[4];
    Class[] argTypesCopy = argTypes;
    // The leading Class.class matches the _calling_class_ parameter of the target factory; invoke
    // itself passes only the three later arguments.
    argTypesCopy[0] = Class.class;
    argTypesCopy[1] = int.class;
    argTypesCopy[2] = TSBSymmetricCryptoMode.class;
    argTypesCopy[3] = TElCustomCryptoProvider.class;
    // Binds by name and parameter types against _calling_class_. For example, passing
    // TElBlowfishSymmetricCrypto.class selects the factory just above, which calls the (AlgID,
    // Mode, CryptoProvider) constructor.
    new CreateByAlgIdMode(_calling_class_, "Create__fpcvirtualclassmethod__",
      argTypes).fpcDeepCopy(proc);
    result = proc.invoke(AlgID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Target of the byte[] Create below; the OID array reference it receives goes to the constructor
   * without being copied here.
   */
  public static TElBlowfishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto result;
    result = new TElBlowfishSymmetricCrypto(AlgOID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Throws ClassNotFoundException because the parameter type of the OID is resolved from its name
   * at run time.
   */
  public static TElBlowfishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> _calling_class_, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElBlowfishSymmetricCrypto result;
    class CreateByOidMode extends FpcBaseProcVarType
    {
      public CreateByOidMode(Object inst, String methodName, Class[] argTypes)
      {
        super(inst, methodName, argTypes);
      }

      public CreateByOidMode(TMethod meth)
      {
        super(meth);
      }

      public CreateByOidMode() {
	 }

      public final TElBlowfishSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
      {
        TElBlowfishSymmetricCrypto result;
        Object[] args = new Object[3];
        Object[] argsCopy = args;
        argsCopy[0] = ((Object) (AlgOID));
        argsCopy[1] = ((Object) (Mode));
        argsCopy[2] = ((Object) (CryptoProvider));
        result = (TElBlowfishSymmetricCrypto) invokeObjectFunc(args);
        return result;
      }
    }

    // Same build-then-copy sequence as the AlgID variant: an empty proc first, then a bound
    // instance copied into it.
    CreateByOidMode proc = new CreateByOidMode();
    Class[] argTypes = new Class[4];
    Class[] argTypesCopy = argTypes;
    argTypesCopy[0] = Class.class;
    // "[B" is the JVM binary name of byte[]; resolving it with Class.forName is why this Create
    // declares ClassNotFoundException.
    argTypesCopy[1] = Class.forName("[B");
    argTypesCopy[2] = TSBSymmetricCryptoMode.class;
    argTypesCopy[3] = TElCustomCryptoProvider.class;
    new CreateByOidMode(_calling_class_, "Create__fpcvirtualclassmethod__",
      argTypes).fpcDeepCopy(proc);
    result = proc.invoke(AlgOID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Reaches the constructor that sets FAlgID to 28688, so objects made by this factory carry that
   * value whatever the superclass chose.
   */
  public static TElBlowfishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto result;
    result = new TElBlowfishSymmetricCrypto(Mode, CryptoProvider);
    return result;
  }

  /**
   * Variant without any algorithm identifier, so the chosen factory decides the algorithm.
   */
  public static TElBlowfishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> _calling_class_, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto result;
    class CreateByMode extends FpcBaseProcVarType
    {
      public CreateByMode(Object inst, String methodName, Class[] argTypes)
      {
        super(inst, methodName, argTypes);
      }

      public CreateByMode(TMethod meth)
      {
        super(meth);
      }

      public CreateByMode() {
	 }

      public final TElBlowfishSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
      {
        TElBlowfishSymmetricCrypto result;
        // Only two slots, because this overload carries no algorithm identifier.
        Object[] args = new Object[2];
        Object[] argsCopy = args;
        argsCopy[0] = ((Object) (Mode));
        argsCopy[1] = ((Object) (CryptoProvider));
        result = (TElBlowfishSymmetricCrypto) invokeObjectFunc(args);
        return result;
      }
    }

    CreateByMode proc = new CreateByMode();
    // Three types: the leading Class for _calling_class_, then the mode and the provider.
    Class[] argTypes = new Class[3];
    Class[] argTypesCopy = argTypes;
    argTypesCopy[0] = Class.class;
    argTypesCopy[1] = TSBSymmetricCryptoMode.class;
    argTypesCopy[2] = TElCustomCryptoProvider.class;
    new CreateByMode(_calling_class_, "Create__fpcvirtualclassmethod__",
      argTypes).fpcDeepCopy(proc);
    result = proc.invoke(Mode, CryptoProvider);
    return result;
  }

  /**
   * Target of the AlgID-plus-Manager Create. Its five parameters match the five-entry argTypes
   * built there.
   */
  public static TElBlowfishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto result;
    result = new TElBlowfishSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  public static TElBlowfishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> _calling_class_, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto result;
    // Same pattern as the earlier proc-var types, with a fourth packed argument for Manager.
    class CreateByAlgIdModeManager extends FpcBaseProcVarType
    {
      public CreateByAlgIdModeManager(Object inst, String methodName, Class[] argTypes)
      {
        super(inst, methodName, argTypes);
      }

      public CreateByAlgIdModeManager(TMethod meth)
      {
        super(meth);
      }

      public CreateByAlgIdModeManager() {
	 }

      public final TElBlowfishSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
      {
        TElBlowfishSymmetricCrypto result;
        Object[] args = new Object[4];
        Object[] argsCopy = args;
        argsCopy[0] = ((Object) (AlgID));
        argsCopy[1] = ((Object) (Mode));
        argsCopy[2] = ((Object) (Manager));
        argsCopy[3] = ((Object) (CryptoProvider));
        // As in the other invoke bodies, the order of args must match the order of the target's
        // parameters after its leading Class.
        result = (TElBlowfishSymmetricCrypto) invokeObjectFunc(args);
        return result;
      }
    }

    CreateByAlgIdModeManager proc = new CreateByAlgIdModeManager();
    // Five entries: the leading Class and then the four arguments that invoke passes.
    Class[] argTypes = new Class[5];
    Class[] argTypesCopy = argTypes;
    argTypesCopy[0] = Class.class;
    argTypesCopy[1] = int.class;
    argTypesCopy[2] = TSBSymmetricCryptoMode.class;
    argTypesCopy[3] = TElCustomCryptoProviderManager.class;
    argTypesCopy[4] = TElCustomCryptoProvider.class;
    new CreateByAlgIdModeManager(_calling_class_, "Create__fpcvirtualclassmethod__",
      argTypes).fpcDeepCopy(proc);
    result = proc.invoke(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Target of the byte[]-plus-Manager Create; Manager and CryptoProvider go to the superclass
   * constructor untouched.
   */
  public static TElBlowfishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto result;
    result = new TElBlowfishSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Like the other byte[] Create, this one declares ClassNotFoundException because of the
   * Class.forName lookup inside.
   */
  public static TElBlowfishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> _calling_class_, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElBlowfishSymmetricCrypto result;
    class CreateByOidModeManager extends FpcBaseProcVarType
    {
      public CreateByOidModeManager(Object inst, String methodName, Class[] argTypes)
      {
        super(inst, methodName, argTypes);
      }

      public CreateByOidModeManager(TMethod meth)
      {
        super(meth);
      }

      public CreateByOidModeManager() {
	 }

      public final TElBlowfishSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
      {
        TElBlowfishSymmetricCrypto result;
        Object[] args = new Object[4];
        Object[] argsCopy = args;
        argsCopy[0] = ((Object) (AlgOID));
        argsCopy[1] = ((Object) (Mode));
        argsCopy[2] = ((Object) (Manager));
        argsCopy[3] = ((Object) (CryptoProvider));
        result = (TElBlowfishSymmetricCrypto) invokeObjectFunc(args);
        return result;
      }
    }

    CreateByOidModeManager proc = new CreateByOidModeManager();
    Class[] argTypes = new Class[5];
    Class[] argTypesCopy = argTypes;
    argTypesCopy[0] = Class.class;
    // Resolves the byte[] parameter type from its binary name, as in the provider-only OID
    // variant.
    argTypesCopy[1] = Class.forName("[B");
    argTypesCopy[2] = TSBSymmetricCryptoMode.class;
    argTypesCopy[3] = TElCustomCryptoProviderManager.class;
    argTypesCopy[4] = TElCustomCryptoProvider.class;
    new CreateByOidModeManager(_calling_class_, "Create__fpcvirtualclassmethod__",
      argTypes).fpcDeepCopy(proc);
    // The result is whatever the chosen factory returned, cast in invoke; nothing here checks it
    // for null.
    result = proc.invoke(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Reaches the constructor that takes Manager and sets FAlgID to 28688 afterwards.
   */
  public static TElBlowfishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> _calling_class_, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto result;
    result = new TElBlowfishSymmetricCrypto(Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Dispatches to the Mode, Manager and provider factory. The target reaches the constructor that
   * assigns FAlgID.
   */
  public static TElBlowfishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> _calling_class_, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto result;
    // Three-argument proc-var type; its invoke fills slots in the order Mode, Manager,
    // CryptoProvider.
    class CreateByModeManager extends FpcBaseProcVarType
    {
      public CreateByModeManager(Object inst, String methodName, Class[] argTypes)
      {
        super(inst, methodName, argTypes);
      }

      public CreateByModeManager(TMethod meth)
      {
        super(meth);
      }

      public CreateByModeManager() {
	 }

      public final TElBlowfishSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
      {
        TElBlowfishSymmetricCrypto result;
        Object[] args = new Object[3];
        Object[] argsCopy = args;
        argsCopy[0] = ((Object) (Mode));
        argsCopy[1] = ((Object) (Manager));
        argsCopy[2] = ((Object) (CryptoProvider));
        result = (TElBlowfishSymmetricCrypto) invokeObjectFunc(args);
        return result;
      }
    }

    CreateByModeManager proc = new CreateByModeManager();
    // Four entries: the leading Class and then the three arguments that invoke passes.
    Class[] argTypes = new Class[4];
    Class[] argTypesCopy = argTypes;
    argTypesCopy[0] = Class.class;
    argTypesCopy[1] = TSBSymmetricCryptoMode.class;
    argTypesCopy[2] = TElCustomCryptoProviderManager.class;
    argTypesCopy[3] = TElCustomCryptoProvider.class;
    // Naming a class here whose matching static factory builds a different type leads to the
    // ClassCastException inside invoke.
    new CreateByModeManager(_calling_class_, "Create__fpcvirtualclassmethod__",
      argTypes).fpcDeepCopy(proc);
    result = proc.invoke(Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Has an empty body, and the static initialiser at the top is its only caller in this class.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }
}
