/*
 * Performs Diffie-Hellman modular exponentiation behind the generic built-in public-key crypto
 * interface, using the encrypt and decrypt calls as the two halves of a key exchange. A caller
 * sets key material with SetKeyMaterial, then runs Init, any number of Update calls and Final.
 * Init checks the key and empties FSpool, Update appends input bytes to FSpool, and Final reads P
 * plus either G or the peer's Y from the key, raises it to an exponent mod P and writes the result
 * through WriteToOutput. FSpool is the only per-operation state and both directions share it, so
 * leftover input is cleared only by Init or Reset. Static Create methods build instances by
 * calling a named factory through a procedure-variable object, and signing is refused.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInDHPublicKeyCrypto extends TElBuiltInPublicKeyCrypto {

    /**
     * Bytes collected by EncryptUpdate and DecryptUpdate. When non-empty at Final they are read as
     * a big integer and replace the key's X as exponent; otherwise X from the key is used. Null is
     * treated as empty everywhere.
     */
    byte[] FSpool;

    static {
        // Runs once when the class is initialized; the helper body is empty.
        fpc_init_typed_consts_helper();
    }

    @Override
    public boolean GetSupportsEncryption()
    {
        // Encryption is reported as supported because the key-exchange computation is reached
        // through the encrypt and decrypt calls.
        boolean result = true;
        return result;
    }

    @Override
    public boolean GetSupportsSigning()
    {
        // No signing: EstimateOutputSize also refuses sign and verify operations with an error.
        boolean result = false;
        return result;
    }

    @Override
    public void SetKeyMaterial(TElCustomCryptoKey Material) {
        // Any throwable, including a NullPointerException from a null Material, leaves through
        // rethrow unchanged. A key of another algorithm is rejected before FKeyMaterial is
        // touched, so the previous key stays set.
        try {
            // 29703 is the DH algorithm identifier
            if (Material.GetAlgorithm() == 29703) {
                FKeyMaterial = Material;
            } else {
                throw new EElBuiltInCryptoProviderError("Bad key material");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
    {
        boolean result;
        // Accepts only the same algorithm code that SetKeyMaterial and EstimateOutputSize insist
        // on.
        if (Alg != 29703)
            result = false;
        else result = true;
        return result;
    }

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID)
    {
        // No OID is recognised, so this class is matched only by algorithm code.
        boolean result = false;
        return result;
    }

    protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result = "";
        result = "DH";
        return result;
    }

    protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result = "";
        result = "Implements Diffie-Hellman key exchange algorithm";
        return result;
    }

    @Override
    protected void WriteToOutput(byte[] Buffer, int Index, int Size)
    {
        super.WriteToOutput(Buffer, Index, Size);
    }

    @Override
    protected void Reset()
    {
        // Base state is reset first, then the spool is emptied so bytes left from an earlier
        // operation cannot become the exponent of the next Final.
        super.Reset();
        FSpool = new byte[0];
    }

    /**
     * Neither OID nor Alg is kept; these constructors do nothing beyond the implicit no-argument
     * superclass constructor, and the algorithm is checked against the key material later.
     */
    public TElBuiltInDHPublicKeyCrypto(byte[] OID)
    {
    }

    public TElBuiltInDHPublicKeyCrypto(int Alg)
    {
    }

    public TElBuiltInDHPublicKeyCrypto()
    {
    }

    @Override
    public void Destroy()
    {
        super.Destroy();
    }

    @Override
    public void EncryptInit() {
        try {
            // Both checks throw the same message, so a missing key and a key without a public part
            // cannot be told apart from the error text.
            if (FKeyMaterial == null) {
                throw new EElBuiltInCryptoProviderError("Bad key material");
            }
            if (!FKeyMaterial.GetIsPublic()) {
                throw new EElBuiltInCryptoProviderError("Bad key material");
            }
            // Starting with an empty spool means a Final with no Update in between uses the key's
            // X.
            FSpool = new byte[0];
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void EncryptUpdate(byte[] Buffer, int Index, int Size)
    {
        // Appends to the spool. With 3 bytes already spooled and Size 5, the array grows to 8 and
        // the new bytes land at offsets 3 to 7, so the earlier bytes must survive the resize.
        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
        SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
    }

    @Override
    public void EncryptFinal()
    {
        byte[] Res = new byte[0];
        int Size = 0;
        byte[] FmtSource = new byte[0];
        byte[] GV = new byte[0];
        byte[] XV = new byte[0];
        byte[] PV = new byte[0];
        TLInt G = null;
        TLInt X = null;
        TLInt P = null;
        TLInt R = null;
        try {
            FmtSource = new byte[0];
            TLInt[] GBox = new TLInt[1];
            // Each big integer is created through a one-element array because LCreate hands back
            // its result in slot 0. The same pattern serves every out parameter below, and the
            // local is reread after each call since the routine may replace the object.
            SBMath.LCreate(GBox);
            G = GBox[0];
            TLInt[] XBox = new TLInt[1];
            SBMath.LCreate(XBox);
            X = XBox[0];
            TLInt[] PBox = new TLInt[1];
            SBMath.LCreate(PBox);
            P = PBox[0];
            TLInt[] RBox = new TLInt[1];
            SBMath.LCreate(RBox);
            R = RBox[0];
            try {
                // G, X and P are all read before the choice below, so XV is fetched even when the
                // spool will supply the exponent.
                GV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), SBUtils.EmptyBuffer());
                XV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), SBUtils.EmptyBuffer());
                PV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), SBUtils.EmptyBuffer());
                TLInt[] PGBox = new TLInt[1];
                PGBox[0] = G;
                // Bytes are converted using the array's length, and a null property counts as
                // length 0.
                SBUtils.PointerToLInt(PGBox, GV, GV != null ? GV.length : 0);
                G = PGBox[0];
                // spooled input, if any, is used as the exponent instead of the stored X
                if ((FSpool != null ? FSpool.length : 0) == 0) {
                    TLInt[] PXBox = new TLInt[1];
                    PXBox[0] = X;
                    SBUtils.PointerToLInt(PXBox, XV, XV != null ? XV.length : 0);
                    X = PXBox[0];
                } else {
                    TLInt[] PFSBox = new TLInt[1];
                    PFSBox[0] = X;
                    SBUtils.PointerToLInt(PFSBox, FSpool, FSpool != null ? FSpool.length : 0);
                    X = PFSBox[0];
                }
                TLInt[] PPBox = new TLInt[1];
                PPBox[0] = P;
                SBUtils.PointerToLInt(PPBox, PV, PV != null ? PV.length : 0);
                P = PPBox[0];
                TLInt[] RRBox = new TLInt[1];
                RRBox[0] = R;
                // R receives G^X mod P, the public value a peer needs for the exchange.
                SBMath.LMModPower(G, X, P, RRBox, new TSBMathProgressFunc(), null, false);
                R = RRBox[0];
                // The buffer gets four bytes per element counted by R.Length, so 64 elements give
                // 256 bytes. LIntToPointer returns a byte count through SizeBox, and that count,
                // not the buffer length, limits what WriteToOutput receives.
                Size = ((R.Length) << 2);
                Res = (byte[]) system.fpc_setlength_dynarr_generic(Res, new byte[Size], false, true);
                byte[][] PtrResBox = new byte[1][];
                system.fpc_initialize_array_dynarr(PtrResBox, 0);
                PtrResBox[0] = Res;
                int[] SizeBox = new int[1];
                SizeBox[0] = Size;
                SBUtils.LIntToPointer(R, PtrResBox, SizeBox);
                Res = PtrResBox[0];
                Size = SizeBox[0];
                WriteToOutput(Res, 0, Size);
            } finally {
                // Boxes are rebuilt from the current locals rather than reused, because the
                // earlier boxes still hold the objects first created and the locals may have been
                // replaced since. This finally runs even when the power or the output write
                // throws.
                GBox = new TLInt[1];
                GBox[0] = G;
                SBMath.LDestroy(GBox);
                G = GBox[0];
                XBox = new TLInt[1];
                XBox[0] = X;
                SBMath.LDestroy(XBox);
                X = XBox[0];
                PBox = new TLInt[1];
                PBox[0] = P;
                SBMath.LDestroy(PBox);
                P = PBox[0];
                RBox = new TLInt[1];
                RBox[0] = R;
                SBMath.LDestroy(RBox);
                R = RBox[0];
            }
        } finally {
            // Byte buffers are released only after the inner finally has destroyed the big
            // integers. The result and scratch arrays use ReleaseArray, while key-property buffers
            // use ReleaseBuffer.
            byte[][] ResBox = new byte[1][];
            system.fpc_initialize_array_dynarr(ResBox, 0);
            ResBox[0] = Res;
            SBUtils.ReleaseArray(ResBox);
            Res = ResBox[0];
            byte[][] FmtBox = new byte[1][];
            system.fpc_initialize_array_dynarr(FmtBox, 0);
            FmtBox[0] = FmtSource;
            SBUtils.ReleaseArray(FmtBox);
            FmtSource = FmtBox[0];
            byte[][] GVBox = new byte[1][];
            system.fpc_initialize_array_dynarr(GVBox, 0);
            GVBox[0] = GV;
            SBUtils.ReleaseBuffer(GVBox);
            GV = GVBox[0];
            byte[][] XVBox = new byte[1][];
            system.fpc_initialize_array_dynarr(XVBox, 0);
            XVBox[0] = XV;
            SBUtils.ReleaseBuffer(XVBox);
            XV = XVBox[0];
            byte[][] PVBox = new byte[1][];
            system.fpc_initialize_array_dynarr(PVBox, 0);
            PVBox[0] = PV;
            SBUtils.ReleaseBuffer(PVBox);
            PV = PVBox[0];
        }
    }

    @Override
    public void DecryptInit() {
        try {
            if (FKeyMaterial == null) {
                throw new EElBuiltInCryptoProviderError("Bad key material");
            }
            // Decryption needs a secret key, the reverse of EncryptInit's public-key check.
            if (!FKeyMaterial.GetIsSecret()) {
                throw new EElBuiltInCryptoProviderError("Bad key material");
            }
            FSpool = new byte[0];
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void DecryptUpdate(byte[] Buffer, int Index, int Size)
    {
        // Same append as EncryptUpdate on the shared FSpool, so only DecryptInit or Reset
        // separates the input of one operation from the next.
        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
        SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
    }

    @Override
    public void DecryptFinal()
    {
        byte[] Res = new byte[0];
        int Size = 0;
        byte[] FmtSource = new byte[0];
        byte[] PV = new byte[0];
        byte[] PeerYV = new byte[0];
        byte[] XV = new byte[0];
        TLInt Y = null;
        TLInt X = null;
        TLInt P = null;
        TLInt R = null;
        try {
            FmtSource = new byte[0];
            TLInt[] YBox = new TLInt[1];
            SBMath.LCreate(YBox);
            Y = YBox[0];
            TLInt[] XBox = new TLInt[1];
            SBMath.LCreate(XBox);
            X = XBox[0];
            TLInt[] PBox = new TLInt[1];
            SBMath.LCreate(PBox);
            P = PBox[0];
            TLInt[] RBox = new TLInt[1];
            SBMath.LCreate(RBox);
            R = RBox[0];
            try {
                PV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), SBUtils.EmptyBuffer());
                // The peer's Y takes the place of G as the base, so the result is the shared
                // secret PeerY^X mod P rather than a public value.
                PeerYV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), SBUtils.EmptyBuffer());
                TLInt[] PYBox = new TLInt[1];
                PYBox[0] = Y;
                SBUtils.PointerToLInt(PYBox, PeerYV, PeerYV != null ? PeerYV.length : 0);
                Y = PYBox[0];
                // spooled input, if any, is used as the exponent instead of the stored X
                if ((FSpool != null ? FSpool.length : 0) == 0) {
                    // Unlike EncryptFinal, X is fetched from the key only when the spool is empty.
                    // Otherwise XV stays an empty array, and the finally still releases it.
                    XV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), SBUtils.EmptyBuffer());
                    TLInt[] PXBox = new TLInt[1];
                    PXBox[0] = X;
                    SBUtils.PointerToLInt(PXBox, XV, XV != null ? XV.length : 0);
                    X = PXBox[0];
                } else {
                    TLInt[] PXBox = new TLInt[1];
                    PXBox[0] = X;
                    SBUtils.PointerToLInt(PXBox, FSpool, FSpool != null ? FSpool.length : 0);
                    X = PXBox[0];
                }
                TLInt[] PPBox = new TLInt[1];
                PPBox[0] = P;
                SBUtils.PointerToLInt(PPBox, PV, PV != null ? PV.length : 0);
                P = PPBox[0];
                TLInt[] RRBox = new TLInt[1];
                RRBox[0] = R;
                SBMath.LMModPower(Y, X, P, RRBox, new TSBMathProgressFunc(), null, false);
                R = RRBox[0];
                // Sized the same way as in EncryptFinal: R.Length << 2 bytes, trimmed to the count
                // LIntToPointer reports.
                Size = ((R.Length) << 2);
                Res = (byte[]) system.fpc_setlength_dynarr_generic(Res, new byte[Size], false, true);
                byte[][] PtrBox = new byte[1][];
                system.fpc_initialize_array_dynarr(PtrBox, 0);
                PtrBox[0] = Res;
                int[] PSizeBox = new int[1];
                PSizeBox[0] = Size;
                SBUtils.LIntToPointer(R, PtrBox, PSizeBox);
                Res = PtrBox[0];
                Size = PSizeBox[0];
                WriteToOutput(Res, 0, Size);
            } finally {
                // Runs whether or not the key reads, the power or the output write succeed, so the
                // four big integers created above are destroyed either way.
                YBox = new TLInt[1];
                YBox[0] = Y;
                SBMath.LDestroy(YBox);
                Y = YBox[0];
                XBox = new TLInt[1];
                XBox[0] = X;
                SBMath.LDestroy(XBox);
                X = XBox[0];
                PBox = new TLInt[1];
                PBox[0] = P;
                SBMath.LDestroy(PBox);
                P = PBox[0];
                RBox = new TLInt[1];
                RBox[0] = R;
                SBMath.LDestroy(RBox);
                R = RBox[0];
            }
        } finally {
            byte[][] ResBox = new byte[1][];
            system.fpc_initialize_array_dynarr(ResBox, 0);
            ResBox[0] = Res;
            SBUtils.ReleaseArray(ResBox);
            Res = ResBox[0];
            byte[][] FmtBox = new byte[1][];
            system.fpc_initialize_array_dynarr(FmtBox, 0);
            FmtBox[0] = FmtSource;
            SBUtils.ReleaseArray(FmtBox);
            FmtSource = FmtBox[0];
            byte[][] PVBox = new byte[1][];
            system.fpc_initialize_array_dynarr(PVBox, 0);
            PVBox[0] = PV;
            SBUtils.ReleaseBuffer(PVBox);
            PV = PVBox[0];
            byte[][] PeerYVBox = new byte[1][];
            system.fpc_initialize_array_dynarr(PeerYVBox, 0);
            PeerYVBox[0] = PeerYV;
            SBUtils.ReleaseBuffer(PeerYVBox);
            PeerYV = PeerYVBox[0];
            byte[][] XVBox = new byte[1][];
            system.fpc_initialize_array_dynarr(XVBox, 0);
            XVBox[0] = XV;
            SBUtils.ReleaseBuffer(XVBox);
            XV = XVBox[0];
        }
    }

    @Override
    public long EstimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation) {
        try {
            long result = 0;
            // Output size is the key size in whole bytes. 2048 bits give 256, and a 1025-bit key
            // rounds down to 128.
            int PLen = (GetKeyMaterial().GetBits() >>> 3);
            // Sign and verify are refused before the algorithm check, so they report the signing
            // error even for a key of another algorithm.
            switch (Operation.fpcOrdinal()) {
                case 2: // Sign
                case 4: // Verify
                    throw new EElBuiltInCryptoProviderError("Not a signing algorithm");
            }
            if (GetKeyMaterial().GetAlgorithm() != 29703) {
                throw new EElBuiltInCryptoProviderError("Bad key material");
            }
            result = PLen;
            // only operations with an unsigned ordinal below 2 check the input length
            if ((Operation.fpcOrdinal() ^ 0x80000000) < -2147483646 && PLen < InSize) {
                throw new EElBuiltInCryptoProviderError("Input too long");
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
    {
        // Passes c on to the base-class static rather than calling this class's
        // __fpcvirtualclassmethod__ variant directly.
        boolean result = TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(c, Alg);
        return result;
    }

    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID)
    {
        boolean result = TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(c, OID);
        return result;
    }

    protected static String GetName(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result = "";
        result = TElBuiltInPublicKeyCrypto.GetName(c);
        return result;
    }

    protected static String GetDescription(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result = "";
        result = TElBuiltInPublicKeyCrypto.GetDescription(c);
        return result;
    }

    public static TElBuiltInDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID)
    {
        // Builds the instance directly; the class token c is not consulted.
        TElBuiltInDHPublicKeyCrypto result = new TElBuiltInDHPublicKeyCrypto(OID);
        return result;
    }

    public static TElBuiltInDHPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID) throws ClassNotFoundException {
        // An empty procedure variable is filled by fpcDeepCopy from one bound to the method named
        // Create__fpcvirtualclassmethod__ on c, with parameter types (Class, byte[]). Because the
        // target is named by a string, renaming that method or changing its parameters is not
        // caught at compile time.
        CreateByOIDProc var_TElBuiltInDHPublicKeyCrypto__Create = new CreateByOIDProc();
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        // "[B" is the JVM name of byte[], and forName is why this overload declares
        // ClassNotFoundException.
        argTypes[1] = Class.forName("[B");
        new CreateByOIDProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(var_TElBuiltInDHPublicKeyCrypto__Create);
        TElBuiltInDHPublicKeyCrypto result = var_TElBuiltInDHPublicKeyCrypto__Create.invoke(OID);
        return result;
    }

    public static TElBuiltInDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
    {
        TElBuiltInDHPublicKeyCrypto result = new TElBuiltInDHPublicKeyCrypto(Alg);
        return result;
    }

    public static TElBuiltInDHPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg) {
        // Same lookup as the OID overload, with int.class as the second parameter type, so no
        // checked exception is declared.
        CreateByAlgProc var_TElBuiltInDHPublicKeyCrypto__Create = new CreateByAlgProc();
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        new CreateByAlgProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(var_TElBuiltInDHPublicKeyCrypto__Create);
        TElBuiltInDHPublicKeyCrypto result = var_TElBuiltInDHPublicKeyCrypto__Create.invoke(Alg);
        return result;
    }

    public static TElBuiltInDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        TElBuiltInDHPublicKeyCrypto result = new TElBuiltInDHPublicKeyCrypto();
        return result;
    }

    public static TElBuiltInDHPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c) {
        // Looks up the factory whose only parameter is a Class the same way and invokes it with no
        // arguments.
        CreateDefaultProc var_TElBuiltInDHPublicKeyCrypto__Create = new CreateDefaultProc();
        Class[] argTypes = new Class[1];
        argTypes[0] = Class.class;
        new CreateDefaultProc(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(var_TElBuiltInDHPublicKeyCrypto__Create);
        TElBuiltInDHPublicKeyCrypto result = var_TElBuiltInDHPublicKeyCrypto__Create.invoke();
        return result;
    }

    public static void fpc_init_typed_consts_helper() {}

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so the unchecked cast never fails and
        // the original throwable escapes unchanged. The declared return type only lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Procedure-variable wrapper for a factory taking an OID; invoke packs the argument into an
     * Object array for invokeObjectFunc and casts the result back.
     */
    private static final class CreateByOIDProc extends FpcBaseProcVarType {
        public CreateByOIDProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByOIDProc(TMethod meth) {
            super(meth);
        }

        public CreateByOIDProc() {}

        public final TElBuiltInDHPublicKeyCrypto invoke(byte[] OID) {
            Object[] args = new Object[1];
            args[0] = OID;
            TElBuiltInDHPublicKeyCrypto result = (TElBuiltInDHPublicKeyCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Same wrapper for the int algorithm-code factory; the int is boxed to Integer when stored in
     * the argument array.
     */
    private static final class CreateByAlgProc extends FpcBaseProcVarType {
        public CreateByAlgProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgProc(TMethod meth) {
            super(meth);
        }

        public CreateByAlgProc() {}

        public final TElBuiltInDHPublicKeyCrypto invoke(int Alg) {
            Object[] args = new Object[1];
            args[0] = Alg;
            TElBuiltInDHPublicKeyCrypto result = (TElBuiltInDHPublicKeyCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Wrapper for the factory with no extra argument; invoke passes an empty argument array.
     */
    private static final class CreateDefaultProc extends FpcBaseProcVarType {
        public CreateDefaultProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateDefaultProc(TMethod meth) {
            super(meth);
        }

        public CreateDefaultProc() {}

        public final TElBuiltInDHPublicKeyCrypto invoke() {
            Object[] args = new Object[0];
            TElBuiltInDHPublicKeyCrypto result = (TElBuiltInDHPublicKeyCrypto) invokeObjectFunc(args);
            return result;
        }
    }
}
