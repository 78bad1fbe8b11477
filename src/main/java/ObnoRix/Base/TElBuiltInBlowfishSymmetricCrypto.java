/*
 * Implements Blowfish for the built-in symmetric cipher framework. SetKeyMaterial checks the IV
 * and key lengths before passing the material to the parent, the key-expansion hooks load the key
 * into FContext through SBBlowfish, and the 8-byte block hooks byte-swap each 32-bit half around
 * SBBlowfish's block routines. Static __fpcvirtualclassmethod__ methods report which algorithm ID
 * or OID is accepted and give default key and block lengths of 16 and 8 bytes. Constructors take
 * an algorithm ID, an OID or only a mode, and matching static Create methods reach them through
 * method-reference wrappers looked up by name on the given class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInBlowfishSymmetricCrypto extends TElBuiltInSymmetricCrypto {
    /**
     * Holds the expanded key state. Initialize fills it and both block routines read it, so
     * encryption and decryption share one context.
     */
    protected TSBBlowfishContext FContext = new TSBBlowfishContext();
    public void SetKeyMaterial(TElCustomCryptoKey Material) {
        int ivLen = 0;
        byte[] iv = Material.GetIV();
        if (iv != null) {
            ivLen = iv.length;
        }

        // The IV is optional: a null or empty IV passes, otherwise it must be exactly 8 bytes. A
        // 16-byte IV throws here before the key is even read.
        if ((ivLen != 0) && (ivLen != 8)) {
            throw new EElSymmetricCryptoError("Invalid key material");
        } else {
            int valLen = 0;
            byte[] val = Material.GetValue();
            if (val != null) {
                valLen = val.length;
            }
            // The key must be 4 to 56 bytes inclusive. A null key counts as length 0 and throws, a
            // 16-byte key goes on to the inherited setter, and a 57-byte key throws.
            if ((valLen >= 4) && (valLen <= 56)) {
                super.SetKeyMaterial(Material);
            } else {
                throw new EElSymmetricCryptoError("Invalid key material");
            }
        }
    }

    protected void EncryptBlock8(int[] block0, int[] block1) {
        int L = block0[0];
        int R = block1[0];
        // Reverses the byte order of each half, so 0x11223344 becomes 0x44332211. The unsigned
        // shifts (>>>) keep the sign bit from spreading into the low bytes.
        L = (int) ((L << 24) | ((L << 8) & 0x00FF0000) | (L >>> 24) | ((L >>> 8) & 0x0000FF00));
        R = (int) ((R << 24) | ((R << 8) & 0x00FF0000) | (R >>> 24) | ((R >>> 8) & 0x0000FF00));
        // SBBlowfish.EncryptBlock takes one-element arrays as in/out parameters, so the halves are
        // boxed here and read back afterwards.
        int[] left = new int[] { L };
        int[] right = new int[] { R };
        SBBlowfish.EncryptBlock(FContext, left, right);
        L = left[0];
        R = right[0];
        // Swapping a second time restores the caller's byte order, so the words read in and
        // written back use the same layout.
        block0[0] = (int) ((L << 24) | ((L << 8) & 0x00FF0000) | (L >>> 24) | ((L >>> 8) & 0x0000FF00));
        block1[0] = (int) ((R << 24) | ((R << 8) & 0x00FF0000) | (R >>> 24) | ((R >>> 8) & 0x0000FF00));
    }

    protected void DecryptBlock8(int[] block0, int[] block1) {
        int L = block0[0];
        int R = block1[0];
        L = (int) ((L << 24) | ((L << 8) & 0x00FF0000) | (L >>> 24) | ((L >>> 8) & 0x0000FF00));
        R = (int) ((R << 24) | ((R << 8) & 0x00FF0000) | (R >>> 24) | ((R >>> 8) & 0x0000FF00));
        int[] left = new int[] { L };
        int[] right = new int[] { R };
        // Uses the same byte swap and boxing as EncryptBlock8; only the SBBlowfish routine called
        // differs.
        SBBlowfish.DecryptBlock(FContext, left, right);
        L = left[0];
        R = right[0];
        block0[0] = (int) ((L << 24) | ((L << 8) & 0x00FF0000) | (L >>> 24) | ((L >>> 8) & 0x0000FF00));
        block1[0] = (int) ((R << 24) | ((R << 8) & 0x00FF0000) | (R >>> 24) | ((R >>> 8) & 0x0000FF00));
    }

    /**
     * Reads the key bytes from the inherited FKeyMaterial and expands them into FContext. A later
     * call for either direction overwrites the shared context.
     */
    protected void  ExpandKeyForEncryption() {
        SBBlowfish.Initialize(FContext, FKeyMaterial.GetValue());
    }

    protected void  ExpandKeyForDecryption() {
        // Expands the key exactly as for encryption.
        SBBlowfish.Initialize(FContext, FKeyMaterial.GetValue());
    }

protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _self, int AlgID) {
        boolean result = false;
    // Only ID 28688 returns true. checkAlgID accepts the same single ID, so the two must change
    // together.
    switch (AlgID) {
        case 28688 :
            result = true;
            return result;
    }
    return result;
}

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _self, byte[] AlgOID) {
        // Compares bytes exactly against the Blowfish CBC OID. Any other OID, even one that
        // differs by a single byte, gives false.
        boolean result = SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_BLOWFISH_CBC));
        return result;
    }

protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _self, int AlgID, int[] KeyLen, int[] BlockLen) {
    // Returns 16 and 8 for any ID passed, because the ID is not checked here.
    KeyLen[0] = 16;
    BlockLen[0] = 8;
}

    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _self, byte[] OID, int[] KeyLen, int[] BlockLen) {
        // The OID is ignored here too.
        KeyLen[0] = 16;
        BlockLen[0] = 8;
    }

    public TElBuiltInBlowfishSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        // checkAlgID runs inside the super argument because a Java super call must come first. An
        // unsupported ID therefore throws before any parent state is built.
        super(checkAlgID(AlgID, Mode));
        FBlockSize = 8;
    }

    public TElBuiltInBlowfishSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        // checkOID can replace the mode: ordinal 0 or 2 reaches the parent as cmCBC. This
        // constructor also fixes the key size at 16 bytes.
        super(checkOID(AlgOID, Mode));
        FOID = AlgOID;
        FBlockSize = 8;
        FKeySize = 16;
    }

    public TElBuiltInBlowfishSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) {
        // Performs no ID or mode check; the mode reaches the parent unchanged.
        super(Mode);
        FBlockSize = 8;
    }

protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _self) {
        // Returns the parent's answer unchanged.
        boolean result = TElBuiltInSymmetricCrypto.StreamCipher__fpcvirtualclassmethod__(_self);
    return result;
}

    /**
     * Runs only the implicit no-argument parent constructor and, unlike the other constructors,
     * sets neither FBlockSize nor FKeySize.
     */
    public TElBuiltInBlowfishSymmetricCrypto() {
    }

    static {
        // The helper is empty, so class loading sets up nothing here.
        fpc_init_typed_consts_helper();
    }

    /*   Static references to methods TElBuiltInBlowfishSymmetricCrypto   */
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> _self, int AlgID) {
        // These wrappers only delegate to the parent's static entry points, passing _self along.
        return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(_self, AlgID);
    }
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> _self, byte[] AlgOID) throws ClassNotFoundException {
        return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(_self, AlgOID);
    }
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> _self, int AlgID, int[] KeyLen, int[] BlockLen) {
        // Copies the in/out values into temporary arrays and back. If the parent call throws, the
        // caller's arrays keep their previous values.
        int[] KL = new int[1];
        KL[0] = KeyLen[0];
        int[] BL = new int[1];
        BL[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(_self, AlgID, KL, BL);
        KeyLen[0] = KL[0];
        BlockLen[0] = BL[0];
    }
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> _self, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
        int[] KL = new int[1];
        KL[0] = KeyLen[0];
        int[] BL = new int[1];
        BL[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(_self, OID, KL, BL);
        KeyLen[0] = KL[0];
        BlockLen[0] = BL[0];
    }
    protected static boolean StreamCipher(Class<? extends TElBuiltInSymmetricCrypto> _self) {
        return TElBuiltInSymmetricCrypto.StreamCipher(_self);
    }

    /**
     * Wraps a reference to a named method with fixed argument types. invoke packs the arguments
     * into an Object array and casts the result back to this class.
     */
    private static final class ProcVarCreate607 extends FpcBaseProcVarType {
        public ProcVarCreate607(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        public ProcVarCreate607(TMethod meth) {
            super(meth);
        }
        public ProcVarCreate607() {
            super();
        }
        public final TElBuiltInBlowfishSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
            return (TElBuiltInBlowfishSymmetricCrypto)invokeObjectFunc(new Object[]{AlgID, Mode});
        }
    }
    public static TElBuiltInBlowfishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _self, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        return new TElBuiltInBlowfishSymmetricCrypto(AlgID, Mode);
    }
    public static TElBuiltInBlowfishSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> _self, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        ProcVarCreate607 procvar = new ProcVarCreate607();
        // Builds the reference from _self and the method name, deep-copies it into procvar and
        // then calls it. Creation therefore runs through whichever Create__fpcvirtualclassmethod__
        // that reference resolves to.
        new ProcVarCreate607(_self, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(procvar);
        return procvar.invoke(AlgID, Mode);
    }

    private static final class ProcVarCreate617 extends FpcBaseProcVarType {
        public ProcVarCreate617(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        public ProcVarCreate617(TMethod meth) {
            super(meth);
        }
        public ProcVarCreate617() {
            super();
        }
        public final TElBuiltInBlowfishSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
            return (TElBuiltInBlowfishSymmetricCrypto)invokeObjectFunc(new Object[]{AlgOID, Mode});
        }
    }

    public static TElBuiltInBlowfishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _self, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        return new TElBuiltInBlowfishSymmetricCrypto(AlgOID, Mode);
    }

    public static TElBuiltInBlowfishSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> _self, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
        ProcVarCreate617 procvar = new ProcVarCreate617();
        // Class.forName("[B") gives the byte[] class needed for the lookup. It declares
        // ClassNotFoundException, which this method passes on to its caller.
        new ProcVarCreate617(_self, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(procvar);
        return procvar.invoke(AlgOID, Mode);
    }

    private static final class ProcVarCreate627 extends FpcBaseProcVarType {
        public ProcVarCreate627(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        public ProcVarCreate627(TMethod meth) {
            super(meth);
        }
        public ProcVarCreate627() {
            super();
        }
        public final TElBuiltInBlowfishSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
            return (TElBuiltInBlowfishSymmetricCrypto)invokeObjectFunc(new Object[]{Mode});
        }
    }

    public static TElBuiltInBlowfishSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _self, TSBBuiltInSymmetricCryptoMode Mode) {
        return new TElBuiltInBlowfishSymmetricCrypto(Mode);
    }

    public static TElBuiltInBlowfishSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> _self, TSBBuiltInSymmetricCryptoMode Mode) {
        ProcVarCreate627 procvar = new ProcVarCreate627();
        // Works the same way as the ID overload, but the argument list has only the class and the
        // mode.
        new ProcVarCreate627(_self, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(procvar);
        return procvar.invoke(Mode);
    }

    // Validates the algorithm ID before the inherited constructor runs.
    private static TSBBuiltInSymmetricCryptoMode checkAlgID(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        switch (AlgID) {
            case 28688 :
                return Mode;

        }

        // Any other ID throws, with the number formatted into the message.
        throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{AlgID}));
    }

    // Validates the OID and mode; only default or CBC mode is accepted, and CBC is used.
    private static TSBBuiltInSymmetricCryptoMode checkOID(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        if (!SBUtils
                .CompareContent(AlgOID,
                        TBufferTypeConst.assign( SBConstants.SB_OID_BLOWFISH_CBC))) {
            throw new EElSymmetricCryptoError(
                    SBStrUtils.Format("Unsupported algorithm (%s)",
                            new Object[] { SBStrUtils.OIDToStr(AlgOID) }));
        }

        // The switch matches ordinals, so reordering TSBBuiltInSymmetricCryptoMode changes which
        // modes pass. Any ordinal other than 0 or 2 throws, and a null Mode raises
        // NullPointerException here.
        switch (Mode.fpcOrdinal()) {
            case 0 :
            case 2 :
                return TSBBuiltInSymmetricCryptoMode.cmCBC;

        }
        throw new EElSymmetricCryptoError(
                "Invalid cipher mode of operation");
    }
    /**
     * Has no typed constants to initialise.
     */
    public static void fpc_init_typed_consts_helper() {
    }
}
