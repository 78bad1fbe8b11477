/*
 * Plugs the SEED block cipher into the built-in symmetric crypto framework by handing each 16-byte
 * block, as four int words, to SBSeed.SeedCoding with the stored key and a direction flag. Each
 * constructor checks the algorithm ID or OID and fixes key and block size at 16 bytes.
 * SetKeyMaterial fills FKey, and the block methods read it, so a key has to be set before any
 * block is processed. Static class-method variants answer support and length queries, and the
 * Create overloads reach the matching factory through small invoker wrappers built from inSelf.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInSEEDSymmetricCrypto extends TElBuiltInSymmetricCrypto {
    /**
     * Raw 16-byte key. Only SetKeyMaterial overwrites it, and the same array goes to SeedCoding
     * for every block in either direction.
     */
    protected byte[] FKey = new byte[16];

    static {
        // Runs the empty init helper once, when the class is loaded.
        fpc_init_typed_consts_helper();
    }

    /**
     * Accepts key values of exactly 16 bytes; a null value counts as length 0. A 24-byte key, for
     * example, throws before the base class sees it, so neither FKey nor the base state changes.
     */
    @Override
    public void SetKeyMaterial(TElCustomCryptoKey Material) {
        byte[] Value = Material.GetValue();
        if ((Value != null ? Value.length : 0) == 16) {
            SBUtils.Move(Material.GetValue(), 0, FKey, 0, 16);
        } else {
            throw new EElSymmetricCryptoError("Invalid key material");
        }
        // The base update runs only after the copy into FKey has succeeded.
        super.SetKeyMaterial(Material);
    }

    /**
     * Each parameter is a one-element array used as an in/out slot for one 32-bit word of the
     * block.
     */
    @Override
    protected void EncryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3) {
        // work on copies of the four block words and write the results back afterwards
        int[] Word0 = new int[] { B0[0] };
        int[] Word1 = new int[] { B1[0] };
        int[] Word2 = new int[] { B2[0] };
        int[] Word3 = new int[] { B3[0] };
        // Flag 0 selects encryption here; DecryptBlock16 passes 1 with the same FKey.
        SBSeed.SeedCoding(Word0, Word1, Word2, Word3, FKey, (byte) 0);
        B0[0] = Word0[0];
        B1[0] = Word1[0];
        B2[0] = Word2[0];
        B3[0] = Word3[0];
    }

    /**
     * Same in/out pattern as EncryptBlock16, run in the reverse direction.
     */
    @Override
    protected void DecryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3) {
        // work on copies of the four block words and write the results back afterwards
        int[] Word0 = new int[] { B0[0] };
        int[] Word1 = new int[] { B1[0] };
        int[] Word2 = new int[] { B2[0] };
        int[] Word3 = new int[] { B3[0] };
        SBSeed.SeedCoding(Word0, Word1, Word2, Word3, FKey, (byte) 1);
        B0[0] = Word0[0];
        B1[0] = Word1[0];
        B2[0] = Word2[0];
        B3[0] = Word3[0];
    }

    /**
     * No key schedule is precomputed, since SeedCoding gets the raw FKey on every block; both
     * expand hooks therefore have nothing to do.
     */
    @Override
    protected void ExpandKeyForEncryption() {
    }

    @Override
    protected void ExpandKeyForDecryption() {
    }

    /**
     * True only for ID 28704; any other ID falls through the switch and returns false.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> inSelf, int AlgID) {
        boolean Result = false;
        switch (AlgID) {
            case 28704: Result = true;
        }
        return Result;
    }

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> inSelf, byte[] AlgOID) {
        // True only when AlgOID's bytes match SB_OID_SEED.
        boolean Result = SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_SEED));
        return Result;
    }

    /**
     * Ignores AlgID and always writes 16 and 16 into element 0 of the out arrays, even for
     * unsupported IDs.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> inSelf, int AlgID, int[] KeyLen, int[] BlockLen) {
        KeyLen[0] = 16;
        BlockLen[0] = 16;
    }

    /**
     * Ignores the OID in the same way as the ID overload.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> inSelf, byte[] OID, int[] KeyLen, int[] BlockLen) {
        KeyLen[0] = 16;
        BlockLen[0] = 16;
    }

    /**
     * For ID 28704 the caller's Mode passes through with no check and FOID stays unset. For any
     * other ID the base is first built with cmDefault and then the constructor throws, e.g. AlgID
     * 5 gives "Unsupported algorithm (5)".
     */
    public TElBuiltInSEEDSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        super(((AlgID != 28704) ? (TSBBuiltInSymmetricCryptoMode.cmDefault) : (Mode)));
        if (AlgID != 28704) {
            FKey = new byte[16];
            Object[] Vars = new Object[1];
            Vars[0] = AlgID;
            throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)", Vars));
        }
        FBlockSize = 16;
        FKeySize = 16;
    }

    public TElBuiltInSEEDSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        // a supported OID always runs in CBC mode
        super(((SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_SEED))) ? (TSBBuiltInSymmetricCryptoMode.cmCBC) : (TSBBuiltInSymmetricCryptoMode.cmDefault)));
        // A mismatch reports the OID in text form through OIDToStr.
        if (!SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_SEED))) {
            FKey = new byte[16];
            Object[] Vars = new Object[1];
            Vars[0] = SBStrUtils.OIDToStr(AlgOID);
            throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%s)", Vars));
        }
        // The caller's Mode is only checked here and never reaches the base. Ordinals 0 and 2 are
        // accepted; any other ordinal throws after the base constructor has run. FOID keeps a
        // reference to the caller's array.
        switch (Mode.fpcOrdinal()) {
            case 0:
            case 2:  {
                FOID = AlgOID;
                FBlockSize = 16;
                FKeySize = 16;
                return;
                        }
            default:  throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
        }
    }

    /**
     * Does no algorithm check; the key comes later through SetKeyMaterial.
     */
    public TElBuiltInSEEDSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) {
        super(Mode);
        FBlockSize = 16;
        FKeySize = 16;
    }

    /**
     * Returns the base class result unchanged.
     */
    protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> inSelf) {
        boolean Result = false;
        Result = TElBuiltInSymmetricCrypto.StreamCipher__fpcvirtualclassmethod__(inSelf);
        return Result;
    }

    /**
     * Exceptions from the ID constructor, such as an unsupported ID, propagate to the caller.
     */
    public static TElBuiltInSEEDSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> inSelf, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        TElBuiltInSEEDSymmetricCrypto Result = null;
        Result = new TElBuiltInSEEDSymmetricCrypto(AlgID, Mode);
        return Result;
    }

    // dispatches to the class-specific Create__fpcvirtualclassmethod__ of inSelf
    public static TElBuiltInSEEDSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> inSelf, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        // The three ArgTypes match the (Class, int, mode) parameter list, so the lookup names the
        // ID overload of Create__fpcvirtualclassmethod__ on inSelf. The result is then deep-copied
        // into Method.
        __fpc_virtualclassmethod_pv_t1103 Method = new __fpc_virtualclassmethod_pv_t1103();
        Class[] ArgTypes = new Class[3];
        ArgTypes[0] = Class.class;
        ArgTypes[1] = int.class;
        ArgTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
        new __fpc_virtualclassmethod_pv_t1103(inSelf, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Method);
        // Only AlgID and Mode are passed at call time, and the returned object is cast to this
        // class.
        TElBuiltInSEEDSymmetricCrypto Result = Method.invoke(AlgID, Mode);
        return Result;
    }

    public static TElBuiltInSEEDSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> inSelf, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        TElBuiltInSEEDSymmetricCrypto Result = null;
        Result = new TElBuiltInSEEDSymmetricCrypto(AlgOID, Mode);
        return Result;
    }

    // dispatches to the class-specific Create__fpcvirtualclassmethod__ of inSelf
    public static TElBuiltInSEEDSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> inSelf, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t1113 Method = new __fpc_virtualclassmethod_pv_t1113();
        Class[] ArgTypes = new Class[3];
        ArgTypes[0] = Class.class;
        // "[B" is the JVM name for byte[]. Class.forName declares ClassNotFoundException, which is
        // why this overload throws it.
        ArgTypes[1] = Class.forName("[B");
        ArgTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
        new __fpc_virtualclassmethod_pv_t1113(inSelf, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Method);
        TElBuiltInSEEDSymmetricCrypto Result = Method.invoke(AlgOID, Mode);
        return Result;
    }

    public static TElBuiltInSEEDSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> inSelf, TSBBuiltInSymmetricCryptoMode Mode) {
        TElBuiltInSEEDSymmetricCrypto Result = null;
        Result = new TElBuiltInSEEDSymmetricCrypto(Mode);
        return Result;
    }

    // dispatches to the class-specific Create__fpcvirtualclassmethod__ of inSelf
    public static TElBuiltInSEEDSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> inSelf, TSBBuiltInSymmetricCryptoMode Mode) {
        __fpc_virtualclassmethod_pv_t1123 Method = new __fpc_virtualclassmethod_pv_t1123();
        // Two argument types, matching the mode-only factory.
        Class[] ArgTypes = new Class[2];
        ArgTypes[0] = Class.class;
        ArgTypes[1] = TSBBuiltInSymmetricCryptoMode.class;
        new __fpc_virtualclassmethod_pv_t1123(inSelf, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Method);
        TElBuiltInSEEDSymmetricCrypto Result = Method.invoke(Mode);
        return Result;
    }

    /**
     * Forwards inSelf and AlgID to the base class method and returns its result unchanged.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> inSelf, int AlgID) {
        boolean Result = false;
        Result = TElBuiltInSymmetricCrypto.IsAlgorithmSupported(inSelf, AlgID);
        return Result;
    }

    /**
     * Same forwarding for the OID form; the checked exception comes from the base signature.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> inSelf, byte[] AlgOID) throws ClassNotFoundException {
        boolean Result = false;
        Result = TElBuiltInSymmetricCrypto.IsAlgorithmSupported(inSelf, AlgOID);
        return Result;
    }

    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> inSelf, int AlgID, int[] KeyLen, int[] BlockLen) {
        // The base writes into fresh one-element arrays, and their contents are then copied back
        // into the caller's element 0.
        int[] KeyLenCopy = new int[] { KeyLen[0] };
        int[] BlockLenCopy = new int[] { BlockLen[0] };
        TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(inSelf, AlgID, KeyLenCopy, BlockLenCopy);
        KeyLen[0] = KeyLenCopy[0];
        BlockLen[0] = BlockLenCopy[0];
    }

    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> inSelf, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
        // Same copy-in and copy-out as the ID overload.
        int[] KeyLenCopy = new int[] { KeyLen[0] };
        int[] BlockLenCopy = new int[] { BlockLen[0] };
        TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(inSelf, OID, KeyLenCopy, BlockLenCopy);
        KeyLen[0] = KeyLenCopy[0];
        BlockLen[0] = BlockLenCopy[0];
    }

    /**
     * Forwards inSelf to the base StreamCipher.
     */
    protected static boolean StreamCipher(Class<? extends TElBuiltInSymmetricCrypto> inSelf) {
        boolean Result = false;
        Result = TElBuiltInSymmetricCrypto.StreamCipher(inSelf);
        return Result;
    }

    /**
     * Sets neither block nor key size; FKey still gets its 16-byte array from the field
     * initializer.
     */
    public TElBuiltInSEEDSymmetricCrypto() {
    }

    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * Invoker for the (int, mode) factory. The three constructors bind by name and types, wrap a
     * TMethod, or leave the object empty so a deep copy can fill it.
     */
    private static final class __fpc_virtualclassmethod_pv_t1103 extends FpcBaseProcVarType {

        public __fpc_virtualclassmethod_pv_t1103(Object inst0, String methname0, Class[] args0) {
            super(inst0, methname0, args0);
        }

        public __fpc_virtualclassmethod_pv_t1103(TMethod mtd) {
            super(mtd);
        }

        public __fpc_virtualclassmethod_pv_t1103() {
            super();
        }

        /**
         * The int is boxed to Integer in args, keeping the same order as the parameters after
         * inSelf.
         */
        public final TElBuiltInSEEDSymmetricCrypto invoke(int arg0, TSBBuiltInSymmetricCryptoMode arg1) {
            Object[] args = new Object[2];
            args[0] = arg0;
            args[1] = arg1;
            TElBuiltInSEEDSymmetricCrypto _invoke_result = (TElBuiltInSEEDSymmetricCrypto)(Object)this.invokeObjectFunc(args);
            return _invoke_result;
        }
    }

    /**
     * Invoker for the (byte[], mode) factory, built the same way as the int one.
     */
    private static final class __fpc_virtualclassmethod_pv_t1113 extends FpcBaseProcVarType {

        public __fpc_virtualclassmethod_pv_t1113(Object inst0, String methname0, Class[] args0) {
            super(inst0, methname0, args0);
        }

        public __fpc_virtualclassmethod_pv_t1113(TMethod mtd) {
            super(mtd);
        }

        public __fpc_virtualclassmethod_pv_t1113() {
            super();
        }

        /**
         * The byte array is placed in args as is, followed by the mode.
         */
        public final TElBuiltInSEEDSymmetricCrypto invoke(byte[] arg0, TSBBuiltInSymmetricCryptoMode arg1) {
            Object[] args = new Object[2];
            args[0] = arg0;
            args[1] = arg1;
            TElBuiltInSEEDSymmetricCrypto _invoke_result = (TElBuiltInSEEDSymmetricCrypto)(Object)this.invokeObjectFunc(args);
            return _invoke_result;
        }
    }

    /**
     * Invoker for the mode-only factory.
     */
    private static final class __fpc_virtualclassmethod_pv_t1123 extends FpcBaseProcVarType {

        public __fpc_virtualclassmethod_pv_t1123(Object inst0, String methname0, Class[] args0) {
            super(inst0, methname0, args0);
        }

        public __fpc_virtualclassmethod_pv_t1123(TMethod mtd) {
            super(mtd);
        }

        public __fpc_virtualclassmethod_pv_t1123() {
            super();
        }

        /**
         * Passes a single-element argument array holding the mode.
         */
        public final TElBuiltInSEEDSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode arg0) {
            Object[] args = new Object[1];
            args[0] = arg0;
            TElBuiltInSEEDSymmetricCrypto _invoke_result = (TElBuiltInSEEDSymmetricCrypto)(Object)this.invokeObjectFunc(args);
            return _invoke_result;
        }
    }
}
