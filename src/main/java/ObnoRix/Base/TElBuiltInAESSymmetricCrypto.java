/*
 * Implements a 16-byte-block cipher for 16-, 24- and 32-byte keys on top of the SBAES routines, as
 * a subclass of TElBuiltInSymmetricCrypto. A constructor fixes FKeySize in one of three ways: from
 * an algorithm ID (0x7005, 0x7006 or 0x7007), from one of three OIDs, or by defaulting to 16.
 * SetKeyMaterial checks key and IV lengths before passing the material to the base class. The
 * ExpandKey methods fill the one schedule array that FKeySize selects, and EncryptBlock16 and
 * DecryptBlock16 read that same array, so the schedule has to be expanded for the matching
 * direction before any block is processed. Static class methods report the supported IDs, OIDs and
 * default lengths, and the Create overloads build instances by named dispatch through small
 * procedure-variable wrappers.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Keeps the key size chosen at construction in FKeySize and a separate expanded-key array for each
 * size; the methods below fill and read only the array that matches FKeySize.
 */
class TElBuiltInAESSymmetricCrypto extends TElBuiltInSymmetricCrypto
{
    /**
     * Schedule for FKeySize 16, 44 ints, written by the 128 expansion routines and passed to
     * Encrypt128 and Decrypt128.
     */
    protected int[] FKey128 = new int[44];
    /**
     * Schedule for FKeySize 24, 54 ints, used by the 192 routines.
     */
    protected int[] FKey192 = new int[54];
    /**
     * Schedule for FKeySize 32, 64 ints, used by the 256 routines.
     */
    protected int[] FKey256 = new int[64];

    /**
     * Checks lengths only, not contents. A null IV counts as length 0 and is accepted; any other
     * IV must be exactly 16 bytes, and the key must be 16, 24 or 32 bytes. For example, a 24-byte
     * key with a null IV passes, while a 20-byte key or an 8-byte IV raises
     * EElSymmetricCryptoError. The key length is not compared with FKeySize here.
     */
    public void SetKeyMaterial(TElCustomCryptoKey Material)
    {
        try
        {
            int IVLen;
            int KeyLen;
            IVLen = (Material.GetIV() != null) ? (Material.GetIV().length) : (0);
            if ((IVLen != 0) && (IVLen != 16))
            {
                throw new EElSymmetricCryptoError("Invalid key material");
            }

            KeyLen = (Material.GetValue() != null) ? (Material.GetValue().length) : (0);
            if ((KeyLen != 16) && (KeyLen != 24) && (KeyLen != 32))
            {
                throw new EElSymmetricCryptoError("Invalid key material");
            }

            // Reached only when both checks pass, so the base class never receives material with a
            // rejected length.
            super.SetKeyMaterial(Material);
        }
        catch (Throwable e)
        {
            // Any failure, including the EElSymmetricCryptoError thrown above, leaves through
            // rethrow as the same exception object.
            throw rethrow(e);
        }
    }

    /**
     * Encrypts one 16-byte block, held as four 32-bit words, in place with the schedule for
     * FKeySize. Each word is copied into its own one-element holder for the SBAES call and copied
     * back only after that call returns. If FKeySize is not 16, 24 or 32, no case matches and the
     * words come back unchanged.
     */
    protected void EncryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3)
    {
        switch (FKeySize)
        {
        case 16:
            {
                int[] s0 = new int[1];
                s0[0] = B0[0];
                int[] s1 = new int[1];
                s1[0] = B1[0];
                int[] s2 = new int[1];
                s2[0] = B2[0];
                int[] s3 = new int[1];
                s3[0] = B3[0];
                // Reads FKey128, so ExpandKeyForEncryption must already have run for a 16-byte
                // key; otherwise the call uses whatever the array holds.
                SBAES.Encrypt128(s0, s1, s2, s3, FKey128);
                B0[0] = s0[0];
                B1[0] = s1[0];
                B2[0] = s2[0];
                B3[0] = s3[0];
                break;
            }

        case 24:
            {
                int[] s0 = new int[1];
                s0[0] = B0[0];
                int[] s1 = new int[1];
                s1[0] = B1[0];
                int[] s2 = new int[1];
                s2[0] = B2[0];
                int[] s3 = new int[1];
                s3[0] = B3[0];
                SBAES.Encrypt192(s0, s1, s2, s3, FKey192);
                B0[0] = s0[0];
                B1[0] = s1[0];
                B2[0] = s2[0];
                B3[0] = s3[0];
                break;
            }

        case 32:
            {
                int[] s0 = new int[1];
                s0[0] = B0[0];
                int[] s1 = new int[1];
                s1[0] = B1[0];
                int[] s2 = new int[1];
                s2[0] = B2[0];
                int[] s3 = new int[1];
                s3[0] = B3[0];
                SBAES.Encrypt256(s0, s1, s2, s3, FKey256);
                B0[0] = s0[0];
                B1[0] = s1[0];
                B2[0] = s2[0];
                B3[0] = s3[0];
                break;
            }
        }
    }

    /**
     * Mirrors EncryptBlock16 with the Decrypt routines. It reads the same FKey array that
     * ExpandKeyForDecryption converts, so it expects that method to have run first.
     */
    protected void DecryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3)
    {
        switch (FKeySize)
        {
        case 16:
            {
                int[] s0 = new int[1];
                s0[0] = B0[0];
                int[] s1 = new int[1];
                s1[0] = B1[0];
                int[] s2 = new int[1];
                s2[0] = B2[0];
                int[] s3 = new int[1];
                s3[0] = B3[0];
                SBAES.Decrypt128(s0, s1, s2, s3, FKey128);
                B0[0] = s0[0];
                B1[0] = s1[0];
                B2[0] = s2[0];
                B3[0] = s3[0];
                break;
            }

        case 24:
            {
                int[] s0 = new int[1];
                s0[0] = B0[0];
                int[] s1 = new int[1];
                s1[0] = B1[0];
                int[] s2 = new int[1];
                s2[0] = B2[0];
                int[] s3 = new int[1];
                s3[0] = B3[0];
                SBAES.Decrypt192(s0, s1, s2, s3, FKey192);
                B0[0] = s0[0];
                B1[0] = s1[0];
                B2[0] = s2[0];
                B3[0] = s3[0];
                break;
            }

        case 32:
            {
                int[] s0 = new int[1];
                s0[0] = B0[0];
                int[] s1 = new int[1];
                s1[0] = B1[0];
                int[] s2 = new int[1];
                s2[0] = B2[0];
                int[] s3 = new int[1];
                s3[0] = B3[0];
                SBAES.Decrypt256(s0, s1, s2, s3, FKey256);
                B0[0] = s0[0];
                B1[0] = s1[0];
                B2[0] = s2[0];
                B3[0] = s3[0];
                break;
            }
        }
    }

    /**
     * Expands FKeyMaterial's key bytes into the array that matches FKeySize. The routine is chosen
     * by FKeySize, not by the key's own length, so the two have to agree. FKeyMaterial must
     * already be set, and any other FKeySize does nothing.
     */
    protected void ExpandKeyForEncryption()
    {
        switch (FKeySize)
        {
        case 16:
            SBAES.ExpandKeyForEncryption128(FKeyMaterial.GetValue(), FKey128);
            break;

        case 24:
            SBAES.ExpandKeyForEncryption192(FKeyMaterial.GetValue(), FKey192);
            break;

        case 32:
            SBAES.ExpandKeyForEncryption256(FKeyMaterial.GetValue(), FKey256);
            break;
        }
    }

    /**
     * Builds the encryption schedule first and then converts that same array in place. The
     * decryption routines take only the array, so dropping or reordering the first call would
     * convert whatever the array held before.
     */
    protected void ExpandKeyForDecryption()
    {
        switch (FKeySize)
        {
        case 16:
            SBAES.ExpandKeyForEncryption128(FKeyMaterial.GetValue(), FKey128);
            SBAES.ExpandKeyForDecryption128(FKey128);
            break;

        case 24:
            SBAES.ExpandKeyForEncryption192(FKeyMaterial.GetValue(), FKey192);
            SBAES.ExpandKeyForDecryption192(FKey192);
            break;

        case 32:
            SBAES.ExpandKeyForEncryption256(FKeyMaterial.GetValue(), FKey256);
            SBAES.ExpandKeyForDecryption256(FKey256);
            break;
        }
    }

    /**
     * Accepts exactly the three IDs that the constructor maps to key sizes; the class argument c
     * is not used.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
    {
        boolean ret;
        ret = (AlgID == 0x7005) || (AlgID == 0x7006) || (AlgID == 0x7007);

        return ret;
    }

    /**
     * Compares the bytes against the 128, 192 and 256 CBC OIDs and returns true on the first
     * match; any other OID gives false.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID)
    {
        boolean ret;
        ret = (SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_AES128_CBC))) || (SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_AES192_CBC))) || (SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_AES256_CBC)));

        return ret;
    }

    /**
     * Returns its results through the one-element arrays. Trace: AlgID 0x7006 sets KeyLen[0]=24
     * and BlockLen[0]=16. An unknown ID sets both to 0 rather than throwing, so callers test for
     * 0.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
    {
        switch (AlgID)
        {
        case 0x7005:
            KeyLen[0] = 16;
            BlockLen[0] = 16;
            break;

        case 0x7006:
            KeyLen[0] = 24;
            BlockLen[0] = 16;
            break;

        case 0x7007:
            KeyLen[0] = 32;
            BlockLen[0] = 16;
            break;

        default:
            KeyLen[0] = 0;
            BlockLen[0] = 0;
            break;
        }
    }

    /**
     * Applies the same mapping keyed by OID, checked in the order 128, 192, 256. BlockLen is 16
     * for all three, and an unmatched OID yields 0 for both.
     */
    protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen)
    {
        if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_AES128_CBC)))
        {
            KeyLen[0] = 16;
            BlockLen[0] = 16;
        }
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_AES192_CBC)))
        {
            KeyLen[0] = 24;
            BlockLen[0] = 16;
        }
        else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_AES256_CBC)))
        {
            KeyLen[0] = 32;
            BlockLen[0] = 16;
        }
        else
        {
            KeyLen[0] = 0;
            BlockLen[0] = 0;
        }
    }

    /**
     * The base constructor takes Mode first, then AlgID is mapped to FKeySize (0x7005 to 16,
     * 0x7006 to 24, 0x7007 to 32). Any other ID throws an EElSymmetricCryptoError whose message
     * includes the ID.
     */
    public TElBuiltInAESSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        super(Mode);
        try
        {
            switch (AlgID)
            {
            case 0x7005:
                FKeySize = 16;
                break;

            case 0x7006:
                FKeySize = 24;
                break;

            case 0x7007:
                FKeySize = 32;
                break;

            default:
                throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object [] { AlgID}));
            }

            // The block size is 16 for every key size.
            FBlockSize = 16;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * The base is always constructed with cmCBC, whatever Mode says; Mode is only validated here,
     * against ordinals 0 and 2. FOID keeps a reference to the caller's array.
     */
    public TElBuiltInAESSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        super(TSBBuiltInSymmetricCryptoMode.cmCBC);
        try
        {
            // only the default mode and CBC are accepted
            if (SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_AES128_CBC)))
            {
                switch (Mode.fpcOrdinal())
                {
                case 0:
                case 2:
                    FOID = AlgOID;
                    FKeySize = 16;
                    break;

                default:
                    throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
                }

            }
            else if (SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_AES192_CBC)))
            {
                switch (Mode.fpcOrdinal())
                {
                case 0:
                case 2:
                    FOID = AlgOID;
                    FKeySize = 24;
                    break;

                default:
                    throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
                }

            }
            else if (SBUtils.CompareContent(AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_AES256_CBC)))
            {
                switch (Mode.fpcOrdinal())
                {
                case 0:
                case 2:
                    FOID = AlgOID;
                    FKeySize = 32;
                    break;

                default:
                    throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
                }

            }
            else
            {
                // An unknown OID is reported in text form through OIDToStr. A known OID with a
                // rejected mode raises the mode error above instead.
                throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object [] { SBStrUtils.OIDToStr(AlgOID)}));
            }

            FBlockSize = 16;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Defaults to a 16-byte key and a 16-byte block with no algorithm ID or OID; FOID stays as the
     * base constructor left it.
     */
    public TElBuiltInAESSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
    {
        super(Mode);
        FKeySize = 16;
        FBlockSize = 16;
    }

    protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c)
    {
        boolean ret;
        // Adds nothing of its own and returns the base class answer for c.
        ret = TElBuiltInSymmetricCrypto.StreamCipher__fpcvirtualclassmethod__(c);
        return ret;
    }

    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
    {
        // Static wrapper that passes c and AlgID straight to the base class method.
        return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(c, AlgID);

    }

    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) throws ClassNotFoundException
    {
        return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(c, AlgOID);
    }

    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
    {
        // Copies the caller's values into fresh holders, lets the base fill them, then writes them
        // back, so the caller's arrays change only if the base call returns normally.
        int[] keyLenRef = new int[1];
        keyLenRef[0] = KeyLen[0];
        int[] blockLenRef = new int[1];
        blockLenRef[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, keyLenRef, blockLenRef);
        KeyLen[0] = keyLenRef[0];
        BlockLen[0] = blockLenRef[0];
    }

    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
    {
        // Uses the same copy-in, copy-out pattern for the OID overload; a ClassNotFoundException
        // from the base passes straight through before anything is written back.
        int[] keyLenRef = new int[1];
        keyLenRef[0] = KeyLen[0];
        int[] blockLenRef = new int[1];
        blockLenRef[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, keyLenRef, blockLenRef);
        KeyLen[0] = keyLenRef[0];
        BlockLen[0] = blockLenRef[0];
    }

    public static TElBuiltInAESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        // Dispatch target for the AlgID Create; it builds this class whatever c is.
        return new TElBuiltInAESSymmetricCrypto(AlgID, Mode);
    }

    // dispatches to the Create__fpcvirtualclassmethod__ of the given class
    public static TElBuiltInAESSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        // Binds a procedure variable to the method named Create__fpcvirtualclassmethod__ on c with
        // parameter types (Class, int, mode), copies it into proc, and invokes it. The factory
        // that runs is therefore looked up on the class passed in, not fixed here.
        CreateByAlgIDProc proc = new CreateByAlgIDProc();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        argTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
        new CreateByAlgIDProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
        return proc.invoke(AlgID, Mode);
    }

    public static TElBuiltInAESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        return new TElBuiltInAESSymmetricCrypto(AlgOID, Mode);
    }

    public static TElBuiltInAESSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
    {
        CreateByOIDProc proc = new CreateByOIDProc();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        // Class.forName("[B") gives the class of byte[], which matches the AlgOID parameter; this
        // call is why the overload declares ClassNotFoundException.
        argTypes[1] = Class.forName("[B");
        argTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
        new CreateByOIDProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
        return proc.invoke(AlgOID, Mode);
    }

    public static TElBuiltInAESSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
    {
        return new TElBuiltInAESSymmetricCrypto(Mode);
    }

    public static TElBuiltInAESSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
    {
        CreateByModeProc proc = new CreateByModeProc();
        // Uses two parameter types, (Class, mode), to match the Mode-only factory signature.
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        argTypes[1] = TSBBuiltInSymmetricCryptoMode.class;
        new CreateByModeProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
        return proc.invoke(Mode);
    }

    protected static boolean StreamCipher(Class<? extends TElBuiltInSymmetricCrypto> c)
    {
        return TElBuiltInSymmetricCrypto.StreamCipher(c);
    }

    /**
     * Empty body; the static initializer below calls it once when the class loads.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }

    // lets checked exceptions pass through methods that do not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // At each call site T is inferred as RuntimeException, so the compiler asks for no throws
        // clause while the original exception object is still thrown. The return value is never
        // produced and exists only so callers can write throw rethrow(e).
        throw (T) thrown;
    }

    public TElBuiltInAESSymmetricCrypto()
    {
        // Gives the three schedules fresh arrays of the same sizes as the field initializers; no
        // key size or block size is set here.
        FKey128 = new int[44];
        FKey192 = new int[54];
        FKey256 = new int[64];
    }

    static {
      // Runs the empty helper once when the class is loaded.
      fpc_init_typed_consts_helper();
    }

    /**
     * Procedure-variable wrapper for the (Class, int, mode) factory. invoke boxes AlgID and Mode
     * into an argument array and casts the result, which throws ClassCastException if the bound
     * method returns another type.
     */
    private static final class CreateByAlgIDProc extends FpcBaseProcVarType
    {
        public CreateByAlgIDProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgIDProc(TMethod meth)
        {
            super(meth);
        }

        /**
         * Empty holder that Create fills through fpcDeepCopy before invoking it.
         */
        public CreateByAlgIDProc()
        {
        }

        public final TElBuiltInAESSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
        {
            Object[] args = new Object[2];
            args[0] = AlgID;
            args[1] = Mode;
            return (TElBuiltInAESSymmetricCrypto) invokeObjectFunc(args);
        }
    }

    /**
     * Same wrapper shape for the (Class, byte[], mode) factory; the OID array is passed by
     * reference in the argument array.
     */
    private static final class CreateByOIDProc extends FpcBaseProcVarType
    {
        public CreateByOIDProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByOIDProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByOIDProc()
        {
        }

        public final TElBuiltInAESSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
        {
            Object[] args = new Object[2];
            args[0] = AlgOID;
            args[1] = Mode;
            return (TElBuiltInAESSymmetricCrypto) invokeObjectFunc(args);
        }
    }

    /**
     * Wrapper for the Mode-only factory; invoke passes a one-element argument array holding Mode.
     */
    private static final class CreateByModeProc extends FpcBaseProcVarType
    {
        public CreateByModeProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByModeProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByModeProc()
        {
        }

        public final TElBuiltInAESSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode)
        {
            Object[] args = new Object[1];
            args[0] = Mode;
            return (TElBuiltInAESSymmetricCrypto) invokeObjectFunc(args);
        }
    }
}
