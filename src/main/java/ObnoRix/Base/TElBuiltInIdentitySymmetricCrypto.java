/*
 * Implements a pass-through symmetric cipher: encrypting or decrypting a block copies the input
 * bytes to the output unchanged, so there is no key schedule and key material is only stored. It
 * reports itself as a stream cipher with default key and block lengths of 0, and it accepts
 * exactly one numeric algorithm ID and one OID. Class-level queries and constructors come in
 * pairs. A plain static either forwards to the base class or dispatches by reflection, while a
 * __fpcvirtualclassmethod__ variant holds this class's own answer. Each Create overload binds a
 * nested proc-var type to AClass's Create__fpcvirtualclassmethod__ with matching parameter types
 * and returns whatever that method builds.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElBuiltInIdentitySymmetricCrypto extends TElBuiltInSymmetricCrypto
{
	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Stores the reference without checking its size or type; no method in this class reads
	 * FKeyMaterial back, since both key-expansion hooks are empty.
	 */
	public void SetKeyMaterial(TElCustomCryptoKey Material)
	{
		FKeyMaterial = Material;
	}

	protected void EncryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size)
	{
		// Copies Size bytes from Buffer starting at Index into the existing array in OutBuffer[0]
		// starting at OutIndex; the output array itself is not replaced.
		SBUtils.Move(Buffer, Index, OutBuffer[0], OutIndex, Size);
	}

	protected void DecryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size)
	{
		// Same copy as encryption, so decrypting encrypted data returns the input; for example,
		// bytes 01 02 03 come out as 01 02 03 either way.
		SBUtils.Move(Buffer, Index, OutBuffer[0], OutIndex, Size);
	}

	/**
	 * Empty because the identity transform uses no key; the constructors set FKeySize to 0.
	 */
	protected void ExpandKeyForEncryption()
	{
	}

	protected void ExpandKeyForDecryption()
	{
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static boolean StreamCipher__fpcvirtualclassmethod__(Class AClass)
	{
		return true;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class AClass, int AlgID)
	{
		// Only this single numeric ID returns true; every other ID returns false.
		return AlgID == 28682;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class AClass, byte[] AlgOID)
	{
		// Compares the OID by content against the identity OID constant, not by array reference.
		return SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_IDENTITY));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class AClass, int AlgID, int[] KeyLen, int[] BlockLen)
	{
		// Reports 0 for both lengths whatever AlgID is, even though the parameterised constructors
		// give instances an FBlockSize of 1.
		KeyLen[0] = 0;
		BlockLen[0] = 0;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class AClass, byte[] OID, int[] KeyLen, int[] BlockLen)
	{
		KeyLen[0] = 0;
		BlockLen[0] = 0;
	}

	public TElBuiltInIdentitySymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// AlgID is ignored, so every instance behaves the same whichever ID was used to create it.
		super(Mode);
		FKeySize = 0;
		FBlockSize = 1;
	}

	public TElBuiltInIdentitySymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// AlgOID is likewise ignored.
		super(Mode);
		FKeySize = 0;
		FBlockSize = 1;
	}

	public TElBuiltInIdentitySymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
	{
		super(Mode);
		FKeySize = 0;
		FBlockSize = 1;
	}

	public TElBuiltInIdentitySymmetricCrypto()
	{
		// Leaves FKeySize and FBlockSize at whatever the base constructor sets, unlike the other
		// three constructors.
		super();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static boolean StreamCipher(Class AClass)
	{
		return TElBuiltInSymmetricCrypto.StreamCipher(AClass);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static boolean IsAlgorithmSupported(Class AClass, int AlgID)
	{
		return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(AClass, AlgID);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static boolean IsAlgorithmSupported(Class AClass, byte[] AlgOID) throws ClassNotFoundException
	{
		return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(AClass, AlgOID);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void GetDefaultKeyAndBlockLengths(Class AClass, int AlgID, int[] KeyLen, int[] BlockLen)
	{
		// Works on one-element temporaries and copies back only after the base call returns, so if
		// that call throws, the caller's arrays keep their earlier values.
		int KeyLen_Temp0[] = new int[1];
		KeyLen_Temp0[0] = KeyLen[0];
		int BlockLen_Temp1[] = new int[1];
		BlockLen_Temp1[0] = BlockLen[0];
		TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(AClass, AlgID, KeyLen_Temp0, BlockLen_Temp1);
		KeyLen[0] = KeyLen_Temp0[0];
		BlockLen[0] = BlockLen_Temp1[0];
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void GetDefaultKeyAndBlockLengths(Class AClass, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
	{
		int KeyLen_Temp0[] = new int[1];
		KeyLen_Temp0[0] = KeyLen[0];
		int BlockLen_Temp1[] = new int[1];
		BlockLen_Temp1[0] = BlockLen[0];
		TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(AClass, OID, KeyLen_Temp0, BlockLen_Temp1);
		KeyLen[0] = KeyLen_Temp0[0];
		BlockLen[0] = BlockLen_Temp1[0];
	}

	/**
	 * Callable wrapper for a class method taking (int, mode) and returning this type; invoke boxes
	 * the arguments into an Object array in declaration order.
	 */
	private static final class __fpc_virtualclassmethod_pv_t331 extends FpcBaseProcVarType
	{
		public final TElBuiltInIdentitySymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
		{
			Object __fpcvcinv_args[] = new Object[2];
			__fpcvcinv_args[0] = AlgID;
			__fpcvcinv_args[1] = Mode;
			return (TElBuiltInIdentitySymmetricCrypto) invokeObjectFunc(__fpcvcinv_args);
		}

		public __fpc_virtualclassmethod_pv_t331(Object _inst, String _methodName, Class _args[])
		{
			super(_inst, _methodName, _args);
		}

		public __fpc_virtualclassmethod_pv_t331(TMethod _meth)
		{
			super(_meth);
		}

		public __fpc_virtualclassmethod_pv_t331()
		{
		}

	}

	private static final class __fpc_virtualclassmethod_pv_t341 extends FpcBaseProcVarType
	{
		public final TElBuiltInIdentitySymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
		{
			Object __fpcvcinv_args[] = new Object[2];
			__fpcvcinv_args[0] = AlgOID;
			__fpcvcinv_args[1] = Mode;
			return (TElBuiltInIdentitySymmetricCrypto) invokeObjectFunc(__fpcvcinv_args);
		}

		public __fpc_virtualclassmethod_pv_t341(Object _inst, String _methodName, Class _args[])
		{
			super(_inst, _methodName, _args);
		}

		public __fpc_virtualclassmethod_pv_t341(TMethod _meth)
		{
			super(_meth);
		}

		public __fpc_virtualclassmethod_pv_t341()
		{
		}

	}

	private static final class __fpc_virtualclassmethod_pv_t351 extends FpcBaseProcVarType
	{
		public final TElBuiltInIdentitySymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode)
		{
			Object __fpcvcinv_args[] = new Object[1];
			__fpcvcinv_args[0] = Mode;
			return (TElBuiltInIdentitySymmetricCrypto) invokeObjectFunc(__fpcvcinv_args);
		}

		public __fpc_virtualclassmethod_pv_t351(Object _inst, String _methodName, Class _args[])
		{
			super(_inst, _methodName, _args);
		}

		public __fpc_virtualclassmethod_pv_t351(TMethod _meth)
		{
			super(_meth);
		}

		public __fpc_virtualclassmethod_pv_t351()
		{
		}

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static TElBuiltInIdentitySymmetricCrypto Create__fpcvirtualclassmethod__(Class AClass, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		return new TElBuiltInIdentitySymmetricCrypto(AlgID, Mode);
	}

	// Dispatches by reflection to the Create__fpcvirtualclassmethod__ of the given class
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static TElBuiltInIdentitySymmetricCrypto Create(Class AClass, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// The type list must mirror the target signature exactly, Class first and Integer.TYPE for
		// the primitive int, or the method named below cannot be matched.
		__fpc_virtualclassmethod_pv_t331 __fpcvirtualclassmethodvalue = new __fpc_virtualclassmethod_pv_t331();
		Class __fpcvcmethodarg_types[] = new Class[3];
		__fpcvcmethodarg_types[0] = Class.class;
		__fpcvcmethodarg_types[1] = Integer.TYPE;
		__fpcvcmethodarg_types[2] = TSBBuiltInSymmetricCryptoMode.class;
		((__fpc_virtualclassmethod_pv_t331) new __fpc_virtualclassmethod_pv_t331(AClass, "Create__fpcvirtualclassmethod__", __fpcvcmethodarg_types)).fpcDeepCopy(__fpcvirtualclassmethodvalue);
		// The bound method is deep-copied into the local value before invocation; invoke receives
		// only AlgID and Mode.
		return __fpcvirtualclassmethodvalue.invoke(AlgID, Mode);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static TElBuiltInIdentitySymmetricCrypto Create__fpcvirtualclassmethod__(Class AClass, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		return new TElBuiltInIdentitySymmetricCrypto(AlgOID, Mode);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static TElBuiltInIdentitySymmetricCrypto Create(Class AClass, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
	{
		__fpc_virtualclassmethod_pv_t341 __fpcvirtualclassmethodvalue = new __fpc_virtualclassmethod_pv_t341();
		Class __fpcvcmethodarg_types[] = new Class[3];
		__fpcvcmethodarg_types[0] = Class.class;
		// "[B" is the JVM's binary name for byte[]; resolving it by name is why this overload
		// declares ClassNotFoundException.
		__fpcvcmethodarg_types[1] = Class.forName("[B");
		__fpcvcmethodarg_types[2] = TSBBuiltInSymmetricCryptoMode.class;
		((__fpc_virtualclassmethod_pv_t341) new __fpc_virtualclassmethod_pv_t341(AClass, "Create__fpcvirtualclassmethod__", __fpcvcmethodarg_types)).fpcDeepCopy(__fpcvirtualclassmethodvalue);
		return __fpcvirtualclassmethodvalue.invoke(AlgOID, Mode);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static TElBuiltInIdentitySymmetricCrypto Create__fpcvirtualclassmethod__(Class AClass, TSBBuiltInSymmetricCryptoMode Mode)
	{
		return new TElBuiltInIdentitySymmetricCrypto(Mode);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static TElBuiltInIdentitySymmetricCrypto Create(Class AClass, TSBBuiltInSymmetricCryptoMode Mode)
	{
		__fpc_virtualclassmethod_pv_t351 __fpcvirtualclassmethodvalue = new __fpc_virtualclassmethod_pv_t351();
		Class __fpcvcmethodarg_types[] = new Class[2];
		__fpcvcmethodarg_types[0] = Class.class;
		__fpcvcmethodarg_types[1] = TSBBuiltInSymmetricCryptoMode.class;
		((__fpc_virtualclassmethod_pv_t351) new __fpc_virtualclassmethod_pv_t351(AClass, "Create__fpcvirtualclassmethod__", __fpcvcmethodarg_types)).fpcDeepCopy(__fpcvirtualclassmethodvalue);
		return __fpcvirtualclassmethodvalue.invoke(Mode);
	}

	/**
	 * Empty, so the static initializer that calls it does nothing.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

}
