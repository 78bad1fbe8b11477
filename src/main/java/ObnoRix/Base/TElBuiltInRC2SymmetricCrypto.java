/*
 * Adapts the RC2 block cipher to the built-in symmetric crypto base class. The constructors check
 * the algorithm ID or OID before the base constructor runs, and SetKeyMaterial checks key and IV
 * lengths. The two key-expansion overrides fill the FKey schedule from the stored key material,
 * and the 8-byte block overrides use that schedule to encrypt or decrypt. Class-level methods
 * report support and default lengths. Each Create overload binds a callable by class and method
 * name, then invokes it so the matching Create__fpcvirtualclassmethod__ builds the instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 *   RC2 symmetric cipher class (implemented with built-in system).
 *   This class implements the RC2 symmetric block cipher with an 8-byte block.
 */
class TElBuiltInRC2SymmetricCrypto extends TElBuiltInSymmetricCrypto {
    // protected:
    protected short[] FKey = new short[64];
    // Validates the algorithm ID before the inherited constructor runs
    private static TSBBuiltInSymmetricCryptoMode checkAlgorithm(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        // Mode passes through unchanged; only the ID is checked, and it must equal 28676, the same
        // value IsAlgorithmSupported accepts.
        TSBBuiltInSymmetricCryptoMode result = Mode;
        if (AlgID != 28676) {
            // This runs inside the super(...) argument, so a rejected ID throws before any
            // base-class state exists; the message shows the ID in decimal.
            throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[] {(Integer)(Integer)(AlgID)})
            );
        }
        return result;
    }
    
    protected void EncryptBlock8(int[] B0, int[] B1) /*override*/ {
        // Delegates to SBRC2 with the FKey schedule, so a key-expansion method must have filled
        // FKey first.
        SBRC2.Encrypt(B0, B1, FKey);
    }
    
    protected void DecryptBlock8(int[] B0, int[] B1) /*override*/ {
        // Decryption uses the same FKey as encryption; only the SBRC2 routine differs.
        SBRC2.Decrypt(B0, B1, FKey);
    }
    
    protected void ExpandKeyForEncryption() /*override*/ {
        // Expands the raw bytes of the current key material into FKey.
        SBRC2.ExpandKey(FKeyMaterial.GetValue(), FKey);
    }
    
    protected void ExpandKeyForDecryption() /*override*/ {
        // Same as the encryption expansion, because one schedule serves both directions; if one
        // were changed and not the other, decryption would no longer invert encryption.
        SBRC2.ExpandKey(FKeyMaterial.GetValue(), FKey);
    }
    
    // Validates the algorithm OID and the mode; ECB and CBC requests are both mapped to CBC
    private static TSBBuiltInSymmetricCryptoMode checkAlgorithmOid(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        TSBBuiltInSymmetricCryptoMode result;
        // Only an exact byte match with SB_OID_RC2_CBC passes; the error shows the rejected OID in
        // text form.
        if (!(SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_RC2_CBC)))) {
            throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[] {SBStrUtils.OIDToStr(AlgOID)})
            );
        }
        // Ordinals 0 and 2 both give cmCBC, so every accepted request ends up in CBC; any other
        // ordinal throws.
        switch (Mode.fpcOrdinal()) {
            case 0:
            case 2:
                result = TSBBuiltInSymmetricCryptoMode.cmCBC;
                break;
            default:
                throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
        }
        return result;
    }
    
    /**
     *  Used to input a key for the symmetric algorithm.
     *  The Material should specify a key of proper length for the given algorithm.
     *  Otherwise, exception will be thrown.
     */
    public void SetKeyMaterial(TElCustomCryptoKey Material) {
        // A null IV or a null value counts as length zero, so missing parts are judged by the
        // length rules below.
        byte[] iV = Material.GetIV();
        int ivLength = iV != null ? iV.length : 0;
        byte[] value = Material.GetValue();
        int valueLength = value != null ? value.length : 0;
        // Since && binds tighter than ||, this accepts an IV of 0 or 8 bytes and a key of 1 to 16
        // bytes. Example: a 5-byte key with no IV passes, a 16-byte key with a 16-byte IV fails on
        // the IV, and an empty key fails the lower bound.
        if (ivLength != 0 && ivLength != 8 || valueLength < 1 || valueLength > 16) {
            throw new EElSymmetricCryptoError("Invalid key material");
        }
        // Reached only when every check passes, so rejected material is never handed to the base
        // class.
        super.SetKeyMaterial(Material);
    }
    
    /**
     *  Returns true is the given algorithm is supported by RC2 cipher class.
     *  @param AlgID Algorithm to be checked
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, int AlgID) {
        // True for exactly one ID, the one checkAlgorithm enforces.
        return (AlgID == 28676);
    }
    
    /**
     *  Returns true is the given algorithm OID is supported by RC2 cipher class.
     *  @param AlgOID Algorithm OID to be checked
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, byte[] AlgOID) {
        boolean result = false;
        // Same byte comparison as checkAlgorithmOid, but it returns false instead of throwing and
        // ignores mode.
        result = SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_RC2_CBC));
        return result;
    }
    
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, int AlgID, int[] KeyLen, int[] BlockLen) {
        // The ID is ignored; results go into element 0 of each out array, so both arrays need at
        // least one element.
        KeyLen[0] = 16;
        BlockLen[0] = 8;
    }
    
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, byte[] OID, int[] KeyLen, int[] BlockLen) {
        // Same fixed 16-byte key and 8-byte block as the ID overload; the OID is not examined.
        KeyLen[0] = 16;
        BlockLen[0] = 8;
    }
    
    /**
     *  Creates the cipher for the given algorithm ID.
     *  Throws if the algorithm is not RC2.
     *  @param AlgID Algorithm ID
     *  @param Mode Encryption Mode
     */
    public TElBuiltInRC2SymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        // checkAlgorithm runs as the super argument, so a bad ID throws before the base
        // constructor.
        super(checkAlgorithm(AlgID, Mode));
        // Set after super returns, overriding whatever the base constructor left.
        FBlockSize = 8;
    }
    
    /**
     *  Creates the cipher for the given algorithm OID.
     *  Only ECB and CBC are accepted as Mode; the cipher always runs in CBC mode.
     *  @param AlgOID Algorithm ID in the binary encoded ASN.1 form
     *  @param Mode Encryption Mode
     */
    public TElBuiltInRC2SymmetricCrypto(byte [] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        super(checkAlgorithmOid(AlgOID, Mode));
        // Only this constructor records FOID; the others leave it as the base set it.
        FOID = AlgOID;
        FBlockSize = 8;
    }
    
    /**
     *  Creates the cipher in the given mode.
     *  @param Mode Encryption Mode
     */
    public TElBuiltInRC2SymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) {
        // No algorithm check here; the mode goes to the base as given.
        super(Mode);
        FBlockSize = 8;
    }
    
    public TElBuiltInRC2SymmetricCrypto() {
        super();
    }
    
    static {
        // Runs once when the class loads; the helper body is empty.
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper() {
    }
    protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self) {
        boolean result;
        // Gives the base class's answer, passing the class argument along.
        result = TElBuiltInSymmetricCrypto.StreamCipher__fpcvirtualclassmethod__(__fpc_virtualclassmethod_self);
        return result;
    }
    private static final class __fpc_virtualclassmethod_pv_t793 extends FpcBaseProcVarType
    {
        /**
         * Binds a target, a method name and its parameter types so invokeObjectFunc can call that
         * method later.
         */
        public __fpc_virtualclassmethod_pv_t793(Object inst, String methodName, Class[] args) {
            super(inst, methodName, args);
        }
        public __fpc_virtualclassmethod_pv_t793(TMethod meth) {
            super(meth);
        }
        public __fpc_virtualclassmethod_pv_t793() {
        }
        public final TElBuiltInRC2SymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
            // Boxes the arguments into an Object array and casts the result back to this class.
            return (TElBuiltInRC2SymmetricCrypto) this.invokeObjectFunc(new Object[] {AlgID, Mode});
        }
    }
    public static TElBuiltInRC2SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        // Target that Create binds by name; it calls the ID constructor, so checkAlgorithm still
        // validates.
        return new TElBuiltInRC2SymmetricCrypto(AlgID, Mode);
    }
    public static TElBuiltInRC2SymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        TElBuiltInRC2SymmetricCrypto result;
        // The temporary callable is bound on the given class to the overload taking Class, int and
        // mode; fpcDeepCopy fills procvar from it, and invoke runs that method.
        final __fpc_virtualclassmethod_pv_t793 procvar = new __fpc_virtualclassmethod_pv_t793();
		((__fpc_virtualclassmethod_pv_t793) new __fpc_virtualclassmethod_pv_t793(__fpc_virtualclassmethod_self, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, Integer.TYPE, TSBBuiltInSymmetricCryptoMode.class})).fpcDeepCopy(procvar);
        result = procvar.invoke(AlgID, Mode);
        return result;
    }
    private static final class __fpc_virtualclassmethod_pv_t803 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t803(Object inst, String methodName, Class[] args) {
            super(inst, methodName, args);
        }
        public __fpc_virtualclassmethod_pv_t803(TMethod meth) {
            super(meth);
        }
        public __fpc_virtualclassmethod_pv_t803() {
        }
        public final TElBuiltInRC2SymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
            // Same boxing and cast as the ID variant, with the OID array as first argument.
            return (TElBuiltInRC2SymmetricCrypto) this.invokeObjectFunc(new Object[] {AlgOID, Mode});
        }
    }
    public static TElBuiltInRC2SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        // Create's target for OIDs; the OID constructor validates the OID and remaps the mode.
        return new TElBuiltInRC2SymmetricCrypto(AlgOID, Mode);
    }
    public static TElBuiltInRC2SymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws java.lang.ClassNotFoundException {
        TElBuiltInRC2SymmetricCrypto result;
        // Class.forName("[B") names the byte-array type, which is why this overload declares
        // ClassNotFoundException.
        final __fpc_virtualclassmethod_pv_t803 procvar = new __fpc_virtualclassmethod_pv_t803();
		((__fpc_virtualclassmethod_pv_t803) new __fpc_virtualclassmethod_pv_t803(__fpc_virtualclassmethod_self, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class})).fpcDeepCopy(procvar);
        result = procvar.invoke(AlgOID, Mode);
        return result;
    }
    private static final class __fpc_virtualclassmethod_pv_t813 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t813(Object inst, String methodName, Class[] args) {
            super(inst, methodName, args);
        }
        public __fpc_virtualclassmethod_pv_t813(TMethod meth) {
            super(meth);
        }
        public __fpc_virtualclassmethod_pv_t813() {
        }
        public final TElBuiltInRC2SymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
            return (TElBuiltInRC2SymmetricCrypto) this.invokeObjectFunc(new Object[] {Mode});
        }
    }
    public static TElBuiltInRC2SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, TSBBuiltInSymmetricCryptoMode Mode) {
        // Create's target for the mode-only constructor, which does no algorithm check.
        return new TElBuiltInRC2SymmetricCrypto(Mode);
    }
    public static TElBuiltInRC2SymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, TSBBuiltInSymmetricCryptoMode Mode) {
        TElBuiltInRC2SymmetricCrypto result;
        // Same bind-copy-invoke pattern, matched on the Class and mode parameter types only.
        final __fpc_virtualclassmethod_pv_t813 procvar = new __fpc_virtualclassmethod_pv_t813();
		((__fpc_virtualclassmethod_pv_t813) new __fpc_virtualclassmethod_pv_t813(__fpc_virtualclassmethod_self, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, TSBBuiltInSymmetricCryptoMode.class})).fpcDeepCopy(procvar);
        result = procvar.invoke(Mode);
        return result;
    }
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, int AlgID) {
        // Delegates to the base-class entry point with the class argument; this class's own answer
        // is in the __fpcvirtualclassmethod__ overload above.
        return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(__fpc_virtualclassmethod_self, AlgID);
    }
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, byte[] AlgOID) throws java.lang.ClassNotFoundException {
        // Declares ClassNotFoundException because the base-class version it calls does.
        return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(__fpc_virtualclassmethod_self, AlgOID);
    }
    protected static boolean StreamCipher(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self) {
        // Plain delegation to the base class with the class argument.
        return TElBuiltInSymmetricCrypto.StreamCipher(__fpc_virtualclassmethod_self);
    }
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, int AlgID, int[] KeyLen, int[] BlockLen) {
        // Delegates to the base-class entry point; the fixed RC2 defaults live in the
        // __fpcvirtualclassmethod__ overloads.
        TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(__fpc_virtualclassmethod_self, AlgID, KeyLen, BlockLen);
    }
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> __fpc_virtualclassmethod_self, byte[] OID, int[] KeyLen, int[] BlockLen) throws java.lang.ClassNotFoundException {
        // Same delegation for the OID form, which carries the base version's
        // ClassNotFoundException.
        TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(__fpc_virtualclassmethod_self, OID, KeyLen, BlockLen);
    }
}
