/*
 * Implements triple-DES as an 8-byte block cipher inside the built-in symmetric crypto framework.
 * SetKeyMaterial accepts only a 24-byte key with an empty or 8-byte IV. The two ExpandKey methods
 * split that key into three 8-byte DES keys and expand each into one of the 32-int schedules FKey1
 * to FKey3. The block methods then pass all three schedules to SBDES.EncryptEDE. The ExpandKey
 * methods read FKeyMaterial, so key material must be set before either runs. The static Create
 * overloads reach the matching constructors by method name through small procedure-variable
 * wrappers.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltIn3DESSymmetricCrypto extends TElBuiltInSymmetricCrypto
{

/**
 * Key schedule used first by EncryptEDE. It is allocated as 32 ints in every constructor and
 * filled in place by the SBDES expansion calls.
 */
protected int[] FKey1;
protected int[] FKey2;
protected int[] FKey3;

	/**
	 * Checks lengths before handing the material to the base class, so rejected material is never
	 * passed on. A null IV or value counts as length 0. For example, a 16-byte value fails the
	 * value check.
	 */
	public void SetKeyMaterial(TElCustomCryptoKey Material)
	{
		int l = 0;

			l =  (Material.GetIV()!=null ? Material.GetIV().length: 0);
			if ((l!=0) && (l!=8))
				throw new EElSymmetricCryptoError("Invalid key material");
			l =  (Material.GetValue()!=null ? Material.GetValue().length: 0);
			if (l!=24)
				throw new EElSymmetricCryptoError("Invalid key material");
			super.SetKeyMaterial(Material);
	}


/**
 * One 8-byte block is carried as two 32-bit ints. They are copied into fresh one-element arrays
 * because EncryptEDE returns its output through them, and the results are written back to the
 * caller's arrays afterwards.
 */
protected void EncryptBlock8(int[] B0, int[] B1)
{
	int b0[] = new int[1];
	b0[0] = B0[0];
	int b1[] = new int[1];
	b1[0] = B1[0];
	SBDES.EncryptEDE(b0, b1, (int[])FKey1, (int[])FKey2, (int[])FKey3);
	B0[0] = b0[0];
	B1[0] = b1[0];
}

protected void DecryptBlock8(int[] B0, int[] B1)
{
	int b0[] = new int[1];
	b0[0] = B0[0];
	int b1[] = new int[1];
	b1[0] = B1[0];
	// the key schedules are already reversed by ExpandKeyForDecryption, so the EDE routine is used here as well
	SBDES.EncryptEDE(b0, b1, (int[])FKey1, (int[])FKey2, (int[])FKey3);
	B0[0] = b0[0];
	B1[0] = b1[0];
}

/**
 * Bytes 0-7, 8-15 and 16-23 become Key1, Key2 and Key3. Key1 and Key3 are expanded for encryption
 * and Key2 for decryption, so one EDE call yields encrypt, decrypt, encrypt.
 */
protected void ExpandKeyForEncryption()
{
	byte Key1[] = new byte[0], Key2[] = new byte[0], Key3[] = new byte[0];

	Key1 = SBUtils.SubArray(FKeyMaterial.GetValue(),  0, 8);
	Key2 = SBUtils.SubArray(FKeyMaterial.GetValue(), 8, 8);
	Key3 = SBUtils.SubArray(FKeyMaterial.GetValue(),16, 8);
	SBDES.ExpandKeyForEncryption(Key1, (int[])FKey1);
	SBDES.ExpandKeyForDecryption(Key2, (int[])FKey2);
	SBDES.ExpandKeyForEncryption(Key3, (int[])FKey3);
}

/**
 * Reverses the key order: bytes 16-23 go into FKey1 and bytes 0-7 into FKey3. Each expansion
 * direction is flipped compared with ExpandKeyForEncryption, so the same EDE call undoes
 * encryption.
 */
protected void ExpandKeyForDecryption()
{
	byte Key1[] = new byte[0], Key2[] = new byte[0], Key3[] = new byte[0];

	Key3 = SBUtils.SubArray(FKeyMaterial.GetValue(),  0, 8);
	Key2 = SBUtils.SubArray(FKeyMaterial.GetValue(), 8, 8);
	Key1 = SBUtils.SubArray(FKeyMaterial.GetValue(),16, 8);
	SBDES.ExpandKeyForDecryption(Key1, (int[])FKey1);
	SBDES.ExpandKeyForEncryption(Key2, (int[])FKey2);
	SBDES.ExpandKeyForDecryption(Key3, (int[])FKey3);
}

protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls,int AlgID)
{
	boolean result;
	// Only this single numeric id is accepted; every other id gives false.
	if (AlgID == 28675) result = true;
	else result = false;
	return result;
}

protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls,byte[] AlgOID)
{
	boolean result;
	// Matches by byte content against SB_OID_DES_EDE3_CBC, not by array identity.
	result = SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_DES_EDE3_CBC));
	return result;
}

protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls,int AlgID, int[] KeyLen, int[] BlockLen)
{
	// The id is ignored, so any id reports a 24-byte key and an 8-byte block.
	KeyLen[0] = 24;
	BlockLen[0] = 8;
}

protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls,byte[] OID, int[] KeyLen, int[] BlockLen)
{
	KeyLen[0] = 24;
	BlockLen[0] = 8;
	return;
}

/* TElBuiltIn3DESSymmetricCrypto.Create */ public TElBuiltIn3DESSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
{

	// A call to super must come first in a Java constructor, so the id is checked afterwards. For
	// an unknown id the base gets cmDefault, the schedules are allocated, and then the error is
	// thrown.
	super(AlgID == 28675 ? Mode : TSBBuiltInSymmetricCryptoMode.cmDefault);
	FKey1 = new int[32];
	FKey2 = new int[32];
	FKey3 = new int[32];
	if (AlgID != 28675)
	{
			throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)",new Object[] { new Integer(AlgID)}));
	}

	FBlockSize = 8;
	FKeySize = 24;
}

/* TElBuiltIn3DESSymmetricCrypto.Create */ public TElBuiltIn3DESSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
{

	// No algorithm check here; any mode is passed straight to the base class.
	super(Mode);
	FKey1 = new int[32];
	FKey2 = new int[32];
	FKey3 = new int[32];
	FBlockSize = 8;
	FKeySize = 24;
}

/* TElBuiltIn3DESSymmetricCrypto.Create */ public TElBuiltIn3DESSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
{

	// When the OID matches, the base class always gets cmCBC, whatever Mode says. The Mode
	// argument is checked separately further down.
	super(SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_DES_EDE3_CBC)) ? TSBBuiltInSymmetricCryptoMode.cmCBC : TSBBuiltInSymmetricCryptoMode.cmDefault);
	FKey1 = new int[32];
	FKey2 = new int[32];
	FKey3 = new int[32];
	if (!SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_DES_EDE3_CBC)))
	{
			throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%s)",new Object[] { SBStrUtils.OIDToStr(AlgOID)}));
	}
	int fpcOrdinal = Mode.fpcOrdinal();
	// Only modes with ordinal 0 or 2 are allowed. Any other ordinal throws after the OID check has
	// already passed.
	if ((fpcOrdinal != 0) && (fpcOrdinal != 2))
		throw new EElSymmetricCryptoError("Invalid cipher mode of operation");

	// The caller's array is stored as FOID without copying.
	FOID = AlgOID;
	FBlockSize = 8;
	FKeySize = 24;
}

protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls)
{
	// Forwards to the base class unchanged.
	return TElBuiltInSymmetricCrypto.StreamCipher__fpcvirtualclassmethod__(cls);
}

/* TElBuiltIn3DESSymmetricCrypto.Create */ public TElBuiltIn3DESSymmetricCrypto()
{
	// Only allocates the schedules. Block size, key size and mode are left to the base class
	// defaults.
	FKey1 = new int[32];
	FKey2 = new int[32];
	FKey3 = new int[32];
}

protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> cls,int AlgID)
{
	// Forwards to the base class with cls. The numeric check in this class lives in the
	// __fpcvirtualclassmethod__ variant.
	return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(cls, AlgID);
}

protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> cls,byte[] AlgOID) throws ClassNotFoundException
{
	boolean result;
	result = TElBuiltInSymmetricCrypto.IsAlgorithmSupported(cls, AlgOID);
	return result;
}

protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> cls,int AlgID, int[] KeyLen, int[] BlockLen)
{
	// Values are copied into fresh one-element arrays, passed to the base class, and copied back.
	// The caller sees the results only in element 0.
	int keylen[] = new int[1];
	keylen[0] = KeyLen[0];
             	int blocklen[] = new int[1];
                blocklen[0] = BlockLen[0];
   TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, AlgID, keylen, blocklen);
                 KeyLen[0] = keylen[0];
                                           BlockLen[0] = blocklen[0];

}

protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> cls,byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
{
	int keylen[] = new int[1];
	keylen[0] = KeyLen[0];
             	int blocklen[] = new int[1];
                blocklen[0] = BlockLen[0];
   TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, OID, keylen, blocklen);
                 KeyLen[0] = keylen[0];
                                           BlockLen[0] = blocklen[0];

}

public static TElBuiltIn3DESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls,int AlgID,TSBBuiltInSymmetricCryptoMode Mode)
{
	TElBuiltIn3DESSymmetricCrypto result;
	// Target of the reflective lookup in the matching Create. Errors from the constructor
	// propagate to the caller.
	result = new TElBuiltIn3DESSymmetricCrypto(AlgID, Mode);
	return result;
}

public static TElBuiltIn3DESSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> cls,int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
{
	CreateByAlgIdProcVarType pv = new CreateByAlgIdProcVarType();
	// Binds a wrapper to cls, the method name and the exact parameter types. It is then
	// deep-copied into pv and invoked with the caller's arguments.
	new CreateByAlgIdProcVarType(cls, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(pv);
	return pv.invoke(AlgID, Mode);
}

public static TElBuiltIn3DESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls,byte[] AlgOID,TSBBuiltInSymmetricCryptoMode Mode)
{
	TElBuiltIn3DESSymmetricCrypto result;
	result = new TElBuiltIn3DESSymmetricCrypto(AlgOID, Mode);
	return result;
}

public static TElBuiltIn3DESSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> cls,byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)  throws ClassNotFoundException
{
	CreateByOidProcVarType pv = new CreateByOidProcVarType();
	// Class.forName("[B") yields the byte[] class, which is why this overload declares
	// ClassNotFoundException.
	new CreateByOidProcVarType(cls, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(pv);
	return pv.invoke(AlgOID, Mode);
}

public static TElBuiltIn3DESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls,TSBBuiltInSymmetricCryptoMode Mode)
{
	TElBuiltIn3DESSymmetricCrypto result;
	result = new TElBuiltIn3DESSymmetricCrypto(Mode);
	return result;
}

public static TElBuiltIn3DESSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> cls,TSBBuiltInSymmetricCryptoMode Mode)
{
	CreateByModeProcVarType pv = new CreateByModeProcVarType();
	// Same dispatch as the other Create overloads, with a signature that takes only the mode.
	new CreateByModeProcVarType(cls, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(pv);
	return pv.invoke(Mode);
}

protected static boolean StreamCipher(Class<? extends TElBuiltInSymmetricCrypto> cls)
{
	return TElBuiltInSymmetricCrypto.StreamCipher(cls);
}

  /**
   * Called once from the static initializer below; its body is empty.
   */
  public static void fpc_init_typed_consts_helper(){
  };

private static final class CreateByAlgIdProcVarType extends FpcBaseProcVarType
{
	public CreateByAlgIdProcVarType(Object inst, String methodName, Class[] argTypes){super(inst, methodName, argTypes); }
	public CreateByAlgIdProcVarType(TMethod meth){super(meth); }
	public CreateByAlgIdProcVarType(){super();}
	public final TElBuiltIn3DESSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// Boxes the arguments into an Object array and casts the untyped result back to the 3DES
		// class.
		return (TElBuiltIn3DESSymmetricCrypto)invokeObjectFunc(new Object[] { AlgID, Mode});
	}
}

private static final class CreateByOidProcVarType extends FpcBaseProcVarType
{
	public CreateByOidProcVarType(Object inst, String methodName, Class[] argTypes){super(inst, methodName, argTypes); }
	public CreateByOidProcVarType(TMethod meth){super(meth); }
	public CreateByOidProcVarType(){super();}
	public final TElBuiltIn3DESSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// Passes the OID array through as a single element of the argument array.
		return (TElBuiltIn3DESSymmetricCrypto)invokeObjectFunc(new Object[] { AlgOID, Mode});
	}
}

private static final class CreateByModeProcVarType extends FpcBaseProcVarType
{
	public CreateByModeProcVarType(Object inst, String methodName, Class[] argTypes){super(inst, methodName, argTypes); }
	public CreateByModeProcVarType(TMethod meth){super(meth); }
	public CreateByModeProcVarType(){super();}
	public final TElBuiltIn3DESSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode)
	{
		// The mode is the only argument passed on.
		return (TElBuiltIn3DESSymmetricCrypto)invokeObjectFunc(new Object[] { Mode});
	}
}

static {
	// Runs once when the class is initialized.
	fpc_init_typed_consts_helper();
}
}
