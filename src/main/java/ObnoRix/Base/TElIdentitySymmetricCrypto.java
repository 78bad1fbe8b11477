/*
 * Provides a symmetric-crypto class whose constructors without a Manager argument always select
 * one fixed algorithm number and a null provider, whatever they are asked for. The constructors
 * that take a Manager pass every argument to TElSymmetricCrypto unchanged. Each Create overload
 * builds a proc-var object bound to a class, the method name "Create__fpcvirtualclassmethod__" and
 * a parameter-type list, copies it into an empty proc var, and invokes that copy with the
 * remaining arguments. The matching Create__fpcvirtualclassmethod__ overloads just call the
 * constructor with the same arguments. The IsAlgorithmSupported and GetDefaultKeyAndBlockLengths
 * overloads all forward to TElSymmetricCrypto, passing the caller's class along.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * No instance methods are declared here, so all processing behaviour is inherited from
 * TElSymmetricCrypto and only the arguments given to its constructor differ.
 */
public class TElIdentitySymmetricCrypto extends TElSymmetricCrypto {

	static {
		// Runs once when the class is initialized, before any constructor or static method of this
		// class can run.
		fpc_init_typed_consts_helper();
	}

	// The identity algorithm is always used, whatever algorithm or provider is requested.
	public TElIdentitySymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(28682, Mode, null);
	}

	/**
	 * AlgOID is never read, so a null, empty or unrelated OID yields the same object as any other
	 * value.
	 */
	public TElIdentitySymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProvider CryptoProvider) {
		super(28682, Mode, null);
	}

	/**
	 * With no algorithm argument at all, this form still fixes the same algorithm number and a
	 * null provider, so it behaves like the two constructors above.
	 */
	public TElIdentitySymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(28682, Mode, null);
	}

	public TElIdentitySymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		// Unlike the forms without a Manager, AlgID, Manager and CryptoProvider all reach the base
		// constructor as given, so the algorithm used here is whatever AlgID names.
		super(AlgID, Mode, Manager, CryptoProvider);
	}

	public TElIdentitySymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		// The OID is forwarded unchanged, so the base constructor decides which algorithm it
		// names.
		super(AlgOID, Mode, Manager, CryptoProvider);
	}

	public TElIdentitySymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager,
			TElCustomCryptoProvider CryptoProvider) {
		// All three arguments go to the base constructor unchanged; no algorithm number is fixed
		// here.
		super(Mode, Manager, CryptoProvider);
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c, int AlgID,
			TElCustomCryptoProvider CryptoProvider) {
		// Pure delegation: c is passed on unchanged, so the base version receives the caller's
		// class rather than this one, and its answer is returned as is.
		final boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c,AlgID, CryptoProvider);
		return result;
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c, byte[] AlgOID,
			TElCustomCryptoProvider CryptoProvider) {
		final boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c,AlgOID, CryptoProvider);
		return result;
	}

	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c, int AlgID,
			TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
		// Lens is handed to the base version unchanged; any values it holds afterwards are set
		// there, not here.
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c,AlgID, Lens, CryptoProvider);
	}

	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c, byte[] OID,
			TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c,OID, Lens, CryptoProvider);
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c, int AlgID,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		// Same delegation as the overloads without a Manager, with Manager also passed through.
		final boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c,AlgID, Manager, CryptoProvider);
		return result;
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c, byte[] AlgOID,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		final boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c,AlgOID, Manager, CryptoProvider);
		return result;
	}

	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c, int AlgID,
			TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager,
			TElCustomCryptoProvider CryptoProvider) {
		// Lens, Manager and CryptoProvider all reach the base version unchanged.
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c,AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c, byte[] OID,
			TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager,
			TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c,OID, Lens, Manager, CryptoProvider);
	}

	/**
	 * Does no work itself; Java runs the superclass no-argument constructor implicitly.
	 */
	public TElIdentitySymmetricCrypto() {
	}

	/**
	 * Wraps a call target that takes an int ID, a mode and a provider. The no-argument constructor
	 * makes the empty object that Create copies into, and the other two constructors bind it to a
	 * target.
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
		public final TElIdentitySymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode,
				TElCustomCryptoProvider CryptoProvider) {
			final Object[] args = new Object[3];
			// AlgID is autoboxed to an Integer so it can travel in the Object array; the order of
			// the array must match the target's parameter order after the class argument.
			args[0] = AlgID;
			args[1] = Mode;
			args[2] = CryptoProvider;
			// The cast throws ClassCastException if the invoked target returns an object that is
			// not a TElIdentitySymmetricCrypto, and passes a null result through unchanged.
			final TElIdentitySymmetricCrypto result = (TElIdentitySymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * The caller's class c is not used. Because the constructor it calls ignores AlgID and
	 * CryptoProvider, a request for AlgID 5 with any provider still gives an object with the fixed
	 * algorithm number and a null provider.
	 */
	public static TElIdentitySymmetricCrypto Create__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c,int AlgID, TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProvider CryptoProvider) {
		final TElIdentitySymmetricCrypto result = new TElIdentitySymmetricCrypto(AlgID, Mode,
				CryptoProvider);
		return result;
	}

	// Dispatches to the Create__fpcvirtualclassmethod__ of the given class by reflection.
	public static TElIdentitySymmetricCrypto Create(final Class<? extends TElSymmetricCrypto> c,int AlgID, TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProvider CryptoProvider) {
		// Starts empty; it receives the bound target through fpcDeepCopy below and is the object
		// actually invoked.
		final CreateByIdProcVar procVar = new CreateByIdProcVar();
		// The list has four entries because the target overload takes the class first, then the
		// three arguments; types is only an alias, so filling types fills argTypes.
		final Class[] argTypes = new Class[4];
		final Class[] types = argTypes;
		{
			// The class parameter must come first and the rest must follow in the target's
			// declared order, or the list describes a different signature.
			types[0] = Class.class;
		}
		{
			types[1] = int.class;
		}
		{
			types[2] = TSBSymmetricCryptoMode.class;
		}
		{
			types[3] = TElCustomCryptoProvider.class;
		}
		((CreateByIdProcVar) new CreateByIdProcVar(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
		// Only the three non-class arguments are packed here, for example (5, Mode, p) becomes the
		// array {5, Mode, p}; the result is returned without further checks.
		final TElIdentitySymmetricCrypto result = procVar.invoke(AlgID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Same shape as the ID-based wrapper, but it carries a byte array in place of the int ID.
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
		public final TElIdentitySymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode,
				TElCustomCryptoProvider CryptoProvider) {
			final Object[] args = new Object[3];
			args[0] = AlgOID;
			args[1] = Mode;
			args[2] = CryptoProvider;
			final TElIdentitySymmetricCrypto result = (TElIdentitySymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * AlgOID reaches only the constructor that ignores it, so any OID gives the fixed algorithm.
	 */
	public static TElIdentitySymmetricCrypto Create__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c,byte[] AlgOID, TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProvider CryptoProvider) {
		final TElIdentitySymmetricCrypto result = new TElIdentitySymmetricCrypto(AlgOID, Mode,
				CryptoProvider);
		return result;
	}

	/**
	 * Builds the same kind of bound call as the ID-based Create, but the type list names byte[] in
	 * second place. The throws clause declares ClassNotFoundException, so callers must handle it
	 * even though no line here throws it directly.
	 */
	public static TElIdentitySymmetricCrypto Create(final Class<? extends TElSymmetricCrypto> c,byte[] AlgOID, TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		final CreateByOidProcVar procVar = new CreateByOidProcVar();
		final Class[] argTypes = new Class[4];
		final Class[] types = argTypes;
		{
			types[0] = Class.class;
		}
		{
			types[1] = byte[].class;
		}
		{
			types[2] = TSBSymmetricCryptoMode.class;
		}
		{
			types[3] = TElCustomCryptoProvider.class;
		}
		((CreateByOidProcVar) new CreateByOidProcVar(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
		final TElIdentitySymmetricCrypto result = procVar.invoke(AlgOID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Wraps a target that takes only a mode and a provider, so invoke packs two values.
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
		public final TElIdentitySymmetricCrypto invoke(TSBSymmetricCryptoMode Mode,
				TElCustomCryptoProvider CryptoProvider) {
			final Object[] args = new Object[2];
			args[0] = Mode;
			args[1] = CryptoProvider;
			final TElIdentitySymmetricCrypto result = (TElIdentitySymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * The constructor this calls also fixes the algorithm and a null provider.
	 */
	public static TElIdentitySymmetricCrypto Create__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c,TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProvider CryptoProvider) {
		final TElIdentitySymmetricCrypto result = new TElIdentitySymmetricCrypto(Mode,
				CryptoProvider);
		return result;
	}

	public static TElIdentitySymmetricCrypto Create(final Class<? extends TElSymmetricCrypto> c,TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProvider CryptoProvider) {
		final CreateByModeProcVar procVar = new CreateByModeProcVar();
		// Three entries: the class, then the mode and provider types in that order.
		final Class[] argTypes = new Class[3];
		final Class[] types = argTypes;
		{
			types[0] = Class.class;
		}
		{
			types[1] = TSBSymmetricCryptoMode.class;
		}
		{
			types[2] = TElCustomCryptoProvider.class;
		}
		((CreateByModeProcVar) new CreateByModeProcVar(c, "Create__fpcvirtualclassmethod__",
				argTypes)).fpcDeepCopy(procVar);
		// The mode and provider go into a two-element array, one entry fewer than the type list,
		// because the type list also names the class parameter.
		final TElIdentitySymmetricCrypto result = procVar.invoke(Mode, CryptoProvider);
		return result;
	}

	/**
	 * Four-value wrapper for the ID-plus-Manager target: ID, mode, manager, provider, in that
	 * order.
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
		public final TElIdentitySymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode,
				TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
			final Object[] args = new Object[4];
			args[0] = AlgID;
			args[1] = Mode;
			args[2] = Manager;
			args[3] = CryptoProvider;
			final TElIdentitySymmetricCrypto result = (TElIdentitySymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * Unlike the provider-only factory, this path keeps AlgID because the Manager constructor
	 * forwards it.
	 */
	public static TElIdentitySymmetricCrypto Create__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c,int AlgID, TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		final TElIdentitySymmetricCrypto result = new TElIdentitySymmetricCrypto(AlgID, Mode,
				Manager, CryptoProvider);
		return result;
	}

	public static TElIdentitySymmetricCrypto Create(final Class<? extends TElSymmetricCrypto> c,int AlgID, TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		final CreateByIdManagerProcVar procVar = new CreateByIdManagerProcVar();
		// Five entries: the class, int, mode, manager and provider, in the target's parameter
		// order.
		final Class[] argTypes = new Class[5];
		final Class[] types = argTypes;
		{
			types[0] = Class.class;
		}
		{
			types[1] = int.class;
		}
		{
			types[2] = TSBSymmetricCryptoMode.class;
		}
		{
			types[3] = TElCustomCryptoProviderManager.class;
		}
		{
			types[4] = TElCustomCryptoProvider.class;
		}
		((CreateByIdManagerProcVar) new CreateByIdManagerProcVar(c, "Create__fpcvirtualclassmethod__",
				argTypes)).fpcDeepCopy(procVar);
		// AlgID, Mode, Manager and CryptoProvider are packed in the same order as the type list
		// after its first entry.
		final TElIdentitySymmetricCrypto result = procVar.invoke(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Four-value wrapper for the OID-plus-Manager target.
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
		public final TElIdentitySymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode,
				TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
			final Object[] args = new Object[4];
			args[0] = AlgOID;
			args[1] = Mode;
			args[2] = Manager;
			args[3] = CryptoProvider;
			final TElIdentitySymmetricCrypto result = (TElIdentitySymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * The OID is passed through to the base constructor, so it selects the algorithm here.
	 */
	public static TElIdentitySymmetricCrypto Create__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c,byte[] AlgOID, TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		final TElIdentitySymmetricCrypto result = new TElIdentitySymmetricCrypto(AlgOID, Mode,
				Manager, CryptoProvider);
		return result;
	}

	/**
	 * Declares ClassNotFoundException like the other OID-based Create, so callers must handle it.
	 */
	public static TElIdentitySymmetricCrypto Create(final Class<? extends TElSymmetricCrypto> c,byte[] AlgOID, TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
			throws ClassNotFoundException {
		final CreateByOidManagerProcVar procVar = new CreateByOidManagerProcVar();
		final Class[] argTypes = new Class[5];
		final Class[] types = argTypes;
		{
			types[0] = Class.class;
		}
		{
			types[1] = byte[].class;
		}
		{
			types[2] = TSBSymmetricCryptoMode.class;
		}
		{
			types[3] = TElCustomCryptoProviderManager.class;
		}
		{
			types[4] = TElCustomCryptoProvider.class;
		}
		((CreateByOidManagerProcVar) new CreateByOidManagerProcVar(c, "Create__fpcvirtualclassmethod__",
				argTypes)).fpcDeepCopy(procVar);
		final TElIdentitySymmetricCrypto result = procVar.invoke(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Three-value wrapper for the mode-plus-Manager target.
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
		public final TElIdentitySymmetricCrypto invoke(TSBSymmetricCryptoMode Mode,
				TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
			final Object[] args = new Object[3];
			args[0] = Mode;
			args[1] = Manager;
			args[2] = CryptoProvider;
			final TElIdentitySymmetricCrypto result = (TElIdentitySymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * All three arguments reach the base constructor unchanged.
	 */
	public static TElIdentitySymmetricCrypto Create__fpcvirtualclassmethod__(final Class<? extends TElSymmetricCrypto> c,TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		final TElIdentitySymmetricCrypto result = new TElIdentitySymmetricCrypto(Mode, Manager,
				CryptoProvider);
		return result;
	}

	public static TElIdentitySymmetricCrypto Create(final Class<? extends TElSymmetricCrypto> c,TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		final CreateByModeManagerProcVar procVar = new CreateByModeManagerProcVar();
		// Four entries: the class, mode, manager and provider.
		final Class[] argTypes = new Class[4];
		final Class[] types = argTypes;
		{
			types[0] = Class.class;
		}
		{
			types[1] = TSBSymmetricCryptoMode.class;
		}
		{
			types[2] = TElCustomCryptoProviderManager.class;
		}
		{
			types[3] = TElCustomCryptoProvider.class;
		}
		((CreateByModeManagerProcVar) new CreateByModeManagerProcVar(c, "Create__fpcvirtualclassmethod__",
				argTypes)).fpcDeepCopy(procVar);
		final TElIdentitySymmetricCrypto result = procVar.invoke(Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Java static methods are hidden, not overridden, so this version runs only when the call site
	 * names this class; it simply forwards to the base version with the same c.
	 */
	protected static boolean IsAlgorithmSupported(final Class<? extends TElSymmetricCrypto> c, int AlgID,
			TElCustomCryptoProvider CryptoProvider) {
		final boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, CryptoProvider);
		return result;
	}

	/**
	 * The OID forms declare ClassNotFoundException, so callers must catch or declare it.
	 */
	protected static boolean IsAlgorithmSupported(final Class<? extends TElSymmetricCrypto> c, byte[] AlgOID,
			TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		final boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, CryptoProvider);
		return result;
	}

	protected static void GetDefaultKeyAndBlockLengths(final Class<? extends TElSymmetricCrypto> c, int AlgID,
			TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
		// Any values placed in Lens come from the base version; nothing is adjusted here.
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
	}

	protected static void GetDefaultKeyAndBlockLengths(final Class<? extends TElSymmetricCrypto> c, byte[] OID,
			TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
	}

	protected static boolean IsAlgorithmSupported(final Class<? extends TElSymmetricCrypto> c, int AlgID,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		// Forwards with Manager included and returns the base result unchanged.
		final boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
		return result;
	}

	protected static boolean IsAlgorithmSupported(final Class<? extends TElSymmetricCrypto> c, byte[] AlgOID,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
			throws ClassNotFoundException {
		final boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
		return result;
	}

	protected static void GetDefaultKeyAndBlockLengths(final Class<? extends TElSymmetricCrypto> c, int AlgID,
			TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager,
			TElCustomCryptoProvider CryptoProvider) {
		// Lens, Manager and CryptoProvider all pass through untouched.
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void GetDefaultKeyAndBlockLengths(final Class<? extends TElSymmetricCrypto> c, byte[] OID,
			TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager,
			TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
	}

	/**
	 * The body is empty, so the call from the static initializer changes no state.
	 */
	public static void fpc_init_typed_consts_helper() {}
}
