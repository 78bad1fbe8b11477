/*
 * Subclasses the symmetric crypto base with one extra setting, a keystream skip count that Init
 * clears to zero. Construction, encryption and decryption setup, and the static support and
 * key-length queries are all passed straight to TElSymmetricCrypto. The two Mode-based
 * constructors are the only ones that add a step: both assign the algorithm identifier, and the
 * one without a manager also forces the default mode. Each Create overload binds a wrapper to the
 * class argument and the name Create__fpcvirtualclassmethod__, copies it into a fresh wrapper, and
 * calls invoke. The matching Create__fpcvirtualclassmethod__ overload then calls the constructor
 * that takes the same arguments.
 */
package ObnoRix.Base;

public class TElRC4SymmetricCrypto extends TElSymmetricCrypto {

/**
 * Per-instance skip count, written by SetSkipKeystreamBytes and cleared by Init; in this class it
 * is read only by GetSkipKeystreamBytes.
 */
int FSkipKeystreamBytes;

/**
 * Returns the stored count as it stands, which is 0 after Init until the setter is called.
 */
public final int GetSkipKeystreamBytes() {
	int result;
	result = FSkipKeystreamBytes;
	return result;
}

/**
 * Stores any int without a check, including zero or negative values, and keeps it until the next
 * call here or to Init.
 */
public final void SetSkipKeystreamBytes(int Value) {
	FSkipKeystreamBytes = Value;
}

/**
 * Base initialization runs first and the count is cleared afterwards, so any value set before a
 * call to Init reads back as 0 after it.
 */
protected void Init() {
	super.Init();
	FSkipKeystreamBytes = 0;
}

/**
 * Hands the caller's identifier and mode to the base unchanged; no identifier is forced here.
 */
public TElRC4SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
	super(AlgID, Mode, CryptoProvider);
}

/**
 * Same pass-through, with the algorithm named by an OID byte array.
 */
public TElRC4SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
	super(AlgOID, Mode, CryptoProvider);
}

/**
 * Both assignments run after the base constructor returns, so they replace what it stored: a call
 * with a non-default Mode still leaves FMode equal to cmDefault, and the Mode argument reaches
 * only the base.
 */
public TElRC4SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
	super(Mode, CryptoProvider);
	// RC4 algorithm identifier
	FAlgID = 28673;
	FMode = TSBSymmetricCryptoMode.cmDefault;
}

/**
 * Pass-through that also hands the provider manager to the base.
 */
public TElRC4SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
	super(AlgID, Mode, Manager, CryptoProvider);
}

/**
 * OID pass-through with a manager; nothing is overridden.
 */
public TElRC4SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
	super(AlgOID, Mode, Manager, CryptoProvider);
}

/**
 * Like the Mode constructor without a manager, this form sets the RC4 algorithm identifier; the
 * mode stays as the base constructor sets it.
 */
public TElRC4SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
	super(Mode, Manager, CryptoProvider);
	// Assigned after super returns so it replaces any identifier the base constructor stored.
	FAlgID = 28673;
}

/**
 * Adds no step to the base; the skip count is not consulted here.
 */
public void InitializeEncryption() {
	super.InitializeEncryption();
}

/**
 * Mirrors InitializeEncryption and likewise only calls the base.
 */
public void InitializeDecryption() {
	super.InitializeDecryption();
}

/**
 * This and the static overloads after it forward c and every other argument unchanged to the
 * TElSymmetricCrypto method with the same name and signature, so each answer for this class is
 * whatever the base gives for c.
 */
protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider) {
	boolean result;
	result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
	return result;
}

protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) {
	boolean result;
	result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
	return result;
}

/**
 * Fills the caller's Lens object in place through the base call; nothing is returned.
 */
protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
	TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
}

protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
	TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
}

protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
	boolean result;
	result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
	return result;
}

protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
	boolean result;
	result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
	return result;
}

protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
	TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
}

protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
	TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
}

/**
 * The overloads without the suffix mirror those above; those taking byte[] declare
 * ClassNotFoundException, which callers must handle, while the int forms do not.
 */
protected static boolean IsAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider) {
	boolean result;
	result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, CryptoProvider);
	return result;
}

protected static boolean IsAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
	boolean result;
	result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, CryptoProvider);
	return result;
}

protected static void GetDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
	TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
}

protected static void GetDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
	TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
}

protected static boolean IsAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
	boolean result;
	result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
	return result;
}

protected static boolean IsAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
	boolean result;
	result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
	return result;
}

protected static void GetDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
	TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
}

protected static void GetDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
	TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
}

/**
 * Empty body: Java calls the base no-argument constructor implicitly, and neither FAlgID nor FMode
 * is assigned here.
 */
public TElRC4SymmetricCrypto() {
}

/**
 * Typed wrapper over FpcBaseProcVarType; the constructors pass a target, method name and argument
 * types or a TMethod to the base, and invoke is the typed way to call the bound target.
 */
private static final class CreateByAlgIdProcVar extends org.freepascal.rtl.FpcBaseProcVarType {

	public CreateByAlgIdProcVar(Object inst, String methodName, java.lang.Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public CreateByAlgIdProcVar(org.freepascal.rtl.TMethod meth) {
		super(meth);
	}

	public CreateByAlgIdProcVar() {
	}


	/**
	 * Packs the arguments in declaration order, with AlgID autoboxed to Integer, and casts the
	 * returned Object; a result of any other type throws ClassCastException here.
	 */
	public final TElRC4SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		Object[] args =  new Object[3];
		// argsRef is the same array as args, so writes through it fill the array handed to
		// invokeObjectFunc.
		Object[] argsRef =  args;
		argsRef[0] = AlgID;
		argsRef[1] = Mode;
		argsRef[2] = CryptoProvider;
		TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) invokeObjectFunc(args);
		return result;
	}

}
/**
 * Ignores c and builds a TElRC4SymmetricCrypto from the remaining arguments; this is the method
 * the Create below names.
 */
public static TElRC4SymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
TElRC4SymmetricCrypto result;
result =  new TElRC4SymmetricCrypto(AlgID, Mode, CryptoProvider);
return result;
}
/**
 * Example: for Create(c, id, mode, provider), argTypes becomes Class, int, TSBSymmetricCryptoMode
 * and TElCustomCryptoProvider, the parameter list of the overload above. A wrapper is built on c
 * with that name and those types and copied into pv, and pv.invoke passes id, mode and provider; c
 * itself goes only to the wrapper's constructor.
 */
public static TElRC4SymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
	CreateByAlgIdProcVar pv = new CreateByAlgIdProcVar();
	Class[] argTypes = new Class[4];
	Class[] argTypesRef = argTypes;
	argTypesRef[0] = java.lang.Class.class;
	argTypesRef[1] = int.class;
	argTypesRef[2] = TSBSymmetricCryptoMode.class;
	argTypesRef[3] = TElCustomCryptoProvider.class;
	(new CreateByAlgIdProcVar(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
	// This cast repeats the one invoke has already applied.
	TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) pv.invoke(AlgID, Mode, CryptoProvider);
	return result;
}


/**
 * Same wrapper shape as CreateByAlgIdProcVar, with an OID byte array as the first call argument.
 */
private static final class CreateByOidProcVar extends org.freepascal.rtl.FpcBaseProcVarType {

	public CreateByOidProcVar(Object inst, String methodName, java.lang.Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public CreateByOidProcVar(org.freepascal.rtl.TMethod meth) {
		super(meth);
	}

	public CreateByOidProcVar() {
	}


	public final TElRC4SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		Object[] args =  new Object[3];
		Object[] argsRef =  args;
		argsRef[0] = AlgOID;
		argsRef[1] = Mode;
		argsRef[2] = CryptoProvider;
		TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) invokeObjectFunc(args);
		return result;
	}

}
/**
 * Ignores c and constructs from the OID, mode and provider.
 */
public static TElRC4SymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
TElRC4SymmetricCrypto result;
result =  new TElRC4SymmetricCrypto(AlgOID, Mode, CryptoProvider);
return result;
}
/**
 * argTypes again has four entries, the class first, and only the three call arguments go through
 * invoke.
 */
public static TElRC4SymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
	CreateByOidProcVar pv = new CreateByOidProcVar();
	Class[] argTypes = new Class[4];
	Class[] argTypesRef = argTypes;
	argTypesRef[0] = java.lang.Class.class;
	// Class.forName with the JVM name of a byte array returns byte[].class; Class.forName declares
	// ClassNotFoundException, which is why this Create declares it too.
	argTypesRef[1] = Class.forName("[B");
	argTypesRef[2] = TSBSymmetricCryptoMode.class;
	argTypesRef[3] = TElCustomCryptoProvider.class;
	(new CreateByOidProcVar(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
	TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) pv.invoke(AlgOID, Mode, CryptoProvider);
	return result;
}


/**
 * Wrapper for the two-argument form with neither an identifier nor an OID.
 */
private static final class CreateByModeProcVar extends org.freepascal.rtl.FpcBaseProcVarType {

	public CreateByModeProcVar(Object inst, String methodName, java.lang.Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public CreateByModeProcVar(org.freepascal.rtl.TMethod meth) {
		super(meth);
	}

	public CreateByModeProcVar() {
	}


	/**
	 * Packs two values only, mode then provider.
	 */
	public final TElRC4SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		Object[] args =  new Object[2];
		Object[] argsRef =  args;
		argsRef[0] = Mode;
		argsRef[1] = CryptoProvider;
		TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) invokeObjectFunc(args);
		return result;
	}

}
/**
 * Only this Mode-only form, through its constructor, forces the default mode; it and the manager
 * form both set the RC4 algorithm identifier.
 */
public static TElRC4SymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
TElRC4SymmetricCrypto result;
result =  new TElRC4SymmetricCrypto(Mode, CryptoProvider);
return result;
}
/**
 * argTypes has three entries here, one fewer than the identifier forms, as there is no identifier
 * argument.
 */
public static TElRC4SymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
	CreateByModeProcVar pv = new CreateByModeProcVar();
	Class[] argTypes = new Class[3];
	Class[] argTypesRef = argTypes;
	argTypesRef[0] = java.lang.Class.class;
	argTypesRef[1] = TSBSymmetricCryptoMode.class;
	argTypesRef[2] = TElCustomCryptoProvider.class;
	(new CreateByModeProcVar(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
	TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) pv.invoke(Mode, CryptoProvider);
	return result;
}


/**
 * Wrapper for the form that also takes a provider manager; invoke packs four values.
 */
private static final class CreateByAlgIdManagerProcVar extends org.freepascal.rtl.FpcBaseProcVarType {

	public CreateByAlgIdManagerProcVar(Object inst, String methodName, java.lang.Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public CreateByAlgIdManagerProcVar(org.freepascal.rtl.TMethod meth) {
		super(meth);
	}

	public CreateByAlgIdManagerProcVar() {
	}


	/**
	 * Order here must match the argument order of the overload named in the matching Create:
	 * identifier, mode, manager, provider.
	 */
	public final TElRC4SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		Object[] args =  new Object[4];
		Object[] argsRef =  args;
		argsRef[0] = AlgID;
		argsRef[1] = Mode;
		argsRef[2] = Manager;
		argsRef[3] = CryptoProvider;
		TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) invokeObjectFunc(args);
		return result;
	}

}
/**
 * Ignores c and calls the four-argument identifier constructor, which sets no fixed identifier.
 */
public static TElRC4SymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
TElRC4SymmetricCrypto result;
result =  new TElRC4SymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
return result;
}
/**
 * argTypes has five entries: the class followed by the four call arguments in order.
 */
public static TElRC4SymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
	CreateByAlgIdManagerProcVar pv = new CreateByAlgIdManagerProcVar();
	Class[] argTypes = new Class[5];
	Class[] argTypesRef = argTypes;
	argTypesRef[0] = java.lang.Class.class;
	argTypesRef[1] = int.class;
	argTypesRef[2] = TSBSymmetricCryptoMode.class;
	argTypesRef[3] = TElCustomCryptoProviderManager.class;
	argTypesRef[4] = TElCustomCryptoProvider.class;
	(new CreateByAlgIdManagerProcVar(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
	TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) pv.invoke(AlgID, Mode, Manager, CryptoProvider);
	return result;
}


/**
 * Wrapper for the OID form that also takes a manager.
 */
private static final class CreateByOidManagerProcVar extends org.freepascal.rtl.FpcBaseProcVarType {

	public CreateByOidManagerProcVar(Object inst, String methodName, java.lang.Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public CreateByOidManagerProcVar(org.freepascal.rtl.TMethod meth) {
		super(meth);
	}

	public CreateByOidManagerProcVar() {
	}


	public final TElRC4SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		Object[] args =  new Object[4];
		Object[] argsRef =  args;
		argsRef[0] = AlgOID;
		argsRef[1] = Mode;
		argsRef[2] = Manager;
		argsRef[3] = CryptoProvider;
		TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) invokeObjectFunc(args);
		return result;
	}

}
/**
 * Ignores c and builds from the OID, mode, manager and provider.
 */
public static TElRC4SymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
TElRC4SymmetricCrypto result;
result =  new TElRC4SymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
return result;
}
/**
 * Declares ClassNotFoundException for the same Class.forName lookup as the shorter OID form.
 */
public static TElRC4SymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
	CreateByOidManagerProcVar pv = new CreateByOidManagerProcVar();
	Class[] argTypes = new Class[5];
	Class[] argTypesRef = argTypes;
	argTypesRef[0] = java.lang.Class.class;
	argTypesRef[1] = Class.forName("[B");
	argTypesRef[2] = TSBSymmetricCryptoMode.class;
	argTypesRef[3] = TElCustomCryptoProviderManager.class;
	argTypesRef[4] = TElCustomCryptoProvider.class;
	(new CreateByOidManagerProcVar(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
	TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) pv.invoke(AlgOID, Mode, Manager, CryptoProvider);
	return result;
}


/**
 * Wrapper for the mode, manager and provider form.
 */
private static final class CreateByModeManagerProcVar extends org.freepascal.rtl.FpcBaseProcVarType {

	public CreateByModeManagerProcVar(Object inst, String methodName, java.lang.Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public CreateByModeManagerProcVar(org.freepascal.rtl.TMethod meth) {
		super(meth);
	}

	public CreateByModeManagerProcVar() {
	}


	public final TElRC4SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		Object[] args =  new Object[3];
		Object[] argsRef =  args;
		argsRef[0] = Mode;
		argsRef[1] = Manager;
		argsRef[2] = CryptoProvider;
		TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) invokeObjectFunc(args);
		return result;
	}

}
/**
 * Reaches the constructor that assigns the fixed identifier but, unlike the form without a
 * manager, keeps the mode the base stored.
 */
public static TElRC4SymmetricCrypto Create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
TElRC4SymmetricCrypto result;
result =  new TElRC4SymmetricCrypto(Mode, Manager, CryptoProvider);
return result;
}
/**
 * argTypes has four entries: the class, then mode, manager and provider.
 */
public static TElRC4SymmetricCrypto Create(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
	CreateByModeManagerProcVar pv = new CreateByModeManagerProcVar();
	Class[] argTypes = new Class[4];
	Class[] argTypesRef = argTypes;
	argTypesRef[0] = java.lang.Class.class;
	argTypesRef[1] = TSBSymmetricCryptoMode.class;
	argTypesRef[2] = TElCustomCryptoProviderManager.class;
	argTypesRef[3] = TElCustomCryptoProvider.class;
	(new CreateByModeManagerProcVar(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
	TElRC4SymmetricCrypto result = (TElRC4SymmetricCrypto) pv.invoke(Mode, Manager, CryptoProvider);
	return result;
}


/**
 * Empty, and called once from the static initializer below when the class loads, so loading runs
 * no extra setup.
 */
public static void fpc_init_typed_consts_helper() {
}
static {
fpc_init_typed_consts_helper();
}
}
