/*
 * Builds a DES cipher on the built-in symmetric crypto base, with block and key size fixed at 8
 * bytes. Constructors check the algorithm, by integer ID or by OID, before the base constructor
 * runs. SetKeyMaterial rejects keys that are not 8 bytes and IVs that are neither 0 nor 8 bytes.
 * ExpandKeyForEncryption and ExpandKeyForDecryption fill FKey through SBDES, and both block
 * methods pass FKey to SBDES.Encrypt, so decryption relies on FKey holding the decryption
 * schedule. The static Create methods bind Create__fpcvirtualclassmethod__ on the given class
 * through proc-var wrappers and call it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInDESSymmetricCrypto extends TElBuiltInSymmetricCrypto
{
	/**
	 * The expanded key schedule of 32 ints, overwritten by each expansion call.
	 */
	protected int[] FKey = new int[32];
	
	public void SetKeyMaterial(TElCustomCryptoKey Material) {
		int ivLen;
		byte[] iv = Material.GetIV();
		// A missing IV counts as length 0. A 16-byte IV or a 7-byte key, for example, throws
		// before the base stores anything.
		ivLen = iv != null ? iv.length : 0;
		if ((ivLen != 0) && (ivLen != 8)) {
			throw new EElSymmetricCryptoError("Invalid key material");
		}
		
		byte[] value = Material.GetValue();
		if ((value != null ? value.length : 0) != 8) {
			throw new EElSymmetricCryptoError("Invalid key material");
		}
		
		// The base stores the material only after both checks pass.
		super.SetKeyMaterial(Material);
	}
	
	protected void EncryptBlock8(int[] B0, int[] B1) {
		SBDES.Encrypt(B0,B1,FKey);
	}
	
	// The decryption key schedule is applied with the same block routine
	protected void DecryptBlock8(int[] B0, int[] B1) {
		SBDES.Encrypt(B0,B1,FKey);
	}
	
	/**
	 * Reads the raw key from FKeyMaterial, so key material must have been set first.
	 */
	protected void ExpandKeyForEncryption() {
		SBDES.ExpandKeyForEncryption(FKeyMaterial.GetValue(),FKey);
	}
	
	protected void ExpandKeyForDecryption() {
		SBDES.ExpandKeyForDecryption(FKeyMaterial.GetValue(),FKey);
	}
	
	/**
	 * Any ID other than 28674 returns false here instead of throwing.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto > clVar, int AlgID) {
		boolean Result = false;
		switch (AlgID)
		{
			// DES algorithm identifier
			case 28674 :  {
				Result = true;
			}
			break;
			
			
			default :  {
				Result = false;
			}
			break;
			
			
		}
		
		return Result;
	}
	
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto > clVar, byte[] AlgOID) {
		// The OID must match the DES-CBC OID constant byte for byte.
		boolean Result = SBUtils.CompareContent(AlgOID,TBufferTypeConst.assign(SBConstants.SB_OID_DES_CBC));
		return Result;
	}
	
	/**
	 * Both lengths are 8 whatever AlgID is, since AlgID is never read.
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto > clVar, int AlgID, int[] KeyLen, int[] BlockLen) {
		KeyLen[0] = 8;
		BlockLen[0] = 8;
	}
	
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto > clVar, byte[] OID, int[] KeyLen, int[] BlockLen) {
		KeyLen[0] = 8;
		BlockLen[0] = 8;
	}
	
	public TElBuiltInDESSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		// checkInParameters is evaluated before the base constructor, so an unsupported ID throws
		// before any field is set.
		super(checkInParameters(AlgID,Mode));
		FBlockSize = 8;
		FKeySize = 8;
	}
	
	public TElBuiltInDESSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
		// Once the check passes, the mode given to the base is CBC; the OID is kept in FOID.
		super(checkInParameters(AlgOID,Mode));
		FOID = AlgOID;
		FBlockSize = 8;
		FKeySize = 8;
	}
	
	public TElBuiltInDESSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) {
		// This constructor performs no algorithm check at all.
		super(Mode);
		FBlockSize = 8;
		FKeySize = 8;
	}
	
	protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto > clVar) {
		boolean result;
		// Returns the base class's answer unchanged.
		result = TElBuiltInSymmetricCrypto.StreamCipher__fpcvirtualclassmethod__(clVar);
		return result;
	}
	
	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto > clVar, int AlgID) {
		return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(clVar,AlgID);
	}
	
	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto > clVar, byte[] OID) throws ClassNotFoundException {
		return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(clVar,OID);
	}
	
	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto > clVar, int AlgID, int[] KeyLen, int[] BlockLen) {
		TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(clVar,AlgID,KeyLen,BlockLen);
	}
	
	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto > clVar, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
		TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(clVar,OID,KeyLen,BlockLen);
	}
	
	/**
	 * Binds a named method, by instance and argument classes, and casts the Object it returns to
	 * the DES type.
	 */
	private final static class CreateIntProcVar extends FpcBaseProcVarType
	{
		public CreateIntProcVar(java.lang.Object inst, String methName, java.lang.Class[] args) {
			super(inst, methName, args);
		}
		
		public CreateIntProcVar(TMethod m) {
			super(m);
		}
		
		public CreateIntProcVar() {
		}
		
		public final TElBuiltInDESSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
			return (TElBuiltInDESSymmetricCrypto) invokeObjectFunc(new Object[] { AlgID, Mode });
		}
		
	}
	
	private final static class CreateOidProcVar extends FpcBaseProcVarType
	{
		public CreateOidProcVar(java.lang.Object inst, String methName, java.lang.Class[] args) {
			super(inst, methName, args);
		}
		
		public CreateOidProcVar(TMethod m) {
			super(m);
		}
		
		public CreateOidProcVar() {
		}
		
		public final TElBuiltInDESSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
			return (TElBuiltInDESSymmetricCrypto) invokeObjectFunc(new Object[] { AlgOID, Mode });
		}
		
	}
	
	private final static class CreateModeProcVar extends FpcBaseProcVarType
	{
		public CreateModeProcVar(java.lang.Object inst, String methName, java.lang.Class[] args) {
			super(inst, methName, args);
		}
		
		public CreateModeProcVar(TMethod m) {
			super(m);
		}
		
		public CreateModeProcVar() {
		}
		
		public final TElBuiltInDESSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
			return (TElBuiltInDESSymmetricCrypto) invokeObjectFunc(new Object[] { Mode });
		}
		
	}
	
	public static TElBuiltInDESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto > clVar, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		return new TElBuiltInDESSymmetricCrypto(AlgID,Mode);
	}
	
	// Dispatches to the Create__fpcvirtualclassmethod__ of the given class
	public static TElBuiltInDESSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto > clVar, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		CreateIntProcVar pv = new CreateIntProcVar(clVar, "Create__fpcvirtualclassmethod__",
				new Class[] { Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class });
		// The cast throws ClassCastException if the bound method returns some other type.
		return pv.invoke(AlgID,Mode);
	}
	
	public static TElBuiltInDESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto > clVar, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
		return new TElBuiltInDESSymmetricCrypto(AlgOID,Mode);
	}
	
	public static TElBuiltInDESSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto > clVar, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
		CreateOidProcVar pv = new CreateOidProcVar(clVar, "Create__fpcvirtualclassmethod__",
				new Class[] { Class.class, byte[].class, TSBBuiltInSymmetricCryptoMode.class });
		return pv.invoke(AlgOID,Mode);
	}
	
	public static TElBuiltInDESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto > clVar, TSBBuiltInSymmetricCryptoMode Mode) {
		return new TElBuiltInDESSymmetricCrypto(Mode);
	}
	
	public static TElBuiltInDESSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto > clVar, TSBBuiltInSymmetricCryptoMode Mode) {
		CreateModeProcVar pv = new CreateModeProcVar(clVar, "Create__fpcvirtualclassmethod__",
				new Class[] { Class.class, TSBBuiltInSymmetricCryptoMode.class });
		return pv.invoke(Mode);
	}
	
	protected static boolean StreamCipher(Class<? extends TElBuiltInSymmetricCrypto > clVar) {
		return TElBuiltInSymmetricCrypto.StreamCipher(clVar);
	}
	
	private static TSBBuiltInSymmetricCryptoMode checkInParameters(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		// Only the DES algorithm identifier is accepted
		if (AlgID != 28674) {
			// The message carries the rejected ID, for example "Unsupported algorithm (1234)"; the
			// mode is passed through unchecked.
			throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[] { AlgID }));
		}
		
		return Mode;
	}
	
	private static TSBBuiltInSymmetricCryptoMode checkInParameters(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
		if (!SBUtils.CompareContent(AlgOID,TBufferTypeConst.assign(SBConstants.SB_OID_DES_CBC))) {
			throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[] { SBStrUtils.OIDToStr(AlgOID) }));
		}
		
		// Only mode ordinals 0 and 2 are accepted, so ordinal 1, for example, throws.
		switch (Mode.fpcOrdinal())
		{
			case 0 : 
			case 2 :
				break;
				
			
			default :  {
				throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
			}
			
			
		}
		
		// Either accepted mode is replaced by CBC, so an OID-built cipher always runs in CBC mode.
		return TSBBuiltInSymmetricCryptoMode.cmCBC;
	}
	
	/**
	 * Unlike the other constructors, this one sets neither FBlockSize nor FKeySize.
	 */
	public TElBuiltInDESSymmetricCrypto()
	{
	}
	
	public static void fpc_init_typed_consts_helper() 
	{
	}
	
	static {
	fpc_init_typed_consts_helper();
	}
}
