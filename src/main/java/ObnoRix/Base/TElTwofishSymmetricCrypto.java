package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * The <c>TElTwofishSymmetricCrypto</c> class implements the Twofish symmetric
 * encryption algorithm.
 */
public class TElTwofishSymmetricCrypto extends TElSymmetricCrypto
{
	/**
	 * Runs once from the static block below when the class loads. Its body is empty, so loading
	 * this class sets up no typed constants.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
	/**
	 * The static block calls the helper so that any constants it sets up exist before the first
	 * constructor or class method runs.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgID The cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param CryptoProvider <b>TElCustomCryptoProvider</b> type descendant instance that
	 * will provide the cryptographic operations for this object.
	 */
	public TElTwofishSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode,
		TElCustomCryptoProvider CryptoProvider)
	{
		// Passes the algorithm identifier through unchanged. Unlike the Mode-only constructor,
		// this one never assigns FAlgID itself, so the identifier comes only from what the
		// superclass does with AlgID.
		super((int) AlgID, (TSBSymmetricCryptoMode) Mode,
			(TElCustomCryptoProvider) CryptoProvider);
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgOID The object identifier of the cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param CryptoProvider <b>TElCustomCryptoProvider</b> type descendant instance that
	 * will provide the cryptographic operations for this object.
	 */
	public TElTwofishSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode,
		TElCustomCryptoProvider CryptoProvider)
	{
		// The OID is handed to the superclass as given. This class does not copy or check it, so a
		// null or unknown OID is for the superclass to handle.
		super((byte[]) AlgOID, (TSBSymmetricCryptoMode) Mode,
			(TElCustomCryptoProvider) CryptoProvider);
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param CryptoProvider <b>TElCustomCryptoProvider</b> type descendant instance that
	 * will provide the cryptographic operations for this object.
	 */
	public TElTwofishSymmetricCrypto(TSBSymmetricCryptoMode Mode,
		TElCustomCryptoProvider CryptoProvider)
	{
		// The superclass constructor finishes before FAlgID is assigned on the next line. Anything
		// the superclass constructor reads from FAlgID sees the value from before this assignment,
		// not the one set here.
		super((TSBSymmetricCryptoMode) Mode,
			(TElCustomCryptoProvider) CryptoProvider);
		// Twofish algorithm identifier
		FAlgID = 28689;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgID The cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param Manager Crypto provider manager used to instantiate concrete algorithm
	 * implementation.
	 * @param CryptoProvider Specific cryptographic provider to be used for the operations
	 * in this algorithm.
	 */
	public TElTwofishSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode,
		TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		// Same as the AlgID constructor, but it also hands the manager to the superclass so it can
		// pick the concrete implementation. Either the manager or the provider may be the one that
		// is used.
		super((int) AlgID, (TSBSymmetricCryptoMode) Mode,
			(TElCustomCryptoProviderManager) Manager,
			(TElCustomCryptoProvider) CryptoProvider);
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgOID The object identifier of the cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param Manager Crypto provider manager used to instantiate concrete algorithm
	 * implementation.
	 * @param CryptoProvider Specific cryptographic provider to be used for the operations
	 * in this algorithm.
	 */
	public TElTwofishSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode,
		TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super((byte[]) AlgOID, (TSBSymmetricCryptoMode) Mode,
			(TElCustomCryptoProviderManager) Manager,
			(TElCustomCryptoProvider) CryptoProvider);
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param Manager Crypto provider manager used to instantiate concrete algorithm
	 * implementation.
	 * @param CryptoProvider Specific cryptographic provider to be used for the operations
	 * in this algorithm.
	 */
	public TElTwofishSymmetricCrypto(TSBSymmetricCryptoMode Mode,
		TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		// Like the Mode and provider constructor, this one assigns FAlgID after super.
		// The two Mode-only constructors therefore leave the same identifier.
		super((TSBSymmetricCryptoMode) Mode,
			(TElCustomCryptoProviderManager) Manager,
			(TElCustomCryptoProvider) CryptoProvider);
		// Twofish algorithm identifier
		FAlgID = 28689;
	}

	/**
	 * This is the class-method form that the virtual dispatch reaches. It passes c, not this
	 * class's literal, so the base check still sees the subclass the caller named.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto>
		c, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result;
		
		result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, 
				(int) AlgID, (TElCustomCryptoProvider) CryptoProvider);
		return result;
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto>
		c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result;
		
		result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, 
				(byte[]) AlgOID, (TElCustomCryptoProvider) CryptoProvider);
		return result;
	}

	/**
	 * Lens is filled in place by the superclass. This method adds no Twofish-specific defaults of
	 * its own.
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto>
		c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider 
		CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__
			(c, AlgID, Lens, CryptoProvider);
	}

	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto>
		c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider 
		CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__
			(c, OID, Lens, CryptoProvider);
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto>
		c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider 
		CryptoProvider)
	{
		boolean result;
		
		result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, 
				(int) AlgID, (TElCustomCryptoProviderManager) Manager, 
				(TElCustomCryptoProvider) CryptoProvider);
		return result;
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto>
		c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider 
		CryptoProvider)
	{
		boolean result;
		
		result = TElSymmetricCrypto.IsAlgorithmSupported__fpcvirtualclassmethod__(c, 
				(byte[]) AlgOID, (TElCustomCryptoProviderManager) Manager, 
				(TElCustomCryptoProvider) CryptoProvider);
		return result;
	}

	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto>
		c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager 
		Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__
			(c, AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto>
		c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager 
		Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__
			(c, OID, Lens, Manager, CryptoProvider);
	}

	/**
	 * Initializes Twofish cipher for use.
	 */
	public TElTwofishSymmetricCrypto()
	{
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgID The cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param CryptoProvider <b>TElCustomCryptoProvider</b> type descendant instance that
	 * will provide the cryptographic operations for this object.
	 */
	public static TElTwofishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends 
		TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider 
		CryptoProvider)
	{
		// This is the target that Create(Class, int, ...) finds by name through reflection.
		// Renaming it or changing its parameter list breaks that lookup at run time rather than at
		// compile time.
		TElTwofishSymmetricCrypto result;
		
		result = new TElTwofishSymmetricCrypto((int) AlgID, (TSBSymmetricCryptoMode) 
			Mode, (TElCustomCryptoProvider) CryptoProvider);
		return result;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgID The cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param CryptoProvider <b>TElCustomCryptoProvider</b> type descendant instance that
	 * will provide the cryptographic operations for this object.
	 */
	public static TElTwofishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto>
		c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElTwofishSymmetricCrypto result;
		// procVar starts empty. It receives the bound method through fpcDeepCopy below; the
		// temporary proc var built on that line is then discarded.
		CreateIntProcVar procVar = new CreateIntProcVar();
		// The array must list the target's parameters exactly and in order, including the leading
		// Class parameter. One wrong or missing entry and the named method will not be found.
		Class[] argTypes = new Class[4];
		argTypes[0] = Class.class;
		argTypes[1] = int.class;
		argTypes[2] = TSBSymmetricCryptoMode.class;
		argTypes[3] = TElCustomCryptoProvider.class;
		// dispatch to Create__fpcvirtualclassmethod__ of the class given in c
		new CreateIntProcVar(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
		// Only the arguments after the Class parameter are passed here. Their order must match
		// argTypes from index 1 on.
		result = procVar.invoke(AlgID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgOID The object identifier of the cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param CryptoProvider <b>TElCustomCryptoProvider</b> type descendant instance that
	 * will provide the cryptographic operations for this object.
	 */
	public static TElTwofishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends 
		TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider 
		CryptoProvider)
	{
		TElTwofishSymmetricCrypto result;
		
		result = new TElTwofishSymmetricCrypto((byte[]) AlgOID, (TSBSymmetricCryptoMode) 
			Mode, (TElCustomCryptoProvider) CryptoProvider);
		return result;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgOID The object identifier of the cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param CryptoProvider <b>TElCustomCryptoProvider</b> type descendant instance that
	 * will provide the cryptographic operations for this object.
	 */
	public static TElTwofishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto>
		c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		throws ClassNotFoundException
	{
		// Declares throws ClassNotFoundException only because of Class.forName below. With the
		// standard runtime the "[B" name always resolves.
		TElTwofishSymmetricCrypto result;
		CreateBytesProcVar procVar = new CreateBytesProcVar();
		Class[] argTypes = new Class[4];
		argTypes[0] = Class.class;
		// "[B" is the JVM's own name for byte[]. It is the same class as byte[].class.
		argTypes[1] = Class.forName("[B");
		argTypes[2] = TSBSymmetricCryptoMode.class;
		argTypes[3] = TElCustomCryptoProvider.class;
		// dispatch to Create__fpcvirtualclassmethod__ of the class given in c
		new CreateBytesProcVar(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgOID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param CryptoProvider <b>TElCustomCryptoProvider</b> type descendant instance that
	 * will provide the cryptographic operations for this object.
	 */
	public static TElTwofishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends 
		TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider 
		CryptoProvider)
	{
		TElTwofishSymmetricCrypto result;
		
		// This is the dispatch target for Create(Class, Mode, provider). The instance it returns
		// comes from the constructor that sets FAlgID.
		result = new TElTwofishSymmetricCrypto((TSBSymmetricCryptoMode) Mode, (TElCustomCryptoProvider) 
			CryptoProvider);
		return result;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param CryptoProvider <b>TElCustomCryptoProvider</b> type descendant instance that
	 * will provide the cryptographic operations for this object.
	 */
	public static TElTwofishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto>
		c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElTwofishSymmetricCrypto result;
		CreateModeProcVar procVar = new CreateModeProcVar();
		// There are three entries because this overload has no AlgID or OID. The Class parameter
		// still comes first.
		Class[] argTypes = new Class[3];
		argTypes[0] = Class.class;
		argTypes[1] = TSBSymmetricCryptoMode.class;
		argTypes[2] = TElCustomCryptoProvider.class;
		// dispatch to Create__fpcvirtualclassmethod__ of the class given in c
		new CreateModeProcVar(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
		result = procVar.invoke(Mode, CryptoProvider);
		return result;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgID The cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param Manager Crypto provider manager used to instantiate concrete algorithm
	 * implementation.
	 * @param CryptoProvider Specific cryptographic provider to be used for the operations
	 * in this algorithm.
	 */
	public static TElTwofishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends 
		TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager 
		Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElTwofishSymmetricCrypto result;
		
		// This is the dispatch target for the AlgID and manager overload of Create. Its parameter
		// list must stay in step with argTypes in that method.
		result = new TElTwofishSymmetricCrypto((int) AlgID, (TSBSymmetricCryptoMode) 
			Mode, (TElCustomCryptoProviderManager) Manager, (TElCustomCryptoProvider) 
			CryptoProvider);
		return result;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgID The cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param Manager Crypto provider manager used to instantiate concrete algorithm
	 * implementation.
	 * @param CryptoProvider Specific cryptographic provider to be used for the operations
	 * in this algorithm.
	 */
	public static TElTwofishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto>
		c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager,
		TElCustomCryptoProvider CryptoProvider)
	{
		TElTwofishSymmetricCrypto result;
		CreateIntManagerProcVar procVar = new CreateIntManagerProcVar();
		// There are five entries: the Class, AlgID, Mode, manager and provider. The manager comes
		// before the provider, matching the target's signature.
		Class[] argTypes = new Class[5];
		argTypes[0] = Class.class;
		argTypes[1] = int.class;
		argTypes[2] = TSBSymmetricCryptoMode.class;
		argTypes[3] = TElCustomCryptoProviderManager.class;
		argTypes[4] = TElCustomCryptoProvider.class;
		// dispatch to Create__fpcvirtualclassmethod__ of the class given in c
		new CreateIntManagerProcVar(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgOID The object identifier of the cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param Manager Crypto provider manager used to instantiate concrete algorithm
	 * implementation.
	 * @param CryptoProvider Specific cryptographic provider to be used for the operations
	 * in this algorithm.
	 */
	public static TElTwofishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends 
		TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager 
		Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElTwofishSymmetricCrypto result;
		
		// This is the dispatch target for the OID and manager overload of Create.
		result = new TElTwofishSymmetricCrypto((byte[]) AlgOID, (TSBSymmetricCryptoMode) 
			Mode, (TElCustomCryptoProviderManager) Manager, (TElCustomCryptoProvider) 
			CryptoProvider);
		return result;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param AlgOID The object identifier of the cipher algorithm to be used.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param Manager Crypto provider manager used to instantiate concrete algorithm
	 * implementation.
	 * @param CryptoProvider Specific cryptographic provider to be used for the operations
	 * in this algorithm.
	 */
	public static TElTwofishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto>
		c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager,
		TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElTwofishSymmetricCrypto result;
		CreateBytesManagerProcVar procVar = new CreateBytesManagerProcVar();
		Class[] argTypes = new Class[5];
		argTypes[0] = Class.class;
		// This is the byte[] class again, looked up by its JVM name. That lookup is why this
		// overload declares ClassNotFoundException.
		argTypes[1] = Class.forName("[B");
		argTypes[2] = TSBSymmetricCryptoMode.class;
		argTypes[3] = TElCustomCryptoProviderManager.class;
		argTypes[4] = TElCustomCryptoProvider.class;
		// dispatch to Create__fpcvirtualclassmethod__ of the class given in c
		new CreateBytesManagerProcVar(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param Manager Crypto provider manager used to instantiate concrete algorithm
	 * implementation.
	 * @param CryptoProvider Specific cryptographic provider to be used for the operations
	 * in this algorithm.
	 */
	public static TElTwofishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends 
		TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager 
		Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElTwofishSymmetricCrypto result;
		
		// This is the dispatch target for Create(Class, Mode, manager, provider). This constructor
		// sets FAlgID to the Twofish identifier.
		result = new TElTwofishSymmetricCrypto((TSBSymmetricCryptoMode) Mode, (TElCustomCryptoProviderManager) 
			Manager, (TElCustomCryptoProvider) CryptoProvider);
		return result;
	}

	/**
	 * Initializes Twofish cipher for use.
	 * Initialize the class instance by invoking this method.
	 * @param Mode The mode in which the data is to be enciphered.
	 * @param Manager Crypto provider manager used to instantiate concrete algorithm
	 * implementation.
	 * @param CryptoProvider Specific cryptographic provider to be used for the operations
	 * in this algorithm.
	 */
	public static TElTwofishSymmetricCrypto Create(Class<? extends TElSymmetricCrypto>
		c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider 
		CryptoProvider)
	{
		TElTwofishSymmetricCrypto result;
		CreateModeManagerProcVar procVar = new CreateModeManagerProcVar();
		// There are four entries: the Class, Mode, manager and provider.
		Class[] argTypes = new Class[4];
		argTypes[0] = Class.class;
		argTypes[1] = TSBSymmetricCryptoMode.class;
		argTypes[2] = TElCustomCryptoProviderManager.class;
		argTypes[3] = TElCustomCryptoProvider.class;
		// dispatch to Create__fpcvirtualclassmethod__ of the class given in c
		new CreateModeManagerProcVar(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
		result = procVar.invoke(Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * This plain form calls the superclass's plain form directly, not the
	 * __fpcvirtualclassmethod__ variant. The result depends only on the superclass's answer for c.
	 */
	protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto>
		c, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result;
		result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, CryptoProvider);
		return result;
	}

	/**
	 * Declares ClassNotFoundException because the superclass's OID form can throw it. This method
	 * neither catches nor raises it itself.
	 */
	protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto>
		c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
		throws ClassNotFoundException
	{
		boolean result;
		result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, CryptoProvider);
		return result;
	}

	/**
	 * Lens is an out-parameter. The superclass writes the default key and block lengths into it,
	 * and nothing is returned.
	 */
	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto>
		c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
	}

	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto>
		c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
		throws ClassNotFoundException
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
	}

	protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto>
		c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider 
		CryptoProvider)
	{
		boolean result;
		result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
		return result;
	}

	protected static boolean IsAlgorithmSupported(Class<? extends TElSymmetricCrypto>
		c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider 
		CryptoProvider)
		throws ClassNotFoundException
	{
		boolean result;
		result = TElSymmetricCrypto.IsAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
		return result;
	}

	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto>
		c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager 
		Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto>
		c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager 
		Manager, TElCustomCryptoProvider CryptoProvider)
		throws ClassNotFoundException
	{
		TElSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
	}

	/**
	 * This proc-var wrapper has a typed invoke for the AlgID overload of Create. It puts the
	 * arguments into an Object array in the same order that was declared in argTypes.
	 */
	private static final class CreateIntProcVar extends FpcBaseProcVarType
	{
		public CreateIntProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateIntProcVar(TMethod meth)
		{
		    super(meth);
		}
		
		public CreateIntProcVar()
		{
		    super();
		}
		/**
		 * The Class parameter from argTypes is not part of this call. Only the three remaining
		 * arguments go into args.
		 */
		public final TElTwofishSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode
			Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElTwofishSymmetricCrypto result;
			Object[] args = new Object[3];
			Object[] argsRef = args;
			// The int is boxed to Integer, so reflection can match it against the int.class entry
			// in argTypes.
			argsRef[0] = AlgID;
			argsRef[1] = Mode;
			argsRef[2] = CryptoProvider;
			// The value returned by reflection is cast back to this class. If the bound method
			// returns any other type, the cast throws ClassCastException.
			result = (TElTwofishSymmetricCrypto) (TElTwofishSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * This is the same pattern for the OID overload. The byte[] is put into args directly, so the
	 * target gets that same array.
	 */
	private static final class CreateBytesProcVar extends FpcBaseProcVarType
	{
		public CreateBytesProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateBytesProcVar(TMethod meth)
		{
		    super(meth);
		}
		
		public CreateBytesProcVar()
		{
		    super();
		}
		public final TElTwofishSymmetricCrypto invoke(byte[] AlgOID,
			TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElTwofishSymmetricCrypto result;
			Object[] args = new Object[3];
			Object[] argsRef = args;
			argsRef[0] = AlgOID;
			argsRef[1] = Mode;
			argsRef[2] = CryptoProvider;
			result = (TElTwofishSymmetricCrypto) (TElTwofishSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * This wrapper is for the overload that takes only Mode and a provider. It fills a two-element
	 * args array.
	 */
	private static final class CreateModeProcVar extends FpcBaseProcVarType
	{
		public CreateModeProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateModeProcVar(TMethod meth)
		{
		    super(meth);
		}
		
		public CreateModeProcVar()
		{
		    super();
		}
		public final TElTwofishSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProvider CryptoProvider)
		{
			TElTwofishSymmetricCrypto result;
			Object[] args = new Object[2];
			Object[] argsRef = args;
			argsRef[0] = Mode;
			argsRef[1] = CryptoProvider;
			result = (TElTwofishSymmetricCrypto) (TElTwofishSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * This wrapper is for the AlgID and manager overload. The order in args is AlgID, Mode,
	 * manager, provider.
	 */
	private static final class CreateIntManagerProcVar extends FpcBaseProcVarType
	{
		public CreateIntManagerProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateIntManagerProcVar(TMethod meth)
		{
		    super(meth);
		}
		
		public CreateIntManagerProcVar()
		{
		    super();
		}
		public final TElTwofishSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode
			Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElTwofishSymmetricCrypto result;
			Object[] args = new Object[4];
			Object[] argsRef = args;
			argsRef[0] = AlgID;
			argsRef[1] = Mode;
			argsRef[2] = Manager;
			argsRef[3] = CryptoProvider;
			result = (TElTwofishSymmetricCrypto) (TElTwofishSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * This wrapper is for the OID and manager overload. The order in args is OID, Mode, manager,
	 * provider.
	 */
	private static final class CreateBytesManagerProcVar extends FpcBaseProcVarType
	{
		public CreateBytesManagerProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateBytesManagerProcVar(TMethod meth)
		{
		    super(meth);
		}
		
		public CreateBytesManagerProcVar()
		{
		    super();
		}
		public final TElTwofishSymmetricCrypto invoke(byte[] AlgOID,
			TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider 
			CryptoProvider)
		{
			TElTwofishSymmetricCrypto result;
			Object[] args = new Object[4];
			Object[] argsRef = args;
			argsRef[0] = AlgOID;
			argsRef[1] = Mode;
			argsRef[2] = Manager;
			argsRef[3] = CryptoProvider;
			result = (TElTwofishSymmetricCrypto) (TElTwofishSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * This wrapper is for the overload that takes Mode, a manager and a provider. It fills a
	 * three-element args array.
	 */
	private static final class CreateModeManagerProcVar extends FpcBaseProcVarType
	{
		public CreateModeManagerProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateModeManagerProcVar(TMethod meth)
		{
		    super(meth);
		}
		
		public CreateModeManagerProcVar()
		{
		    super();
		}
		public final TElTwofishSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElTwofishSymmetricCrypto result;
			Object[] args = new Object[3];
			Object[] argsRef = args;
			argsRef[0] = Mode;
			argsRef[1] = Manager;
			argsRef[2] = CryptoProvider;
			result = (TElTwofishSymmetricCrypto) (TElTwofishSymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
}
