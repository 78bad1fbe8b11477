/*
 * Provides an AES-named subclass of TElSymmetricCrypto whose instances come from six constructor
 * overloads or from the static Create methods. Each Create builds an FpcBaseProcVarType wrapper.
 * The wrapper gets the class argument c as its instance, the name Create__fpcvirtualclassmethod__
 * and that overload's parameter types, and Create invokes it with the remaining arguments. When
 * resolved on this class, that overload calls the constructor with the same argument shape. The
 * two mode-only constructors set FAlgID to 28677 once the base constructor returns. The
 * IsAlgorithmSupported and GetDefaultKeyAndBlockLengths overloads hand their arguments unchanged
 * to the TElSymmetricCrypto versions.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * AES subclass of TElSymmetricCrypto. Its own code only fixes the default algorithm ID in the
 * mode-only constructors; every other behaviour is inherited or forwarded to the base class.
 */
public class TElAESSymmetricCrypto extends TElSymmetricCrypto {
  static {
    // Runs once, when the JVM initializes the class, so it runs before any constructor or static
    // method of this class.
    fpc_init_typed_consts_helper();
  }

  /**
   * The caller's AlgID goes straight to the base constructor and nothing overwrites it afterwards,
   * so the 28677 default applies only to the mode-only constructors.
   */
  public TElAESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    super(AlgID, Mode, CryptoProvider);
  }

  /**
   * The OID array is passed to the base constructor as is; this constructor neither checks nor
   * copies it.
   */
  public TElAESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    super(AlgOID, Mode, CryptoProvider);
  }

  public TElAESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    super(Mode, CryptoProvider);
    // Both mode-only constructors assign FAlgID, and do so after super returns, so 28677 replaces
    // whatever the base constructor set.
    FAlgID = 28677;
  }

  /**
   * Manager is only forwarded to the base constructor; nothing in this class reads it.
   */
  public TElAESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    super(AlgID, Mode, Manager, CryptoProvider);
  }

  public TElAESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    super(AlgOID, Mode, Manager, CryptoProvider);
  }

  /**
   * Takes no identifier, so the algorithm ID comes only from the assignment below, as in the
   * provider-only mode constructor.
   */
  public TElAESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    super(Mode, Manager, CryptoProvider);
    FAlgID = 28677;
  }

  /**
   * Java static methods are hidden, not overridden, so code that names TElSymmetricCrypto directly
   * calls the base version, not this one. This version passes c through unchanged, so the base
   * method sees the caller's class argument.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider) {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
    return result;
  }

  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
    return result;
  }

  /**
   * Returns void, so any result reaches the caller only through Lens, via the base call.
   */
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
  }

  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
  }

  /**
   * Manager variant of the ID check; it returns exactly what the base method returns.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
    return result;
  }

  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Like the other length overloads, it adds nothing beyond forwarding Lens, Manager and
   * CryptoProvider.
   */
  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
  }

  protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Unlike the mode-only constructors, this one assigns no FAlgID, so the field keeps whatever the
   * base no-arg constructor leaves in it.
   */
  public TElAESSymmetricCrypto() {
  }

  /**
   * Dispatch target for the matching Create: it ignores c and always builds a
   * TElAESSymmetricCrypto with the caller's AlgID.
   */
  public static TElAESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    TElAESSymmetricCrypto result;
    result = new TElAESSymmetricCrypto(AlgID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Example: Create(TElAESSymmetricCrypto.class, id, mode, provider) builds a CreateByIdProc for
   * c. The proc names this class's int-ID Create__fpcvirtualclassmethod__, and invoke sends {id,
   * mode, provider}. The result is a new instance whose FAlgID comes from id.
   */
  public static TElAESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    TElAESSymmetricCrypto result;
    CreateByIdProc proc;
    proc = new CreateByIdProc();
    (new CreateByIdProc(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).fpcDeepCopy(proc);
    // A null result passes through the cast in invoke unchanged; a target that returns a different
    // TElSymmetricCrypto subclass would make that cast throw ClassCastException.
    result = proc.invoke(AlgID, Mode, CryptoProvider);
    return result;
  }

  public static TElAESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    TElAESSymmetricCrypto result;
    result = new TElAESSymmetricCrypto(AlgOID, Mode, CryptoProvider);
    return result;
  }

  /**
   * The checked ClassNotFoundException is declared because Class.forName is called below, even
   * though the name it is given denotes a primitive array class.
   */
  public static TElAESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    TElAESSymmetricCrypto result;
    CreateByOidProc proc;
    proc = new CreateByOidProc();
    (new CreateByOidProc(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).fpcDeepCopy(proc);
    result = proc.invoke(AlgOID, Mode, CryptoProvider);
    return result;
  }

  public static TElAESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    TElAESSymmetricCrypto result;
    result = new TElAESSymmetricCrypto(Mode, CryptoProvider);
    return result;
  }

  /**
   * Example: Create(TElAESSymmetricCrypto.class, mode, provider) sends {mode, provider} to the
   * mode-only overload. That overload calls the two-argument constructor, so the instance ends up
   * with FAlgID 28677 whatever the base constructor set.
   */
  public static TElAESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    TElAESSymmetricCrypto result;
    CreateByModeProc proc;
    proc = new CreateByModeProc();
    (new CreateByModeProc(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).fpcDeepCopy(proc);
    result = proc.invoke(Mode, CryptoProvider);
    return result;
  }

  public static TElAESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElAESSymmetricCrypto result;
    result = new TElAESSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Same dispatch as the int-ID Create, with Manager added both to the parameter-type list and to
   * the invoke arguments, in that order.
   */
  public static TElAESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElAESSymmetricCrypto result;
    CreateByIdManagerProc proc;
    proc = new CreateByIdManagerProc();
    (new CreateByIdManagerProc(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(proc);
    result = proc.invoke(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  public static TElAESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElAESSymmetricCrypto result;
    result = new TElAESSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Combines the OID type lookup through "[B" with the Manager argument, so it shares the
   * ClassNotFoundException declaration of the other OID Create.
   */
  public static TElAESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    TElAESSymmetricCrypto result;
    CreateByOidManagerProc proc;
    proc = new CreateByOidManagerProc();
    (new CreateByOidManagerProc(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(proc);
    result = proc.invoke(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Target of the dispatch below; like the other targets it ignores c.
   */
  public static TElAESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElAESSymmetricCrypto result;
    result = new TElAESSymmetricCrypto(Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Manager variant of the mode-only dispatch. Its target constructor sets FAlgID, like the
   * provider-only mode constructor.
   */
  public static TElAESSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElAESSymmetricCrypto result;
    CreateByModeManagerProc proc;
    proc = new CreateByModeManagerProc();
    (new CreateByModeManagerProc(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(proc);
    result = proc.invoke(Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Plain-named counterpart of the __fpcvirtualclassmethod__ overload above; it calls the base
   * method of the same plain name, not the virtual-class form.
   */
  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider) {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, CryptoProvider);
    return result;
  }

  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, CryptoProvider);
    return result;
  }

  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
  }

  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
  }

  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
    return result;
  }

  protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    boolean result;
    result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
    return result;
  }

  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
  }

  protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
    TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
  }

  public static void fpc_init_typed_consts_helper() {
  }

  /**
   * Typed wrapper over FpcBaseProcVarType: its invoke fixes the argument count and order for the
   * int-ID Create call and casts the untyped result back.
   */
  private static final class CreateByIdProc extends FpcBaseProcVarType {
    
    public CreateByIdProc(Object inst, String methodName, Class[] argTypes) {
      super(inst,methodName,argTypes);
    }
    
    /**
     * Builds the wrapper from an existing TMethod instead of from an instance, method name and
     * parameter types; the Create methods in this class do not use this form.
     */
    public CreateByIdProc(TMethod meth) {
      super(meth);
    }
    
    /**
     * Empty form that Create uses as the destination of fpcDeepCopy.
     */
    public CreateByIdProc() {
    }

    public final TElAESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      TElAESSymmetricCrypto result;
      // AlgID is boxed into an Integer because the argument array is Object[], while the
      // parameter-type list declares int.class.
      result = (TElAESSymmetricCrypto)invokeObjectFunc(new Object[] {Integer.valueOf(AlgID), Mode, CryptoProvider});
      return result;
    }
  }

  private static final class CreateByOidProc extends FpcBaseProcVarType {
    
    public CreateByOidProc(Object inst, String methodName, Class[] argTypes) {
      super(inst,methodName,argTypes);
    }
    
    public CreateByOidProc(TMethod meth) {
      super(meth);
    }
    
    public CreateByOidProc() {
    }

    public final TElAESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      TElAESSymmetricCrypto result;
      // A byte[] cannot be taken as an Object[], so AlgOID stays a single element of the argument
      // array and is not spread into separate arguments.
      result = (TElAESSymmetricCrypto)invokeObjectFunc(new Object[] {AlgOID, Mode, CryptoProvider});
      return result;
    }
  }

  private static final class CreateByModeProc extends FpcBaseProcVarType {
    
    public CreateByModeProc(Object inst, String methodName, Class[] argTypes) {
      super(inst,methodName,argTypes);
    }
    
    public CreateByModeProc(TMethod meth) {
      super(meth);
    }
    
    public CreateByModeProc() {
    }

    public final TElAESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      TElAESSymmetricCrypto result;
      // Two-element array: the mode-only target gets no identifier, which is why its constructor
      // supplies FAlgID itself.
      result = (TElAESSymmetricCrypto)invokeObjectFunc(new Object[] {Mode, CryptoProvider});
      return result;
    }
  }

  private static final class CreateByIdManagerProc extends FpcBaseProcVarType {
    
    public CreateByIdManagerProc(Object inst, String methodName, Class[] argTypes) {
      super(inst,methodName,argTypes);
    }
    
    public CreateByIdManagerProc(TMethod meth) {
      super(meth);
    }
    
    public CreateByIdManagerProc() {
    }

    public final TElAESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TElAESSymmetricCrypto result;
      // Argument order must match the declared types in CreateByIdManagerProc's caller: boxed ID,
      // mode, manager, provider.
      result = (TElAESSymmetricCrypto)invokeObjectFunc(new Object[] {Integer.valueOf(AlgID), Mode, Manager, CryptoProvider});
      return result;
    }
  }

  private static final class CreateByOidManagerProc extends FpcBaseProcVarType {
    
    public CreateByOidManagerProc(Object inst, String methodName, Class[] argTypes) {
      super(inst,methodName,argTypes);
    }
    
    public CreateByOidManagerProc(TMethod meth) {
      super(meth);
    }
    
    public CreateByOidManagerProc() {
    }

    public final TElAESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TElAESSymmetricCrypto result;
      // Same layout as the OID call, with Manager placed before CryptoProvider to match the
      // "[B"-based parameter-type list.
      result = (TElAESSymmetricCrypto)invokeObjectFunc(new Object[] {AlgOID, Mode, Manager, CryptoProvider});
      return result;
    }
  }

  private static final class CreateByModeManagerProc extends FpcBaseProcVarType {
    
    public CreateByModeManagerProc(Object inst, String methodName, Class[] argTypes) {
      super(inst,methodName,argTypes);
    }
    
    public CreateByModeManagerProc(TMethod meth) {
      super(meth);
    }
    
    public CreateByModeManagerProc() {
    }

    public final TElAESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TElAESSymmetricCrypto result;
      // Three arguments, matching the three types after Class.class in the list built by the
      // Manager mode-only Create.
      result = (TElAESSymmetricCrypto)invokeObjectFunc(new Object[] {Mode, Manager, CryptoProvider});
      return result;
    }
  }
}
