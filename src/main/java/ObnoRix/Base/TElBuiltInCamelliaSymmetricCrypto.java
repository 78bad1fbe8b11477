/*
 * Implements a Camellia block cipher on top of the built-in symmetric crypto base. Constructors
 * pick the key size from an algorithm ID, an OID or nothing. SetKeyMaterial checks the IV and key
 * lengths before the base stores them. The ExpandKey methods fill FKey, which EncryptBlock16 then
 * reads for each block of four 32-bit words. Static class-method pairs report the accepted IDs and
 * OIDs and their default lengths, and the Create methods build instances through a class
 * reference.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInCamelliaSymmetricCrypto extends TElBuiltInSymmetricCrypto 
{
	/**
	 * Shared by the ExpandKey methods, which fill it, and the block methods, which read it; every
	 * constructor allocates it, so it is not null after construction.
	 */
	protected TSBCamelliaExpandedKey FKey;

	static {
		fpc_init_typed_consts_helper();
	}

	public void SetKeyMaterial(TElCustomCryptoKey Material)
	{
		// Any exception, checked or not, leaves through rethrow$ with its type unchanged, so
		// callers see the original error.
		try {
		int len;
		// A null IV counts as length 0, so a missing or empty IV passes; any other IV must be
		// exactly 16 bytes, e.g. an 8-byte IV is rejected.
		len = 0; 
		if (Material.GetIV() != null) 
			len = (Material.GetIV()).length;
		if ((len != 0) && (len != 16)) 
			throw new EElSymmetricCryptoError("Invalid key material");
		// Reset before measuring the key; a null or empty value gives 0 and is rejected, as is a
		// 20-byte key, so only 16, 24 or 32 bytes pass.
		len = 0; 
		if (Material.GetValue() != null) 
			len = (Material.GetValue()).length;
		if ((len != 16) && (len != 24) && (len != 32)) 
			throw new EElSymmetricCryptoError("Invalid key material");
		// Reached only after both checks pass, so rejected material never reaches the base.
		super.SetKeyMaterial(Material);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	protected void EncryptBlock16(int[] B0,int[] B1,int[] B2,int[] B3)
	{

				// Each word is copied into a fresh one-element holder that the cipher routine can
				// write to; the caller's arrays change only after the call returns.
				int[] tempVar = new int[1]; tempVar[0] = (B0[0]);
				int[] tempVar1 = new int[1]; tempVar1[0] = (B1[0]);
				int[] tempVar2 = new int[1]; tempVar2[0] = (B2[0]);
				int[] tempVar3 = new int[1]; tempVar3[0] = (B3[0]);
				// FKeySize > 16 is true for 24- and 32-byte sizes and false for 16 and for size 0;
				// FKey must already be expanded.
				SBCamellia.EncryptBlock(tempVar,tempVar1,tempVar2,tempVar3,FKey,FKeySize > 16);
				B0[0] = tempVar[0];
				B1[0] = tempVar1[0];
				B2[0] = tempVar2[0];
				B3[0] = tempVar3[0];
	}

	protected void DecryptBlock16(int[] B0,int[] B1,int[] B2,int[] B3)
	{
			
				int[] tempVar = new int[1]; tempVar[0] = (B0[0]);
				int[] tempVar1 = new int[1]; tempVar1[0] = (B1[0]);
				int[] tempVar2 = new int[1]; tempVar2[0] = (B2[0]);
				int[] tempVar3 = new int[1]; tempVar3[0] = (B3[0]);
				SBCamellia.EncryptBlock(tempVar,tempVar1,tempVar2,tempVar3,FKey,FKeySize > 16);
				B0[0] = tempVar[0];
				B1[0] = tempVar1[0];
				B2[0] = tempVar2[0];
				B3[0] = tempVar3[0];
	}

	protected void ExpandKeyForEncryption()
	{
		// Reads the key bytes from FKeyMaterial, so key material must be set first; the result
		// goes into FKey for later block calls.
		SBCamellia.ExpandKeyForEncryption(FKeyMaterial.GetValue(),FKey);
	}

	protected void ExpandKeyForDecryption()
	{
		SBCamellia.ExpandKeyForDecryption(FKeyMaterial.GetValue(),FKey);
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) 
    {
      boolean Result;

		 
		// Exactly four IDs are accepted; 28690 is the one the constructor maps to key size 0
		// rather than a fixed length.
		Result = ((AlgID == 28690) ||
				  (AlgID == 28697)||
				  (AlgID == 28698)||
				  (AlgID == 28699));
      return Result;
    }

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) 
    {
      boolean Result;

		 
		// True only when the bytes match one of the three CBC Camellia OID constants (128, 192 or
		// 256 bits).
		Result = (SBUtils.CompareContent(AlgOID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA128_CBC)))||
				 (SBUtils.CompareContent(AlgOID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA192_CBC)))||
				 (SBUtils.CompareContent(AlgOID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA256_CBC)));
      return Result;
    }

	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen) 
    {
		// Example: 28698 gives KeyLen 24, while 28690 and an unknown ID both give 0, so a 0 here
		// does not by itself mean unsupported.
		switch (AlgID)
		{
		case 28697: KeyLen[0] = 16; break;
		case 28698: KeyLen[0] = 24; break;
		case 28699: KeyLen[0] = 32; break;
		default: KeyLen[0] = 0;
		}
		// Set to 16 for every ID, supported or not.
		BlockLen[0] = 16;
	}

	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) 
    {
      // An unmatched OID leaves KeyLen 0 but still gets BlockLen 16.
      if (SBUtils.CompareContent(OID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA128_CBC)))
        KeyLen[0] = 16;
      else if (SBUtils.CompareContent(OID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA192_CBC)))
        KeyLen[0] = 24;
      else if (SBUtils.CompareContent(OID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA256_CBC)))
        KeyLen[0] = 32;
      else
        KeyLen[0] = 0;
      BlockLen[0] = 16;
	}

	// Unsupported algorithms get the default mode here; the constructor rejects them afterwards
	private static TSBBuiltInSymmetricCryptoMode checkedAlgorithmMode(int AlgID,TSBBuiltInSymmetricCryptoMode Mode)
	{
		if (!((AlgID == 28690) ||
				  (AlgID == 28697)||
				  (AlgID == 28698)||
				  (AlgID == 28699))) 
			return TSBBuiltInSymmetricCryptoMode.cmDefault;
		// Supported IDs keep the caller's mode unchanged.
		return Mode;
	}

	// Unsupported OIDs get the default mode here; the constructor rejects them afterwards
	private static TSBBuiltInSymmetricCryptoMode checkedOidMode(byte[] AlgOID,TSBBuiltInSymmetricCryptoMode Mode)
	{
		try {
		if (!((SBUtils.CompareContent(AlgOID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA128_CBC)))||
				 (SBUtils.CompareContent(AlgOID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA192_CBC)))||
				 (SBUtils.CompareContent(AlgOID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA256_CBC)))))
			return TSBBuiltInSymmetricCryptoMode.cmDefault;
		// For a supported OID only the modes with ordinal 0 or 2 are allowed, and either way the
		// base is built in CBC mode, so the OID fixes the mode.
		int fpcOrdinal = Mode.fpcOrdinal();
		if ((fpcOrdinal != 0) && (fpcOrdinal != 2))
			throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
		return TSBBuiltInSymmetricCryptoMode.cmCBC;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

public TElBuiltInCamelliaSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// The mode is checked inside the super call because that call must come first; the ID
		// itself is validated below, once the base exists.
		super(checkedAlgorithmMode(AlgID,Mode));
		try {
		FKey = new TSBCamelliaExpandedKey();
		// 28690 sets FKeySize 0 and the other three set 16, 24 or 32; any other ID throws with the
		// number in the message.
		if (AlgID == 28690) 
			FKeySize = 0; 
		else if (AlgID == 28697) 
			FKeySize = 16; 
		else if (AlgID == 28698) 
			FKeySize = 24;  
		else if (AlgID == 28699) 
			FKeySize = 32;
		else
			throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)",new Object[]{ new Integer(AlgID)}));
		// Block size is 16 for every key size.
		FBlockSize = 16;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

public TElBuiltInCamelliaSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// checkedOidMode can itself throw for a supported OID with a disallowed mode, before any
		// field here is set.
		super(checkedOidMode(AlgOID,Mode));
		try {
		FKey = new TSBCamelliaExpandedKey();
		if (SBUtils.CompareContent(AlgOID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA128_CBC)))
			FKeySize = 16;
		else if (SBUtils.CompareContent(AlgOID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA192_CBC)))
			FKeySize = 24;
		else if (SBUtils.CompareContent(AlgOID,TBufferTypeConst.assign(SBConstants.SB_OID_CAMELLIA256_CBC)))
			FKeySize = 32;
		else
			throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%s)",new Object[]{ SBStrUtils.OIDToStr(AlgOID)}));
		// The caller's array is stored as given, not copied, so later changes to it show through
		// FOID.
		FOID = AlgOID;
		FBlockSize = 16;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

public TElBuiltInCamelliaSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
	{
		// No algorithm is chosen: the key size stays 0, and the mode goes to the base unchecked.
		super(Mode);
		FKey = new TSBCamelliaExpandedKey();
		FKeySize = 0;
		FBlockSize = 16;
	}

public TElBuiltInCamelliaSymmetricCrypto() 
	{
		// Only FKey is set; key and block sizes keep whatever the base constructor leaves.
		super();
		FKey = new TSBCamelliaExpandedKey();
	}

protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c) {
    boolean result = false;
    // Forwards to the base version with the same class reference.
    result = TElBuiltInSymmetricCrypto.StreamCipher__fpcvirtualclassmethod__(c);
    return result;
  }

protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) {
    boolean result = false;
    result = TElBuiltInSymmetricCrypto.IsAlgorithmSupported(c, AlgID);
    return result;
  }

protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, 
                                                       byte[] AlgOID) throws ClassNotFoundException {
    boolean result = false;
    result = TElBuiltInSymmetricCrypto.IsAlgorithmSupported(c, AlgOID);
    return result;
  }

protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, 
                                                            int AlgID, int[] KeyLen, int[] BlockLen) {
    // The caller's values are copied into fresh holders, the base fills them, and both are written
    // back, so KeyLen and BlockLen each need at least one element.
    int[] fpcgenpar1 = new int[1];
    fpcgenpar1[0] = KeyLen[0];
    int[] fpcgenpar2 = new int[1];
    fpcgenpar2[0] = BlockLen[0];
    TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, fpcgenpar1, fpcgenpar2);
    KeyLen[0] = fpcgenpar1[0];
    BlockLen[0] = fpcgenpar2[0];
  }

protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, 
                                                            byte[] OID, int[] KeyLen, int[] BlockLen) 
                                                            throws ClassNotFoundException {
    int[] fpcgenpar1 = new int[1];
    fpcgenpar1[0] = KeyLen[0];
    int[] fpcgenpar2 = new int[1];
    fpcgenpar2[0] = BlockLen[0];
    TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, fpcgenpar1, fpcgenpar2);
    KeyLen[0] = fpcgenpar1[0];
    BlockLen[0] = fpcgenpar2[0];
  }

public static TElBuiltInCamelliaSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, 
                                                      int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
    TElBuiltInCamelliaSymmetricCrypto result = null;
    // Any validation error from the constructor reaches the caller unchanged.
    result = new TElBuiltInCamelliaSymmetricCrypto(AlgID, Mode);
    return result;
  }

public static TElBuiltInCamelliaSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> c, 
                                                    int AlgID,
                                                    TSBBuiltInSymmetricCryptoMode Mode) {
    TElBuiltInCamelliaSymmetricCrypto result;
    // Local helper bound to a named method; invoke boxes its arguments into an array, calls
    // invokeObjectFunc and casts the result to this class.
    class VirtualClassCreator979 extends FpcBaseProcVarType {
      public VirtualClassCreator979(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
      }
      public VirtualClassCreator979(TMethod meth) {
        super(meth);
      }
      public VirtualClassCreator979() {
      }
      public final TElBuiltInCamelliaSymmetricCrypto invoke(
           int param1, TSBBuiltInSymmetricCryptoMode param2) {
        Object[] tmpobjarr = new Object[2];
        Object[] tmp0 = tmpobjarr;
        // The int is autoboxed to Integer here, while the parameter list below still names the
        // primitive int type.
        tmp0[0] = param1;
        tmp0[1] = param2;
        TElBuiltInCamelliaSymmetricCrypto tmpresult
         = (TElBuiltInCamelliaSymmetricCrypto) invokeObjectFunc(tmpobjarr);
        return tmpresult;
      }
    }
    // Bound to c and the name Create__fpcvirtualclassmethod__; the leading Class.class matches
    // that method's class parameter, followed by int and mode.
    VirtualClassCreator979 varclasscreator 
     = new VirtualClassCreator979(c,"Create__fpcvirtualclassmethod__", 
     new Class[]{Class.class,java.lang.Integer.TYPE,
          ObnoRix.Base.TSBBuiltInSymmetricCryptoMode.class});
    result = varclasscreator.invoke(AlgID, Mode);
    return result;
  }

public static TElBuiltInCamelliaSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, 
                                                      byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
    TElBuiltInCamelliaSymmetricCrypto result = null;
    result = new TElBuiltInCamelliaSymmetricCrypto(AlgOID, Mode);
    return result;
  }

public static TElBuiltInCamelliaSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> c, 
                                                    byte[] AlgOID,
                                                    TSBBuiltInSymmetricCryptoMode Mode)
                                                     throws ClassNotFoundException {
    TElBuiltInCamelliaSymmetricCrypto result;
    class VirtualClassCreator989 extends FpcBaseProcVarType {
      public VirtualClassCreator989(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
      }
      public VirtualClassCreator989(TMethod meth) {
        super(meth);
      }
      public VirtualClassCreator989() {
      }
      public final TElBuiltInCamelliaSymmetricCrypto invoke(
           byte[] param1, TSBBuiltInSymmetricCryptoMode param2) {
        Object[] tmpobjarr = new Object[2];
        Object[] tmp0 = tmpobjarr;
        tmp0[0] = param1;
        tmp0[1] = param2;
        TElBuiltInCamelliaSymmetricCrypto tmpresult
         = (TElBuiltInCamelliaSymmetricCrypto) invokeObjectFunc(tmpobjarr);
        return tmpresult;
      }
    }
    VirtualClassCreator989 varclasscreator 
     = new VirtualClassCreator989(c,"Create__fpcvirtualclassmethod__", 
     new Class[]{Class.class,Class.forName("[B"),
          ObnoRix.Base.TSBBuiltInSymmetricCryptoMode.class});
    result = varclasscreator.invoke(AlgOID, Mode);
    return result;
  }

public static TElBuiltInCamelliaSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, 
                                                      TSBBuiltInSymmetricCryptoMode Mode) {
    TElBuiltInCamelliaSymmetricCrypto result = null;
    // Uses the mode-only constructor, so key size stays 0.
    result = new TElBuiltInCamelliaSymmetricCrypto(Mode);
    return result;
  }

public static TElBuiltInCamelliaSymmetricCrypto Create(
                                                    Class<? extends TElBuiltInSymmetricCrypto> c, 
                                                    TSBBuiltInSymmetricCryptoMode Mode) {
    TElBuiltInCamelliaSymmetricCrypto result;
    class VirtualClassCreator999 extends FpcBaseProcVarType {
      public VirtualClassCreator999(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
      }
      public VirtualClassCreator999(TMethod meth) {
        super(meth);
      }
      public VirtualClassCreator999() {
      }
      public final TElBuiltInCamelliaSymmetricCrypto invoke(
           TSBBuiltInSymmetricCryptoMode param1) {
        Object[] tmpobjarr = new Object[1];
        Object[] tmp0 = tmpobjarr;
        tmp0[0] = param1;
        TElBuiltInCamelliaSymmetricCrypto tmpresult
         = (TElBuiltInCamelliaSymmetricCrypto) invokeObjectFunc(tmpobjarr);
        return tmpresult;
      }
    }
    VirtualClassCreator999 varclasscreator 
     = new VirtualClassCreator999(c,"Create__fpcvirtualclassmethod__", 
     new Class[]{Class.class,
          ObnoRix.Base.TSBBuiltInSymmetricCryptoMode.class});
    result = varclasscreator.invoke(Mode);
    return result;
  }
protected static boolean StreamCipher(Class<? extends TElBuiltInSymmetricCrypto> c) {
    boolean result = false;
    // Forwards to the base version with the same class reference.
    result = TElBuiltInSymmetricCrypto.StreamCipher(c);
    return result;
  }

public static void fpc_init_typed_consts_helper() {
  }

/**
 * T is erased, so the cast is unchecked and any Throwable, checked or not, leaves as is; the
 * RuntimeException return type lets callers write throw rethrow$(...).
 */
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
