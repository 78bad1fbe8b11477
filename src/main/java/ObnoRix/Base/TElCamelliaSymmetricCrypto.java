/*
 * Camellia-named subclass of TElSymmetricCrypto that adds no cipher logic of its own. Its six
 * constructors hand the algorithm selector (a numeric ID, OID bytes, or none), the mode, an
 * optional provider manager and a provider to the superclass; the two forms without a selector
 * then set FAlgID to 28690. The static IsAlgorithmSupported and GetDefaultKeyAndBlockLengths
 * overloads pass straight through to the TElSymmetricCrypto methods of the same name. Each Create
 * builds a reflective handle on the Create__fpcvirtualclassmethod__ of the class c it receives,
 * invokes it and casts the result, using one private CreateProcVar class per argument shape.
 */
package ObnoRix.Base;

public class TElCamelliaSymmetricCrypto extends TElSymmetricCrypto
{
  /**
   * Runs once, when the class is first initialized and before any constructor or static method of
   * it runs, and calls the helper declared near the end of this class.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }


  /**
   * Nothing here checks or changes AlgID, so any validation of the ID is left to the
   * TElSymmetricCrypto constructor.
   */
  public TElCamelliaSymmetricCrypto(int  AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
	    super(AlgID, Mode, CryptoProvider);    
  }

  /**
   * The OID bytes reach the superclass as they are, with no null or length check in this class.
   */
  public TElCamelliaSymmetricCrypto(byte[]  AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
	    super(AlgOID, Mode, CryptoProvider);    
  }

  /**
   * Java runs super(Mode, CryptoProvider) to completion first, so code in the superclass
   * constructor runs before the assignment below and cannot see 28690 in FAlgID.
   */
  public TElCamelliaSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
	    super(Mode, CryptoProvider);
    // This overload and the manager form without an ID fix the algorithm ID; every other
    // constructor takes it from AlgID or AlgOID.
    FAlgID = 28690;
  }

  /**
   * Same as the (AlgID, Mode, CryptoProvider) form, but it also hands a provider manager to the
   * superclass.
   */
  public TElCamelliaSymmetricCrypto(int  AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
	    super(AlgID, Mode, Manager, CryptoProvider);    
  }

  /**
   * OID counterpart of the manager constructor above; AlgOID is passed on unchanged.
   */
  public TElCamelliaSymmetricCrypto(byte[]  AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
	    super(AlgOID, Mode, Manager, CryptoProvider);    
  }

  /**
   * Like the two-argument form, this one sets FAlgID after the superclass constructor has run.
   */
  public TElCamelliaSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
	    super(Mode, Manager, CryptoProvider);    
    FAlgID = 28690;
  }

  /**
   * Returns exactly what TElSymmetricCrypto answers for c, AlgID and CryptoProvider; the initial
   * false is always overwritten before the return.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
    return result;
  }

  /**
   * OID variant of the pass-through above; the byte array goes to the base method unchanged.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
    return result;
  }

  /**
   * The method returns void, so the lengths come back only through the Lens object passed in; this
   * class writes nothing into Lens itself.
   */
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
  }

  /**
   * Same as above, keyed by OID bytes instead of a numeric ID.
   */
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
  }

  /**
   * Manager-aware pass-through: c, AlgID, Manager and CryptoProvider reach the base method in the
   * same order.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
    return result;
  }

  /**
   * OID and manager variant; the base result is returned unchanged.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Fills Lens through the base method, also passing the provider manager.
   */
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * OID and manager variant of the length lookup; Lens is the only output.
   */
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * No-argument constructor with an implicit super(); unlike the two selector-less forms, it does
   * not set FAlgID to 28690.
   */
  public TElCamelliaSymmetricCrypto()
  {
  }

  /**
   * This is the target of the reflective lookup in the matching Create. Its leading Class
   * parameter lines up with the java.lang.Class entry at the head of that lookup's type list, and
   * the body builds a TElCamelliaSymmetricCrypto without consulting c.
   */
  public static TElCamelliaSymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int  AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElCamelliaSymmetricCrypto result;
    result = new TElCamelliaSymmetricCrypto(AlgID, Mode, CryptoProvider);
    return result;
  }

  /**
   * The method is looked up on c rather than on this class, so the returned object depends on what
   * that lookup finds. The cast in CreateProcVar1.invoke throws ClassCastException if the call
   * yields anything that is not a TElCamelliaSymmetricCrypto.
   */
  public static TElCamelliaSymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, int  AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElCamelliaSymmetricCrypto result = null;
    org.freepascal.rtl.FpcBaseProcVarType pv = null;
    // virtual class method: resolve Create__fpcvirtualclassmethod__ on the given class by reflection
    pv = new CreateProcVar1();
    // The handle bound to c, the method name and the type list is copied into pv by fpcDeepCopy,
    // and pv is the one invoked. Integer.TYPE stands for primitive int, which matches the int
    // AlgID parameter.
    new CreateProcVar1(c, "Create__fpcvirtualclassmethod__", new java.lang.Class[]{java.lang.Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
    // Only AlgID, Mode and CryptoProvider are passed here; the leading Class parameter of the
    // lookup is not among them.
    result = ((CreateProcVar1) pv).invoke( AlgID,  Mode,  CryptoProvider);
    return result;
  }

  /**
   * byte[] counterpart of the first factory; it builds the object through the OID constructor.
   */
  public static TElCamelliaSymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElCamelliaSymmetricCrypto result;
    result = new TElCamelliaSymmetricCrypto(AlgOID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Declares ClassNotFoundException because Class.forName is a checked call, although "[B" is the
   * standard JVM name for byte[].
   */
  public static TElCamelliaSymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    TElCamelliaSymmetricCrypto result = null;
    org.freepascal.rtl.FpcBaseProcVarType pv = null;
    pv = new CreateProcVar2();
    // Class.forName("[B") yields byte[].class, so this lookup matches the byte[] AlgOID overload
    // rather than the int one.
    new CreateProcVar2(c, "Create__fpcvirtualclassmethod__", new java.lang.Class[]{java.lang.Class.class, java.lang.Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
    result = ((CreateProcVar2) pv).invoke( AlgOID,  Mode,  CryptoProvider);
    return result;
  }

  /**
   * Factory for the selector-less constructor, so the object it returns has FAlgID set to 28690.
   */
  public static TElCamelliaSymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElCamelliaSymmetricCrypto result;
    result = new TElCamelliaSymmetricCrypto(Mode, CryptoProvider);
    return result;
  }

  /**
   * The three-entry type list (Class, mode, provider) keeps this lookup from matching the ID or
   * OID factories, which take four parameters.
   */
  public static TElCamelliaSymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElCamelliaSymmetricCrypto result = null;
    org.freepascal.rtl.FpcBaseProcVarType pv = null;
    pv = new CreateProcVar3();
    new CreateProcVar3(c, "Create__fpcvirtualclassmethod__", new java.lang.Class[]{java.lang.Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
    result = ((CreateProcVar3) pv).invoke( Mode,  CryptoProvider);
    return result;
  }

  /**
   * Factory for the (AlgID, Mode, Manager, CryptoProvider) constructor; c is not consulted.
   */
  public static TElCamelliaSymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int  AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElCamelliaSymmetricCrypto result;
    result = new TElCamelliaSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Five-entry lookup of Class, Integer.TYPE, mode, manager and provider; invoke then passes the
   * four values that follow the Class entry.
   */
  public static TElCamelliaSymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, int  AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElCamelliaSymmetricCrypto result = null;
    org.freepascal.rtl.FpcBaseProcVarType pv = null;
    pv = new CreateProcVar4();
    new CreateProcVar4(c, "Create__fpcvirtualclassmethod__", new java.lang.Class[]{java.lang.Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
    result = ((CreateProcVar4) pv).invoke( AlgID,  Mode,  Manager,  CryptoProvider);
    return result;
  }

  /**
   * OID and manager factory reached by the Create that follows.
   */
  public static TElCamelliaSymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElCamelliaSymmetricCrypto result;
    result = new TElCamelliaSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Like the other byte[] Create, it resolves "[B" through Class.forName and so declares
   * ClassNotFoundException.
   */
  public static TElCamelliaSymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    TElCamelliaSymmetricCrypto result = null;
    org.freepascal.rtl.FpcBaseProcVarType pv = null;
    pv = new CreateProcVar5();
    new CreateProcVar5(c, "Create__fpcvirtualclassmethod__", new java.lang.Class[]{java.lang.Class.class, java.lang.Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
    result = ((CreateProcVar5) pv).invoke( AlgOID,  Mode,  Manager,  CryptoProvider);
    return result;
  }

  /**
   * Selector-less manager factory; the object it builds ends with FAlgID set to 28690.
   */
  public static TElCamelliaSymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElCamelliaSymmetricCrypto result;
    result = new TElCamelliaSymmetricCrypto(Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Four-entry type list (Class, mode, manager, provider); the three values after Class go to
   * invoke.
   */
  public static TElCamelliaSymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElCamelliaSymmetricCrypto result = null;
    org.freepascal.rtl.FpcBaseProcVarType pv = null;
    pv = new CreateProcVar6();
    new CreateProcVar6(c, "Create__fpcvirtualclassmethod__", new java.lang.Class[]{java.lang.Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
    result = ((CreateProcVar6) pv).invoke( Mode,  Manager,  CryptoProvider);
    return result;
  }

  /**
   * Plain-named counterparts of the helpers above; each forwards unchanged to the
   * TElSymmetricCrypto method of the same name, passing c through.
   */
  protected static boolean IsAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, CryptoProvider);
    return result;
  }

  /**
   * Declares ClassNotFoundException, so callers of this byte[] overload must catch or declare it.
   */
  protected static boolean IsAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    boolean result = false;
    result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, CryptoProvider);
    return result;
  }

  /**
   * Int-keyed length defaults, delivered through Lens.
   */
  protected static void GetDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
  }

  /**
   * OID-keyed length defaults; declares ClassNotFoundException, like the other byte[] overloads in
   * this group.
   */
  protected static void GetDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
  }

  /**
   * Adds the provider manager to the int-keyed support check.
   */
  protected static boolean IsAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Adds the provider manager to the OID-keyed support check.
   */
  protected static boolean IsAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    boolean result = false;
    result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Int-keyed lengths with a manager; the results land in Lens.
   */
  protected static void GetDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * OID-keyed lengths with a manager; the results land in Lens.
   */
  protected static void GetDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws java.lang.ClassNotFoundException
  {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Called from the static initializer; its body in this class is empty.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Typed handle for the (Class, int, mode, provider) factory; invoke packs its arguments into an
   * Object[] for invokeObjectFunc and casts what comes back.
   */
  private static final class CreateProcVar1 extends org.freepascal.rtl.FpcBaseProcVarType
  {
    /**
     * Create passes the class c as inst, along with the factory's name and its parameter types.
     */
    public CreateProcVar1(java.lang.Object inst, java.lang.String methodName, java.lang.Class<?>[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    /**
     * Wraps an existing TMethod instead of looking a method up by name.
     */
    public CreateProcVar1(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    /**
     * Empty handle, used as the destination of fpcDeepCopy in Create.
     */
    public CreateProcVar1()
    {
    }

    /**
     * AlgID is autoboxed to Integer when placed in the argument array.
     */
    public final TElCamelliaSymmetricCrypto invoke(int  AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElCamelliaSymmetricCrypto result = null;
      result = (TElCamelliaSymmetricCrypto) invokeObjectFunc(new java.lang.Object[] { AlgID,  Mode,  CryptoProvider});
      return result;
    }

  }

  /**
   * Handle for the byte[] OID factory without a manager.
   */
  private static final class CreateProcVar2 extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateProcVar2(java.lang.Object inst, java.lang.String methodName, java.lang.Class<?>[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateProcVar2(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateProcVar2()
    {
    }

    /**
     * AlgOID goes into the Object[] as a single element, not spread into its bytes.
     */
    public final TElCamelliaSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElCamelliaSymmetricCrypto result = null;
      result = (TElCamelliaSymmetricCrypto) invokeObjectFunc(new java.lang.Object[] { AlgOID,  Mode,  CryptoProvider});
      return result;
    }

  }

  /**
   * Handle for the selector-less factory that takes a mode and a provider.
   */
  private static final class CreateProcVar3 extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateProcVar3(java.lang.Object inst, java.lang.String methodName, java.lang.Class<?>[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateProcVar3(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateProcVar3()
    {
    }

    /**
     * Passes exactly two values, Mode and CryptoProvider.
     */
    public final TElCamelliaSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElCamelliaSymmetricCrypto result = null;
      result = (TElCamelliaSymmetricCrypto) invokeObjectFunc(new java.lang.Object[] { Mode,  CryptoProvider});
      return result;
    }

  }

  /**
   * Handle for the int-keyed factory that also takes a manager.
   */
  private static final class CreateProcVar4 extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateProcVar4(java.lang.Object inst, java.lang.String methodName, java.lang.Class<?>[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateProcVar4(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateProcVar4()
    {
    }

    /**
     * The four values follow the order of the Create parameters after c; AlgID is boxed.
     */
    public final TElCamelliaSymmetricCrypto invoke(int  AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElCamelliaSymmetricCrypto result = null;
      result = (TElCamelliaSymmetricCrypto) invokeObjectFunc(new java.lang.Object[] { AlgID,  Mode,  Manager,  CryptoProvider});
      return result;
    }

  }

  /**
   * Handle for the OID-keyed factory that also takes a manager.
   */
  private static final class CreateProcVar5 extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateProcVar5(java.lang.Object inst, java.lang.String methodName, java.lang.Class<?>[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateProcVar5(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateProcVar5()
    {
    }

    /**
     * The byte array stays one element of the Object[].
     */
    public final TElCamelliaSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElCamelliaSymmetricCrypto result = null;
      result = (TElCamelliaSymmetricCrypto) invokeObjectFunc(new java.lang.Object[] { AlgOID,  Mode,  Manager,  CryptoProvider});
      return result;
    }

  }

  /**
   * Handle for the selector-less factory that also takes a manager.
   */
  private static final class CreateProcVar6 extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateProcVar6(java.lang.Object inst, java.lang.String methodName, java.lang.Class<?>[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateProcVar6(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateProcVar6()
    {
    }

    /**
     * Mode, Manager and CryptoProvider are passed in that order, and the result is cast to
     * TElCamelliaSymmetricCrypto.
     */
    public final TElCamelliaSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElCamelliaSymmetricCrypto result = null;
      result = (TElCamelliaSymmetricCrypto) invokeObjectFunc(new java.lang.Object[] { Mode,  Manager,  CryptoProvider});
      return result;
    }

  }

}
