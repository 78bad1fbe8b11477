/*
 * Adapts the Serpent block cipher from SBSerpent to the built-in symmetric crypto framework by
 * checking key material sizes, mapping numeric algorithm IDs and OIDs to key and block sizes, and
 * expanding the key into the FKey schedule. Blocks are handled as four 32-bit words that are
 * passed through one-element holder arrays. The static class-level methods come in pairs: the
 * __fpcvirtualclassmethod__ variant holds the Serpent logic, and the plain variant forwards to the
 * base class with the same cls. Key expansion reads FKeyMaterial, so it relies on key material
 * having been set first.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInSerpentSymmetricCrypto extends TElBuiltInSymmetricCrypto {
    /**
     * Round-key schedule shared by both key expansions and both block routines, sized 33 rows of
     * four ints; every constructor allocates it before any key is set.
     */
    protected int[][] FKey;

    private static final class CreateIntModePv extends FpcBaseProcVarType {
        public CreateIntModePv(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateIntModePv(TMethod meth) {
            super(meth);
        }

        public CreateIntModePv() {
            super();
        }

        /**
         * Packs the two arguments into an Object array in declaration order and casts the bound
         * function's result to the Serpent class.
         */
        public final TElBuiltInSerpentSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] args = new Object[2];
            Object[] fpcHelperArr = args;
            fpcHelperArr[0] = AlgID;
            fpcHelperArr[1] = Mode;
            TElBuiltInSerpentSymmetricCrypto result = (TElBuiltInSerpentSymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    private static final class CreateOidModePv extends FpcBaseProcVarType {
        public CreateOidModePv(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateOidModePv(TMethod meth) {
            super(meth);
        }

        public CreateOidModePv() {
            super();
        }

        public final TElBuiltInSerpentSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] args = new Object[2];
            Object[] fpcHelperArr = args;
            fpcHelperArr[0] = AlgOID;
            fpcHelperArr[1] = Mode;
            TElBuiltInSerpentSymmetricCrypto result = (TElBuiltInSerpentSymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    private static final class CreateModePv extends FpcBaseProcVarType {
        public CreateModePv(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateModePv(TMethod meth) {
            super(meth);
        }

        public CreateModePv() {
            super();
        }

        public final TElBuiltInSerpentSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] args = new Object[1];
            Object[] fpcHelperArr = args;
            fpcHelperArr[0] = Mode;
            TElBuiltInSerpentSymmetricCrypto result = (TElBuiltInSerpentSymmetricCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    @Override
    public void SetKeyMaterial(TElCustomCryptoKey Material) {
        try {
            int ivSize = 0;
            byte[] iv = Material.GetIV();
            if (iv != null) {
                ivSize = iv.length;
            }
            // A missing or empty IV is accepted; any other length must equal the 16-byte block, so
            // a 12-byte IV is rejected.
            if ((ivSize != 0) && (ivSize != 16)) {
                throw new EElSymmetricCryptoError("Invalid key material");
            }
            int keySize = 0;
            byte[] key = Material.GetValue();
            if (key != null) {
                keySize = key.length;
            }
            // A null key counts as length 0 and fails here, as would a 20-byte key; only 16, 24 or
            // 32 bytes reach the base class.
            if ((keySize != 16) && (keySize != 24) && (keySize != 32)) {
                throw new EElSymmetricCryptoError("Invalid key material");
            }
            super.SetKeyMaterial(Material);
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged and unwrapped, checked or not, so callers
            // see the real exception type.
            throw rethrow(e);
        }
    }

    @Override
    protected void EncryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3) {
        // Each word is copied into its own fresh holder, and the results are written back to the
        // caller's holders only after SBSerpent returns, so if it throws they keep their input.
        int[] wa0 = new int[1];
        wa0[0] = B0[0];
        int[] wa1 = new int[1];
        wa1[0] = B1[0];
        int[] wa2 = new int[1];
        wa2[0] = B2[0];
        int[] wa3 = new int[1];
        wa3[0] = B3[0];
        SBSerpent.EncryptBlock(wa0, wa1, wa2, wa3, FKey);
        B0[0] = wa0[0];
        B1[0] = wa1[0];
        B2[0] = wa2[0];
        B3[0] = wa3[0];
    }

    @Override
    protected void DecryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3) {
        // Uses the same copy-in, copy-out holder pattern as encryption and reads the same FKey
        // schedule.
        int[] wa0 = new int[1];
        wa0[0] = B0[0];
        int[] wa1 = new int[1];
        wa1[0] = B1[0];
        int[] wa2 = new int[1];
        wa2[0] = B2[0];
        int[] wa3 = new int[1];
        wa3[0] = B3[0];
        SBSerpent.DecryptBlock(wa0, wa1, wa2, wa3, FKey);
        B0[0] = wa0[0];
        B1[0] = wa1[0];
        B2[0] = wa2[0];
        B3[0] = wa3[0];
    }

    @Override
    protected void ExpandKeyForEncryption() {
        // Overwrites FKey from the raw key bytes; this fails if no key material has been set.
        SBSerpent.ExpandKey(FKeyMaterial.GetValue(), FKey);
    }

    @Override
    protected void ExpandKeyForDecryption() {
        // Decryption builds the same schedule as encryption because Serpent decrypts with the same
        // round keys, applied in reverse inside SBSerpent.
        SBSerpent.ExpandKey(FKeyMaterial.GetValue(), FKey);
    }

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID) {
        boolean result = false;
        // Accepts exactly the four IDs that the int constructor and the ID-based length lookup
        // also handle, so the three lists must be changed together.
        result = (AlgID == 28693) || (AlgID == 28700) ||
                (AlgID == 28701) ||
                (AlgID == 28702);
        return result;
    }

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID) {
        boolean result = false;
        // Matches the OID by content against the three CBC Serpent constants; every other OID,
        // including an empty one, yields false.
        result = SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_SERPENT128_CBC)) ||
                SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_SERPENT192_CBC)) ||
                SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_SERPENT256_CBC));
        return result;
    }

    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__
            (Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, int[] KeyLen, int[] BlockLen) {
        switch (AlgID) {
            case 28693: {
                // This ID reports key length 0 while keeping the 16-byte block, so no fixed key
                // size is implied for it.
                KeyLen[0] = 0;
                BlockLen[0] = 16;
                break;
            }
            case 28700: {
                KeyLen[0] = 16;
                BlockLen[0] = 16;
                break;
            }
            case 28701: {
                KeyLen[0] = 24;
                BlockLen[0] = 16;
                break;
            }
            case 28702: {
                KeyLen[0] = 32;
                BlockLen[0] = 16;
                break;
            }
            default: {
                // For unknown IDs both lengths are set to 0 instead of throwing, so callers must
                // check for zero.
                KeyLen[0] = 0;
                BlockLen[0] = 0;
            }
        }
    }

    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__
            (Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] OID, int[] KeyLen, int[] BlockLen) {
        // Compares the OID in the same order as IsAlgorithmSupported; an unmatched OID gives 0 and
        // 0.
        if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SERPENT128_CBC))) {
            KeyLen[0] = 16;
            BlockLen[0] = 16;
        } else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SERPENT192_CBC))) {
            KeyLen[0] = 24;
            BlockLen[0] = 16;
        } else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SERPENT256_CBC))) {
            KeyLen[0] = 32;
            BlockLen[0] = 16;
        } else {
            KeyLen[0] = 0;
            BlockLen[0] = 0;
        }
    }

    public TElBuiltInSerpentSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        // Java requires the super call to come first, so the mode is chosen inline: recognised IDs
        // pass the caller's mode, and any other ID passes cmDefault before the throw below rejects
        // it.
        super(
                ((AlgID == 28693) || (AlgID == 28700) ||
                        (AlgID == 28701) || (AlgID == 28702)) ? Mode :
                        TSBBuiltInSymmetricCryptoMode.cmDefault);
        try {
            FKey = new int[32 + 1][4];
            if (AlgID == 28693) {
                // Key size 0 leaves the length open; SetKeyMaterial still demands 16, 24 or 32
                // bytes.
                FKeySize = 0;
                FBlockSize = 16;
            } else if (AlgID == 28700) {
                FKeySize = 16;
                FBlockSize = 16;
            } else if (AlgID == 28701) {
                FKeySize = 24;
                FBlockSize = 16;
            } else if (AlgID == 28702) {
                FKeySize = 32;
                FBlockSize = 16;
            } else {
                // The message includes the numeric ID, for example "Unsupported algorithm (5)".
                throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[] {Integer.valueOf(AlgID)}));
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public TElBuiltInSerpentSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        // The base class always receives cmCBC here, whatever Mode is; Mode only controls the
        // acceptance check below.
        super(TSBBuiltInSymmetricCryptoMode.cmCBC);
        try {
            FKey = new int[32 + 1][4];
            // only the default and CBC modes are accepted
            if (SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_SERPENT128_CBC))) {
                // Ordinals 0 and 2 pass and set the sizes; any other mode throws for a recognised
                // OID.
                switch (Mode.fpcOrdinal()) {
                    case 0:
                    case 2: {
                        FKeySize = 16;
                        FBlockSize = 16;
                        break;
                    }
                    default:
                        throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
                }
            } else if (SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_SERPENT192_CBC))) {
                switch (Mode.fpcOrdinal()) {
                    case 0:
                    case 2: {
                        FKeySize = 24;
                        FBlockSize = 16;
                        break;
                    }
                    default:
                        throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
                }
            } else if (SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_SERPENT256_CBC))) {
                switch (Mode.fpcOrdinal()) {
                    case 0:
                    case 2: {
                        FKeySize = 32;
                        FBlockSize = 16;
                        break;
                    }
                    default:
                        throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
                }
            } else {
                // An unknown OID is reported in its dotted text form, produced by OIDToStr.
                throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[] {SBStrUtils.OIDToStr(AlgOID)}));
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public TElBuiltInSerpentSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) {
        // Without an algorithm ID this defaults to a 16-byte key and 16-byte block.
        super(Mode);
        FKey = new int[32 + 1][4];
        FKeySize = 16;
        FBlockSize = 16;
    }

    protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls) {
        boolean result = false;
        // Forwards to the base implementation, so Serpent reports the same stream-cipher status as
        // the base class.
        result = TElBuiltInSymmetricCrypto.StreamCipher__fpcvirtualclassmethod__(cls);
        return result;
    }

    public TElBuiltInSerpentSymmetricCrypto() {
        // Only the schedule is allocated; key and block sizes keep whatever values the base class
        // leaves.
        FKey = new int[32 + 1][4];
    }

    protected static boolean IsAlgorithmSupported
            (Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID) {
        boolean result = false;
        // Forwards to the base class with cls unchanged; the Serpent ID list lives in the
        // __fpcvirtualclassmethod__ variant.
        result = TElBuiltInSymmetricCrypto.IsAlgorithmSupported(cls, AlgID);
        return result;
    }

    protected static boolean IsAlgorithmSupported
            (Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID) throws ClassNotFoundException {
        boolean result = false;
        result = TElBuiltInSymmetricCrypto.IsAlgorithmSupported(cls, AlgOID);
        return result;
    }

    protected static void GetDefaultKeyAndBlockLengths
            (Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, int[] KeyLen, int[] BlockLen) {
        // Copies the caller's values into private holders and writes back only after the base call
        // returns, so a throw leaves the caller's arrays untouched.
        int[] KeyLen_w = new int[1];
        KeyLen_w[0] = KeyLen[0];
        int[] BlockLen_w = new int[1];
        BlockLen_w[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, AlgID, KeyLen_w, BlockLen_w);
        KeyLen[0] = KeyLen_w[0];
        BlockLen[0] = BlockLen_w[0];
    }

    protected static void GetDefaultKeyAndBlockLengths
            (Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
        // Uses the same holder pattern for the OID form; it can throw ClassNotFoundException from
        // the base lookup.
        int[] KeyLen_w = new int[1];
        KeyLen_w[0] = KeyLen[0];
        int[] BlockLen_w = new int[1];
        BlockLen_w[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(cls, OID, KeyLen_w, BlockLen_w);
        KeyLen[0] = KeyLen_w[0];
        BlockLen[0] = BlockLen_w[0];
    }

    public static TElBuiltInSerpentSymmetricCrypto Create__fpcvirtualclassmethod__
            (Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        TElBuiltInSerpentSymmetricCrypto result = null;
        // Builds the instance directly, so an unsupported ID throws from the constructor.
        result = new TElBuiltInSerpentSymmetricCrypto(AlgID, Mode);
        return result;
    }

    public static TElBuiltInSerpentSymmetricCrypto Create
            (Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        // p2 names cls's Create__fpcvirtualclassmethod__ with the matching parameter types; after
        // fpcDeepCopy with p, p is invoked and its result cast to the Serpent class.
        FpcBaseProcVarType p = new CreateIntModePv();
        FpcBaseProcVarType p2 = new CreateIntModePv(cls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class,
                int.class, TSBBuiltInSymmetricCryptoMode.class});
        p2.fpcDeepCopy(p);
        return ((CreateIntModePv) p).invoke(AlgID, Mode);
    }

    public static TElBuiltInSerpentSymmetricCrypto Create__fpcvirtualclassmethod__
            (Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        TElBuiltInSerpentSymmetricCrypto result = null;
        // The OID path enforces the mode check inside the constructor.
        result = new TElBuiltInSerpentSymmetricCrypto(AlgOID, Mode);
        return result;
    }

    public static TElBuiltInSerpentSymmetricCrypto Create
            (Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
        // Same procedural-variable dispatch as the ID form, with byte[] as the second parameter
        // type.
        FpcBaseProcVarType p = new CreateOidModePv();
        FpcBaseProcVarType p2 = new CreateOidModePv(cls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class,
                byte[].class, TSBBuiltInSymmetricCryptoMode.class});
        p2.fpcDeepCopy(p);
        return ((CreateOidModePv) p).invoke(AlgOID, Mode);
    }

    public static TElBuiltInSerpentSymmetricCrypto Create__fpcvirtualclassmethod__
            (Class<? extends TElBuiltInSymmetricCrypto> cls, TSBBuiltInSymmetricCryptoMode Mode) {
        TElBuiltInSerpentSymmetricCrypto result = null;
        result = new TElBuiltInSerpentSymmetricCrypto(Mode);
        return result;
    }

    public static TElBuiltInSerpentSymmetricCrypto Create
            (Class<? extends TElBuiltInSymmetricCrypto> cls, TSBBuiltInSymmetricCryptoMode Mode) {
        FpcBaseProcVarType p = new CreateModePv();
        // The parameter list has only Class and the mode, matching the single-argument invoke on
        // CreateModePv.
        FpcBaseProcVarType p2 = new CreateModePv(cls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class,
                TSBBuiltInSymmetricCryptoMode.class});
        p2.fpcDeepCopy(p);
        return ((CreateModePv) p).invoke(Mode);
    }

    protected static boolean StreamCipher
            (Class<? extends TElBuiltInSymmetricCrypto> cls) {
        boolean result = false;
        // Plain entry point that forwards to the base class, like the other non-suffixed class
        // methods.
        result = TElBuiltInSymmetricCrypto.StreamCipher(cls);
        return result;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * The unchecked cast to T lets any throwable escape without a throws clause; the declared
     * RuntimeException return lets callers write "throw rethrow(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    static {
        // Runs once when the class loads; the helper's body is empty, so loading does no further
        // setup here.
        fpc_init_typed_consts_helper();
    }
}
