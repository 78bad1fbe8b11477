/*
 * Rabbit-specific symmetric crypto class with no cipher logic of its own: its constructors pass
 * mode, provider, an optional manager and an algorithm ID or OID to TElSymmetricCrypto, and the
 * ID-less forms then set FAlgID to 28705. Each support and key/block-length query forwards to the
 * base with the caller's class argument unchanged. Each Create overload builds a reflective call
 * object that names Create__fpcvirtualclassmethod__ on the class c, copies it into a fresh holder,
 * invokes it with the remaining arguments and casts the result. The matching
 * Create__fpcvirtualclassmethod__ overloads here just run the constructor with the same parameter
 * list.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Only constructors, forwarding class methods and reflective factories are declared here;
 * encryption behaviour comes from TElSymmetricCrypto and whatever provider is passed in.
 */
public class TElRabbitSymmetricCrypto extends TElSymmetricCrypto
{

	static
	{
		// The helper's body is empty, so loading the class runs nothing beyond this call.
		fpc_init_typed_consts_helper();
	}

	/**
	 * Keeps whatever AlgID the caller supplies, even one other than 28705; only the ID-less
	 * overloads force that value.
	 */
	public TElRabbitSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, Mode, CryptoProvider);
	}

	/**
	 * The algorithm is named by the OID bytes handed to the base constructor; FAlgID is not
	 * assigned in this class on this path.
	 */
	public TElRabbitSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgOID, Mode, CryptoProvider);
	}

	/**
	 * Like the overload that also takes a manager, this one sets the algorithm ID itself.
	 */
	public TElRabbitSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		// The base constructor runs before the assignment below, so any work it does happens while
		// FAlgID does not yet hold 28705; the assignment overwrites whatever ID it stored.
		super(Mode, CryptoProvider);
		// algorithm ID of the Rabbit stream cipher
		FAlgID = 28705;
	}

	public TElRabbitSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		// Same as the three-argument ID form, with the manager also passed to the base.
		super(AlgID, Mode, Manager, CryptoProvider);
	}

	/**
	 * Manager-aware OID form; FAlgID is left to the base constructor.
	 */
	public TElRabbitSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgOID, Mode, Manager, CryptoProvider);
	}

	/**
	 * This overload assigns 28705 after the base constructor, like the constructor without a
	 * manager.
	 */
	public TElRabbitSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(Mode, Manager, CryptoProvider);
		// algorithm ID of the Rabbit stream cipher
		FAlgID = 28705;
	}

	/**
	 * c is passed through unchanged, so the base answers for whichever class the caller names, not
	 * necessarily this one.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
		return result;
	}

	/**
	 * OID variant of the support check; the result is the base method's result unmodified.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
		return result;
	}

	/**
	 * Lens is handed straight to the base method; this class supplies no Rabbit-specific key or
	 * block lengths of its own.
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
	}

	/**
	 * OID variant of the length query; the same Lens object goes to the base.
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
	}

	/**
	 * Manager-aware support check; both manager and provider reach the base unchanged.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
		return result;
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Manager-aware length query, forwarded as is.
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
	}

	/**
	 * Runs only the implicit base no-argument constructor, so neither a mode, a provider nor the
	 * 28705 ID is set here.
	 */
	public TElRabbitSymmetricCrypto()
	{
	}

	/**
	 * Call object for the reflective Create path that takes an int ID and a provider; Create
	 * builds one that targets Create__fpcvirtualclassmethod__ on a given class and then calls
	 * invoke.
	 */
	private static final class CreateByAlgIdProc extends FpcBaseProcVarType
	{
		/**
		 * Binds the call to methodName on inst with the given parameter types; Create passes the
		 * Class object c as inst.
		 */
		public CreateByAlgIdProc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		/**
		 * Wraps an existing TMethod instead of looking a method up by name.
		 */
		public CreateByAlgIdProc(TMethod meth)
		{
			super(meth);
		}

		/**
		 * Empty instance that Create uses as the destination of fpcDeepCopy.
		 */
		public CreateByAlgIdProc()
		{
		}

		public final TElRabbitSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			// The arguments are boxed into an Object array in parameter order; AlgID becomes an
			// Integer here.
			Object[] args = new Object[3];
			Object[] values = args;
			values[0] = AlgID;
			values[1] = Mode;
			values[2] = CryptoProvider;
			// If the resolved method returns an object that is not a TElRabbitSymmetricCrypto,
			// this cast throws ClassCastException.
			TElRabbitSymmetricCrypto result = (TElRabbitSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * Same pattern as CreateByAlgIdProc, but the first invoke argument is the OID byte array.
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

		/**
		 * The OID array goes into the call as one element; its contents are not checked here.
		 */
		public final TElRabbitSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			Object[] args = new Object[3];
			Object[] values = args;
			values[0] = AlgOID;
			values[1] = Mode;
			values[2] = CryptoProvider;
			TElRabbitSymmetricCrypto result = (TElRabbitSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * Call object for the ID-less factory, so invoke carries only mode and provider.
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

		public final TElRabbitSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			// Two slots, matching the two arguments this variant passes; the class argument is not
			// part of this array.
			Object[] args = new Object[2];
			Object[] values = args;
			values[0] = Mode;
			values[1] = CryptoProvider;
			TElRabbitSymmetricCrypto result = (TElRabbitSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * Manager-aware counterpart of CreateByAlgIdProc with four invoke arguments.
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

		public final TElRabbitSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			// Order is ID, mode, manager, provider, matching the parameter types that Create lists
			// after the leading Class entry.
			Object[] args = new Object[4];
			Object[] values = args;
			values[0] = AlgID;
			values[1] = Mode;
			values[2] = Manager;
			values[3] = CryptoProvider;
			TElRabbitSymmetricCrypto result = (TElRabbitSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * Manager-aware OID call object; otherwise identical to CreateByOidProc.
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

		public final TElRabbitSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			Object[] args = new Object[4];
			Object[] values = args;
			values[0] = AlgOID;
			values[1] = Mode;
			values[2] = Manager;
			values[3] = CryptoProvider;
			TElRabbitSymmetricCrypto result = (TElRabbitSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * Manager-aware ID-less call object; the ID is then set by the constructor that the factory
	 * runs.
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

		public final TElRabbitSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			Object[] args = new Object[3];
			Object[] values = args;
			values[0] = Mode;
			values[1] = Manager;
			values[2] = CryptoProvider;
			TElRabbitSymmetricCrypto result = (TElRabbitSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * c is not used: this always builds a TElRabbitSymmetricCrypto with the given ID, whatever
	 * class is named.
	 */
	public static TElRabbitSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElRabbitSymmetricCrypto result = new TElRabbitSymmetricCrypto(AlgID, Mode, CryptoProvider);
		return result;
	}

	// Dispatches through reflection to the Create__fpcvirtualclassmethod__ of class c
	public static TElRabbitSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElRabbitSymmetricCrypto result = null;
		CreateByAlgIdProc proc = null;
		Class[] argTypes = null;
		// Four parameter types against three invoke arguments: the extra leading slot matches the
		// Class parameter of Create__fpcvirtualclassmethod__.
		argTypes = new Class[4];
		Class[] types = argTypes;
		// Class.class first so the lookup selects the overload whose first parameter is the class
		// argument rather than the two-argument Create.
		types[0] = Class.class;
		types[1] = int.class;
		types[2] = TSBSymmetricCryptoMode.class;
		types[3] = TElCustomCryptoProvider.class;
		// A fresh holder is created first; the call object built on the next line is deep-copied
		// into it, and only the holder is invoked.
		proc = new CreateByAlgIdProc();
		((CreateByAlgIdProc) new CreateByAlgIdProc(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(proc);
		// The resolved method on c decides the concrete object; with c set to this class, it is
		// the Create__fpcvirtualclassmethod__ overload just above.
		result = ((CreateByAlgIdProc) proc).invoke(AlgID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Like the ID overload, c is ignored and the OID constructor is always used.
	 */
	public static TElRabbitSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElRabbitSymmetricCrypto result = new TElRabbitSymmetricCrypto(AlgOID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * ClassNotFoundException is declared because the byte-array parameter type is looked up by
	 * name below.
	 */
	public static TElRabbitSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElRabbitSymmetricCrypto result = null;
		CreateByOidProc proc = null;
		Class[] argTypes = null;
		argTypes = new Class[4];
		Class[] types = argTypes;
		types[0] = Class.class;
		// The JVM name "[B" resolves to byte[].class, the type of the OID parameter.
		types[1] = Class.forName("[B");
		types[2] = TSBSymmetricCryptoMode.class;
		types[3] = TElCustomCryptoProvider.class;
		// As in the ID form, the proc built next is copied into this holder before invocation.
		proc = new CreateByOidProc();
		((CreateByOidProc) new CreateByOidProc(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(proc);
		result = ((CreateByOidProc) proc).invoke(AlgOID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Delegates to the ID-less constructor, so the result carries FAlgID 28705.
	 */
	public static TElRabbitSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElRabbitSymmetricCrypto result = new TElRabbitSymmetricCrypto(Mode, CryptoProvider);
		return result;
	}

	/**
	 * Three parameter types: the leading class slot plus mode and provider.
	 */
	public static TElRabbitSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElRabbitSymmetricCrypto result = null;
		CreateByModeProc proc = null;
		Class[] argTypes = null;
		argTypes = new Class[3];
		Class[] types = argTypes;
		types[0] = Class.class;
		types[1] = TSBSymmetricCryptoMode.class;
		types[2] = TElCustomCryptoProvider.class;
		// Holder for the copied reflective call, invoked on the line after the copy.
		proc = new CreateByModeProc();
		((CreateByModeProc) new CreateByModeProc(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(proc);
		result = ((CreateByModeProc) proc).invoke(Mode, CryptoProvider);
		return result;
	}

	/**
	 * Manager-aware factory that ignores c and keeps the caller's ID.
	 */
	public static TElRabbitSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElRabbitSymmetricCrypto result = new TElRabbitSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Five types: class, ID, mode, manager and provider, in the order the matching factory
	 * overload declares them.
	 */
	public static TElRabbitSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElRabbitSymmetricCrypto result = null;
		CreateByAlgIdManagerProc proc = null;
		Class[] argTypes = null;
		argTypes = new Class[5];
		Class[] types = argTypes;
		types[0] = Class.class;
		types[1] = int.class;
		types[2] = TSBSymmetricCryptoMode.class;
		types[3] = TElCustomCryptoProviderManager.class;
		types[4] = TElCustomCryptoProvider.class;
		proc = new CreateByAlgIdManagerProc();
		((CreateByAlgIdManagerProc) new CreateByAlgIdManagerProc(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(proc);
		result = ((CreateByAlgIdManagerProc) proc).invoke(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Manager-aware OID factory; c is unused here as well.
	 */
	public static TElRabbitSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElRabbitSymmetricCrypto result = new TElRabbitSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Throws ClassNotFoundException only through the byte-array type lookup below.
	 */
	public static TElRabbitSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElRabbitSymmetricCrypto result = null;
		CreateByOidManagerProc proc = null;
		Class[] argTypes = null;
		argTypes = new Class[5];
		Class[] types = argTypes;
		types[0] = Class.class;
		types[1] = Class.forName("[B");
		types[2] = TSBSymmetricCryptoMode.class;
		types[3] = TElCustomCryptoProviderManager.class;
		types[4] = TElCustomCryptoProvider.class;
		proc = new CreateByOidManagerProc();
		((CreateByOidManagerProc) new CreateByOidManagerProc(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(proc);
		result = ((CreateByOidManagerProc) proc).invoke(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Manager-aware ID-less factory; the constructor it calls sets FAlgID to 28705.
	 */
	public static TElRabbitSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElRabbitSymmetricCrypto result = new TElRabbitSymmetricCrypto(Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Four types for class, mode, manager and provider; invoke supplies the last three.
	 */
	public static TElRabbitSymmetricCrypto Create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElRabbitSymmetricCrypto result = null;
		CreateByModeManagerProc proc = null;
		Class[] argTypes = null;
		argTypes = new Class[4];
		Class[] types = argTypes;
		types[0] = Class.class;
		types[1] = TSBSymmetricCryptoMode.class;
		types[2] = TElCustomCryptoProviderManager.class;
		types[3] = TElCustomCryptoProvider.class;
		proc = new CreateByModeManagerProc();
		((CreateByModeManagerProc) new CreateByModeManagerProc(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(proc);
		result = ((CreateByModeManagerProc) proc).invoke(Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Forwards to the base with c unchanged; the result is not adjusted for Rabbit here.
	 */
	protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, CryptoProvider);
		return result;
	}

	/**
	 * ClassNotFoundException is declared only because the base overload it calls declares it.
	 */
	protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, CryptoProvider);
		return result;
	}

	/**
	 * Lens reaches the base unchanged; nothing is added or corrected afterwards.
	 */
	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
	}

	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
	}

	/**
	 * Manager-aware support check passed straight through.
	 */
	protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
		return result;
	}

	protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		boolean result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Manager-aware length query; the same Lens object is filled by whatever the base does.
	 */
	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
	}

	/**
	 * Empty body; the static initializer above calls it once when the class loads.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
}
