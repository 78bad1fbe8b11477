/*
 * Provides a symmetric-cipher class built on TElSymmetricCrypto, with constructors and static
 * factory and query methods for it. Constructors that take an algorithm id or OID pass it straight
 * to the superclass, while those that take only a mode (with or without a manager) set FAlgID to
 * 28704 afterwards. Each public Create overload builds a private procedure-variable object bound
 * to class c, the name Create__fpcvirtualclassmethod__ and a matching parameter-type list, then
 * invokes it and casts the result to TElSEEDSymmetricCrypto. The Create__fpcvirtualclassmethod__
 * overloads are the targets of that lookup, and each simply calls the matching constructor. The
 * IsAlgorithmSupported and GetDefaultKeyAndBlockLengths overloads add no logic and forward every
 * argument, including c, to the TElSymmetricCrypto static methods of the same shape.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElSEEDSymmetricCrypto extends TElSymmetricCrypto
{
  /**
   * Passes AlgID and the provider through unchanged, so FAlgID ends up as whatever the superclass
   * constructor makes of that id, not the fixed value that the mode-only constructors assign.
   */
  public TElSEEDSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, 
    TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, CryptoProvider);
  }
  public TElSEEDSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, 
    TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, CryptoProvider);
  }
  public TElSEEDSymmetricCrypto(TSBSymmetricCryptoMode Mode, 
    TElCustomCryptoProvider CryptoProvider)
  {
    // FAlgID is set only after super returns, so any work the superclass constructor does with
    // FAlgID sees its earlier value rather than 28704.
    super(Mode, CryptoProvider);
    // no algorithm given: use the SEED algorithm id
    FAlgID = 28704;
  }
  public TElSEEDSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, 
    TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, Manager, CryptoProvider);
  }
  public TElSEEDSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager,
    TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, Manager, CryptoProvider);
  }
  /**
   * Like the mode-and-provider constructor, this one assigns FAlgID after calling super.
   */
  public TElSEEDSymmetricCrypto(TSBSymmetricCryptoMode Mode,
    TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(Mode, Manager, CryptoProvider);
    // no algorithm given: use the SEED algorithm id
    FAlgID = 28704;
  }
  /**
   * Adds no check of its own: the answer is whatever TElSymmetricCrypto reports for the same class
   * c, id and provider.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? 
    extends  TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, 
      AlgID, CryptoProvider);
    return result;
  }
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? 
    extends  TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, 
      AlgOID, CryptoProvider);
    return result;
  }
  /**
   * Lens is filled in place by the superclass method called with the same arguments; this method
   * computes no lengths and returns nothing.
   */
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? 
    extends  TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths 
      Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(
      c, AlgID, Lens, CryptoProvider);
  }
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? 
    extends  TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths 
      Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(
      c, OID, Lens, CryptoProvider);
  }
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? 
    extends  TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager 
      Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, 
      AlgID, Manager, CryptoProvider);
    return result;
  }
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? 
    extends  TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager 
      Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, 
      AlgOID, Manager, CryptoProvider);
    return result;
  }
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? 
    extends  TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths 
      Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(
      c, AlgID, Lens, Manager, CryptoProvider);
  }
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? 
    extends  TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths 
      Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(
      c, OID, Lens, Manager, CryptoProvider);
  }
  /**
   * Leaves FAlgID at whatever the implicit call to the superclass no-argument constructor sets;
   * unlike the mode-only constructors, it does not assign 28704.
   */
  public TElSEEDSymmetricCrypto()
  {
  }
  /**
   * Target of the lookup made by the matching Create overload; it ignores c and returns a new
   * TElSEEDSymmetricCrypto whichever class c names.
   */
  public static TElSEEDSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElSEEDSymmetricCrypto result;
    result = new TElSEEDSymmetricCrypto(AlgID, Mode, CryptoProvider);
    return result;
  }
  // Virtual class constructor: resolves Create__fpcvirtualclassmethod__ on class c by reflection
  public static TElSEEDSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    CreateByAlgIdProc proc;
    // proc starts empty and receives a deep copy of a temporary wrapper bound to c, the method
    // name and the parameter types Class, int, mode and provider; the call is then made through
    // proc, not through the temporary.
    proc = new CreateByAlgIdProc();
    (new CreateByAlgIdProc(c, "Create__fpcvirtualclassmethod__", 
      new Class[]{Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, 
      TElCustomCryptoProvider.class})).fpcDeepCopy(proc);
    // The cast inside invoke means that a target returning an object of another class fails with
    // ClassCastException, while a null return passes through as null.
    return proc.invoke(AlgID, Mode, CryptoProvider);
  }
  public static TElSEEDSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElSEEDSymmetricCrypto result;
    result = new TElSEEDSymmetricCrypto(AlgOID, Mode, CryptoProvider);
    return result;
  }
  /**
   * Declares ClassNotFoundException because the byte array parameter type is obtained with
   * Class.forName("[B"), which names the byte array class in the type list.
   */
  public static TElSEEDSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    CreateByOidProc proc;
    proc = new CreateByOidProc();
    (new CreateByOidProc(c, "Create__fpcvirtualclassmethod__", new Class[]{
      Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).
      fpcDeepCopy(proc);
    // Same resolution and cast as the id variant; here the OID array is one element of the
    // argument array.
    return proc.invoke(AlgOID, Mode, CryptoProvider);
  }
  /**
   * Calls the mode-only constructor, so the object it returns carries the FAlgID of 28704 that the
   * constructor assigns, regardless of c.
   */
  public static TElSEEDSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElSEEDSymmetricCrypto result;
    result = new TElSEEDSymmetricCrypto(Mode, CryptoProvider);
    return result;
  }
  /**
   * The type list here is Class, mode and provider, so the lookup reaches the target that takes no
   * id; invoke passes only mode and provider.
   */
  public static TElSEEDSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    CreateByModeProc proc;
    proc = new CreateByModeProc();
    (new CreateByModeProc(c, "Create__fpcvirtualclassmethod__", new Class[]{
      Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).
      fpcDeepCopy(proc);
    return proc.invoke(Mode, CryptoProvider);
  }
  public static TElSEEDSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSEEDSymmetricCrypto result;
    result = new TElSEEDSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }
  /**
   * Same pattern with the manager added; the type list has to match the target's declared order
   * (Class, int, mode, manager, provider) for the lookup by name and types to find it.
   */
  public static TElSEEDSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    CreateByAlgIdManagerProc proc;
    proc = new CreateByAlgIdManagerProc();
    (new CreateByAlgIdManagerProc(c, "Create__fpcvirtualclassmethod__", 
      new Class[]{Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, 
      TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).
      fpcDeepCopy(proc);
    return proc.invoke(AlgID, Mode, Manager, CryptoProvider);
  }
  public static TElSEEDSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSEEDSymmetricCrypto result;
    result = new TElSEEDSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }
  /**
   * Also throws ClassNotFoundException, from the Class.forName call for the byte array type.
   */
  public static TElSEEDSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    CreateByOidManagerProc proc;
    proc = new CreateByOidManagerProc();
    (new CreateByOidManagerProc(c, "Create__fpcvirtualclassmethod__", new Class[]{
      Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, 
      TElCustomCryptoProvider.class})).fpcDeepCopy(proc);
    return proc.invoke(AlgOID, Mode, Manager, CryptoProvider);
  }
  public static TElSEEDSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSEEDSymmetricCrypto result;
    result = new TElSEEDSymmetricCrypto(Mode, Manager, CryptoProvider);
    return result;
  }
  /**
   * Reaches the mode-and-manager target, which builds the object through the constructor that sets
   * FAlgID to 28704 after super.
   */
  public static TElSEEDSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    CreateByModeManagerProc proc;
    proc = new CreateByModeManagerProc();
    (new CreateByModeManagerProc(c, "Create__fpcvirtualclassmethod__", new Class[]{
      Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, 
      TElCustomCryptoProvider.class})).fpcDeepCopy(proc);
    return proc.invoke(Mode, Manager, CryptoProvider);
  }
  /**
   * Forwards to the superclass static with the same arguments and returns its answer unchanged.
   */
  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, CryptoProvider);
    return result;
  }
  /**
   * Declares ClassNotFoundException because the superclass method it calls is declared to throw
   * it; nothing in this body raises it directly.
   */
  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, CryptoProvider);
    return result;
  }
  /**
   * Lens is filled by the superclass call; nothing here changes it afterwards.
   */
  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
  }
  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
  }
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
  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
  }
  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
  }
  /**
   * Runs once when the class is initialised; the helper it calls has an empty body, so the block
   * has no effect.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
  /**
   * Public and empty, so calling it again does nothing.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }
  /**
   * Typed wrapper over FpcBaseProcVarType for Create targets that take (Class, int, mode,
   * provider); its invoke casts the untyped result to TElSEEDSymmetricCrypto, and the no-argument
   * constructor gives the empty instance that Create uses as the destination of fpcDeepCopy.
   */
  private static final class CreateByAlgIdProc extends FpcBaseProcVarType
  {
    public CreateByAlgIdProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public CreateByAlgIdProc(TMethod meth)
    {
      super(meth);
    }
    public CreateByAlgIdProc()
    {
    }
    public final TElSEEDSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, 
      TElCustomCryptoProvider CryptoProvider)
    {
      TElSEEDSymmetricCrypto result;
      // AlgID is boxed into the Object array, which holds only the trailing arguments: the leading
      // Class parameter in the type list is not in it, and c is the object the wrapper was built
      // with.
      result = (TElSEEDSymmetricCrypto)(invokeObjectFunc(new Object[]{(int)(AlgID), 
        Mode, CryptoProvider}));
      return result;
    }
  };
  /**
   * Same wrapper for targets that take (Class, byte[], mode, provider), used by the OID Create.
   */
  private static final class CreateByOidProc extends FpcBaseProcVarType
  {
    public CreateByOidProc(Object inst, String methodName, Class[] argTypes)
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
    public final TElSEEDSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, 
      TElCustomCryptoProvider CryptoProvider)
    {
      TElSEEDSymmetricCrypto result;
      result = (TElSEEDSymmetricCrypto)(invokeObjectFunc(new Object[]{AlgOID, Mode, 
        CryptoProvider}));
      return result;
    }
  };
  /**
   * Wrapper for targets that take (Class, mode, provider); its invoke passes two arguments.
   */
  private static final class CreateByModeProc extends FpcBaseProcVarType
  {
    public CreateByModeProc(Object inst, String methodName, Class[] argTypes)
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
    public final TElSEEDSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider 
      CryptoProvider)
    {
      TElSEEDSymmetricCrypto result;
      result = (TElSEEDSymmetricCrypto)(invokeObjectFunc(new Object[]{Mode, CryptoProvider}));
      return result;
    }
  };
  /**
   * Wrapper for targets that take (Class, int, mode, manager, provider), used by the
   * id-and-manager Create.
   */
  private static final class CreateByAlgIdManagerProc extends FpcBaseProcVarType
  {
    public CreateByAlgIdManagerProc(Object inst, String methodName, Class[] argTypes)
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
    public final TElSEEDSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, 
      TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElSEEDSymmetricCrypto result;
      result = (TElSEEDSymmetricCrypto)(invokeObjectFunc(new Object[]{(int)(AlgID), 
        Mode, Manager, CryptoProvider}));
      return result;
    }
  };
  /**
   * Wrapper for targets that take (Class, byte[], mode, manager, provider), used by the
   * OID-and-manager Create.
   */
  private static final class CreateByOidManagerProc extends FpcBaseProcVarType
  {
    public CreateByOidManagerProc(Object inst, String methodName, Class[] argTypes)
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
    public final TElSEEDSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode 
      Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElSEEDSymmetricCrypto result;
      result = (TElSEEDSymmetricCrypto)(invokeObjectFunc(new Object[]{AlgOID, Mode, 
        Manager, CryptoProvider}));
      return result;
    }
  };
  /**
   * Wrapper for targets that take (Class, mode, manager, provider), used by the mode-and-manager
   * Create.
   */
  private static final class CreateByModeManagerProc extends FpcBaseProcVarType
  {
    public CreateByModeManagerProc(Object inst, String methodName, Class[] argTypes)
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
    /**
     * Like the other invoke methods, it returns null unchanged and throws ClassCastException when
     * the target returns any other type.
     */
    public final TElSEEDSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager 
      Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElSEEDSymmetricCrypto result;
      result = (TElSEEDSymmetricCrypto)(invokeObjectFunc(new Object[]{Mode, Manager, 
        CryptoProvider}));
      return result;
    }
  };
}
