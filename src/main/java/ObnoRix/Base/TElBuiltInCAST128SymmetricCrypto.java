/*
 * Implements the CAST-128 block cipher on top of the built-in symmetric crypto base class.
 * Constructors take a numeric algorithm ID, an OID or just a mode, reject anything but the one
 * supported algorithm, and fix an 8-byte block and a 16-byte key. SetKeyMaterial checks key
 * material before the base class stores it. The expand methods then derive the schedule in FKey
 * from that stored key, and the per-block methods pass two 32-bit halves through SBCAST128 using
 * that schedule. The Create methods look up the suffixed factory on a given class by name and call
 * it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInCAST128SymmetricCrypto extends TElBuiltInSymmetricCrypto 
{
	
	/**
	 * Expanded key schedule of 32 ints, filled by SBCAST128.ExpandKey. An expand step has to run
	 * after new key material is set and before any block is processed with it.
	 */
	protected int FKey[] = new int[32];
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Accepts an IV only when it is null, empty or exactly 8 bytes, and a key value only when it
	 * is exactly 16 bytes. A null array counts as length 0, so a null key fails. For example, a
	 * 16-byte key with a 12-byte IV throws, while the same key with no IV is handed to the base
	 * class.
	 */
	public void SetKeyMaterial(TElCustomCryptoKey Material)
	{
		if (((Material.GetIV() != null) ? Material.GetIV().length : 0) != 0 && ((Material.GetIV() != null) ? Material.GetIV().length : 0) != 8)
		{
			throw new EElSymmetricCryptoError("Invalid key material");
		}
		if (((Material.GetValue() != null) ? Material.GetValue().length : 0) != 16)
		{
			throw new EElSymmetricCryptoError("Invalid key material");
		}
		super.SetKeyMaterial(Material);
	}
	
	/**
	 * Each array carries one 32-bit half of the 8-byte block in its first element. The halves are
	 * copied into fresh one-element holders, transformed by Encrypt16 with the current FKey
	 * schedule, then written back into the caller's arrays.
	 */
	protected void EncryptBlock8(int[] B0, int[] B1)
	{
		int[] B0Box = new int[1];
		B0Box[0] = B0[0];
		int[] B1Box = new int[1];
		B1Box[0] = B1[0];
		SBCAST128.Encrypt16(B0Box, B1Box, FKey);
		B0[0] = B0Box[0];
		B1[0] = B1Box[0];
	}
	
	/**
	 * Mirror of EncryptBlock8, using Decrypt16 with the same FKey schedule.
	 */
	protected void DecryptBlock8(int[] B0, int[] B1)
	{
		int[] B0Box = new int[1];
		B0Box[0] = B0[0];
		int[] B1Box = new int[1];
		B1Box[0] = B1[0];
		SBCAST128.Decrypt16(B0Box, B1Box, FKey);
		B0[0] = B0Box[0];
		B1[0] = B1Box[0];
	}
	
	/**
	 * Encryption and decryption share one schedule, so both expand methods run identical code on
	 * the 16-byte key value held in FKeyMaterial.
	 */
	protected void ExpandKeyForEncryption()
	{
		SBCAST128.ExpandKey(FKeyMaterial.GetValue(), FKey);
	}
	
	protected void ExpandKeyForDecryption()
	{
		SBCAST128.ExpandKey(FKeyMaterial.GetValue(), FKey);
	}
	
	/**
	 * Only the ID 28691 is reported as supported; any other value yields false.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
	{
		boolean result;
		switch (AlgID)
		{
			case 28691:
			{
				result = true;
			}
			break;
			default :
			result = false;
		}
		return result;
	}
	
	/**
	 * Supported only when the OID bytes equal the CAST5-CBC OID constant.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID)
	{
		boolean result;
		result = SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_CAST5_CBC));
		return result;
	}
	
	/**
	 * The ID is never inspected, so every call reports a 16-byte key and an 8-byte block.
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
	{
		{
			KeyLen[0] = 16;
			BlockLen[0] = 8;
		}
	}
	
	/**
	 * Same fixed answer as the ID overload; the OID is not inspected.
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen)
	{
		{
			KeyLen[0] = 16;
			BlockLen[0] = 8;
		}
	}
	
	public TElBuiltInCAST128SymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// For an unsupported ID the base class is still built, with the default mode, before the
		// switch throws. Mode is therefore only used when AlgID is 28691. For example, AlgID 5
		// with any mode ends in "Unsupported algorithm (5)".
		super((AlgID != 28691) ? TSBBuiltInSymmetricCryptoMode.cmDefault : Mode);
		switch (AlgID)
		{
			case 28691:
			{
				try
				{
					FBlockSize = 8;
					FKeySize = 16;
				}
				finally
				{
				}
			}
			break;
			default :
			{
				FKey = new int [32];
				throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{AlgID}));
			}

		}
	}
	
	public TElBuiltInCAST128SymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// For a matching OID the base mode is fixed to CBC whatever Mode says. Mode is only
		// checked below, so passing the default mode still builds a CBC instance.
		super(!SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_CAST5_CBC)) ? TSBBuiltInSymmetricCryptoMode.cmDefault : TSBBuiltInSymmetricCryptoMode.cmCBC);
		if (SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_CAST5_CBC)))
		{
			// only the default mode and CBC are accepted for this OID
			if (Mode.fpcOrdinal() != 0 && Mode.fpcOrdinal() != 2)
			{
				throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
			}
			try
			{
				FOID = AlgOID;
				FBlockSize = 8;
				FKeySize = 16;
			}
			finally
			{
			}
		}
		else
		{
			FKey = new int [32];
			throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.OIDToStr(AlgOID)}));
		}
	}
	
	/**
	 * Performs no algorithm check and sets the CAST-128 sizes directly for the given mode.
	 */
	public TElBuiltInCAST128SymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
	{
		super(Mode);
		FBlockSize = 8;
		FKeySize = 16;
	}
	
	protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c)
	{
		boolean result;
		result = TElBuiltInSymmetricCrypto.StreamCipher__fpcvirtualclassmethod__(c);
		return result;
	}
	
	public TElBuiltInCAST128SymmetricCrypto()
	{
		super();
	}
	
	/**
	 * The plain-named class methods pass the class reference c through to the base class
	 * implementation and return its answer unchanged.
	 */
	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
	{
		boolean result;
		result = TElBuiltInSymmetricCrypto.IsAlgorithmSupported(c, AlgID);
		return result;
	}
	
	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) throws ClassNotFoundException
	{
		boolean result;
		result = TElBuiltInSymmetricCrypto.IsAlgorithmSupported(c, AlgOID);
		return result;
	}
	
	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
	{
		{
			// The caller's values are copied into fresh holders for the base call, and the results
			// are copied back into KeyLen and BlockLen.
			int[] KeyLenBox = new int[1];
			KeyLenBox[0] = KeyLen[0];
			int[] BlockLenBox = new int[1];
			BlockLenBox[0] = BlockLen[0];
			TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, KeyLenBox, BlockLenBox);
			KeyLen[0] = KeyLenBox[0];
			BlockLen[0] = BlockLenBox[0];
		}
	}
	
	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
	{
		{
			int[] KeyLenBox = new int[1];
			KeyLenBox[0] = KeyLen[0];
			int[] BlockLenBox = new int[1];
			BlockLenBox[0] = BlockLen[0];
			TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, KeyLenBox, BlockLenBox);
			KeyLen[0] = KeyLenBox[0];
			BlockLen[0] = BlockLenBox[0];
		}
	}
	
	/**
	 * Factory target that Create finds by name. It runs the matching constructor, so an
	 * unsupported ID throws from there.
	 */
	public static TElBuiltInCAST128SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		TElBuiltInCAST128SymmetricCrypto result;
		result = new TElBuiltInCAST128SymmetricCrypto(AlgID, Mode);
		return result;
	}
	
	public static TElBuiltInCAST128SymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// resolve the virtual constructor of the given class reflectively
		__fpc_virtualclassmethod_pv_t731 procvar  = new __fpc_virtualclassmethod_pv_t731();
		// The method is looked up on c by name and parameter types, with Class.class first for the
		// class-reference argument. The constructed wrapper is deep-copied into procvar, which is
		// then invoked with the remaining arguments.
		new __fpc_virtualclassmethod_pv_t731(c, "Create__fpcvirtualclassmethod__", (new Class[]{Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class})).fpcDeepCopy(procvar);;
		TElBuiltInCAST128SymmetricCrypto result = procvar.invoke(AlgID, Mode);
		return result;
	}
	
	public static TElBuiltInCAST128SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		TElBuiltInCAST128SymmetricCrypto result;
		result = new TElBuiltInCAST128SymmetricCrypto(AlgOID, Mode);
		return result;
	}
	
	public static TElBuiltInCAST128SymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
	{
		__fpc_virtualclassmethod_pv_t741 procvar  = new __fpc_virtualclassmethod_pv_t741();
		// Class.forName with the array descriptor supplies the byte[] parameter type, which is why
		// this overload declares ClassNotFoundException.
		new __fpc_virtualclassmethod_pv_t741(c, "Create__fpcvirtualclassmethod__", (new Class[]{Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class})).fpcDeepCopy(procvar);;
		TElBuiltInCAST128SymmetricCrypto result = procvar.invoke(AlgOID, Mode);
		return result;
	}
	
	/**
	 * Factory target for the mode-only Create; it builds an instance without any algorithm check.
	 */
	public static TElBuiltInCAST128SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
	{
		TElBuiltInCAST128SymmetricCrypto result;
		result = new TElBuiltInCAST128SymmetricCrypto(Mode);
		return result;
	}
	
	public static TElBuiltInCAST128SymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
	{
		__fpc_virtualclassmethod_pv_t751 procvar  = new __fpc_virtualclassmethod_pv_t751();
		new __fpc_virtualclassmethod_pv_t751(c, "Create__fpcvirtualclassmethod__", (new Class[]{Class.class, TSBBuiltInSymmetricCryptoMode.class})).fpcDeepCopy(procvar);;
		TElBuiltInCAST128SymmetricCrypto result = procvar.invoke(Mode);
		return result;
	}
	
	protected static boolean StreamCipher(Class<? extends TElBuiltInSymmetricCrypto> c)
	{
		boolean result;
		result = TElBuiltInSymmetricCrypto.StreamCipher(c);
		return result;
	}
	
	/**
	 * Typed call wrapper: invoke boxes the arguments into an Object array in declared order, calls
	 * invokeObjectFunc and casts the result to this class.
	 */
	private static final class __fpc_virtualclassmethod_pv_t731 extends FpcBaseProcVarType 
	{
		
		public final TElBuiltInCAST128SymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
			Object _params[] = new Object[2];
Object _params_alias[] = _params;
_params_alias[0] = AlgID;
_params_alias[1] = Mode;;
			return (TElBuiltInCAST128SymmetricCrypto)this.invokeObjectFunc(_params)
;
		}
		
		public __fpc_virtualclassmethod_pv_t731(Object inst, String methodName, Class[] argsTypes)
		{
			super(inst, methodName, argsTypes);
		}
		
		public __fpc_virtualclassmethod_pv_t731(TMethod meth)
		{
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t731()
		{
			super();
		}
		
	}
	
	
	/**
	 * Same wrapper shape as the ID variant, carrying the OID byte array as the first argument.
	 */
	private static final class __fpc_virtualclassmethod_pv_t741 extends FpcBaseProcVarType 
	{
		
		public final TElBuiltInCAST128SymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
			Object _params[] = new Object[2];
Object _params_alias[] = _params;
_params_alias[0] = AlgOID;
_params_alias[1] = Mode;;
			return (TElBuiltInCAST128SymmetricCrypto)this.invokeObjectFunc(_params)
;
		}
		
		public __fpc_virtualclassmethod_pv_t741(Object inst, String methodName, Class[] argsTypes)
		{
			super(inst, methodName, argsTypes);
		}
		
		public __fpc_virtualclassmethod_pv_t741(TMethod meth)
		{
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t741()
		{
			super();
		}
		
	}
	
	
	/**
	 * Single-argument wrapper, so its parameter array holds only the mode.
	 */
	private static final class __fpc_virtualclassmethod_pv_t751 extends FpcBaseProcVarType 
	{
		
		public final TElBuiltInCAST128SymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
			Object _params[] = new Object[1];
_params[0] = Mode;;
			return (TElBuiltInCAST128SymmetricCrypto)this.invokeObjectFunc(_params)
;
		}
		
		public __fpc_virtualclassmethod_pv_t751(Object inst, String methodName, Class[] argsTypes)
		{
			super(inst, methodName, argsTypes);
		}
		
		public __fpc_virtualclassmethod_pv_t751(TMethod meth)
		{
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t751()
		{
			super();
		}
		
	}
	
	
	/**
	 * Empty hook called from the static initializer; nothing is set up in it.
	 */
	public static void fpc_init_typed_consts_helper() {
	}
}
